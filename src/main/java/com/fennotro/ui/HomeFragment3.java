/*
 * Shows the home dashboard: wallet figures, service tiles grouped by type, a scrolling news line,
 * a slider carousel and an optional popup image, all filled from server replies. onCreateView
 * binds the views and asks for settings, and onResume asks for the wallet balance. While pending
 * is set, the first balance reply starts the home data request. The balance and home replies both
 * arrive in onStatus(String, boolean), which tells them apart by requestState, so requestState
 * must be set before each request starts. The home reply rebuilds the shared
 * HomeActivity.serviceStatusList and AppUtils.currentUser, which populateServiceGrids and
 * openService then read.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceId;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusCallback2;
import com.fennotro.data.User;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import app.ui.listeners.HomeFragment3ClickListener;
import app.ui.listeners.HomeFragment3ServiceClickListener;
import app.work.ApiResponseHandler;
import app.work.DialogMessage;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import com.fennotro.add_money.AddMoneyChooser;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers as the listener for four callback interfaces: balance and home replies, settings, URL
 * results and cancellation results.
 */
public class HomeFragment3 extends Fragment implements ResponseListener, StatusCallback, BooleanCallback, StatusCallback2 {

    public static final int REQUEST_CODE = 0;

    public TextView walletBalanceText,todaysSaleText,commissionText;
    public CardView addMoneyCard,myQrCard,transactionHistoryCard,walletSummaryCard,financialServicesCard,rechargeCard,billPaymentCard,othersCard;
    public GridLayout rechargeGrid,billPaymentGrid,othersGrid,financialServicesGrid;
    public CarouselView carousel;
    public ShimmerFrameLayout rechargeShimmer,billShimmer,othersShimmer,financialShimmer;
    public TextView newsText;

    // Which request the next response in onStatus belongs to
    public Integer requestState = 0;
    /**
     * These are the two tracked values of requestState besides 0, which means no request is being
     * tracked. They are compared with compareTo, so the boxed Integers are compared by value.
     */
    public final Integer stateHome = 1;
    public final Integer stateBalance = 2;
    /**
     * True from onCreateView until the home reply has been handled. While it is true, a balance
     * reply chains into the home request, and a resume during the home request sends nothing.
     */
    public Boolean pending = false;

    /**
     * Set in onAttach and cleared in onDetach. The callbacks check it for null, so replies that
     * arrive after detach change no views.
     */
    public Context mContext;

    /**
     * Marks that the next onSettingsReceived is handled as the first one. Later calls are
     * forwarded to AddMoneyChooser instead.
     */
    public Boolean firstLoad = false;

    /**
     * Copied from the first settings callback only.
     */
    public Boolean dmtEnabled = false, aepsEnabled = false;


    /**
     * Mobile prepaid opens MobilePrepaid. The web link service returns before any Intent is built.
     * Every other service opens RequestCodes.serviceScreen. Both activities receive the ServiceStatus as the
     * "ServiceStatus" extra.
     */
    public static void openService(HomeFragment3 fragment, ServiceStatus status) {
        Intent intent;
        if (status.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
        } else {
            if (status.getService_id().equals(ServiceId.WEB_LINK.toString())) {
                // For the web link, a ModeRequest to ApiUrls.webLink with code 15 is sent with the
                // fragment as its listener, and no screen is opened here.
                new ModeRequest(fragment.requireContext(), fragment.requireActivity(), ApiUrls.webLink, new HashMap<>(), fragment, true, 15).l();
                return;
            }
            // The target activity class is looked up from the service id.
            intent = new Intent(fragment.requireContext(), RequestCodes.serviceScreen(status.getService_id()));
        }
        intent.putExtra("ServiceStatus", status);
        fragment.startActivity(intent);
    }

