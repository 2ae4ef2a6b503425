/*
 * Builds the home dashboard: when the view is created it hides the optional sections, wires the
 * fixed click targets and starts a dashboard request, and each resume asks for the wallet balance
 * if no request is pending. Replies come back through onStatus, which uses requestState as a small
 * state machine. After a balance reply on first load it asks for customer details, then access
 * codes, then the social and exclusive services list, and then returns to STATE_NONE. Customer
 * details fill the static lists on HomeActivity, serviceStatusList and accessCodeList.
 * loadServiceButtons reads them to build the recharge and bill grids, and openService reads them
 * to decide whether a tapped service opens or leads to ActivateServices. Other callbacks fill sale
 * figures, visibility flags, the profile photo and menu permissions.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.cardview.widget.CardView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jama.carouselview.CarouselView;
import com.fennotro.ActivateServices;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ResultCodes;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.TransactionListener;
import com.fennotro.data.User;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import app.ecommerce.ui.ClickDispatcher;

import app.ui.listeners.HomeClickListener;
import app.ui.listeners.HomeImageLoadTask;
import app.ui.listeners.HomeServiceClickListener;

import app.work.ApiResponseHandler;
import app.work.DialogMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import com.fennotro.add_money.AddMoneyChooser;

import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import permissions.MenuPermissionsListener;

public class HomeFragment extends Fragment implements ResponseListener, StatusCallback, BooleanCallback, TransactionListener, SevenFlagCallback, MenuPermissionsListener {

    public ImageView profilePhoto;
    /**
     * All view fields are assigned in onCreateView from R.layout.fragment_home, so they are null
     * until it has run and belong to the current view only.
     */
    public TextView memberName, newsText, walletBalance, lastMonthSale, thisMonthSale, todaysSale;
    public LinearLayout memberRegisterLayout, addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, transactionReportLayout, qrLayout, ecommerceLayout,
            saleLayout, internalPaymentTransferLayout, fundTransferLayout, bankingLayout, cardLayout, utiPanLayout, activateServicesLayout;
    public GridLayout rechargeGrid, billPaymentGrid, exclusiveServicesGrid, socialMediaGrid;
    public CarouselView carouselView;
    public ShimmerFrameLayout shimmerLayout, secondShimmerLayout;
    public CardView rechargeCard, billPaymentCard, othersCard, bookingCard, qrCard, rewardsCard, referCard, financialServicesCard, utilitiesCard, exclusiveServicesCard, socialMediaCard;

    /**
     * STATE_NONE means no chained request is outstanding; onResume starts a balance request only
     * in this state, and every path that ends or breaks the chain sets it back.
     */
    public static final int STATE_NONE = 0;
    // Identifies which request the next response in onStatus belongs to
    public Integer requestState = STATE_NONE;
    /**
     * The four states name the reply onStatus expects next: balance (2) leads to customer details
     * (1) on first load, which leads to access codes (3), then the social media list (4). They are
     * compared with compareTo so the Integer values are compared, not object references.
     */
    public final Integer customerState = 1, balanceState = 2, authState = 3, servicesState = 4;
    /**
     * Set in onAttach and cleared in onDetach; the callbacks treat null as "no longer attached"
     * and drop the reply instead of touching views or calling requireContext.
     */
    public Context attachedContext;

    /**
     * isFirstLoad is true from onCreateView until a customer-details reply is handled, and decides
     * whether a balance reply moves on to customer details. initialLoad is true from onCreateView
     * until the first onMenuPermissions call.
     */
    public Boolean isFirstLoad = false, initialLoad = false;
    /**
     * Rebuilt from the notifications of each customer-details reply and then handed to
     * AppUtils.operators as the same list.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();
    /**
     * showFundTransfer and showBanking are set by onFlagsChanged. hasAccessH and hasAccessI are
     * only ever set to true, from the access-code reply, and nothing here resets them.
     */
    public Boolean showFundTransfer = false, showBanking = false, hasAccessH = false, hasAccessI = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the asynchronous callbacks below can check attachment without calling getContext
        // on every reply.
        attachedContext = context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // A reply that arrives after this point sees a null context: onStatus then resets
        // requestState to STATE_NONE and does nothing else.
        attachedContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        // The balance request carries no parameters.
        HashMap<String, String> params = new HashMap<>();
        // A resume refreshes the balance unless a request is still outstanding. The state is set
        // first so the reply is read as a balance.
        if (requestState.compareTo(STATE_NONE) != 0) {
            return;
        }
        // On the first resume after onCreateView this call starts the whole chain, because
        // isFirstLoad is then true and the balance reply goes on to ask for customer details.
        requestState = balanceState;
        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.balanceUrl, params, this, Boolean.FALSE).b();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // Set on every view creation, so each new view reloads customer details, access codes and
        // the services list after its first balance reply.
        isFirstLoad = true;

        profilePhoto = view.findViewById(R.id.ivPhoto);
        memberName = view.findViewById(R.id.tvMemberName);
        addMoneyLayout = view.findViewById(R.id.add_money_layout);
        transactionHistoryLayout = view.findViewById(R.id.transaction_history_layout);
        walletSummaryLayout = view.findViewById(R.id.wallet_summary_layout);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        carouselView = view.findViewById(R.id.carouselView);
        newsText = view.findViewById(R.id.tvNews);
        walletBalance = view.findViewById(R.id.tvWalletBalance);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        secondShimmerLayout = view.findViewById(R.id.shimmer_layout_1);
        transactionReportLayout = view.findViewById(R.id.transaction_report_layout);
        rechargeCard = view.findViewById(R.id.cvRecharge);
        billPaymentCard = view.findViewById(R.id.cvBillPayment);
        qrLayout = view.findViewById(R.id.qr_layout);
        ecommerceLayout = view.findViewById(R.id.ecommerce_layout);
        saleLayout = view.findViewById(R.id.saleLayout);
        lastMonthSale = view.findViewById(R.id.tvLastMonthSale);
        thisMonthSale = view.findViewById(R.id.tvThisMonthSale);
        todaysSale = view.findViewById(R.id.tvTodaysSale);
        ImageView salesLastMonthImage = view.findViewById(R.id.ivLastMonthSale);
        TextView salesLastMonthText = view.findViewById(R.id.tvLastMonthSaleLabel);
        ImageView salesThisMonthImage = view.findViewById(R.id.ivThisMonthSale);
        TextView salesThisMonthText = view.findViewById(R.id.tvThisMonthSaleLabel);
        ImageView salesTodaysImage = view.findViewById(R.id.ivTodaysSale);
        LinearLayout profileLayout = view.findViewById(R.id.profileLayout);
        internalPaymentTransferLayout = view.findViewById(R.id.internal_payment_transfer_layout);
        TextView utilitiesWalletBalance = view.findViewById(R.id.tvUtilitiesWalletBalance);
        fundTransferLayout = view.findViewById(R.id.fund_transfer_layout);
        bankingLayout = view.findViewById(R.id.banking_layout);
        othersCard = view.findViewById(R.id.cvOthers);
        GridLayout othersGrid = view.findViewById(R.id.glOthers);
        bookingCard = view.findViewById(R.id.cvBooking);
        GridLayout bookingGrid = view.findViewById(R.id.glBooking);
        cardLayout = view.findViewById(R.id.cardLayout);
        qrCard = view.findViewById(R.id.cvQR);
        rewardsCard = view.findViewById(R.id.cvRewards);
        referCard = view.findViewById(R.id.cvRefer);
        memberRegisterLayout = view.findViewById(R.id.member_register_layout);
        financialServicesCard = view.findViewById(R.id.cvFinancialServices);
        GridLayout financialServicesGrid = view.findViewById(R.id.glFinancialServices);
        utiPanLayout = view.findViewById(R.id.uti_pan_layout);
        ImageView addMoneyCategoryImage = view.findViewById(R.id.ivAddMoney);
        utilitiesCard = view.findViewById(R.id.cvUtilities);
        GridLayout utilitiesGrid = view.findViewById(R.id.glUtilities);
        exclusiveServicesCard = view.findViewById(R.id.cvExclusiveServices);
        exclusiveServicesGrid = view.findViewById(R.id.glExclusiveServices);
        socialMediaCard = view.findViewById(R.id.cvSocialMedia);
        socialMediaGrid = view.findViewById(R.id.glSocialMedia);
        activateServicesLayout = view.findViewById(R.id.activate_services_layout);

        // These sections start hidden and are shown only by later replies: qrLayout by
        // onMenuPermissions, fundTransferLayout by onFlagsChanged, utiPanLayout by the access-code
        // reply, and socialMediaCard and exclusiveServicesCard by the services reply.
        qrLayout.setVisibility(View.GONE);
        ecommerceLayout.setVisibility(View.GONE);
        internalPaymentTransferLayout.setVisibility(View.GONE);
        fundTransferLayout.setVisibility(View.GONE);
        bankingLayout.setVisibility(View.GONE);
        othersCard.setVisibility(View.GONE);
        bookingCard.setVisibility(View.GONE);
        memberRegisterLayout.setVisibility(View.GONE);
        financialServicesCard.setVisibility(View.GONE);
        utiPanLayout.setVisibility(View.GONE);
        utilitiesCard.setVisibility(View.GONE);
        exclusiveServicesCard.setVisibility(View.GONE);
        socialMediaCard.setVisibility(View.GONE);
        activateServicesLayout.setVisibility(View.GONE);

        // The sale figures are still written by onTransactionReceived while saleLayout is hidden.
        saleLayout.setVisibility(View.GONE);
        cardLayout.setVisibility(View.GONE);
        transactionReportLayout.setVisibility(View.GONE);

        // Makes the first onMenuPermissions call only decide QR visibility instead of forwarding
        // the permissions.
        initialLoad = true;

        // Started on each view creation with an empty parameter map and this fragment as its
        // listener; requestState is not changed here.
        ModeRequest api_btask = new ModeRequest(requireContext(), requireActivity(), ApiUrls.dashboardUrl, new HashMap<>(), this, true, 18);
        api_btask.l();

        // Each tappable view gets its own HomeClickListener index. The indices 0 to 15 are each
        // used exactly once, so an index must not be reused for another view.
        addMoneyLayout.setOnClickListener(new HomeClickListener(this, 7));
        transactionHistoryLayout.setOnClickListener(new HomeClickListener(this, 8));
        transactionReportLayout.setOnClickListener(new HomeClickListener(this, 9));
        walletSummaryLayout.setOnClickListener(new HomeClickListener(this, 10));
        newsText.setOnClickListener(new HomeClickListener(this, 11));
        qrLayout.setOnClickListener(new HomeClickListener(this, 12));
        ecommerceLayout.setOnClickListener(new HomeClickListener(this, 13));
        internalPaymentTransferLayout.setOnClickListener(new HomeClickListener(this, 14));
        fundTransferLayout.setOnClickListener(new HomeClickListener(this, 15));
        bankingLayout.setOnClickListener(new HomeClickListener(this, 0));
        qrCard.setOnClickListener(new HomeClickListener(this, 1));
        rewardsCard.setOnClickListener(new HomeClickListener(this, 2));
        referCard.setOnClickListener(new HomeClickListener(this, 3));
        // TextView selection is what lets marquee ellipsizing scroll, so the news line moves only
        // while it stays selected.
        newsText.setSelected(true);
        memberRegisterLayout.setOnClickListener(new HomeClickListener(this, 4));
        utiPanLayout.setOnClickListener(new HomeClickListener(this, 5));
        activateServicesLayout.setOnClickListener(new HomeClickListener(this, 6));

        FormUtils.applyClickEffect(newsText, addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, qrLayout, ecommerceLayout, internalPaymentTransferLayout, fundTransferLayout, bankingLayout, qrCard, rewardsCard, referCard, memberRegisterLayout, utiPanLayout, activateServicesLayout);

        return view;
    }

    /**
     * Reached from openService when a non-default service's access code is not among the user's
     * codes.
     */
    public void openActivateServices() {
        startActivity(new Intent(requireContext(), ActivateServices.class));
    }

    @Override
    public void onStatus(String str, boolean error) {
        // Any error, or a reply after detach, breaks the chain: the state goes back to STATE_NONE
        // so the next onResume can start over, and the reply is discarded.
        if (error || attachedContext == null) {
            requestState = STATE_NONE;
        }
        if (!error && attachedContext != null) {
            // Customer-details branch: it parses the profile, service list, notifications and
            // sliders, then moves the chain on to the access codes.
            if (requestState.compareTo(customerState) == 0) {
                // Reverses what the balance branch did before asking for details: the grids come
                // back and the shimmer placeholders go away, even if parsing below fails.
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                secondShimmerLayout.setVisibility(View.GONE);

                try {
                    // A fresh list is built on each load so entries do not pile up across reloads.
                    // It is filled in order: up to four fixed status entries, then the services
                    // array, then "Refer & Earn".
                    HomeActivity.serviceStatusList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(str);

                    // first_name, last_name, customer_display_id, mobile and customer_type are
                    // required. If one is missing, getString throws and the rest of this try block
                    // is skipped, but the menu refresh, the Refer card and the access-code request
                    // below still run.
                    JSONObject customer_details = jsonObject.getJSONObject("customer_details");
                    User user = new User();
                    user.setFname(customer_details.getString("first_name"));
                    user.setLname(customer_details.getString("last_name"));
                    user.setId(customer_details.getString("customer_display_id"));
                    user.setMobile(customer_details.getString("mobile"));
                    user.setType(customer_details.getString("customer_type"));

                    // email and business_name are optional and are left unset on User when absent.
                    if (customer_details.has("email")) {
                        user.setEmail(customer_details.getString("email"));
                    }

                    if (customer_details.has("business_name")) {
                        user.setBusiness_name(customer_details.getString("business_name"));
                    }

                    AppUtils.currentUser = user;

                    // Crash reports are tagged with the display id and the full name, so later
                    // crashes can be traced to this user.
                    FirebaseCrashlytics.getInstance().setUserId(user.getId());
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", user.getFname() + " " + user.getLname());
                    AppUtils.subscribeTopic(AppUtils.getUserType(user));

                    memberName.setText(user.getFname() + " " + user.getLname());

                    // Each status is enabled only for the exact string "1". For example,
                    // "money_transfer_status": "0" adds ServiceStatus("DMT", false), and a missing
                    // key adds no entry at all.
                    if (customer_details.has("money_transfer_status")) {
                        Boolean status = customer_details.getString("money_transfer_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("DMT", status);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }
                    if (customer_details.has("aeps_status")) {
                        Boolean status = customer_details.getString("aeps_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("AePS", status);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }
                    if (customer_details.has("money_transfer2_status")) {
                        Boolean status = customer_details.getString("money_transfer2_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("DMT2", status);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }
                    if (customer_details.has("aeps2_status")) {
                        Boolean status = customer_details.getString("aeps2_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("AePS2", status);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    // Notifications with alert_type "1" become marquee news panels, and any other
                    // type is taken as the popup image path. With several such entries the last
                    // one wins, because bodyImage is overwritten each time.
                    JSONArray notification = jsonObject.getJSONArray("notifications");
                    newsPanels = new ArrayList<>();
                    String bodyImage = "";
                    for (int i = 0; i < notification.length(); i++) {
                        JSONObject object = notification.getJSONObject(i);
                        String type = object.getString("alert_type");
                        if (type.equals("1")) {
                            NewsPanel panel = new NewsPanel();
                            panel.setNews(object.getString("html_code"));
                            newsPanels.add(panel);
                        } else {
                            bodyImage = object.getString("html_code");
                        }
                    }
                    AppUtils.operators = newsPanels;

                    // The separator is added only once news is non-empty, so panels A, B, C give
                    // "A", five tabs, "B", five tabs, "C". If the first panel's HTML is empty, no
                    // separator comes before the second.
                    String news = "";
                    for (int i = 0; i < AppUtils.operators.size(); i++) {
                        if (!news.equals("")) {
                            news += "\t\t\t\t\t";
                        }
                        news += AppUtils.operators.get(i).getNews();
                    }

                    // HtmlImageGetter loads inline images into newsText. A failure here is only
                    // printed, so parsing continues with the image and services.
                    try {
                        Context context = requireContext();
                        HtmlImageGetter imageGetter = new HtmlImageGetter(context, newsText);
                        newsText.setText(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(news, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null) : Html.fromHtml(news, imageGetter, null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The popup image loads only while HomeActivity.isHomeShown. If "show_image"
                    // has never been stored in "image_pref", it is shown. If it is stored, it is
                    // shown only when true. An empty path never loads.
                    if (HomeActivity.isHomeShown) {
                        SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                        if (sharedPreferences.contains("show_image")) {
                            Boolean show_image = sharedPreferences.getBoolean("show_image", false);
                            if (show_image) {
                                if (!bodyImage.equals("")) {
                                    String imageUrl = AppConfig.imageBaseUrl + bodyImage;
                                    HomeImageLoadTask imageLoadTask = new HomeImageLoadTask(this, 0, 0);
                                    imageLoadTask.execute(imageUrl);
                                }
                            }
                        } else {
                            if (!bodyImage.equals("")) {
                                String imageUrl = AppConfig.imageBaseUrl + bodyImage;
                                HomeImageLoadTask imageLoadTask = new HomeImageLoadTask(this, 0, 0);
                                imageLoadTask.execute(imageUrl);
                            }
                        }
                    }

                    // An entry with all of is_default, access_code and charges gets the
                    // eight-argument ServiceStatus, which openService needs for its access check.
                    // Otherwise only the name, status, id, image and type are read.
                    JSONArray service = jsonObject.getJSONArray("services");
                    for (int i = 0; i < service.length(); i++) {
                        ServiceStatus serviceStatus = null;
                        JSONObject object = service.getJSONObject(i);
                        if (object.has("is_default") && object.has("access_code") && object.has("charges")) {
                            serviceStatus = new ServiceStatus(object.getString("service"), object.getString("status").equals("1"), object.getString("service_id"), object.getString("image"), object.getString("type"), object.getString("is_default").equals("1"), object.getString("access_code"), object.getString("charges"));
                        } else {
                            serviceStatus = new ServiceStatus(object.getString("service"), object.getString("status").equals("1"), object.getString("service_id"), object.getString("image"), object.getString("type"));
                        }
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    // This local flag, separate from the showBanking field, turns true when any
                    // enabled service has type "3". It then shows or hides the third
                    // bottom-navigation item and the banking button on HomeActivity.
                    Boolean showBanking = false;
                    for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                        if (serviceStatus.getType().equals("3")) {
                            if (serviceStatus.getStatus()) {
                                showBanking = true;
                            }
                        }
                    }
                    if (showBanking) {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(true);
                        HomeActivity.fabBanking.setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(false);
                        HomeActivity.fabBanking.setVisibility(View.GONE);
                    }

                    // Called after the services are added and before "Refer & Earn", which is fine
                    // because the grids use only types "1" and "2".
                    loadServiceButtons();

                    // refer_earn is required: if it is missing, the exception also skips the
                    // sliders and the Refer card is hidden below.
                    JSONObject jsonObjectReferEarn = jsonObject.getJSONObject("refer_earn");
                    Boolean status = jsonObjectReferEarn.getString("status").equals("1");
                    ServiceStatus serviceStatus = new ServiceStatus("Refer & Earn", status);
                    HomeActivity.serviceStatusList.add(serviceStatus);

                    JSONArray slider = jsonObject.getJSONArray("sliders");
                    ArrayList<String> images = new ArrayList<>();
                    for (int i = 0; i < slider.length(); i++) {
                        JSONObject object = slider.getJSONObject(i);
                        images.add(object.getString("slider_image"));
                    }

                    // With no slider images the carousel is left as it was, not cleared.
                    if (images.size() > 0) {
                        carouselView.setSize(images.size());
                        carouselView.setCarouselViewListener(new DialogMessage(this, images, 23));
                        carouselView.show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so the options menu is rebuilt from whatever
                // serviceStatusList now holds.
                requireActivity().invalidateOptionsMenu();

                // Looked up by name in the list just built, so the card follows the refer_earn
                // status.
                if (ServiceStatus.getServiceStatus("Refer & Earn", HomeActivity.serviceStatusList)) {
                    referCard.setVisibility(View.VISIBLE);
                } else {
                    referCard.setVisibility(View.GONE);
                }

                ApiResponseHandler task = new ApiResponseHandler(requireContext(), requireActivity(), this, false, 7);
                task.sendRequest();

                // Later balance replies, from resumes, now stop after updating the balance.
                isFirstLoad = false;
                // The next reply is read as the user's access codes ({auth: [...]}), which then
                // asks for the social media list.
                requestState = authState;
                new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.AUTH_CODES_URL, new HashMap<>(), this, Boolean.FALSE).b();
            } else if (requestState.compareTo(balanceState) == 0) {
                try {
                    JSONObject object1 = new JSONObject(str);
                    String balance = object1.getString("balance");
                    BigDecimal bigDecimal;
                    try {
                        bigDecimal = new BigDecimal(balance);
                    } catch (Exception ex) {
                        bigDecimal = BigDecimal.ZERO;
                    }
                    String utiBalance = bigDecimal.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    walletBalance.setText(utiBalance);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The state and placeholders are set before the request starts, so the reply is
                // read as customer details and the grids stay hidden while it loads.
                if (isFirstLoad) {
                    HashMap<String, String> params = new HashMap<>();
                    requestState = customerState;
                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.VISIBLE);
                    secondShimmerLayout.setVisibility(View.VISIBLE);
                    ApiRequestTask task = new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.customerDetailsUrl, params, this, Boolean.FALSE);
                    task.b();
                } else {
                    requestState = STATE_NONE;
                }

            } else if (requestState.compareTo(authState) == 0) {
                // The list is replaced on each reply. Each element is stored via toString, so [5,
                // "7"] gives "5" and "7". If parsing fails partway, the codes read so far stay.
                HomeActivity.accessCodeList = new ArrayList<>();

                try {
                    JSONObject object = new JSONObject(str);
                    JSONArray authCodes = object.getJSONArray("auth");
                    for (int i = 0; i < authCodes.length(); i++) {
                        HomeActivity.accessCodeList.add(authCodes.get(i).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The codes are matched as strings against the ResultCodes constants' toString.
                if (HomeActivity.accessCodeList.contains(ResultCodes.RESULT_CODE_8.toString())) {
                    hasAccessH = true;
                }
                if (HomeActivity.accessCodeList.contains(ResultCodes.RESULT_CODE_9.toString())) {
                    hasAccessI = true;
                }

                // Depends on serviceStatusList from the customer-details branch, which always runs
                // just before this reply in the chain.
                if (ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_17, HomeActivity.serviceStatusList)) {
                    utiPanLayout.setVisibility(View.VISIBLE);
                } else {
                    utiPanLayout.setVisibility(View.GONE);
                }

                requestState = servicesState;
                ApiRequestTask task = new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.socialMediaUrl, new HashMap<>(), this, Boolean.FALSE);
                task.b();
            } else if (requestState.compareTo(servicesState) == 0) {
                // Services branch. The reply is a top-level JSON array, and both grids are cleared
                // first so a reload does not duplicate items. A missing field in any entry throws,
                // keeping the items added so far and skipping the card visibility updates below.
                try {
                    socialMediaGrid.removeAllViews();
                    exclusiveServicesGrid.removeAllViews();

                    JSONArray mainArray = new JSONArray(str);
                    for (int i = 0; i < mainArray.length(); i++) {
                        JSONObject mainObject1 = mainArray.getJSONObject(i);
                        String name = mainObject1.getString("name");
                        String image = mainObject1.getString("image");
                        String link = mainObject1.getString("link");
                        String status = mainObject1.getString("status");
                        String type = mainObject1.getString("type");

                        // Only entries with status "1" are shown: type "1" goes to the social
                        // media grid and any other type to the exclusive services grid.
                        if (status.equals("1")) {
                            View gridlayoutItem = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                            ImageView imageView = gridlayoutItem.findViewById(R.id.imageView);
                            TextView textView = gridlayoutItem.findViewById(R.id.textView);

                            String imageUrl = ApiUrls.socialImageBaseUrl + image;
                            AppUtils.loadImage(requireContext(), imageView, imageUrl);
                            textView.setText(name);
                            gridlayoutItem.setOnClickListener(new ClickDispatcher(28, this, link));
                            FormUtils.applyClickEffect(gridlayoutItem);
                            // A width of 0 with column weight 1 makes each item share its row's
                            // width equally with the others.
                            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                            params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                            params.width = 0;

                            if (type.equals("1")) {
                                socialMediaGrid.addView(gridlayoutItem, params);
                            } else {
                                exclusiveServicesGrid.addView(gridlayoutItem, params);
                            }
                        }
                    }
                    if (socialMediaGrid.getChildCount() == 0) {
                        socialMediaCard.setVisibility(View.GONE);
                    } else {
                        socialMediaCard.setVisibility(View.VISIBLE);
                    }

                    if (exclusiveServicesGrid.getChildCount() == 0) {
                        exclusiveServicesCard.setVisibility(View.GONE);
                    } else {
                        exclusiveServicesCard.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The chain is finished, so the next onResume may request a balance again.
                requestState = STATE_NONE;
            }
        }
    }

    /**
     * Rebuilds the recharge grid from enabled type "1" services and the bill payment grid from
     * enabled type "2" services, in list order. A card is hidden when its grid ends up empty and
     * is never shown again here, so it stays hidden for the life of this view. An exception stops
     * the rebuild and leaves a partial grid.
     */
    public void loadServiceButtons() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("1")) {
                    View gridlayoutItem = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridlayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridlayoutItem.findViewById(R.id.textView);

                    serviceStatus.getService_id();
                    String imageUrl = ApiUrls.serviceImageBaseUrl + serviceStatus.getImage();
                    AppUtils.loadImage(requireContext(), imageView, imageUrl);
                    textView.setText(serviceStatus.getService_name());

                    // Recharge items get listener index 0 and bill payment items index 1; the
                    // ServiceStatus itself goes with the click.
                    gridlayoutItem.setOnClickListener(new HomeServiceClickListener(this, serviceStatus, 0));
                    FormUtils.applyClickEffect(gridlayoutItem);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;

                    rechargeGrid.addView(gridlayoutItem, params);
                }
            }
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("2")) {
                    View gridlayoutItem = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridlayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridlayoutItem.findViewById(R.id.textView);

                    serviceStatus.getService_id();
                    String imageUrl = ApiUrls.serviceImageBaseUrl + serviceStatus.getImage();
                    AppUtils.loadImage(requireContext(), imageView, imageUrl);
                    textView.setText(serviceStatus.getService_name());
                    gridlayoutItem.setOnClickListener(new HomeServiceClickListener(this, serviceStatus, 1));
                    FormUtils.applyClickEffect(gridlayoutItem);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;

                    billPaymentGrid.addView(gridlayoutItem, params);
                }
            }
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    @Override
    public void onBoolean(Boolean status) {
        // The profile photo loads only when status is true, the fragment is attached and the photo
        // file name is not blank after trimming. The URL is AppConfig.imageBaseUrl plus that name.
        if (status) {
            if (attachedContext != null) {
                if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                    String imageUrl = AppConfig.imageBaseUrl + AppUtils.currentUser.getPhoto_file();
                    HomeImageLoadTask imageLoadTask = new HomeImageLoadTask(this, 1, 0);
                    imageLoadTask.execute(imageUrl);
                }
            }
        }
    }

    // Non-default services open only when the user holds their access code
    public static void openService(HomeFragment fragment, ServiceStatus serviceStatus) {
        // Default services open at once. For a non-default one, the access code is looked up by
        // service id in serviceStatusList and must appear in accessCodeList from the access-code
        // reply. If the code is "X", the screen opens only when "X" was among the returned codes.
        if (!serviceStatus.getIs_default()) {
            String action_code = ServiceStatus.getAccessCode(serviceStatus.getService_id(), HomeActivity.serviceStatusList);
            if (HomeActivity.accessCodeList.contains(action_code)) {
                fragment.openServiceScreen(serviceStatus);
            } else {
                fragment.openActivateServices();
            }
        } else {
            fragment.openServiceScreen(serviceStatus);
        }
    }

    /**
     * Service id ACTION_CODE_1 opens the mobile prepaid screen, and every other service opens
     * RequestCodes.serviceScreen (operator selection by default). ServiceStatus goes in as an extra, so it must be Serializable or
     * Parcelable.
     */
    public void openServiceScreen(ServiceStatus serviceStatus) {
        Intent intent;
        if (serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(requireContext(), MobilePrepaid.class);
        } else {
            intent = new Intent(requireContext(), RequestCodes.serviceScreen(serviceStatus.getService_id()));
        }
        // Target screens receive the service under the key "ServiceStatus".
        intent.putExtra("ServiceStatus", serviceStatus);
        startActivity(intent);
    }

    @Override
    public void onTransactionReceived(String wallet_balance, String todays_sale, String todays_comission, String todays_incentive, String this_month_comission, String this_month_sale, String this_month_incentive, String last_month_sale, String last_month_comission) {
        // Only the three sale figures are shown; balance, commission and incentive values are not
        // used here.
        if (attachedContext != null) {
            lastMonthSale.setText(last_month_sale);
            thisMonthSale.setText(this_month_sale);
            todaysSale.setText(todays_sale);
        }
    }

    @Override
    public void onFlagsChanged(Boolean has_customer_type_access, Boolean customer_type_value, Boolean has_customer_type_register_access, Boolean can_check_balance, Boolean can_cash_withdraw, Boolean can_cash_withdraw_icici, Boolean can_balance_withdraw) {
        if (attachedContext != null) {
            // If either flag is true, the wallet summary is swapped for fund transfer. Both flags
            // being false later does not swap them back.
            this.showFundTransfer = has_customer_type_access;
            this.showBanking = customer_type_value;

            if (showFundTransfer || showBanking) {
                walletSummaryLayout.setVisibility(View.GONE);
                fundTransferLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void openMoneyTransferBasic(boolean canWithdrawAndMerchant, boolean canCardPayAndRefundable) {
        Intent intent;
        // Either flag leads to the transfer request screen; only when both are false do the
        // instructions open.
        if (canWithdrawAndMerchant || canCardPayAndRefundable) {
            intent = new Intent(requireContext(), MoneyTransferRequest.class);
        } else {
            intent = new Intent(requireContext(), MoneyTransferInstructions.class);
        }
        startActivity(intent);
    }


    @Override
    public void onMenuPermissions(Boolean showWallet, String walletBalance, Boolean showUtilityWallet, String utibalance, Boolean showAddMoney, Boolean showRequests, Boolean showQR, Boolean showScratch, Boolean showIncentive, Boolean showTransactionReport, Boolean showECOM, Boolean showViewProfile, Boolean showChangePassword, Boolean showBank, Boolean showUPIID, Boolean showKycKys, Boolean hasDashboard, Boolean bottomDashboard, Boolean showPromotionalTools, Boolean showMarqueeNews, Boolean showPlayVideo, Boolean showInternalPaymentTransfer, Boolean hasInternalMoneyIn, Boolean showInternalMoneyIn, Boolean hasFundTransfer, Boolean hasCustomerType, Boolean showUpiQr, Boolean showICICICashWithdraw, Boolean showBalanceWithdraw, Boolean showStaticQr, String customerType, String fundTransferWalletBalance, Boolean showUTIPan, Boolean showStockOnHand, Boolean showSFStatus, Boolean showStockInHand, Boolean hasFundRequest, Boolean showInternalPaymentTransferTab, Boolean showCheckBalance, Boolean showMoneyTransfer, Boolean showCashWithdraw) {
        if (attachedContext != null) {
            // The first result only sets up the QR entry; later ones are handed on
            if (initialLoad) {
                // The QR entry shows when at least one of showECOM, showUpiQr or showStaticQr is
                // true: false, true, false shows it, and all three false hides it.
                if (!showECOM && !showUpiQr && !showStaticQr) {
                    qrLayout.setVisibility(View.GONE);
                } else {
                    qrLayout.setVisibility(View.VISIBLE);
                    showUpiQr.booleanValue();
                }
                initialLoad = false;
            } else {
                // Every call after the first hands the values on to AddMoneyChooser with this
                // fragment's context; showECOM, showUpiQr and showStaticQr are not among them.
                AddMoneyChooser.j(requireContext(), showWallet, walletBalance, showUtilityWallet, utibalance, showAddMoney, showRequests, showQR, showScratch, showIncentive, showTransactionReport, showViewProfile, showChangePassword, showBank, showUPIID, showKycKys, hasDashboard, bottomDashboard, showPromotionalTools, showMarqueeNews, showPlayVideo, showInternalPaymentTransfer, hasInternalMoneyIn, showInternalMoneyIn, hasFundTransfer, hasCustomerType, showICICICashWithdraw, showBalanceWithdraw, customerType, fundTransferWalletBalance, showUTIPan, showStockOnHand, showSFStatus, showStockInHand, hasFundRequest, showInternalPaymentTransferTab, showCheckBalance, showMoneyTransfer, showCashWithdraw);
            }
        }
    }
}
