/*
 * Shows a fixed list of questions and answers, built from string resources, in a ListView backed
 * by an adapter. The action bar's up arrow works as back. Every entry is built in onCreate, so the
 * content changes only through the string resources.
 */
package com.fennotro.settings;

import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.MultiViewAdapter;
import com.fennotro.data.RechargeHelp;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

public class FAQ extends AppCompatActivity {

    /**
     * Runs the back behaviour first, then returns whatever the superclass reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_faq);

        getSupportActionBar().setTitle(R.string.faq);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ListView faqList = findViewById(R.id.lvFAQ);

        // Each RechargeHelp pairs one question string with a list of answer strings. The first
        // question has three answers and the others have one each.
        ArrayList<RechargeHelp> rechargeHelps = new ArrayList<>();
        ArrayList<String> answer = new ArrayList<>();

        answer.add(getResources().getString(R.string.a11));
        answer.add(getResources().getString(R.string.a12));
        answer.add(getResources().getString(R.string.a13));

        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q1), answer));

        // A new list is created before each further question, so no two entries are given the same
        // list object.
        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a2));
        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q2), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a3));
        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q3), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a4));
        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q4), answer));

        answer = new ArrayList<>();
        // This answer is a format string that is filled in with the app name resource.
        answer.add(getResources().getString(R.string.a5, getResources().getString(R.string.app_name)));
        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q5), answer));

        answer = new ArrayList<>();
        answer.add(getResources().getString(R.string.a6));
        rechargeHelps.add(new RechargeHelp(getResources().getString(R.string.q6), answer));

        MultiViewAdapter adapter = new MultiViewAdapter(this, R.layout.list_item_help, rechargeHelps, 1);

        faqList.setAdapter(adapter);
    }
}
