/*
 * Collects payment for an add-money order through the Paytm native SDK. onCreate reads the amount,
 * an integer payment mode, order id, merchant id, transaction token and callback URL from the
 * launching intent, builds a PaytmSDK and shows one section: UPI (9), net banking (7), credit or
 * debit card (10/11) or wallet (8). Clicks on the proceed buttons arrive in onClick, which sends
 * UPI and card payments to processPayment and checks the wallet balance that onStatus filled in
 * before starting a wallet transaction. The SDK replies through onTransactionResponse, which hands
 * the transaction info back to the caller and finishes, and onDestroy clears the SDK's stored
 * data.
 */
package com.fennotro.add_money.paytm.data.custom_sdk;

import app.submit.FormUtils;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.q0_2;

import com.google.android.material.textfield.TextInputEditText;
import com.google.gson.JsonParser;
import com.fennotro.add_money.paytm.AddMoneyPaytm;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.rechargedrive.R;

import app.paytm.payment.BankAdapter;
import app.paytm.payment.VpaVerifyClickListener;
import app.paytm.payment.PaymentTextWatcher;
import app.paytm.payment.NetBankingListCallback;
import app.paytm.payment.UpiAppAdapter;

import java.util.ArrayList;
import java.util.HashMap;

import net.one97.paytm.nativesdk.PaytmSDK;
import net.one97.paytm.nativesdk.app.PaytmSDKCallbackListener;
import net.one97.paytm.nativesdk.dataSource.models.CardRequestModel;
import net.one97.paytm.nativesdk.dataSource.models.PaymentRequestModel;
import net.one97.paytm.nativesdk.dataSource.models.UpiCollectRequestModel;
import net.one97.paytm.nativesdk.dataSource.models.WalletRequestModel;
import net.one97.paytm.nativesdk.transcation.model.TransactionInfo;

import org.json.JSONArray;
import org.json.JSONObject;

public class PaytmPaymentActivity extends AppCompatActivity implements PaytmSDKCallbackListener, View.OnClickListener, StatusCallback {

    /**
     * Empty until onCreate copies them from the intent, and they stay empty if any of the six
     * required extras is missing.
     */
    public String orderId = "";
    public String merchantId = "";
    public String txnToken = "";
    public String callbackUrl = "";
    /**
     * Selects the visible section in onCreate. Only 7, 8, 9, 10 and 11 are handled, and any other
     * value leaves every section hidden.
     */
    public int paymentMode;

    /**
     * Fallback for getIntExtra, returned when the payment_mode extra is not an int. Zero matches
     * no handled mode.
     */
    public static final int defaultMode = 0;

    public LinearLayout upiLayout, intentLayout, netBankingLayout, cardLayout, walletLayout;
    public Button verifyUpiButton;
    public TextView amountText, noApps;
    public RecyclerView upiApps, netBankingList;
    public TextInputEditText upiInput, cardNumberInput, cardCvvInput, cardExpiryInput;
    public Button proceedUpi, proceedCard;
    public TextView walletBalance, cardTypeTitle;
    public Button proceedWallet;
    public ImageView paytmIcon;

    /**
     * Created and shown by processPayment. It is dismissed there when no request model could be
     * built, otherwise in onTransactionResponse.
     */
    public AlertDialog progressDialog;

    /**
     * Raw list returned by getUpiAppsInstalled, filled only in mode 9.
     */
    public ArrayList UPIAppsList = null;
    public UpiAppAdapter upiAppsAdapter = null;

