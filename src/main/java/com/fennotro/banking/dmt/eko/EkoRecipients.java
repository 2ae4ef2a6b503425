/*
 * Shows a sender's transfer limits and saved recipients so one can be chosen. onCreate reads five
 * intent extras, draws the usage bar and limit labels, shows the current empty list, then calls
 * fetchRecipients. The server reply arrives in onStatus, which replaces the recipients field and
 * rebuilds the list adapter. A return under request code 1111 with RESULT_OK fetches again.
 * fetchRecipients reads the number from mobileNumberView, so it depends on onCreate having set
 * that text.
 */
package com.fennotro.banking.dmt.eko;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.fennotro.RecordListAdapter;
import com.fennotro.banking.dmt.eko.data.EkoRecipient;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.search.SearchQueryListener;

public class EkoRecipients extends AppCompatActivity implements StatusCallback {

    public SearchView searchView;
    public ListView recipientListView;
    public TextView senderNameView, mobileNumberView, availableLimitView, utilizedLimitView, totalLimitView, recipientCountView;
    public FloatingActionButton addButton;
    /**
     * Starts empty, and each successful fetch replaces it instead of appending to it.
     */
    public ArrayList<EkoRecipient> recipients = new ArrayList<>();
    public RelativeLayout emptyView;
    public ProgressBar progressBar;

    public final void fetchRecipients() {
        HashMap<String, String> map = new HashMap<>();
        // The sender number comes from the displayed label, not from a stored field, so the
        // request always sends whatever mobileNumberView currently shows.
        map.put("mobile_number", AppUtils.encrypt(mobileNumberView.getText().toString().trim()));
        ApiRequestTask fetchRecipients = new ApiRequestTask(this, this, ApiUrls.EKO_RECIPIENTS, map, this, Boolean.TRUE);
        fetchRecipients.b();
    }

    /**
     * Builds a new adapter on each call instead of updating the old one. The empty view shows
     * whenever the list has no rows.
     */
    public final void showRecipients(ArrayList<EkoRecipient> recipients) {
        RecordListAdapter adapter = new RecordListAdapter(this, this, R.layout.eko_beneficiary_view, recipients, 14);
        recipientListView.setAdapter(adapter);
        recipientListView.setEmptyView(emptyView);
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if (!isError) {
            try {
                JSONObject mainObject = new JSONObject(result);
                String status = mainObject.getString("status");
                String message = mainObject.getString("message");
                // Status "2" carries data.recipient_list, and status "3" shows the message and
                // closes the screen. Any other status is ignored. A missing field in any entry
                // throws, so the field keeps the entries read so far but the list view is not
                // refreshed.
                if (status.equals("2")) {
                    JSONObject object = mainObject.getJSONObject("data");
                    JSONArray array = object.getJSONArray("recipient_list");
                    recipients = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String recipient_id = obj.getString("recipient_id");
                        String bank = obj.getString("bank");
                        String recipient_mobile = obj.getString("recipient_mobile");
                        String recipient_name = obj.getString("recipient_name");
                        String ifsc = obj.getString("ifsc");
                        String account = obj.getString("account");
                        EkoRecipient recipient = new EkoRecipient(recipient_id, bank, recipient_mobile, recipient_name, ifsc, account);
                        recipients.add(recipient);
                    }
                    showRecipients(recipients);
                } else if (status.equals("3")) {
                    AppUtils.showToast(EkoRecipients.this, message);
                    finish();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_OK under 1111 reloads the list from the server, while other results keep the
        // current list.
        if (requestCode == 1111) {
            if (resultCode == RESULT_OK) {
                fetchRecipients();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eko_recipients);

        getSupportActionBar().setTitle(R.string.select_beneficiary);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        searchView = findViewById(R.id.txtSearch);
        recipientListView = findViewById(R.id.lvBeneficiaries);
        addButton = findViewById(R.id.fabAdd);
        senderNameView = findViewById(R.id.tvSenderName);
        mobileNumberView = findViewById(R.id.tvMobileNumber);
        availableLimitView = findViewById(R.id.tvAvailable);
        utilizedLimitView = findViewById(R.id.tvUtilized);
        totalLimitView = findViewById(R.id.tvLimit);
        progressBar = findViewById(R.id.progressBarCircle);
        recipientCountView = findViewById(R.id.tvCount);
        emptyView = findViewById(R.id.empty_view);

        searchView.setOnClickListener(new EkoRecipientsClickListener(this, 0));

        Intent intent = getIntent();
        // All five extras must be present. If any is missing, the header, list and fetch are all
        // skipped, and only the click and search listeners below are attached.
        if (intent.hasExtra("mobile")) {
            if (intent.hasExtra("used_limit")) {
                if (intent.hasExtra("total_limit")) {
                    if (intent.hasExtra("available_limit")) {
                        if (intent.hasExtra("name")) {
                            String mobile = intent.getStringExtra("mobile");
                            String used_limit = intent.getStringExtra("used_limit");
                            String total_limit = intent.getStringExtra("total_limit");
                            String available_limit = intent.getStringExtra("available_limit");
                            String name = intent.getStringExtra("name");

                            senderNameView.setText(name);
                            mobileNumberView.setText(mobile);
                            try {
                                BigDecimal available;
                                BigDecimal used;
                                BigDecimal total;

                                // Each limit that is missing or non-numeric falls back to zero
                                // independently.
                                try {
                                    available = new BigDecimal(available_limit.trim());
                                } catch (Exception e) {
                                    available = BigDecimal.ZERO;
                                }

                                try {
                                    used = new BigDecimal(used_limit.trim());
                                } catch (Exception e) {
                                    used = BigDecimal.ZERO;
                                }

                                try {
                                    total = new BigDecimal(total_limit.trim());
                                } catch (Exception e) {
                                    total = BigDecimal.ZERO;
                                }

                                // The quotient keeps the scale of used × 100. Used 2500 with total
                                // 10000 gives 250000 / 10000 = 25, shown as 25%, and used 2500.50
                                // gives 25.01, also shown as 25%. A zero total makes divide throw,
                                // and the outer catch leaves the bar and all three limit labels
                                // unset.
                                BigDecimal percentage = used.multiply(new BigDecimal(100)).divide(total, RoundingMode.HALF_UP);
                                progressBar.setProgress(percentage.intValue());
                                recipientCountView.setText(percentage.intValue() + "%");
                                // stripTrailingZeros trims display zeros, so 5000.00 shows as 5000
                                // and 1500.50 as 1500.5.
                                availableLimitView.setText(available.stripTrailingZeros().toPlainString());
                                totalLimitView.setText(total.stripTrailingZeros().toPlainString());
                                utilizedLimitView.setText(used.stripTrailingZeros().toPlainString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // The list is bound first while still empty, so the empty view shows
                            // until the fetch reply arrives.
                            showRecipients(recipients);
                            fetchRecipients();
                        }
                    }
                }
            }
        }

        addButton.setOnClickListener(new EkoRecipientsClickListener(this, 1));

        searchView.setOnQueryTextListener(new SearchQueryListener(this, 3));
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }
}
