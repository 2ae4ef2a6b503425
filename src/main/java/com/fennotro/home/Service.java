/*
 * Runs one payment service screen: it loads the service's operators, then loads the chosen
 * operator's details, which define a dynamic form of parameter rows, and finally hands the filled
 * values to ServiceConfirm. Server replies all arrive in onStatus, which decides how to parse each
 * one from requestState; each sender sets requestState just before it sends. Row i of
 * parametersLayout always stands for entry i of serviceParameters.getParamsList(), and most
 * methods rely on that. Results from picker and confirm screens come back through onActivityResult
 * and write into rows found by backendName or extra_parameter. Before a rebuild, values can be
 * stashed in cachedParameters and restored by backendName.
 */
package com.fennotro.home;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.biometric.a0_2;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.SettingsClient;
import com.google.android.material.textfield.TextInputLayout;
import com.fennotro.LocationCallbackHandler;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CircleListCallback;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.ItemsListener;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceParameters;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StringPairCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.ContactPickerTouchListener;
import app.listadapters.DialogDismissListener2;
import app.listadapters.GpsResolveListener;
import app.listadapters.ServiceClickListener;

import app.submit.FormUtils;
import app.banking.ui.ActionClickListener;
import app.work.ApiResponseHandler;
import app.work.DialogTitle;
import app.listeners.TextChangeHandler;
import app.imageloader.ImageTask;


import com.fennotro.add_money.AddMoneyChooser;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import androidx.core.app.ActivityCompat;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The overridden callbacks below are the entry points for replies from the request helpers this
 * activity passes itself to as listener.
 */
public class Service extends AppCompatActivity implements StatusCallback, CircleListCallback, StringPairCallback, ItemsListener, ResponseListener, SevenFlagCallback {

    /**
     * Same value as the initial requestState, which matches none of the request constants 1 to 5,
     * so onStatus ignores a reply while requestState is still 0.
     */
    public static final int NO_REQUEST = 0;

    public TextView operatorIdView, operatorNameView, addMoneyView;
    public RelativeLayout walletBalanceLayout;
    public AppCompatButton proceedButton;
    public ServiceStatus serviceStatus;
    public ArrayList<Operator> operators = new ArrayList<>();
    public ArrayList<DTHBoxPackage> dthPackages = new ArrayList<>();
    public TextView walletBalanceView;
    public LinearLayout parametersLayout, recentTransactionsLayout, recentRechargeLayout, customerCareLayout;
    public GridLayout buttonGrid;
    public ServiceParameters serviceParameters;
    public TextView planView, operatorView, operatorRemarkView, customerCareView;
    /**
     * Read by onStatus to decide how to parse a reply; it is overwritten before every request and
     * never reset after a reply.
     */
    public Integer requestState = 0 ;
    /**
     * These are Integer objects, so onStatus compares them with compareTo (value comparison)
     * rather than ==, which would compare references.
     */
    public final Integer requestOperators = 1, requestDetails = 2,  requestCircles = 3, requestBill = 4, requestDthPackages = 5;

    /**
     * Replaced on every startLocationUpdates call; onDestroy uses the pair to stop updates.
     */
    public FusedLocationProviderClient locationClient;
    public LocationCallbackHandler locationCallback;
    /**
     * Set by buildForm when any parameter has backendName latitude or longitude; it decides
     * whether location permission is requested after the form is drawn.
     */
    public Boolean needsLocation = false;
    public Double latitude;
    /**
     * A chained assignment: latitude has no initializer of its own, so this line sets both fields
     * to 0.0.
     */
    public Double longitude = latitude = 0.0;

    /**
     * Inflates one row per parameter in list order and appends it to parametersLayout, so the
     * index alignment the other methods rely on only holds if the layout was empty first
     * (fetchOperator clears it). It then adds the optional action buttons, restores cached values,
     * applies prefill values from the launch intent and finally asks for location if needed.
     * Requires serviceParameters to be set, which the requestDetails branch of onStatus does just
     * before calling this.
     */
    public final void buildForm() {
        // Reset on every build so location fields of a previous operator do not keep the flag on.
        needsLocation = false;
        // DRAW PARAMETERS
        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for(int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parameter = parameters.get(i);

            View view;
            // The select and date types get their own layouts; every other field value, including
            // hidden, uses the plain text layout.
            if(parameter.getField().equals("select")) {
                view = LayoutInflater.from(this).inflate(R.layout.service_parameter_select_view, null);
            } else if(parameter.getField().equals("date")) {
                view = LayoutInflater.from(this).inflate(R.layout.service_parameter_date_view, null);
            } else {
                view = LayoutInflater.from(this).inflate(R.layout.service_parameter_view, null);
            }

            TextView tvParameter = view.findViewById(R.id.tvParameter);
            EditText txtParameter = view.findViewById(R.id.txtParameter);
            ImageView ivParameter = view.findViewById(R.id.ivParameter);
            TextView tvRemark = view.findViewById(R.id.tvParameterRemark);
            TextInputLayout inputLayout = view.findViewById(R.id.inputLayout);

            tvParameter.setText(parameter.getParamName());
            // The remark check rejects both the empty string and the literal text "null", which is
            // what a JSON null becomes when read with getString.
            if(parameter.getBackendName().equals("amount")) {
                ivParameter.setImageResource(R.drawable.ic_baseline_currency_rupee_24);
                if(!serviceParameters.getAmount_remark().equals("") && !serviceParameters.getAmount_remark().equals("null")) {
                    tvRemark.setText(serviceParameters.getAmount_remark());
                    tvRemark.setVisibility(View.VISIBLE);
                }
            } else if(parameter.getBackendName().equals("number")){
                if(!serviceParameters.getNumber_remark().equals("") && !serviceParameters.getNumber_remark().equals("null")) {
                    tvRemark.setText(serviceParameters.getNumber_remark());
                    tvRemark.setVisibility(View.VISIBLE);
                }
            } else if(parameter.getBackendName().equals("latitude") || parameter.getBackendName().equals("longitude")) {
                needsLocation = true;
            }

            // Only the exact string "1" marks a field as required; validateInputs uses the same
            // test.
            if(parameter.getRequired().equals("1")) {
                AppUtils.markFieldRequired(tvParameter);
            }

            // maxLength stays 0 when maxlength is not an integer (for example "" or "null"), and 0
            // means no length filter is added. With maxlength "10" a LengthFilter(10) is added.
            int maxLength = 0;
            try {
                maxLength = Integer.parseInt(parameter.getMaxlength());
            } catch (Exception e) {
                // NOT NUMBER HENCE NO MAXLENGTH
            }

            ArrayList<InputFilter> filters = new ArrayList<>();
            if(maxLength > 0) {
                filters.add(new InputFilter.LengthFilter(maxLength));
            }
            if(parameter.getCapital().equals("1")) {
                filters.add(new InputFilter.AllCaps());
            }

            // setFilters replaces the field's whole filter array, so it is only called when at
            // least one filter applies. Example: maxlength "10" with capital "1" installs two
            // filters, length then all caps.
            if(filters.size() > 0) {
                InputFilter[] arrFilters = new InputFilter[filters.size()];
                arrFilters = filters.toArray(arrFilters);
                txtParameter.setFilters(arrFilters);
            }

            // Only "1" switches to the numeric keyboard; is_number defaults to "0" when the key is
            // absent from the reply.
            if(parameter.getIs_number().equals("1")) {
                txtParameter.setInputType(InputType.TYPE_CLASS_NUMBER);
            }

            // Select rows get a "Select ..." hint and a click handler, ActionClickListener with
            // code 14, which is given both this parameter and its text field.
            if(parameter.getField().equals("select")) {
                txtParameter.setHint("Select " + parameter.getParamName());
                txtParameter.setOnClickListener(new ActionClickListener(Service.this, 14, parameter, txtParameter));
                FormUtils.applyClickEffect(txtParameter);
            } else if(parameter.getField().equals("date")) {
                txtParameter.setHint("Enter " + parameter.getParamName());
                txtParameter.setOnClickListener(new ServiceClickListener(Service.this, 4));
            } else if(parameter.getField().equals("hidden")) {
                txtParameter.setHint("Enter " + parameter.getParamName());
                view.setVisibility(View.GONE);
            } else {
                txtParameter.setHint("Enter " + parameter.getParamName());
            }
            // Every row with operator_check "1" shares the single numberWatcher instance.
            if(parameter.getOperator_check().equals("1")) {
                txtParameter.addTextChangedListener(numberWatcher);
            }
            // With amount_editable "0" the amount row is disabled and hidden. The plan, OTT, bill
            // and package results, and the launch-intent prefill, make it visible again after
            // writing a value.
            if(parameter.getBackendName().equals("amount")) {
                if(serviceParameters.getAmount_editable().equals("0")) {
                    txtParameter.setEnabled(false);
                    view.setVisibility(View.GONE);
                }
            }
            // Only for services whose id equals ACTION_CODE_1 or ACTION_CODE_2: the number row
            // gets a contacts icon at its end and a ContactPickerTouchListener.
            if(serviceParameters.getService_id().equals(String.valueOf(RequestCodes.ACTION_CODE_1)) || serviceParameters.getService_id().equals(String.valueOf(RequestCodes.ACTION_CODE_2))) {
                if(parameter.getBackendName().equals("number")) {
                    txtParameter.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_baseline_contacts_24, 0);
                    txtParameter.setOnTouchListener(new ContactPickerTouchListener(Service.this, txtParameter));
                }
            }
            parametersLayout.addView(view);
        }
        // The wallet balance panel appears only once the form has at least one row; fetchOperator
        // hides it again.
        if(parametersLayout.getChildCount() > 0) {
            walletBalanceLayout.setVisibility(View.VISIBLE);
        }

