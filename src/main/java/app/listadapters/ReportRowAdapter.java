/*
 * Builds the rows of one list from a shared item list, and the layout drawn for each row depends
 * on the viewType fixed at construction. getView switches on that code to one of a dozen row
 * builders (bank accounts, complaints, services, packages, recharge bookings, fund requests,
 * transfers, member credit and debit, operator sales, wallet top-ups, customer banks, numbers for
 * sale). Each builder casts the item to the type that screen supplies and casts the host activity
 * to that screen's class for resources or flags, so an adapter only works with the screen its
 * viewType expects. Buttons get listener objects that hold this adapter and the row's data. As a
 * StatusCallback, the adapter also receives the result of marking a transaction paid and reloads
 * the member credit and debit report when that succeeds.
 */
package app.listadapters;

import android.content.Context;
import androidx.core.content.ContextCompat;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.ecommerce.ui.ClickDispatcher;
import app.format.FormHelpers;
import app.reports.adapter.FundRequestItem;
import app.reports.adapter.MemberCreditDebitDetailsListener;
import app.submit.FormUtils;

import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CustomerBank;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.FundRequestStatus;
import com.fennotro.data.ModeTypes;
import com.fennotro.data.NumberedCodes;
import com.fennotro.data.OneTwoThreeCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.FundRequestSummary;
import com.fennotro.reports.InternalPaymentTransferReport;
import com.fennotro.reports.MemberCreditDebit;
import com.fennotro.reports.WalletTopup;
import com.fennotro.settings.BankAccountItem;
import com.fennotro.settings.BankDetails;
import com.fennotro.settings.DisputeItem2;
import com.fennotro.settings.DisputeSummary;
import com.fennotro.settings.EditPackage;
import com.fennotro.settings.PackageActionClickListener;
import com.fennotro.settings.Packages;
import com.fennotro.settings.ServiceGroup;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONObject;

public final class ReportRowAdapter extends ArrayAdapter implements StatusCallback {

    /**
     * Host screen, cast in each branch to the concrete activity for that viewType (BankDetails,
     * DisputeSummary, EditPackage, Packages and others), so a mismatched pairing fails with a
     * ClassCastException when a row is built.
     */
    public final androidx.appcompat.app.AppCompatActivity activity;
    /**
     * Used to inflate every row, load images, build toasts and look up colours and drawables in
     * the branches that do not go through the activity.
     */
    public final Context context;
    /**
     * One layout resource for every row, so the ids looked up in a branch must exist in the layout
     * the caller passes for that viewType.
     */
    public final int layoutResId;
    /**
     * Raw list whose element type depends on viewType: JSONObject, HashMap, BankAccountItem,
     * DisputeItem2, ServiceGroup, FundRequestItem, CustomerBank, VipNumber or Package. It is the
     * same list handed to the superclass.
     */
    public final ArrayList items;
    /**
     * Chooses the branch in getView. Codes 0 to 10 have their own cases and any other value falls
     * to the package row in the default branch.
     */
    public final int viewType;

    /**
     * Builds a bank account row for viewType 7 from a BankAccountItem, hiding the logo when there
     * is none and wiring the share button.
     */
    private View bindBankAccountView(int position) {
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView tvBankName = view.findViewById(R.id.tvBankName);
        TextView tvAccNo = view.findViewById(R.id.tvAccNo);
        TextView tvAccHolder = view.findViewById(R.id.tvAccHolder);
        TextView tvAccTypeLabel = view.findViewById(R.id.tvAccTypeLabel);
        TextView tvAccType = view.findViewById(R.id.tvAccType);
        TextView tvBranchLabel = view.findViewById(R.id.tvBranchLabel);
        TextView tvBranch = view.findViewById(R.id.tvBranch);
        TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
        ImageButton imgBtnShare = view.findViewById(R.id.imgBtnShare);
        ImageView ivLogo = view.findViewById(R.id.ivLogo);
        BankDetails bankDetails = (BankDetails) activity;

        // Labels get a trailing colon appended in code, so the string resources hold the bare
        // words.
        tvAccTypeLabel.setText(bankDetails.getResources().getString(R.string.account_type) + ":");
        tvBranchLabel.setText(bankDetails.getResources().getString(R.string.branch) + ":");

        BankAccountItem item = (BankAccountItem) items.get(position);
        tvBankName.setText(item.bankName);
        tvAccNo.setText(item.accountNumber);
        tvAccHolder.setText(item.accountHolder);
        // MODE_1 shows the saving label and MODE_2 the current label. Any other account type
        // leaves whatever text the layout declares, unlike the customer bank row, which blanks it.
        if (item.accountType.equals(ModeTypes.MODE_1.toString())) {
            tvAccType.setText(R.string.saving);
        } else if (item.accountType.equals(ModeTypes.MODE_2.toString())) {
            tvAccType.setText(R.string.current);
        }
        tvBranch.setText(item.branch);
        tvIFSCCode.setText(item.ifsc);

        String logo = item.logo;
        // The literal text "null" counts as absent as well as an empty string, so either one hides
        // the logo view instead of requesting a URL with no file name.
        if (!logo.equals("null") && !logo.equals("")) {
            String logoURL = ApiUrls.BANK_IMAGE_URL + logo;
            AppUtils.loadImage(context, ivLogo, logoURL);
        } else {
            ivLogo.setVisibility(View.GONE);
        }

        // The listener gets the item and the account type view, which by now shows the localized
        // type text.
        imgBtnShare.setOnClickListener(new app.banking.ui.ActionClickListener(this, 16, item, tvAccType));
        FormUtils.applyFeedback(imgBtnShare);

        return view;
    }