    //Instance of paytm sdk class
    public PaytmSDK paytmSDK = null;
    /**
     * Starts null. When non-null, processPayment parses its string form with Gson and logs it
     * before a card payment, and it is not used otherwise.
     */
    public JSONObject paymentConfig = null;
    /**
     * Both watchers share this activity and differ only by the int passed in. onCreate attaches
     * them to the expiry and card number fields.
     */
    public final PaymentTextWatcher expiryTextWatcher = new PaymentTextWatcher(this, 1);
    public final PaymentTextWatcher cardNumTextWatcher = new PaymentTextWatcher(this, 2);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm_payment);

        amountText = findViewById(R.id.tvAmount);
        upiApps = findViewById(R.id.upi_apps);
        upiLayout = findViewById(R.id.upi_layout);
        upiInput = findViewById(R.id.edt_upi);
        proceedUpi = findViewById(R.id.proceed_upi);
        intentLayout = findViewById(R.id.intentLayout);

        netBankingLayout = findViewById(R.id.nb_layout);
        SearchView bankSearch = findViewById(R.id.txtBankSearch);
        netBankingList = findViewById(R.id.nb_banks);

        cardLayout = findViewById(R.id.card_layout);
        cardTypeTitle = findViewById(R.id.tvCardTitle);
        cardNumberInput = findViewById(R.id.card_number);
        cardCvvInput = findViewById(R.id.card_cvv);
        cardExpiryInput = findViewById(R.id.card_expiry);
        proceedCard = findViewById(R.id.proceed_card);

        walletLayout = findViewById(R.id.wallet_layout);
        paytmIcon = findViewById(R.id.ivPaytmIcon);
        walletBalance = findViewById(R.id.tvPaytmWalletBalance);
        proceedWallet = findViewById(R.id.proceed_wallet);

        verifyUpiButton = findViewById(R.id.verify_upi);

        noApps = findViewById(R.id.tvNoApps);

        // Hide all payment sections until the payment mode is known
        upiLayout.setVisibility(View.GONE);
        netBankingLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        proceedUpi.setVisibility(View.GONE);

        // All three proceed buttons go through onClick below.
        proceedUpi.setOnClickListener(this);
        proceedCard.setOnClickListener(this);
        proceedWallet.setOnClickListener(this);

        cardExpiryInput.addTextChangedListener(expiryTextWatcher);
        // Requests a numeric keyboard. Unlike setInputType, setRawInputType leaves the field's
        // existing key listener unchanged.
        cardExpiryInput.setRawInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumberInput.addTextChangedListener(cardNumTextWatcher);

        Intent intent = getIntent();
        // All six extras must be present. Otherwise nothing is parsed, paytmSDK stays null and
        // only the listeners below are attached.
        if (intent.hasExtra("amount") && intent.hasExtra("payment_mode")
                && intent.hasExtra("order_id") && intent.hasExtra("mid")
                && intent.hasExtra("txnToken") && intent.hasExtra("callbackurl")) {
            amountText.setText(intent.getStringExtra("amount"));
            paymentMode = intent.getIntExtra("payment_mode", defaultMode);
            orderId = intent.getStringExtra("order_id");
            merchantId = intent.getStringExtra("mid");
            txnToken = intent.getStringExtra("txnToken");
            callbackUrl = intent.getStringExtra("callbackurl");

            // Initialize PaytmSDK with PaytmSDK.Builder by passing required parameter.
            PaytmSDK.Builder builder = new PaytmSDK.Builder(this, merchantId, orderId, txnToken, Double.parseDouble(amountText.getText().toString().trim()), this);
            // The builder parses the amount back out of amountText after trimming, so " 250.00 "
            // becomes 250.0 and a non-numeric amount throws NumberFormatException out of onCreate.
            // This activity is also passed as the SDK's callback listener, and the callback URL
            // must be set before build().
            builder.setMerchantCallbackUrl(callbackUrl);
            paytmSDK = builder.build();

            // Mode numbers: 9 is UPI, 7 is net banking, 10 is credit card, 11 is debit card and 8
            // is the Paytm wallet.
            if (paymentMode == 9) {
                //Paytm UPI
                upiLayout.setVisibility(View.VISIBLE);

                try {
                    Uri.Builder uri = new Uri.Builder();
                    uri.scheme("upi").authority("pay");

                    //Get a list of UPI Apps installed in the User's device
                    UPIAppsList = PaytmSDK.getPaymentsHelper().getUpiAppsInstalled(this);

                    // Show the installed UPI apps, or a notice when there are none
                    if (UPIAppsList != null && UPIAppsList.size() > 0) {

                        q0_2 onClick = new q0_2(this, 10);
                        upiAppsAdapter = new UpiAppAdapter(UPIAppsList, onClick);
                        // A plain LinearLayoutManager lays the installed apps out as one vertical
                        // list.
                        LinearLayoutManager gridLayoutManager = new LinearLayoutManager(this);
                        upiApps.setLayoutManager(gridLayoutManager);
                        upiApps.setAdapter(upiAppsAdapter);
                    } else {
                        // User doesn't have any UPI app installed
                        intentLayout.setVisibility(View.GONE);
                        proceedUpi.setVisibility(View.GONE);
                        noApps.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    // Failures from the SDK helper are only printed, and the UPI section stays
                    // visible.
                    e.printStackTrace();
                }
            } else if (paymentMode == 7) {
                // Net Banking
                netBankingLayout.setVisibility(View.VISIBLE);
                // The bank list arrives later through NetBankingListCallback, which receives this
                // activity.
                try {
                    // Fetch the list of supported Net Banking banks
                    PaytmSDK.getPaymentsHelper().getNBList(new NetBankingListCallback(this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (paymentMode == 10 || paymentMode == 11) {
                //Debit/Credit Card
                cardLayout.setVisibility(View.VISIBLE);
                // Credit and debit differ only in the title. Both use the same layout and the same
                // CardRequestModel in processPayment.
                if (paymentMode == 10) {
                    cardTypeTitle.setText("Enter Credit Card Details");
                } else {
                    cardTypeTitle.setText("Enter Debit Card Details");
                }
            } else if (paymentMode == 8) {
                // Paytm Wallet
                walletLayout.setVisibility(View.VISIBLE);

                // The wallet balance is not read from the SDK. Instead, the order id and token go
                // through AppUtils.encrypt and are posted to PAYMENT_STATUS_URL with this activity
                // as callback, so onStatus fills in walletBalance and paytmIcon.
                HashMap<String, String> params = new HashMap<>();
                params.put("order_id", AppUtils.encrypt(orderId));
                params.put("token", AppUtils.encrypt(txnToken));

                new ApiRequestTask(PaytmPaymentActivity.this, this, ApiUrls.PAYMENT_STATUS_URL, params, this, true).b();
            }
        }

        // Attached in every case, even when the extras were missing and no UPI section is shown.
        verifyUpiButton.setOnClickListener(new VpaVerifyClickListener(this));
        upiInput.addTextChangedListener(new PaymentTextWatcher(this, 0));
    }

    // Response of the request started in onCreate for the Paytm wallet.
    @Override
    public void onStatus(String responseBody, boolean error) {
        // On an error response nothing happens, so walletBalance keeps its laid-out text and the
        // wallet check in onClick parses that text instead.
        if (!error) {
            try {
                JSONObject object = new JSONObject(responseBody);
                // Status "1" means success. Any other status shows the server's message and closes
                // the activity.
                if(object.getString("status").equals("1")) {
                    JSONObject details = object.getJSONObject("data");
                    String imagePath = details.getString("iconBaseUrl");

                    JSONArray paymentModeList = details.getJSONObject("merchantPayOption").getJSONArray("paymentModes");
                    // Every mode is scanned, and only entries whose displayName equals "Paytm
                    // Balance", ignoring case, are used.
                    for(int i = 0; i < paymentModeList.length(); i++) {
                        JSONObject paymentMode = paymentModeList.getJSONObject(i);
                        if(paymentMode.getString("displayName").equalsIgnoreCase("Paytm Balance")) {
                            // A missing isDisabled object throws JSONException, which is caught
                            // below. A status of "true" shows the supplied message and closes the
                            // activity.
                            JSONObject isDisabled = paymentMode.getJSONObject("isDisabled");
                            if (isDisabled.getString("status").equalsIgnoreCase("true")) {
                                Toast.makeText(this, isDisabled.getString("msg"), Toast.LENGTH_LONG).show();
                                finish();
                            } else {
                                JSONArray payChannelOptions = paymentMode.getJSONArray("payChannelOptions");
                                // Only the first pay channel option is read. The balance and logo
                                // are set only when that option has balanceInfo.
                                if(payChannelOptions.length() > 0) {
                                    JSONObject payChannelOption = payChannelOptions.getJSONObject(0);
                                    String iconCode = payChannelOption.getString("iconUrl");
                                    if(payChannelOption.has("balanceInfo")) {
                                        JSONObject balanceInfo = payChannelOption.getJSONObject("balanceInfo");
                                        String value = balanceInfo.getJSONObject("accountBalance").getString("value");

                                        walletBalance.setText(value);

                                        // The icon address is the base path joined directly to the
                                        // icon code, for example "icons/" plus "wallet.png" gives
                                        // "icons/wallet.png".
                                        String url = imagePath + iconCode;
                                        BankAdapter.loadBankLogo(this, paytmIcon, url);
                                    }
                                }
                            }
                        }
                    }
                } else{
                    Toast.makeText(this, object.getString("message"), Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (Exception e) {
                // Malformed JSON or a missing key stops processing at that point, leaving the
                // wallet section partly filled and the activity open.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.proceed_upi || v.getId() == R.id.proceed_card){
            processPayment(v.getId());
        } else if(v.getId() == R.id.proceed_wallet) {
            String amount = FormUtils.getText(amountText);
            Double balance;
            // Unparseable text for either the balance or the amount becomes 0.0. With balance
            // "150.00" and amount "200", compareTo gives -1 and the low-balance toast appears;
            // with both unparseable, 0.0 versus 0.0 gives 0 and the transaction starts.
            try {
                balance = Double.parseDouble(walletBalance.getText().toString().trim());
            } catch (Exception e) {
                balance = 0.0;
            }
            Double amt;
            try {
                amt = Double.parseDouble(amount);
            } catch (Exception e) {
                amt = 0.0;
            }

            Boolean isAmountAvailable = balance.compareTo(amt) >= 0;
            if(isAmountAvailable) {
                // The wallet path starts the transaction directly and shows no progress dialog.
                WalletRequestModel paymentRequestModel = new WalletRequestModel("NONE");
                paytmSDK.startTransaction(this, paymentRequestModel);
            } else {
                Toast.makeText(this, "Paytm Wallet Balance is low.", Toast.LENGTH_LONG).show();
            }
        }
    }

    public final void processPayment(int resId){
        // Shown before validation so that each path either dismisses it below or leaves it for
        // onTransactionResponse.
        progressDialog = new AlertDialog.Builder(this).create();
        progressDialog.setMessage("Please wait...");
        progressDialog.show();
        // Stays null when validation fails, and that null is what triggers the dismissal at the
        // end.
        PaymentRequestModel paymentRequestModel = null;
        if (resId == R.id.proceed_upi) {
            String upiId = upiInput.getText().toString().trim();
            if(!TextUtils.isEmpty(upiId)) {
                paymentRequestModel = new UpiCollectRequestModel("NONE", upiId, false);
            }else{
                upiInput.setError("Please enter UPI.");
                upiInput.requestFocus();
            }
        } else if (resId == R.id.proceed_card) {
            String number = cardNumberInput.getText().toString().trim();
            String cvv = cardCvvInput.getText().toString().trim();
            String expiry = cardExpiryInput.getText().toString().trim();

            // Only emptiness is checked here, and no format or length is validated.
            if(!TextUtils.isEmpty(number) && !TextUtils.isEmpty(cvv) && !TextUtils.isEmpty(expiry)) {
                String cardNumber = cardNumberInput.getText().toString().trim();
                String cardCvv = cardCvvInput.getText().toString().trim();
                String expiryDate = cardExpiryInput.getText().toString().trim();

                // The config is only parsed and logged. It does not change the request that
                // follows.
                if (paymentConfig != null) {
                    try {
                        JsonParser gson = new JsonParser();
                        Object tempConfiguration = gson.parse(paymentConfig.toString());
                        FormUtils.logJson(tempConfiguration);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Only the number, CVV and expiry from the form are supplied, together with the
                // literals "otp" and "NONE". The remaining slots are empty or null, and the final
                // flag is false.
                paymentRequestModel = new CardRequestModel(
                        "",
                        "NONE",
                        cardNumber,
                        null,
                        cardCvv,
                        expiryDate,
                        null,
                        null,
                        "otp",
                        null,
                        false
                );
            }else{
                Toast.makeText(this, "Please fill all the details.", Toast.LENGTH_LONG).show();
            }
        }

        // The dialog stays up while the SDK works and is closed in onTransactionResponse.
        if (paymentRequestModel != null) {
            paytmSDK.startTransaction(this, paymentRequestModel);
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onTransactionResponse(TransactionInfo transactionInfo) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // A null response, or one without transaction info, returns without setting a result, so
        // the activity stays open.
        if (transactionInfo == null || transactionInfo.getTxnInfo() == null) {
            return;
        }
        // setResult delivers the data to whichever activity started this one for a result, and the
        // AddMoneyPaytm component on the intent plays no part in that. The caller reads the
        // transaction info's string form from the "Response" extra.
        Intent intent = new Intent(this, AddMoneyPaytm.class);
        intent.putExtra("Response", transactionInfo.getTxnInfo().toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Network errors are ignored, and any progress dialog stays on screen.
     */
    @Override
    public void networkError() { }

    /**
     * Generic SDK errors are ignored as well, with no message shown and no result set.
     */
    @Override
    public void onGenericError(int errorCode, String errorMessage) { }

    /**
     * A back-press cancellation reported by the SDK does nothing here.
     */
    @Override
    public void onBackPressedCancelTransaction() { }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after super.onDestroy so that the SDK's stored order data does not carry over into
        // the next payment.
        PaytmSDK.clearPaytmSDKData();
    }
}
