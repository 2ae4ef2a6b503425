/*
 * Builds a banking menu with a money-transfer (DMT) tile grid and an AePS tile grid. Each grid is
 * shown only when its matching entries in the shared static HomeActivity.serviceStatusList are
 * active. onCreate restores that list from saved state if present, fills the AePS grid directly,
 * and either fills the DMT grid or first calls ApiRequestHandler.requestAccessCodes, depending on
 * the user ID prefix. Later callbacks reshape the screen: onFlagsChanged rebuilds the DMT grid,
 * onStatus shows the wallet balance and a one-time image carousel, addInactiveServiceButtons adds
 * activation buttons, and onAepsKeysReceived launches the AePS SDK activity. onResume fetches the
 * balance again each time the screen returns to the foreground.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.c_2;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.KindRequest;

import callbacks.BalanceListener;

import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.work.ApiResponseHandler;
import app.work.DynamicLinkShareListener;

import app.submit.FormUtils;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ui.Aeps3MenuClickListener;

import moneytransfer.ServiceActivationCallback;

import org.json.JSONArray;
import org.json.JSONObject;

public class MoneyTransferAEPS3 extends AppCompatActivity implements ServiceActivationCallback, SevenFlagCallback, BooleanCallback, StatusCallback, BalanceListener {

    /**
     * buttonLayout receives the activation buttons created by addServiceButton; the two grids hold
     * the menu tiles.
     */
    public GridLayout dmtGrid, aepsGrid, buttonLayout;
    /**
     * onStatus parses a response only while currentRequest equals balanceRequest. onResume sets it
     * just before requesting the balance. Because it starts at 0, a status response that arrives
     * before the first onResume is ignored.
     */
    public Integer currentRequest = 0, balanceRequest = 1;
    /**
     * Passed to startActivityForResult when the AePS SDK activity starts, and matched in
     * onActivityResult to recognise its result.
     */
    public final int AEPS_REQUEST_CODE = 10923;
    public TextView walletBalance, memberName, displayId;
    public CarouselView carouselView;
    public ImageView photo;
    /**
     * Set in onCreate and cleared only after a balance response has been parsed. The carousel is
     * therefore built at most once per activity instance, even though onResume fetches the balance
     * again each time.
     */
    public Boolean showSlider = false;
    public CardView dmtLayout, aepsLayout;
    /**
     * Written by onFlagsChanged. If either one is true, populateDmtGrid adds the add-debit-fund
     * tile.
     */
    public Boolean debitFundFlag = false, debitFundEnabled = false;

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // After recreation the static list is restored before the visibility checks below read it.
        if (saveInstanceState != null) {
            HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) saveInstanceState.getSerializable("SERVICE_STATUS");
        }
        setContentView(R.layout.activity_money_transfer_aeps3);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        showSlider = true;
        walletBalance = findViewById(R.id.tvDMTWalletBalance);
        carouselView = findViewById(R.id.carouselView);
        memberName = findViewById(R.id.tvMemberName);
        photo = findViewById(R.id.ivPhoto);
        dmtLayout = findViewById(R.id.dmt_layout);
        aepsLayout = findViewById(R.id.aeps_layout);
        displayId = findViewById(R.id.tvDisplayID);
        dmtGrid = findViewById(R.id.glDMT);
        aepsGrid = findViewById(R.id.glAEPS);
        buttonLayout = findViewById(R.id.buttonLayout);

        // The DMT section appears when either pair holds: action code 9 with the "DMT" entry, or
        // action code 27 with the "DMT2" entry. For example, if only the code 27 pair is active,
        // the section shows and populateDmtGrid later adds only the money_transfer_2 provider
        // tile.
        if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList))
                || (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT2", HomeActivity.serviceStatusList))) {

            dmtLayout.setVisibility(View.VISIBLE);
            // For IDs starting with "DT" or "MD", the grid is not built here. Those users first
            // get an access-code request, with this activity passed as every listener, and the
            // grid is filled only when populateDmtGrid runs later, for example from
            // onFlagsChanged.
            if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
                ApiRequestHandler apiRequestHandler = new ApiRequestHandler(MoneyTransferAEPS3.this, MoneyTransferAEPS3.this, MoneyTransferAEPS3.this, 1);
                apiRequestHandler.requestAccessCodes();
            } else {
                populateDmtGrid();
            }
        } else {
            dmtLayout.setVisibility(View.GONE);
        }
        // Any exception while building the AePS grid is only logged, so the balance and flag
        // requests at the end of onCreate still run.
        try {
            if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList))
                    || (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS2", HomeActivity.serviceStatusList))) {

                aepsLayout.setVisibility(View.VISIBLE);
                // Order is the AePS and settlement pair for each active provider, then history and
                // wallet summary. Those last two are always added, so the list has at least two
                // tiles whenever this branch runs.
                ArrayList<CodeMessage> codeMessageArray = new ArrayList<>();

                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
                    codeMessageArray.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_1)));
                    codeMessageArray.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_1)));
                }

                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS2", HomeActivity.serviceStatusList)) {
                    codeMessageArray.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_2)));
                    codeMessageArray.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_2)));
                }

                codeMessageArray.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                codeMessageArray.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));

                aepsGrid.removeAllViews();

                if (codeMessageArray.size() > 0) {
                    for (int i = 0; i < codeMessageArray.size(); i++) {
                        View view = LayoutInflater.from(MoneyTransferAEPS3.this).inflate(R.layout.gridlayout_item_1, null);
                        final ImageView icon = view.findViewById(R.id.imageView);
                        TextView title = view.findViewById(R.id.textView);
                        CodeMessage CodeMessage = codeMessageArray.get(i);
                        int ic = CodeMessage.code;
                        String titleStr = CodeMessage.message;
                        icon.setImageResource(ic);

                        // The AePS tiles are recognised by their localized title text and widened
                        // to 300 pixels. The comparison depends on aeps_1 and aeps_2 differing
                        // from the other tile titles.
                        if(titleStr.equals(getResources().getString(R.string.aeps_1)) || (titleStr.equals(getResources().getString(R.string.aeps_2)))) {
                            icon.getLayoutParams().width = 300;
                        }

                        title.setText(titleStr);
                        // The listener gets the tile's CodeMessage plus 1; the DMT grid passes 0
                        // instead.
                        view.setOnClickListener(new Aeps3MenuClickListener(MoneyTransferAEPS3.this, CodeMessage, 1));

                        FormUtils.attach(view);

                        // A column weight of 1 with a width of 0 lets GridLayout stretch every
                        // tile to an equal share of the row.
                        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        param.leftMargin = 5; // in pixels
                        param.rightMargin = 5; // in pixels
                        param.width = 0;
                        aepsGrid.addView(view, param);
                    }
                }

            } else {
                aepsLayout.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The same handler is sent again from onActivityResult, with the boolean argument true
        // instead of false.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, this, this, false, 7);
        apiResponseHandler.sendRequest();

        HashMap<String, String> postData = new HashMap<>();
        // An empty post map is sent with this activity passed as each callback argument and the
        // code 6.
        KindRequest getPermissions = new KindRequest(this, this, postData, this, true, 6);
        getPermissions.f();
    }

    /**
     * Rebuilds the DMT tiles from scratch and is safe to call repeatedly. Provider tiles come
     * first, then four fixed tiles, then the debit-fund tile when either flag is set. Example:
     * both DMT providers active and showDebitFund true gives 2 + 4 + 1 = 7 tiles.
     */
    public void populateDmtGrid() {
        try {
            final ArrayList<CodeMessage> codeMessageArray = new ArrayList<>();

            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList)) {
                codeMessageArray.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer_1)));
            }

            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT2", HomeActivity.serviceStatusList)) {
                codeMessageArray.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer_2)));
            }

            codeMessageArray.add(new CodeMessage(R.drawable.ic_add_money, getResources().getString(R.string.add_money)));
            codeMessageArray.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
            codeMessageArray.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
            codeMessageArray.add(new CodeMessage(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));

            if (debitFundFlag || debitFundEnabled) {
                codeMessageArray.add(new CodeMessage(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));
            }

            // Clearing is required because onFlagsChanged can call this more than once; without
            // it, tiles would pile up on each call.
            dmtGrid.removeAllViews();

            if (codeMessageArray.size() > 0) {
                for (int i = 0; i < codeMessageArray.size(); i++) {
                    View view = LayoutInflater.from(MoneyTransferAEPS3.this).inflate(R.layout.gridlayout_item_1, null);
                    ImageView icon = view.findViewById(R.id.imageView);
                    TextView title = view.findViewById(R.id.textView);
                    CodeMessage CodeMessage = codeMessageArray.get(i);
                    int ic = CodeMessage.code;
                    String titleStr = CodeMessage.message;
                    icon.setImageResource(ic);
                    title.setText(titleStr);
                    view.setOnClickListener(new Aeps3MenuClickListener(MoneyTransferAEPS3.this, CodeMessage, 0));

                    FormUtils.attach(view);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.leftMargin = 5; // in pixels
                    param.rightMargin = 5; // in pixels
                    param.width = 0;
                    dmtGrid.addView(view, param);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The marker must be set before the request is sent so that onStatus treats the reply as a
        // balance response.
        currentRequest = balanceRequest;
        // Requests DMT_BALANCE with an empty parameter map; the reply arrives in onStatus.
        ApiRequestTask updateWalletBalance = new ApiRequestTask(MoneyTransferAEPS3.this, this, ApiUrls.DMT_BALANCE, new HashMap<String, String>(), this, false);
        updateWalletBalance.b();
    }

    /**
     * Packs the received keys into the extras bundle the AePS SDK activity reads. The secret key
     * and its timestamp appear twice: as top-level extras and inside the
     * callback_url_custom_params JSON string. The outcome returns through onActivityResult under
     * AEPS_REQUEST_CODE. If anything throws while the bundle is built, the error is logged and no
     * activity is started.
     */
    @Override
    public void onAepsKeysReceived(String secretKey, String SecretKeyTimestamp, String developerKey, String initiatorID, String callbackUrl, String userCode, String initiatorLogoURL) {
        try {

            JSONObject callbackUrlCustomParams = new JSONObject();
            callbackUrlCustomParams.put("secret_key", secretKey);
            callbackUrlCustomParams.put("secret_key_timestamp", SecretKeyTimestamp);

            Intent intent = new Intent(this, aeps.AepsSdkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("environment", "production");
            bundle.putString("product", "aeps");

            bundle.putString("secret_key_timestamp", SecretKeyTimestamp);
            bundle.putString("secret_key", secretKey);
            bundle.putString("developer_key", developerKey);
            bundle.putString("initiator_id", initiatorID);
            bundle.putString("callback_url", callbackUrl);

            // Custom headers are sent as an empty string; only the custom params carry data.
            bundle.putString("callback_url_custom_headers", "");

            bundle.putString("callback_url_custom_params", callbackUrlCustomParams.toString());
            bundle.putString("user_code", userCode);
            bundle.putString("initiator_logo_url", initiatorLogoURL);
            bundle.putString("partner_name", getResources().getString(R.string.app_name));

            // The SDK language follows the app's current language setting as returned by AppUtils.
            bundle.putString("language", AppUtils.getLanguageCode(MoneyTransferAEPS3.this));

            intent.putExtras(bundle);
            startActivityForResult(intent, AEPS_REQUEST_CODE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    /**
     * Adds one full-width-share activation button per service. The label is formatted from the
     * service name, and the service id is stored as the button's tag.
     */
    public void addServiceButton(ServiceStatus serviceStatus) {
        Button btnActivateService = new Button(MoneyTransferAEPS3.this);
        btnActivateService.setText(getResources().getString(R.string.activate_service, serviceStatus.getService_name()));
        btnActivateService.setTag(serviceStatus.getService_id());
        btnActivateService.setSingleLine();

        // Bind Click Event
        btnActivateService.setOnClickListener(new c_2(this, 7));

        // A weight of 1 with a width of 0 splits each buttonLayout row evenly among the buttons.
        GridLayout.LayoutParams param = new GridLayout.LayoutParams();
        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        param.width = 0;
        buttonLayout.addView(btnActivateService, param);
    }

    @Override
    public void onStatus(String response, boolean isException) {
        if(!isException) {
            if(currentRequest.compareTo(balanceRequest)==0){
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    if(showSlider){
                        JSONArray slider = jsonObject.getJSONArray("slider");
                        ArrayList<String> urlList = new ArrayList<>();
                        for (int i = 0; i < slider.length(); i++) {
                            urlList.add(slider.getJSONObject(i).getString("slider_image"));
                        }

                        // An empty slider array leaves the carousel unsized and not shown.
                        if (urlList.size() > 0) {
                            carouselView.setSize(urlList.size());
                            carouselView.setCarouselViewListener(new DynamicLinkShareListener(MoneyTransferAEPS3.this, urlList, 19));
                            carouselView.show();
                        }
                    }

                    String dmtBal = jsonObject.getString("dmt_balance");

                    // An unparsable balance falls back to zero, and every value is rounded to two
                    // decimals half-up. For example, "1234.565" shows as "₹ 1234.57" and "abc"
                    // shows as "₹ 0.00".
                    BigDecimal bal;
                    try {
                        bal = new BigDecimal(dmtBal);
                    } catch (Exception e) {
                        bal = BigDecimal.ZERO;
                    }
                    walletBalance.setText("₹ " + bal.setScale(2, RoundingMode.HALF_UP));
                    // Cleared only after the balance parses. If the response fails earlier, the
                    // next onResume tries to build the carousel again.
                    showSlider = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void addInactiveServiceButtons(boolean isDMTService, boolean isAEPSService, boolean isDMT2Service, boolean isAEPS2Service) {
        for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if (serviceStatus.getStatus() && serviceStatus.getType().equals("3")) {
                String serviceID = serviceStatus.getService_id();
                if (serviceID.equals(RequestCodes.ACTION_CODE_9.toString()) &&
                        !ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) &&
                        !isDMTService) {
                    addServiceButton(serviceStatus);
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString()) &&
                        !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList) &&
                        !isAEPSService) {
                    addServiceButton(serviceStatus);
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString()) &&
                        !ServiceStatus.getServiceStatus("DMT2", HomeActivity.serviceStatusList) &&
                        !isDMT2Service) {
                    addServiceButton(serviceStatus);
                } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString()) &&
                        !ServiceStatus.getServiceStatus("AePS2", HomeActivity.serviceStatusList) &&
                        !isAEPS2Service) {
                    addServiceButton(serviceStatus);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == AEPS_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                String callBackResponse = data.getStringExtra("result");
            } else if (resultCode == RESULT_CANCELED && data != null) {
                String callBackResponse = data.getStringExtra("result");
                if (callBackResponse != null) {
                    if (callBackResponse.equalsIgnoreCase("")) {

                    } else {

                    }
                }
            }
        } else if (requestCode == 9999 && resultCode == RESULT_OK) {
            // After request code 9999 returns RESULT_OK, the ApiResponseHandler request from
            // onCreate is sent again, this time with true as the boolean argument.
            ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, this, this, true, 7);
            apiResponseHandler.sendRequest();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Uses the same "SERVICE_STATUS" key that onSaveInstanceState writes and onCreate reads.
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the shared static list so that a recreated activity can restore it before any
        // service checks run.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onFlagsChanged(Boolean UPIStatus, Boolean mPOSStatus, Boolean QRPayTransactionStatus, Boolean BBPSTransactionStatus, Boolean ShowPermissions, Boolean showDebitFund, Boolean isDistributor) {
        // Of the seven flags, only ShowPermissions and showDebitFund are used here. The grid is
        // rebuilt so that the debit-fund tile appears or disappears to match them.
        debitFundFlag = ShowPermissions;
        debitFundEnabled = showDebitFund;
        populateDmtGrid();
    }

    @Override
    public void onBoolean(Boolean status) {
        // When the status is true, fills the name and ID from AppUtils.currentUser. The photo
        // download starts only when the photo file name is non-blank after trimming, and its URL
        // is PROFILE_IMAGE_URL followed by that file name.
        if(status) {
            memberName.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            displayId.setText(AppUtils.currentUser.getId());
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                new ImageDownloadTask(MoneyTransferAEPS3.this).execute(AppConfig.PROFILE_IMAGE_URL + AppUtils.currentUser.getPhoto_file());
            }
        }
    }
}