    @Override
    public void onResume() {
        // On first display, onCreateView has already set pending, but requestState is still 0. The
        // guard below therefore passes and the balance request goes out, and its reply then starts
        // the home request.
        super.onResume();
        // A resume while home data is still loading starts no balance request, since that would
        // change how the next response is parsed.
        if (pending && requestState.compareTo(stateHome) == 0) {
            return;
        }
        // The balance request carries no parameters.
        HashMap<String, String> data = new HashMap<>();
        // Set this before the request is started, because onStatus reads it when the response
        // arrives.
        requestState = stateBalance;
        new ApiRequestTask(requireContext(),requireActivity(),ApiUrls.walletBalance, data, this,false).b();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home3, container, false);

        walletBalanceText = view.findViewById(R.id.tvWalletBalance);
        todaysSaleText = view.findViewById(R.id.tvTodaysSale);
        commissionText = view.findViewById(R.id.tvCommission);
        addMoneyCard = view.findViewById(R.id.cvAddMoney);
        myQrCard = view.findViewById(R.id.cvMyQR);
        transactionHistoryCard = view.findViewById(R.id.cvTransactionHistory);
        walletSummaryCard = view.findViewById(R.id.cvWalletSummary);
        financialServicesCard = view.findViewById(R.id.cvFinancialServices);
        financialServicesGrid = view.findViewById(R.id.glFinancialServices);
        financialShimmer = view.findViewById(R.id.shimmer_layout);
        carousel = view.findViewById(R.id.carouselView);
        rechargeCard = view.findViewById(R.id.cvRecharge);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        rechargeShimmer = view.findViewById(R.id.shimmer_layout_1);
        billPaymentCard = view.findViewById(R.id.cvBillPayment);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        billShimmer = view.findViewById(R.id.shimmer_layout_2);
        othersCard = view.findViewById(R.id.cvOthers);
        othersGrid = view.findViewById(R.id.glOthers);
        othersShimmer = view.findViewById(R.id.shimmer_layout_3);
        newsText = view.findViewById(R.id.tvNews);

        // Set before any request, so the first balance reply, whenever it arrives, chains into the
        // home request.
        pending = true;
        // The QR card stays hidden until the first settings callback finds money transfer or AePS
        // enabled.
        myQrCard.setVisibility(View.GONE);
        // Must be true before the settings request is sent, so that its callback takes the
        // first-load branch.
        firstLoad = true;
        new ModeRequest(requireContext(),requireActivity(),ApiUrls.settings, new HashMap<>(), HomeFragment3.this,true, 18).l();

        // All the cards share one listener class and are told apart by codes 1 to 5. Code 0 is
        // used by the financial service tiles in populateServiceGrids.
        addMoneyCard.setOnClickListener(new HomeFragment3ClickListener(HomeFragment3.this, 1));
        transactionHistoryCard.setOnClickListener(new HomeFragment3ClickListener(HomeFragment3.this, 2));
        walletSummaryCard.setOnClickListener(new HomeFragment3ClickListener(HomeFragment3.this, 3));
        newsText.setOnClickListener(new HomeFragment3ClickListener(HomeFragment3.this, 4));
        newsText.setSelected(true);
        myQrCard.setOnClickListener(new HomeFragment3ClickListener(HomeFragment3.this, 5));

        FormUtils.applyClickEffect(newsText, addMoneyCard, transactionHistoryCard, walletSummaryCard, myQrCard);

