/*
 * Starts server lookups from MobilePrepaid text changes once an edit is complete. With type 0 it
 * watches the mobile number and asks the server for the operator. With any other type it watches
 * the operator id and fetches that operator's details. Each path stores a state on the activity
 * before sending, and the request goes out through ApiRequestTask with the activity passed as its
 * handler.
 */
package app.listadapters;

import android.text.Editable;
import android.text.TextWatcher;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.RequestCodes;
import com.fennotro.home.MobilePrepaid;

import app.format.FormHelpers;

import java.util.HashMap;

import app.submit.FormUtils;

public final class MobileTextWatcher implements TextWatcher {
    /**
     * 0 reacts to mobile-number edits; any other value reacts to operator-id changes.
     */
    public final int type;
    public final MobilePrepaid target;
    public MobileTextWatcher(MobilePrepaid mobilePrepaid, int i) {
        this.type = i;
        this.target = mobilePrepaid;
    }
    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
    }
    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    }
    @Override
    public final void afterTextChanged(Editable editable) {
        switch (type) {
            case 0: {
                MobilePrepaid prepaid = target;

                // Operator lookup only happens for the service whose id equals ACTION_CODE_1, and
                // only when operatorCheck is "1"; otherwise the edit does nothing.
                if (prepaid.serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_1.toString()) && prepaid.operatorCheck.equals("1")) {
                    String trimmedText = FormHelpers.getTrimmedText(prepaid.mobileNumberEdit);

                    // Nothing is sent until the trimmed number is non-empty and passes
                    // isValidMobile. After that, each further edit that leaves a valid number
                    // sends another request.
                    if (!(trimmedText.length() > 0 && AppUtils.isValidMobile(trimmedText))) return;

                    HashMap<String, String> params = new HashMap<String, String>();
                    FormUtils.putText(prepaid.mobileNumberEdit, params, "number");
                    params.put("service_type", AppUtils.encrypt(prepaid.serviceStatus.getService_id()));
                    // The state is set to STATE_DETAILS before the request is made.
                    prepaid.currentState = prepaid.STATE_DETAILS;
                    ApiRequestTask apiRequestTask = new ApiRequestTask(prepaid, prepaid, ApiUrls.CHECK_OPERATOR, params, prepaid, Boolean.TRUE);
                    apiRequestTask.b();
                }

                break;
            }
            default: {
                MobilePrepaid prepaid = target;
                // An id of "0" means no operator is chosen, so no lookup is made. An empty id is
                // not caught by this check and still sends a request.
                if (FormUtils.textEquals(prepaid.operatorIdView, "0")) {
                    return;
                }

                // The state is set to STATE_PARAMETERS before the operator-details request is
                // sent.
                prepaid.currentState = prepaid.STATE_PARAMETERS;
                HashMap<String, String> params = new HashMap<>();
                params.put("operator_id", AppUtils.encrypt(prepaid.operatorIdView.getText().toString().trim()));
                ApiRequestTask apiRequestTask = new ApiRequestTask(prepaid, prepaid, ApiUrls.OPERATOR_DETAILS, params, prepaid, Boolean.FALSE);
                apiRequestTask.b();
            }
        }
    }
}
