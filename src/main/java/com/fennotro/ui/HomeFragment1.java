/*
 * Drives the home dashboard: it inflates the dashboard layout, attaches click listeners to its
 * cards, and fills them from server responses. Each resume requests the wallet balance; while a
 * freshly created view still needs data (loadPending), the balance response chains a
 * customer-details request. That response rebuilds the shared HomeActivity.serviceStatusList, the
 * news ticker, the slider carousel and the recharge and bill-payment grids. The single field
 * requestState is set just before each request, and onStatus uses only that field to decide how to
 * parse a message, so only one request should be in flight at a time. Other callbacks show the
 * account-activation dialog, open coupon or UTI screens, and react to loaded feature flags.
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
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.ApiRequestTask;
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
import com.fennotro.data.QuadStringCallback;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ResultCodes;
import com.fennotro.data.SevenFlagCallback;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.User;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.home.uti_services.ApplyCoupon;
import com.fennotro.home.uti_services.UTIServices;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import app.image.ImageDownloadTask;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import callbacks.CancelClickListener;

import com.fennotro.add_money.AddMoneyChooser;

import app.submit.FormUtils;

import app.ui.listeners.HomeFragment1ClickListener;
import app.ui.listeners.HomeFragment1ServiceClickListener;
import app.ui.listeners.ObjectClickListener;

import app.work.ApiResponseHandler;
import app.work.DialogTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several callback interfaces so that one instance can be passed to request tasks,
 * handlers and click listeners as the receiver of every result handled below.
 */
public class HomeFragment1 extends Fragment implements ResponseListener, StatusCallback, BooleanCallback, QuadStringCallback, CancelClickListener, SevenFlagCallback {

