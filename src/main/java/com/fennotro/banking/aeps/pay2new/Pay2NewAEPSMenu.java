/*
 * Menu screen for the AEPS services. onCreate sets up the action bar and gives four cards a click
 * effect. Each of the four click handlers opens Pay2NewAEPSActivity with an "AEPSService" extra
 * naming one AepsServiceType. The chosen service is the only value passed on, so the next screen
 * must decide what to do from that extra alone.
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.fennotro.rechargedrive.R;

import app.aeps.service.AepsServiceType;

import app.submit.FormUtils;

public class Pay2NewAEPSMenu extends AppCompatActivity {

    public CardView balanceEnquiryCard;
    public CardView cashWithdrawalCard;
    public CardView miniStatementCard;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_aepsmenu);

        getSupportActionBar().setTitle(R.string.aeps);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        balanceEnquiryCard = findViewById(R.id.balanceEnquiryFrame);
        cashWithdrawalCard = findViewById(R.id.cashWithdrawalFrame);
        miniStatementCard = findViewById(R.id.miniStatementFrame);
        CardView aadhaarPayCard = findViewById(R.id.aadhaarPayFrame);

        // aadhaarPayCard is a local rather than a field like the other three cards, but it still
        // gets the same click effect.
        FormUtils.applyClickEffect(balanceEnquiryCard, cashWithdrawalCard, miniStatementCard, aadhaarPayCard);
    }

    /**
     * Public methods taking a View are the form Android requires for handlers named in a layout's
     * onClick attribute; all four handlers differ only in the service type they put in the extra.
     */
    public void onBalanceEnquiryClick(View view) {
        Intent i = new Intent(this, Pay2NewAEPSActivity.class);
        i.putExtra("AEPSService", AepsServiceType.BALANCE_ENQUIRY);
        startActivity(i);
    }

    public void onCashWithdrawalClick(View view) {
        Intent i = new Intent(this, Pay2NewAEPSActivity.class);
        i.putExtra("AEPSService", AepsServiceType.CASH_WITHDRAWAL);
        startActivity(i);
    }

    public void onMiniStatementClick(View view) {
        Intent i = new Intent(this, Pay2NewAEPSActivity.class);
        i.putExtra("AEPSService", AepsServiceType.MINI_STATEMENT);
        startActivity(i);
    }

    public void onAadhaarPayClick(View view) {
        Intent i = new Intent(this, Pay2NewAEPSActivity.class);
        i.putExtra("AEPSService", AepsServiceType.AADHAAR_PAY);
        startActivity(i);
    }
}
