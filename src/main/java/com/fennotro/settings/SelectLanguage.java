/*
 * Lets the user pick English, Hindi or Marathi. On start it checks the radio button matching the
 * code stored under language_code in the private language_pref preferences. Saving is left to a
 * ClickDispatcher that receives this activity and the same preferences object.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RadioButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.ClickDispatcher;

public class SelectLanguage extends AppCompatActivity {

    public RadioButton englishRadio, hindiRadio, marathiRadio;
    public Button saveButton;

    public String languageCode = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_language);
        getSupportActionBar().setTitle(R.string.change_language);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        englishRadio = findViewById(R.id.rbEnglish);
        hindiRadio = findViewById(R.id.rbHindi);
        marathiRadio = findViewById(R.id.rbMarathi);
        saveButton = findViewById(R.id.btnSave);

        SharedPreferences languagePref = getSharedPreferences("language_pref", MODE_PRIVATE);
        // With no stored code, or a code other than en, hi or mr, no button is preselected.
        if(languagePref.contains("language_code")) {
            languageCode = languagePref.getString("language_code", "en");
            if(languageCode.equals("en")){
                englishRadio.setChecked(true);
            } else if(languageCode.equals("hi")){
                hindiRadio.setChecked(true);
            } else if(languageCode.equals("mr")){
                marathiRadio.setChecked(true);
            }
        }

        saveButton.setOnClickListener(new ClickDispatcher(27, SelectLanguage.this, languagePref));
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
