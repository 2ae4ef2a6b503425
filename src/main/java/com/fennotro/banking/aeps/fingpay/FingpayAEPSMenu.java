/*
 * Shows a menu of four AEPS services and opens FingpayAEPSActivity for the chosen one. Each click
 * handler builds a new intent carrying the matching AepsServiceType under the "AEPSService" key,
 * and the target screen reads that key to know which service to run. onCreate only binds the cards
 * and gives them a click effect.
 */
package com.fennotro.banking.aeps.fingpay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fennotro.rechargedrive.R;

import app.submit.FormUtils;

import app.aeps.service.AepsServiceType;

public class FingpayAEPSMenu extends AppCompatActivity {
    /**
     * Only three cards are kept as fields; the Aadhaar Pay card is looked up as a local in
     * onCreate, since nothing else here uses it.
     */
    public CardView balanceEnquiryCard, cashWithdrawalCard, miniStatementCard;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * The four handlers differ only in the AepsServiceType they put in the extra. This screen is
     * not finished, so going back from the service screen returns to this menu.
     */
    public void onBalanceEnquiryClick(View view) {
        Intent intent = new Intent(this, FingpayAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.BALANCE_ENQUIRY);
        startActivity(intent);
    }

    public void onCashWithdrawalClick(View view) {
        Intent intent = new Intent(this, FingpayAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.CASH_WITHDRAWAL);
        startActivity(intent);
    }

    public void onMiniStatementClick(View view) {
        Intent intent = new Intent(this, FingpayAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.MINI_STATEMENT);
        startActivity(intent);
    }

    public void onAadhaarPayClick(View view) {
        Intent intent = new Intent(this, FingpayAEPSActivity.class);
        intent.putExtra("AEPSService", AepsServiceType.AADHAAR_PAY);
        startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingpay_aepsmenu);

        // Action Bar
        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        balanceEnquiryCard = findViewById(R.id.balanceEnquiryFrame);
        cashWithdrawalCard = findViewById(R.id.cashWithdrawalFrame);
        miniStatementCard = findViewById(R.id.miniStatementFrame);
        CardView aadhaarPayCard = findViewById(R.id.aadhaarPayFrame);

        // All four cards get the same click effect, including the Aadhaar Pay card held only as a
        // local.
        FormUtils.addClickEffect(balanceEnquiryCard, cashWithdrawalCard, miniStatementCard, aadhaarPayCard);
    }
}
