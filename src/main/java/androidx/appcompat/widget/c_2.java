/*
 * Routes clicks from list rows, service tiles and dialog buttons to their next step. The type code
 * picks a case and fixes which classes e and d must be; a mismatch fails with a ClassCastException
 * only when the view is clicked. Most cases cast e to a screen or adapter, put d into an Intent
 * extra and start another activity. Others dismiss a dialog, return a result, send an AEPS status
 * request or open a delete confirmation. Adapter cases reach their activity through the adapter's
 * owner or host field, and the two delete cases pass this listener itself on, so e and d must keep
 * their values for the whole click.
 */
package androidx.appcompat.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.q0_2;

import app.settlement.SettlementTypes;
import app.ui.adapter.MultiViewAdapter;

import com.fennotro.AllServices;
import com.fennotro.LoginActivity;
import com.fennotro.MultiActionListener;
import com.fennotro.RecordListAdapter;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.SelectUPIApp;
import com.fennotro.banking.MoneyTransferAEPS;
import com.fennotro.banking.aeps.AEPSTransactionHistory;
import com.fennotro.banking.aeps.AEPSTransactionHistoryDetails;
import com.fennotro.banking.aeps.SettlementTransfer;
import com.fennotro.banking.aeps.eko.EkoAEPSBeneficiaries;
import com.fennotro.banking.aeps.eko.EkoAEPSSettlement;
import com.fennotro.banking.aeps.eko.data.EkoAEPSBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.DMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.eko.EkoRecipients;
import com.fennotro.banking.dmt.eko.data.EkoRecipient;
import com.fennotro.banking.dmt.instant_pay.INSTPayBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTBeneficiaries;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistoryDetails;
import com.fennotro.banking.dmt.pay2new.data.Pay2NewDMTBeneficiary;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiTypeAdapter;
import com.fennotro.data.QRCollection;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.UPIApp;
import com.fennotro.ecommerce.CategoriesActivity;
import com.fennotro.ecommerce.CategoryActivity;
import com.fennotro.ecommerce.SubCategoryActivity;
import com.fennotro.ecommerce.data.Category;
import com.fennotro.ecommerce.data.SubCategory;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.QRCollectionReportDetails;

import app.ecommerce.ui.EcommerceFragment;

import dev.shreyaspatil.MaterialDialog.MaterialDialog;
import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import java.util.HashMap;

/**
 * Click listener shared by many rows and dialogs. The case picks what a click does; e is the
 * owner (screen, adapter or fragment) and d the object the click works on. MultiActionListener
 * reads both back for the beneficiary delete confirmations.
 */
public final class c_2 implements View.OnClickListener {

    /**
     * Whoever builds the listener must pass the code that matches the classes of e and d; the same
     * code is then used for every click on that view.
     */
    public final int type;
    public final Object e;
    /**
     * What d holds depends on the case: a TextView, Dialog, ServiceStatus, UPIApp, String id,
     * HashMap row, JSON String, beneficiary, bank or category object.
     */
    public final Object d;

    public c_2(int type, Object owner, Object target) {
        this.type = type;
        this.e = owner;
        this.d = target;
    }

