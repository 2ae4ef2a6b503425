/*
 * Shows the result of a mini-statement enquiry, read once in onCreate from the launching Intent's
 * extras. Text extras are shown as given, with null turned into an empty string, and the Aadhaar
 * number is masked before it is shown. The nested MiniStatement lists are flattened into one
 * two-line row per detail entry and bound through a SimpleAdapter keyed by "title" and "subtitle".
 */
package com.fennotro.banking.aeps.pay2new;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.aeps.pay2new.data.MiniStatement;
import com.fennotro.banking.aeps.pay2new.data.MiniStatementDetails;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * AEPS mini statement: the account balance and the entries grouped by date, with the bank,
 * Aadhaar number (last four digits shown), mobile number and bank reference of the enquiry.
 * Extras: balance, mini_statement (ArrayList of MiniStatement), aadhaar_number, mobile_number,
 * instant_pay_bank (InstantPayBank) and reference_no.
 */
public class Pay2NewViewStatement extends AppCompatActivity {

    public TextView balanceView, bankNameView, aadhaarView, mobileView, referenceView;
    public ListView statementList;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay2_new_view_statement);

        getSupportActionBar().setTitle(R.string.mini_statement);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        balanceView = findViewById(R.id.tvBalance);
        bankNameView = findViewById(R.id.tvBankName);
        aadhaarView = findViewById(R.id.tvAadhaarNumber);
        mobileView = findViewById(R.id.tvMobileNumber);
        referenceView = findViewById(R.id.tvReferenceNo);
        statementList = findViewById(R.id.lvMiniStatement);

        Intent intent = getIntent();
        String balance = intent.getStringExtra("balance");
        // The rupee sign is always shown; with no balance extra the view shows just the sign and a
        // space.
        balanceView.setText("\u20B9 " + (balance == null ? "" : balance));

        InstantPayBank bank = (InstantPayBank) intent.getSerializableExtra("instant_pay_bank");
        // With no bank extra the bank name view keeps whatever text the layout gives it.
        if (bank != null) {
            bankNameView.setText(bank.getBank_name());
        }

        // Only the last four digits of the Aadhaar number are shown, e.g. XXXXXXXX1234.
        String aadhaar = intent.getStringExtra("aadhaar_number");
        if (aadhaar != null) {
            // Masking needs more than four characters, and the prefix is always eight X characters
            // whatever the length. A value of four characters or fewer is shown whole, and a
            // missing value leaves the view untouched.
            aadhaarView.setText(aadhaar.length() > 4
                    ? "XXXXXXXX" + aadhaar.substring(aadhaar.length() - 4)
                    : aadhaar);
        }
        String mobile = intent.getStringExtra("mobile_number");
        mobileView.setText(mobile == null ? "" : mobile);
        String reference = intent.getStringExtra("reference_no");
        referenceView.setText(reference == null ? "" : reference);

        // One row per entry, in the order received: date, type and amount, then the narration.
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        ArrayList<MiniStatement> statements = (ArrayList<MiniStatement>) intent.getSerializableExtra("mini_statement");
        if (statements != null) {
            for (MiniStatement statement : statements) {
                // Each MiniStatement needs a non-null details list; an empty list adds no rows,
                // and the date of the group is repeated on every row it adds.
                for (MiniStatementDetails details : statement.getDetailsList()) {
                    HashMap<String, String> row = new HashMap<>();
                    // With type CR and amount 250, the title reads the date, three spaces, CR,
                    // three spaces, then the rupee sign and 250. The amount is not formatted.
                    row.put("title", statement.getDate() + "   " + details.getTransactionType() + "   \u20B9 " + details.getAmount());
                    row.put("subtitle", details.getDescription());
                    rows.add(row);
                }
            }
        }
        // The key array and the id array are paired by position: "title" goes to text1 and
        // "subtitle" to text2 of the built-in two-line row.
        statementList.setAdapter(new SimpleAdapter(this, rows, android.R.layout.simple_list_item_2,
                new String[]{"title", "subtitle"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
