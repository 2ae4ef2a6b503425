/*
 * Handles clicks on the MobilePrepaid screen, with type picking the action. Two actions open the
 * operator and circle pickers. Two more check the form and open a plans screen. The last opens the
 * plan sheet. The pickers and plans screens are started for a result, so their answers come back
 * through the activity's result callback under request codes 9876, 1654 and 5477, while the plan
 * sheet returns nothing.
 */
package app.listadapters;

import android.content.Intent;
import android.view.View;

import com.fennotro.data.AppUtils;
import com.fennotro.home.MobilePlansActivity;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.PlanSheet;
import com.fennotro.home.PlansActivity;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import app.submit.FormUtils;

public final class MobileClickListener implements View.OnClickListener {
    /**
     * Chooses the action: 0 picks an operator, 1 picks a circle, 2 and 3 open plan lists, and any
     * other value shows the plan sheet.
     */
    public final int type;
    public final MobilePrepaid target;

    @Override
    public final void onClick(View view) {
        switch (type) {
            case 0: {
                MobilePrepaid prepaid = target;
                Intent intent = new Intent(prepaid, (Class<?>) SelectOperator.class);
                intent.putExtra("OperatorList", prepaid.operatorList);
                // Request code 9876 marks the operator-pick result; the circle picker uses 1654
                // and both plan screens use 5477.
                prepaid.startActivityForResult(intent, 9876);
                break;
            }
            case 1: {
                MobilePrepaid prepaid = target;
                Intent intent = new Intent(prepaid, (Class<?>) SelectCircle.class);
                // The circle picker is given circleList under the key "CircleList".
                intent.putExtra("CircleList", prepaid.circleList);
                prepaid.startActivityForResult(intent, 1654);
                break;
            }
            case 2: {
                MobilePrepaid prepaid = target;
                // Checks run in order and stop at the first failure: empty number, then a trimmed
                // length other than 10 or a failed isValidMobile, then no operator, then no
                // circle. Example: "98765" has length 5, so the valid-number error is set on the
                // field and focus moves there.
                if (FormUtils.editTextEquals(prepaid.mobileNumberEdit, "")) {
                    prepaid.mobileNumberEdit.setError(prepaid.getResources().getString(R.string.please_enter_mobile_number));
                    prepaid.mobileNumberEdit.requestFocus();
                } else if (prepaid.mobileNumberEdit.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(prepaid.mobileNumberEdit.getText().toString().trim())) {
                    prepaid.mobileNumberEdit.setError(prepaid.getResources().getString(R.string.please_enter_valid_mobile_number));
                    prepaid.mobileNumberEdit.requestFocus();
                } else if (FormUtils.textEquals(prepaid.operatorIdView, "") || FormUtils.textEquals(prepaid.operatorIdView, "0")) {
                    AppUtils.showToast(prepaid, prepaid.getResources().getString(R.string.please_select_operator));
                } else if (FormUtils.textEquals(prepaid.circleIdView, "") || FormUtils.textEquals(prepaid.circleIdView, "0")) {
                    AppUtils.showToast(prepaid, prepaid.getResources().getString(R.string.please_select_circle));
                } else {
                    Intent intent = new Intent(prepaid, (Class<?>) MobilePlansActivity.class);
                    FormUtils.putTextExtra(prepaid.operatorIdView, intent, "OperatorID");
                    intent.putExtra("Operator", prepaid.operatorEdit.getText().toString().trim());
                    FormUtils.putTextExtra(prepaid.circleIdView, intent, "CircleID");
                    intent.putExtra("Circle", prepaid.circleEdit.getText().toString().trim());
                    // The operator image is found by operator id in operatorList and passed as PNG
                    // bytes, so the plans screen does not have to look it up again.
                    intent.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.getOperatorImage(prepaid.operatorIdView.getText().toString(), prepaid.operatorList)));
                    intent.putExtra("MobileNumber", prepaid.mobileNumberEdit.getText().toString().trim());
                    prepaid.startActivityForResult(intent, 5477);
                }
                break;
            }
            // Same checks as case 2 except the circle. It opens PlansActivity with no circle
            // extras, under the same request code 5477.
            case 3: {
                MobilePrepaid prepaid = target;
                if (FormUtils.editTextEquals(prepaid.mobileNumberEdit, "")) {
                    prepaid.mobileNumberEdit.setError(prepaid.getResources().getString(R.string.please_enter_mobile_number));
                    prepaid.mobileNumberEdit.requestFocus();
                } else if (prepaid.mobileNumberEdit.getText().toString().trim().length() != 10 || !AppUtils.isValidMobile(prepaid.mobileNumberEdit.getText().toString().trim())) {
                    prepaid.mobileNumberEdit.setError(prepaid.getResources().getString(R.string.please_enter_valid_mobile_number));
                    prepaid.mobileNumberEdit.requestFocus();
                } else if (FormUtils.textEquals(prepaid.operatorIdView, "") || FormUtils.textEquals(prepaid.operatorIdView, "0")) {
                    AppUtils.showToast(prepaid, prepaid.getResources().getString(R.string.please_select_operator));
                } else {
                    Intent intent = new Intent(prepaid, (Class<?>) PlansActivity.class);
                    intent.putExtra("MobileNumber", prepaid.mobileNumberEdit.getText().toString().trim());
                    FormUtils.putTextExtra(prepaid.operatorIdView, intent, "OperatorID");
                    intent.putExtra("Operator", prepaid.operatorEdit.getText().toString().trim());
                    intent.putExtra("OperatorImage", AppUtils.bitmapToPngBytes(AppUtils.getOperatorImage(prepaid.operatorIdView.getText().toString(), prepaid.operatorList)));
                    prepaid.startActivityForResult(intent, 5477);
                }
                break;
            }
            // Any type other than 0 to 3 lands here. Only an operator is needed, and PlanSheet is
            // started with the plan sheet URL and no result expected.
            default: {
                MobilePrepaid prepaid = target;
                if (FormUtils.textEquals(prepaid.operatorIdView, "") || FormUtils.textEquals(prepaid.operatorIdView, "0")) {
                    AppUtils.showToast(prepaid, prepaid.getResources().getString(R.string.please_select_operator));
                } else {
                    Intent intent = new Intent(prepaid, (Class<?>) PlanSheet.class);
                    intent.putExtra("PlanImage", prepaid.planSheetUrl);
                    prepaid.startActivity(intent);
                }
            }
        }
    }
    public MobileClickListener(MobilePrepaid mobilePrepaid, int i) {
        this.type = i;
        this.target = mobilePrepaid;
    }
}
