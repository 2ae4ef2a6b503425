/*
 * Shows a plan image full screen in a zoomable PhotoView, loaded with Picasso from
 * AppConfig.PLAN_IMAGE_URL joined with the "PlanImage" extra; without that extra the view stays
 * empty.
 */
package com.fennotro.home;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.github.chrisbanes.photoview.PhotoView;
import com.fennotro.AppConfig;
import com.fennotro.rechargedrive.R;
import com.squareup.picasso.Picasso;

public class PlanSheet extends AppCompatActivity {

    public PhotoView planImageView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_plan_sheet);

        planImageView = findViewById(R.id.imageView);

        Intent intent = getIntent();
        if (intent.hasExtra("PlanImage")) {
            String planImage = intent.getStringExtra("PlanImage");
            // The extra is appended unchanged after PLAN_IMAGE_URL, with nothing added between
            // them.
            String url = FormUtils.concat(new StringBuilder(), AppConfig.PLAN_IMAGE_URL, planImage);
            Picasso.get().load(url).into(planImageView);
        }
    }
}
