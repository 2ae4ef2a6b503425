/*
 * Finds the DTH customer ID registered to a mobile number. onCreate requests the operator list for
 * the given service; the user picks an operator in the grid and enters a number; onProceedClick
 * sends both to the MOBILE_TO_DTH_ID endpoint. Both replies arrive in onStatus, which tells them
 * apart by the state field, so state is set before each request starts. The operator list fills an
 * OperatorAdapter2, whose selectedPosition is read again when the lookup reply comes back, to show
 * the chosen operator in a dialog with either one customer or a radio list of several IDs.
 */
package com.fennotro.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.j0_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;

import app.listadapters.DialogDismissListener;
import app.listadapters.OperatorAdapter2;
import app.listadapters.ServiceSelectListener;
import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MobileToDTHID extends AppCompatActivity implements StatusCallback {

    public Button proceedButton;
    /**
     * Starts at 0, matching neither constant, so onStatus ignores results until a request has set
     * it.
     */
    public Integer state = 0;
    public final Integer stateFetchOperators = 1;
    public final Integer stateVerifyCustomer = 2;

    public GridView operatorGrid;
    public EditText mobileNumberInput;
    /**
     * Stays empty when the intent has no "service_id" extra, and is sent encrypted either way.
     */
    public String serviceId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_to_dthid);
        getSupportActionBar().setTitle(R.string.mobile_number_to_dth_id);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = (GridView) findViewById(R.id.gvOperators);
        mobileNumberInput = (EditText) findViewById(R.id.txtMobileNumber);
        proceedButton = (Button) findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Set before the request so its reply is parsed as the operator list.
        state = stateFetchOperators;
        HashMap<String, String> map = new HashMap<>();
        map.put("service_id", AppUtils.encrypt(serviceId));
        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.OPERATORS, map, this, true);
        task.b();

        FormUtils.applyClickEffect(proceedButton);
    }

    public void onProceedClick(View v) {
        OperatorAdapter2 operatorAdapter = (OperatorAdapter2) operatorGrid.getAdapter();
        // -1 means nothing is selected, including the case where no operator list has been loaded
        // yet.
        int pos = -1;

        if (operatorAdapter != null)
            pos = operatorAdapter.selectedPosition;


        Boolean validate;
        if (pos < 0) {
            validate = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else {
            // Example: an empty box gets the "enter number" error, "98765" fails the 10-character
            // rule, and a 10-digit number must also pass AppUtils.isValidMobile.
            if (FormUtils.textEquals(mobileNumberInput, "")) {
                validate = false;
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_registered_mobile_number));
                mobileNumberInput.requestFocus();
            } else if (mobileNumberInput.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(mobileNumberInput.getText().toString().trim())) {
                validate = false;
                mobileNumberInput.setError(getResources().getString(R.string.please_enter_valid_registered_mobile_number));
                mobileNumberInput.requestFocus();
            } else {
                validate = true;
            }
        }

        if (validate) {
            OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
            // pos was checked to be non-negative above, so this reads the operator the user
            // picked.
            Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

            HashMap<String, String> map = new HashMap<>();
            map.put("operator_id", AppUtils.encrypt(operator.getOperator_id()));
            // The operator ID is encrypted here explicitly, while the number is added under
            // "number" through FormUtils.putText.
            FormUtils.putText(mobileNumberInput, map, "number");

            // Switching state before the request routes its reply to the customer-lookup branch of
            // onStatus.
            state = stateVerifyCustomer;
            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.MOBILE_TO_DTH_ID, map, this, true);
            task.b();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String result, boolean error) {
        // Replies flagged as errors are ignored here with no message shown.
        if (!error) {
            if (state.compareTo(stateFetchOperators) == 0) {
                // The literal reply "1" means no package is assigned; any other text is parsed as
                // the operator array.
                if (result.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {

                    ArrayList<Operator> operators = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(result);
                        // Each entry needs operator_id, operator_name and icon. A JSONException
                        // stops parsing, but the adapter is still set with the operators read so
                        // far, possibly none.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String operatorImage = jsonObject.getString("icon");

                            operators.add(new Operator(operatorId, operatorName, operatorImage, null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OperatorAdapter2 adapter = new OperatorAdapter2(this, operators);
                    operatorGrid.setAdapter(adapter);
                }
            } else if (state.compareTo(stateVerifyCustomer) == 0) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Nothing is shown unless the outer status is "1", and only the first entry of
                    // the message array is used.
                    if (object.getString("status").equals("1")) {
                        JSONArray jsonArray = object.getJSONArray("message");

                        JSONObject jsonObject = jsonArray.getJSONObject(0);
                        // Inner status "0" covers two cases: several IDs in a Custmerid array, or
                        // a failure described by desc.
                        if (jsonObject.getString("status").equals("0")) {
                            // several DTH ids are registered for this number: let the user pick one
                            if (jsonObject.has("Custmerid")) {
                                JSONArray array = jsonObject.getJSONArray("Custmerid");
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                                View view = LayoutInflater.from(this).inflate(R.layout.multiple_dth_view, null);
                                ImageView ivOperator = (ImageView) view.findViewById(R.id.ivOperator);
                                TextView tvOperator = (TextView) view.findViewById(R.id.tvOperator);
                                AppCompatButton btnOk = (AppCompatButton) view.findViewById(R.id.btnOk);
                                AppCompatButton btnProceed = (AppCompatButton) view.findViewById(R.id.btnProceed);
                                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.radioGroup);

                                // The operator is read from the grid's selection at the time the
                                // reply arrives.
                                OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
                                Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

                                tvOperator.setText(operator.getOperator_name());
                                AppUtils.loadImage(this, ivOperator, ApiUrls.OPERATOR_IMAGE_PATH + operator.getImage_name());

                                // Each ID becomes one radio button whose id is its index, so the
                                // checked id maps back to a position in the array. The first is
                                // pre-checked so a choice exists whenever the array is non-empty.
                                for (int i = 0; i < array.length(); i++) {
                                    RadioButton radioButton = (RadioButton) LayoutInflater.from(this).inflate(R.layout.dth_number_view, null);
                                    radioButton.setText(array.getString(i));

                                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                    // These margins are in pixels, 10 above and below each option.
                                    params.setMargins(0, 10, 0, 10);
                                    radioButton.setLayoutParams(params);
                                    radioButton.setId(i);

                                    if (i == 0)
                                        radioButton.setChecked(true);

                                    radioGroup.addView(radioButton);
                                }

                                builder.setView(view);
                                // Not cancellable, so the dialog closes only through the OK and
                                // Proceed listeners.
                                builder.setCancelable(false);
                                AlertDialog dialog = builder.create();
                                dialog.show();

                                // Listeners are attached after show; OK gets mode 0 here and 1 in
                                // the single-customer dialog.
                                btnOk.setOnClickListener(new DialogDismissListener(this, dialog, 0));

                                btnProceed.setOnClickListener(new j0_2(this, dialog, radioGroup, operator, 2));

                                FormUtils.applyClickEffect(btnOk, btnProceed);
                            } else {
                                // An inner status of "0" with no ID list shows the server's
                                // description instead.
                                String msg = jsonObject.getString("desc");
                                AppUtils.showToast(this, msg);
                            }
                        } else {
                            // Any other inner status carries a single ID as a plain string under
                            // the same Custmerid key, along with the customer name.
                            String dthMobileNumber = jsonObject.getString("Custmerid");
                            String customerName = jsonObject.getString("customerName");

                            AlertDialog.Builder builder = new AlertDialog.Builder(this);

                            View view = LayoutInflater.from(this).inflate(R.layout.mobile_to_dth_id_dialog, null);
                            ImageView ivOperator = (ImageView) view.findViewById(R.id.ivOperator);
                            TextView tvOperator = (TextView) view.findViewById(R.id.tvOperator);
                            TextView tvCustomerNumber = (TextView) view.findViewById(R.id.tvCustomerNumber);
                            TextView tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
                            AppCompatButton btnOk = (AppCompatButton) view.findViewById(R.id.btnOk);
                            AppCompatButton btnProceed = (AppCompatButton) view.findViewById(R.id.btnProceed);

                            OperatorAdapter2 adapter = (OperatorAdapter2) operatorGrid.getAdapter();
                            Operator operator = (Operator) adapter.getItem(adapter.selectedPosition);

                            tvOperator.setText(operator.getOperator_name());
                            AppUtils.loadImage(this, ivOperator, ApiUrls.OPERATOR_IMAGE_PATH + operator.getImage_name());

                            tvCustomerNumber.setText(dthMobileNumber);
                            tvCustomerName.setText(customerName);

                            builder.setView(view);
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.show();

                            btnOk.setOnClickListener(new DialogDismissListener(this, dialog, 1));

                            // The number view and the Proceed button share one listener class,
                            // told apart by modes 0 and 1.
                            tvCustomerNumber.setOnClickListener(new ServiceSelectListener(this, dialog, tvCustomerNumber, operator, 0));

                            btnProceed.setOnClickListener(new ServiceSelectListener(this, dialog, tvCustomerNumber, operator, 1));

                            FormUtils.applyClickEffect(btnOk, tvCustomerNumber, btnProceed);
                        }
                    }
                } catch (Exception e) {
                    // Malformed or incomplete replies are swallowed here, and no dialog or message
                    // appears.
                    e.printStackTrace();
                }
            }
        }
    }
}
