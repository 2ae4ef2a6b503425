/*
 * Edits one package row's commission or surcharge setting. onCreate fills the form from the
 * "PackageDetails" intent extra: the read-only field shows the user's own rate (the self_*
 * values), while the editable field, the radios and the hints show the given rate and its modes.
 * onOkClick checks the given value against the own rate, writes the chosen values back into the
 * same PackageDetails object and returns it as the "PackageDetails" result extra.
 * EditPackageDetails reads that extra under request code 1111 and matches the row by details_id.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.data.OneTwoCodes;
import com.fennotro.data.OneTwoValues;
import com.fennotro.data.PackageDetails;
import com.fennotro.data.StatusValues;
import com.fennotro.rechargedrive.R;
import app.submit.FormUtils;

import java.math.BigDecimal;

public class EditCommission extends androidx.appcompat.app.AppCompatActivity {

    /**
     * Assigned only when the "PackageDetails" extra is present; onOkClick both reads and changes
     * it.
     */
    public PackageDetails packageDetails;

    public TextInputLayout commissionLayout;
    public TextInputEditText commissionInput, givenCommissionInput;

    public TextInputLayout givenCommissionLayout;
    public RadioButton commissionRadio, surchargeRadio;
    public RadioButton percentRadio, flatRadio;
    public RadioButton activeRadio, deactiveRadio;

    public Button okButton;

    public void onOkClick(View v) {
        // Cleared by either limit check below; while it stays true the form is saved and the
        // activity finishes.
        Boolean canUpdate = true;

        BigDecimal previousCommission = BigDecimal.ZERO;
        // An empty or non-numeric own rate is treated as zero.
        try{
            previousCommission = new BigDecimal(packageDetails.getSelf_commission());
        }catch (Exception e){}

        BigDecimal currentCommission = BigDecimal.ZERO;
        // Parsed from the trimmed input; blank or invalid text counts as zero, so "abc" compares
        // as 0.
        try{
            currentCommission = new BigDecimal(givenCommissionInput.getText().toString().trim());
        }catch (Exception e){}

        // "0" marks that neither type radio is checked.
        String type = "0";
        if(commissionRadio.isChecked()){
            type = OneTwoCodes.ONE.toString();
        } else if(surchargeRadio.isChecked()){
            type = OneTwoCodes.TWO.toString();
        }

        String flatOrPercent = "0";
        if(percentRadio.isChecked()){
            flatOrPercent = StatusValues.ONE.toString();
        } else if(flatRadio.isChecked()){
            flatOrPercent = StatusValues.TWO.toString();
        }

        // Limits apply only when the chosen type and rate mode both match the user's own; choosing
        // flat against an own percent rate, for example, skips the check because the numbers are
        // in different units.
        if(packageDetails.getSelf_type().equals(type) && packageDetails.getSelf_flat_percent().equals(flatOrPercent)){
            // A commission may not exceed the own rate: own 2.5 percent with given 3 fails, while
            // 2.5 or 2.50 passes because compareTo compares values, not scale.
            if(type.equals(OneTwoCodes.ONE.toString()) && currentCommission.compareTo(previousCommission) == 1){
                canUpdate = false;
                givenCommissionInput.setError(getResources().getString(R.string.commission_message));
                givenCommissionInput.requestFocus();
            }else if(type.equals(OneTwoCodes.TWO.toString()) && currentCommission.compareTo(previousCommission) == -1){
                canUpdate = false;
                givenCommissionInput.setError(getResources().getString(R.string.surcharge_message));
                givenCommissionInput.requestFocus();
            }
        }

        if(canUpdate) {

            // Reparses the input instead of reusing currentCommission; the value is the same, and
            // invalid text again becomes zero.
            BigDecimal commission = BigDecimal.ZERO;
            try {
                commission = new BigDecimal(givenCommissionInput.getText().toString().trim());
            } catch (Exception e) {
            }

            // Normalises the text, so "2.50" becomes "2.5", and "100" stays "100" because
            // toPlainString undoes the 1E+2 form that stripTrailingZeros produces.
            packageDetails.setCommission_surcharge(commission.stripTrailingZeros().toPlainString());

            // Commission or Surcharge
            if (commissionRadio.isChecked()) {
                packageDetails.setType(OneTwoCodes.ONE.toString());
            } else if (surchargeRadio.isChecked()){
                packageDetails.setType(OneTwoCodes.TWO.toString());
            }else {
                // With neither radio checked, the type is stored as "0".
                packageDetails.setType("0");
            }

            // Percent or flat
            if(percentRadio.isChecked()) {
                packageDetails.setIs_flat_percent(StatusValues.ONE.toString());
            }else if(flatRadio.isChecked()){
                packageDetails.setIs_flat_percent(StatusValues.TWO.toString());
            }else{
                packageDetails.setIs_flat_percent("0");
            }

            // Active or Deactive
            String status = "0";
            // Status uses OneTwoValues codes, while type uses OneTwoCodes and flat/percent uses
            // StatusValues; each pair is compared through its toString form.
            if(activeRadio.isChecked()){
                status = OneTwoValues.ONE.toString();
            }else if(deactiveRadio.isChecked()){
                status = OneTwoValues.TWO.toString();
            }
            packageDetails.setStatus(status);

            // The intent's target class is not launched; the intent only carries the edited object
            // back to the caller through setResult.
            Intent intent = new Intent(EditCommission.this, EditPackageDetails.class);
            intent.putExtra("PackageDetails", packageDetails);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_commission);
        getSupportActionBar().setTitle(R.string.edit_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        commissionLayout = (TextInputLayout) findViewById(R.id.txtIpCommission);
        commissionInput = (TextInputEditText) findViewById(R.id.txtCommission);
        givenCommissionInput = (TextInputEditText) findViewById(R.id.txtGivenCommission);
        commissionRadio = (RadioButton) findViewById(R.id.rbCommission);
        surchargeRadio = (RadioButton) findViewById(R.id.rbSurcharge);
        percentRadio = (RadioButton) findViewById(R.id.rbPercent);
        flatRadio = (RadioButton) findViewById(R.id.rbFlat);
        activeRadio = (RadioButton) findViewById(R.id.rbActive);
        deactiveRadio = (RadioButton) findViewById(R.id.rbDeactive);
        okButton = (Button) findViewById(R.id.btnOk);
        givenCommissionLayout = (TextInputLayout) findViewById(R.id.txtIpGivenCommission);

        Intent intent = getIntent();
        if(intent.hasExtra("PackageDetails")) {
            packageDetails = (PackageDetails) intent.getSerializableExtra("PackageDetails");
            // The operator name replaces the generic title set above.
            getSupportActionBar().setTitle(packageDetails.getOperator_name());

            // Commission or surcharge
            if(packageDetails.getSelf_type().equals(OneTwoCodes.ONE.toString())){
                commissionLayout.setHint(getResources().getString(R.string.commission));
            } else if(packageDetails.getSelf_type().equals(OneTwoCodes.TWO.toString())){
                commissionLayout.setHint(getResources().getString(R.string.surcharge));
            }

            // Commission in percent or in fixed rate
            String commissionValue = "";
            // Own rate display: percent mode gives e.g. "2.5 %", flat mode gives the rupee string
            // then the amount, and any other mode leaves the field empty.
            if(packageDetails.getSelf_flat_percent().equals(StatusValues.ONE.toString())){
                commissionValue = packageDetails.getSelf_commission() + " %";
            } else if(packageDetails.getSelf_flat_percent().equals(StatusValues.TWO.toString())) {
                commissionValue = getResources().getString(R.string.rupee) + " " + packageDetails.getSelf_commission();
            }
            commissionInput.setText(commissionValue);

            // The given value is shown raw, and it is what onOkClick parses back.
            givenCommissionInput.setText(packageDetails.getCommission_surcharge());

            // The given-rate hint is chosen here from the stored type only and does not change
            // when the user toggles the radios.
            if(packageDetails.getType().equals(OneTwoCodes.ONE.toString())) {
                commissionRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_commission));
            } else if(packageDetails.getType().equals(OneTwoCodes.TWO.toString())){
                surchargeRadio.setChecked(true);
                givenCommissionLayout.setHint(getResources().getString(R.string.given_surcharge));
            }

            if(packageDetails.getIs_flat_percent().equals(StatusValues.ONE.toString())) {
                percentRadio.setChecked(true);
            } else if(packageDetails.getIs_flat_percent().equals(StatusValues.TWO.toString())){
                flatRadio.setChecked(true);
            }

            // A status matching neither code leaves both status radios unchecked, which onOkClick
            // then saves as "0".
            if(packageDetails.getStatus().equals(OneTwoValues.ONE.toString())) {
                activeRadio.setChecked(true);
            } else if(packageDetails.getStatus().equals(OneTwoValues.TWO.toString())){
                deactiveRadio.setChecked(true);
            }

        }

        FormUtils.applyStyle(okButton);
    }
}