    /**
     * Builds a complaint row for viewType 9 from a DisputeItem2, using the DisputeSummary activity
     * for the remark label and status colours.
     */
    private View bindComplaintView(int position) {
        View view = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
        TextView tvStatus = view.findViewById(R.id.tvStatus);
        TextView tvDate = view.findViewById(R.id.tvDate);
        TextView tvMessage = view.findViewById(R.id.tvMessage);
        TextView tvAdminRemark = view.findViewById(R.id.tvAdminRemark);
        LinearLayout complaintNumberLayout = view.findViewById(R.id.complaintNumberLayout);
        TextView tvComplaintNumber = view.findViewById(R.id.tvComplaintNumber);

        DisputeItem2 item = (DisputeItem2) items.get(position);
        tvTransactionID.setText(item.transactionId);
        tvDate.setText(item.date);
        tvMessage.setText(item.message);

        DisputeSummary disputeSummary = (DisputeSummary) activity;
        // The remark is always prefixed with the localized label and ": ", even when the remark
        // itself is empty.
        tvAdminRemark.setText(disputeSummary.getResources().getString(R.string.admin_remark) + ": " + item.adminRemark);

        tvComplaintNumber.setText(item.complaintNumber);
        // An empty complaint number hides its whole layout. The text is still set first, which is
        // harmless because the view is gone.
        if (item.complaintNumber.equals("")) {
            complaintNumberLayout.setVisibility(View.GONE);
        }

        // Status is compared case-insensitively. THREE shows green "processed", TWO and ONE both
        // show yellow with "processing" and "pending", and anything else keeps the layout
        // defaults.
        if (item.status.equalsIgnoreCase(OneTwoThreeCodes.THREE.toString())) {
            tvStatus.setTextColor(disputeSummary.getResources().getColor(R.color.green));
            tvStatus.setText(R.string.processed);
        } else if (item.status.equalsIgnoreCase(OneTwoThreeCodes.TWO.toString())) {
            tvStatus.setTextColor(disputeSummary.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.processing);
        } else if (item.status.equalsIgnoreCase(OneTwoThreeCodes.ONE.toString())) {
            tvStatus.setTextColor(disputeSummary.getResources().getColor(R.color.yellow));
            tvStatus.setText(R.string.pending);
        }

        return view;
    }

    /**
     * Builds a service row for viewType 10 from a ServiceGroup, marking rows the EditPackage
     * screen has recorded as changed.
     */
    private View bindServiceView(int position) {
        Context context = this.context;
        View view = LayoutInflater.from(context).inflate(layoutResId, null);

        ImageView imageView = view.findViewById(R.id.imageView);
        TextView textView = view.findViewById(R.id.textView);
        ImageView ivChanges = view.findViewById(R.id.ivChanges);

        ServiceGroup serviceGroup = (ServiceGroup) items.get(position);
        ServiceStatus serviceStatus = serviceGroup.status;
        // The image URL is the service image base plus the image name from the group's status
        // object, with no empty check as the bank logo has.
        String imageURL = ApiUrls.SERVICE_IMAGE_URL + serviceStatus.getImage();
        AppUtils.loadImage(context, imageView, imageURL);
        textView.setText(serviceStatus.getService_name());
        EditPackage editPackage = (EditPackage) activity;
        // The int position is autoboxed to Integer for contains, so the marker shows only when the
        // modified collection holds that row index. Changing the order of items therefore moves
        // markers to other rows.
        if (editPackage.modifiedServiceIds.contains(position)) {
            ivChanges.setVisibility(View.VISIBLE);
        } else {
            ivChanges.setVisibility(View.GONE);
        }

        // A click on the whole row carries both the status object and its group to the listener.
        view.setOnClickListener(new app.banking.ui.ActionClickListener(this, 17, serviceStatus, serviceGroup));
        FormUtils.applyFeedback(view);

        return view;
    }

