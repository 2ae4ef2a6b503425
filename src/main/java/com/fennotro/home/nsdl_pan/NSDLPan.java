/*
 * Collects the details for a PAN application, checks them and, after a yes/no confirmation,
 * handles a JSON reply. onCreate binds the form fields and fills three drop-downs (PAN type,
 * salutation, gender) with OptionItem lists, each wired to its own OptionSelectListener.
 * onStartClick checks the fields in a fixed order and shows ConfirmDialog only when all of them
 * pass. onStatus turns a successful reply into a hidden HTML form, hands it to NSDLPanForm and
 * closes this screen.
 */
package com.fennotro.home.nsdl_pan;

import app.submit.FormUtils;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.ConfirmDialog;

import com.google.android.gms.internal.auth.a_2;
import com.google.android.material.textfield.TextInputEditText;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.listadapters.ActionHandler;

import options.OptionItem;
import options.OptionSelectListener;

import app.work.DialogMessage;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Implements StatusCallback so onStatus receives the reply as a JSON string with an error flag.
 */
public class NSDLPan extends AppCompatActivity implements StatusCallback {

    /**
     * Drop-down fields whose options are set in onCreate.
     */
    public AutoCompleteTextView panType, salutations, gender;
    public TextInputEditText firstName, middleName, lastName, email;
    public RadioButton physicalPanRadio;
    public TextView panTypeLabel, salutationsLabel, genderLabel;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nsdlpan);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        if (intent.hasExtra("ServiceStatus")) {
            ServiceStatus serviceStatus = (ServiceStatus) intent.getSerializableExtra("ServiceStatus");
            getSupportActionBar().setTitle(serviceStatus.getService_name());
        }

        panType = findViewById(R.id.txtPANType);
        salutations = findViewById(R.id.txtSalutations);
        firstName = findViewById(R.id.txtFirstName);
        middleName = findViewById(R.id.txtMiddleName);
        lastName = findViewById(R.id.txtLastName);
        gender = findViewById(R.id.txtGender);
        physicalPanRadio = findViewById(R.id.rbPhysicalPAN);
        RadioButton rbElectronicPAN = findViewById(R.id.rbElectronicPAN);
        email = findViewById(R.id.txtEmail);
        panTypeLabel = findViewById(R.id.tvPANType);
        salutationsLabel = findViewById(R.id.tvSalutations);
        genderLabel = findViewById(R.id.tvGender);

        // Each OptionItem pairs a code with a display string: NSDLPAN or NSDLCOR for PAN type, 1
        // to 3 for salutation, and M, F or T for gender.
        ArrayList<OptionItem> arrayList = new ArrayList<>();
        arrayList.add(new OptionItem("NSDLPAN", getResources().getString(R.string.new_pan)));
        arrayList.add(new OptionItem("NSDLCOR", getResources().getString(R.string.correction)));

        ArrayAdapter arrayAdapter = new ArrayAdapter<OptionItem>(this, R.layout.list_item, R.id.txt, arrayList);
        panType.setAdapter(arrayAdapter);
        // Each drop-down gets its own listener built from its own list, told apart by the last
        // argument: 0 for PAN type, 1 for salutation, 2 for gender.
        panType.setOnItemClickListener(new OptionSelectListener(this, arrayList, 0));

        ArrayList<OptionItem> salutationsList = new ArrayList<>();
        salutationsList.add(new OptionItem("1", getResources().getString(R.string.mr)));
        salutationsList.add(new OptionItem("2", getResources().getString(R.string.mrs)));
        salutationsList.add(new OptionItem("3", getResources().getString(R.string.miss)));

        ArrayAdapter salutationsArrayAdapter = new ArrayAdapter<OptionItem>(this, R.layout.list_item, R.id.txt, salutationsList);
        salutations.setAdapter(salutationsArrayAdapter);
        salutations.setOnItemClickListener(new OptionSelectListener(this, salutationsList, 1));

        ArrayList<OptionItem> genderList = new ArrayList<>();
        genderList.add(new OptionItem("M", getResources().getString(R.string.male)));
        genderList.add(new OptionItem("F", getResources().getString(R.string.female)));
        genderList.add(new OptionItem("T", getResources().getString(R.string.other)));

        ArrayAdapter genderArrayAdapter = new ArrayAdapter<OptionItem>(this, R.layout.list_item, R.id.txt, genderList);
        gender.setAdapter(genderArrayAdapter);
        gender.setOnItemClickListener(new OptionSelectListener(this, genderList, 2));

    }

    /**
     * Validation runs as one else-if chain, so only the first failing field gets an error or
     * toast. The order is PAN type, first name, last name, gender, email present, then email
     * format. Salutation, middle name and the PAN radio buttons are not checked here.
     */
    public void onStartClick(View view) {
        Boolean valid = true;
        if (a_2.s(panType, "")) {
            valid = false;
            AppUtils.showToast(this, getResources().getString(R.string.please_select_pan_type));
        } else {
            // For text fields the error is set on the field and focus moves there; for drop-downs
            // the error is shown as a toast instead.
            if (FormUtils.isEmpty(firstName, "")) {
                valid = false;
                firstName.setError(getResources().getString(R.string.please_enter_first_name));
                firstName.requestFocus();
            } else if (FormUtils.isEmpty(lastName, "")) {
                valid = false;
                lastName.setError(getResources().getString(R.string.please_enter_last_name));
                lastName.requestFocus();
            } else if (a_2.s(gender, "")) {
                valid = false;
                AppUtils.showToast(this, getResources().getString(R.string.please_select_gender));
            } else if (FormUtils.isEmpty(email, "")) {
                valid = false;
                email.setError(getResources().getString(R.string.please_enter_email));
                email.requestFocus();
            } else {
                if (!Patterns.EMAIL_ADDRESS.matcher(email.getText().toString().trim()).matches()) {
                    valid = false;
                    email.setError(getResources().getString(R.string.please_enter_valid_email_id));
                    email.requestFocus();
                }
            }
        }

        // The confirmation uses the action bar title, which is the service name when one was
        // passed in. Its yes and no buttons get their own handlers, and nothing is sent from this
        // method itself.
        if (valid) {
            DialogTitle title = new DialogTitle(27, getSupportActionBar().getTitle().toString(), TextAlignment.CENTER);
            DialogMessage message = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_proceed), TextAlignment.CENTER);
            DialogButton positiveButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_30, new MultiCallbackHandler(this, 7));
            DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new ActionHandler(this,1));
            new ConfirmDialog(this, title, message, false, positiveButton, negativeButton, -111, null).show();
        }
    }

    @Override
    public void onStatus(String status, boolean isError) {
        // Error replies are dropped. On status "1", data must hold both encdata and url; a missing
        // key throws, the exception is logged, and the screen stays open.
        if (!isError) {
            try {
                JSONObject jsonObject = new JSONObject(status);
                String st = jsonObject.getString("status");
                if (st.equals("1")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    String encData = data.getString("encdata");
                    String url = data.getString("url");

                    // Both values are HTML-escaped, so quotes or ampersands cannot break out of
                    // the attribute or textarea; e.g. & becomes &amp;. The form and its submit
                    // button are hidden.
                    String html = "<form method=\"post\" action=\"" + TextUtils.htmlEncode(url) + "\">\n" +
                            "  <textarea name=\"encdata\" style=\"display:none\">" + TextUtils.htmlEncode(encData) + "</textarea>\n" +
                            "  <input type=\"submit\" id=\"submit_button\" value=\"Submit\" style=\"display:none\">\n" +
                            "</form>";

                    // The form goes to NSDLPanForm as the htmldata extra and this screen is
                    // finished, so going back from the form does not return here.
                    Intent intent = new Intent(this, NSDLPanForm.class);
                    intent.putExtra("htmldata", html);
                    startActivity(intent);
                    finish();
                } else {
                    // Any other status shows the server's message and keeps what the user entered.
                    String message = jsonObject.getString("message");
                    AppUtils.showToast(this, message);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
