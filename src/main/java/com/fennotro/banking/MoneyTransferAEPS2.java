/*
 * Builds the banking screen, which has a DMT menu grid, an AePS menu grid, member details, the
 * wallet balance, a carousel of slider images and buttons for services that can be activated.
 * Which sections and items appear depends on two static lists held in HomeActivity: service
 * statuses and granted access codes. onCreate puts those lists back after recreation, decides
 * which sections are visible, fills the grids and starts several requests with this activity as
 * listener. The implemented callback methods then fill in names, the photo, the balance, the
 * slider, the debit-fund menu item and activation buttons. onResume arms onStatus and asks for the
 * dashboard again, so the balance is refreshed each time the screen returns.
 */
package com.fennotro.banking;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.c_2;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.KindRequest;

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

import app.banking.ui.TransferMenuClickListener;
import app.work.ApiResponseHandler;
import app.work.DialogTitle;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import app.image.ImageDownloadTask;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import listener.PermissionListener;

/**
 * The activity passes itself as listener to each request, so all four interfaces are implemented
 * here. The fields below let onCreate share views and access codes with those callbacks.
 */
public class MoneyTransferAEPS2 extends AppCompatActivity implements BooleanCallback, StatusCallback, SevenFlagCallback, PermissionListener {

    public CarouselView carouselView;
    /**
     * Looked up in onCreate and kept so that onFlagsChanged can rebuild the DMT grid later; they
     * stay empty strings until onCreate sets them.
     */
    public String dmtAccessCode = "", aepsAccessCode = "";
    /**
     * sliderPending is set in onCreate and cleared after the first fully parsed onStatus result,
     * so the carousel is filled at most once per creation. The two debit flags come only from
     * onFlagsChanged and decide whether the debit-fund item is shown.
     */
    public Boolean sliderPending = false, canRaiseDebit = false, canAddDebit = false;
    public TextView walletBalanceText, memberNameText, displayIdText;
    public ImageView photoView;
    public GridLayout dmtGrid, aepsGrid, buttonLayout;
    public CardView dmtLayout, aepsLayout;
    /**
     * requestState starts at INITIAL_STATE and becomes readyState in onResume; onStatus ignores
     * every result until then.
     */
    public static final int INITIAL_STATE = 0;
    public final Integer readyState = 1;
    public Integer requestState = INITIAL_STATE;

    @Override
    public boolean onSupportNavigateUp() {
        // Back navigation goes through onBackPressed, and the superclass result is still returned.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the request is built, so that its answer is not discarded by the check in
        // onStatus.
        requestState = readyState;
        // A new empty parameter map is used on each resume, so the dashboard is requested again
        // every time the activity comes to the front.
        new ApiRequestTask(this, this, ApiUrls.BANKING_DASHBOARD, new HashMap<>(), this, false).b();
    }

