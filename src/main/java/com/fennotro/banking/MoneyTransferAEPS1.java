/*
 * Shows the banking dashboard, with a DMT card and an AEPS card whose menu grids are built from
 * the service status and access code lists held statically on HomeActivity. onCreate shows or
 * hides each card, fills the AEPS grid at once, and fills the DMT grid either at once or after
 * onFlagsChanged delivers the debit fund flags. onResume requests the banking dashboard each time
 * the screen returns, and onStatus reads that response to fill the slider, wallet balances and the
 * merchant access flag. Those static lists go into the saved instance state so that both grids can
 * be rebuilt after the process is recreated.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;

import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.AppUtils;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.ResultCodes;
import com.fennotro.rechargedrive.R;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.banking.ui.AepsMenuClickListener;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.ApiResponseHandler;

import callbacks.BalanceListener;

public class MoneyTransferAEPS1 extends AppCompatActivity implements BooleanCallback, SevenFlagCallback, BalanceListener, StatusCallback {

    /**
     * Starting value of requestState; while requestState holds it, onStatus ignores every
     * response.
     */
    public static final int DEFAULT_FLAG = 0;

    public TextView memberName, displayId, dmtWalletBalance, aepsWalletBalance;
    public ImageView photoView;
    public CarouselView carouselView;

    public CardView dmtLayout, aepsLayout;
    public LinearLayout dmtWalletLayout,aepsWalletLayout;
    public GridLayout dmtGrid, aepsGrid;

    /**
     * debitFundAllowed and debitFundEnabled start false, so the debit fund item is left out until
     * onFlagsChanged sets them. firstLoad lets only the first parsed dashboard response build the
     * slider. hasAccessCode is only ever set to true here and is never reset.
     */
    public Boolean firstLoad = false, debitFundAllowed = false, debitFundEnabled = false, hasAccessCode = false;
    /**
     * Set to stateReady in onResume before the dashboard request, which turns on response handling
     * in onStatus.
     */
    public Integer requestState = DEFAULT_FLAG;
    public final Integer stateReady = 1;

    public String dmtAccessCode = "", aepsAccessCode = "";

    /**
     * Tag for the AEPS SDK launch in startAepsActivity, matched against requestCode in
     * onActivityResult.
     */
    public final int aepsRequestCode = 10923;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The static lists are restored here, before the menu code below reads them.
        // onRestoreInstanceState runs only after onCreate, which is too late for building the
        // grids.
        if (savedInstanceState != null) {
            HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
            HomeActivity.accessCodeList = (ArrayList<String>) savedInstanceState.getSerializable("ACCESS_CODES");
        }
        setContentView(R.layout.activity_money_transfer_aeps1);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        firstLoad =true;

        dmtWalletBalance = findViewById(R.id.tvDMTWalletBalance);
        carouselView = findViewById(R.id.carouselView);
        memberName = findViewById(R.id.tvMemberName);
        photoView = findViewById(R.id.ivPhoto);
        dmtLayout = findViewById(R.id.dmt_layout);
        aepsLayout = findViewById(R.id.aeps_layout);
        displayId = findViewById(R.id.tvDisplayID);
        aepsWalletLayout = findViewById(R.id.aeps_wallet_layout);
        dmtWalletLayout = findViewById(R.id.dmt_wallet_layout);
        aepsWalletBalance = findViewById(R.id.tvAEPSWalletBalance);
        dmtGrid = findViewById(R.id.glDMT);
        aepsGrid = findViewById(R.id.glAEPS);

        // Each card is gated by two services. A service counts only when its status is on and its
        // access code appears in HomeActivity.accessCodeList.
        dmtAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_9.toString(), HomeActivity.serviceStatusList);
        aepsAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_27.toString(), HomeActivity.serviceStatusList);

        String aepsAccessCode1 = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_16.toString(), HomeActivity.serviceStatusList);
        String aepsAccessCode2 = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_29.toString(), HomeActivity.serviceStatusList);

        // The DMT card shows if either service passes the gate; populateDmtMenu later checks each
        // one on its own to decide which items to add.
        if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(dmtAccessCode)) ||
                (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsAccessCode))) {
            dmtWalletLayout.setVisibility(View.VISIBLE);
            dmtLayout.setVisibility(View.VISIBLE);
            // IDs starting with DT or MD load their flags first; the menu is built in onFlagsChanged
            if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
                ApiRequestHandler apiRequestHandler = new ApiRequestHandler(this, this, this, 1);
                apiRequestHandler.requestAccessCodes();
            }else {
                populateDmtMenu(dmtAccessCode, aepsAccessCode);
            }
        }else {
            dmtWalletLayout.setVisibility(View.GONE);
            dmtLayout.setVisibility(View.GONE);
        }

        // The AEPS card follows the same two-service gate as the DMT card, using the codes for
        // ACTION_CODE_16 and ACTION_CODE_29.
        if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16,HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsAccessCode1)) || (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29,HomeActivity.serviceStatusList) &&
                HomeActivity.accessCodeList.contains(aepsAccessCode2))) {
            aepsWalletLayout.setVisibility(View.VISIBLE);
            aepsLayout.setVisibility(View.VISIBLE);
            try {
                // Each passing service adds a pair of items, an AEPS entry and its settlement
                // entry. Transaction history and wallet summary are always added, so the list
                // holds 2, 4 or 6 items.
                ArrayList<CodeMessage> menuItems = new ArrayList<>();
                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16,HomeActivity.serviceStatusList)) {
                    if (HomeActivity.accessCodeList.contains(aepsAccessCode1)) {
                        menuItems.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_1)));
                        menuItems.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_1)));
                    }
                }
                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29,HomeActivity.serviceStatusList)) {
                    if (HomeActivity.accessCodeList.contains(aepsAccessCode2)) {
                        menuItems.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_2)));
                        menuItems.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_2)));
                    }
                }
                menuItems.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                menuItems.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
                // Clears the grid before adding items, so the grid always matches the new list.
                aepsGrid.removeAllViews();
                if(menuItems.size() > 0) {
                    for (int i = 0; i < menuItems.size(); i++) {
                        // The item is inflated with a null parent, so any layout params from the
                        // item layout are dropped; the GridLayout.LayoutParams built below set its
                        // size instead.
                        final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_1, null);

                        ImageView ivIcon = (ImageView) item.findViewById(R.id.imageView);
                        TextView tvTitle = (TextView) item.findViewById(R.id.textView);

                        final CodeMessage menuItem = menuItems.get(i);
                        final String title = menuItem.message;

                        ivIcon.setImageResource(menuItem.code);
                        tvTitle.setText(title);

                        // Titles are compared with the resource strings, so only the two AEPS
                        // entries get the wider 300-pixel icon.
                        if(title.equals(getResources().getString(R.string.aeps_1)) || title.equals(getResources().getString(R.string.aeps_2))){
                            ivIcon.getLayoutParams().width = 300;
                        }

                        // The listener gets the menu item and mode 1, and mode 0 is used for the
                        // DMT grid. The listener tells the two grids apart by this value, since
                        // they share items such as transaction history.
                        item.setOnClickListener(new AepsMenuClickListener(this,menuItem,1));

                        FormUtils.applyItemStyle(item);

                        final GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                        // A width of 0 with a column weight of 1 makes each item share the row
                        // width equally with the other items in its row.
                        param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        param.leftMargin=5;
                        param.rightMargin=5;
                        param.width = 0;

                        aepsGrid.addView(item, param);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else {
            aepsWalletLayout.setVisibility(View.GONE);
            aepsLayout.setVisibility(View.GONE);
        }

        // Sent on every create with false; onActivityResult sends the same request with true after
        // a result for request code 9999.
        ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, this, this, false, 7);
        apiResponseHandler.sendRequest();
    }

    /**
     * Rebuilds the DMT grid from scratch. It is called directly from onCreate, or from
     * onFlagsChanged once the debit fund flags have arrived, so the debit fund item reflects
     * whatever flags are set at call time.
     */
    public final void populateDmtMenu(String accessCode, String accessCode2){
        try {
            ArrayList<CodeMessage> menuItems = new ArrayList<>();
            // ACTION_CODE_9 adds two items and ACTION_CODE_27 adds one, each only when its code is
            // in accessCodeList. The five items after these are always added.
            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList)) {
                if (HomeActivity.accessCodeList.contains(accessCode)) {
                    menuItems.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer_1)));
                    menuItems.add(new CodeMessage(R.drawable.ic_charges, getResources().getString(R.string.dmt_charges_1)));
                }
            }
            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList)) {
                if (HomeActivity.accessCodeList.contains(accessCode2)) {
                    menuItems.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer_2)));
                }
            }
            menuItems.add(new CodeMessage(R.drawable.ic_add_money, getResources().getString(R.string.add_money)));
            menuItems.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
            menuItems.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
            menuItems.add(new CodeMessage(R.drawable.ic_earning, getResources().getString(R.string.my_earning)));
            menuItems.add(new CodeMessage(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));

            // Taken together, this condition holds whenever either flag is true. It fails only
            // when both are false.
            if ((debitFundAllowed && debitFundEnabled)  || (debitFundAllowed || debitFundEnabled)) {
                menuItems.add(new CodeMessage(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));
            }
            // Internal payment transfer is always the last item, whether or not the debit fund
            // item was added before it.
            menuItems.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.internal_payment_transfer)));

            dmtGrid.removeAllViews();
            if (menuItems.size() > 0) {
                for (int i = 0; i < menuItems.size(); i++) {
                    final View item = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_1, null);

                    ImageView ivIcon = (ImageView) item.findViewById(R.id.imageView);
                    TextView tvTitle = (TextView) item.findViewById(R.id.textView);

                    final CodeMessage menuItem = menuItems.get(i);
                    final String title = menuItem.message;

                    ivIcon.setImageResource(menuItem.code);
                    tvTitle.setText(title);

                    item.setOnClickListener(new AepsMenuClickListener(this, menuItem, 0));

                    FormUtils.applyItemStyle(item);

                    final GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.leftMargin = 5;
                    param.rightMargin = 5;
                    param.width = 0;

                    dmtGrid.addView(item, param);
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public final void onResume() {
        super.onResume();
        // Setting the state before the request ensures that onStatus processes the response.
        requestState = stateReady;
        ApiRequestTask apiRequestTask = new ApiRequestTask(this, this, ApiUrls.BANKING_DASHBOARD, new HashMap<String, String>(), this, Boolean.FALSE);
        apiRequestTask.b();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // onBackPressed finishes the activity first; the super call's return value is then passed
        // back.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onBoolean(Boolean b) {
        // Profile details are filled only when the callback reports true. The photo download
        // starts only when the photo file name is not blank, and the file name is appended to
        // AppConfig.PROFILE_PHOTO_URL.
        if (b) {
            memberName.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            displayId.setText(AppUtils.currentUser.getId());
            if (!AppUtils.currentUser.getPhoto_file().trim().equals(""))
                new ImageDownloadTask(this).execute(AppConfig.PROFILE_PHOTO_URL + AppUtils.currentUser.getPhoto_file());
        }
    }

    @Override
    public final void onFlagsChanged(Boolean collection, Boolean generateSecureQRCode, Boolean createQR, Boolean countryAllowedToIFrame, Boolean debitFundAllowed, Boolean debitFundEnabled, Boolean mobileMoneyVerification) {
        this.debitFundAllowed = debitFundAllowed;
        this.debitFundEnabled = debitFundEnabled;
        populateDmtMenu(dmtAccessCode, aepsAccessCode);
    }

    @Override
    public final void onStatus(String result, boolean status) {
        // The response is parsed only when status is false and requestState equals stateReady.
        // Otherwise the call has no effect.
        if (!status) {
            // compareTo compares Integer values, not references, so a stateReady set in onResume
            // always matches here.
            if (requestState.compareTo(stateReady) == 0) {
                try {
                    JSONObject response = new JSONObject(result);
                    // The slider is built only on the first processed response. If parsing throws
                    // before firstLoad is cleared at the end, the next response builds it again.
                    if (firstLoad) {
                        JSONArray sliderImagesData = response.getJSONArray("slider");
                        ArrayList<String> images = new ArrayList<>();
                        for (int i = 0; i < sliderImagesData.length(); i++) {
                            JSONObject data = sliderImagesData.getJSONObject(i);
                            images.add(data.getString("slider_image"));
                        }

                        // An empty slider array leaves the carousel untouched, because it is never
                        // sized or shown.
                        if (images.size() > 0) {
                            carouselView.setSize(images.size());
                            carouselView.setCarouselViewListener(new DialogMessage(this, images, 16));
                            carouselView.show();
                        }
                    }

                    // getString throws if dmt_balance is missing. The outer catch then skips the
                    // balances, access codes and the firstLoad reset.
                    String dmtBalance = response.getString("dmt_balance");
                    BigDecimal balanceBD;
                    // A value that is not a number shows as zero. For example, "12.345" becomes "₹
                    // 12.35" with HALF_UP, and "abc" becomes "₹ 0.00".
                    try {
                        balanceBD = new BigDecimal(dmtBalance);
                    }catch (Exception e) {
                        balanceBD = BigDecimal.ZERO;
                    }
                    dmtBalance = "₹ "+balanceBD.setScale(2, RoundingMode.HALF_UP);

                    dmtWalletBalance.setText(dmtBalance);

                    // aeps_balance is optional; when absent the AEPS balance text keeps its
                    // previous value. It is formatted the same way as the DMT balance.
                    if (response.has("aeps_balance")){
                        String balance = response.getString("aeps_balance");
                        BigDecimal balanceBDD;
                        try {
                            balanceBDD = new BigDecimal(balance);
                        }catch (Exception e) {
                            balanceBDD = BigDecimal.ZERO;
                        }
                        balance = "₹ "+balanceBDD.setScale(2, RoundingMode.HALF_UP);

                        aepsWalletBalance.setText(balance);
                    }

                    // Scans the entries until one carries the MERCHANT_ACCESS code, then sets
                    // hasAccessCode and stops early. A response without the code leaves an earlier
                    // true in place.
                    if(response.has("access_code")){
                        JSONArray merchantAccessCodes = response.getJSONArray("access_code");
                        for(int i = 0; i < merchantAccessCodes.length(); i++){
                            JSONObject jsonObject = merchantAccessCodes.getJSONObject(i);
                            String accessCode = jsonObject.getString("access_code");
                            if(accessCode.equals(ResultCodes.MERCHANT_ACCESS.toString())){
                                hasAccessCode = true;
                                break;
                            }
                        }
                    }

                    firstLoad = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The AEPS SDK result comes back under aepsRequestCode. Both the OK and the cancel branch
        // only read the "result" extra.
        if (requestCode == aepsRequestCode) {
            if (resultCode == RESULT_OK) {
                String jsonString = data.getStringExtra("result");
            } else if (resultCode == RESULT_CANCELED) {
                // On cancel the data Intent can be null, so it is checked before reading the
                // extra.
                if (data != null) {
                    String jsonString = data.getStringExtra("result");
                    if (jsonString != null && !jsonString.equalsIgnoreCase("")) {

                    }
                }
            }
        }else if (requestCode == 9999) {
            // The request is only sent again when the result is OK.
            if (resultCode == RESULT_OK) {
                ApiResponseHandler apiResponseHandler = new ApiResponseHandler(this, this, this, true, 7);
                apiResponseHandler.sendRequest();
            }
        }
    }

    @Override
    public final void startAepsActivity(String secretKey, String secretKeyTimestamp, String developerKey, String initiatorId, String callbackURL, String userCode, String initiatorLogo) {

        try {
            // The secret key and timestamp are sent twice, once as plain extras and once inside
            // this JSON, which goes out as the callback URL custom params.
            JSONObject customParams = new JSONObject();
            customParams.put("secret_key", secretKey);
            customParams.put("secret_key_timestamp", secretKeyTimestamp);

            Intent newIntent = new Intent(MoneyTransferAEPS1.this, aeps.AepsSdkActivity.class);

            Bundle extras = new Bundle();
            extras.putString("environment", "production");
            extras.putString("product", "aeps");
            extras.putString("secret_key_timestamp", secretKeyTimestamp);
            extras.putString("secret_key", secretKey);
            extras.putString("developer_key", developerKey);
            extras.putString("initiator_id", initiatorId);
            extras.putString("callback_url", callbackURL);
            extras.putString("callback_url_custom_headers", "");
            extras.putString("callback_url_custom_params", customParams.toString());
            extras.putString("user_code", userCode);
            extras.putString("initiator_logo_url", initiatorLogo);
            extras.putString("partner_name", getResources().getString(R.string.app_name));
            // The app's current language code is passed along for the SDK's own screens.
            extras.putString("language", AppUtils.getLanguageCode(this));

            newIntent.putExtras(extras);
            startActivityForResult(newIntent, aepsRequestCode);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the same static lists that onCreate already restored from the same bundle.
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
        HomeActivity.accessCodeList = (ArrayList<String>) savedInstanceState.getSerializable("ACCESS_CODES");
    }

    @Override
    public final void onSaveInstanceState(Bundle savedInstanceState) {
        // Both lists are written before the super call. ServiceStatus entries must be Serializable
        // for the bundle to hold the list.
        savedInstanceState.putSerializable("SERVICE_STATUS",HomeActivity.serviceStatusList);
        savedInstanceState.putSerializable("ACCESS_CODES",HomeActivity.accessCodeList);
        super.onSaveInstanceState(savedInstanceState);
    }
}
