/*
 * Collects a package name and a customer type and sends them, with encrypted values, to the
 * RENAME_PACKAGE endpoint. onCreate fills the customer-type dropdown and, when the launching
 * intent carries both "Package" and "isEdit", prefills the form from the passed package and may
 * switch to edit mode. onAddClick validates the form, then either calls renamePackage directly in
 * edit mode or opens a yes/no confirmation dialog in create mode. onStatus maps the server's
 * result code to a toast, and on success returns RESULT_OK to the caller and finishes. The
 * label-to-code mapping in renamePackage and the code-to-label mapping in onCreate must agree:
 * customer 6, retailer 5, distributor 4.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;

import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.format.FormHelpers;
import app.listadapters.ActionHandler;
import app.submit.FormUtils;
import app.work.DialogMessage;
import app.work.DialogTitle;

import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;
import java.util.HashMap;

public class CreatePackage extends androidx.appcompat.app.AppCompatActivity implements StatusCallback {

    public TextInputEditText packageName;
    public AutoCompleteTextView customerType;
    public Button addButton;
    /**
     * Set only from the "Package" extra in onCreate, in the same branch that sets editMode, so
     * edit mode comes with a package whose id renamePackage can read.
     */
    public com.fennotro.data.Package selectedPackage;
    /**
     * Boxed flag, false by default; it becomes true only when the intent's "isEdit" value is true,
     * and it switches the request, the dialog path and the success and failure messages.
     */
    public Boolean editMode = false;

    /**
     * Sent when the chosen text matches none of the three labels, for example text typed freely
     * into the dropdown.
     */
    public static final int DEFAULT_CUSTOMER_TYPE = 0;

    /**
     * Builds the request map from the current field contents; package_name comes from the text
     * field and customer_type from the label match below, and package_id is added only in edit
     * mode.
     */
    public final void renamePackage() {
        HashMap<String, String> data = new HashMap<>();
        FormHelpers.putEncodedText(packageName, data, "package_name");

        // Map the selected customer type to its numeric code
        String customerTypeName = customerType.getText().toString().trim();
        // The match uses String.equals on the trimmed text, so it is exact and case-sensitive; for
        // example, choosing the retailer label sends 5, and any unmatched text sends 0.
        int type = DEFAULT_CUSTOMER_TYPE;
        if (customerTypeName.equals(getResources().getString(R.string.customer))) {
            type = 6;
        } else if (customerTypeName.equals(getResources().getString(R.string.retailer))) {
            type = 5;
        } else if (customerTypeName.equals(getResources().getString(R.string.distributor))) {
            type = 4;
        }
        // The code is encrypted as its decimal string, for example "6" for the customer label.
        data.put("customer_type", AppUtils.encrypt(String.valueOf(type)));

        if (editMode) {
            data.put("package_id", AppUtils.encrypt(selectedPackage.getPackage_id()));
        }

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.RENAME_PACKAGE, data, this, true);
        task.b();
    }

    /**
     * Checks run in order and only the first failure is reported: an empty name puts an error on
     * the field and focuses it, while a failed customer-type check only shows a toast.
     */
    public void onAddClick(View v) {
        Boolean cancel = false;

        if (FormUtils.editTextEquals(packageName, "")) {
            cancel = true;
            packageName.setError(getResources().getString(R.string.please_enter_package_name));
            packageName.requestFocus();
        } else if (com.google.android.gms.internal.auth.a_2.s(customerType, "")) {
            cancel = true;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_customer_type));
        }

        if (!cancel) {
            // Edit mode skips the confirmation dialog and sends the rename at once.
            if (editMode) {
                renamePackage();
            } else {
                ConfirmDialog b = new ConfirmDialog(
                        this,
                        new DialogTitle(27, getResources().getString(R.string.create_package), TextAlignment.CENTER),
                        new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_create), TextAlignment.CENTER), false,
                        new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new ActionHandler(this, 6)),
                        new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ActionCallback(this, 0)),
                        -111, null);
                b.b();
            }
        }
    }


    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Decides only by comparing result with the ErrorCodes strings; a result matching none of the
     * three codes produces no message.
     */
    @Override
    public final void onStatus(String result, boolean error) {
        if (result.equals(ErrorCodes.ERROR_CODE_22.toString())) {
            String message;
            if (editMode) {
                message = getResources().getString(R.string.package_renamed_successfully);
            } else {
                message = getResources().getString(R.string.package_created_successfully);
            }
            AppUtils.showToast(this, message);
            // The intent is passed to setResult as the result data, so a caller waiting for
            // RESULT_OK can refresh its package list.
            Intent intent = new Intent(this, Packages.class);
            setResult(RESULT_OK, intent);
            finish();
        } else if (result.equals(ErrorCodes.ERROR_CODE_24.toString())) {
            String message;
            if (editMode) {
                message = getResources().getString(R.string.failed_to_rename_package);
            } else {
                message = getResources().getString(R.string.failed_to_create_package);
            }
            AppUtils.showToast(this, message);
        } else if (result.equals(ErrorCodes.ERROR_CODE_41.toString())) {
            // The limit message is the same in both create and edit mode.
            AppUtils.showToast(this, getResources().getString(R.string.package_limit_error));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);

        getSupportActionBar().setTitle(R.string.create_package);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        packageName = findViewById(R.id.txtPackageName);
        customerType = findViewById(R.id.txtCustomerType);
        addButton = findViewById(R.id.btnAdd);

        // Names are forced to upper case and capped at 25 characters as they are typed.
        packageName.setFilters(new InputFilter[]{
                new InputFilter.AllCaps(),
                new InputFilter.LengthFilter(25)
        });

        ArrayList<String> customerTypeList = new ArrayList<>();
        customerTypeList.add(getResources().getString(R.string.customer));
        customerTypeList.add(getResources().getString(R.string.retailer));
        // The distributor option, code 4, is listed only when the current user's id starts with
        // "MD".
        if (AppUtils.currentUser.getId().startsWith("MD")) {
            customerTypeList.add(getResources().getString(R.string.distributor));
        }

        FilterArrayAdapter adapter = new FilterArrayAdapter(this, customerTypeList,1);
        customerType.setAdapter(adapter);

        Intent intent = getIntent();
        // Both extras are required to prefill; if "isEdit" is false the form is prefilled but
        // stays in create mode, so the create path with its dialog is used.
        if (intent.hasExtra("Package") && intent.hasExtra("isEdit")) {
            selectedPackage = (com.fennotro.data.Package) intent.getSerializableExtra("Package");
            editMode = intent.getBooleanExtra("isEdit", false);
            packageName.setText(selectedPackage.getPackage_name());

            // Customer type is compared as a string, so "6", "5" and "4" select a label and any
            // other value leaves the dropdown blank.
            if (selectedPackage.getCustomer_type().equals(String.valueOf(6)))
                customerType.setText(R.string.customer);
            else if (selectedPackage.getCustomer_type().equals(String.valueOf(5)))
                customerType.setText(R.string.retailer);
            else if (selectedPackage.getCustomer_type().equals(String.valueOf(4)))
                customerType.setText(R.string.distributor);

            if (editMode) {
                getSupportActionBar().setTitle(R.string.rename_package);
                addButton.setText(R.string.rename);
            }
        }
        FormUtils.applyButtonStyle(addButton);
    }
}