    @Override
    public void onBoolean(Boolean result) {
        // Nothing is shown on false. On true, name, id and photo are read from
        // AppUtils.currentUser.
        if (result) {
            memberNameText.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
            displayIdText.setText(AppUtils.currentUser.getId());

            // Trimming means a blank photo name such as "  " starts no download. Otherwise the URL
            // is AppConfig.IMAGE_URL with the file name appended.
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                new ImageDownloadTask(this).execute(AppConfig.IMAGE_URL + AppUtils.currentUser.getPhoto_file());
            }
        }
    }

    @Override
    public void onFlagsChanged(Boolean hasDebitRaised, Boolean canAddDebitFund, Boolean canRaiseDebitFund, Boolean availRCFund, Boolean canRaiseDebit, Boolean canAddDebit, Boolean availDebitFund) {
        // Only two of the seven flags are kept; either one being true adds the debit-fund item.
        this.canRaiseDebit = canRaiseDebit;
        this.canAddDebit = canAddDebit;
        // This rebuild uses the codes stored by onCreate. It is safe to repeat, because
        // populateDmtGrid clears the grid first.
        populateDmtGrid(dmtAccessCode, aepsAccessCode);
    }

    /**
     * The money-transfer item appears only when service ACTION_CODE_9 is active and dmtAccessCode
     * is in the granted list. Four items are always added, and the debit-fund item is added when
     * either debit flag is set. For example, an inactive service and both flags false give four
     * items; both conditions true give six.
     */
    public void populateDmtGrid(String dmtAccessCode, String aepsAccessCode) {
        try {
            ArrayList<CodeMessage> codeMessages = new ArrayList<>();
            if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(dmtAccessCode)) {
                codeMessages.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer)));
            }
            codeMessages.add(new CodeMessage(R.drawable.ic_add_money, getResources().getString(R.string.add_money)));
            codeMessages.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
            codeMessages.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));
            codeMessages.add(new CodeMessage(R.drawable.ic_dispute, getResources().getString(R.string.raise_dispute_summary)));
            if (canRaiseDebit || canAddDebit) {
                codeMessages.add(new CodeMessage(R.drawable.ic_debit_fund, getResources().getString(R.string.add_debit_fund)));
            }

            // Clearing the grid first keeps repeated calls from onCreate and onFlagsChanged from
            // stacking duplicate items.
            dmtGrid.removeAllViews();

            if (codeMessages.size() > 0) {
                for (int i = 0; i < codeMessages.size(); i++) {
                    // The view is inflated with no parent, so its size in the grid comes only from
                    // the GridLayout.LayoutParams built below.
                    View gridItemView = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_1, null);
                    ImageView imageView = (ImageView) gridItemView.findViewById(R.id.imageView);
                    TextView textView = (TextView) gridItemView.findViewById(R.id.textView);

                    CodeMessage codeMessage = codeMessages.get(i);
                    // code holds a drawable resource id and message holds the item label.
                    final int cn = codeMessage.code;
                    final String ms = codeMessage.message;

                    imageView.setImageResource(cn);
                    textView.setText(ms);

                    // The last argument is 0 for DMT items and 1 for AePS items, and the tapped
                    // CodeMessage goes to the listener.
                    gridItemView.setOnClickListener(new TransferMenuClickListener(this, codeMessage, 0));

                    FormUtils.applyItemStyle(gridItemView);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // A zero width with column weight 1 makes the items share the row width evenly
                    // across the columns set in the layout.
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.leftMargin = 5;
                    layoutParams.rightMargin = 5;
                    layoutParams.width = 0;

                    dmtGrid.addView(gridItemView, layoutParams);
                }
            }
        } catch (Exception e) {
            // Any exception leaves the grid filled only as far as the loop got, and the error is
            // only logged.
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh start, and the lists filled earlier by HomeActivity are used
        // as they are.
        if (savedInstanceState != null) {
            // The static lists are put back before the checks below read them.
            HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
            HomeActivity.accessCodeList = (ArrayList<String>) savedInstanceState.getSerializable("ACCESS_CODES");
        }
        // Set after the lists are restored and before any findViewById, because the lookups below
        // need this layout.
        setContentView(R.layout.activity_money_transfer_aeps2);

        getSupportActionBar().setTitle(R.string.banking);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        // Arms the one-time slider fill for the first dashboard result.
        sliderPending = true;

        walletBalanceText = findViewById(R.id.tvDMTWalletBalance);
        carouselView = findViewById(R.id.carouselView);
        memberNameText = findViewById(R.id.tvMemberName);
        photoView = findViewById(R.id.ivPhoto);
        dmtLayout = findViewById(R.id.dmt_layout);
        aepsLayout = findViewById(R.id.aeps_layout);
        displayIdText = findViewById(R.id.tvDisplayID);
        dmtGrid = findViewById(R.id.glDMT);
        aepsGrid = findViewById(R.id.glAEPS);
        buttonLayout = findViewById(R.id.buttonLayout);

        // The four access codes are looked up by service id in the service status list. Each one
        // must also appear in accessCodeList before its items are shown.
        dmtAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_9.toString(), HomeActivity.serviceStatusList);
        aepsAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_27.toString(), HomeActivity.serviceStatusList);
        String moneyTransferAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_16.toString(), HomeActivity.serviceStatusList);
        String settlementAccessCode = ServiceStatus.getAccessCode(RequestCodes.ACTION_CODE_29.toString(), HomeActivity.serviceStatusList);

        // DMT is shown when the "DMT" service is active and either ACTION_CODE_9 or ACTION_CODE_27
        // is active with its code granted. For example, ACTION_CODE_27 active with aepsAccessCode
        // granted shows the section even when ACTION_CODE_9 is off.
        if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(dmtAccessCode)) || (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_27, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(aepsAccessCode))) {
            dmtLayout.setVisibility(View.VISIBLE);

            // IDs starting with DT or MD fetch the debit fund flags first; the grid is built in onFlagsChanged
            if (AppUtils.currentUser.getId().startsWith("DT") || AppUtils.currentUser.getId().startsWith("MD")) {
                new ApiRequestHandler(this, this, this, 1).requestAccessCodes();
            } else {
                populateDmtGrid(dmtAccessCode, aepsAccessCode);
            }
        } else {
            dmtLayout.setVisibility(View.GONE);
        }

        // Same rule for the AePS section, using the "AePS" service with ACTION_CODE_16 or
        // ACTION_CODE_29 and their access codes.
        if ((ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(moneyTransferAccessCode)) || (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29, HomeActivity.serviceStatusList) && ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(settlementAccessCode))) {
            aepsLayout.setVisibility(View.VISIBLE);

            try {
                ArrayList<CodeMessage> codeMessages = new ArrayList<>();
                // ACTION_CODE_16 adds two items (aeps_1 and settlement_1), ACTION_CODE_29 adds
                // aeps_2, and two fixed items follow, so the grid holds two to five items.
                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(moneyTransferAccessCode)) {
                    codeMessages.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_1)));
                    codeMessages.add(new CodeMessage(R.drawable.ic_outline_swap_vertical_circle_24, getResources().getString(R.string.settlement_1)));
                }
                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_29, HomeActivity.serviceStatusList) && HomeActivity.accessCodeList.contains(settlementAccessCode)) {
                    codeMessages.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps_2)));
                }
                codeMessages.add(new CodeMessage(R.drawable.ic_transaction_history, getResources().getString(R.string.transaction_history)));
                codeMessages.add(new CodeMessage(R.drawable.ic_wallet_summary, getResources().getString(R.string.wallet_summary)));

                aepsGrid.removeAllViews();

                if (codeMessages.size() > 0) {
                    for (int i = 0; i < codeMessages.size(); i++) {
                        View gridItemView = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_1, null);
                        ImageView imageView = (ImageView) gridItemView.findViewById(R.id.imageView);
                        TextView textView = (TextView) gridItemView.findViewById(R.id.textView);

                        CodeMessage codeMessage = codeMessages.get(i);
                        final int cn = codeMessage.code;
                        final String ms = codeMessage.message;

                        imageView.setImageResource(cn);
                        textView.setText(ms);

                        // AePS items are found by comparing the label with the string resources,
                        // and their icon is widened to 300 pixels.
                        if (ms.equals(getResources().getString(R.string.aeps_1)) || ms.equals(getResources().getString(R.string.aeps_2))){
                            imageView.getLayoutParams().width = 300;
                        }

                        gridItemView.setOnClickListener(new TransferMenuClickListener(this, codeMessage, 1));

                        FormUtils.applyItemStyle(gridItemView);

                        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        layoutParams.leftMargin = 5;
                        layoutParams.rightMargin = 5;
                        layoutParams.width = 0;

                        aepsGrid.addView(gridItemView, layoutParams);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            aepsLayout.setVisibility(View.GONE);
        }

        // Two more requests are started with this activity as listener, one built with code 7 and
        // one with code 5 and an empty map.
        new ApiResponseHandler(this, this, this, false, 7).sendRequest();

        HashMap<String, String> data = new HashMap<>();
        new KindRequest(this, this, data, this, true, 5).f();
    }

    @Override
    public void onStatus(String result, boolean status) {
        // Results are used only when status is false and onResume has set readyState; a result
        // with status true is ignored.
        if (status == false && requestState.compareTo(readyState) == 0) {
            JSONObject jsonObject;
            BigDecimal walletBalance;

            try {
                jsonObject = new JSONObject(result);

                if (sliderPending) {
                    // A missing "slider" key throws here, which also skips the balance update
                    // below, because the outer catch takes it.
                    JSONArray slider = jsonObject.getJSONArray("slider");

                    ArrayList<String> imageLinks = new ArrayList<>();
                    for (int i = 0; i < slider.length(); i++) {
                        imageLinks.add(slider.getJSONObject(i).getString("slider_image"));
                    }

                    // An empty slider array leaves the carousel as it is, but sliderPending is
                    // still cleared below.
                    if (imageLinks.size() > 0) {
                        carouselView.setSize(imageLinks.size());
                        carouselView.setCarouselViewListener(new DialogTitle(this, imageLinks, 18));
                        carouselView.show();
                    }
                }

                String DMTWalletBalance = jsonObject.getString("dmt_balance");
                try {
                    // A balance that cannot be parsed is shown as zero. A missing "dmt_balance"
                    // key throws to the outer catch, leaving the old text on screen.
                    walletBalance = new BigDecimal(DMTWalletBalance);
                } catch (Exception e) {
                    walletBalance = BigDecimal.ZERO;
                }
                // Rounded half-up to two places behind the rupee sign, so "1234.5" shows as "₹
                // 1234.50" and "0.005" as "₹ 0.01".
                DMTWalletBalance = "\u20b9 " + walletBalance.setScale(2, RoundingMode.HALF_UP);
                walletBalanceText.setText(DMTWalletBalance);

                // Reached only after a full parse, so a failed response lets the next one try the
                // slider again.
                sliderPending = false;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call appends one single-line button to buttonLayout. Its text is formatted with the
     * service name, and its tag carries the service id.
     */
    public void addActivationButton(ServiceStatus serviceStatus) {
        GridLayout.LayoutParams layoutParams;

        Button button = new Button(this);
        button.setText(getResources().getString(R.string.activate_service, serviceStatus.getService_name()));
        button.setTag(serviceStatus.getService_id());
        button.setSingleLine();

        layoutParams = new GridLayout.LayoutParams();
        layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
        // Zero width with weight 1 makes the buttons split the row evenly, like the grid items.
        layoutParams.width = 0;

        button.setOnClickListener(new c_2(this, 6));

        buttonLayout.addView(button, layoutParams);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Both static lists are saved so that onCreate and onRestoreInstanceState can put them
        // back if the activity is recreated.
        outState.putSerializable("SERVICE_STATUS", HomeActivity.serviceStatusList);
        outState.putSerializable("ACCESS_CODES", HomeActivity.accessCodeList);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate, so it only rewrites the lists that onCreate already restored
        // from the same bundle.
        super.onRestoreInstanceState(savedInstanceState);

        // The static lists are put back from the bundle, as onCreate did before its checks.
        HomeActivity.serviceStatusList = (ArrayList<ServiceStatus>) savedInstanceState.getSerializable("SERVICE_STATUS");
        HomeActivity.accessCodeList = (ArrayList<String>) savedInstanceState.getSerializable("ACCESS_CODES");
    }

    @Override
    public void showInactiveServices(boolean isDMT, boolean isAEPS, boolean isDMTAccess, boolean isAEPSAccess) {
        // Only active services of type "3" whose access code is not granted are considered. Ids
        // ACTION_CODE_9, 16, 27 and 29 are checked against isDMT, isAEPS, isDMTAccess and
        // isAEPSAccess in that order, and other ids are skipped. For example, ACTION_CODE_16 with
        // isAEPS false adds an activation button for that service.
        for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
            if (serviceStatus.getStatus() && serviceStatus.getType().equals("3")) {
                if (!HomeActivity.accessCodeList.contains(serviceStatus.getAccess_code())) {
                    String serviceID = serviceStatus.getService_id();
                    if (serviceID.equals(RequestCodes.ACTION_CODE_9.toString())) {
                        if (!isDMT) {
                            addActivationButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_16.toString())) {
                        if (!isAEPS) {
                            addActivationButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_27.toString())) {
                        if (!isDMTAccess) {
                            addActivationButton(serviceStatus);
                        }
                    } else if (serviceID.equals(RequestCodes.ACTION_CODE_29.toString())) {
                        if (!isAEPSAccess) {
                            addActivationButton(serviceStatus);
                        }
                    }
                }
            }
        }
    }
}
