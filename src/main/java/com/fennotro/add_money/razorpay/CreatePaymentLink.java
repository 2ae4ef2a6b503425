/*
 * Loads one operator's parameter definitions from the server, builds an input row for each, checks
 * the user's entries and asks the server for a payment link, which it then shows with open and
 * share actions. onCreate starts the fetch when an operator_id extra is present. onStatus turns
 * that reply into a ServiceParameters object, shows the create button and calls
 * renderParameterFields. The shared currentRequest field records which request was started last,
 * so onStatus can tell the two kinds of reply apart. Row i in parametersLayout is read as the row
 * for entry i of the parameter list, so the rows must be rendered once, before onCreateLinkClick
 * and collectParameterValues read them by index.
 */
package com.fennotro.add_money.razorpay;

import app.submit.FormUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ServiceParameters;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;


import java.util.ArrayList;
import java.util.HashMap;

import okio.t_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class CreatePaymentLink extends AppCompatActivity implements StatusCallback {

    /**
     * Null until the fetch reply is parsed in onStatus; the create button is only made visible
     * after this field is set.
     */
    public ServiceParameters serviceParameters;
    public LinearLayout parametersLayout, paymentLinkLayout;
    public AppCompatButton createLinkButton;
    public TextView paymentLinkText;
    /**
     * Tag of the last request started: 0 before any, fetchRequest (1) for the operator fetch,
     * createRequest (2) for a link request. It is compared with compareTo because these fields are
     * boxed Integers.
     */
    public Integer currentRequest = 0;
    public final Integer fetchRequest = 1, createRequest = 2;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_payment_link);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        parametersLayout = findViewById(R.id.parametersLayout);
        createLinkButton = findViewById(R.id.btnCreateLink);
        paymentLinkLayout = findViewById(R.id.rvPaymentLinkLayout);
        paymentLinkText = findViewById(R.id.tvPaymentLink);
        // Both start hidden: the button appears once the parameters are loaded, and the link area
        // once a link has been created.
        createLinkButton.setVisibility(View.GONE);
        paymentLinkLayout.setVisibility(View.GONE);
        Intent intent = getIntent();
        // Without an operator_id extra no request is built, so the screen stays with no rows and
        // no button.
        if (intent.hasExtra("operator_id")) {
            String operatorId = intent.getStringExtra("operator_id");
            // Set before the request is built, so that onStatus takes the fetch branch when this
            // reply arrives.
            currentRequest = fetchRequest;
            HashMap<String, String> params = new HashMap<>();
            // The operator id goes through AppUtils.encrypt, in the same way as every value later
            // sent from onCreateLinkClick.
            params.put("operator_id", AppUtils.encrypt(operatorId));
            // This activity is passed as the StatusCallback, so the reply is handled by onStatus
            // below.
            new ApiRequestTask(this, this, ApiUrls.GET_OPERATOR_DETAILS, params, this, Boolean.TRUE).b();
        }
        FormUtils.styleButton(createLinkButton);
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The Up arrow acts like the back button; onBackPressed runs first, and then the
        // superclass result is returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String response, boolean TxnStatus) {
        // Replies are handled only when TxnStatus is false; a call with true does nothing here.
        if (!TxnStatus) {
            if (currentRequest.compareTo(fetchRequest) == 0) {
                try {
                    // The keys read with plain getString are mandatory. If any one is missing, a
                    // JSONException ends the parse, the stack trace is printed, and no title, rows
                    // or button appear.
                    JSONObject jObject = new JSONObject(response);
                    String operator_id = jObject.getString("operator_id");
                    String operator_name = jObject.getString("operator_name");
                    String operator_code = jObject.getString("operator_code");
                    String service_id = jObject.getString("service_id");
                    String icon = jObject.getString("icon");
                    String has_plan = jObject.getString("has_plan");
                    String has_roffer = jObject.getString("has_roffer");
                    String has_promo = jObject.getString("has_promo");
                    String has_bill = jObject.getString("has_bill");
                    String status = jObject.getString("status");
                    String parameters = jObject.getString("parameters");
                    String services = jObject.getString("services");
                    String allow_amount_editable = jObject.getString("amount_editable");
                    // Optional keys default to an empty string, so later checks, such as the
                    // remark tests in renderParameterFields, can compare against "".
                    String plan_sheet = jObject.has("plan_sheet") ? jObject.getString("plan_sheet") : "";
                    String operator_remark = jObject.has("operator_remark") ? jObject.getString("operator_remark") : "";
                    String amount_remark = jObject.has("amount_remark") ? jObject.getString("amount_remark") : "";
                    String number_remark = jObject.has("number_remark") ? jObject.getString("number_remark") : "";
                    String customer_care = jObject.has("customer_care") ? jObject.getString("customer_care") : "";
                    String min_amount = jObject.has("min_amount") ? jObject.getString("min_amount") : "";
                    String max_amount = jObject.has("max_amount") ? jObject.getString("max_amount") : "";
                    String charges = jObject.has("charges") ? jObject.getString("charges") : "";
                    ArrayList<ServiceParametersDetails> paramsList = new ArrayList<>();
                    // "parameters" arrives as a string that holds a JSON array. Each element
                    // becomes one ServiceParametersDetails in array order, and that order later
                    // fixes the order of the rows.
                    JSONArray jParams = new JSONArray(parameters);
                    for (int i = 0; i < jParams.length(); i++) {
                        JSONObject jParamData = jParams.getJSONObject(i);
                        String paramName = jParamData.getString("paramName");
                        String backendName = jParamData.getString("backendName");
                        String field = jParamData.getString("field");
                        String required = jParamData.getString("required");
                        // Missing flags default to "0", which the checks against "1" treat as off.
                        // For maxlength, "0" means that no length filter is added.
                        String max_length = jParamData.has("maxlength") ? jParamData.getString("maxlength") : "0";
                        String is_number = jParamData.has("is_number") ? jParamData.getString("is_number") : "0";
                        String extra_parameter = jParamData.has("extra_parameter") ? jParamData.getString("extra_parameter") : "0";
                        String operator_check = jParamData.has("operator_check") ? jParamData.getString("operator_check") : "0";
                        String bill_fetch = jParamData.has("bill_fetch") ? jParamData.getString("bill_fetch") : "";
                        String bill_pay = jParamData.has("bill_pay") ? jParamData.getString("bill_pay") : "";
                        String capital = jParamData.has("capital") ? jParamData.getString("capital") : "";
                        String data = jParamData.has("data") ? jParamData.getString("data") : "";
                        paramsList.add(new ServiceParametersDetails(paramName, backendName, field, required, max_length, is_number, extra_parameter, operator_check, bill_fetch, bill_pay, capital, data));
                    }
                    serviceParameters = new ServiceParameters(operator_id, operator_name, operator_code, service_id, icon, has_plan, has_roffer, has_promo, has_bill, status, paramsList, services, allow_amount_editable, plan_sheet, operator_remark, amount_remark, number_remark, customer_care, min_amount, max_amount, charges);
                    // The title, button and rows are updated only after the whole reply has
                    // parsed, so a reply that fails part way leaves the screen unchanged.
                    getSupportActionBar().setTitle(operator_name);
                    createLinkButton.setVisibility(View.VISIBLE);
                    renderParameterFields();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (currentRequest.compareTo(createRequest) == 0) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    if (jObject.getString("status").equals("1")) {
                        String url = jObject.getString("url");
                        // The button is hidden once a link is shown, so no second link can be
                        // requested from this screen.
                        createLinkButton.setVisibility(View.GONE);
                        paymentLinkLayout.setVisibility(View.VISIBLE);
                        paymentLinkText.setText(url);
                    } else {
                        String message = jObject.getString("message");
                        AppUtils.showToast(this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Inflates one row per parameter into parametersLayout: the select layout for field "select",
     * the date layout for "date" and the plain layout otherwise. Each row gets the parameter name
     * as its label and hint, and remark text for the "amount" and "number" parameters. It is
     * marked required when required is "1". Input filters and a number input type come from
     * maxlength, capital and is_number.
     */
    public final void renderParameterFields() {
        ArrayList<ServiceParametersDetails> paramList = serviceParameters.getParamsList();
        for (int i = 0; i < paramList.size(); i++) {
            ServiceParametersDetails jParamData = paramList.get(i);
            String field = jParamData.getField();
            int id;
            if (field.equals("select")) {
                id = R.layout.service_parameter_select_view;
            } else {
                if (field.equals("date")) {
                    id = R.layout.service_parameter_date_view;
                } else {
                    id = R.layout.service_parameter_view;
                }
            }
            // Inflated with a null parent and attached later by addView, so each row's root layout
            // params are not applied from parametersLayout at inflate time.
            View view = LayoutInflater.from(this).inflate(id, null);
            TextView tvParameter = view.findViewById(R.id.tvParameter);
            EditText txtParameter = view.findViewById(R.id.txtParameter);
            ImageView ivParameter = view.findViewById(R.id.ivParameter);
            TextView tvParameterRemark = view.findViewById(R.id.tvParameterRemark);
            tvParameter.setText(jParamData.getParamName());
            if (jParamData.getBackendName().equals("amount")) {
                ivParameter.setImageResource(R.drawable.ic_baseline_currency_rupee_24);
                // The remark is shown only when it is neither empty nor the literal text "null";
                // otherwise the remark view keeps its layout visibility.
                if (!serviceParameters.getAmount_remark().equals("") && !serviceParameters.getAmount_remark().equals("null")) {
                    tvParameterRemark.setText(serviceParameters.getAmount_remark());
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            } else if (jParamData.getBackendName().equals("number")) {
                if (!serviceParameters.getNumber_remark().equals("") && !serviceParameters.getNumber_remark().equals("null")) {
                    tvParameterRemark.setText(serviceParameters.getNumber_remark());
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }
            }
            if (jParamData.getRequired().equals("1"))
                AppUtils.markFieldRequired(tvParameter);
            ArrayList<InputFilter> inputFilters = new ArrayList<>();
            int maxLength = 0;
            // A maxlength that is not a number leaves maxLength at 0, so no length filter is
            // added. For example, "10" adds LengthFilter(10) and "abc" adds nothing.
            try {
                maxLength = Integer.parseInt(jParamData.getMaxlength());
            } catch (Exception e) {
            }
            if (maxLength > 0)
                inputFilters.add(new InputFilter.LengthFilter(maxLength));
            if (jParamData.getCapital().equals("1"))
                inputFilters.add(new InputFilter.AllCaps());
            // Filters are set only when at least one applies, so otherwise the row keeps the
            // filters its layout already has.
            if (inputFilters.size() > 0) {
                txtParameter.setFilters(inputFilters.toArray(new InputFilter[inputFilters.size()]));
            }
            if (jParamData.getIs_number().equals("1")) {
                txtParameter.setInputType(InputType.TYPE_CLASS_NUMBER);
            }
            txtParameter.setHint("Enter " + jParamData.getParamName());
            // Rows are appended in list order, which makes child i of parametersLayout the row for
            // parameter i.
            parametersLayout.addView(view);
        }
    }

    /**
     * Copies each row's text back into its ServiceParametersDetails with setValue, reading child i
     * for parameter i. For select rows, the stored value is a JSON object string with "key" (the
     * trimmed id text) and "value" (the trimmed shown text), which onCreateLinkClick later parses.
     * Other rows store the trimmed text. An exception stops the loop and leaves the remaining
     * parameters with their earlier values.
     */
    public final void collectParameterValues() {
        try {
            ArrayList<ServiceParametersDetails> paramList = serviceParameters.getParamsList();
            for (int i = 0; i < paramList.size(); i++) {
                ServiceParametersDetails jParamData = paramList.get(i);
                String paramValue;
                View view = parametersLayout.getChildAt(i);
                EditText txtParameter = view.findViewById(R.id.txtParameter);
                if (jParamData.getField().equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    JSONObject jOption = new JSONObject();
                    jOption.put("key", tvParameterID.getText().toString().trim());
                    jOption.put("value", txtParameter.getText().toString().trim());
                    paramValue = jOption.toString();
                } else {
                    paramValue = txtParameter.getText().toString().trim();
                }
                jParamData.setValue(paramValue);
                paramList.set(i, jParamData);
                serviceParameters.setParamsList(paramList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the required parameters in list order and stops at the first failure. If all pass, it
     * collects the values, encrypts each under its backend name and starts the create request.
     * Only parameters with required "1" are checked; empty optional fields pass and are still
     * sent.
     */
    public void onCreateLinkClick(View v) {
        Boolean cancel = false;
        ArrayList<ServiceParametersDetails> paramList = serviceParameters.getParamsList();
        for (int i = 0; i < paramList.size(); i++) {
            ServiceParametersDetails jParamData = paramList.get(i);
            if (jParamData.getRequired().equals("1")) {
                View view = parametersLayout.getChildAt(i);
                if (jParamData.getField().equals("select")) {
                    TextView tvParameterID = view.findViewById(R.id.tvParameterID);
                    // A select counts as unset when its id text is empty or "0"; this is reported
                    // with a toast rather than a field error.
                    if (FormUtils.textEquals(tvParameterID, "") || FormUtils.textEquals(tvParameterID, "0")) {
                        cancel = true;
                        AppUtils.showToast(this, "Please select " + jParamData.getParamName() + ".");
                        break;
                    }
                } else if (jParamData.getField().equals("date")) {
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    if (FormUtils.inputTextEquals(txtParameter, "")) {
                        cancel = true;
                        AppUtils.showToast(this, "Please enter " + jParamData.getParamName() + ".");
                        break;
                    }
                } else {
                    EditText txtParameter = view.findViewById(R.id.txtParameter);
                    if (jParamData.getBackendName().equals("amount")) {
                        // An empty or unparsable amount becomes 0 and is rejected. A missing or
                        // unparsable minimum becomes 0, and a missing maximum becomes
                        // Double.MAX_VALUE, so absent limits never block. For example, with min
                        // "10" and max "5000", an entry of "5" fails with the minimum message,
                        // "6000" fails with the maximum message, and "100" passes.
                        Double enteredAmount, min_txn_amt, max_txn_amt;
                        try {
                            enteredAmount = Double.parseDouble(txtParameter.getText().toString().trim());
                        } catch (Exception e) {
                            enteredAmount = 0.00;
                        }
                        try {
                            min_txn_amt = Double.parseDouble(serviceParameters.getMin_amount());
                        } catch (Exception e) {
                            min_txn_amt = 0.00;
                        }
                        try {
                            max_txn_amt = Double.parseDouble(serviceParameters.getMax_amount());
                        } catch (Exception e) {
                            max_txn_amt = Double.MAX_VALUE;
                        }
                        if (enteredAmount.compareTo(0.00) > 0) {
                            if (enteredAmount.compareTo(min_txn_amt) < 0) {
                                cancel = true;
                                txtParameter.setError("Minimum amount is ₹ " + serviceParameters.getMin_amount());
                                txtParameter.requestFocus();
                                break;
                            } else if (enteredAmount.compareTo(max_txn_amt) > 0) {
                                cancel = true;
                                txtParameter.setError("Maximum amount is ₹ " + serviceParameters.getMax_amount());
                                txtParameter.requestFocus();
                                break;
                            }
                        } else {
                            cancel = true;
                            txtParameter.setError("Please enter " + jParamData.getParamName() + ".");
                            txtParameter.requestFocus();
                            break;
                        }
                    } else {
                        // Non-amount text fields only need to be non-empty; their content is not
                        // checked against maxlength or is_number here.
                        if (FormUtils.inputTextEquals(txtParameter, "")) {
                            cancel = true;
                            txtParameter.setError("Please enter " + jParamData.getParamName() + ".");
                            txtParameter.requestFocus();
                            break;
                        }
                    }
                }
            }
        }
        if (!cancel) {
            try {
                // The values are copied from the rows only after every check has passed, so the
                // request is built from what was checked.
                collectParameterValues();
                HashMap<String, String> params = new HashMap<>();
                ArrayList<ServiceParametersDetails> jParameters = serviceParameters.getParamsList();
                for (int i = 0; i < jParameters.size(); i++) {
                    ServiceParametersDetails jParamData = jParameters.get(i);
                    String backendName = jParamData.getBackendName();
                    String parameterValue;
                    if (jParamData.getField().equals("select")) {
                        // Select values were stored as JSON by collectParameterValues, and only
                        // their "key" part is sent.
                        JSONObject jOption = new JSONObject(jParamData.getValue());
                        backendName = jParamData.getBackendName();
                        parameterValue = jOption.getString("key");
                    } else if (jParamData.getField().equals("date")) {
                        String paramValue = jParamData.getValue();
                        String bill_fetch = jParamData.getBill_fetch();
                        // The date value is reformatted using the parameter's bill_fetch pattern
                        parameterValue = t_2.j(bill_fetch, paramValue);
                    } else {
                        parameterValue = jParamData.getValue();
                    }
                    // Each value is encrypted and keyed by backendName. If two parameters share a
                    // backendName, only the later one stays in the map.
                    params.put(backendName, AppUtils.encrypt(parameterValue));
                }
                // Set before the request is built, so onStatus treats this reply as a link result.
                currentRequest = createRequest;
                new ApiRequestTask(this, this, ApiUrls.CREATE_PAYMENT_LINK, params, this, Boolean.TRUE).b();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPayClick(View v) {
        try {
            // Opens the shown link with ACTION_VIEW. If the link is empty or no app handles it,
            // the exception is caught and only printed.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(paymentLinkText.getText().toString().trim())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onShareClick(View v) {
        try {
            // The shared text is the payment_link string, a colon, a newline and the url. It is
            // offered through a chooser titled with share_to.
            String body = getResources().getString(R.string.payment_link) + ":\n" + paymentLinkText.getText().toString().trim();
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_TEXT, body);
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_to)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
