/*
 * Runs a heavy-refresh request for a customer number. onCreate takes service_id from the intent,
 * using an empty string when it is absent, and asks for that service's operators; onStatus fills
 * the grid, and onProceedClick checks that an operator is picked and that the number is filled in
 * before sending both. The proceed reply is shown in a non-cancellable dialog with the operator's
 * name and image, the typed number, and a message and customer name whose keys depend on the shape
 * of the reply. The shared state field, set before each request, tells onStatus which reply it is
 * reading.
 */
package com.fennotro.home;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.banking.ui.ActionClickListener;
import app.listadapters.OperatorAdapter;
import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;


import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HeavyRefresh extends AppCompatActivity implements StatusCallback {

    public GridView operatorGrid;
    public EditText customerNumberInput;
    public Button proceedButton;

    /**
     * Routes each reply in onStatus: STATE_LOAD_OPERATORS for the operator list and STATE_PROCEED
     * for the refresh result; it is 0 before onCreate runs.
     */
    public Integer state = 0;
    public final Integer STATE_LOAD_OPERATORS = 1;
    public final Integer STATE_PROCEED = 2;

    /**
     * Stays empty when the intent has no service_id extra, and is then sent as it is through
     * AppUtils.encrypt.
     */
    public String serviceId = "";

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_heavy_refresh);
        getSupportActionBar().setTitle(R.string.heavy_refresh);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        customerNumberInput = findViewById(R.id.txtCustomerNumber);
        proceedButton = findViewById(R.id.btnProceed);

        Intent intent = getIntent();
        if (intent.hasExtra("service_id")) {
            serviceId = intent.getStringExtra("service_id");
        }

        // Set before the request so that the reply fills the operator grid.
        state = STATE_LOAD_OPERATORS;
        HashMap<String, String> data = new HashMap<>();
        data.put("service_id", AppUtils.encrypt(serviceId));
        new ApiRequestTask(this, this, ApiUrls.SERVICE_OPERATORS_URL, data, this, true).b();
        FormUtils.setupButton(proceedButton);
    }

    public void onProceedClick(View view) {
        Boolean isValid = true;

        OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
        // No adapter yet means the operator reply has not been handled, so the selection counts as
        // -1.
        int selectedPos =
                operatorAdapter != null ? operatorAdapter.selectedPosition : -1;
        // The first failing check wins: a missing operator shows a toast, and an empty number
        // marks the field and focuses it.
        if (selectedPos < 0) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.isEmpty(customerNumberInput, "")) {
            isValid = false;
            customerNumberInput.setError(getResources().getString(R.string.please_enter_customer_number));
            customerNumberInput.requestFocus();
        }

        if (isValid) {
            // send request
            operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
            Operator selectedOperator = (Operator) operatorAdapter.getItem(operatorAdapter.selectedPosition);
            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encrypt(selectedOperator.getOperator_id()));
            // Only the operator id and the number field, under the key "number", are sent.
            FormUtils.putEncodedText(customerNumberInput, data, "number");
            // Set before the request so that the reply takes the dialog branch of onStatus.
            state = STATE_PROCEED;
            new ApiRequestTask(this, this, ApiUrls.HEAVY_REFRESH_URL, data, this, true).b();
        }
    }

    @Override
    public final void onStatus(String flag, boolean isError) {
        if (!isError) {
            if (state.compareTo(STATE_LOAD_OPERATORS) == 0) {
                // As in DTHWrongRecharge, a bare "1" shows the package-not-assigned toast and
                // leaves the grid without an adapter, so Proceed then stops at the operator check.
                if (flag.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    ArrayList<Operator> operators = new ArrayList<>();
                    try {
                        // A parse error keeps the operators read before it, and the grid is still
                        // built from them.
                        JSONArray operatorList = new JSONArray(flag);
                        for (int i = 0; i < operatorList.length(); i++) {
                            JSONObject jsonObject = operatorList.getJSONObject(i);
                            String operator_id = jsonObject.getString("operator_id");
                            String operator_name = jsonObject.getString("operator_name");
                            String image_name = jsonObject.getString("icon");
                            operators.add(new Operator(operator_id, operator_name, image_name, null));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    OperatorAdapter operatorAdapter = new OperatorAdapter(this, operators);
                    operatorGrid.setAdapter(operatorAdapter);
                }

            } else if (state.compareTo(STATE_PROCEED) == 0) {
                // One catch of Exception covers parsing, building and showing the dialog, so a
                // missing key anywhere drops the whole reply with only a stack trace and no
                // dialog.
                try {
                    JSONObject jsonObject = new JSONObject(flag);
                    String status = jsonObject.getString("status");
                    String description = "";
                    String customerName = "";

                    // The dialog layout is inflated with no parent, and its views are looked up
                    // before the status is read so that both status branches can fill them.
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    LayoutInflater layoutInflater = LayoutInflater.from(this);
                    View heavyRefreshDialog = layoutInflater.inflate(R.layout.heavy_refresh_dialog, null);

                    TextView descriptionView = heavyRefreshDialog.findViewById(R.id.tvDescription);
                    ImageView operatorImage = heavyRefreshDialog.findViewById(R.id.ivOperator);
                    TextView operatorView = heavyRefreshDialog.findViewById(R.id.tvOperator);
                    TextView customerNumberView = heavyRefreshDialog.findViewById(R.id.tvCustomerNumber);
                    TextView customerNameView = heavyRefreshDialog.findViewById(R.id.tvCustomerName);
                    ImageView statusImage = heavyRefreshDialog.findViewById(R.id.ivStatus);
                    Button okButton = heavyRefreshDialog.findViewById(R.id.btnOk);

                    // A status of "1" has three accepted shapes, checked in this order: a nested
                    // data object with Message and CustomerName, a top-level message alone (which
                    // leaves the customer name empty), or top-level desc and customerName.
                    if (status.equals("1")) {
                        if (jsonObject.has("data")) {
                            // jsonObject is replaced by the nested object, so the two reads that
                            // follow use its keys.
                            jsonObject = jsonObject.getJSONObject("data");
                            description = jsonObject.getString("Message");
                            customerName = jsonObject.getString("CustomerName");
                        } else if (jsonObject.has("message")) {
                            description = jsonObject.getString("message");
                        } else {
                            description = jsonObject.getString("desc");
                            customerName = jsonObject.getString("customerName");
                        }

                        descriptionView.setText(description);
                        customerNameView.setText(customerName);
                        statusImage.setImageResource(R.drawable.ic_baseline_check_circle_24);
                        statusImage.setColorFilter(ContextCompat.getColor(this, R.color.green));
                    } else {
                        descriptionView.setText(jsonObject.getString("message"));
                        statusImage.setImageResource(R.drawable.ic_baseline_cancel_24);
                        statusImage.setColorFilter(ContextCompat.getColor(this, android.R.color.holo_red_dark));
                    }

                    // The number shown is the field's text trimmed at the moment the reply
                    // arrives, not a value saved when Proceed was tapped.
                    customerNumberView.setText(customerNumberInput.getText().toString().trim());
                    // The selected operator is read again from the grid adapter when the reply
                    // arrives.
                    OperatorAdapter operatorAdapter = (OperatorAdapter) operatorGrid.getAdapter();
                    Operator selectedOperator = (Operator) operatorAdapter.getItem(operatorAdapter.selectedPosition);
                    operatorView.setText(selectedOperator.getOperator_name());
                    // The operator image URL is IMAGE_BASE_URL followed by the icon name taken
                    // from the operator reply.
                    String imageUrl = ApiUrls.IMAGE_BASE_URL + selectedOperator.getImage_name();
                    AppUtils.loadImage(this, operatorImage, imageUrl);
                    builder.setView(heavyRefreshDialog);

                    // The dialog cannot be cancelled, so the OK button is its exit; that button's
                    // listener is given the dialog and the status string.
                    builder.setCancelable(false);
                    Dialog dialog = builder.create();
                    dialog.show();

                    okButton.setOnClickListener(new ActionClickListener(this, 8, dialog, status));
                    FormUtils.setupButton(okButton);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
