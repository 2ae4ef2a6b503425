/*
 * Builds one list row per wallet entry. Each entry is a HashMap of strings taken from items by
 * position, and getView turns it into a row showing a status, an amount, a reference number, a
 * signed change and the balances before and after. The transaction_type string chooses which
 * section of the inflated layout becomes visible and which map keys supply the figures; every
 * section is hidden first. Amounts are parsed with BigDecimal and fall back to zero when a key is
 * missing or malformed. The stored wallet_balance is read as the balance after the entry, so the
 * opening figure is always derived as that balance minus the signed change. Recharge rows also
 * fold commission, roffer or surcharge into both the change and the closing balance, and their
 * recharge status sets the sign.
 */
package app.reports.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.internal.auth.a_2;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.FundRequestStatus;
import com.fennotro.data.NumberedCodes;
import com.fennotro.data.NumericFlags;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.TransactionReport;

import app.format.FormHelpers;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Adapter over a raw list whose elements must each be a HashMap of string keys to string values,
 * because getView casts items.get(position) to HashMap and reads it by key. Every call to getView
 * inflates a new row from layoutResId and fills it from that element alone, so nothing is carried
 * over between positions.
 */
public final class TransactionReportAdapter extends ArrayAdapter {

    public final TransactionReport report;
    /**
     * Context supplied by the caller. getView uses it to inflate rows, look up colour and string
     * resources, and load the operator image.
     */
    public final Context context;
    /**
     * Always R.layout.transaction_report_view, the same id handed to the superclass constructor;
     * getView inflates this layout itself rather than relying on the superclass to create rows.
     */
    public final int layoutResId;
    /**
     * Row data indexed by list position. getView reads string values from each element under keys
     * such as transaction_type, wallet_balance, credit_amount, debit_amount, created_at and the
     * type-specific keys used in each branch.
     */
    public final ArrayList items;

    /**
     * The list passed in goes both to the superclass and into items without being copied here, and
     * getView reads rows only through items.
     */
    public TransactionReportAdapter(TransactionReport report, Context context, ArrayList items) {
        super(context, R.layout.transaction_report_view, items);

        this.report = report;
        this.context = context;
        this.layoutResId = R.layout.transaction_report_view;
        this.items = items;
    }