    public TextView todaysSaleText, commissionText, walletBalanceText, newsText;
    public RoundRectView addMoneyButton;
    public CardView utiPanCard, utilitiesCard, socialMediaCard,
            transactionHistoryCard, transactionReportCard, walletSummaryCard, rechargeCard, billPaymentCard,
            buyCouponCard, paymentHistoryCard, myQrCard;
    public ShimmerFrameLayout rechargeShimmer, billPaymentShimmer;
    public GridLayout rechargeGrid, billPaymentGrid, socialMediaGrid;
    public AlertDialog accountDialog;
    public CarouselView carouselView;
    /**
     * Selects the branch of onStatus that parses the next response. The start value 0 matches no
     * branch, so a response that arrives before any request state is set is ignored.
     */
    public Integer requestState = 0;
    /**
     * Request ids 1 to 6 are compared with requestState through compareTo, so only the numeric
     * value decides the branch, never object identity.
     */
    public final Integer requestCustomer = 1;
    public final Integer requestBalance = 2;
    public final Integer requestAuth = 3;
    public final Integer requestStatus = 4;
    public final Integer requestUtilities = 5;
    public final Integer requestSocialMedia = 6;
    /**
     * Non-null only between onAttach and onDetach. onStatus and onFlagsLoaded check it so that
     * results arriving while the fragment is detached do nothing.
     */
    public Context context;
    /**
     * True from view creation until the customer response has been handled. While it is true,
     * every balance response also starts the customer request, so customer data loads once per
     * created view rather than on every resume.
     */
    public Boolean loadPending = false;
    /**
     * When true, the next onFlagsLoaded call only swaps the QR and report cards and then clears
     * the flag, so the call after it takes the other path again.
     */
    public Boolean skipNextUpdate = false;
    /**
     * Static, so these values are shared by all instances and outlive the view. The auth branch of
     * onStatus only ever sets them to true; nothing in this class sets them back to false.
     */
    public static Boolean utiRegistration = false, utiCoupon = false, hasUtiAccess = false;
    /**
     * Rebuilt on every customer response. The same list object is then stored in
     * AppUtils.operators, so changes made through either reference are visible through the other.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View dashBoardView = inflater.inflate(R.layout.fragment_home1, container, false);

        transactionHistoryCard = (CardView) dashBoardView.findViewById(R.id.cvTransactionHistory);
        transactionReportCard = (CardView) dashBoardView.findViewById(R.id.cvTransactionReport);
        walletSummaryCard = (CardView) dashBoardView.findViewById(R.id.cvWalletSummary);
        todaysSaleText = (TextView) dashBoardView.findViewById(R.id.tvTodaysSale);
        commissionText = (TextView) dashBoardView.findViewById(R.id.tvCommission);
        walletBalanceText = (TextView) dashBoardView.findViewById(R.id.tvWalletBalance);
        newsText = (TextView) dashBoardView.findViewById(R.id.tvNews);
        addMoneyButton = (RoundRectView) dashBoardView.findViewById(R.id.rvAddMoney);
        carouselView = dashBoardView.findViewById(R.id.carouselView);
        rechargeCard = (CardView) dashBoardView.findViewById(R.id.cvRecharge);
        rechargeGrid = (GridLayout) dashBoardView.findViewById(R.id.glRecharge);
        rechargeShimmer = dashBoardView.findViewById(R.id.shimmer_layout);
        billPaymentCard = (CardView) dashBoardView.findViewById(R.id.cvBillPayment);
        billPaymentGrid = (GridLayout) dashBoardView.findViewById(R.id.glBillPayment);
        billPaymentShimmer = dashBoardView.findViewById(R.id.shimmer_layout_1);
        buyCouponCard = (CardView) dashBoardView.findViewById(R.id.cvBuyCoupon);
        paymentHistoryCard = dashBoardView.findViewById(R.id.cvPaymentHistory);
        myQrCard = dashBoardView.findViewById(R.id.cvMyQR);
        utiPanCard = (CardView) dashBoardView.findViewById(R.id.cvUTIPAN);
        utilitiesCard = (CardView) dashBoardView.findViewById(R.id.cvUtilities);
        GridLayout utiilitiesGrid = (GridLayout) dashBoardView.findViewById(R.id.glUtilities);
        socialMediaCard = (CardView) dashBoardView.findViewById(R.id.cvSocialMediaExServices);
        socialMediaGrid = (GridLayout) dashBoardView.findViewById(R.id.glSocialMediaExServices);

        // Flags this new view as still needing customer data. The balance response that onResume
        // triggers reads this flag and chains the customer request.
        loadPending = true;

        // These cards start hidden. Responses handled later reveal utiPanCard (auth branch),
        // socialMediaCard (social media branch) and myQrCard (onFlagsLoaded).
        buyCouponCard.setVisibility(View.GONE);
        paymentHistoryCard.setVisibility(View.GONE);
        myQrCard.setVisibility(View.GONE);
        utiPanCard.setVisibility(View.GONE);
        utilitiesCard.setVisibility(View.GONE);
        socialMediaCard.setVisibility(View.GONE);

        // Each view gets its own integer code for the shared listener class. Codes 2 to 9 are used
        // here and 0 and 1 by the account dialog buttons in onResult, so every code from 0 to 9 is
        // already taken in this fragment.
        addMoneyButton.setOnClickListener(new HomeFragment1ClickListener(this, 2));

        transactionHistoryCard.setOnClickListener(new HomeFragment1ClickListener(this, 3));

        transactionReportCard.setOnClickListener(new HomeFragment1ClickListener(this, 4));

        walletSummaryCard.setOnClickListener(new HomeFragment1ClickListener(this, 5));

        newsText.setOnClickListener(new HomeFragment1ClickListener(this, 6));
        // A TextView that uses marquee ellipsizing scrolls only while it is selected or focused.
        // Selecting it here lets the news ticker run without taking focus.
        newsText.setSelected(true);

        buyCouponCard.setOnClickListener(new HomeFragment1ClickListener(this, 7));

        paymentHistoryCard.setOnClickListener(new HomeFragment1ClickListener(this, 8));

        myQrCard.setOnClickListener(new HomeFragment1ClickListener(this, 9));

        FormUtils.applyClickEffect(
                newsText, addMoneyButton,
                transactionHistoryCard, transactionReportCard,
                walletSummaryCard,
                buyCouponCard, paymentHistoryCard, myQrCard);

        return dashBoardView;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        context = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        // Set before the request is sent so that onStatus parses the reply as a balance. The
        // request is sent on every resume, so the figures refresh each time the user returns to
        // this screen.
        requestState = requestBalance;
        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.balanceUrl, params, this, false).b();
    }

    /**
     * Static helper that takes the fragment explicitly and uses it for the context and for
     * starting the activity. The fragment must be attached, because requireContext throws
     * otherwise.
     */
    public static void openServiceScreen(HomeFragment1 fragment, ServiceStatus view) {
        Intent intent;
        // Service id ACTION_CODE_1 opens the prepaid screen. Every other service goes through
        // RequestCodes.serviceScreen (operator selection by default).
        if (view.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
        } else {
            intent = new Intent(fragment.requireContext(), RequestCodes.serviceScreen(view.getService_id()));
        }
        // Every target screen receives the whole ServiceStatus under the key "ServiceStatus",
        // whichever class was chosen above.
        intent.putExtra("ServiceStatus", view);
        fragment.startActivity(intent);
    }

