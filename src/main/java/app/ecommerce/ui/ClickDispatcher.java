/*
 * Routes clicks from many screens through one listener. The action index fixed at construction
 * picks a branch in onClick, and that branch casts target and arg to the types it expects.
 * Branches show a popup, dismiss a dialog, open or return from an activity, post a submit request,
 * copy text, place a call or switch the app locale. Whoever creates the listener must pair each
 * index with matching target and arg types, because a mismatch appears only as a
 * ClassCastException when the click happens. Nothing is kept between clicks except phone numbers
 * written onto adapters and the saved language preference.
 */
package app.ecommerce.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.listadapters.BillingUnit;
import app.listadapters.ReportRowAdapter;
import app.listadapters.SetTopBoxItem;
import app.reports.adapter.MemberListAdapter;
import app.reports.adapter.TransactionReportAdapter;
import app.submit.FormUtils;
import app.ui.adapter.MultiViewAdapter;
import app.work.ApiCallbackHandler;

import com.fennotro.RecordListAdapter;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Circle;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.settings.FundTransfer.Member;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.data.PackageDetails;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateItem;
import com.fennotro.ecommerce.BrandActivity;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.ecommerce.ProductDetailsActivity;
import com.fennotro.ecommerce.SubCategoryActivity;
import com.fennotro.ecommerce.data.Brand;
import com.fennotro.ecommerce.data.OrderViewHolder;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.MobilePrepaidConfirm;
import com.fennotro.home.SelectBillingUnit;
import com.fennotro.home.SelectCircle;
import com.fennotro.home.SelectDTHBoxPackage;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.SelectService;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.home.SelectState;
import com.fennotro.home.Service;
import com.fennotro.home.ServiceConfirm;
import com.fennotro.home.water_park.BookingHistory;
import com.fennotro.home.water_park.Ticket;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.MemberProfitReport;
import com.fennotro.reports.MemberReport;
import com.fennotro.reports.MemberTransactionHistory;
import com.fennotro.reports.MemberTransactionHistoryDetails;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.AddBank;
import com.fennotro.settings.CustomerBanks;
import com.fennotro.settings.CustomerCareAdapter;
import com.fennotro.settings.DTHCustomerCare;
import com.fennotro.settings.Dispute1;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditCommission;
import com.fennotro.settings.EditPackageDetails;
import com.fennotro.settings.PackageDetailsAdapter;
import com.fennotro.settings.SelectLanguage;
import com.fennotro.ui.HomeFragment;

import org.json.JSONObject;

// Click listener whose behaviour is chosen by the action index given at construction;
// target and arg carry the objects that action works on.
public final class ClickDispatcher implements View.OnClickListener {

    /**
     * Selects the onClick branch. Indices without their own case fall to the default, which treats
     * arg as a dialog to dismiss.
     */
    public final int action;
    /**
     * Object the branch acts on or reaches through, such as a fragment, an activity, an adapter or
     * a view holder. Its required type depends on action.
     */
    public final Object target;
    /**
     * Per-click payload: a popup, a dialog, a text view, a data item, preferences or a URL string,
     * cast according to action.
     */
    public final Object arg;

