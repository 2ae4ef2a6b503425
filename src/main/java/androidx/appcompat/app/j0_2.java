/*
 * One click listener class serves three sources. Each constructor fills the same owner and a/b/c
 * slots with different objects, plus a type that selects the branch. The promocode constructor
 * fixes type 0; the plan and DTH constructors take the type from the caller, and any type other
 * than 0 or 1 takes the DTH branch. onClick casts the slots back to what the matching constructor
 * stored, so pairing a type with the wrong constructor throws ClassCastException.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.fragment.app.Fragment;

import app.listadapters.PromocodeAdapter;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Operator;
import com.fennotro.home.MobileToDTHID;
import com.fennotro.home.SelectPromocode;
import com.fennotro.home.Service;

import java.util.HashMap;

/**
 * Click listener of three lists. A promocode row asks the server whether the code applies to
 * this recharge (the adapter's onStatus returns it when it does). A mobile plan row (case 1)
 * returns the plan to the recharge screen. The proceed button of the DTH number dialog (case 2)
 * returns the operator and the chosen number.
 */
public final class j0_2 implements View.OnClickListener {

    public final int type;
    public final Object owner;
    /**
     * The meaning of these slots depends on type: id, code and description strings for 0, three
     * TextViews for 1, and dialog, radio group and operator otherwise.
     */
    public final Object a;
    public final Object b;
    public final Object c;

    /**
     * The type is always 0 here, whatever the caller intends.
     */
    public j0_2(PromocodeAdapter adapter, String promocodeId, String promocode, String description) {
        this.type = 0;
        this.owner = adapter;
        this.a = promocodeId;
        this.b = promocode;
        this.c = description;
    }

    public j0_2(RecordListAdapter adapter, TextView description, TextView validity, TextView amount, int type) {
        this.type = type;
        this.owner = adapter;
        this.a = description;
        this.b = validity;
        this.c = amount;
    }

    public j0_2(MobileToDTHID activity, AlertDialog dialog, RadioGroup radioGroup, Operator operator, int type) {
        this.type = type;
        this.owner = activity;
        this.a = dialog;
        this.b = radioGroup;
        this.c = operator;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 0: {
                PromocodeAdapter adapter = (PromocodeAdapter) owner;
                SelectPromocode activity = adapter.activity;
                // Kept on the adapter: its onStatus hands them back when the code applies.
                adapter.promocodeId = (String) a;
                adapter.promocodeCode = (String) b;
                adapter.description = (String) c;
                HashMap<String, String> params = new HashMap<>();
                params.put("promocode_id", AppUtils.encrypt((String) a));
                // A null amount or operator id on the promocode screen is sent as an encrypted
                // empty string; the service id is passed as it is.
                params.put("amount", AppUtils.encrypt(activity.rechargeAmount == null ? "" : activity.rechargeAmount));
                params.put("operator_id", AppUtils.encrypt(activity.operatorId == null ? "" : activity.operatorId));
                params.put("service_id", AppUtils.encrypt(activity.serviceId));
                // The screen supplies the context and activity, while the adapter receives the
                // reply.
                new ApiRequestTask(activity, activity, ApiUrls.CHECK_PROMOCODE_URL, params, adapter, true).b();
                break;
            }
            case 1: {
                RecordListAdapter adapter = (RecordListAdapter) owner;
                // The adapter's owner must be a Fragment; requireActivity throws if that fragment
                // is detached.
                Activity activity = ((Fragment) adapter.owner).requireActivity();
                Intent intent = new Intent(adapter.context, Service.class);
                // Description and validity are joined with a newline, so "1.5GB/day" and "28 days"
                // give "1.5GB/day\n28 days".
                intent.putExtra("Description", ((TextView) a).getText().toString().trim() + "\n" + ((TextView) b).getText().toString().trim());
                intent.putExtra("Amount", ((TextView) c).getText().toString().trim());
                // The intent is only delivered as the result to the screen that started this one
                // for a result; the Service class named in it is not launched.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            default: {
                MobileToDTHID activity = (MobileToDTHID) owner;
                ((AlertDialog) a).dismiss();
                RadioGroup radioGroup = (RadioGroup) b;
                // With nothing checked, getCheckedRadioButtonId gives -1, and findViewById returns
                // null for it, which the check below handles.
                RadioButton checked = radioGroup.findViewById(radioGroup.getCheckedRadioButtonId());
                if (checked == null) {
                    break;
                }
                Operator operator = (Operator) c;
                Intent intent = new Intent(activity, Service.class);
                intent.putExtra("OperatorID", operator.getOperator_id());
                intent.putExtra("OperatorName", operator.getOperator_name());
                // The number sent is the checked button's own text, so the buttons must show the
                // bare number.
                intent.putExtra("CustomerNumber", checked.getText().toString().trim());
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
        }
    }
}