    @Override
    public final void onStatus(String message, boolean status) {
        // Messages are handled only when status is false and the fragment is still attached; any
        // other combination is ignored. The branch is chosen solely from requestState.
        if (!status && context != null) {
            if (requestState.compareTo(requestCustomer) == 0) {
                // Reverses the loading state that the balance branch set before it sent the
                // customer request, showing the grids and hiding the shimmer placeholders.
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                rechargeShimmer.setVisibility(View.GONE);
                billPaymentShimmer.setVisibility(View.GONE);

                try {
                    // A new list replaces the shared one, so services from an earlier response
                    // never carry over. If parsing fails partway, the list keeps only the entries
                    // added before the failure.
                    HomeActivity.serviceStatusList = new ArrayList<>();

                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject jCustomer = jsonObject.getJSONObject("customer_details");

                    // Customer details
                    User cUser = new User();
                    // first_name, last_name, customer_display_id, mobile and customer_type are
                    // required: getString throws JSONException when any of them is missing. That
                    // skips everything else in this try block, including the grid refresh.
                    cUser.setFname(jCustomer.getString("first_name"));
                    cUser.setLname(jCustomer.getString("last_name"));
                    cUser.setId(jCustomer.getString("customer_display_id"));
                    cUser.setMobile(jCustomer.getString("mobile"));
                    cUser.setType(jCustomer.getString("customer_type"));

                    // email and business_name are optional and are read only when present, so
                    // their absence does not stop parsing.
                    if (jCustomer.has("email")) {
                        cUser.setEmail(jCustomer.getString("email"));
                    }
                    if (jCustomer.has("business_name")) {
                        cUser.setBusiness_name(jCustomer.getString("business_name"));
                    }

                    // The parsed user becomes the app-wide current user. onResult reads its type
                    // later, so the customer response must be handled before that dialog can pick
                    // a margin.
                    AppUtils.currentUser = cUser;
                    FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                    FirebaseCrashlytics.getInstance().setCustomKey(
                            "user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
                    AppUtils.subscribeTopic(AppUtils.getUserType(AppUtils.currentUser));

                    // Optional services
                    if (jCustomer.has("money_transfer_status")) {
                        // The status flag counts as enabled only when the string is exactly "1".
                        // For example, "1" gives true, while "0", "true" or an empty string give
                        // false.
                        Boolean status1 = jCustomer.getString("money_transfer_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("DMT", status1);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }
                    if (jCustomer.has("aeps_status")) {
                        Boolean status1 = jCustomer.getString("aeps_status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("AePS", status1);
                        HomeActivity.serviceStatusList.add(serviceStatus);
                    }

                    // News and Notifications
                    JSONArray jSlider = jsonObject.getJSONArray("notifications");
                    // Notifications whose alert_type is "1" become ticker news. Each other one
                    // overwrites homeImg, so only the last non-news entry in the array decides the
                    // popup image.
                    newsPanels = new ArrayList<>();
                    String homeImg = "";
                    for (int i = 0; i < jSlider.length(); i++) {
                        JSONObject obj = jSlider.getJSONObject(i);
                        if (obj.getString("alert_type").equals("1")) {
                            NewsPanel newsPanel = new NewsPanel();
                            newsPanel.setNews(obj.getString("html_code"));
                            newsPanels.add(newsPanel);
                        } else {
                            homeImg = obj.getString("html_code");
                        }
                    }

                    AppUtils.operators = newsPanels;

                    // Show news
                    String newsStr = "";
                    // Joins the news items with five tab characters between them and none at the
                    // ends. For example, the items "A" and "B" give "A\t\t\t\t\tB", and no items
                    // give an empty string.
                    for (int i = 0; i < AppUtils.operators.size(); i++) {
                        if (!newsStr.equals(""))
                            newsStr += "\t\t\t\t\t";
                        newsStr += AppUtils.operators.get(i).getNews();
                    }

                    // HtmlImageGetter resolves img tags in the news HTML into the ticker view. On
                    // API 24 and above the flags-based HtmlCompat call is used; older devices use
                    // the three-argument Html.fromHtml. If rendering throws, the ticker keeps its
                    // previous text.
                    try {
                        Context context = requireContext();
                        HtmlImageGetter imageGetter = new HtmlImageGetter(context, newsText);
                        CharSequence text;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            text = HtmlCompat.fromHtml(newsStr, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
                        } else {
                            text = Html.fromHtml(newsStr, imageGetter, null);
                        }
                        newsText.setText(text);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Handle home image popup
                    if (HomeActivity.isHomeShown) {
                        // The popup image is shown only while HomeActivity.isHomeShown is true.
                        // When the "show_image" preference exists, it must be true for the image
                        // to load. When the preference was never written, any non-empty image
                        // loads. homeImg is a path that is appended to AppConfig.imageBaseUrl.
                        SharedPreferences pref = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                        if (pref.contains("show_image")) {
                            boolean isChecked = pref.getBoolean("show_image", false);
                            if (isChecked && !homeImg.equals("")) {
                                String imageUrl = AppConfig.imageBaseUrl + homeImg;
                                new ImageDownloadTask(this).execute(imageUrl);
                            }
                        } else {
                            if (!homeImg.equals("")) {
                                String imageUrl = AppConfig.imageBaseUrl + homeImg;
                                new ImageDownloadTask(this).execute(imageUrl);
                            }
                        }
                    }

                    // Services List
                    JSONArray jArray = jsonObject.getJSONArray("services");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        ServiceStatus view;
                        // Entries that have an access_code use the eight-argument constructor with
                        // the extra values true and "0.00". All other entries use the
                        // five-argument form. In both forms the service counts as enabled only
                        // when status is "1".
                        if (jObj.has("access_code")) {
                            view = new ServiceStatus(
                                    jObj.getString("service"),
                                    jObj.getString("status").equals("1"),
                                    jObj.getString("service_id"),
                                    jObj.getString("image"),
                                    jObj.getString("type"),
                                    true,
                                    jObj.getString("access_code"),
                                    "0.00");
                        } else {
                            view = new ServiceStatus(
                                    jObj.getString("service"),
                                    jObj.getString("status").equals("1"),
                                    jObj.getString("service_id"),
                                    jObj.getString("image"),
                                    jObj.getString("type"));
                        }
                        HomeActivity.serviceStatusList.add(view);
                    }

                    Boolean isDigitalJewellerySectionVisible = false;
                    // Menu item 2 and the banking button are shown when at least one enabled
                    // service has type "3", and hidden otherwise. Because the visibility is set on
                    // every customer response, a service that is later disabled hides them again.
                    for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                        if (serviceStatus.getType().equals("3")) {
                            if (serviceStatus.getStatus()) {
                                isDigitalJewellerySectionVisible = true;
                            }
                        }
                    }
                    if (isDigitalJewellerySectionVisible) {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(true);
                        HomeActivity.fabBanking.setVisibility(View.VISIBLE);
                    } else {
                        HomeActivity.bottomNavigationView.getMenu().getItem(2).setVisible(false);
                        HomeActivity.fabBanking.setVisibility(View.GONE);
                    }

                    // Refresh service grids
                    refreshServiceGrids();

                    // Refer & Earn
                    JSONObject jReferEarn = jsonObject.getJSONObject("refer_earn");
                    Boolean referEarnStatus = jReferEarn.getString("status").equals("1");
                    ServiceStatus serviceStatus = new ServiceStatus("Refer & Earn", referEarnStatus);
                    // Refer & Earn is added after refreshServiceGrids has run, so the grids built
                    // from this response do not include it.
                    HomeActivity.serviceStatusList.add(serviceStatus);

                    JSONArray jSlider1 = jsonObject.getJSONArray("sliders");
                    ArrayList<String> images = new ArrayList<>();
                    // Each slider entry contributes only its slider_image string. An empty sliders
                    // array leaves the carousel unconfigured.
                    for (int i = 0; i < jSlider1.length(); i++) {
                        JSONObject obj = jSlider1.getJSONObject(i);
                        images.add(obj.getString("slider_image"));
                    }
                    // The carousel is configured only when there are slider images. Its page
                    // indicator is hidden either way.
                    if (images.size() > 0) {
                        carouselView.setSize(images.size());
                        carouselView.setCarouselViewListener(
                                new DialogTitle(this, images, 25));
                        carouselView.show();
                    }
                    carouselView.hideIndicator(true);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // These final steps run even when parsing failed, because they sit after the
                // catch. The options menu is rebuilt and loadPending is cleared either way, so a
                // bad response is not requested again until a new view is created.
                requireActivity().invalidateOptionsMenu();
                // Sends a follow-up request with this fragment as the callback, right after the
                // customer data has been stored.
                new ApiResponseHandler(
                        requireContext(),
                        requireActivity(),
                        HomeFragment1.this,
                        false,
                        7).sendRequest();
                loadPending = false;
            } else if (requestState.compareTo(requestBalance) == 0) {
                try {
                    JSONObject jObj = new JSONObject(message);

                    // balance is required. If it is missing, JSONException skips the sale and
                    // commission fields and lands in the catch, but the customer chain below still
                    // runs.
                    String balanceStr = jObj.getString("balance");
                    BigDecimal balance;
                    try {
                        // A value that BigDecimal cannot parse is shown as zero instead of failing
                        // the whole response. For example, "abc" is displayed as "0.00".
                        balance = new BigDecimal(balanceStr);
                    } catch (Exception e) {
                        balance = BigDecimal.ZERO;
                    }
                    // Rounds to two decimals with half-up rounding, and toPlainString avoids
                    // exponent notation. For example, "12.345" gives "12.35", "100" gives "100.00"
                    // and "1E+3" gives "1000.00".
                    balance = balance.setScale(2, RoundingMode.HALF_UP);
                    walletBalanceText.setText(balance.toPlainString());

                    // sale and commission are optional. When either is absent, its text view keeps
                    // whatever it showed before.
                    if (jObj.has("sale")) {
                        String saleStr = jObj.getString("sale");
                        BigDecimal saleAmount;
                        try {
                            saleAmount = new BigDecimal(saleStr);
                        } catch (Exception e) {
                            saleAmount = BigDecimal.ZERO;
                        }
                        saleAmount = saleAmount.setScale(2, RoundingMode.HALF_UP);
                        todaysSaleText.setText(saleAmount.toPlainString());
                    }

                    if (jObj.has("commission")) {
                        String commissionStr = jObj.getString("commission");
                        BigDecimal profitAmount;
                        try {
                            profitAmount = new BigDecimal(commissionStr);
                        } catch (Exception e) {
                            profitAmount = BigDecimal.ZERO;
                        }
                        profitAmount = profitAmount.setScale(2, RoundingMode.HALF_UP);
                        commissionText.setText(profitAmount.toPlainString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The customer request is chained here rather than in onCreateView, so the balance
                // always arrives first and requestState is already free when it is reused.
                if (loadPending) {
                    HashMap<String, String> params = new HashMap<>();
                    requestState = requestCustomer;
                    // Hides the grids behind shimmer placeholders until the customer branch of
                    // onStatus swaps them back.
                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    rechargeShimmer.setVisibility(View.VISIBLE);
                    billPaymentShimmer.setVisibility(View.VISIBLE);
                    new ApiRequestTask(
                            requireContext(),
                            requireActivity(),
                            ApiUrls.customerUrl,
                            params,
                            this,
                            false
                    ).b();
                }
            } else if (requestState.compareTo(requestAuth) == 0) {
                // The entries of the "auth" and "services" arrays are merged into one list of
                // strings, and membership is then checked with contains. If parsing throws, the
                // list keeps whatever entries were added before the failure.
                ArrayList<String> codeList = new ArrayList<>();
                try {
                    JSONObject jsonObject = new JSONObject(message);

                    JSONArray jAuth = jsonObject.getJSONArray("auth");
                    for (int i = 0; i < jAuth.length(); i++) {
                        codeList.add(jAuth.get(i).toString());
                    }

                    JSONArray jServices = jsonObject.getJSONArray("services");
                    for (int i = 0; i < jServices.length(); i++) {
                        codeList.add(jServices.get(i).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // UTI access requires both RESULT_CODE_7 and ACTION_CODE_17 to be present in the
                // list; either one alone is not enough.
                if (codeList.contains(ResultCodes.RESULT_CODE_7.toString()) &&
                        codeList.contains(RequestCodes.ACTION_CODE_17.toString())) {
                    hasUtiAccess = true;
                }
                if (codeList.contains(ResultCodes.RESULT_CODE_8.toString())) {
                    utiRegistration = true;
                }
                if (codeList.contains(ResultCodes.RESULT_CODE_9.toString())) {
                    utiCoupon = true;
                }

                // The UTI PAN card and the wallet summary card take turns: exactly one of them is
                // visible after this branch runs.
                if (hasUtiAccess) {
                    utiPanCard.setVisibility(View.VISIBLE);
                    walletSummaryCard.setVisibility(View.GONE);
                } else {
                    utiPanCard.setVisibility(View.GONE);
                    walletSummaryCard.setVisibility(View.VISIBLE);
                }
            } else if (requestState.compareTo(requestStatus) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(message);

                    String status1 = jsonObject.getString("status");
                    String msg = jsonObject.getString("message");
                    // The server message is shown as a toast in both cases. Only status "1" also
                    // closes the account dialog that onResult created, and the null check covers
                    // the case where that dialog was never shown.
                    if (status1.equals("1")) {
                        AppUtils.showToast(requireContext(), msg);
                        if (accountDialog != null) {
                            accountDialog.dismiss();
                        }

                    } else {
                        AppUtils.showToast(requireContext(), msg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(requestUtilities) == 0) {
                // The shared access-code list is replaced before parsing, so a malformed message
                // leaves it empty or partly filled instead of keeping the previous codes.
                HomeActivity.accessCodeList = new ArrayList<>();
                try {
                    JSONArray jCodes = new JSONArray(message);
                    for (int i = 0; i < jCodes.length(); i++) {
                        HomeActivity.accessCodeList.add(jCodes.get(i).toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestState.compareTo(requestSocialMedia) == 0) {
                try {
                    // Clears the grid before adding items, so repeated responses do not duplicate
                    // the icons.
                    socialMediaGrid.removeAllViews();
                    JSONArray jArray = new JSONArray(message);
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jObj = jArray.getJSONObject(i);
                        String name = jObj.getString("name");
                        String image = jObj.getString("image");
                        String link = jObj.getString("link");
                        // Only entries whose status is "1" get a grid item. Disabled entries are
                        // still read, so a missing name, image or link field throws and stops the
                        // loop.
                        if (jObj.getString("status").equals("1")) {
                            View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                            ImageView imgIcon = itemView.findViewById(R.id.imageView);
                            TextView tvName = itemView.findViewById(R.id.textView);

                            AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.socialMediaImageBaseUrl + image);
                            tvName.setText(name);
                            itemView.setOnClickListener(new ObjectClickListener(0, this, link));
                            FormUtils.applyClickEffect(itemView);
                            // A width of 0 combined with a column weight of 1 makes the GridLayout
                            // divide the row width equally among the columns instead of sizing
                            // each column to its content.
                            GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                            param.columnSpec =
                                    GridLayout.spec(
                                            GridLayout.UNDEFINED,
                                            1f
                                    );
                            param.width = 0;
                            socialMediaGrid.addView(itemView, param);
                        }
                    }

                    // The card is visible only when at least one enabled item was added.
                    if (socialMediaGrid.getChildCount() == 0) {
                        socialMediaCard.setVisibility(View.GONE);
                    } else {
                        socialMediaCard.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final void onBoolean(Boolean status) {
        status.booleanValue();
    }

    @Override
    public final void openCouponOrUti(String role, String retailer, String distributor, String master) {
        Intent intent;
        if (role.equals("2")) {
            intent = new Intent(requireContext(), ApplyCoupon.class);
            intent.putExtra("psa_id", retailer);
        } else {
            intent = new Intent(requireContext(), UTIServices.class);
            intent.putExtra("uti_registration", utiRegistration);
            intent.putExtra("uti_coupon", utiCoupon);
        }
        startActivity(intent);
    }

    @Override
    public final void onResult(String rMargin, String dMargin, String mdMargin, String margin) {
        String amount = rMargin;
        if (!AppUtils.currentUser.getType().equals(String.valueOf(6))) {
            if (AppUtils.currentUser.getType().equals(String.valueOf(5))) {
                amount = dMargin;
            } else if (AppUtils.currentUser.getType().equals(String.valueOf(4))) {
                amount = mdMargin;
            } else if (AppUtils.currentUser.getType().equals(String.valueOf(3))) {
                amount = margin;
            } else {
                amount = "0.00";
            }
        }
        View failedView = LayoutInflater.from(requireContext()).inflate(R.layout.account_deactive_dialog, null);
        TextView tvWelcomeMsg = failedView.findViewById(R.id.tvWelcomeString);
        TextView tvMessage = failedView.findViewById(R.id.tvMessage);
        Button btnActivate = failedView.findViewById(R.id.btnActivateAccount);
        Button btnAddMoney = failedView.findViewById(R.id.btnAddMoney);

        tvWelcomeMsg.setText(getResources().getString(R.string.welcome_to, getResources().getString(R.string.app_name)));
        tvMessage.setText(getResources().getString(R.string.account_deactive_msg, amount));

        AlertDialog.Builder alert = new AlertDialog.Builder(requireContext());
        // The dialog cannot be cancelled, so it closes only through its buttons' actions or when
        // the requestStatus branch of onStatus dismisses it.
        alert.setCancelable(false);
        alert.setView(failedView);
        // Stored in a field so that the requestStatus branch of onStatus can dismiss it later.
        accountDialog = alert.create();

        // A failure in show is caught so the dialog cannot crash the fragment. The button
        // listeners below are attached either way, because the views already exist.
        try {
            accountDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnActivate.setOnClickListener(new HomeFragment1ClickListener(this, 0));

        btnAddMoney.setOnClickListener(new HomeFragment1ClickListener(this, 1));

        FormUtils.applyClickEffect(btnActivate, btnAddMoney);
    }

    /**
     * Rebuilds both grids from HomeActivity.serviceStatusList: enabled services of type "1" go
     * into the recharge grid and enabled services of type "2" into the bill-payment grid. The list
     * must be filled before this runs. The whole method sits in one try, so an exception stops it
     * partway and leaves the grids partly built.
     */
    public final void refreshServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                // Only services whose status is true and whose type is exactly "1" appear here.
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("1")) {
                    View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imgIcon = itemView.findViewById(R.id.imageView);
                    TextView tvName = itemView.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.serviceImageBaseUrl + serviceStatus.getImage());
                    tvName.setText(serviceStatus.getService_name());
                    // The final argument tells the shared listener which grid the item came from:
                    // 0 for recharge here, and 1 for bill payment below.
                    itemView.setOnClickListener(new HomeFragment1ServiceClickListener(this, serviceStatus, 0));
                    FormUtils.applyClickEffect(itemView);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec =
                            GridLayout.spec(
                                    GridLayout.UNDEFINED,
                                    1f
                            );
                    param.width = 0;
                    rechargeGrid.addView(itemView, param);
                }
            }
            // An empty grid hides its card. This method never makes the card visible again, so a
            // card hidden once stays hidden for the life of the view.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("2")) {
                    View itemView = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imgIcon = itemView.findViewById(R.id.imageView);
                    TextView tvName = itemView.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imgIcon, ApiUrls.serviceImageBaseUrl + serviceStatus.getImage());
                    tvName.setText(serviceStatus.getService_name());
                    itemView.setOnClickListener(new HomeFragment1ServiceClickListener(this, serviceStatus, 1));
                    FormUtils.applyClickEffect(itemView);
                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec =
                            GridLayout.spec(
                                    GridLayout.UNDEFINED,
                                    1f
                            );
                    param.width = 0;
                    billPaymentGrid.addView(itemView, param);
                }
            }
            // Same rule as the recharge card: hidden when empty and never shown again here.
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only while the fragment is attached. On the normal path it passes most flags to
     * AddMoneyChooser; autoSettlement, qrCodeVisible and showDigitalServiceCommission are not
     * forwarded. qrCodeVisible is used only on the skipNextUpdate path.
     */
    @Override
    public final void onFlagsLoaded(
            Boolean DMT1,
            String DMT1RequestType,
            Boolean DMT2,
            String DMT2RequestType,
            Boolean AePS1,
            Boolean AePS2,
            Boolean Payout,
            Boolean Payout1,
            Boolean Payout2,
            Boolean PayoutWhitelable,
            Boolean autoSettlement,
            Boolean autoAdjustMoney,
            Boolean autoPayment,
            Boolean autoRequestMoney,
            Boolean autoSwitch,
            Boolean enableOtc,
            Boolean AePS3, Boolean BBPS, Boolean BBPSSurcharge,
            Boolean moneyTransactionReceipt, Boolean changeReferenceNo,
            Boolean cashDepositTo, Boolean cashRequestFrom, Boolean UPI,
            Boolean stockTransfer, Boolean showCommission, Boolean qrCodeVisible,
            Boolean digitalServices, Boolean digitalServicesApi,
            Boolean showDigitalServiceCommission,
            String onlinePaymentUrl, String welcomeNote,
            Boolean onlineDigitalServicePurchase, Boolean scanNWAutocompleteSetting,
            Boolean showProfit, Boolean showRoleName,
            Boolean purchaseCoupon, Boolean UTICoupon, Boolean showServiceRequest,
            Boolean rtgsNeftRequest, Boolean enablePayoutDmt
    ) {
        if (context != null) {
            if (skipNextUpdate) {
                // The QR card and the transaction report card take turns, so exactly one of them
                // is visible after this runs.
                if (qrCodeVisible) {
                    myQrCard.setVisibility(View.VISIBLE);
                    transactionReportCard.setVisibility(View.GONE);
                } else {
                    myQrCard.setVisibility(View.GONE);
                    transactionReportCard.setVisibility(View.VISIBLE);
                }
                skipNextUpdate = false;
            } else {
                AddMoneyChooser.j(
                        requireContext(),
                        DMT1, DMT1RequestType,
                        DMT2, DMT2RequestType,
                        AePS1, AePS2, Payout, Payout1, Payout2, PayoutWhitelable,
                        autoAdjustMoney, autoPayment, autoRequestMoney, autoSwitch, enableOtc,
                        AePS3, BBPS, BBPSSurcharge,
                        moneyTransactionReceipt, changeReferenceNo,
                        cashDepositTo, cashRequestFrom, UPI,
                        stockTransfer, showCommission,
                        digitalServices, digitalServicesApi,
                        onlinePaymentUrl, welcomeNote,
                        onlineDigitalServicePurchase, scanNWAutocompleteSetting,
                        showProfit, showRoleName,
                        purchaseCoupon, UTICoupon, showServiceRequest,
                        rtgsNeftRequest, enablePayoutDmt
                );
            }
        }
    }

    @Override
    public final void onFlagsChanged(Boolean enableOtc, Boolean moneyTransactionReceipt, Boolean changeReferenceNo,
                               Boolean cashDepositTo, Boolean qrCodeVisible, Boolean showCommission, Boolean purchaseCoupon) {
    }
}