    @Override
    public void onClick(View view) {
        // A code with no case reaches default and the click does nothing, so a wrong code gives no
        // visible error.
        switch (type) {
            case 3: {
                // The money transfer and AEPS tiles are shown only for active services, so both
                // open the banking screen.
                AllServices activity = (AllServices) e;
                // d is not read here; the new screen opens on top of AllServices.
                activity.startActivity(new Intent(activity, MoneyTransferAEPS.class));
                break;
            }
            case 6: {
                // Opens a WhatsApp chat with the support number shown; 91 is put in front.
                LoginActivity activity = (LoginActivity) e;
                // Trims the ends and removes every inner space, so the text " 98 765 43210 "
                // becomes "9876543210" before it joins the URL.
                String number = ((TextView) d).getText().toString().trim().replaceAll(" ", "");
                // Characters other than spaces are not removed, so a dash or plus sign in the
                // shown text ends up in the phone parameter.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send?phone=91" + number));
                // Any exception from starting the chooser is caught and only logged, so the login
                // screen stays open and nothing is shown to the user.
                try {
                    activity.startActivity(Intent.createChooser(intent, ""));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            }
            case 7: {
                // The payment result dialog closes the add money screen.
                ((Dialog) d).dismiss();
                ((AddMoney) e).finish();
                break;
            }
            // Both codes send the ServiceStatus row in d to the adapter's add money choice.
            case 8:
            case 9:
                ((RecordListAdapter) e).openAddMoneyOption((ServiceStatus) d);
                break;
            case 12: {
                RecordListAdapter adapter = (RecordListAdapter) e;
                // For this case the adapter's owner must be the SelectUPIApp screen.
                SelectUPIApp activity = (SelectUPIApp) adapter.owner;
                Intent intent = new Intent(activity, AddMoney.class);
                intent.putExtra("UPIApp", (UPIApp) d);
                // Boolean.TRUE.equals turns a null isDmt into false, so the extra is always a
                // plain true or false.
                intent.putExtra("isDMT", Boolean.TRUE.equals(activity.isDmt));
                activity.startActivity(intent);
                break;
            }
            // Both codes open the same settlement transfer screen with the RECHARGE type; e only
            // needs to be an Activity.
            case 13:
            case 14: {
                // The wallet tile of the settlement dialog.
                ((Dialog) d).dismiss();
                Activity activity = (Activity) e;
                Intent intent = new Intent(activity, SettlementTransfer.class);
                intent.putExtra("SettlementType", SettlementTypes.RECHARGE);
                activity.startActivity(intent);
                break;
            }
            case 15: {
                // Asks the server for the current state of a pending AEPS transaction. The reply
                // goes to the adapter, which shows it and reloads the list.
                RecordListAdapter adapter = (RecordListAdapter) e;
                HashMap<String, String> params = new HashMap<>();
                // d must be the transaction id as a String; it is sent through AppUtils.encrypt,
                // not as plain text.
                params.put("id", AppUtils.encrypt((String) d));
                // The history screen is passed as host and the adapter as the object that handles
                // the reply; b() starts the request.
                new ApiRequestTask(adapter.context, (AEPSTransactionHistory) adapter.owner, ApiUrls.AEPS_CHECK_STATUS_URL, params, adapter, true).b();
                break;
            }
            case 16: {
                RecordListAdapter adapter = (RecordListAdapter) e;
                AEPSTransactionHistory activity = (AEPSTransactionHistory) adapter.owner;
                Intent intent = new Intent(activity, AEPSTransactionHistoryDetails.class);
                // The whole row map goes into one extra. HashMap is Serializable, so the details
                // screen can read it back under the same key.
                intent.putExtra("Transaction", (HashMap<String, String>) d);
                activity.startActivity(intent);
                break;
            }
            case 17: {
                RecordListAdapter adapter = (RecordListAdapter) e;
                EkoAEPSBeneficiaries activity = (EkoAEPSBeneficiaries) adapter.owner;
                Intent intent = new Intent(activity, EkoAEPSSettlement.class);
                intent.putExtra("Beneficiary", (EkoAEPSBeneficiary) d);
                activity.startActivity(intent);
                break;
            }
            case 18: {
                // The picked bank goes back to the screen that opened the list (request 3333).
                RecordListAdapter adapter = (RecordListAdapter) e;
                Pay2NewSelectBank activity = (Pay2NewSelectBank) adapter.owner;
                Intent intent = new Intent();
                intent.putExtra("Bank", (InstantPayBank) d);
                // The opening screen reads the RESULT_OK code and the Bank extra, and finish()
                // hands control back to it.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
                break;
            }
            case 19: {
                RecordListAdapter adapter = (RecordListAdapter) e;
                DMTTransactionHistory activity = (DMTTransactionHistory) adapter.owner;
                Intent intent = new Intent(activity, DMTTransactionHistoryDetails.class);
                intent.putExtra("Transaction", (HashMap<String, String>) d);
                activity.startActivity(intent);
                break;
            }
            case 20: {
                RecordListAdapter adapter = (RecordListAdapter) e;
                EkoRecipients activity = (EkoRecipients) adapter.owner;
                Intent intent = new Intent(activity, EkoMoneyTransfer.class);
                intent.putExtra("Beneficiary", (EkoRecipient) d);
                // The number is read from the screen's field at click time, so an edit made after
                // the list loaded is what gets sent.
                intent.putExtra("MobileNumber", activity.mobileNumberView.getText().toString().trim());
                activity.startActivity(intent);
                break;
            }
            case 21: {
                // The account check result dialog; the list is fetched again afterwards.
                ((Dialog) d).dismiss();
                ((INSTPayBeneficiaries) e).requestRemitterDetails();
                break;
            }
            // Delete button of a beneficiary row: it only opens the confirmation;
            // MultiActionListener case 15 builds the request.
            case 22:
                confirmDelete((MultiViewAdapter) e, 15);
                break;
            case 23: {
                MultiViewAdapter adapter = (MultiViewAdapter) e;
                Pay2NewDMTBeneficiaries activity = (Pay2NewDMTBeneficiaries) adapter.host;
                Intent intent = new Intent(activity, Pay2NewDMT.class);
                intent.putExtra("Beneficiary", (Pay2NewDMTBeneficiary) d);
                intent.putExtra("MobileNumber", activity.mobileNumberView.getText().toString().trim());
                activity.startActivity(intent);
                break;
            }
            // Same confirmation, with MultiActionListener case 19 building the request for this
            // beneficiary list.
            case 24:
                confirmDelete((MultiViewAdapter) e, 19);
                break;
            case 25: {
                // Rows of this list are JSON text, which the details screen parses again.
                RecordListAdapter adapter = (RecordListAdapter) e;
                Pay2NewDMTTransactionHistory activity = (Pay2NewDMTTransactionHistory) adapter.owner;
                Intent intent = new Intent(activity, Pay2NewDMTTransactionHistoryDetails.class);
                // Unlike cases 16 and 19, the extra under the same key is a String, not a map.
                intent.putExtra("Transaction", (String) d);
                activity.startActivity(intent);
                break;
            }
            case 26: {
                MultiTypeAdapter adapter = (MultiTypeAdapter) e;
                // This adapter exposes its activity directly instead of through an owner or host
                // field.
                Intent intent = new Intent(adapter.activity, QRCollectionReportDetails.class);
                intent.putExtra("QRCollection", (QRCollection) d);
                adapter.activity.startActivity(intent);
                break;
            }
            case 27: {
                // The "All" entry (id "-1") stands for the whole selected category.
                CategoriesActivity activity = (CategoriesActivity) e;
                SubCategory subCategory = (SubCategory) d;
                Intent intent;
                // Only the exact text "-1" opens the whole category; any other id opens that
                // subcategory.
                if (subCategory.getSubCategoryID().equals("-1")) {
                    intent = new Intent(activity, CategoryActivity.class);
                    intent.putExtra("CategoryID", subCategory.getCategoryID());
                    intent.putExtra("CategoryName", subCategory.getCategoryName());
                } else {
                    intent = new Intent(activity, SubCategoryActivity.class);
                    // The whole SubCategory object travels as one extra, while the category path
                    // sends only its id and name.
                    intent.putExtra("SubCategory", subCategory);
                }
                activity.startActivity(intent);
                break;
            }
            case 28: {
                CategoryActivity activity = (CategoryActivity) e;
                Intent intent = new Intent(activity, SubCategoryActivity.class);
                intent.putExtra("SubCategory", (SubCategory) d);
                activity.startActivity(intent);
                break;
            }
            case 29: {
                EcommerceFragment fragment = (EcommerceFragment) e;
                Category category = (Category) d;
                // requireContext() throws if the fragment is no longer attached when the click
                // arrives.
                Intent intent = new Intent(fragment.requireContext(), CategoryActivity.class);
                intent.putExtra("CategoryID", category.getCategoryID());
                intent.putExtra("CategoryName", category.getCategoryName());
                fragment.startActivity(intent);
                break;
            }
            default:
                // Cases 10 and 11 belong to list rows no screen builds.
                break;
        }
    }

    // Asks before deleting the beneficiary of this row. On "delete", MultiActionListener reads
    // this listener back (fields e and d) to build the request.
    private void confirmDelete(MultiViewAdapter adapter, int deleteCase) {
        // host must be the Activity showing the list; the dialog and its strings come from it.
        Activity activity = adapter.host;
        // setCancelable(false) means the dialog closes only through delete or cancel. Cancel is
        // handled by q0_2 with code 18 and this listener.
        new MaterialDialog.Builder(activity)
                .setTitle(activity.getResources().getString(R.string.confirmation), TextAlignment.CENTER)
                .setMessage(activity.getResources().getString(R.string.are_you_sure_you_want_to_delete), TextAlignment.CENTER)
                .setCancelable(false)
                .setPositiveButton(activity.getResources().getString(R.string.delete), R.drawable.ic_baseline_delete_24, new MultiActionListener(this, deleteCase))
                .setNegativeButton(activity.getResources().getString(R.string.cancel), R.drawable.ic_baseline_close_24, new q0_2(this, 18))
                .build()
                .show();
    }
}
