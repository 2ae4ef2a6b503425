/*
 * Collects a wrong-recharge report for a DTH operator: onCreate starts an operator-list request,
 * onStatus fills the grid with the returned operators, and onSubmitClick checks the form before
 * sending the chosen operator and the three text fields. Both requests pass this activity as their
 * callback, so onStatus uses the shared state field, set just before each request, to tell an
 * operator-list reply from a submit reply. When the launching intent carries both the operator_id
 * and number extras, the number field is filled in and locked, and the operator id is handed to
 * the grid adapter.
 */
package com.fennotro.home;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import app.format.FormHelpers;
import app.listadapters.OperatorSelectAdapter;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.Operator;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;


import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DTHWrongRecharge extends AppCompatActivity implements StatusCallback {

    public GridView operatorGrid;
    public EditText wrongNumberInput;
    public EditText rightNumberInput;
    public EditText descriptionInput;
    public Button submitButton;

    /**
     * Holds which request was started last, and onStatus compares it against the two constants
     * below; while it is still 0, onStatus matches neither branch and ignores the reply.
     */
    public Integer state = 0;
    public final Integer STATE_LOAD_OPERATORS = 1;
    public final Integer STATE_SUBMIT = 2;

    @Override
    public final boolean onSupportNavigateUp() {
        // Up in the action bar acts like Back, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dthwrong_recharge);
        getSupportActionBar().setTitle(R.string.dth_wrong_recharge);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        operatorGrid = findViewById(R.id.gvOperators);
        wrongNumberInput = findViewById(R.id.txtWrongNumber);
        rightNumberInput = findViewById(R.id.txtRightNumber);
        descriptionInput = findViewById(R.id.txtDescription);
        submitButton = findViewById(R.id.btnSubmit);

        // Set before the request is built so that the reply is routed to the operator-list branch
        // of onStatus.
        state = STATE_LOAD_OPERATORS;
        HashMap<String, String> data = new HashMap<>();
        // The service id is a fixed request code, turned into a string and passed through
        // AppUtils.encrypt, unlike HeavyRefresh, which takes it from the intent.
        data.put("service_id", AppUtils.encrypt(String.valueOf(RequestCodes.ACTION_CODE_4)));
        new ApiRequestTask(this, this, ApiUrls.SERVICE_OPERATORS_URL, data, this, true).b();
        FormUtils.setupButton(submitButton);
    }

    public void onSubmitClick(View view) {
        Boolean isValid = true;

        OperatorSelectAdapter operatorSelectAdapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
        // The adapter is null until the operator reply has been handled, so a tap before then
        // counts as no selection (-1) and shows the select-operator toast.
        int selectedPos =
                operatorSelectAdapter != null ? operatorSelectAdapter.selectedPosition : -1;
        // Checks run in this order and stop at the first failure, so only one error is shown per
        // tap: operator, wrong number, right number, the two numbers being equal after trimming,
        // and then description.
        if (selectedPos < 0) {
            isValid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_operator));
        } else if (FormUtils.isEmpty(wrongNumberInput, "")) {
            isValid = false;
            wrongNumberInput.setError(getResources().getString(R.string.please_enter_wrong_number));
            wrongNumberInput.requestFocus();
        } else if (FormUtils.isEmpty(rightNumberInput, "")) {
            isValid = false;
            rightNumberInput.setError(getResources().getString(R.string.please_enter_right_number));
            rightNumberInput.requestFocus();
        } else if (FormHelpers.getTrimmedText(wrongNumberInput).equals(rightNumberInput.getText().toString().trim())) {
            isValid = false;
            rightNumberInput.setError(getResources().getString(R.string.incorrect_and_correct_number_cannot_be_same));
            rightNumberInput.requestFocus();
        } else if (FormUtils.isEmpty(descriptionInput, "")) {
            isValid = false;
            descriptionInput.setError(getResources().getString(R.string.please_enter_description));
            descriptionInput.requestFocus();
        }

        if (isValid) {
            operatorSelectAdapter = (OperatorSelectAdapter) operatorGrid.getAdapter();
            // Validation has already shown that the adapter is set and that selectedPosition is
            // not negative.
            Operator selectedOperator = (Operator) operatorSelectAdapter.getItem(operatorSelectAdapter.selectedPosition);
            HashMap<String, String> data = new HashMap<>();
            data.put("operator_id", AppUtils.encrypt(selectedOperator.getOperator_id()));
            // Each field goes into data under the server key given as the last argument.
            FormUtils.putEncodedText(wrongNumberInput, data, "incorrect_number");
            FormUtils.putEncodedText(rightNumberInput, data, "correct_number");
            FormUtils.putEncodedText(descriptionInput, data, "description");
            // Switching state before the request means the reply is read by the submit branch of
            // onStatus.
            state = STATE_SUBMIT;
            new ApiRequestTask(this, this, ApiUrls.WRONG_RECHARGE_SUBMIT_URL, data, this, true).b();
        }
    }

    @Override
    public final void onStatus(String flag, boolean isError) {
        // Error replies do nothing in this method, in either state.
        if (!isError) {
            if (state.compareTo(STATE_LOAD_OPERATORS) == 0) {
                // A bare "1" reply shows the package-not-assigned toast and leaves the grid
                // without an adapter, so every later submit stops at the operator check.
                if (flag.equals("1")) {
                    AppUtils.showToast(this, getResources().getString(R.string.package_not_assigned_please_contact_admin));
                } else {
                    ArrayList<Operator> operators = new ArrayList<>();
                    try {
                        // Any other reply is read as a JSON array of operators; a parse error
                        // keeps the operators read before it, and the grid is still built from
                        // them.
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

                    Intent intent = getIntent();
                    String selected_operator_id = "";
                    // Both extras must be present; with only one of them, nothing is preselected
                    // and the number field stays editable.
                    if (intent.hasExtra("operator_id") && intent.hasExtra("number")) {
                        selected_operator_id = intent.getStringExtra("operator_id");
                        String number = intent.getStringExtra("number");

                        wrongNumberInput.setText(number);
                        // Disabled so the prefilled number cannot be changed before submitting.
                        wrongNumberInput.setEnabled(false);
                    }

                    OperatorSelectAdapter operatorSelectAdapter =
                            new OperatorSelectAdapter(this, operators, selected_operator_id);
                    operatorGrid.setAdapter(operatorSelectAdapter);
                }
            } else if (state.compareTo(STATE_SUBMIT) == 0) {
                // A reply equal to ErrorCodes.ERROR_CODE_22 as text counts as success and closes
                // the screen; "3" and every other reply keep the screen open with a toast, so the
                // form can be sent again.
                if (flag.equals(ErrorCodes.ERROR_CODE_22.toString())) {
                    AppUtils.showToast(this, getResources().getString(R.string.submitted));
                    finish();
                } else if (flag.equals("3")) {
                    AppUtils.showToast(this, getResources().getString(R.string.recharge_of_incorrect_number_not_found));
                } else {
                    AppUtils.showToast(this, getResources().getString(R.string.failed_to_submit));
                }
            }
        }
    }

}
