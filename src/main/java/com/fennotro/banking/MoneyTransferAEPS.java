/*
 * Hub screen for the money-transfer (DMT) and AePS services, driven by the static
 * HomeActivity.serviceStatusList. onCreate restores that list from saved state, reads the
 * isDMT/isAEPS extras and shows activation buttons for services that are permitted but not yet
 * active. onResume picks the activated or not-activated layout. It builds the AePS tile grid and
 * builds the DMT grid either directly or after an access-code request for DT/MD member ids. It
 * then requests MONEY_TRANSFER_DETAILS, and onStatus uses that reply to fill the wallet balances
 * and, on first load, the slider carousel. Other callbacks refine the screen: onFlagsChanged
 * rebuilds the DMT grid with debit flags, onBoolean fills the member header, onHiddenFlags hides
 * buttons, and launchAepsSdk starts the AePS SDK activity.
 */
package com.fennotro.banking;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;

import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.ApiRequestHandler;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ResultCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import app.banking.ui.MoneyTransferMenuListener;
import app.work.ApiResponseHandler;
import app.work.DynamicLinkShareListener;

import aeps.AepsSdkActivity;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import balance.BalanceListener;

import permissions.MenuPermissionsListener;

public class MoneyTransferAEPS extends AppCompatActivity implements MenuPermissionsListener, SevenFlagCallback, BooleanCallback, StatusCallback, BalanceListener {

    public LinearLayout notActivatedLayout, aepsWalletLayout;
    public ScrollView activatedLayout;
    public CarouselView carousel;
    public ImageView photoImage;
    public GridLayout dmtGrid, aepsGrid;
    public TextView messageText, dmtBalanceText, memberNameText, displayIdText, aepsBalanceText;
    public AppCompatButton dmtButton, aepsButton;
    public CardView dmtLayout, aepsLayout;

    public static final int DEFAULT_FLAG = 0;
    public Boolean isActivated = false;
    /**
     * True from onCreate until the first fully parsed balance reply. Because of this the carousel
     * is set up only once per activity instance, even though onResume repeats the request.
     */
    public Boolean firstLoad = false;
    public Boolean hasDmtDebit = false, hasAepsDebit = false;
    /**
     * Tags the request that onStatus is answering. Only REQUEST_BALANCE is handled.
     */
    public Integer pendingRequest = 0;

    public final Integer REQUEST_BALANCE = 1;

    public Boolean dmtHidden = false, aepsHidden = false;
    /**
     * Request code used to recognise the AePS SDK result in onActivityResult.
     */
    public final int aepsRequestCode = 10923;

    /**
     * Set from launch extras. In onResume, a true value hides the other service's section, so only
     * one section shows.
     */
    public Boolean openDmtFlag = false, openAepsFlag = false;

