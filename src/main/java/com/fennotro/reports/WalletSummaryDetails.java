/*
 * Shows one ledger entry passed in the intent as a serializable Wallet under the key "Wallet": its
 * date, a coloured amount marked Cr or Dr, the remark as narration, an optional number row and a
 * label for its transaction type. All of the work happens in onCreate, which binds the views,
 * hides the number row and then fills the views only when that extra is present; without it the
 * views keep their layout defaults. The type label comes from matching the entry's type string
 * against the text of each NumberedCodes constant, first match winning.
 */
package com.fennotro.reports;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.Wallet;
import com.fennotro.data.NumberedCodes;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;

public class WalletSummaryDetails extends AppCompatActivity {

    /**
     * transactionIdView receives a transaction type label from the chain at the end of onCreate,
     * not an identifier.
     */
    public TextView transactionDateView, transactionIdView, amountView, narrationView, rechargeNumberView;
    /**
     * Copies of the Wallet's fields, set and read only inside onCreate.
     */
    public String transactionDate, customerRemark;
    public LinearLayout numberLayout;
    public BigDecimal creditAmount, debitAmount;

    // On Support Navigate Up Click
    @Override
    public boolean onSupportNavigateUp() {
        // Leaves the screen through onBackPressed, then returns the superclass result.
        onBackPressed();
        return super.onSupportNavigateUp();
    }
    // End of On Support Navigate Up Click

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wallet_summary_details);

        // Set Page Title
        getSupportActionBar().setTitle(R.string.wallet_summary);

        // Show Back Button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        // End of Set Page Title

        transactionDateView = findViewById(R.id.tvTransactionDate);
        transactionIdView = findViewById(R.id.tvTransactionID);
        amountView = findViewById(R.id.tvAmount);
        narrationView = findViewById(R.id.tvNarration);
        numberLayout = findViewById(R.id.numberLayout);
        rechargeNumberView = findViewById(R.id.tvRechargeNumber);

        // Hidden first so the number row appears only for an entry that carries a number.
        numberLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Without the extra nothing below runs, so every view keeps its layout text and the number
        // row stays hidden.
        if (intent.hasExtra("Wallet")) {
            // The extra is cast straight to Wallet, and its date string is shown as it arrives,
            // without reformatting.
            Wallet wallet = (Wallet) intent.getSerializableExtra("Wallet");
            transactionDate = wallet.getTransactionDate();
            creditAmount = wallet.getCreditAmount();
            debitAmount = wallet.getDebitAmount();
            customerRemark = wallet.getCustomerRemark();

            transactionDateView.setText(transactionDate);

            // BigDecimal.compareTo returns -1, 0 or 1, so == 1 means strictly above zero; a
            // positive credit wins, e.g. credit 100.00 shows in green as the rupee sign, 100.00
            // and Cr.
            if (creditAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("\u20B9 " + creditAmount.toPlainString() + " Cr");
            } else if (debitAmount.compareTo(BigDecimal.ZERO) == 1) {
                amountView.setTextColor(getResources().getColor(android.R.color.holo_red_dark));
                amountView.setText("\u20B9 " + debitAmount.toPlainString() + " Dr");
            } else {
                amountView.setTextColor(getResources().getColor(R.color.green));
                amountView.setText("\u20B9 " + creditAmount.toPlainString() + " Cr");
            }


            narrationView.setText(customerRemark);

            // WalletSummary leaves this null when the row had no number key or held the text
            // "null", and then the row stays hidden.
            if (wallet.getRechargeNumber() != null) {
                rechargeNumberView.setText(wallet.getRechargeNumber());
                numberLayout.setVisibility(View.VISIBLE);
            }

            // The type must not be null, since equals is called on it, and it is compared as text
            // with each constant's toString, so it must be exactly the constant's decimal form
            // without padding or spaces.
            String txnType = wallet.getTransactionType();
            // The first matching branch sets the label and an unmatched code leaves the view's
            // layout text; the three AEPS codes share the aeps label, and the AEPS withdrawal
            // commission and surcharge codes reuse the plain commission and surcharge labels.
            if (txnType.equals(NumberedCodes.RECHARGE.toString())) {
                // Recharge
                transactionIdView.setText(R.string.recharge);
            } else if (txnType.equals(NumberedCodes.COMMISSION.toString())) {
                // Commission
                transactionIdView.setText(R.string.commission);
            } else if (txnType.equals(NumberedCodes.FUND_REQUEST.toString())) {
                // Fund Request
                transactionIdView.setText(R.string.fund_request);
            } else if (txnType.equals(NumberedCodes.FUND_TRANSFER.toString())) {
                // Fund Transfer
                transactionIdView.setText(R.string.fund_transfer);
            } else if (txnType.equals(NumberedCodes.MANUAL.toString())) {
                // Manual
                transactionIdView.setText(R.string.manual);
            } else if (txnType.equals(NumberedCodes.SURCHARGE.toString())) {
                // Surcharge
                transactionIdView.setText(R.string.surcharge);
            } else if (txnType.equals(NumberedCodes.REFUND.toString())) {
                // Refund
                transactionIdView.setText(R.string.refund);
            } else if (txnType.equals(NumberedCodes.CASHBACK.toString())) {
                // Cashback
                transactionIdView.setText(R.string.cashback);
            } else if (txnType.equals(NumberedCodes.REFUND_COMMISSION.toString())) {
                // Refund Commission
                transactionIdView.setText(R.string.refund_commission);
            } else if (txnType.equals(NumberedCodes.REFUND_SURCHARGE.toString())) {
                // Refund Surcharge
                transactionIdView.setText(R.string.refund_surcharge);
            } else if (txnType.equals(NumberedCodes.DMT.toString())) {
                // DMT
                transactionIdView.setText(R.string.dmt);
            } else if (txnType.equals(NumberedCodes.DMT_COMMISSION.toString())) {
                // DMT Commission
                transactionIdView.setText(R.string.dmt_commission);
            } else if (txnType.equals(NumberedCodes.DMT_ACTIVATION.toString())) {
                // DMT Activation
                transactionIdView.setText(R.string.dmt_activation);
            } else if (txnType.equals(NumberedCodes.DMT_REFUND.toString())) {
                // DMT Refund
                transactionIdView.setText(R.string.dmt_refund);
            } else if (txnType.equals(NumberedCodes.DMT_REFUND_COMMISSION.toString())) {
                // DMT Refund Commission
                transactionIdView.setText(R.string.dmt_refund_commission);
            } else if (txnType.equals(NumberedCodes.ACCOUNT_ACTIVATION.toString())) {
                // Account Activation
                transactionIdView.setText(R.string.account_activation);
            } else if (txnType.equals(NumberedCodes.AEPS_WITHDRAWAL.toString()) || txnType.equals(NumberedCodes.AEPS_BALANCE_ENQUIRY.toString()) || txnType.equals(NumberedCodes.AEPS_MINI_STATEMENT.toString())) {
                // AEPS
                transactionIdView.setText(R.string.aeps);
            } else if (txnType.equals(NumberedCodes.AEPS_WITHDRAWAL_COMMISSION.toString())) {
                // Commission
                transactionIdView.setText(R.string.commission);
            } else if (txnType.equals(NumberedCodes.AEPS_WITHDRAWAL_SURCHARGE.toString())) {
                // Surcharge
                transactionIdView.setText(R.string.surcharge);
            } else if (txnType.equals(NumberedCodes.SETTLEMENT.toString())) {
                // Settlement
                transactionIdView.setText(R.string.settlement);
            } else if (txnType.equals(NumberedCodes.AEPS_CREDIT.toString())) {
                // AEPS Credit
                transactionIdView.setText(R.string.aeps_credit);
            } else if (txnType.equals(NumberedCodes.ONLINE_PAYMENT.toString())) {
                // Online Payment
                transactionIdView.setText(R.string.online_payment);
            } else if (txnType.equals(NumberedCodes.SHOPPING_PAYMENT.toString())) {
                // Shopping Payment
                transactionIdView.setText(R.string.shopping_payment);
            } else if (txnType.equals(NumberedCodes.INTERNAL_PAYMENT_TRANSFER.toString())) {
                // Internal Payment Transfer
                transactionIdView.setText(R.string.internal_payment_transfer);
            } else if (txnType.equals(NumberedCodes.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
                // Internal Payment Transfer Charges
                transactionIdView.setText(R.string.internal_payment_transfer_charges);
            } else if (txnType.equals(NumberedCodes.DMT_SURCHARGE.toString())) {
                // DMT Surcharge
                transactionIdView.setText(R.string.dmt_surcharge);
            } else if (txnType.equals(NumberedCodes.PAN_APPLICATION.toString())) {
                // Pan Application
                transactionIdView.setText(R.string.pan_application);
            } else if (txnType.equals(NumberedCodes.REFUND_RECHARGE_PAYMENT.toString())) {
                // Refund Recharge Payment
                transactionIdView.setText(R.string.refund_recharge_payment);
            } else if (txnType.equals(NumberedCodes.UTI_CHARGES.toString())) {
                // UTI Charges
                transactionIdView.setText(R.string.uti_charges);
            } else if (txnType.equals(NumberedCodes.UTI_CHARGES_REFUND.toString())) {
                // UTI Charges Refund
                transactionIdView.setText(R.string.uti_charges_refund);
            } else if (txnType.equals(NumberedCodes.PAYMENT_GATEWAY_CHARGES.toString())) {
                // Payment Gateway Charges
                transactionIdView.setText(R.string.payment_gateway_charges);
            } else if (txnType.equals(NumberedCodes.MATM_TRANSACTION.toString())) {
                // M-ATM Transaction
                transactionIdView.setText(R.string.matm_transaction);
            } else if (txnType.equals(NumberedCodes.MATM_COMMISSION.toString())) {
                // M-ATM Commission
                transactionIdView.setText(R.string.matm_commission);
            } else if (txnType.equals(NumberedCodes.MATM_SURCHARGE.toString())) {
                // M-ATM Surcharge
                transactionIdView.setText(R.string.matm_surcharge);
            } else if (txnType.equals(NumberedCodes.CANCELLATION_CHARGES.toString())) {
                // Cancellation Charges
                transactionIdView.setText(R.string.cancellation_charges);
            } else if (txnType.equals(NumberedCodes.REFER_INCOME.toString())) {
                // Refer Income
                transactionIdView.setText(R.string.refer_income);
            } else if (txnType.equals(NumberedCodes.DMT_SURCHARGE_REFUND.toString())) {
                // DMT Surcharge Refund
                transactionIdView.setText(R.string.dmt_surcharge_refund);
            } else if (txnType.equals(NumberedCodes.SHOPPING_PAYMENT_REFUND.toString())) {
                // Shopping Payment Refund
                transactionIdView.setText(R.string.shopping_payment_refund);
            } else if (txnType.equals(NumberedCodes.AEPS_REFUND.toString())) {
                // AEPS Refund
                transactionIdView.setText(R.string.aeps_refund);
            } else if (txnType.equals(NumberedCodes.AEPS_COMMISSION_REFUND.toString())) {
                // AEPS Commission Refund
                transactionIdView.setText(R.string.aeps_commission_refund);
            } else if (txnType.equals(NumberedCodes.AEPS_SURCHARGE_REFUND.toString())) {
                // AEPS Surcharge Refund
                transactionIdView.setText(R.string.aeps_surcharge_refund);
            } else if (txnType.equals(NumberedCodes.OFFER.toString())) {
                // OFFER
                transactionIdView.setText(R.string.offer);
            }
        }
    }
}