        return view;
    }

    /**
     * Handles both the wallet balance and the home data replies, with requestState saying which
     * one this is. Each branch runs only on success while attached.
     */
    @Override
    public void onStatus(String response, boolean error) {
        // A failed or detached home reply resets requestState to 0 while pending stays true. The
        // next onResume then sends a balance request, and its reply retries the home request. A
        // failed balance reply leaves the state unchanged.
        if ((error || mContext == null) && requestState.compareTo(stateHome) == 0) {
            requestState = 0;
        }
        if (!error && mContext != null) {
            if (requestState.compareTo(stateHome) == 0) {
                // The shimmers are hidden and the grids shown before parsing, so a malformed reply
                // still ends the loading look.
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                othersGrid.setVisibility(View.VISIBLE);
                financialServicesGrid.setVisibility(View.VISIBLE);
                financialShimmer.setVisibility(View.GONE);
                rechargeShimmer.setVisibility(View.GONE);
                billShimmer.setVisibility(View.GONE);
                othersShimmer.setVisibility(View.GONE);
                
                try {
                    // The shared list is replaced rather than cleared, so after this point it
                    // holds only entries from this reply.
                    HomeActivity.serviceStatusList = new ArrayList<>();
                    
                    JSONObject jsonObject = new JSONObject(response);
                    // customer_details and its first name, last name, display id, mobile and type
                    // keys are required. A missing one throws JSONException, which skips the rest
                    // of the parse, including services and sliders.
                    JSONObject customer_details = jsonObject.getJSONObject("customer_details");

                    User user = new User();
                    user.setFname(customer_details.getString("first_name"));
                    user.setLname(customer_details.getString("last_name"));
                    user.setId(customer_details.getString("customer_display_id"));
                    user.setMobile(customer_details.getString("mobile"));
                    user.setType(customer_details.getString("customer_type"));
                    if(customer_details.has("email")) {
                        user.setEmail(customer_details.getString("email"));
                    }
                    if(customer_details.has("business_name")) {
                        user.setBusiness_name(customer_details.getString("business_name"));
                    }
                    // The parsed user becomes the app-wide current user, which the Crashlytics
                    // keys and topic subscription below read.
                    AppUtils.currentUser = user;

                    FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());

                    AppUtils.subscribeTopic(AppUtils.getUserType(AppUtils.currentUser));

                    // The DMT and AePS entries are added only when their key exists, and the value
                    // "1" means enabled.
                    if (customer_details.has("money_transfer_status")) {
                        boolean dmtEnabled = customer_details.getString("money_transfer_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("DMT", dmtEnabled);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    if (customer_details.has("aeps_status")) {
                        boolean aepsEnabled = customer_details.getString("aeps_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("AePS", aepsEnabled);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    JSONArray default_notifications = jsonObject.getJSONArray("notifications");
                    String popupImage = "";
                    newsPanels = new ArrayList<>();
                    for (int i = 0; i < default_notifications.length(); i++) {
                        JSONObject homeData = default_notifications.getJSONObject(i);
                        // alert_type "1" makes a news line. Any other type is taken as the popup
                        // image name, and when several are present the last one wins.
                        if (homeData.getString("alert_type").equals("1")) {
                            NewsPanel panel = new NewsPanel();
                            panel.setNews(homeData.getString("html_code"));
                            newsPanels.add(panel);
                        } else {
                            popupImage = homeData.getString("html_code");
                        }
                    }
                    // The news list is also published as AppUtils.operators, and the scrolling
                    // text below is built from that shared list.
                    AppUtils.operators = newsPanels;
                    String content = "";
                    for (int i = 0; i < AppUtils.operators.size(); i++) {
                        // Items are joined with five tab characters and no leading separator. For
                        // example, "A" and "B" give A, five tabs, then B.
                        if (!content.equals("")) {
                            content += "\t\t\t\t\t";
                        }
                        content += (AppUtils.operators.get(i)).getNews();
                    }

                    try {
                        HtmlImageGetter imageGetter = new HtmlImageGetter(requireContext(), newsText);
                        // API 24 and above uses HtmlCompat in legacy mode, and older versions use
                        // the platform Html.fromHtml. Both load embedded images into newsText
                        // through HtmlImageGetter. Rendering errors are only printed, so the rest
                        // of the reply is still processed.
                        newsText.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(content, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null) : Html.fromHtml(content, imageGetter, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The popup is only considered while the home screen is shown. If the
                    // show_image preference exists, it must be true; if it was never written, the
                    // popup is downloaded by default. An empty image name never starts a download.
                    if (HomeActivity.isHomeShown) {
                        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                        Boolean showImage = false;
                        if (sharedPreferences.contains("show_image")) {
                            showImage = sharedPreferences.getBoolean("show_image", false);
                            if (showImage && !popupImage.equals("")) {
                                String imageURL = AppConfig.popupImageBaseUrl + popupImage;
                                new ImageDownloadTask(HomeFragment3.this).execute(imageURL);
                            }
                        } else if (!popupImage.equals("")) {
                            String imageURL = AppConfig.popupImageBaseUrl + popupImage;
                            new ImageDownloadTask(HomeFragment3.this).execute(imageURL);
                        }
                    }

                    // Every service entry needs service, status, service_id, image and type.
                    // Status "1" means enabled, and type decides which grid populateServiceGrids
                    // puts the tile in.
                    JSONArray services = jsonObject.getJSONArray("services");
                    for (int i = 0; i < services.length(); i++) {
                        JSONObject serviceObject = services.getJSONObject(i);
                        String serviceName = serviceObject.getString("service");
                        boolean status = serviceObject.getString("status").equals("1");
                        String serviceId = serviceObject.getString("service_id");
                        String image = serviceObject.getString("image");
                        String type = serviceObject.getString("type");

                        ServiceStatus serviceStatus = new ServiceStatus(serviceName, status, serviceId, image, type);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    // The grids are built before the Refer & Earn entry is added, so that entry is
                    // not part of this pass.
                    populateServiceGrids();

                    // refer_earn and sliders are required keys. A missing one throws and leaves
                    // the carousel unchanged.
                    JSONObject referEarnDetails = jsonObject.getJSONObject("refer_earn");
                    Boolean isReferEarnEnable = referEarnDetails.getString("status").equals("1");
                    ServiceStatus serviceStatus = new ServiceStatus("Refer & Earn", isReferEarnEnable);
                    HomeActivity.serviceStatusList.add(serviceStatus);

                    JSONArray sliders = jsonObject.getJSONArray("sliders");
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < sliders.length(); i++) {
                        JSONObject slider = sliders.getJSONObject(i);
                        list.add(slider.getString("slider_image"));
                    }
                    // With no sliders the carousel is not shown at all. Otherwise its size is the
                    // image count, and DialogMessage with code 24 is set as its listener.
                    if (list.size() > 0) {
                        carousel.setSize(list.size());
                        carousel.setCarouselViewListener(new DialogMessage(HomeFragment3.this, list, 24));
                        carousel.show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // These three steps run whether or not parsing succeeded. The options menu is
                // rebuilt, the follow-up request with code 7 is sent, and pending is cleared so
                // later resumes send plain balance requests.
                requireActivity().invalidateOptionsMenu();
                new ApiResponseHandler(requireContext(),requireActivity(), this, false, 7).sendRequest();
                pending = false;

            } else if (requestState.compareTo(stateBalance) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    BigDecimal balance;
                    BigDecimal saleBalance,commissionBalance;
                    // balance is required. A missing key throws JSONException and skips sale and
                    // commission, but the pending check below still runs.
                    String balanceValue = jsonObject.getString("balance");
                    try {
                        // A value that BigDecimal cannot parse is shown as 0.00.
                        balance = new BigDecimal(balanceValue);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }
                    // Amounts are shown with two decimals and half-up rounding: "12.345" shows
                    // 12.35 and "7" shows 7.00. toPlainString turns "1E+3" into 1000.00 rather
                    // than exponent form.
                    walletBalanceText.setText(balance.setScale(2, RoundingMode.HALF_UP).toPlainString());

                    // sale and commission are optional. When a key is absent, its text keeps its
                    // previous value.
                    if(jsonObject.has("sale")){
                        String saleValue = jsonObject.getString("sale");
                        try {
                            saleBalance = new BigDecimal(saleValue);
                        } catch (Exception e) {
                            saleBalance = BigDecimal.ZERO;
                        }
                        todaysSaleText.setText(saleBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }
                    if(jsonObject.has("commission")){
                        String commissionValue = jsonObject.getString("commission");
                        try {
                            commissionBalance = new BigDecimal(commissionValue);
                        } catch (Exception e) {
                            commissionBalance = BigDecimal.ZERO;
                        }
                        commissionText.setText(commissionBalance.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // First balance response after the view was created: load the home data
                if (pending) {
                    HashMap<String, String> data = new HashMap<>();
                    // requestState is switched to home before the request starts, so its reply
                    // takes the home branch. The shimmers stand in for the grids until that reply
                    // arrives.
                    requestState = stateHome;
                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    othersGrid.setVisibility(View.GONE);
                    financialServicesGrid.setVisibility(View.GONE);
                    financialShimmer.setVisibility(View.VISIBLE);
                    rechargeShimmer.setVisibility(View.VISIBLE);
                    billShimmer.setVisibility(View.VISIBLE);
                    othersShimmer.setVisibility(View.VISIBLE);
                    new ApiRequestTask(requireContext(),requireActivity(),ApiUrls.homeData, data, this,false).b();
                }
            }
        }
    }

    /**
     * Builds one tile for each enabled service in four grids from the shared list: type "1" goes
     * to recharge, "2" to bill payment, "4" to others and "3" to financial services. Each grid is
     * emptied first, so calling this again does not duplicate tiles. A grid left with no tiles
     * hides its card. Any exception stops the remaining grids and is only printed.
     */
    public void populateServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus service: HomeActivity.serviceStatusList) {
                if (service.getStatus() && service.getType().equals("1")) {
                    // Inflated without a parent, since the layout params are supplied when the
                    // tile is added to the grid.
                    View item = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imageView, ApiUrls.imageBaseUrl + service.getImage());
                    textView.setText(service.getService_name());
                    // The grid index passed to the service listener differs per grid: 0 here, 1
                    // for bill payment and 2 for others.
                    item.setOnClickListener(new HomeFragment3ServiceClickListener(this,service,0));
                    FormUtils.applyClickEffect(item);
                    // A width of 0 with column weight 1 makes the tiles share the row width
                    // evenly.
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    float weight = 1.0f;
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                    layoutParams.width = 0;
                    rechargeGrid.addView(item, layoutParams);
                }
            }
            if(rechargeGrid.getChildCount() == 0){
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (ServiceStatus service: HomeActivity.serviceStatusList){
                if (service.getStatus() && service.getType().equals("2")) {
                    View item = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imageView, ApiUrls.imageBaseUrl + service.getImage());
                    textView.setText(service.getService_name());
                    item.setOnClickListener(new HomeFragment3ServiceClickListener(this,service,1));
                    FormUtils.applyClickEffect(item);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    float weight = 1.0f;
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                    layoutParams.width = 0;
                    billPaymentGrid.addView(item, layoutParams);
                }
            }
            if(billPaymentGrid.getChildCount() == 0){
                billPaymentCard.setVisibility(View.GONE);
            }

            othersGrid.removeAllViews();
            for (ServiceStatus service: HomeActivity.serviceStatusList){
                if (service.getStatus() && service.getType().equals("4")) {
                    View item = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imageView, ApiUrls.imageBaseUrl + service.getImage());
                    textView.setText(service.getService_name());
                    item.setOnClickListener(new HomeFragment3ServiceClickListener(this,service,2));
                    FormUtils.applyClickEffect(item);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    float weight = 1.0f;
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                    layoutParams.width = 0;
                    othersGrid.addView(item, layoutParams);
                }
            }
            if(othersGrid.getChildCount() == 0){
                othersCard.setVisibility(View.GONE);
            }

            financialServicesGrid.removeAllViews();
            for (ServiceStatus service: HomeActivity.serviceStatusList){
                if (service.getStatus() && service.getType().equals("3")) {
                    View item = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = item.findViewById(R.id.imageView);
                    TextView textView = item.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imageView, ApiUrls.imageBaseUrl + service.getImage());
                    textView.setText(service.getService_name());
                    // Financial tiles use the card listener with code 0 and are not given their
                    // ServiceStatus.
                    item.setOnClickListener(new HomeFragment3ClickListener(this,0));
                    FormUtils.applyClickEffect(item);
                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    float weight = 1.0f;
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, weight);
                    layoutParams.width = 0;
                    financialServicesGrid.addView(item, layoutParams);
                }
            }
            if(financialServicesGrid.getChildCount() == 0){
                financialServicesCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilt on each home reply and then shared as AppUtils.operators.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();

    /**
     * Cleared when the first settings callback reports AePS enabled, and not otherwise read or
     * written in this class.
     */
    public String lastNewsText = "";

    /**
     * Ignored after detach. The first call after onCreateView records the DMT and AePS flags and
     * shows the QR card if either is on. For example, money transfer false and AePS true give a
     * visible QR card and an empty lastNewsText. Every later call passes the settings on to
     * AddMoneyChooser.j.
     */
    @Override
    public void onSettingsReceived(Boolean isWalletToWalletEnable, String wltToWltLimit, Boolean isMpinEnable, String mpinMessage, Boolean isPanCardExempted, Boolean isHelpVisible, Boolean isSharePopUpEnable, Boolean isPrinterEnable, Boolean isPaySprintEnable, Boolean isRevampDMREnable, Boolean isSedDmrForSeamless, Boolean isSedDmrForMwallet, Boolean isVirtualMergeEnable, Boolean isRentPayEnable, Boolean isCashStampEnable, Boolean isSendMoneyMode1Enable, Boolean isSendMoneyMode2Enable, Boolean isSedAgentForSeamless, Boolean isSedAgentForMWallet, Boolean isRetStoreEnable, Boolean isPayoutEnable, Boolean isApb2AepsEnable, Boolean isMAtmEnable, Boolean isMicroAtmEnable, Boolean isPanCardEnable, Boolean isMerchantUmobiliseEnable, Boolean isAepsEnable, Boolean isPayoutThroughUmobileseIO, Boolean isPanCardUTINSL, Boolean isMoneyTransferEnable, String upiDefaultLimit, String umobiliseNFCLimit, Boolean isSingleEkycEnable, Boolean isEmAuthAEPSStatus, Boolean isAzNetMatmOnBoard, Boolean isAEPSOnBoardStatus, Boolean isMiniATMStatus, Boolean isMicroATMOnBoardStatus, Boolean isPanCardStatus, Boolean isTicketStatus, Boolean isPayInStatus) {
        if(mContext != null){
            if(firstLoad){
                dmtEnabled = isMoneyTransferEnable;
                aepsEnabled = isAepsEnable;
                if(!isMoneyTransferEnable && !isAepsEnable){
                    myQrCard.setVisibility(View.GONE);
                } else {
                    myQrCard.setVisibility(View.VISIBLE);
                    if(isAepsEnable){
                        lastNewsText = "";
                    }
                }
                // Cleared so that every later settings callback takes the forwarding branch.
                firstLoad = false;
            } else {
                AddMoneyChooser.j(requireContext(), isWalletToWalletEnable, wltToWltLimit, isMpinEnable, mpinMessage, isPanCardExempted, isHelpVisible, isSharePopUpEnable, isPrinterEnable, isPaySprintEnable, isRevampDMREnable, isSedDmrForMwallet, isVirtualMergeEnable, isRentPayEnable, isCashStampEnable, isSendMoneyMode1Enable, isSendMoneyMode2Enable, isSedAgentForSeamless, isSedAgentForMWallet, isRetStoreEnable, isPayoutEnable, isApb2AepsEnable, isMAtmEnable, isMicroAtmEnable, isPanCardEnable, isMerchantUmobiliseEnable, isPayoutThroughUmobileseIO, isPanCardUTINSL, upiDefaultLimit, umobiliseNFCLimit, isSingleEkycEnable, isEmAuthAEPSStatus, isAzNetMatmOnBoard, isAEPSOnBoardStatus, isMiniATMStatus, isMicroATMOnBoardStatus, isPanCardStatus, isTicketStatus, isPayInStatus);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mContext = null;
    }

    /**
     * Opens the given URL with an ACTION_VIEW intent while attached. A failure, such as no app
     * being able to handle the URL, is printed and ignored.
     */
    @Override
    public void onStatus(String url) {
        if(mContext != null) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Cancellation results need no action here.
     */
    @Override
    public void onBoolean(Boolean isCanceled) {

    }
}
