/*
 * Click listener for the Service screen in which the action number picks one of eight branches:
 * open HeavyRefresh, MobileToDTHID, PlanSheet or SelectOperator, show a date picker for the first
 * date parameter, validate and open MobilePlansActivity or PlansActivity, or by default validate
 * and send an encrypted bill-fetch request. Every branch works on the Service's shared state:
 * serviceStatus, serviceParameters with its parameter list, operatorIdView and parametersLayout.
 * Indices found in the parameter list are used directly as child indices of parametersLayout, so
 * those children must be in the same order as the parameters.
 */
package app.listadapters;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.home.HeavyRefresh;
import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.Service;
import com.fennotro.rechargedrive.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

import app.submit.FormUtils;

public final class ServiceClickListener implements View.OnClickListener {
    /**
     * 0 to 6 have their own cases; any other value runs the bill-fetch default.
     */
    public final int action;
    public final Service service;

    @Override
    public final void onClick(View view) {
        int action = this.action;
        Service service = this.service;
        switch (action) {
            case 0: {
                Intent intent2;
                intent2 = new Intent(service, HeavyRefresh.class);
                String serviceId = service.serviceStatus.getService_id();
                intent2.putExtra("service_id", serviceId);
                service.startActivity(intent2);
                return;
            }
            case 1: {
                Intent intent1 = new Intent(service, MobileToDTHID.class);
                String serviceId = service.serviceStatus.getService_id();
                intent1.putExtra("service_id", serviceId);
                // MobileToDTHID's result returns to Service with request code 6666.
                int i = 6666;
                service.startActivityForResult(intent1, i);
                return;
            }
            case 2: {
                Intent intent = new Intent(service, PlanSheet.class);
                String sheet = service.serviceParameters.getPlan_sheet();
                intent.putExtra("PlanImage", sheet);
                service.startActivity(intent);
                return;
            }
            case 3: {
                int NONE = Service.NO_REQUEST;
                // Runs before the operator screen starts; the operator list is passed as a
                // Serializable extra under OperatorList, so its elements must serialize, and the
                // result returns with code 9876.
                service.cacheParameterValues();
                Intent intent = new Intent(service, SelectOperator.class);
                ArrayList arrayList = service.operators;
                intent.putExtra("OperatorList", arrayList);
                int i = 9876;
                service.startActivityForResult(intent, i);
                return;
            }
            case 4: {
                EditText editText = null;
                ArrayList<ServiceParametersDetails> localParams = service.serviceParameters.getParamsList();
                // index of the first date parameter, -1 if there is none
                int dateIndex = -1;
                for (int i = 0; i < localParams.size(); ++i) {
                    String fld = localParams.get(i).getField();
                    if (fld.equals("date")) {
                        dateIndex = i;
                        break;
                    }
                }

                // With no date parameter, or no txtParameter in its row, the click does nothing.
                if (dateIndex > -1) {
                    View sv = service.parametersLayout.getChildAt(dateIndex);
                    editText = (EditText) sv.findViewById(R.id.txtParameter);
                }

                if (editText != null) {
                    Calendar instance = Calendar.getInstance();
                    // As in the profile date picker, empty text opens the picker on today,
                    // otherwise the dd/MM/yyyy text is parsed; Calendar fields 1, 2 and 5 are
                    // year, zero-based month and day.
                    boolean isEmpty = FormUtils.editTextEquals(editText, "");
                    if (!isEmpty) {
                        Date time;
                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yyyy");
                        try {
                            time = simpleDateFormat.parse(editText.getText().toString().trim());
                        } catch (ParseException exception) {
                            time = FormUtils.rethrow(exception);
                        }
                        instance.setTime(time);
                    }
                    int year = instance.get(1);
                    int month = instance.get(2);
                    int day = instance.get(5);
                    // The picked date is handed to a DateSetListener built on this parameter's
                    // EditText.
                    DateSetListener dateSetListener = new DateSetListener(editText);
                    DatePickerDialog datePickerDialog = new DatePickerDialog(service, dateSetListener, year, month, day);
                    FormUtils.showDatePicker(datePickerDialog.getDatePicker(), datePickerDialog);
                }

                return;
            }
            case 5: {
                int NONE = Service.NO_REQUEST;
                int i = service.indexOfBackendName("number");
                EditText editText = null;
                // indexOfBackendName gives -1 when no parameter has backend name number; the
                // branch then does nothing.
                if (i > -1) {
                    View view2 = service.parametersLayout.getChildAt(i);
                    editText = (EditText) view2.findViewById(R.id.txtParameter);
                }

                if (editText != null) {
                    int circleIndex = service.indexOfExtraParameter("1");
                    String circleId;
                    // When indexOfExtraParameter finds a row, the circle id is the trimmed text of
                    // its tvParameterID; otherwise the literal "25" is used.
                    if (circleIndex > -1) {
                        View view3 = service.parametersLayout.getChildAt(circleIndex);
                        TextView tvParameterID = view3.findViewById(R.id.tvParameterID);
                        EditText txtParameter = view3.findViewById(R.id.txtParameter);
                        circleId = FormUtils.trimmedText(tvParameterID);
                    } else {
                        circleId = "25";
                    }

                    int messageId = R.string.please_select_operator;
                    Resources resources;
                    // An operator id that is empty or "0" counts as no operator and leads to the
                    // please_select_operator toast at the end of the branch.
                    if (!FormUtils.textViewEquals(service.operatorIdView, "")
                            && !FormUtils.textViewEquals(service.operatorIdView, "0")) {
                        String serviceId1 = String.valueOf(RequestCodes.ACTION_CODE_1);
                        // An empty number stops here with an error on the field: for the
                        // ACTION_CODE_1 service it is please_enter_mobile_number, for any other
                        // service the field's own hint.
                        if (FormUtils.editTextEquals(editText, "")) {
                            String error;
                            if (!service.serviceParameters.getService_id().equals(serviceId1)) {
                                error = editText.getHint().toString();
                            } else {
                                error = service.getResources().getString(R.string.please_enter_mobile_number);
                            }
                            editText.setError(error);
                            editText.requestFocus();
                            return;
                        }
                        // Only for the ACTION_CODE_1 service does the trimmed number need exactly
                        // 10 characters and pass AppUtils.isValidMobile.
                        if (service.serviceParameters.getService_id().equals(serviceId1)
                                && (editText.getText().toString().trim().length() != 10
                                || !AppUtils.isValidMobile(editText.getText().toString().trim()))) {
                            String error = service.getResources().getString(R.string.please_enter_valid_mobile_number);
                            editText.setError(error);
                            editText.requestFocus();
                            return;
                        }
                        // A circle id that is empty or "0" does not open the plans; messageId
                        // switches to please_select_circle and the toast below shows it.
                        if (!circleId.equals("") && !circleId.equals("0")) {
                            Intent intent = new Intent(service, MobilePlansActivity.class);
                            intent.putExtra("OperatorID", service.operatorIdView.getText().toString().trim());
                            intent.putExtra("CircleID", circleId);
                            intent.putExtra("MobileNumber", editText.getText().toString().trim());
                            int cl = 5477;
                            service.startActivityForResult(intent, cl);
                            return;
                        }
                        resources = service.getResources();
                        messageId = R.string.please_select_circle;
                    } else {
                        resources = service.getResources();
                    }
                    AppUtils.showToast(service, resources.getString(messageId));
                }
                return;
            }
            case 6: {
                int NONE = Service.NO_REQUEST;
                int i = service.indexOfBackendName("number");
                EditText editText = null;
                if (i > -1) {
                    View view2 = service.parametersLayout.getChildAt(i);
                    editText = (EditText) view2.findViewById(R.id.txtParameter);
                }

                // Unlike case 5, every service here needs a 10-character number that passes
                // isValidMobile; number problems are shown as a field error, while a missing
                // operator is shown as a toast.
                if (editText != null) {
                    if (!FormUtils.textViewEquals(service.operatorIdView, "")
                            && !FormUtils.textViewEquals(service.operatorIdView, "0")) {
                        Resources resources;
                        int messageId;
                        if (FormUtils.editTextEquals(editText, "")) {
                            resources = service.getResources();
                            messageId = R.string.please_enter_mobile_number;
                        } else {
                            if (editText.getText().toString().trim().length() == 10
                                    && AppUtils.isValidMobile(editText.getText().toString().trim())) {
                                Intent intent = new Intent(service, PlansActivity.class);
                                intent.putExtra("MobileNumber", editText.getText().toString().trim());
                                FormUtils.putTextExtra(service.operatorIdView, intent, "OperatorID");
                                // Uses the same request code 5477 as case 5, so the result handler
                                // cannot tell MobilePlansActivity and PlansActivity apart by code
                                // alone.
                                service.startActivityForResult(intent, 5477);
                                return;
                            }
                            resources = service.getResources();
                            messageId = R.string.please_enter_valid_mobile_number;
                        }
                        editText.setError(resources.getString(messageId));
                        editText.requestFocus();
                    } else {
                        String message = service.getResources().getString(R.string.please_select_operator);
                        AppUtils.showToast(service, message);
                    }
                }
                return;
            }
            default: {
                Boolean flag = Boolean.FALSE;
                int NONE = Service.NO_REQUEST;
                // Nothing is sent unless validateInputs passes; saveParameterValues then runs
                // before each parameter's getValue is read below.
                boolean check = service.validateInputs(flag);
                if (check) {
                    try {
                        service.saveParameterValues();
                        HashMap hashMap = new HashMap();
                        String id = service.serviceStatus.getService_id();
                        String encoded = AppUtils.encrypt(id);
                        // Every request value goes through AppUtils.encrypt; service_type comes
                        // from serviceStatus and operator_id from the trimmed operatorIdView text.
                        hashMap.put("service_type", encoded);
                        id = service.operatorIdView.getText().toString().trim();
                        encoded = AppUtils.encrypt(id);
                        hashMap.put("operator_id", encoded);

                        ArrayList<ServiceParametersDetails> localParams = service.serviceParameters.getParamsList();
                        for (int i = 0; i < localParams.size(); ++i) {
                            ServiceParametersDetails serviceParametersDetails = localParams.get(i);
                            // The amount parameter is skipped, and later parameters with the same
                            // backend name overwrite earlier entries in the map.
                            if (!serviceParametersDetails.getBackendName().equals("amount")) {
                                if (serviceParametersDetails.getField().equals("select")) {
                                    // A select value must be JSON with a key field, and only that
                                    // key is sent; anything else throws JSONException, which the
                                    // catch below prints, and no request is made.
                                    JSONObject object = new JSONObject(serviceParametersDetails.getValue());
                                    String bn = serviceParametersDetails.getBackendName();
                                    String key = object.getString("key");
                                    encoded = AppUtils.encrypt(key);
                                    hashMap.put(bn, encoded);
                                } else if (serviceParametersDetails.getField().equals("date")) {
                                    // A date value is passed with the parameter's getBill_fetch()
                                    // to okio.t_2.j, and the returned string is what gets
                                    // encrypted.
                                    String formattedDate = okio.t_2.j(serviceParametersDetails.getBill_fetch(),
                                            serviceParametersDetails.getValue());
                                    String bn = serviceParametersDetails.getBackendName();
                                    encoded = AppUtils.encrypt(formattedDate);
                                    hashMap.put(bn, encoded);
                                } else {
                                    String bn = serviceParametersDetails.getBackendName();
                                    encoded = AppUtils.encrypt(serviceParametersDetails.getValue());
                                    hashMap.put(bn, encoded);
                                }
                            }
                        }

                        // requestState is set to requestBill before the task is built, which
                        // records which request the Service has in flight.
                        service.requestState = service.requestBill;
                        ApiRequestTask apiRequestTask = new ApiRequestTask(service, service, ApiUrls.BILL_FETCH_URL, hashMap, service, Boolean.TRUE);
                        apiRequestTask.b();
                    }
                    catch (Exception exception3) {
                        // Any failure while building the map or the task, including encryption
                        // errors, is only printed, and no request is started.
                        exception3.printStackTrace();
                    }
                }
                return;
            }
        }
    }

    public ServiceClickListener(Service service, int i) {
        this.action = i;
        this.service = service;
    }
}