    /**
     * Stores the three values without any check; their types are tested only when the casts in
     * onClick run.
     */
    public ClickDispatcher(int action, Object target, Object arg) {
        this.action = action;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public void onClick(View v) {
        // The locals context and intent are declared in case 1 and reused by later cases, because
        // all cases share one switch scope. Each branch assigns them before reading them.
        switch (action) {
            // Cases 0, 3 and 5 behave the same way: arg is a PopupMenu prepared elsewhere, and the
            // click only shows it.
            case 0:
                ((PopupMenu) arg).show();
                break;
            case 1:
                // The product id comes from the clicked row's TextView and is trimmed, so
                // surrounding whitespace never reaches ProductDetailsActivity.
                Context context = ((Fragment) target).requireContext();
                Intent intent = new Intent(context, ProductDetailsActivity.class);
                intent.putExtra("ProductID", ((TextView) arg).getText().toString().trim());
                ((Fragment) target).startActivity(intent);
                break;
            case 2:
                context = (SubCategoryActivity) target;
                intent = new Intent(context, BrandActivity.class);
                // Brand travels as an object extra, so it has to be Serializable or Parcelable for
                // putExtra to accept it.
                intent.putExtra("Brand", (Brand) arg);
                ((SubCategoryActivity) target).startActivity(intent);
                break;
            case 3:
                ((PopupMenu) arg).show();
                break;
            case 4:
                // The holder's listener supplies both the context and the launching activity. The
                // details screen is started for result with request code 9876, so that activity's
                // onActivityResult can react when the user returns.
                context = ((OrderViewHolder) target).listener.context;
                intent = new Intent(context, OrdersDetailsActivity.class);
                FormUtils.putTextExtra(((OrderViewHolder) target).idView, intent, "OrderID");
                ((OrderViewHolder) target).listener.activity.startActivityForResult(intent, 9876);
                break;
            case 5:
                ((PopupMenu) arg).show();
                break;
            case 6:
                ((androidx.appcompat.app.AlertDialog) arg).dismiss();
                ((MobilePrepaid) target).finish();
                break;
            case 7:
                ((AlertDialog) arg).dismiss();
                // The confirm screen fills both leading arguments of ApiCallbackHandler, and its
                // buildRequestParams supplies the parameters sent to SUBMIT_URL. The dialog is
                // closed before the request starts.
                new ApiCallbackHandler((MobilePrepaidConfirm) target, (MobilePrepaidConfirm) target, ApiUrls.SUBMIT_URL, ((MobilePrepaidConfirm) target).buildRequestParams()).startRequest();
                break;
            case 8:
                // Cases 8 to 11 and case 14 follow one pattern. The adapter's owner is a picker,
                // the chosen item goes into an intent returned with RESULT_OK, and the picker then
                // finishes. Service in that intent is only a component name, because the intent is
                // handed back through setResult and never started.
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, Service.class);
                // Only the unit's code is returned, under UnitID.
                intent.putExtra("UnitID", ((BillingUnit) arg).code);
                ((SelectBillingUnit) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                ((SelectBillingUnit) ((RecordListAdapter) target).owner).finish();
                break;
            case 9:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, Service.class);
                intent.putExtra("CircleID", ((Circle) arg).getCircle_id());
                intent.putExtra("CircleName", ((Circle) arg).getCircle_name());
                ((SelectCircle) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                ((SelectCircle) ((RecordListAdapter) target).owner).finish();
                break;
            case 10:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, Service.class);
                intent.putExtra("Name", ((DTHBoxPackage) arg).getName());
                intent.putExtra("Amount", ((DTHBoxPackage) arg).getAmount());
                intent.putExtra("Key", ((DTHBoxPackage) arg).getKey());
                intent.putExtra("Description", ((DTHBoxPackage) arg).getDescription());
                ((SelectDTHBoxPackage) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                ((SelectDTHBoxPackage) ((RecordListAdapter) target).owner).finish();
                break;
            case 11:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, Service.class);
                // The whole OTTPlan object is returned as one extra rather than as separate
                // fields.
                intent.putExtra("Plan", (OTTPlan) arg);
                ((SelectOTTPlan) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                ((SelectOTTPlan) ((RecordListAdapter) target).owner).finish();
                break;
            case 12:
                // The operator choice goes on to SelectState only when the picker is both in state
                // view and in change-operator mode. In every other case the intent names Service.
                if (((SelectOperator) ((RecordListAdapter) target).owner).isStateView && ((SelectOperator) ((RecordListAdapter) target).owner).changeOperator) {
                    intent = new Intent((SelectOperator) ((RecordListAdapter) target).owner, SelectState.class);
                } else {
                    intent = new Intent((SelectOperator) ((RecordListAdapter) target).owner, Service.class);
                }
                intent.putExtra("OperatorID", ((Operator) arg).getOperator_id());
                intent.putExtra("OperatorName", ((Operator) arg).getOperator_name());
                intent.putExtra("ServiceStatus", ((SelectOperator) ((RecordListAdapter) target).owner).serviceStatus);
                // Number and Amount are copied only when the picker holds a mobile number, so a
                // null mobile leaves both extras out.
                if (((SelectOperator) ((RecordListAdapter) target).owner).mobile != null) {
                    intent.putExtra("Number", ((SelectOperator) ((RecordListAdapter) target).owner).mobile);
                    intent.putExtra("Amount", ((SelectOperator) ((RecordListAdapter) target).owner).amount);
                }
                // A fresh flow, meaning changeOperator is false and serviceStatus is set, starts
                // Service directly. Any other combination returns the operator to the caller and
                // closes the picker. For example, changeOperator true always returns the result,
                // even when serviceStatus is set.
                if (!((SelectOperator) ((RecordListAdapter) target).owner).changeOperator && ((SelectOperator) ((RecordListAdapter) target).owner).serviceStatus != null) {
                    ((SelectOperator) ((RecordListAdapter) target).owner).startActivity(intent);
                } else {
                    ((SelectOperator) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                    ((SelectOperator) ((RecordListAdapter) target).owner).finish();
                }

                break;
            case 13:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, SelectOperator.class);
                // Choosing a service opens the operator picker with the ServiceStatus object, and
                // SelectService stays on the back stack beneath it.
                intent.putExtra("ServiceStatus", (ServiceStatus) arg);
                ((SelectService) ((RecordListAdapter) target).owner).startActivity(intent);
                break;

            case 14:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, Service.class);
                intent.putExtra("Name", ((SetTopBoxItem) arg).name);
                intent.putExtra("BoxID", ((SetTopBoxItem) arg).id);
                ((SelectSetTopBox) ((RecordListAdapter) target).owner).setResult(Activity.RESULT_OK, intent);
                ((SelectSetTopBox) ((RecordListAdapter) target).owner).finish();
                break;
            case 15:
                context = ((RecordListAdapter) target).context;
                intent = new Intent(context, SelectOperator.class);
                // The selected service, the state id and the isStateView and changeOperator flags
                // travel as extras to the operator picker.
                intent.putExtra("ServiceStatus", ((SelectState) ((RecordListAdapter) target).owner).selectedService);
                intent.putExtra("StateID", ((StateItem) arg).id);
                intent.putExtra("isStateView", true);
                intent.putExtra("changeOperator", ((SelectState) ((RecordListAdapter) target).owner).changeOperator);
                // In change-operator mode the operator picker is started for result with code
                // 8888, so its choice comes back to SelectState. Otherwise it is started normally.
                if (((SelectState) ((RecordListAdapter) target).owner).changeOperator) {
                    ((SelectState) ((RecordListAdapter) target).owner).startActivityForResult(intent, 8888);
                } else {
                    ((SelectState) ((RecordListAdapter) target).owner).startActivity(intent);
                }
                break;
            case 16:
                ((AlertDialog) arg).dismiss();
                // Same submit path as case 7, but ServiceConfirm builds the parameters and
                // receives the callbacks.
                new ApiCallbackHandler((ServiceConfirm) target, (ServiceConfirm) target, ApiUrls.SUBMIT_URL, ((ServiceConfirm) target).buildRequestParams()).startRequest();
                break;
            case 18:
                context = ((ReportRowAdapter) target).context;
                intent = new Intent(context, Ticket.class);
                // The booking's JSONObject is passed as its string form because an Intent extra
                // cannot hold a JSONObject directly. Ticket reads it under the key object.
                intent.putExtra("object", ((JSONObject) arg).toString());
                ((BookingHistory) ((ReportRowAdapter) target).activity).startActivity(intent);
                break;
            case 19:
                ((MemberListAdapter) target).phoneNumber = FormUtils.getValue((TextView) arg);
                if (ContextCompat.checkSelfPermission(((MemberListAdapter) target).context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(((MemberListAdapter) target).report, Manifest.permission.CALL_PHONE);
                    ActivityCompat.requestPermissions(((MemberListAdapter) target).report, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                } else {
                    ((MemberListAdapter) target).callNumber(((MemberListAdapter) target).phoneNumber);
                }
                break;
            case 20:
                context = ((MultiViewAdapter) target).context;
                // The destination is chosen by the host's flags in priority order: profit report,
                // then wallet top-up, then details unless details are disabled. With details
                // disabled and neither other flag set, the break leaves the switch without
                // starting anything.
                if (((MemberTransactionHistory) ((MultiViewAdapter) target).host).profitReport) {
                    intent = new Intent(context, MemberProfitReport.class);
                } else if (((MemberTransactionHistory) ((MultiViewAdapter) target).host).walletTopup) {
                    intent = new Intent(context, WalletTopup.class);
                } else if (!((MemberTransactionHistory) ((MultiViewAdapter) target).host).detailsDisabled) {
                    intent = new Intent(context, MemberTransactionHistoryDetails.class);
                } else {
                    break;
                }
                intent.putExtra("Details", (Member) arg);
                ((MemberTransactionHistory) ((MultiViewAdapter) target).host).startActivity(intent);
                break;
            case 21:
                ((androidx.appcompat.app.AlertDialog) arg).dismiss();
                break;
            case 22:
                // The clipboard service is fetched through the report activity held by the
                // adapter. The trimmed text is stored under the label Operator Reference, and a
                // long toast confirms the copy.
                ClipboardManager clipboard = (ClipboardManager) ((TransactionReportAdapter) target).report.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Operator Reference", ((TextView) arg).getText().toString().trim());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(((TransactionReportAdapter) target).context, "Text copied to clipboard.", Toast.LENGTH_LONG).show();
                break;
            case 23:
                // Reopens AddBank in edit mode with the tapped bank, for result with code 1111, so
                // CustomerBanks can react on return.
                intent = new Intent((CustomerBanks) ((ReportRowAdapter) target).activity, AddBank.class);
                intent.putExtra("Bank", (CustomerBank) arg);
                intent.putExtra("isEdit", true);
                ((CustomerBanks) ((ReportRowAdapter) target).activity).startActivityForResult(intent, 1111);
                break;
            case 24:
                ((CustomerCareAdapter) target).pendingNumber = FormUtils.getValue((TextView) arg);
                DTHCustomerCare customerCare = ((CustomerCareAdapter) target).activity;
                if (ContextCompat.checkSelfPermission(customerCare, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.shouldShowRequestPermissionRationale(customerCare, Manifest.permission.CALL_PHONE);
                    ActivityCompat.requestPermissions(customerCare, new String[]{Manifest.permission.CALL_PHONE}, 6479);
                } else {
                    ((CustomerCareAdapter) target).makeCall(((CustomerCareAdapter) target).pendingNumber);
                }
                break;
            case 25:
                ((androidx.appcompat.app.AlertDialog) arg).dismiss();
                ((Dispute1) target).setResult(Activity.RESULT_OK, new Intent((Dispute1) target, DisputeSummary.class));
                ((Dispute1) target).finish();
                break;
            case 26:
                EditPackageDetails packageOwner = ((PackageDetailsAdapter) target).editPackageDetails;
                // The edited PackageDetails goes to EditCommission, started for result with code
                // 1111 on the owning EditPackageDetails.
                intent = new Intent(packageOwner, EditCommission.class);
                intent.putExtra("PackageDetails", (PackageDetails) arg);
                ((PackageDetailsAdapter) target).editPackageDetails.startActivityForResult(intent, 1111);
                break;
            case 27:
                // The radios are tested in the order English, Hindi, Marathi, and the first
                // checked one sets the code. If none is checked, languageCode keeps its initial
                // value and is still saved and applied.
                String languageCode = "";
                if (((SelectLanguage) target).englishRadio.isChecked()) {
                    languageCode = "en";
                } else if (((SelectLanguage) target).hindiRadio.isChecked()) {
                    languageCode = "hi";
                } else if (((SelectLanguage) target).marathiRadio.isChecked()) {
                    languageCode = "mr";
                }

                SharedPreferences.Editor editor = ((SharedPreferences) arg).edit();
                editor.putString("language_code", languageCode);
                // commit writes synchronously, so the preference is persisted before the process
                // is ended further down.
                editor.commit();

                AppUtils.setAppLocale(((SelectLanguage) target), languageCode);
                AppUtils.showToast((Context) target, ((SelectLanguage) target).getResources().getString(R.string.saved_successfully));

                // Restart the app so the new locale is applied everywhere
                ((SelectLanguage) target).finish();
                // The package's launch intent supplies the entry component, and
                // makeRestartActivityTask builds an intent that clears the task and starts that
                // component as the new root.
                intent = ((SelectLanguage) target).getPackageManager().getLaunchIntentForPackage(((SelectLanguage) target).getPackageName());
                ComponentName componentName = intent.getComponent();
                Intent mainIntent = Intent.makeRestartActivityTask(componentName);

                ((SelectLanguage) target).startActivity(mainIntent);
                // Ends the current process after the restart intent is issued, so the relaunched
                // task starts in a new process.
                System.exit(0);
                break;
            case 28:
                try {
                    // Any failure, such as a malformed string or no activity able to view the URI,
                    // is caught and only printed, so the click then has no visible effect.
                    Uri uri = Uri.parse((String) arg);
                    ((HomeFragment) target).startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Any index without its own case, for example 17, behaves like case 21: arg must be an
            // appcompat AlertDialog, and the click only dismisses it.
            default:
                ((androidx.appcompat.app.AlertDialog) arg).dismiss();
        }
    }
}
