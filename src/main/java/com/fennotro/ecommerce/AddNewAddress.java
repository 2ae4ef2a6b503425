/*
 * Collects a delivery address in a form and reports whether saving it worked. onCreate binds the
 * seven inputs. When the launching intent carries both an "address" and an "isEdit" extra, it
 * fills the inputs from that Address and switches the title and button text to the update wording.
 * A click on the save view goes to a c_2 listener built with this activity and 20. Replies arrive
 * through onStatus, where editMode only chooses between the saved and updated messages; a matching
 * success code returns RESULT_OK and closes the screen.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

public class AddNewAddress extends AppCompatActivity implements StatusCallback {

    public EditText nameInput;
    public EditText mobileInput;
    public EditText talukaInput;
    public EditText districtInput;
    public EditText stateInput;
    public EditText pincodeInput;
    public EditText addressInput;
    public TextView saveAddressText;

    public RoundRectView saveView;

    public Address address;

    /**
     * Boxed flag that stays false for a new address and is set from the "isEdit" extra. An intent
     * with isEdit=false still gets the update title and prefilled fields, but the add-mode
     * messages.
     */
    public Boolean editMode = false;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onStatus(String status, boolean error) {
        // Replies flagged as errors, and statuses matching neither ERROR_CODE_23 nor
        // ERROR_CODE_24, produce no toast, and the form stays open for another try.
        if(!error) {
            if(!editMode) {
                if(status.equals(ErrorCodes.ERROR_CODE_23.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.address_saved_successfully));

                    Intent returnIntent = new Intent(AddNewAddress.this, DeliveryAddressList.class);
                    // RESULT_OK is what the caller's onActivityResult sees. finish() closes the
                    // form only on the success code, so a failure keeps the entered text in place.
                    setResult(RESULT_OK, returnIntent);
                    finish();
                } else if(status.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.address_saved_failed));
                }
            } else {
                if(status.equals(ErrorCodes.ERROR_CODE_23.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.address_updated_successfully));

                    Intent returnIntent = new Intent(AddNewAddress.this, DeliveryAddressList.class);
                    setResult(RESULT_OK, returnIntent);
                    finish();

                } else if(status.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.failed_to_update_address));
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);

        getSupportActionBar().setTitle(R.string.add_new_address);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        nameInput = (EditText) findViewById(R.id.txtName);
        mobileInput = (EditText) findViewById(R.id.txtMobileNumber);
        saveView = (RoundRectView) findViewById(R.id.saveView);
        addressInput = (EditText) findViewById(R.id.txtAddress);
        stateInput = (EditText) findViewById(R.id.txtState);
        districtInput = (EditText) findViewById(R.id.txtDistrict);
        pincodeInput = (EditText) findViewById(R.id.txtPincode);
        talukaInput = (EditText) findViewById(R.id.txtTaluka);
        saveAddressText = (TextView) findViewById(R.id.saveAddress);

        Intent intent = getIntent();
        // Both extras must be present; with only one, the screen stays in add mode and address
        // stays null.
        if(intent.hasExtra("address") && intent.hasExtra("isEdit")) {
            address = (Address) intent.getSerializableExtra("address");
            editMode = intent.getBooleanExtra("isEdit", false);

            getSupportActionBar().setTitle(R.string.update_address);
            saveAddressText.setText(R.string.update_address);
            nameInput.setText(address.getName());
            mobileInput.setText(address.getMobileNumber());
            addressInput.setText(address.getAddress());
            pincodeInput.setText(address.getPincode());
            // The taluka input is filled from the address's city value.
            talukaInput.setText(address.getCity());
            districtInput.setText(address.getDistrict());
            stateInput.setText(address.getState());
        }

        saveView.setOnClickListener(new c_2(this, 20));
    }
}