    /**
     * Builds the DMT tile grid. It is called from onResume for non-DT/MD members and from
     * onFlagsChanged. The money-transfer tile needs ACTION_CODE_9, and the debit-fund tile needs
     * either debit flag, which stays false until onFlagsChanged sets it. Example: ACTION_CODE_9 on
     * with both flags false gives five tiles.
     */
    public final void buildServiceMenus() {
        try {
            ArrayList<CodeMessage> menuItems = new ArrayList<>();
            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList))
                menuItems.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer)));
            menuItems.add(new CodeMessage(R.drawable.ic_add_money, getResources().getString(R.string.add_money)));
            menuItems.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
            menuItems.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
            menuItems.add(new CodeMessage(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));
            if(hasDmtDebit || hasAepsDebit)
                menuItems.add(new CodeMessage(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));

            // Clearing first keeps tiles from duplicating when the grid is rebuilt by both
            // onResume and onFlagsChanged.
            dmtGrid.removeAllViews();
            if (menuItems.size() > 0) {
                for (int i = 0; i < menuItems.size(); i++) {
                    // Inflated without a parent, so the layout params set below decide the tile's
                    // size in the grid.
                    View itemView = LayoutInflater.from(MoneyTransferAEPS.this).inflate(R.layout.gridlayout_item_1, null);
                    ImageView imageView = itemView.findViewById(R.id.imageView);
                    TextView textView = itemView.findViewById(R.id.textView);
                    CodeMessage menuItem = menuItems.get(i);
                    imageView.setImageResource(menuItem.code);
                    textView.setText(menuItem.message);
                    // The last argument tells the listener which grid the tile belongs to: 0 here
                    // and 1 for the AePS grid.
                    itemView.setOnClickListener(new MoneyTransferMenuListener(this, menuItem, 0));
                    FormUtils.applyTouchEffect(itemView);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // A column weight of 1 with a width of 0 makes every tile take an equal share
                    // of the row width.
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.leftMargin = 5;
                    layoutParams.rightMargin = 5;
                    layoutParams.width = 0;
                    dmtGrid.addView(itemView, layoutParams);
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Either service being active is enough for the activated layout.
        if (ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) || ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
            isActivated = true;
            notActivatedLayout.setVisibility(View.GONE);
            activatedLayout.setVisibility(View.VISIBLE);
            // These views are looked up only in the activated branch, so they stay null while the
            // not-activated layout is shown. The balance request below runs only when isActivated
            // is true, which is after they are set.
            dmtBalanceText = findViewById(R.id.tvDMTWalletBalance);
            carousel = findViewById(R.id.carouselView);
            memberNameText = findViewById(R.id.tvMemberName);
            photoImage = findViewById(R.id.ivPhoto);
            dmtLayout = findViewById(R.id.dmt_layout);
            aepsLayout = findViewById(R.id.aeps_layout);
            displayIdText = findViewById(R.id.tvDisplayID);
            TextView dmtLabelTextView = findViewById(R.id.tvDMTWalletLabel);
            aepsWalletLayout = findViewById(R.id.aeps_wallet_layout);
            LinearLayout dmtWalletLayout = findViewById(R.id.dmt_wallet_layout);
            aepsBalanceText = findViewById(R.id.tvAEPSWalletBalance);
            dmtGrid = findViewById(R.id.glDMT);
            aepsGrid = findViewById(R.id.glAEPS);

            // The AePS wallet row is hidden here, but onStatus still writes its balance text.
            aepsWalletLayout.setVisibility(View.GONE);

            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList)) {
                dmtLayout.setVisibility(View.VISIBLE);
                // Member ids starting with DT or MD first request access codes through
                // ApiRequestHandler. All other members get the grid built at once.
                if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
                    new ApiRequestHandler(this, this, this, 1).requestAccessCodes();
                } else {
                    buildServiceMenus();
                }
            } else {
                dmtLayout.setVisibility(View.GONE);
            }

            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList)) {
                aepsLayout.setVisibility(View.VISIBLE);
                try {
                    ArrayList<CodeMessage> menuItemList = new ArrayList<>();
                    // This repeats the outer condition, so both AePS tiles are added whenever the
                    // section shows, giving four tiles.
                    if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList)) {
                        menuItemList.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps)));
                        menuItemList.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement)));
                    }
                    menuItemList.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                    menuItemList.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
                    aepsGrid.removeAllViews();
                    if (menuItemList.size() > 0) {
                        for (int i = 0; i < menuItemList.size(); i++) {
                            View itemView = LayoutInflater.from(MoneyTransferAEPS.this).inflate(R.layout.gridlayout_item_1, null);
                            ImageView imageView = itemView.findViewById(R.id.imageView);
                            TextView textView = itemView.findViewById(R.id.textView);
                            CodeMessage menuItem = menuItemList.get(i);
                            imageView.setImageResource(menuItem.code);
                            textView.setText(menuItem.message);

                            if (menuItem.message.equals(getResources().getString(R.string.aeps)) || menuItem.message.equals(getResources().getString(R.string.aeps_1)) || menuItem.message.equals(getResources().getString(R.string.aeps_2))) {
                                // Widens the image of AePS-labelled tiles to 300 pixels.
                                imageView.getLayoutParams().width = 300;
                            }
                            itemView.setOnClickListener(new MoneyTransferMenuListener(this, menuItem, 1));
                            FormUtils.applyTouchEffect(itemView);

                            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                            layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            layoutParams.leftMargin = 5;
                            layoutParams.rightMargin = 5;
                            layoutParams.width = 0;
                            aepsGrid.addView(itemView, layoutParams);
                        }
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            } else {
                aepsLayout.setVisibility(View.GONE);
            }
            new ApiResponseHandler(this, this, this, false, 7).sendRequest();
            // isDMT is checked first, and the section shown above for the other service is then
            // hidden again.
            if (openDmtFlag) {
                aepsLayout.setVisibility(View.GONE);
            } else if (openAepsFlag) {
                dmtLayout.setVisibility(View.GONE);
            }
        } else {
            isActivated = false;
            notActivatedLayout.setVisibility(View.VISIBLE);
            activatedLayout.setVisibility(View.GONE);
            messageText = findViewById(R.id.tvMessage);
            String message = String.format(getResources().getString(R.string.money_transfer_aeps_not_activated), getResources().getString(R.string.app_name));
            messageText.setText(message);
        }

        if (isActivated) {
            // Set before the task is created because onStatus checks it to route the reply.
            pendingRequest = REQUEST_BALANCE;
            new ApiRequestTask(this, this, ApiUrls.MONEY_TRANSFER_DETAILS, new HashMap<>(), this, false).b();
        }
    }

    @Override
    public final void launchAepsSdk(String secret_key, String secret_key_timestamp, String Developer_key, String Initiator_id, String TerminalID, String Outlet_ID, String Sales_Partner_ID) {
        try {
            JSONObject customParam = new JSONObject();
            customParam.put("secret_key", secret_key);
            customParam.put("secret_key_timestamp", secret_key_timestamp);

            Intent panelIntent = new Intent(MoneyTransferAEPS.this, AepsSdkActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("environment", "production");
            bundle.putString("product", "aeps");
            bundle.putString("secret_key_timestamp", secret_key_timestamp);
            bundle.putString("secret_key", secret_key);
            bundle.putString("developer_key", Developer_key);
            bundle.putString("initiator_id", Initiator_id);

            bundle.putString("callback_url", TerminalID);
            bundle.putString("callback_url_custom_headers", "");
            bundle.putString("callback_url_custom_params", customParam.toString());

            bundle.putString("user_code", Outlet_ID);
            bundle.putString("initiator_logo_url", Sales_Partner_ID);
            bundle.putString("partner_name", getResources().getString(R.string.app_name));
            bundle.putString("language", AppUtils.getLanguageCode(MoneyTransferAEPS.this));
            panelIntent.putExtras(bundle);

            startActivityForResult(panelIntent, aepsRequestCode);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onHiddenFlags(boolean dmtFlag, boolean aepsFlag) {
        dmtHidden = dmtFlag;
        aepsHidden = aepsFlag;
        if (dmtHidden || ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList))
            dmtButton.setVisibility(View.GONE);
        if (aepsHidden || ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList))
            aepsButton.setVisibility(View.GONE);
    }

    @Override
    public final void onStatus(String result, boolean isError) {
        if (!isError) {
            // Error replies and any other request tag are ignored.
            if (pendingRequest.compareTo(REQUEST_BALANCE) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    if (firstLoad) {
                        // Example: a slider array with three entries gives setSize(3). An empty
                        // array leaves the carousel untouched.
                        JSONArray jsonArray = jsonObject.getJSONArray("slider");
                        ArrayList<String> sliderImages = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++)
                            sliderImages.add(jsonArray.getJSONObject(i).getString("slider_image"));

                        if (sliderImages.size() > 0) {
                            carousel.setSize(sliderImages.size());
                            carousel.setCarouselViewListener(new DynamicLinkShareListener(this, sliderImages, 18));
                            carousel.show();
                        }
                    }

                    // dmt_balance is required: if it is missing, getString throws into the outer
                    // catch, skipping the later fields and leaving firstLoad true.
                    String balance = jsonObject.getString("dmt_balance");
                    BigDecimal dmtBalance;
                    try {
                        dmtBalance = new BigDecimal(balance);
                    } catch (Exception exception) {
                        dmtBalance = BigDecimal.ZERO;
                    }
                    // A non-numeric balance shows as zero. Otherwise it is rounded half-up to two
                    // places with a rupee sign, so "1234.5" becomes "₹ 1234.50".
                    balance = "\u20B9 " + dmtBalance.setScale(2, RoundingMode.HALF_UP);
                    dmtBalanceText.setText(balance);

                    // aeps_balance is optional and is only written when present.
                    if (jsonObject.has("aeps_balance")) {
                        balance = jsonObject.getString("aeps_balance");
                        BigDecimal aepsBalance;
                        try {
                            aepsBalance = new BigDecimal(balance);
                        } catch (Exception exception) {
                            aepsBalance = BigDecimal.ZERO;
                        }
                        balance = "\u20B9 " + aepsBalance.setScale(2, RoundingMode.HALF_UP);
                        aepsBalanceText.setText(balance);
                    }

                    if (jsonObject.has("access_code")) {
                        JSONArray accessCodeArray = jsonObject.getJSONArray("access_code");
                        for (int i = 0; i < accessCodeArray.length(); i++) {
                            String code = accessCodeArray.getJSONObject(i).getString("access_code");
                            if (code.equals(ResultCodes.ACCESS_CODE.toString())) {
                                break;
                            }
                        }
                    }
                    // Cleared only after the whole reply parsed without an exception.
                    firstLoad = false;

                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }
    }

    public void onAEPSClick(View view) {
        // Closes this screen and opens MoneyTransferInstructions with AEPSStatus set.
        finish();
        Intent intent = new Intent(MoneyTransferAEPS.this, MoneyTransferInstructions.class);
        intent.putExtra("AEPSStatus", true);
        startActivity(intent);
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == aepsRequestCode) {
            if (resultCode == RESULT_OK) {
                String result = data.getStringExtra("result");
            } else if (resultCode == RESULT_CANCELED) {
                if (data != null) {
                    String result = data.getStringExtra("result");
                    if (result != null) {
                        result.equalsIgnoreCase("");
                    }
                }
            }
        } else if ((requestCode == 9999) && (resultCode == RESULT_OK)) {
            new ApiResponseHandler(this, this, this, true, 7).sendRequest();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // The static list is replaced from saved state before the checks below read it, so a
            // recreated activity sees the list stored in onSaveInstanceState.
            HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
        }
        setContentView(R.layout.activity_money_transfer_aeps);
        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        firstLoad = true;
        notActivatedLayout = findViewById(R.id.not_activated_layout);
        activatedLayout = findViewById(R.id.activated_layout);
        dmtButton = findViewById(R.id.btnDMT);
        aepsButton = findViewById(R.id.btnAEPS);

        Intent intent = getIntent();
        // isDMT takes precedence: when it is present, isAEPS is not read.
        if (intent.hasExtra("isDMT")) {
            openDmtFlag = intent.getBooleanExtra("isDMT", false);
        } else if (intent.hasExtra("isAEPS")) {
            openAepsFlag = intent.getBooleanExtra("isAEPS", false);
        }

        // The activation button shows only when the ACTION_CODE_9 permission is on but DMT is not
        // yet active.
        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && !ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList))
            dmtButton.setVisibility(View.VISIBLE);
        else
            dmtButton.setVisibility(View.GONE);

        // The same rule applies for AePS, using ACTION_CODE_16.
        if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && !ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList))
            aepsButton.setVisibility(View.VISIBLE);
        else
            aepsButton.setVisibility(View.GONE);
    }

    public void onDMTClick(View view) {
        // Closes this screen and opens MoneyTransferInstructions with DMTStatus set.
        finish();
        Intent intent = new Intent(MoneyTransferAEPS.this, MoneyTransferInstructions.class);
        intent.putExtra("DMTStatus", true);
        startActivity(intent);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        // Saves the static list so onCreate and onRestoreInstanceState can put it back after
        // recreation.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onFlagsChanged(Boolean hasDmt, Boolean hasAeps, Boolean dmtActivated, Boolean aepsActivated, Boolean hasDMTDebitFlag, Boolean hasAEPSDebitFlag, Boolean hasUtilityBillPayment) {
        // Only the two debit flags are used. The grid is then rebuilt so the debit-fund tile
        // follows them.
        hasDmtDebit = hasDMTDebitFlag;
        hasAepsDebit = hasAEPSDebitFlag;
        buildServiceMenus();
    }

    @Override
    public final void onBoolean(Boolean result) {
        if (result) {
            memberNameText.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            displayIdText.setText(AppUtils.currentUser.getId());
            // The photo download starts only when the photo file name is non-blank. The URL is
            // PHOTO_BASE_URL followed by that file name.
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                new ImageDownloadTask(MoneyTransferAEPS.this).execute(AppConfig.PHOTO_BASE_URL + AppUtils.currentUser.getPhoto_file());
            }
        }
    }
}