    /**
     * Fills a new row for items[position]. It looks up every widget, hides every section, parses
     * wallet_balance as the closing balance, then branches on transaction_type. Each branch sets
     * amount, which is printed raw at the end, and a signed change, which tvBalance shows and
     * which is subtracted from the closing balance to give the opening balance. It also makes one
     * section visible and writes that section's formatted date. An unrecognised type leaves every
     * section hidden, amount at zero and the reference text empty.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A local copy of the context field, used for every resource lookup below.
        Context currentContext = this.context;
        // Inflating with a null parent means the layout root's parent layout parameters are not
        // applied. A new view is produced for every position.
        View rowView = LayoutInflater.from(currentContext).inflate(this.layoutResId, (ViewGroup)null);

        // Every widget is looked up before the type is known, because the branches below may touch
        // any of them. Each id must exist in transaction_report_view with the cast type, otherwise
        // the cast or a later call on the view fails.
        TextView tvStatus = (TextView)rowView.findViewById(R.id.tvStatus);
        TextView tvRechargeAmount = (TextView)rowView.findViewById(R.id.tvRechargeAmount);
        ImageView ivOperator = (ImageView)rowView.findViewById(R.id.ivOperator);
        TextView tvNumber = (TextView)rowView.findViewById(R.id.tvNumber);
        TextView tvOperator = (TextView)rowView.findViewById(R.id.tvOperator);
        TextView tvRechargeDate = (TextView)rowView.findViewById(R.id.tvRechargeDate);
        TextView tvCommissionLabel = (TextView)rowView.findViewById(R.id.tvCommissionLabel);
        TextView tvCommission = (TextView)rowView.findViewById(R.id.tvCommission);
        TextView tvApiMessage = (TextView)rowView.findViewById(R.id.tvApiMessage);
        TextView tvReferenceNo = (TextView)rowView.findViewById(R.id.tvReferenceNo);
        TextView tvOpeningBalance = (TextView)rowView.findViewById(R.id.tvOpeningBalance);
        TextView tvBalance = (TextView)rowView.findViewById(R.id.tvBalance);
        TextView tvClosingBalance = (TextView)rowView.findViewById(R.id.tvClosingBalance);
        RelativeLayout operatorView = (RelativeLayout)rowView.findViewById(R.id.operator_view);
        RelativeLayout fundRequestView = (RelativeLayout)rowView.findViewById(R.id.fund_request_view);
        RelativeLayout fundTransferView = (RelativeLayout)rowView.findViewById(R.id.fund_transfer_view);
        TextView tvFundRequestDate = (TextView)rowView.findViewById(R.id.tvFundRequestDate);
        TextView tvFundTransferDate = (TextView)rowView.findViewById(R.id.tvFundTransferDate);
        TextView tvBalanceLabel = (TextView)rowView.findViewById(R.id.tvBalanceLabel);
        TextView tvCustomerName = (TextView)rowView.findViewById(R.id.tvCustomerName);
        // The variable name differs from its id: this is the tvCommissionRupee view, which the
        // recharge branch colours together with tvCommission.
        TextView tvCommissionAmount = (TextView)rowView.findViewById(R.id.tvCommissionRupee);
        RelativeLayout cashbackView = (RelativeLayout)rowView.findViewById(R.id.cashback_view);
        TextView tvCashbackDate = (TextView)rowView.findViewById(R.id.tvCashbackDate);
        RelativeLayout accountActivationView = (RelativeLayout)rowView.findViewById(R.id.account_activation_view);
        TextView tvActivationDate = (TextView)rowView.findViewById(R.id.tvActivationDate);
        RelativeLayout manualView = (RelativeLayout)rowView.findViewById(R.id.manual_view);
        TextView tvManualDate = (TextView)rowView.findViewById(R.id.tvManualDate);
        RelativeLayout commissionView = (RelativeLayout)rowView.findViewById(R.id.commission_view);
        TextView tvCommissionDate = (TextView)rowView.findViewById(R.id.tvCommissionDate);
        RelativeLayout surchargeView = (RelativeLayout)rowView.findViewById(R.id.surcharge_view);
        TextView tvSurchargeDate = (TextView)rowView.findViewById(R.id.tvSurchargeDate);
        RelativeLayout refundCommissionView = (RelativeLayout)rowView.findViewById(R.id.refund_commission_view);
        TextView tvRefundCommissionDate = (TextView)rowView.findViewById(R.id.tvRefundCommissionDate);
        RelativeLayout refundSurchargeView = (RelativeLayout)rowView.findViewById(R.id.refund_surcharge_view);
        TextView tvRefundSurchargeDate = (TextView)rowView.findViewById(R.id.tvRefundSurchargeDate);
        RelativeLayout AepsCreditview = (RelativeLayout)rowView.findViewById(R.id.aeps_credit_view);
        TextView tvAepsCreditDate = (TextView)rowView.findViewById(R.id.tvAEPSCreditDate);
        RelativeLayout OPView = (RelativeLayout)rowView.findViewById(R.id.online_payment_view);
        TextView tvOPDate = (TextView)rowView.findViewById(R.id.tvOPDate);
        RelativeLayout SPView = (RelativeLayout)rowView.findViewById(R.id.shopping_payment_view);
        TextView tvSPDate = (TextView)rowView.findViewById(R.id.tvSPDate);
        RelativeLayout IFTChargesView = (RelativeLayout)rowView.findViewById(R.id.ift_charges_view);
        TextView tvIFTChargesDate = (TextView)rowView.findViewById(R.id.tvIFTChargesDate);
        RelativeLayout IFTView = (RelativeLayout)rowView.findViewById(R.id.ift_view);
        TextView tvIFTDate = (TextView)rowView.findViewById(R.id.tvIFTDate);
        RelativeLayout panApplicationView = (RelativeLayout)rowView.findViewById(R.id.pan_application_view);
        TextView tvApplicationDate = (TextView)rowView.findViewById(R.id.tvApplicationDate);
        RelativeLayout refundOPView = (RelativeLayout)rowView.findViewById(R.id.refund_online_payment_view);
        TextView tvRefundOPDate = (TextView)rowView.findViewById(R.id.tvRefundOPDate);
        RelativeLayout formChargeView = (RelativeLayout)rowView.findViewById(R.id.form_charge_view);
        TextView tvFormChargeDate = (TextView)rowView.findViewById(R.id.tvFormChargeDate);
        RelativeLayout formChargeRefundView = (RelativeLayout)rowView.findViewById(R.id.form_charge_refund_view);
        TextView tvFormChargeRefundDate = (TextView)rowView.findViewById(R.id.tvFormChargeRefundDate);
        RelativeLayout pgChargesView = (RelativeLayout)rowView.findViewById(R.id.pg_charges_view);
        TextView tvPGChargesDate = (TextView)rowView.findViewById(R.id.tvPGChargesDate);
        // These two labels are reset only by the VALUE_2 and VALUE_9 branches respectively; other
        // types leave the layout's text in place.
        TextView tvCommissionLabel1 = (TextView)rowView.findViewById(R.id.tvCommissionLabel1);
        TextView tvCommissionLabel2 = (TextView)rowView.findViewById(R.id.tvCommissionLabel2);
        RelativeLayout rofferView = (RelativeLayout)rowView.findViewById(R.id.roffer_view);
        TextView tvROfferDate = (TextView)rowView.findViewById(R.id.tvROfferDate);
        LinearLayout offerCommissionLayout = (LinearLayout)rowView.findViewById(R.id.offerCommissionLayout);
        TextView tvOfferCommission = (TextView)rowView.findViewById(R.id.tvOfferCommission);
        // 8 is View.GONE and 0, used further down, is View.VISIBLE; the offer-commission block
        // starts hidden for every row.
        offerCommissionLayout.setVisibility(8);
        // Unchecked cast, so each element must really be a HashMap. Any key absent from the map
        // reads as null, and the BigDecimal parses below turn a null into zero because they catch
        // every Exception.
        HashMap<String, String> hm = (HashMap)this.items.get(position);
        // Values are read for every row whatever its type; each branch below uses only the keys
        // that apply to it.
        String walletId = hm.get("wallet_id");
        String creditAmount = hm.get("credit_amount");
        String debitAmount = hm.get("debit_amount");
        String walletBalance = hm.get("wallet_balance");
        String transactionType = hm.get("transaction_type");
        String fundRequestId = hm.get("fund_request_id");
        String fundTransferId = hm.get("fund_transfer_id");
        String rechargeId = hm.get("recharge_id");
        String commissionAmount = hm.get("commission");
        String surchargeAmount = hm.get("surcharge");
        String operatorId = hm.get("operator_id");
        String numberOut = hm.get("number");
        String rechargeAmount = hm.get("recharge_amount");
        String rechargeDate = hm.get("recharge_date");
        String operatorName = hm.get("operator_name");
        String rechargeStatusId = hm.get("recharge_status");
        String apiMessage = hm.get("api_message");
        // operator_reference becomes the reference number for recharge rows, replacing the
        // utr_number value at the end of that branch.
        String UTRNumber = hm.get("operator_reference");
        String requestDate = hm.get("request_date");
        String requestAmount = hm.get("request_amount");
        // utr_number is what tvReferenceNo ends up showing for fund-request rows. The recharge
        // branch overwrites it with operator_reference, and every other path, including unknown
        // types, blanks it.
        String bankUTR = hm.get("utr_number");
        String requestStatus = hm.get("request_status");
        String transferDate = hm.get("transfer_date");
        String transferAmount = hm.get("transfer_amount");
        // transfer_status is compared with NumericFlags ONE and ZERO in the fund-transfer branch
        // to choose the credit or debit label and, together with downline_id, the sign.
        String transferType = hm.get("transfer_status");
        String downlineId = hm.get("downline_id");
        String customerName = hm.get("member_name");
        // operator_image is appended to the image base URL in the recharge branch.
        String imageUrl = hm.get("operator_image");
        // created_at supplies the displayed date for every type handled in the final else chain;
        // the recharge, fund-request and fund-transfer branches use their own date keys instead.
        String createdAt = hm.get("created_at");
        String Roffer = hm.get("roffer");
        // All sections start hidden so that at most one, chosen by transaction_type, becomes
        // visible. Since each row is a fresh inflation, this also overrides whatever visibility
        // the layout file declares for them.
        operatorView.setVisibility(8);
        fundRequestView.setVisibility(8);
        fundTransferView.setVisibility(8);
        cashbackView.setVisibility(8);
        accountActivationView.setVisibility(8);
        manualView.setVisibility(8);
        commissionView.setVisibility(8);
        surchargeView.setVisibility(8);
        refundSurchargeView.setVisibility(8);
        refundCommissionView.setVisibility(8);
        AepsCreditview.setVisibility(8);
        OPView.setVisibility(8);
        SPView.setVisibility(8);
        IFTChargesView.setVisibility(8);
        IFTView.setVisibility(8);
        panApplicationView.setVisibility(8);
        refundOPView.setVisibility(8);
        formChargeView.setVisibility(8);
        formChargeRefundView.setVisibility(8);
        pgChargesView.setVisibility(8);
        rofferView.setVisibility(8);
        // amount is the figure printed in tvRechargeAmount at the very end. Each branch assigns it
        // from its own key, and for an unmatched type it stays zero and prints as 0.
        BigDecimal amount = BigDecimal.ZERO;
        // closingBalance is the balance after this entry. Every branch prints it as the closing
        // figure and derives the opening figure from it.
        BigDecimal closingBalance = BigDecimal.ZERO;

        try {
            // A null wallet_balance throws NullPointerException and malformed text throws
            // NumberFormatException; both are caught, so the closing balance falls back to zero
            // and the opening figure then equals minus the change.
            closingBalance = new BigDecimal(walletBalance);
        } catch (Exception e) {
            closingBalance = BigDecimal.ZERO;
        }

        // Recharge rows: codes VALUE_1 and VALUE_7 share this branch. Later steps apply opposite
        // signs to the two codes for the commission or surcharge adjustment and, for statuses TWO
        // and FOUR, for the change itself.
        if (transactionType.equals(NumberedCodes.VALUE_1.toString()) || transactionType.equals(NumberedCodes.VALUE_7.toString())) {
            operatorView.setVisibility(0);

            try {
                // recharge_amount supplies amount; missing or non-numeric text gives zero, which
                // still lets the commission or surcharge drive the change.
                amount = new BigDecimal(rechargeAmount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            // The default date is the current time. If recharge_date does not parse, the
            // ParseException is printed and the row shows this current time instead.
            Date date = new Date();

            try {
                // The stored form is 24-hour yyyy-MM-dd HH:mm:ss, and the text must match that
                // pattern to be parsed.
                date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(rechargeDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // The display form uses a 12-hour clock with an AM/PM marker in the default locale.
            // For example, a stored hour of 14 prints as 02 followed by the PM marker.
            tvRechargeDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            // The image path from operator_image is joined to ApiUrls.imageBaseUrl by plain string
            // concatenation, with no separator added between them.
            AppUtils.loadImage(currentContext, ivOperator, ApiUrls.imageBaseUrl + imageUrl);
            tvNumber.setText(numberOut);
            tvOperator.setText(operatorName);
            tvApiMessage.setText(apiMessage);
            // All three start at zero, so a failed parse or an unmatched status leaves them
            // neutral in the arithmetic below.
            BigDecimal walletCommissionAmount = BigDecimal.ZERO;
            BigDecimal walletSurchargeAmount = BigDecimal.ZERO;
            BigDecimal openingBalance = BigDecimal.ZERO;

            try {
                // commission, surcharge and roffer are parsed independently. A missing or bad one
                // counts as zero, which sends the surcharge test below to the commission branch
                // when surcharge is absent.
                walletCommissionAmount = new BigDecimal(commissionAmount);
            } catch (Exception e) {
                walletCommissionAmount = BigDecimal.ZERO;
            }

            try {
                walletSurchargeAmount = new BigDecimal(surchargeAmount);
            } catch (Exception e) {
                walletSurchargeAmount = BigDecimal.ZERO;
            }

            BigDecimal walletRofferAmount = BigDecimal.ZERO;

            try {
                // roffer is parsed the same way and only affects the commission branch; when a
                // positive surcharge exists, this value is read but plays no part in the totals.
                walletRofferAmount = new BigDecimal(Roffer);
            } catch (Exception e) {
                walletRofferAmount = BigDecimal.ZERO;
            }

            // Net wallet effect of the recharge, before the status decides its sign
            BigDecimal netAmount;
            // A surcharge strictly above zero takes precedence, and commission and roffer are then
            // ignored for this row. compareTo returns -1, 0 or 1, so == 1 means greater than; a
            // zero or negative surcharge falls to the commission branch.
            if (walletSurchargeAmount.compareTo(BigDecimal.ZERO) == 1) {
                offerCommissionLayout.setVisibility(8);
                tvCommissionLabel.setText(R.string.surcharge);
                // The scale 2 and HALF_UP arguments match BigDecimal.setScale, under which 1.255
                // becomes 1.26 and 1.254 becomes 1.25. The same pair is used for every money
                // figure in this method.
                FormHelpers.setScaledText(walletSurchargeAmount, 2, RoundingMode.HALF_UP, tvCommission);
                // The surcharge adds to the cost of the recharge: amount 100 with surcharge 1.5
                // gives netAmount 101.5.
                netAmount = amount.add(walletSurchargeAmount);
                if (transactionType.equals(NumberedCodes.VALUE_1.toString())) {
                    // The displayed closing balance is moved away from the raw wallet_balance by
                    // the surcharge. VALUE_1 subtracts it and VALUE_7 adds it, so with
                    // wallet_balance 400 and surcharge 1.5 a VALUE_1 row shows a closing balance
                    // of 398.5.
                    closingBalance = closingBalance.subtract(walletSurchargeAmount);
                } else if (transactionType.equals(NumberedCodes.VALUE_7.toString())) {
                    closingBalance = closingBalance.add(walletSurchargeAmount);
                }

                // Surcharge figures use a red colour resource, while the commission branch uses
                // green.
                tvCommissionAmount.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvCommission.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
            } else {
                // With no positive surcharge, the label switches to commission, and both
                // commission and roffer reduce the net cost of the recharge.
                tvCommissionLabel.setText(R.string.commission);
                FormHelpers.setScaledText(walletCommissionAmount, 2, RoundingMode.HALF_UP, tvCommission);
                // The roffer value goes to its own text view, with the same scale and rounding as
                // the commission.
                FormHelpers.setScaledText(walletRofferAmount, 2, RoundingMode.HALF_UP, tvOfferCommission);
                // amount 100 with commission 2 and roffer 0.5 gives netAmount 97.5.
                netAmount = amount.subtract(walletCommissionAmount).subtract(walletRofferAmount);
                if (transactionType.equals(NumberedCodes.VALUE_1.toString())) {
                    // The sign runs opposite to the surcharge case: VALUE_1 adds commission and
                    // roffer to the closing balance, and VALUE_7 subtracts them. With
                    // wallet_balance 500, commission 2 and roffer 0.5, a VALUE_1 row shows
                    // closingBalance 502.5.
                    closingBalance = closingBalance.add(walletCommissionAmount).add(walletRofferAmount);
                } else if (transactionType.equals(NumberedCodes.VALUE_7.toString())) {
                    closingBalance = closingBalance.subtract(walletCommissionAmount).subtract(walletRofferAmount);
                }

                tvCommissionAmount.setTextColor(currentContext.getResources().getColor(R.color.green));
                tvCommission.setTextColor(currentContext.getResources().getColor(R.color.green));
            }

            // Despite its name, openingBalance holds the signed change for this row from here on,
            // and tvOpeningBalance later receives closingBalance minus it. Status ONE makes the
            // change negative for both codes, so netAmount 97.5 becomes -97.5.
            if (rechargeStatusId.equals(FiveCodes.ONE.toString())) {
                tvStatus.setTextColor(currentContext.getResources().getColor(R.color.green));
                tvStatus.setText(R.string.success);
                openingBalance = netAmount.multiply(new BigDecimal(-1));
            } else if (rechargeStatusId.equals(FiveCodes.TWO.toString())) {
                // The colour and label resources for a failed status are handed to a_2.n, where
                // other statuses set them with direct calls.
                a_2.n(currentContext, android.R.color.holo_red_dark, tvStatus, R.string.failed);
                if (transactionType.equals(NumberedCodes.VALUE_1.toString())) {
                    openingBalance = netAmount.multiply(new BigDecimal(-1));
                } else if (transactionType.equals(NumberedCodes.VALUE_7.toString())) {
                    openingBalance = netAmount;
                }
            } else if (rechargeStatusId.equals(FiveCodes.THREE.toString())) {
                // Status THREE uses the same negative sign as ONE, for both codes.
                tvStatus.setTextColor(currentContext.getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.pending);
                openingBalance = netAmount.multiply(new BigDecimal(-1));
            } else {
                // Status FOUR repeats the sign rules of TWO. Status FIVE only sets its label and
                // leaves the change at zero. Any other status value touches neither the label nor
                // the change, so the opening and closing figures print the same.
                if (rechargeStatusId.equals(FiveCodes.FOUR.toString())) {
                    a_2.n(currentContext, R.color.blue, tvStatus, R.string.refund);
                    if (transactionType.equals(NumberedCodes.VALUE_1.toString())) {
                        openingBalance = netAmount.multiply(new BigDecimal(-1));
                    } else if (transactionType.equals(NumberedCodes.VALUE_7.toString())) {
                        openingBalance = netAmount;
                    }
                } else if (rechargeStatusId.equals(FiveCodes.FIVE.toString())) {
                    a_2.n(currentContext, R.color.gray, tvStatus, R.string.request);
                }

            }


            // Trace for VALUE_1, status ONE, amount 100, commission 2, roffer 0 and wallet_balance
            // 500: closingBalance is 502 and the change is -98, so tvOpeningBalance gets 502 -
            // (-98) = 600 and tvClosingBalance gets 502. The surcharge trace works out the same
            // way: 398.5 + 101.5 = 500.
            FormHelpers.setScaledText(closingBalance.subtract(openingBalance), 2, RoundingMode.HALF_UP, tvOpeningBalance);
            FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            // The sign of the change decides how tvBalance is built. A positive change is passed
            // to a_2.k with a + prefix and a CR suffix, and green colour ids go to a_2.c. Zero is
            // printed directly and is also given green ids. A negative change is passed with an
            // empty prefix and a DR suffix, and red ids go to a_2.c.
            if (openingBalance.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setText(a_2.k(openingBalance, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));

            } else if (openingBalance.compareTo(BigDecimal.ZERO) == 0) {
                // Zero prints as 0.00 because setScale(2) pads the scale before toPlainString.
                tvBalance.setText(openingBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));

            } else if (openingBalance.compareTo(BigDecimal.ZERO) == -1) {
                tvBalance.setText(a_2.k(openingBalance, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
            }

            // Recharge rows show operator_reference, so utr_number is replaced before the shared
            // code at the end writes the reference.
            bankUTR = UTRNumber;
        } else if (transactionType.equals(NumberedCodes.VALUE_3.toString())) {
            fundRequestView.setVisibility(0);

            try {
                // request_amount falls back to zero on missing or bad text, which makes even an
                // approved request show no change.
                amount = new BigDecimal(requestAmount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            Date date = new Date();

            try {
                // A request_date that fails to parse leaves the current time in the display, as in
                // the recharge branch.
                date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(requestDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvFundRequestDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            // Only an APPROVED request moves money: walletAmount becomes the requested amount.
            // REJECTED, PROCESSING, FAILED and unknown statuses keep it at zero, so the opening
            // and closing figures print the same. An unknown status also leaves the status text as
            // the layout has it.
            BigDecimal walletAmount = BigDecimal.ZERO;
            if (requestStatus.equals(FundRequestStatus.APPROVED.toString())) {
                a_2.n(currentContext, R.color.green, tvStatus, R.string.approved);
                walletAmount = amount;
            } else if (requestStatus.equals(FundRequestStatus.REJECTED.toString())) {
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.rejected);
            } else if (requestStatus.equals(FundRequestStatus.PROCESSING.toString())) {
                tvStatus.setTextColor(currentContext.getResources().getColor(R.color.yellow));
                tvStatus.setText(R.string.processing);
            } else if (requestStatus.equals(FundRequestStatus.FAILED.toString())) {
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.failed);
            }

            // Example: APPROVED with request_amount 1000 and wallet_balance 1500 gives an opening
            // figure of 500.00, a closing figure of 1500.00 and a +1000 CR change.
            FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
            FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            // Same three-way display as the recharge branch, except that the negative case colours
            // tvBalanceLabel and tvBalance with direct calls. A negative change occurs here only
            // when the request is approved and request_amount itself is negative.
            if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
            } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    tvBalanceLabel.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                    tvBalance.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                }
            } else {
                tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
            }
        } else if (transactionType.equals(NumberedCodes.VALUE_4.toString())) {
            fundTransferView.setVisibility(0);

            try {
                // transfer_amount falls back to zero on missing or bad text.
                amount = new BigDecimal(transferAmount);
            } catch (Exception e) {
                amount = BigDecimal.ZERO;
            }

            Date date = new Date();

            try {
                // A transfer_date that fails to parse leaves the current time in the display.
                date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(transferDate);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            tvFundTransferDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            // member_name is shown only in this section.
            tvCustomerName.setText(customerName);
            BigDecimal walletAmount = BigDecimal.ZERO;
            // The sign depends on transfer_status and on whether downline_id equals
            // AppUtils.sessionUserId. Status ONE gives +amount when they match and -amount
            // otherwise; status ZERO gives +amount when they differ and -amount when they match.
            // The label follows the status alone, so a ONE row is labelled credit even when its
            // change is negative. Any other status leaves both the change at zero and the label
            // unchanged.
            if (transferType.equals(NumericFlags.ONE.toString())) {
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                // equals is called on downline_id, so transfer rows with status ONE or ZERO must
                // carry that key.
                if (downlineId.equals(AppUtils.sessionUserId)) {
                    walletAmount = amount;
                } else {
                    // Example: status ONE, amount 250, and a downline_id that differs from the
                    // session user give a change of -250; with wallet_balance 750 the opening
                    // figure shows 1000.00.
                    walletAmount = amount.multiply(new BigDecimal(-1));
                }
            } else if (transferType.equals(NumericFlags.ZERO.toString())) {
                a_2.n(currentContext, android.R.color.holo_red_dark, tvStatus, R.string.debit);
                if (!downlineId.equals(AppUtils.sessionUserId)) {
                    walletAmount = amount;
                } else {
                    walletAmount = amount.multiply(new BigDecimal(-1));
                }
            }

            // Opening is closing minus the signed change, the same rule the other branches use.
            FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
            FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
            if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
            } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                    tvBalanceLabel.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                    tvBalance.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                }
            } else {
                tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
            }

            // Transfers show an empty reference number.
            bankUTR = "";
        } else {
            // In most branches below, walletAmount carries the signed change. The credit-only
            // branches set it to zero and use amount itself as the change.
            BigDecimal walletAmount;
            Date date;
            // Manual entries read both credit_amount and debit_amount. A credit strictly above
            // zero wins; otherwise the entry is a debit of debit_amount, whatever the credit is.
            // Unlike VALUE_30 below, the credit is not compared with the debit.
            if (transactionType.equals(NumberedCodes.VALUE_5.toString())) {
                try {
                    // Each of the two fields falls back to zero on its own, so a row with neither
                    // present is shown as a debit of zero.
                    walletAmount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    walletAmount = BigDecimal.ZERO;
                }

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvStatus.setTextColor(currentContext.getResources().getColor(R.color.green));
                    tvStatus.setText(currentContext.getResources().getString(R.string.credit));
                    // amount switches to the credit so that tvRechargeAmount prints the credited
                    // figure. In the debit case amount keeps debit_amount and the change is its
                    // negative.
                    amount = walletAmount;
                } else {
                    tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(currentContext.getResources().getString(R.string.debit));
                    walletAmount = amount.multiply(new BigDecimal(-1));
                }

                // Example: credit_amount 0, debit_amount 50 and wallet_balance 200 give a debit
                // label, a change of -50, an opening figure of 250.00 and a closing figure of
                // 200.00.
                FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                    if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalanceLabel.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                        tvBalance.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                manualView.setVisibility(0);
                // From this branch on, created_at supplies the date; a parse failure prints the
                // exception and leaves the current time.
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvManualDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_8.toString())) {
                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                // A negative credit_amount would take the DR form with red ids; zero prints 0.00
                // with green ids.
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (amount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // The section becomes visible only after the balance views are filled, and the
                // order makes no difference because only visibility changes here.
                cashbackView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvCashbackDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_16.toString())) {
                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
                walletAmount = amount.multiply(new BigDecimal(-1));
                // The same closing-minus-change rule applies; subtracting the negated debit adds
                // the debit back to give the opening figure.
                FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                    if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // Shows the account activation section with its created_at date.
                accountActivationView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvActivationDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_2.toString())) {
                tvCommissionLabel1.setText(R.string.commission);

                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (amount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // Shows the commission section with its created_at date.
                commissionView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvCommissionDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_6.toString())) {
                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
                walletAmount = amount.multiply(new BigDecimal(-1));
                FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                    if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                surchargeView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvSurchargeDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_9.toString())) {
                tvCommissionLabel2.setText(R.string.refund_commission);

                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
                walletAmount = amount.multiply(new BigDecimal(-1));
                FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                    if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // Shows the refund-commission section with its created_at date.
                refundCommissionView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvRefundCommissionDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_10.toString())) {
                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (amount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // Shows the refund-surcharge section with its created_at date.
                refundSurchargeView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvRefundSurchargeDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_28.toString())) {
                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (amount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                // Shows AepsCreditview with its created_at date.
                AepsCreditview.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvAepsCreditDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_18.toString())) {
                try {
                    amount = new BigDecimal(creditAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (amount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                    if (amount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                OPView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                tvOPDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
            } else if (transactionType.equals(NumberedCodes.VALUE_29.toString())) {
                try {
                    amount = new BigDecimal(debitAmount);
                } catch (Exception e) {
                    amount = BigDecimal.ZERO;
                }

                walletAmount = BigDecimal.ZERO;
                tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                tvStatus.setText(R.string.debit);
                walletAmount = amount.multiply(new BigDecimal(-1));
                FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                    tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                    if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                    }
                } else {
                    tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                }

                SPView.setVisibility(0);
                date = new Date();

                try {
                    date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The date text comes from a_2.j, which is given the same display pattern and the
                // parsed date; the branches above use a SimpleDateFormat directly.
                tvSPDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
            } else {
                // Declared for the remaining types; only the VALUE_31 branch reads it, as its
                // signed change, while the others work from walletAmount or amount.
                BigDecimal openingBalance;
                // Debit-only type on debit_amount that shows IFTChargesView; here the negated
                // debit is kept in openingBalance rather than walletAmount.
                if (transactionType.equals(NumberedCodes.VALUE_31.toString())) {
                    try {
                        amount = new BigDecimal(debitAmount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }

                    openingBalance = BigDecimal.ZERO;
                    tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                    tvStatus.setText(R.string.debit);
                    openingBalance = amount.multiply(new BigDecimal(-1));
                    // Opening is closing minus the negated debit, so a debit of 5 with
                    // wallet_balance 95 shows an opening figure of 100.00.
                    FormHelpers.setScaledText(closingBalance.subtract(openingBalance), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                    FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                    if (openingBalance.compareTo(BigDecimal.ZERO) == 1) {
                        tvBalance.setText(a_2.k(openingBalance, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                    } else if (openingBalance.compareTo(BigDecimal.ZERO) != 0) {
                        if (openingBalance.compareTo(BigDecimal.ZERO) == -1) {
                            tvBalance.setText(a_2.k(openingBalance, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                        }
                    } else {
                        tvBalance.setText(openingBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                    }

                    IFTChargesView.setVisibility(0);
                    date = new Date();

                    try {
                        date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    tvIFTChargesDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                } else if (transactionType.equals(NumberedCodes.VALUE_30.toString())) {
                    try {
                        walletAmount = new BigDecimal(creditAmount);
                    } catch (Exception e) {
                        walletAmount = BigDecimal.ZERO;
                    }

                    try {
                        amount = new BigDecimal(debitAmount);
                    } catch (Exception e) {
                        amount = BigDecimal.ZERO;
                    }

                    openingBalance = BigDecimal.ZERO;
                    if (walletAmount.compareTo(amount) == 1) {
                        a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                        amount = walletAmount;
                    } else {
                        tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.debit);
                        walletAmount = amount.multiply(new BigDecimal(-1));
                    }

                    // As elsewhere, opening is closing minus the signed change; a +30 change with
                    // wallet_balance 130 gives 100.00.
                    FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                    FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                    if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                        tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                    } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                        if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                            tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                        }
                    } else {
                        tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                        tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                    }

                    // Shows IFTView with its created_at date.
                    IFTView.setVisibility(0);
                    date = new Date();

                    try {
                        date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    tvIFTDate.setText((new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa")).format(date));
                } else {
                    // Debit-only type on debit_amount that shows panApplicationView.
                    if (transactionType.equals(NumberedCodes.VALUE_17.toString())) {
                        try {
                            amount = new BigDecimal(debitAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.debit);
                        walletAmount = amount.multiply(new BigDecimal(-1));
                        FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                            if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        panApplicationView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvApplicationDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    } else if (transactionType.equals(NumberedCodes.VALUE_19.toString())) {
                        try {
                            amount = new BigDecimal(creditAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                        FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (amount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                            if (amount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        refundOPView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvRefundOPDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    } else if (transactionType.equals(NumberedCodes.VALUE_26.toString())) {
                        try {
                            amount = new BigDecimal(creditAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                        FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (amount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                            if (amount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        formChargeRefundView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvFormChargeRefundDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    } else if (transactionType.equals(NumberedCodes.FORM_CHARGE.toString())) {
                        try {
                            amount = new BigDecimal(debitAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.debit);
                        walletAmount = amount.multiply(new BigDecimal(-1));
                        FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                            if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        formChargeView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvFormChargeDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    } else if (transactionType.equals(NumberedCodes.PG_CHARGES.toString())) {
                        try {
                            amount = new BigDecimal(debitAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        tvStatus.setTextColor(currentContext.getResources().getColor(android.R.color.holo_red_dark));
                        tvStatus.setText(R.string.debit);
                        walletAmount = amount.multiply(new BigDecimal(-1));
                        FormHelpers.setScaledText(closingBalance.subtract(walletAmount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (walletAmount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (walletAmount.compareTo(BigDecimal.ZERO) != 0) {
                            if (walletAmount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(walletAmount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(walletAmount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        pgChargesView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvPGChargesDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    } else if (transactionType.equals(NumberedCodes.ROFFER.toString())) {
                        try {
                            amount = new BigDecimal(creditAmount);
                        } catch (Exception e) {
                            amount = BigDecimal.ZERO;
                        }

                        openingBalance = BigDecimal.ZERO;
                        a_2.n(currentContext, R.color.green, tvStatus, R.string.credit);
                        FormHelpers.setScaledText(closingBalance.subtract(amount), 2, RoundingMode.HALF_UP, tvOpeningBalance);
                        FormHelpers.setScaledText(closingBalance, 2, RoundingMode.HALF_UP, tvClosingBalance);
                        if (amount.compareTo(BigDecimal.ZERO) == 1) {
                            tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder("+"), " CR"));
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        } else if (amount.compareTo(BigDecimal.ZERO) != 0) {
                            if (amount.compareTo(BigDecimal.ZERO) == -1) {
                                tvBalance.setText(a_2.k(amount, 2, RoundingMode.HALF_UP, new StringBuilder(), " DR"));
                                tvBalance.setTextColor(a_2.c(currentContext.getResources(), android.R.color.holo_red_dark, tvBalanceLabel, currentContext, android.R.color.holo_red_dark));
                            }
                        } else {
                            tvBalance.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                            tvBalance.setTextColor(a_2.c(currentContext.getResources(), R.color.green, tvBalanceLabel, currentContext, R.color.green));
                        }

                        // Shows rofferView with its created_at date.
                        rofferView.setVisibility(0);
                        date = new Date();

                        try {
                            date = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).parse(createdAt);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        tvROfferDate.setText(a_2.j("dd/MM/yyyy hh:mm:ss aa", date));
                    }
                }
            }

            // Every type in this outer else, including an unmatched one, clears the reference
            // number.
            bankUTR = "";
        }

        // stripTrailingZeros drops scale padding and toPlainString avoids exponent notation, so
        // 100.00 prints as 100 rather than 1E+2, 12.50 prints as 12.5, and an unmatched type
        // prints 0.
        tvRechargeAmount.setText(amount.stripTrailingZeros().toPlainString());
        // Shows utr_number for fund requests, operator_reference for recharges, and empty text for
        // every other type.
        tvReferenceNo.setText(bankUTR);
        return rowView;
    }
}