        // DRAW PLAN BUTTON
        if(serviceParameters.getHas_plan().equals("1")) {
            // Each optional button is added with column weight 1 and width 0, so the grid splits
            // its width evenly between however many buttons are present.
            View planView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
            TextView btnPlan = planView.findViewById(R.id.button);
            btnPlan.setText(R.string.view_plan);
            btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 5));
            FormUtils.applyClickEffect(btnPlan);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            buttonGrid.addView(planView, params);
        }
        if(serviceParameters.getHas_roffer().equals("1")) {
            View rofferView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
            TextView btnPlan = rofferView.findViewById(R.id.button);
            btnPlan.setText("R Offer");
            btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 6));
            FormUtils.applyClickEffect(btnPlan);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            buttonGrid.addView(rofferView, params);
        }
        if(serviceParameters.getHas_bill().equals("1")) {
            View billView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_2, null);
            TextView btnPlan = billView.findViewById(R.id.button);
            // For the service whose id equals ACTION_CODE_4 the bill button uses the customer info
            // label; every other service uses view bill.
            if(serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_4.toString())) {
                btnPlan.setText(R.string.customer_info);
            } else {
                btnPlan.setText(R.string.view_bill);
            }
            btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 7));
            FormUtils.applyClickEffect(btnPlan);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            buttonGrid.addView(billView, params);
        }

        // DRAW REMAINING BUTTONS
        if(!serviceParameters.getServices().equals("")) {
            try {
                JSONObject obj = new JSONObject(serviceParameters.getServices());
                if(obj.has("heavyRefresh")) {
                    if(obj.getString("heavyRefresh").equals("1")) {
                        View heavyRefreshView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view, null);
                        TextView btnPlan = heavyRefreshView.findViewById(R.id.button);
                        btnPlan.setText(R.string.heavy_refresh);
                        btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 0));
                        FormUtils.applyClickEffect(btnPlan);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        buttonGrid.addView(heavyRefreshView, params);
                    }
                }
                if(obj.has("mobileToDTHID")) {
                    if(obj.getString("mobileToDTHID").equals("1")) {
                        View mobileToDTHIDView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_1, null);
                        TextView btnPlan = mobileToDTHIDView.findViewById(R.id.button);
                        btnPlan.setText(R.string.mobile_number_to_dth_id);
                        btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 1));
                        FormUtils.applyClickEffect(btnPlan);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        buttonGrid.addView(mobileToDTHIDView, params);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The plan sheet button needs a value that is neither empty nor "null"; the details reply
        // supplies "" when plan_sheet is absent.
        if(!serviceParameters.getPlan_sheet().equals("") && !serviceParameters.getPlan_sheet().equals("null")) {
            View planSheetView = LayoutInflater.from(Service.this).inflate(R.layout.service_button_view_3, null);
            TextView btnPlan = planSheetView.findViewById(R.id.button);
            btnPlan.setText(R.string.plan_sheet);
            btnPlan.setOnClickListener(new ServiceClickListener(Service.this, 2));
            FormUtils.applyClickEffect(btnPlan);

            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
            params.width = 0;
            buttonGrid.addView(planSheetView, params);
        }

        // The grid stays hidden, as set in onCreate and fetchOperator, when no button qualified.
        if(buttonGrid.getChildCount() > 0) {
            buttonGrid.setVisibility(View.VISIBLE);
        }

        // Restores values cached before the rebuild: each cached parameter fills the first new row
        // with the same backendName, so values carry over even if the new operator orders its
        // parameters differently. One try surrounds the whole loop, so a bad cached value stops
        // all the restores after it.
        try {
            for (int i = 0; i < cachedParameters.size(); i++) {
                ServiceParametersDetails cachedParameter = cachedParameters.get(i);
                ArrayList<ServiceParametersDetails> paramsList = serviceParameters.getParamsList();
                for (int j = 0; j < paramsList.size(); j++) {
                    ServiceParametersDetails parameter = paramsList.get(j);
                    if (cachedParameter.getBackendName().equals(parameter.getBackendName())) {
                        View layout = parametersLayout.getChildAt(j);
                        EditText txtParameter = layout.findViewById(R.id.txtParameter);
                        // The watcher is detached while a number is written back so that restoring
                        // does not trigger it, and it is attached again only when the new
                        // parameter asks for operator_check.
                        if (parameter.getBackendName().equals("number")) {
                            txtParameter.removeTextChangedListener(numberWatcher);
                        }
                        String value = cachedParameter.getValue();
                        // Select values are cached as JSON {"key": id, "value": label}. For
                        // example {"key":"5","value":"North"} puts 5 in the hidden ID view and
                        // North in the visible field.
                        if (parameter.getField().equals("select")) {
                            TextView tvParameteID = layout.findViewById(R.id.tvParameterID);
                            JSONObject object = new JSONObject(value);
                            String key = object.getString("key");
                            tvParameteID.setText(key);
                            value = object.getString("value");
                        }
                        txtParameter.setText(value);
                        if (parameter.getBackendName().equals("number")) {
                            if (parameter.getOperator_check().equals("1")) {
                                txtParameter.addTextChangedListener(numberWatcher);
                            }
                        }
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // AUTO POPULATE NUMBER AND AMOUNT FOR SPECIFIC PLAN
        Intent intent = getIntent();
        if(intent.hasExtra("Number") && intent.hasExtra("Amount")) {
            String number = intent.getStringExtra("Number");
            String amount = intent.getStringExtra("Amount");

            try {
                // GET NUMBER POSITION
                int numberPosition = indexOfExtraParameter("3");
                if(numberPosition > -1) {
                    View layout = parametersLayout.getChildAt(numberPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameteID = layout.findViewById(R.id.tvParameterID);
                    tvParameteID.setText(number);
                    txtParameter.setText(number);
                    txtParameter.setEnabled(false);
                }

                int amountPosition = indexOfBackendName("amount");
                if(amountPosition > -1) {
                    View layout = parametersLayout.getChildAt(amountPosition);
                    EditText txtAmount = layout.findViewById(R.id.txtParameter);
                    txtAmount.setText(amount);
                    layout.setVisibility(View.VISIBLE);
                    txtAmount.setEnabled(false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // REQUEST LOCATION PERMISSION IF REQUIRED
        if(needsLocation) {
            requestLocationPermission();
        }
    }

    /**
     * Returns false at the first failure, after showing a toast or setting the field error and
     * focus; otherwise returns true. An operator id of "" or "0" fails first. Required rows are
     * then checked by index, hidden ones included. The isProceed flag only matters for the amount
     * row: when false, amount is never checked.
     */
    public final Boolean validateInputs(Boolean isProceed) {
        if(FormUtils.isTextEqual(operatorIdView, "") || FormUtils.isTextEqual(operatorIdView, "0")) {
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
            return false;
        }

        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for(int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parameter = parameters.get(i);
            if(parameter.getRequired().equals("1")) {
                View layout = parametersLayout.getChildAt(i);

                // "0" counts as not selected because the circle reset paths in onStatus write "0"
                // into the ID view.
                if(parameter.getField().equals("select")) {
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    if(FormUtils.isTextEqual(tvParameterID, "") || FormUtils.isTextEqual(tvParameterID, "0")) {
                        AppUtils.showToast(Service.this, "Please select " + parameter.getParamName() + ".");
                        return false;
                    }
                } else if(parameter.getField().equals("date")) {
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    if(FormUtils.isInputEqual(txtParameter, "")) {
                        AppUtils.showToast(Service.this, "Please enter " + parameter.getParamName() + ".");
                        return false;
                    }
                } else {
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    // Text that does not parse counts as 0.0, so "abc", "0" and "-5" all fail when
                    // proceeding while "0.5" passes.
                    if(parameter.getBackendName().equals("amount")) {
                        Double d = 0.0;
                        try {
                            d = Double.parseDouble(txtParameter.getText().toString().trim());
                        } catch (Exception e) {
                            // NOT DOUBLE
                        }
                        if(isProceed && d.compareTo(0.0) <= 0) {
                            txtParameter.setError("Please enter " + parameter.getParamName() + ".");
                            txtParameter.requestFocus();
                            return false;
                        }
                    } else {
                        if (FormUtils.isInputEqual(txtParameter, "")) {
                            txtParameter.setError("Please enter " + parameter.getParamName() + ".");
                            txtParameter.requestFocus();
                            return false;
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Validates, then opens ServiceConfirm with request code 2001; its result is handled in the
     * 2001 branch of onActivityResult. Any exception is printed and no screen opens.
     */
    public void onProceedRechargeClick(View view) {
        if(!validateInputs(true)) {
            return;
        }
        try {
            Intent intent = new Intent(Service.this, ServiceConfirm.class);
            intent.putExtra("service_status", serviceStatus);
            intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
            intent.putExtra("operator_name", operatorNameView.getText().toString().trim());
            // The operator image is looked up in the operators list by the current operator id and
            // sent as PNG bytes.
            byte[] byteArray = AppUtils.bitmapToPngBytes(AppUtils.getOperatorImage(operatorIdView.getText().toString(), operators));
            intent.putExtra("operator_image", byteArray);

            // SAVE PARAMETER VALUES
            saveParameterValues();
            intent.putExtra("service_parameters", serviceParameters);

            // The plan text is only sent for services with plans or R offers, and only when
            // planView holds text, which the 5477 result sets.
            if(serviceParameters.getHas_plan().equals("1") || serviceParameters.getHas_roffer().equals("1")) {
                String plan = planView.getText().toString().trim();
                if(!plan.equals("")) {
                    intent.putExtra("plan", plan);
                }
            }
            startActivityForResult(intent, 2001);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches ask for fine location with request code 101, whose answer is handled in
     * onRequestPermissionsResult. When the permission is already held, updates start at once.
     */
    public final void requestLocationPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            }
        } else {
            // Permission has already been granted
            startLocationUpdates();
        }
    }

    /**
     * Hands ModeRequest the ADD_MONEY URL, an empty parameter map and code 18.
     */
    public void onAddMoneyClick(View view) {
        new ModeRequest(Service.this, this, ApiUrls.ADD_MONEY, new HashMap<String, String>(), this,
                true, 18).l();
    }

    /**
     * Dispatches each successful reply on requestState; error replies are dropped without any
     * message. Operator lists, operator details, circle lookups, bill fetches and DTH packages
     * each have a branch.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError) {
            if(requestState.compareTo(requestOperators) == 0) {
                // A reply of "1" is shown as a no-package message instead of being parsed as a
                // list.
                if(response.equals("1")) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    // The list is replaced, not appended to; a parse error keeps the operators
                    // read so far. Each operator starts its own ImageTask.
                    operators = new ArrayList<Operator>();
                    try {
                        JSONArray jArray = new JSONArray(response);
                        for (int i = 0; i < jArray.length(); i++) {
                            JSONObject jsonObject = jArray.getJSONObject(i);
                            String operatorId = jsonObject.getString("operator_id");
                            String operatorName = jsonObject.getString("operator_name");
                            String operatorIcon = jsonObject.getString("icon");
                            Operator operator = new Operator(operatorId, operatorName, operatorIcon, null);
                            operators.add(operator);

                            // LOAD OPERATOR IMAGE
                            new ImageTask(Service.this).execute(new Operator[]{operator});
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // AUTO SELECT OPERATOR
                Intent intent = getIntent();
                if(intent.hasExtra("OperatorID") && intent.hasExtra("OperatorName")) {
                    String operatorID = intent.getStringExtra("OperatorID");
                    String operatorName = intent.getStringExtra("OperatorName");
                    operatorIdView.setText(operatorID);
                    operatorNameView.setText(operatorName);
                    fetchOperator();
                }
            } else if(requestState.compareTo(requestDetails) == 0) {
                // Missing required keys throw and abort the whole branch, so no form is built.
                // Keys read through has() fall back to "" when absent.
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String operatorID = jsonObject.getString("operator_id");
                    String operatorName = jsonObject.getString("operator_name");
                    String operatorCode = jsonObject.getString("operator_code");
                    String serviceID = jsonObject.getString("service_id");
                    String icon = jsonObject.getString("icon");
                    String hasPlan = jsonObject.getString("has_plan");
                    String hasRoffer = jsonObject.getString("has_roffer");
                    String hasPromo = jsonObject.getString("has_promo");
                    String hasBill = jsonObject.getString("has_bill");
                    String status = jsonObject.getString("status");
                    String parameters = jsonObject.getString("parameters");
                    String services = jsonObject.getString("services");
                    String amountEditable = jsonObject.getString("amount_editable");
                    String planSheet = jsonObject.has("plan_sheet") ? jsonObject.getString("plan_sheet") : "";
                    String operatorRemark = jsonObject.has("operator_remark") ? jsonObject.getString("operator_remark") : "";
                    String amountRemark = jsonObject.has("amount_remark") ? jsonObject.getString("amount_remark") : "";
                    String numberRemark = jsonObject.has("number_remark") ? jsonObject.getString("number_remark") : "";
                    String customerCareNumber = jsonObject.has("customer_care") ? jsonObject.getString("customer_care") : "";
                    String charges = jsonObject.has("charges") ? jsonObject.getString("charges") : "";

                    ArrayList<ServiceParametersDetails> paramsList = new ArrayList<>();
                    // parameters is itself a JSON array string. Absent maxlength, is_number,
                    // extra_parameter and operator_check default to "0", the others to "".
                    JSONArray jArray = new JSONArray(parameters);
                    for(int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        String paramName = obj.getString("paramName");
                        String backendName = obj.getString("backendName");
                        String field = obj.getString("field");
                        String required = obj.getString("required");
                        String maxLength = obj.has("maxlength") ? obj.getString("maxlength") : "0";
                        String isNumber = obj.has("is_number") ? obj.getString("is_number") : "0";
                        String extraParameter = obj.has("extra_parameter") ? obj.getString("extra_parameter") : "0";
                        String operatorCheck = obj.has("operator_check") ? obj.getString("operator_check") : "0";
                        String billFetch = obj.has("bill_fetch") ? obj.getString("bill_fetch") : "";
                        String billPay = obj.has("bill_pay") ? obj.getString("bill_pay") : "";
                        String capital = obj.has("capital") ? obj.getString("capital") : "";
                        String data = obj.has("data") ? obj.getString("data") : "";
                        ServiceParametersDetails params = new ServiceParametersDetails(paramName, backendName, field, required, maxLength, isNumber, extraParameter, operatorCheck, billFetch, billPay, capital, data);
                        paramsList.add(params);
                    }

                    serviceParameters = new ServiceParameters(operatorID, operatorName, operatorCode, serviceID, icon, hasPlan, hasRoffer, hasPromo, hasBill, status, paramsList, services, amountEditable, planSheet, operatorRemark, amountRemark, numberRemark, customerCareNumber, "", "", charges);
                    // A bill service with a fixed amount keeps the proceed button hidden; the
                    // requestBill branch below also opens ServiceConfirm.
                    if(hasBill.equals("1") && serviceParameters.getAmount_editable().equals("0")) {
                        proceedButton.setVisibility(View.GONE);
                    } else {
                        proceedButton.setVisibility(View.VISIBLE);
                    }

                    // buildForm must follow the assignment above because it reads the new
                    // serviceParameters.
                    buildForm();
                    if(!serviceParameters.getOperator_remark().equals("") && !serviceParameters.getOperator_remark().equals("null")) {
                        operatorRemarkView.setText(serviceParameters.getOperator_remark());
                        operatorRemarkView.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if(requestState.compareTo(requestCircles) == 0) {
                // Both the ERROR_CODE_29 reply and "1" clear the circle row (extra_parameter "1")
                // to ID "0" and empty text, which validateInputs then treats as not selected.
                if(response.equals(ErrorCodes.ERROR_CODE_29.toString())) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.record_not_found));
                    try {
                        int circlePosition = indexOfExtraParameter("1");
                        if(circlePosition > -1) {
                            View layout = parametersLayout.getChildAt(circlePosition);
                            EditText txtParameter = layout.findViewById(R.id.txtParameter);
                            TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if(response.equals("1")) {
                    AppUtils.showToast(Service.this, getResources().getString(R.string.unable_to_fetch_operator));
                    try {
                        int circlePosition = indexOfExtraParameter("1");
                        if(circlePosition > -1) {
                            View layout = parametersLayout.getChildAt(circlePosition);
                            EditText txtParameter = layout.findViewById(R.id.txtParameter);
                            TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                            tvParameterID.setText("0");
                            txtParameter.setText("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // A successful lookup fills the operator and the circle row, then caches every
                    // row before fetchOperator wipes the form. buildForm restores the cached
                    // values by backendName once the new details arrive, so the number typed and
                    // the circle survive the operator change.
                    try {
                        JSONObject obj = new JSONObject(response);

                        String operatorId = obj.getString("operator_id");
                        String operatorName = obj.getString("operator_name");
                        String circleId = obj.getString("circle_id");
                        String circleName = obj.getString("circle_name");

                        operatorIdView.setText(operatorId);
                        operatorNameView.setText(operatorName);

                        // AUTO SELECT CIRCLE IN CIRCLE FIELD
                        try {
                            int circlePosition = indexOfExtraParameter("1");
                            if(circlePosition > -1) {
                                View layout = parametersLayout.getChildAt(circlePosition);
                                EditText txtParameter = layout.findViewById(R.id.txtParameter);
                                TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                                tvParameterID.setText(circleId);
                                txtParameter.setText(circleName);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // CACHE PARAMETER VALUES
                        cacheParameterValues();

                        // AUTO SELECT OPERATOR
                        fetchOperator();
                    } catch (JSONException e) {
                        e.printStackTrace();

                        try {
                            int circlePosition = indexOfExtraParameter("1");
                            if(circlePosition > -1) {
                                View layout = parametersLayout.getChildAt(circlePosition);
                                EditText txtParameter = layout.findViewById(R.id.txtParameter);
                                TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                                tvParameterID.setText("0");
                                txtParameter.setText("");
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            } else if(requestState.compareTo(requestBill) == 0) {
                // Status "1" opens ServiceConfirm with the same extras as onProceedRechargeClick
                // plus the bill object as a JSON string under "bill". Any other status shows the
                // server message.
                try {
                    JSONObject obj = new JSONObject(response);
                    if(obj.getString("status").equals("1")) {
                        JSONObject jsonObject = obj.getJSONObject("bill");

                        // Open confirmation page with the fetched bill
                        Intent intent = new Intent(Service.this, ServiceConfirm.class);
                        intent.putExtra("service_status", serviceStatus);
                        intent.putExtra("operator_id", operatorIdView.getText().toString().trim());
                        intent.putExtra("operator_name", operatorNameView.getText().toString().trim());
                        Bitmap image = AppUtils.getOperatorImage(operatorIdView.getText().toString(), operators);
                        byte[] imgByte = AppUtils.bitmapToPngBytes(image);
                        intent.putExtra("operator_image", imgByte);
                        intent.putExtra("service_parameters", serviceParameters);
                        if(serviceParameters.getHas_plan().equals("1") || serviceParameters.getHas_roffer().equals("1")) {
                            String selectedPlan = planView.getText().toString().trim();
                            if(!selectedPlan.equals("")) {
                                intent.putExtra("plan", selectedPlan);
                            }
                        }
                        intent.putExtra("bill", jsonObject.toString());
                        startActivityForResult(intent, 2001);
                    } else {
                        String message = obj.getString("message");
                        AppUtils.showToast(Service.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }  else if (requestState.compareTo(requestDthPackages) == 0) {
                // The list is replaced before parsing, so a parse error leaves only the packages
                // read so far; nothing is opened here.
                dthPackages = new ArrayList<DTHBoxPackage>();

                try {
                    JSONArray jArray = new JSONArray(response);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        String packageName = obj.getString("package_name");
                        String amount = obj.getString("amount");
                        String description = obj.getString("description");
                        String packageKey = obj.getString("package_key");

                        DTHBoxPackage dthbp = new DTHBoxPackage(packageName, description, amount, packageKey);
                        dthPackages.add(dthbp);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Asks for CALL_PHONE with request code 6479 when it is not held; the call itself is placed by
     * callCustomerCare, here or after the grant.
     */
    public void onCustomerCareClick(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Permission is not granted
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        6479);
            } else {
                // No explanation needed; request the permission
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        6479);
            }
        } else {
            callCustomerCare();
        }
    }

    /**
     * Each branch needs RESULT_OK and non-null data; a cancelled screen changes nothing. Request
     * codes 2001, 1654 and 1001 are started by this class. Most branches find their target row
     * with indexOfBackendName or indexOfExtraParameter and write both the hidden ID view and the
     * visible text.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 9876 && resultCode == RESULT_OK && data != null) {
            String operatorID = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            // An operator picked here goes straight to fetchOperator without caching, so buildForm
            // restores from whatever cachedParameters already holds.
            operatorIdView.setText(operatorID);
            operatorNameView.setText(operatorName);
            fetchOperator();
        } else if(requestCode == 1654 && resultCode == RESULT_OK && data != null) {
            String circleID = data.getStringExtra("CircleID");
            String circleName = data.getStringExtra("CircleName");

            try {
                // GET CIRCLE POSITION
                int circlePosition = indexOfExtraParameter("1");
                if(circlePosition > -1) {
                    View layout = parametersLayout.getChildAt(circlePosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(circleID);
                    txtParameter.setText(circleName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 5477 && resultCode == RESULT_OK && data != null) {
            // The plan description is shown only when the form has an amount row.
            String amount = data.getStringExtra("Amount");
            String description = data.getStringExtra("Description");

            try {
                // GET AMOUNT POSITION
                int amountPosition = indexOfBackendName("amount");
                if(amountPosition > -1) {
                    View layout = parametersLayout.getChildAt(amountPosition);
                    EditText txtAmount = layout.findViewById(R.id.txtParameter);
                    txtAmount.setText(amount);
                    planView.setText(description);
                    planView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 2001 && resultCode == RESULT_OK && data != null) {
            String response = data.getStringExtra("Response");
            String txnAmount = data.getStringExtra("Amount");

            // Only the ERROR_CODE_30 response shows the submitted dialog; any other response does
            // nothing here. The title depends on serviceStatus type "1", "2" or anything else.
            if(response.equals(ErrorCodes.ERROR_CODE_30.toString())) {
                int res;
                if(serviceStatus.getType().equals("1")) {
                    res = R.string.recharge_request_submitted;
                } else if(serviceStatus.getType().equals("2")) {
                    res = R.string.bill_payment_request_submitted;
                } else {
                    res = R.string.payment_request_submitted;
                }
                String title = getResources().getString(res);
                try {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);

                    View dialogLayout = LayoutInflater.from(this).inflate(R.layout.dialog_view, null);
                    TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
                    ImageView ivOperator = dialogLayout.findViewById(R.id.ivOperator);
                    TextView tvNumber = dialogLayout.findViewById(R.id.tvNumber);
                    TextView tvOperatorCircle = dialogLayout.findViewById(R.id.tvOperatorCircle);
                    TextView tvAmount = dialogLayout.findViewById(R.id.tvAmount);

                    Button btnOK = dialogLayout.findViewById(R.id.btnOk);

                    tvTitle.setText(title);
                    Bitmap image = AppUtils.getOperatorImage(operatorIdView.getText().toString(), operators);
                    ivOperator.setImageBitmap(image);

                    // Lists every visible non-amount value saved by saveParameterValues, one per
                    // line, with select values unpacked from their JSON. Example: number 12345 and
                    // circle {"key":"5","value":"North"} give "12345\nNorth".
                    ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
                    String number = "";
                    for(int i = 0; i < parameters.size(); i++) {
                        ServiceParametersDetails parameter = parameters.get(i);
                        if(!parameter.getBackendName().equals("amount") && !parameter.getField().equals("hidden")) {
                            if(!number.equals("")) {
                                number += "\n";
                            }
                            if(parameter.getField().equals("select")) {
                                JSONObject object = new JSONObject(parameter.getValue());
                                number += object.getString("value");
                            } else {
                                number += parameter.getValue();
                            }
                        }
                    }
                    tvNumber.setText(number);

                    tvOperatorCircle.setText(operatorNameView.getText().toString().trim());
                    tvAmount.setText(getResources().getString(R.string.rupee) + txnAmount);

                    builder.setView(dialogLayout);
                    AlertDialog alert = builder.create();
                    alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    alert.show();

                    // The listener is attached after show, with code 0; the 2003 dialog uses code
                    // 1.
                    btnOK.setOnClickListener(new DialogDismissListener2(Service.this, alert, 0));
                    FormUtils.applyClickEffect(btnOK);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else if(requestCode == 9999 && resultCode == RESULT_OK && data != null) {
            // The unit ID fills both the ID view and the text of the row whose extra_parameter is
            // "2".
            String unitID = data.getStringExtra("UnitID");
            try {
                // GET UNIT ID POSITION
                int unitIDPosition = indexOfExtraParameter("2");
                if(unitIDPosition > -1) {
                    View layout = parametersLayout.getChildAt(unitIDPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(unitID);
                    txtParameter.setText(unitID);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 6666 && resultCode == RESULT_OK && data != null) {
            // Same order as the circle lookup reply: write the operator and number, cache every
            // row, then reload details so buildForm can restore the number.
            String operatorId = data.getStringExtra("OperatorID");
            String operatorName = data.getStringExtra("OperatorName");
            String customerNumber = data.getStringExtra("CustomerNumber");
            operatorIdView.setText(operatorId);
            operatorNameView.setText(operatorName);
            try {
                // GET NUMBER POSITION
                int numberPosition = indexOfBackendName("number");
                if(numberPosition > -1) {
                    View layout = parametersLayout.getChildAt(numberPosition);
                    EditText txtNumber = layout.findViewById(R.id.txtParameter);
                    txtNumber.setText(customerNumber);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // CACHE PARAMETER VALUES
            cacheParameterValues();

            // AUTO SELECT OPERATOR
            fetchOperator();
        } else if(requestCode == 1001 && resultCode == RESULT_OK && data != null) {
            // The picker was opened with Phone.CONTENT_TYPE, so the returned URI is a phone data
            // row and its NUMBER column can be read directly.
            Uri contactUri = data.getData();

            Cursor cursor = getContentResolver().query(contactUri, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                // stripSeparators drops spaces and dashes. Only numbers whose length is not 10
                // lose a country prefix: "+91 98765-43210" becomes "+919876543210" and then
                // "9876543210", while a 10-digit number starting with 91 is kept as it is.
                phoneNumber = PhoneNumberUtils.stripSeparators(phoneNumber);
                if(phoneNumber.length() != 10) {
                    if(phoneNumber.startsWith("+91")) {
                        phoneNumber = phoneNumber.substring(3);
                    } else if(phoneNumber.startsWith("91")) {
                        phoneNumber = phoneNumber.substring(2);
                    }
                }
                // Does nothing when the form has no row with backendName "number".
                int numberPosition = indexOfBackendName("number");
                EditText txtNumber = null;
                if(numberPosition > -1) {
                    View layout = parametersLayout.getChildAt(numberPosition);
                    txtNumber = layout.findViewById(R.id.txtParameter);
                }
                if(txtNumber != null) {
                    txtNumber.setText(phoneNumber);
                }
            }
        } else if(requestCode == 2002 && resultCode == RESULT_OK && data != null) {
            try {
                String status = data.getStringExtra("status");
                String txnId = data.getStringExtra("txn_id");
                String opRef = data.getStringExtra("op_ref");
                String message = data.getStringExtra("message");
                String amount = data.getStringExtra("amount");

                // Joins the saved value of every parameter whose backendName is "number"; usually
                // there is one.
                ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
                String number = "";
                for(int i = 0; i < parameters.size(); i++) {
                    ServiceParametersDetails parameter = parameters.get(i);
                    if(parameter.getBackendName().equals("number")) {
                        String value = parameter.getValue();
                        number += value;
                    }
                }

                // Opens RechargeResponse with the result details and finishes, so Back does not
                // return to this form.
                Intent intent2 = new Intent(Service.this, RechargeResponse.class);
                intent2.putExtra("status", status);
                intent2.putExtra("txn_id", txnId);
                intent2.putExtra("op_ref", opRef);
                intent2.putExtra("message", message);
                String operatorImage = AppUtils.getOperatorImageName(operatorIdView.getText().toString().trim(), operators);
                intent2.putExtra("operator_image", operatorImage);
                intent2.putExtra("operator", operatorNameView.getText().toString().trim());
                intent2.putExtra("number", number);
                intent2.putExtra("amount", amount);
                intent2.putExtra("service_image", serviceStatus.getImage());
                intent2.putExtra("service", serviceStatus.getService_name());
                startActivity(intent2);
                finish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 1111 && resultCode == RESULT_OK && data != null) {
            // The plan row (extra_parameter "6") gets the plan id as ID and the plan code as text.
            // The remark reads "<duration label>: <duration> [<days> <days label>]" using string
            // resources. The amount row is made visible with the plan amount.
            OTTPlan plan = (OTTPlan) data.getSerializableExtra("Plan");
            try {
                // GET PLAN ID POSITION
                int planIDPosition = indexOfExtraParameter("6");
                if(planIDPosition > -1) {
                    View layout = parametersLayout.getChildAt(planIDPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    TextView tvRemark = layout.findViewById(R.id.tvParameterRemark);
                    tvParameterID.setText(plan.getPlan_id());
                    txtParameter.setText(plan.getPlanCode());
                    tvRemark.setText(getResources().getString(R.string.duration) + ": " + plan.getDuration() + " [" + plan.getDuration_in_days() + " " + getResources().getString(R.string.days) + "]");
                    tvRemark.setVisibility(View.VISIBLE);
                }

                // GET AMOUNT POSITION
                int amountPosition = indexOfBackendName("amount");
                if(amountPosition > -1) {
                    View layout = parametersLayout.getChildAt(amountPosition);
                    EditText txtAmount = layout.findViewById(R.id.txtParameter);
                    txtAmount.setText(plan.getAmount());
                    layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if(requestCode == 8888 && resultCode == RESULT_OK && data != null) {
            // Fills the number row (extra_parameter "3") and the amount like the launch-intent
            // prefill, but leaves both fields editable.
            String billNumber = data.getStringExtra("Number");
            String amount = data.getStringExtra("Amount");

            try {
                // GET NUMBER POSITION
                int numberPosition = indexOfExtraParameter("3");
                if(numberPosition > -1) {
                    View layout = parametersLayout.getChildAt(numberPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(billNumber);
                    txtParameter.setText(billNumber);
                }

                // GET AMOUNT PARAMETER POSITION
                int amountPosition = indexOfBackendName("amount");
                if(amountPosition > -1) {
                    View layout = parametersLayout.getChildAt(amountPosition);
                    EditText txtAmount = layout.findViewById(R.id.txtParameter);
                    txtAmount.setText(amount);
                    layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if(requestCode == 7777 && resultCode == RESULT_OK && data != null) {
            // The box row (extra_parameter "4") shows Name in both views, while BoxID is only sent
            // in the package request below.
            String boxId = data.getStringExtra("BoxID");
            String name = data.getStringExtra("Name");

            try {
                // GET BOX ID POSITION
                int boxIdPosition = indexOfExtraParameter("4");
                if(boxIdPosition > -1) {
                    View layout = parametersLayout.getChildAt(boxIdPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    tvParameterID.setText(name);
                    txtParameter.setText(name);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // requestState must change before the request is sent so onStatus parses the reply as
            // a DTH package list.
            requestState = requestDthPackages;
            HashMap<String, String> params = new HashMap<>();
            params.put("box_id", AppUtils.encrypt(boxId));

            ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.DTH_BOX_PACKAGES, params, this, true);
            task.b();
        } else if(requestCode == 5555 && resultCode == RESULT_OK && data != null) {
            // The package row (extra_parameter "5") shows the package name, and its remark reads
            // "Key: <key>" followed by the description on a new line; the amount row gets the
            // package amount.
            String packageName = data.getStringExtra("Name");
            String amount = data.getStringExtra("Amount");
            String key = data.getStringExtra("Key");
            String description = data.getStringExtra("Description");

            try {
                // GET PACKAGE KEY POSITION
                int packageKeyPosition = indexOfExtraParameter("5");
                if(packageKeyPosition > -1) {
                    View layout = parametersLayout.getChildAt(packageKeyPosition);
                    EditText txtParameter = layout.findViewById(R.id.txtParameter);
                    TextView tvParameterID = layout.findViewById(R.id.tvParameterID);
                    TextView tvParameterRemark = layout.findViewById(R.id.tvParameterRemark);
                    tvParameterID.setText(packageName);
                    txtParameter.setText(packageName);
                    tvParameterRemark.setText("Key: " + key + "\n" + description);
                    tvParameterRemark.setVisibility(View.VISIBLE);
                }

                // GET AMOUNT PARAMETER POSITION
                int amountPosition = indexOfBackendName("amount");
                if(amountPosition > -1) {
                    View layout = parametersLayout.getChildAt(amountPosition);
                    EditText txtAmount = layout.findViewById(R.id.txtParameter);
                    txtAmount.setText(amount);
                    layout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 2003 && resultCode == RESULT_OK && data != null) {
            // An empty Response string shows nothing. If the JSON does not parse, status stays "0"
            // and the message stays empty, and the dialog is still shown.
            String transactionData = data.getStringExtra("Response");
            if(!transactionData.equals("")) {
                String status = "0";
                String dialogResponse = "";
                try {
                    JSONObject jObject = new JSONObject(transactionData);
                    status = jObject.getString("status");
                    dialogResponse = jObject.getString("message");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                AlertDialog.Builder builder = new AlertDialog.Builder(Service.this);
                builder.setCancelable(false);
                View dialogLayout = LayoutInflater.from(Service.this).inflate(R.layout.popup_view, null);

                TextView tvTitle = dialogLayout.findViewById(R.id.tvTitle);
                ImageView ivImage = dialogLayout.findViewById(R.id.ivImage);
                TextView tvMessage = dialogLayout.findViewById(R.id.tvMessage);
                Button btnOK = dialogLayout.findViewById(R.id.btnOk);

                String title;
                // ERROR_CODE_64 gives the green success look, ERROR_CODE_65 the red failure look,
                // and any other status the yellow pending look.
                if(status.equals(ErrorCodes.ERROR_CODE_64.toString())) {
                    tvTitle.setTextColor(getResources().getColor(R.color.green));
                    ivImage.setImageResource(R.drawable.ic_baseline_check_circle_green_24);
                    ivImage.setColorFilter(getResources().getColor(R.color.green));
                    title = "RECHARGE SUCCESS";
                } else if(status.equals(ErrorCodes.ERROR_CODE_65.toString())) {
                    tvTitle.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                    ivImage.setImageResource(R.drawable.ic_baseline_error_24);
                    ivImage.setColorFilter(getResources().getColor(android.R.color.holo_red_dark));
                    title = "RECHARGE FAILED";
                } else {
                    tvTitle.setTextColor(getResources().getColor(R.color.yellow));
                    ivImage.setImageResource(R.drawable.ic_baseline_access_time_yellow_24);
                    ivImage.setColorFilter(getResources().getColor(R.color.yellow));
                    title = "RECHARGE PENDING";
                }
                tvTitle.setText(title);
                tvMessage.setText(dialogResponse);

                builder.setView(dialogLayout);
                AlertDialog alert = builder.create();
                alert.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                alert.show();

                // Play the sound that matches the result
                RingtoneManager.getRingtone(this, AppUtils.getRechargeStatusImageUri(this, title)).play();

                btnOK.setOnClickListener(new DialogDismissListener2(Service.this, alert, 1));
            }
        }
    }

    /**
     * Binds the views, hides every section that waits for data, then starts two requests: the
     * operator list for this service and a request through ApiResponseHandler with code 6. The
     * launch intent must carry ServiceStatus, because serviceStatus is read below without a null
     * check.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        operatorIdView = findViewById(R.id.tvOperatorID);
        operatorNameView = findViewById(R.id.txtOperator);
        walletBalanceLayout = findViewById(R.id.walletBalanceLayout);
        proceedButton = findViewById(R.id.btnProceed);
        walletBalanceView = findViewById(R.id.tvWalletBalance);
        parametersLayout = findViewById(R.id.parametersLayout);
        buttonGrid = findViewById(R.id.glButton);
        planView = findViewById(R.id.tvPlan);
        operatorView = findViewById(R.id.tvOperator);
        recentTransactionsLayout = findViewById(R.id.recentTransactionsLayout);
        recentRechargeLayout = findViewById(R.id.recent_recharge_layout);
        operatorRemarkView = findViewById(R.id.tvOperatorRemark);
        addMoneyView = findViewById(R.id.btnAddMoney);
        customerCareLayout = findViewById(R.id.customerCareLayout);
        customerCareView = findViewById(R.id.tvCustomerCare);

        // The operator label is marked required, matching the operator check at the start of
        // validateInputs.
        AppUtils.markFieldRequired(operatorView);

        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);
        recentTransactionsLayout.setVisibility(View.GONE);
        customerCareLayout.setVisibility(View.GONE);

        // Setting the flags this way replaces any other paint flags on the view with the underline
        // flag alone.
        customerCareView.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

        Intent intent = getIntent();
        if(intent.hasExtra("ServiceStatus")) {
            serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        // FETCH OPERATORS
        requestState = requestOperators;
        HashMap<String, String> params = new HashMap<>();
        params.put("service_id", AppUtils.encrypt(serviceStatus.getService_id()));

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.OPERATORS, params, this, true);
        task.b();

        // Tapping the operator field goes to ServiceClickListener with code 3.
        operatorNameView.setOnClickListener(new ServiceClickListener(Service.this, 3));
        FormUtils.applyClickEffect(proceedButton, customerCareView);

        HashMap<String, String> params2 = new HashMap<>();
        params2.put("service_type", AppUtils.encrypt(serviceStatus.getService_id()));
        ApiResponseHandler handler = new ApiResponseHandler(this, this, this, params2, 6);
        handler.sendRequest();
    }

    /**
     * Runs onBackPressed first, then returns whatever the superclass reports.
     */
    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Dials the trimmed text of customerCareView through ACTION_CALL, which needs CALL_PHONE; both
     * callers run it only once that permission is held. Failures are only printed.
     */
    public final void callCustomerCare() {
        try {
            Intent callIntent = new Intent(Intent.ACTION_CALL);
            callIntent.setData(Uri.parse("tel:" + customerCareView.getText().toString().trim()));
            startActivity(callIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the request codes used by requestLocationPermission (101) and
     * onCustomerCareClick (6479), and on 6571, whose grant opens the contact picker. Denied phone
     * and contact permissions only show a toast.
     */
    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // If location is denied, the dialog cannot be cancelled by back or outside taps; its
            // cancel button closes the screen.
            case 101: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startLocationUpdates();
                } else {
                    // Permission denied
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setCancelable(false);
                    builder.setTitle(R.string.please_enable_location);
                    builder.setMessage(R.string.location_is_required_for_this_transaction);
                    // The neutral button passes this activity and code 12 to a0_2.
                    builder.setNeutralButton(R.string.enable_location, new a0_2(this, 12));
                    builder.setNegativeButton(android.R.string.cancel, (dialogInterface, which) -> finish());
                    Dialog dialog = builder.create();
                    try {
                        dialog.show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            }
            case 6479: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    callCustomerCare();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            }
            case 6571: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openContactPicker();
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.permission_denied));
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * One shared instance, code 19, built when the field initializers run; buildForm attaches it
     * to operator-check rows and detaches it while restoring a number.
     */
    public final TextChangeHandler numberWatcher = new TextChangeHandler(this, 19);

    /**
     * Values kept across a form rebuild; cacheParameterValues fills it and the end of buildForm
     * reads it, matching by backendName.
     */
    public ArrayList<ServiceParametersDetails> cachedParameters = new ArrayList<>();

    /**
     * Sends the received list to SelectCircle under CircleList; the choice returns through request
     * code 1654.
     */
    @Override
    public final void onCirclesLoaded(ArrayList circles) {
        Intent intent = new Intent(Service.this, SelectCircle.class);
        intent.putExtra("CircleList", circles);
        startActivityForResult(intent, 1654);
    }

    /**
     * The String parameters latitude and longitude shadow the Double fields of the same name
     * inside this method.
     */
    @Override
    public final void onServerResponse(Boolean isSuccess, String transaction, Boolean isError, String errorMessage,
                   Boolean isNotEligible, Boolean isAadharNotLinked, Boolean isUpdateKyc,
                   Boolean isKycNotCompleted, Boolean isRefusedService, Boolean isLockedCustomer,
                   Boolean isPanLinked, Boolean isTokenExpired, Boolean isAccountBlocked,
                   Boolean isChangeFingerprint, Boolean isActiveFingerprint, Boolean isNewDeviceDetected,
                   Boolean isBalanceLow, Boolean isChangeLoginPassword, Boolean isIncorrectFingerprint,
                   Boolean isRetryAgain, Boolean isOpenFinger, Boolean isMaxDevicesReached, Boolean isMerchantUrl,
                   Boolean isFailed, Boolean isTransactionPin, Boolean isChangeTransactionPin, Boolean isPartial,
                   Boolean isSetPin, Boolean isPinBlocked, Boolean isRequestBlocked, String latitude, String longitude,
                   Boolean isFetchOperator, Boolean isSetDefaultPin, Boolean isChangePinCode, Boolean noAction, Boolean noDeviceId,
                   Boolean isTransactionFailed, Boolean isSessionExpired, Boolean isNoResponse, Boolean isLastAttempt) {
        // Forwards every flag to AddMoneyChooser.j except isPanLinked, isPartial and isRequestBlocked.
        AddMoneyChooser.j(Service.this, isSuccess, transaction, isError, errorMessage, isNotEligible, isAadharNotLinked, isUpdateKyc, isKycNotCompleted, isRefusedService, isLockedCustomer, isTokenExpired, isAccountBlocked, isChangeFingerprint, isActiveFingerprint, isNewDeviceDetected, isBalanceLow, isChangeLoginPassword, isIncorrectFingerprint, isRetryAgain, isOpenFinger, isMaxDevicesReached, isMerchantUrl, isFailed, isTransactionPin, isChangeTransactionPin, isSetPin, isPinBlocked, latitude, longitude, isFetchOperator, isSetDefaultPin, isChangePinCode, noAction, noDeviceId, isTransactionFailed, isSessionExpired, isNoResponse, isLastAttempt);
    }

    /**
     * Redraws the recent list from scratch with a divider between rows, so three items give five
     * children. Each item is cast to HashMap<String, String>, unchecked. Tapping a row goes to
     * ActionClickListener with code 13, the status and the recharge id.
     */
    @Override
    public final void onItemsReceived(ArrayList responseList) {
        // RECENT RECHARGES
        recentRechargeLayout.removeAllViews();
        for(int p = 0; p < responseList.size(); p++) {
            if(p > 0) {
                View div = LayoutInflater.from(this).inflate(R.layout.divider, null);
                recentRechargeLayout.addView(div);
            }

            View resultView = LayoutInflater.from(this).inflate(R.layout.recent_recharge_view, null);

            ImageView ivOperator = resultView.findViewById(R.id.ivOperator);
            TextView tvNumber = resultView.findViewById(R.id.tvNumber);
            TextView tvAmount = resultView.findViewById(R.id.tvRechargeAmount);
            TextView tvDate = resultView.findViewById(R.id.tvRechargeDate);
            TextView tvStatus = resultView.findViewById(R.id.tvStatus);

            HashMap<String, String> item = (HashMap<String, String>) responseList.get(p);
            String rechargeID = item.get("recharge_id");
            String operatorID = item.get("operator_id");
            String operatorImage = item.get("operator_image");

            AppUtils.loadImage(this, ivOperator, ApiUrls.IMAGE_BASE_URL + operatorImage);

            tvNumber.setText(item.get("number"));
            tvAmount.setText(item.get("amount"));
            tvDate.setText(item.get("date"));

            String txnStatus = item.get("status");
            // FiveCodes ONE to FIVE map to success, failed, pending, refund and request; any other
            // status keeps the layout's default text and color.
            if(txnStatus.equals(FiveCodes.ONE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
            } else if(txnStatus.equals(FiveCodes.TWO.toString())) {
                tvStatus.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            } else if(txnStatus.equals(FiveCodes.THREE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
            } else if(txnStatus.equals(FiveCodes.FOUR.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.blue));
                tvStatus.setText(R.string.refund);
            } else if(txnStatus.equals(FiveCodes.FIVE.toString())) {
                tvStatus.setTextColor(getResources().getColor(R.color.gray));
                tvStatus.setText(R.string.request);
            }

            resultView.setOnClickListener(new ActionClickListener(Service.this, 13, txnStatus, rechargeID));
            FormUtils.applyClickEffect(resultView);

            recentRechargeLayout.addView(resultView);
        }
        // Only shows the section; an empty list does not hide it again.
        if(recentRechargeLayout.getChildCount() > 0) {
            recentTransactionsLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only isSuccess is read: it shows or hides the add money button.
     */
    @Override
    public final void onFlagsChanged(Boolean showAddMoney, Boolean isBank, Boolean isUpdateKyc, Boolean isFailed, Boolean isPartial, Boolean isBlocked, Boolean isSuccess) {
        addMoneyView.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
    }

    /**
     * The balance text is shown as received.
     */
    @Override
    public final void onPairResult(String balance, String error) {
        walletBalanceView.setText(balance);
    }

    /**
     * Clears the form and hides every section before asking for the operator's details. buildForm
     * only appends rows, so without removeAllViews the old rows would shift every index. The reply
     * is handled by the requestDetails branch of onStatus.
     */
    public final void fetchOperator() {
        buttonGrid.setVisibility(View.GONE);
        walletBalanceLayout.setVisibility(View.GONE);
        proceedButton.setVisibility(View.GONE);
        planView.setVisibility(View.GONE);
        parametersLayout.removeAllViews();
        buttonGrid.removeAllViews();
        planView.setText("");

        requestState = requestDetails;
        HashMap<String, String> params = new HashMap<>();
        params.put("operator_id", AppUtils.encrypt(operatorIdView.getText().toString().trim()));

        ApiRequestTask task = new ApiRequestTask(this, this, ApiUrls.OPERATOR_DETAILS, params, this, true);
        task.b();
    }

    /**
     * Sends a new request with code 5 on every resume, including the first after onCreate.
     */
    @Override
    public final void onResume() {
        super.onResume();

        new ApiResponseHandler(this, this, this, false, 5).sendRequest();
    }

    /**
     * Uses request code 1001; when no app can pick a contact, it shows a toast instead of
     * crashing.
     */
    public final void openContactPicker() {
        Intent contactPickerIntent = new Intent(Intent.ACTION_PICK);
        contactPickerIntent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
        try {
            startActivityForResult(contactPickerIntent, 1001);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
            AppUtils.showToast(Service.this, getResources().getString(R.string.no_application_found_to_perform_this_action));
        }
    }

    /**
     * Writes each row's current text into its parameter by index: select rows as JSON {"key": ID
     * text, "value": shown text}, all others as trimmed text. Example: ID "5" and text "North"
     * give {"key":"5","value":"North"}. A single try surrounds the loop, so the first failing row
     * stops the rest.
     */
    public final void saveParameterValues() {
        // STORE PARAMETER VALUES
        try {
            ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParametersDetails parameter = parameters.get(i);
                View layout = parametersLayout.getChildAt(i);
                EditText txtParameter = layout.findViewById(R.id.txtParameter);
                String value;
                if (parameter.getField().equals("select")) {
                    TextView tvParameteID = layout.findViewById(R.id.tvParameterID);
                    JSONObject object = new JSONObject();
                    object.put("key", tvParameteID.getText().toString().trim());
                    object.put("value", txtParameter.getText().toString().trim());
                    value = object.toString();
                } else {
                    value = txtParameter.getText().toString().trim();
                }

                // SET VALUES
                parameter.setValue(value);

                parameters.set(i, parameter);
                // Runs once per row with the same list; the list passed in is the one obtained at
                // the start of the loop.
                serviceParameters.setParamsList(parameters);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Encodes each row in the same way as saveParameterValues, then keeps the list obtained from
     * getParamsList as cachedParameters. fetchOperator then replaces serviceParameters with a new
     * object, so the cached list keeps describing the old form for buildForm to restore from.
     */
    public final void cacheParameterValues() {
        // CACHE PARAMETER VALUES
        try {
            ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
            for (int i = 0; i < parameters.size(); i++) {
                ServiceParametersDetails parameter = parameters.get(i);
                View layout = parametersLayout.getChildAt(i);
                EditText txtParameter = layout.findViewById(R.id.txtParameter);
                String value;
                if (parameter.getField().equals("select")) {
                    TextView tvParameteID = layout.findViewById(R.id.tvParameterID);
                    JSONObject object = new JSONObject();
                    object.put("key", tvParameteID.getText().toString().trim());
                    object.put("value", txtParameter.getText().toString().trim());
                    value = object.toString();
                } else {
                    value = txtParameter.getText().toString().trim();
                }

                // SET VALUES
                parameter.setValue(value);

                parameters.set(i, parameter);
            }
            cachedParameters = parameters;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the index of the first parameter with this backendName, or -1; thanks to the row
     * alignment the index also picks the row in parametersLayout.
     */
    public final int indexOfBackendName(String backendName) {
        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for(int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parameter = parameters.get(i);
            if(parameter.getBackendName().equals(backendName)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first index whose extra_parameter equals ep, or -1. The values used here: "1"
     * circle, "2" unit ID, "3" number, "4" box, "5" package, "6" plan.
     */
    public final int indexOfExtraParameter(String ep) {
        ArrayList<ServiceParametersDetails> parameters = serviceParameters.getParamsList();
        for(int i = 0; i < parameters.size(); i++) {
            ServiceParametersDetails parameter = parameters.get(i);
            if(parameter.getExtra_parameter().equals(ep)) {
                return i;
            }
        }
        return -1;
    }

    public final void startLocationUpdates() {
        LocationRequest locationRequest;
        // Removing the previous callback first keeps repeated calls, from each permission grant or
        // rebuild, from stacking listeners.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        locationClient = LocationServices.getFusedLocationProviderClient(this);

        SettingsClient settingsClient = LocationServices.getSettingsClient(this);
        locationCallback = new LocationCallbackHandler(this, 10);

        // Asks for high accuracy at a 10 second interval, accepting updates as often as every 5
        // seconds.
        locationRequest = new LocationRequest();
        locationRequest.setInterval(10000);
        locationRequest.setFastestInterval(5000);
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder();
        builder.addLocationRequest(locationRequest);
        LocationSettingsRequest locationSettingsRequest = builder.build();

        // Checks the device location settings against this request. On success DialogTitle is
        // given the request and code 22; on failure GpsResolveListener gets the activity.
        settingsClient
                .checkLocationSettings(locationSettingsRequest)
                .addOnSuccessListener(this, new DialogTitle(this, locationRequest, 22))
                .addOnFailureListener(this, new GpsResolveListener(this));
    }

    @Override
    protected void onDestroy() {
        // Stops location callbacks before the activity is torn down, so they do not outlive it.
        if (locationClient != null && locationCallback != null) {
            locationClient.removeLocationUpdates(locationCallback);
        }
        super.onDestroy();
    }
}
