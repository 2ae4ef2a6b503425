/*
 * Holds the MobileNumber and ReferCode extras and passes them on to CustomerEmailVerification when
 * onNextClick runs.
 */
package com.fennotro;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import app.submit.FormUtils;

public class MobileNumberVerified extends AppCompatActivity {

    public String mobileNumber, referCode;

    public MobileNumberVerified(){
        mobileNumber = "";
        referCode = "";
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_number_verified);

        Button btnNext = findViewById(R.id.btnNext);
        FormUtils.setupButton(btnNext);

        Intent intent = getIntent();
        // Both extras must be present. If either is missing, both fields keep their empty defaults
        // and those empty values are forwarded.
        if(intent.hasExtra("MobileNumber") && intent.hasExtra("ReferCode")){
            mobileNumber = intent.getStringExtra("MobileNumber");
            referCode = intent.getStringExtra("ReferCode");
        }
    }

    //Navigate to Next Page
    public void onNextClick(View view) {
        Intent intent = new Intent(MobileNumberVerified.this, CustomerEmailVerification.class);
        intent.putExtra("MobileNumber", mobileNumber);
        intent.putExtra("ReferCode", referCode);
        startActivity(intent);
        // finish() drops this screen, so back from the next step does not return here.
        finish();
    }
}