    // Result of marking a transaction as paid: "1" success, "2" failure, "3" not found.
    @Override
    public void onStatus(String status, boolean onError) {

        // Error results are dropped without a message, and any code other than "1", "2" or "3" is
        // ignored as well.
        if (!onError) {
            // Only success reloads the report, by casting the activity to MemberCreditDebit, so
            // this callback assumes it was started from that screen.
            if (status.equals("1")) {
                Toast.makeText(context, R.string.transaction_marked_paid_successfully, Toast.LENGTH_LONG).show();
                ((MemberCreditDebit) activity).loadReport(true);
            } else if (status.equals("2")) {
                Toast.makeText(context, R.string.failed_to_mark_transaction_as_paid, Toast.LENGTH_LONG).show();
            } else if (status.equals("3")) {
                Toast.makeText(context, R.string.transaction_not_found, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Builds a fresh row on every call. The recycled view argument is overwritten in every branch,
     * so no row is reused and each call inflates and looks up its views again.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        // Each case inflates layoutResId itself or delegates to a helper that does, then fills the
        // views from the item at the position.
        switch (viewType) {
            // The default branch draws package rows for any viewType other than 0 to 10.
            default:
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvPackageName = view.findViewById(R.id.tvPackageName);
                Button btnEdit = view.findViewById(R.id.btnEdit);
                Button btnRename = view.findViewById(R.id.btnRename);
                // Without edit permission on the Packages screen both buttons are hidden, but
                // their listeners are still attached below.
                if(!((Packages) activity).isEditAllowed){
                    btnEdit.setVisibility(View.GONE);
                    btnRename.setVisibility(View.GONE);
                }

                com.fennotro.data.Package packageItem = (com.fennotro.data.Package) items.get(position);
                tvPackageName.setText(packageItem.getPackage_name());
                // The two listeners share the package item and differ only in the last argument,
                // which is how the listener tells Edit from Rename.
                btnEdit.setOnClickListener(new PackageActionClickListener(this, packageItem, 0));
                btnRename.setOnClickListener(new PackageActionClickListener(this, packageItem, 1));
                FormUtils.applyFeedback(btnEdit, btnRename);
                break;
            // Recharge or booking rows built from JSONObject items.
            case 1:
                view = LayoutInflater.from(context).inflate(layoutResId, null);

                TextView tvStatus = view.findViewById(R.id.tvStatus);
                TextView tvName = view.findViewById(R.id.tvName);
                TextView tvAmount = view.findViewById(R.id.tvAmount);
                TextView tvMobileNumber = view.findViewById(R.id.tvMobileNumber);
                TextView tvNoOfPersons = view.findViewById(R.id.tvNoOfPersons);
                TextView tvTransactionID = view.findViewById(R.id.tvTransactionID);
                TextView tvDate = view.findViewById(R.id.tvDate);
                TextView tvMessage = view.findViewById(R.id.tvMessage);
                TextView tvViewTicket = view.findViewById(R.id.tvViewTicket);

                // Sets the underline flag on the "view ticket" link. It replaces the view's
                // existing paint flags rather than adding to them.
                tvViewTicket.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);

                // Every key is read with getString before any view is filled, so one missing key
                // throws JSONException, skips the whole row body and leaves only the inflated
                // layout with its underline.
                try {
                    JSONObject item = (JSONObject) items.get(position);

                    String number = item.getString("number");
                    String status = item.getString("status");
                    String recharge_amount = item.getString("recharge_amount");
                    String txn_id = item.getString("txn_id");
                    String optional1 = item.getString("optional1");
                    String optional2 = item.getString("optional2");
                    String recharge_date = item.getString("recharge_date");
                    String api_message = item.getString("api_message");

                    // FiveCodes ONE shows success in green, THREE failed in red, TWO pending in
                    // yellow, FOUR refund in blue and FIVE request in gray, each with a matching
                    // background drawable. Other codes keep the layout's look.
                    if (status.equals(FiveCodes.ONE.toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.green));
                        tvStatus.setText(R.string.success);
                        Drawable drawable = context.getDrawable(R.drawable.green_background);
                        tvStatus.setBackground(drawable);
                    } else if (status.equals(FiveCodes.THREE.toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.failed);
                        Drawable drawable = context.getDrawable(R.drawable.red_background);
                        tvStatus.setBackground(drawable);
                    } else if (status.equals(FiveCodes.TWO.toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                        tvStatus.setText(R.string.pending);
                        Drawable drawable = context.getDrawable(R.drawable.yellow_background);
                        tvStatus.setBackground(drawable);
                    } else if (status.equals(FiveCodes.FOUR.toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.blue));
                        tvStatus.setText(R.string.refund);
                        Drawable drawable = context.getDrawable(R.drawable.blue_background);
                        tvStatus.setBackground(drawable);
                    } else if (status.equals(FiveCodes.FIVE.toString())) {
                        tvStatus.setTextColor(context.getResources().getColor(R.color.gray));
                        tvStatus.setText(R.string.request);
                        Drawable drawable = context.getDrawable(R.drawable.gray_background);
                        tvStatus.setBackground(drawable);
                    }

                    tvName.setText(optional1);
                    // An amount that does not parse shows as 0 instead of aborting the row.
                    BigDecimal rechargeAmount;
                    try {
                        rechargeAmount = new BigDecimal(recharge_amount);
                    } catch (Exception e) {
                        rechargeAmount = BigDecimal.ZERO;
                    }
                    // stripTrailingZeros followed by toPlainString turns "100.00" into "100"
                    // rather than the exponent form "1E+2" that toString would give.
                    tvAmount.setText(rechargeAmount.stripTrailingZeros().toPlainString());
                    tvMobileNumber.setText(number);
                    tvNoOfPersons.setText(optional2);
                    tvTransactionID.setText(txn_id);
                    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // Starts at the current time, so a recharge date that fails to parse is shown
                    // as the moment the row was drawn, not blank.
                    Date dateTxn = new Date();
                    try {
                        dateTxn = dateFormat.parse(recharge_date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Reformats the server's 24-hour "yyyy-MM-dd HH:mm:ss" into day-first 12-hour
                    // text with an AM/PM marker, using the device's default locale and time zone.
                    SimpleDateFormat txnDateFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                    tvDate.setText(txnDateFormat.format(dateTxn));
                    tvMessage.setText(api_message);

                    // The message is matched case-insensitively. Confirmed bookings are green and
                    // cancelled ones red, and other messages keep the default colour.
                    if (api_message.equalsIgnoreCase("Booking Confirmed")) {
                        tvMessage.setTextColor(context.getResources().getColor(R.color.green));
                    } else if (api_message.equalsIgnoreCase("Booking Cancelled")) {
                        tvMessage.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                    }

                    // The ticket link is visible only for confirmed bookings, yet the listener is
                    // attached in every case.
                    if (api_message.equalsIgnoreCase("Booking Confirmed")) {
                        tvViewTicket.setVisibility(View.VISIBLE);
                    } else {
                        tvViewTicket.setVisibility(View.GONE);
                    }

                    tvViewTicket.setOnClickListener(new ClickDispatcher(18, this, item));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Fund request rows from FundRequestItem, with the amount shown as given after a rupee
            // sign and no numeric parsing.
            case 2:
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvAmount2 = view.findViewById(R.id.tvAmount);
                TextView tvTransactionNumber = view.findViewById(R.id.tvTransactionNumber);
                TextView tvFromBank = view.findViewById(R.id.tvFromBank);
                TextView tvToBank = view.findViewById(R.id.tvToBank);
                TextView tvStatus2 = view.findViewById(R.id.tvStatus);
                TextView tvRequestDate = view.findViewById(R.id.tvRequestDate);

                FundRequestItem item2 = (FundRequestItem) items.get(position);
                tvAmount2.setText("\u20B9 " + item2.amount);
                tvTransactionNumber.setText("Tx. No. " + item2.transactionNumber);
                tvFromBank.setText(item2.fromBank);
                tvToBank.setText(item2.toBank);
                tvRequestDate.setText(item2.requestDate);

                // APPROVED is green, REJECTED and FAILED are red, PROCESSING is yellow, and an
                // unmatched status keeps the layout text.
                if (item2.status.equals(FundRequestStatus.APPROVED.toString())) {
                    tvStatus2.setTextColor(((FundRequestSummary) activity).getResources().getColor(R.color.green));
                    tvStatus2.setText(R.string.approved);
                } else if (item2.status.equals(FundRequestStatus.REJECTED.toString())) {
                    tvStatus2.setTextColor(((FundRequestSummary) activity).getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus2.setText(R.string.rejected);
                } else if (item2.status.equals(FundRequestStatus.PROCESSING.toString())) {
                    tvStatus2.setTextColor(((FundRequestSummary) activity).getResources().getColor(R.color.yellow));
                    tvStatus2.setText(R.string.processing);
                } else if (item2.status.equals(FundRequestStatus.FAILED.toString())) {
                    tvStatus2.setTextColor(((FundRequestSummary) activity).getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus2.setText(R.string.failed);
                }
                break;
            // Internal transfer rows from JSONObject items. The person who sent or received the
            // transfer is shown in place of the bank fields.
            case 3:
                view = LayoutInflater.from(context).inflate(layoutResId, null);

                TextView tvAmount3 = view.findViewById(R.id.tvAmount);
                TextView tvTransactionNumber3 = view.findViewById(R.id.tvTransactionNumber);
                TextView tvFromBank3 = view.findViewById(R.id.tvFromBank);
                TextView tvToBank3 = view.findViewById(R.id.tvToBank);
                TextView tvStatus3 = view.findViewById(R.id.tvStatus);
                TextView tvRequestDate3 = view.findViewById(R.id.tvRequestDate);

                RelativeLayout toLayout = view.findViewById(R.id.toLayout);
                TextView t1 = view.findViewById(R.id.tv1);

                // Blanks every field first, so a missing key that aborts the try below leaves an
                // empty row instead of the layout's sample text.
                tvAmount3.setText("");
                tvTransactionNumber3.setText("");
                tvFromBank3.setText("");
                tvToBank3.setText("");
                tvStatus3.setText("");
                tvRequestDate3.setText("");

                // The cast sits outside the try, so a non-JSONObject item throws out of getView
                // instead of being caught.
                JSONObject item3 = (JSONObject) items.get(position);
                try {
                    String transfer_date = item3.getString("transfer_date");
                    String transferer_id = item3.getString("transferer_id");
                    String txn_id = "";
                    // txn_id is optional. Without it the transaction number stays blank, while
                    // every other key is required.
                    if (item3.has("txn_id")) {
                        txn_id = item3.getString("txn_id");
                    }
                    String amount = item3.getString("amount");
                    String status = item3.getString("status");
                    String transferer = item3.getString("transferer");
                    String downline_id = item3.getString("downline_id");
                    String receiver = item3.getString("receiver");

                    BigDecimal totalAmount;
                    try {
                        totalAmount = new BigDecimal(amount);
                    } catch (Exception e) {
                        totalAmount = BigDecimal.ZERO;
                    }
                    tvAmount3.setText("\u20B9 " + totalAmount.stripTrailingZeros().toPlainString());

                    // A date that fails to parse leaves this empty string, so the date view is
                    // blank. The recharge row shows the current time in that case.
                    String date = "";
                    try {
                        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date formattedDate = targetFormat.parse(transfer_date);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        date = newFormat.format(formattedDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    tvRequestDate3.setText(date);
                    if (!txn_id.equals("")) {
                        tvTransactionNumber3.setText("Tx. No. " + txn_id);
                    }

                    // The destination section is always hidden for transfers, and only the "from"
                    // view is reused for the other party.
                    toLayout.setVisibility(View.GONE);
                    // Status "1" is a credit shown in green and any other value a debit shown in
                    // red.
                    if (status.equals("1")) {
                        tvStatus3.setTextColor(((InternalPaymentTransferReport) activity).getResources().getColor(R.color.green));
                        tvStatus3.setText(R.string.credit);
                    } else {
                        tvStatus3.setTextColor(((InternalPaymentTransferReport) activity).getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus3.setText(R.string.debit);
                    }

                    // When someone else made the transfer, that sender is shown with "Credited by"
                    // or "Debited by". A sender id of "1" is shown as ADMIN instead of the
                    // sender's name.
                    if (!transferer_id.equals(AppUtils.sessionUserId)) {
                        t1.setText(status.equals("1") ? "Credited by:" : "Debited by:");
                        // For example, transferer_id "1" with status "1" reads "Credited by:" over
                        // "ADMIN".
                        tvFromBank3.setText(transferer_id.equals("1") ? "ADMIN" : transferer);
                    } else if (downline_id.equals(AppUtils.sessionUserId)) {
                        // Sent by and to the current user: no counterpart to show
                        return view;
                    } else {
                        // The current user made the transfer to someone else, so the receiver is
                        // shown with "Credited to" or "Debited from".
                        t1.setText(status.equals("1") ? "Credited to:" : "Debited from:");
                        tvFromBank3.setText(receiver);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Member credit and debit rows built from string maps.
            case 4:
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvMemberName = view.findViewById(R.id.tvMemberName);
                TextView tvAmount4 = view.findViewById(R.id.tvAmount);
                TextView tvDate4 = view.findViewById(R.id.tvDate);
                TextView tvStatus4 = view.findViewById(R.id.tvStatus);

                TextView txtBusinessName = view.findViewById(R.id.txtBusinessName);
                TextView txtMobileNumber = view.findViewById(R.id.txtMobileNumber);

                Button btnMarkPaid = view.findViewById(R.id.btnMarkPaid);

                // Business name, mobile number and the mark-paid button are hidden in every row,
                // though the first two are still filled in below.
                txtBusinessName.setVisibility(View.GONE);
                txtMobileNumber.setVisibility(View.GONE);
                btnMarkPaid.setVisibility(View.GONE);

                // The cast is unchecked, so a map holding non-String values fails only when a
                // value is used as a String.
                HashMap<String, String> map = (HashMap<String, String>) items.get(position);
                tvMemberName.setText(map.get("member_name"));
                tvDate4.setText(map.get("date"));
                tvAmount4.setText(((MemberCreditDebit) activity).getResources().getString(R.string.rupee) + " " + map.get("amount"));
                // A status of "1" is a credit in green and any other value a debit in red. The
                // colour comes through ContextCompat here rather than the activity's resources.
                if (map.get("status").equals("1")) {
                    tvStatus4.setText(R.string.credit);
                    tvStatus4.setTextColor(ContextCompat.getColor(context, R.color.green));
                } else {
                    tvStatus4.setText(R.string.debit);
                    tvStatus4.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
                }
                txtBusinessName.setText(map.get("business_name"));
                txtMobileNumber.setText(map.get("mobile_number"));

                // Rows open member details on click only when the screen is not the user's own
                // report, since isSelfReport turns the click off.
                if (!((MemberCreditDebit) activity).isSelfReport) {
                    view.setOnClickListener(new MemberCreditDebitDetailsListener(this, map, 0));
                    FormUtils.applyFeedback(view);
                }

                // The mark-paid listener is attached even though the button is hidden above. Its
                // result arrives through onStatus.
                btnMarkPaid.setOnClickListener(new MemberCreditDebitDetailsListener(this, map, 1));
                break;
            // Operator sales rows from string maps, with an operator icon and the day's sale
            // amount.
            case 5:
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvTodaysSale = view.findViewById(R.id.tvTodaysSale);
                ImageView ivOperator = view.findViewById(R.id.ivOperator);
                TextView tvOperator = view.findViewById(R.id.tvOperator);

                HashMap<String, String> map1 = (HashMap) items.get(position);

                tvOperator.setText(map1.get("operator_name"));

                String operatorURL = ApiUrls.OPERATOR_IMAGE_URL + map1.get("icon");
                AppUtils.loadImage(context, ivOperator, operatorURL);
                // A missing or non-numeric amount becomes zero. new BigDecimal(null) throws
                // NullPointerException, which this catch also handles.
                BigDecimal totalAmount;
                try {
                    totalAmount = new BigDecimal(map1.get("amount"));
                } catch (Exception e) {
                    totalAmount = BigDecimal.ZERO;
                }
                // Hands the amount to FormHelpers with scale 2 and HALF_UP rounding to fill the
                // sale view.
                FormHelpers.setScaledText(totalAmount, 2, RoundingMode.HALF_UP, tvTodaysSale);
                break;
            // Wallet top-up rows from JSONObject items, covering bank top-ups and fund transfers.
            case 6:
                view = LayoutInflater.from(context).inflate(layoutResId, null);

                TextView tvAmount5 = view.findViewById(R.id.tvAmount);
                TextView tvTransactionNumber5 = view.findViewById(R.id.tvTransactionNumber);
                TextView tvFromBank5 = view.findViewById(R.id.tvFromBank);
                TextView tvToBank5 = view.findViewById(R.id.tvToBank);
                TextView tvStatus5 = view.findViewById(R.id.tvStatus);
                TextView tvRequestDate5 = view.findViewById(R.id.tvRequestDate);

                RelativeLayout toLayout2 = view.findViewById(R.id.toLayout);
                TextView t12 = view.findViewById(R.id.tv1);

                // Blanks every field first, so an aborted row is empty instead of showing the
                // layout's sample text.
                tvAmount5.setText("");
                tvTransactionNumber5.setText("");
                tvFromBank5.setText("");
                tvToBank5.setText("");
                tvStatus5.setText("");
                tvRequestDate5.setText("");

                JSONObject item5 = (JSONObject) items.get(position);
                try {
                    // Fields read only to require their presence; a missing one skips the row's details.
                    String credit_amount = item5.getString("credit_amount");
                    String debit_amount = item5.getString("debit_amount");
                    String transaction_type = item5.getString("transaction_type");
                    item5.getString("remark");
                    String created_at = item5.getString("created_at");
                    item5.getString("fund_transfer_id");
                    item5.getString("fund_request_id");
                    item5.getString("downline_id");
                    item5.getString("downline_customer");
                    String transferer_id = item5.getString("transferer_id");
                    String transferer = item5.getString("transferer");
                    item5.getString("payment_mode");
                    String utr_number = item5.getString("utr_number");
                    item5.getString("upi_txn_id");
                    item5.getString("upi_app_name");
                    item5.getString("from_bank_id");
                    String from_bank = item5.getString("from_bank");
                    String to_bank = item5.getString("to_bank");

                    // Each amount falls back to zero on its own, so a bad credit_amount still lets
                    // a valid debit amount show.
                    BigDecimal creditAmount;
                    try {
                        creditAmount = new BigDecimal(credit_amount);
                    } catch (Exception e) {
                        creditAmount = BigDecimal.ZERO;
                    }

                    BigDecimal debitAmount;
                    try {
                        debitAmount = new BigDecimal(debit_amount);
                    } catch (Exception e) {
                        debitAmount = BigDecimal.ZERO;
                    }

                    // A positive credit wins. Otherwise the debit amount is shown, so credit "0"
                    // and debit "250.50" displays "₹ 250.5".
                    if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                        tvAmount5.setText("\u20B9 " + creditAmount.stripTrailingZeros().toPlainString());
                    } else {
                        tvAmount5.setText("\u20B9 " + debitAmount.stripTrailingZeros().toPlainString());
                    }
                    // An unparsable created_at leaves the date blank.
                    String date5 = "";
                    try {
                        SimpleDateFormat targetFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date formattedDate = targetFormat.parse(created_at);
                        SimpleDateFormat newFormat = new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa");
                        date5 = newFormat.format(formattedDate);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    tvRequestDate5.setText(date5);

                    // Transaction type VALUE_3 shows a bank top-up with its UTR number, both banks
                    // and a green "approved" label.
                    if (transaction_type.equals(NumberedCodes.VALUE_3.toString())) {
                        tvTransactionNumber5.setText("Tx. No. " + utr_number);
                        tvFromBank5.setText(from_bank);
                        tvToBank5.setText(to_bank);
                        tvStatus5.setTextColor(((WalletTopup) activity).getResources().getColor(R.color.green));
                        tvStatus5.setText(R.string.approved);
                    } else if (transaction_type.equals(NumberedCodes.VALUE_4.toString())) {
                        tvTransactionNumber5.setText("FUND TRANSFER");

                        toLayout2.setVisibility(View.GONE);
                        if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvStatus5.setTextColor(((WalletTopup) activity).getResources().getColor(R.color.green));
                            tvStatus5.setText(R.string.credit);
                        } else {
                            tvStatus5.setTextColor(((WalletTopup) activity).getResources().getColor(android.R.color.holo_red_dark));
                            tvStatus5.setText(R.string.debit);
                        }

                        // "Credited by" appears only when the credit is strictly positive. A zero
                        // credit reads "Debited by", matching the red debit label above.
                        t12.setText(creditAmount.compareTo(BigDecimal.ZERO) == 1 ? "Credited by:" : "Debited by:");
                        tvFromBank5.setText(transferer_id.equals("1") ? "ADMIN" : transferer);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Bank account rows built by bindBankAccountView.
            case 7:
                view = bindBankAccountView(position);
                break;
            // Customer bank rows from CustomerBank objects, each with an Edit button.
            case 8:
                view = LayoutInflater.from(context).inflate(layoutResId, null);

                TextView tvAccountHolderName = view.findViewById(R.id.tvAccountHolderName);
                TextView tvBank = view.findViewById(R.id.tvBank);
                TextView tvAccountType = view.findViewById(R.id.tvAccountType);
                TextView tvAccountNumber = view.findViewById(R.id.tvAccountNumber);
                TextView tvIFSCCode = view.findViewById(R.id.tvIFSCCode);
                TextView tvBranch = view.findViewById(R.id.tvBranch);
                TextView tvMobileNumber8 = view.findViewById(R.id.tvMobileNumber);

                Button btnEditBank = view.findViewById(R.id.btnEdit);

                CustomerBank customerBank = (CustomerBank) items.get(position);
                tvAccountHolderName.setText(customerBank.getAc_holder_name());
                tvBank.setText(customerBank.getBank_name());
                // An account type other than MODE_1 or MODE_2 is blanked so no layout placeholder
                // shows.
                if (customerBank.getAc_type().equals(ModeTypes.MODE_1.toString())) {
                    tvAccountType.setText(R.string.saving);
                } else if (customerBank.getAc_type().equals(ModeTypes.MODE_2.toString())) {
                    tvAccountType.setText(R.string.current);
                } else {
                    tvAccountType.setText("");
                }
                tvAccountNumber.setText(customerBank.getAc_number());
                tvIFSCCode.setText(customerBank.getIfsc());
                tvBranch.setText(customerBank.getBranch());
                tvMobileNumber8.setText(customerBank.getMobile_number());

                // The edit listener is handed the whole CustomerBank object for that row.
                btnEditBank.setOnClickListener(new ClickDispatcher(23, this, customerBank));
                FormUtils.applyFeedback(btnEditBank);
                break;
            // Complaint rows built by bindComplaintView.
            case 9:
                view = bindComplaintView(position);
                break;
            // Service rows built by bindServiceView, with changed-service markers.
            case 10:
                view = bindServiceView(position);
                break;
            // Rows for numbers on sale, from VipNumber items, showing the selling price, the
            // struck-through original price and a percentage off.
            case 0:
                view = LayoutInflater.from(context).inflate(layoutResId, null);
                TextView tvNumber = view.findViewById(R.id.tvNumber);
                TextView tvAmount11 = view.findViewById(R.id.tvAmount);
                TextView tvRupeeTotal = view.findViewById(R.id.tvRupeeTotal);
                TextView tvTotalAmount = view.findViewById(R.id.tvTotalAmount);
                TextView tvDiscount = view.findViewById(R.id.tvDiscount);
                TextView tvEnquiry = view.findViewById(R.id.tvEnquiry);
                TextView tvBookNow = view.findViewById(R.id.tvBookNow);

                // Both the rupee sign and the original total are drawn struck through, since they
                // show the price before the discount.
                tvRupeeTotal.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                tvTotalAmount.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

                VipNumber vipNumber = (VipNumber) items.get(position);
                tvNumber.setText(vipNumber.number);
                // The price and the discount each fall back to zero on their own when they do not
                // parse.
                BigDecimal price;
                try {
                    price = new BigDecimal(vipNumber.price);
                } catch (Exception e) {
                    price = BigDecimal.ZERO;
                }
                tvAmount11.setText(price.stripTrailingZeros().toPlainString());
                BigDecimal discount;
                try {
                    discount = new BigDecimal(vipNumber.discount);
                } catch (Exception e) {
                    discount = BigDecimal.ZERO;
                }
                // The struck total is price plus discount and shows only for a positive discount.
                // For example, price 150 and discount 50 show 200 struck through, and with no
                // discount both the rupee sign and the total are hidden.
                if (discount.compareTo(BigDecimal.ZERO) == 1) {
                    tvTotalAmount.setText(price.add(discount).stripTrailingZeros().toPlainString());
                } else {
                    tvRupeeTotal.setVisibility(View.GONE);
                    tvTotalAmount.setVisibility(View.GONE);
                }

                // The percentage is taken over the pre-discount total at two decimals. For example,
                // a discount of 50 over a total of 200 gives 25.00 and shows as "25% OFF". A zero
                // total shows "0% OFF".
                BigDecimal totalPrice = price.add(discount);
                BigDecimal calculatedDiscount = totalPrice.signum() == 0 ? BigDecimal.ZERO : discount.multiply(new BigDecimal(100)).divide(totalPrice, 2, RoundingMode.HALF_UP);
                // intValue drops the fraction, so price 200 with discount 100 gives 100 × 100 /
                // 300 = 33.33 and shows "33% OFF".
                tvDiscount.setText(calculatedDiscount.intValue() + "% OFF");

                // Book Now passes the number and price views themselves, so the listener reads the
                // text shown in this row.
                tvBookNow.setOnClickListener(new app.banking.ui.ActionClickListener(this, 12, tvNumber, tvAmount11));
                // Enquiry gets a listener built only from this adapter and a fixed code, with no
                // row data, so every row's enquiry behaves the same.
                tvEnquiry.setOnClickListener(new RowClickListener(this, 2));
                FormUtils.applyFeedback(tvBookNow, tvEnquiry);
        }

        return view;
    }

    /**
     * Takes the activity and context separately. The activity is cast per viewType in getView,
     * while the context inflates rows and builds toasts.
     */
    public ReportRowAdapter(androidx.appcompat.app.AppCompatActivity activity, Context context, int layoutResId, ArrayList items, int viewType) {
        // Passing the list to ArrayAdapter makes the row count come from it. The field keeps the
        // same list, so items added through the adapter are the ones getView reads by position.
        super(context, layoutResId, items);
        this.viewType = viewType;
        this.activity = activity;
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

}
