/*
 * Shows a screen of English, Hindi and Marathi radio buttons and hands the save button a click
 * listener built with this activity and the number 2.
 */
package com.fennotro;

import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

public class ChooseLanguage extends AppCompatActivity {

    /**
     * Kept as public fields, not locals, so they stay reachable through the activity after
     * onCreate returns.
     */
    public RadioButton englishButton, hindiButton, marathiButton;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        getSupportActionBar().setTitle(R.string.select_language);

        englishButton = findViewById(R.id.rbEnglish);
        hindiButton = findViewById(R.id.rbHindi);
        marathiButton = findViewById(R.id.rbMarathi);

        Button btnSave = findViewById(R.id.btnSave);
        btnSave.setOnClickListener(new androidx.appcompat.app.c_2(this, 2));
    }
}
