/*
 * Shows five on/off switches, each mirroring one boolean key in its own SharedPreferences file,
 * and opens the language screen on request. onCreate loads every switch from its file and shows it
 * on when the key has never been written. It then attaches a CheckChangeListener given that file
 * and an index from 0 to 4. The fingerprint card is forced visible and four cards are hidden, yet
 * the switches inside the hidden cards are still loaded and wired. The image switch's card is left
 * as the layout sets it.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.Switch;

import androidx.cardview.widget.CardView;

import com.fennotro.rechargedrive.R;

public class AppSettings extends androidx.appcompat.app.AppCompatActivity {

    public Switch imageSwitch, fingerprintSwitch, pinSwitch, iftPinSwitch, loginPinSwitch;
    public CardView validatePinCard, iftValidatePinCard, changeLanguageCard, loginPinCard;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_settings);

        getSupportActionBar().setTitle(R.string.app_settings);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        imageSwitch = findViewById(R.id.switchImage);
        fingerprintSwitch = findViewById(R.id.switchFingerprint);
        validatePinCard = findViewById(R.id.cvValidatePIN);
        pinSwitch = findViewById(R.id.switchPIN);
        iftValidatePinCard = findViewById(R.id.cvIFTValidatePIN);
        iftPinSwitch = findViewById(R.id.switchIFTValidatePIN);
        changeLanguageCard = findViewById(R.id.cvChangeLanguage);
        loginPinCard = findViewById(R.id.cvLoginPIN);
        loginPinSwitch = findViewById(R.id.switchLoginPIN);

        // The fingerprint card is forced visible, while the PIN, IFT PIN, language and login PIN
        // cards are hidden.
        findViewById(R.id.cvFingerprint).setVisibility(View.VISIBLE);
        validatePinCard.setVisibility(View.GONE);
        iftValidatePinCard.setVisibility(View.GONE);
        changeLanguageCard.setVisibility(View.GONE);
        loginPinCard.setVisibility(View.GONE);

        final SharedPreferences image_sharedPreferences = getSharedPreferences("image_pref",  Context.MODE_PRIVATE);
        // contains() tells "never set" apart from "stored". A missing key shows the switch on, so
        // the false default passed to getBoolean is not reached here.
        if (image_sharedPreferences.contains("show_image")) {
            Boolean isShowImage = image_sharedPreferences.getBoolean("show_image", false);
            imageSwitch.setChecked(isShowImage);
        } else {
            imageSwitch.setChecked(true);
        }

        final SharedPreferences fingerprintSharedPreferences = getSharedPreferences("fingerprint_pref",  Context.MODE_PRIVATE);
        if (fingerprintSharedPreferences.contains("login_using_fingerprint")) {
            Boolean isLoginUsingFingerprintOn = fingerprintSharedPreferences.getBoolean("login_using_fingerprint", false);
            fingerprintSwitch.setChecked(isLoginUsingFingerprintOn);
        } else {
            fingerprintSwitch.setChecked(true);
        }

        // Same pattern: a PIN check that was never set displays as on.
        final SharedPreferences pin_sharedPreferences = getSharedPreferences("pin_pref",  Context.MODE_PRIVATE);
        if (pin_sharedPreferences.contains("validate_pin")) {
            Boolean isValidatePinOn = pin_sharedPreferences.getBoolean("validate_pin", false);
            pinSwitch.setChecked(isValidatePinOn);
        } else {
            pinSwitch.setChecked(true);
        }

        final SharedPreferences iftPin_sharedPreferences = getSharedPreferences("ift_pin_pref",  Context.MODE_PRIVATE);
        if (iftPin_sharedPreferences.contains("ift_pin")) {
            Boolean isValidatePinOn = iftPin_sharedPreferences.getBoolean("ift_pin", false);
            iftPinSwitch.setChecked(isValidatePinOn);
        } else {
            iftPinSwitch.setChecked(true);
        }

        final SharedPreferences loginPin_sharedPreferences = getSharedPreferences("login_pin_pref",  Context.MODE_PRIVATE);
        if (loginPin_sharedPreferences.contains("login_pin")) {
            Boolean isLoginPinOn = loginPin_sharedPreferences.getBoolean("login_pin", false);
            loginPinSwitch.setChecked(isLoginPinOn);
        } else {
            loginPinSwitch.setChecked(true);
        }

        // Listeners are attached only after every setChecked call, so loading the saved states
        // does not fire them. Each listener gets its own preferences file and a distinct index.
        imageSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, image_sharedPreferences, 0));
        fingerprintSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, fingerprintSharedPreferences, 1));
        pinSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, pin_sharedPreferences, 2));
        iftPinSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, iftPin_sharedPreferences, 3));
        loginPinSwitch.setOnCheckedChangeListener(new CheckChangeListener(this, loginPin_sharedPreferences, 4));
    }

    /**
     * Opens SelectLanguage. The card that leads here is hidden in onCreate.
     */
    public void onChangeLanguageClick(View view) {
        Intent intent = new Intent(this, SelectLanguage.class);
        startActivity(intent);
    }
}
