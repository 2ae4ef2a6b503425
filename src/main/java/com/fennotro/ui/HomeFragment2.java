/*
 * Shows the home dashboard: wallet balance, today's sale and commission, a scrolling news line, a
 * slider carousel and grids of service cards. Every onResume issues a balance request, and
 * onStatus parses whichever response currentRequest names; while pendingRefresh is set by
 * onCreateView, the balance branch follows up with a profile request. The profile branch rebuilds
 * the static HomeActivity.serviceStatusList and AppUtils.currentUser, then populateServiceGrids
 * sorts the enabled services into five grids by type, each card opening its service through a
 * click listener. attachedContext is the guard against handling responses after the fragment is
 * detached.
 */
package com.fennotro.ui;

import android.annotation.SuppressLint;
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
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.User;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import app.work.DynamicLinkShareListener;

import app.ui.listeners.HomeFragment2ClickListener;
import app.ui.listeners.HomeFragment2ServiceClickListener;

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
 * Acts as the listener for its own ApiRequestTask calls through onStatus and for flag loading
 * through onFlagsLoaded; both check attachedContext before touching views or requireContext().
 */
public class HomeFragment2 extends Fragment implements StatusCallback, ResponseListener {
    public TextView walletBalanceText, todaysSaleText, commissionText, newsText;
    public CarouselView carouselView;
    public CardView addMoneyCard, transactionReportCard, ecommerceCard;
    public CardView rechargeCard, billPaymentCard;
    public CardView utilitiesCard, bookingCard, othersCard, todaysSaleCard;
    public GridLayout rechargeGrid, billPaymentGrid, utilitiesGrid, bookingGrid, othersGrid;
    public ShimmerFrameLayout shimmerLayout, shimmerLayoutSecondary;
    /**
     * Set in onAttach and cleared in onDetach, so non-null means attached; requireContext() would
     * throw IllegalStateException otherwise.
     */
    public Context attachedContext;
    /**
     * Holds requestProfile or requestBalance and is compared with compareTo in onStatus to choose
     * the parser. Because both replies arrive through the same onStatus, it must be set before
     * each ApiRequestTask is created.
     */
    public Integer currentRequest = 0;
    public final Integer requestProfile = 1, requestBalance = 2;
    /**
     * True from onCreateView until a profile response has been handled; while true, the next
     * successful balance response chains a profile request.
     */
    public Boolean pendingRefresh = false;
    /**
     * Rebuilt on every profile response from notifications whose alert_type is "1", and the same
     * list object is also published as AppUtils.operators.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();

    // Mobile prepaid has its own screen; every other service starts with RequestCodes.serviceScreen
    public static void openService(HomeFragment2 fragment, ServiceStatus status) {
        Intent intent;
        if (status.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
        } else {
            intent = new Intent(fragment.requireContext(), RequestCodes.serviceScreen(status.getService_id()));
        }
        // putExtra accepts the object only because ServiceStatus is Parcelable or Serializable;
        // the extra key is "ServiceStatus".
        intent.putExtra("ServiceStatus", status);
        fragment.startActivity(intent);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public final void onStatus(String response, boolean error) {
        // Failed requests and responses arriving after onDetach are dropped. If the profile
        // request failed, the shimmer stays visible and pendingRefresh stays true, so the next
        // successful balance response asks for the profile again.
        if (!error && attachedContext != null) {
            if (currentRequest.compareTo(requestProfile) == 0) {
                // Grids are revealed and both shimmer placeholders hidden before any parsing, so
                // they show even when the JSON below is malformed.
                rechargeGrid.setVisibility(View.VISIBLE);
                billPaymentGrid.setVisibility(View.VISIBLE);
                shimmerLayout.setVisibility(View.GONE);
                shimmerLayoutSecondary.setVisibility(View.GONE);
                try {
                    // The shared list is replaced before parsing starts; a JSONException in
                    // customer_details therefore leaves it empty.
                    HomeActivity.serviceStatusList = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject customerDetails = jsonObject.getJSONObject("customer_details");

                    // first_name, last_name, customer_display_id, mobile and customer_type are
                    // required, since getString throws JSONException when a key is absent; email
                    // and business_name are optional and stay unset when missing.
                    User user = new User();
                    user.setFname(customerDetails.getString("first_name"));
                    user.setLname(customerDetails.getString("last_name"));
                    user.setId(customerDetails.getString("customer_display_id"));
                    user.setMobile(customerDetails.getString("mobile"));
                    user.setType(customerDetails.getString("customer_type"));
                    if (customerDetails.has("email")) {
                        user.setEmail(customerDetails.getString("email"));
                    }
                    if (customerDetails.has("business_name")) {
                        user.setBusiness_name(customerDetails.getString("business_name"));
                    }
                    AppUtils.currentUser = user;

                    // Tags crash reports with the customer display id and a name built as first
                    // and last name joined by one space.
                    FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                    FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());

                    AppUtils.subscribeTopic(AppUtils.getUserType(AppUtils.currentUser));

                    // DMT and AePS come from flags inside customer_details and enter the list
                    // before the services array, each enabled only for the exact string "1"; they
                    // use the two-argument ServiceStatus constructor.
                    if (customerDetails.has("money_transfer_status")) {
                        String serviceStatus = customerDetails.getString("money_transfer_status");
                        ServiceStatus status = new ServiceStatus("DMT", serviceStatus.equals("1"));
                        HomeActivity.serviceStatusList.add(status);
                    }
                    if (customerDetails.has("aeps_status")) {
                        String serviceStatus = customerDetails.getString("aeps_status");
                        ServiceStatus status = new ServiceStatus("AePS", serviceStatus.equals("1"));
                        HomeActivity.serviceStatusList.add(status);
                    }

                    // notifications is required. Entries with alert_type "1" become ticker news;
                    // any other entry's html_code is kept in image, so when several exist the last
                    // one wins, and with none image stays empty.
                    JSONArray newsPanelList = jsonObject.getJSONArray("notifications");
                    String image = "";

                    newsPanels = new ArrayList<>();
                    for (int i = 0; i < newsPanelList.length(); i++) {
                        JSONObject npObj = newsPanelList.getJSONObject(i);

                        if (npObj.getString("alert_type").equals("1")) {
                            NewsPanel np = new NewsPanel();
                            np.setNews(npObj.getString("html_code"));
                            newsPanels.add(np);
                        } else {
                            image = npObj.getString("html_code");
                        }
                    }

                    AppUtils.operators = newsPanels;

                    // Joins the news HTML with five tab characters between items, so news "A" and
                    // "B" give "A\t\t\t\t\tB"; the separator is skipped while the built string is
                    // still empty.
                    String htmlString = "";
                    for (int i = 0; i < AppUtils.operators.size(); i++) {
                        if (!htmlString.equals("")) {
                            htmlString += "\t\t\t\t\t";
                        }
                        htmlString += AppUtils.operators.get(i).getNews();
                    }

                    // API 24 and later use the flags overload in legacy mode, older devices the
                    // older overload; HtmlImageGetter supplies images for img tags. A failure here
                    // only loses the ticker text.
                    try {
                        HtmlImageGetter htmlImageGetter = new HtmlImageGetter(requireContext(), newsText);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            newsText.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY, htmlImageGetter, null));
                        } else {
                            newsText.setText(Html.fromHtml(htmlString, htmlImageGetter, null));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // This inner try means a JSON error in services, refer_earn or sliders keeps
                    // the user and news already applied above.
                    try {
                        // The image is fetched only while HomeActivity.isHomeShown is true and
                        // image is non-empty. If show_image has never been stored in image_pref
                        // the download happens; once stored, only a true value allows it.
                        if (HomeActivity.isHomeShown) {
                            SharedPreferences prefs = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                            if (prefs.contains("show_image")) {
                                Boolean showImage = prefs.getBoolean("show_image", false);
                                if (showImage && !image.equals("")) {
                                    // The image path is appended to AppConfig.imageBaseUrl,
                                    // whereas service icons use ApiUrls.imageBaseUrl.
                                    String url = AppConfig.imageBaseUrl + image;
                                    ImageDownloadTask downloadTask = new ImageDownloadTask(this);
                                    downloadTask.execute(url);
                                }
                            } else {
                                if (!image.equals("")) {
                                    String url = AppConfig.imageBaseUrl + image;
                                    ImageDownloadTask downloadTask = new ImageDownloadTask(this);
                                    downloadTask.execute(url);
                                }
                            }
                        }

                        // Each services entry needs service, status, service_id, image and type,
                        // and is enabled only when status is "1"; entries are appended after the
                        // DMT and AePS ones.
                        JSONArray services = jsonObject.getJSONArray("services");
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject servicesObj = services.getJSONObject(i);
                            ServiceStatus status = new ServiceStatus(servicesObj.getString("service"), servicesObj.getString("status").equals("1"), servicesObj.getString("service_id"), servicesObj.getString("image"), servicesObj.getString("type"));
                            HomeActivity.serviceStatusList.add(status);
                        }

                        for (int i = 0; i < HomeActivity.serviceStatusList.size(); i++) {
                            ServiceStatus status = HomeActivity.serviceStatusList.get(i);
                            if (status.getType().equals("3"))
                                if (status.getStatus()) {
                                }
                        }

                        // Grids are built before Refer & Earn is appended, so that entry is not
                        // part of the grids created here.
                        populateServiceGrids();

                        JSONObject referEarn = jsonObject.getJSONObject("refer_earn");
                        String status = referEarn.getString("status");
                        HomeActivity.serviceStatusList.add(new ServiceStatus("Refer & Earn", status.equals("1")));

                        JSONArray sliders = jsonObject.getJSONArray("sliders");
                        ArrayList<String> sliderImages = new ArrayList<>();
                        for (int i = 0; i < sliders.length(); i++) {
                            JSONObject sliderObj = sliders.getJSONObject(i);
                            sliderImages.add(sliderObj.getString("slider_image"));
                        }
                        // The carousel is set up only when at least one slider exists; with none
                        // it keeps whatever it showed before.
                        if (sliderImages.size() > 0) {
                            carouselView.setSize(sliderImages.size());
                            carouselView.setCarouselViewListener(
                                    new DynamicLinkShareListener(this, sliderImages, 26));
                            carouselView.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Runs even when parsing failed, so pendingRefresh is cleared and the profile is
                // not requested again on later balance responses; the activity is also asked to
                // rebuild its options menu.
                requireActivity().invalidateOptionsMenu();
                pendingRefresh = false;
            } else if (currentRequest.compareTo(requestBalance) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // balance is required; sale and commission are optional, and their text keeps
                    // its previous value when absent.
                    String balance = jsonObject.getString("balance");
                    BigDecimal bigDecimalBalance;
                    // Unparsable amounts fall back to zero. setScale(2, HALF_UP) rounds to two
                    // places, so "10.005" shows "10.01", "1234.5" shows "1234.50" and "abc" shows
                    // "0.00"; toPlainString turns "1E+3" into "1000.00" rather than exponent form.
                    try {
                        bigDecimalBalance = new BigDecimal(balance);
                    } catch (Exception ignored) {
                        bigDecimalBalance = BigDecimal.ZERO;
                    }
                    String formattedBalance = bigDecimalBalance.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    walletBalanceText.setText(formattedBalance);

                    if (jsonObject.has("sale")) {
                        String sale = jsonObject.getString("sale");
                        BigDecimal bigDecimalSale;
                        try {
                            bigDecimalSale = new BigDecimal(sale);
                        } catch (Exception ignored) {
                            bigDecimalSale = BigDecimal.ZERO;
                        }
                        String formattedSale = bigDecimalSale.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        todaysSaleText.setText(formattedSale);
                    }

                    if (jsonObject.has("commission")) {
                        String commission = jsonObject.getString("commission");
                        BigDecimal bigDecimalCommission;
                        try {
                            bigDecimalCommission = new BigDecimal(commission);
                        } catch (Exception ignored) {
                            bigDecimalCommission = BigDecimal.ZERO;
                        }
                        String formattedCommission = bigDecimalCommission.setScale(2, RoundingMode.HALF_UP).toPlainString();
                        commissionText.setText(formattedCommission);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Only the first balance response after onCreateView chains the profile load.
                // currentRequest switches to requestProfile before the task is built, and the
                // grids give way to shimmer until onStatus handles the profile; the request
                // carries an empty parameter map.
                if (pendingRefresh) {
                    HashMap<String, String> data = new HashMap<>();
                    currentRequest = requestProfile;
                    rechargeGrid.setVisibility(View.GONE);
                    billPaymentGrid.setVisibility(View.GONE);
                    shimmerLayout.setVisibility(View.VISIBLE);
                    shimmerLayoutSecondary.setVisibility(View.VISIBLE);
                    ApiRequestTask task = new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.profileUrl, data, this, false);
                    task.b();
                }
            }
        }
    }

    /**
     * Rebuilds five grids from HomeActivity.serviceStatusList using only enabled entries: type "1"
     * recharge, "2" bill payment, "6" utilities, "4" others and "5" booking. Each grid is cleared
     * first, so repeated calls do not duplicate cards, and entries of any other type appear in no
     * grid.
     */
    public final void populateServiceGrids() {
        try {
            rechargeGrid.removeAllViews();

            for (ServiceStatus status : HomeActivity.serviceStatusList) {
                if (status.getStatus() && status.getType().equals("1")) {
                    // Inflated without a parent, so the item root's layout attributes are dropped
                    // and the GridLayout.LayoutParams set below apply instead.
                    @SuppressLint("InflateParams")
                    View card = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = card.findViewById(R.id.imageView);
                    TextView textView = card.findViewById(R.id.textView);

                    String imageUrl = ApiUrls.imageBaseUrl + status.getImage();
                    AppUtils.loadImage(requireContext(), imageView, imageUrl);
                    textView.setText(status.getService_name());

                    // The last argument differs per grid: 2 here, 3 for bill payment, 4 for
                    // utilities, 0 for others and 1 for booking.
                    card.setOnClickListener(new HomeFragment2ServiceClickListener(this, status, 2));
                    FormUtils.applyRipple(card);

                    // Width 0 with column weight 1 makes each card in a row take an equal share of
                    // the grid width.
                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    params.width = 0;
                    rechargeGrid.addView(card, params);
                }
            }
            // Recharge, bill payment and others cards are only ever hidden here when empty,
            // whereas utilities and booking are also set visible when they have cards.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeCard.setVisibility(View.GONE);
            }

            billPaymentGrid.removeAllViews();

            for (ServiceStatus status : HomeActivity.serviceStatusList) {
                if (status.getStatus()) {
                    if (status.getType().equals("2")) {
                        @SuppressLint("InflateParams")
                        View card = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                        ImageView imageView = card.findViewById(R.id.imageView);
                        TextView textView = card.findViewById(R.id.textView);

                        String imageUrl = ApiUrls.imageBaseUrl + status.getImage();
                        AppUtils.loadImage(requireContext(), imageView, imageUrl);
                        textView.setText(status.getService_name());

                        card.setOnClickListener(new HomeFragment2ServiceClickListener(this, status, 3));
                        FormUtils.applyRipple(card);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        billPaymentGrid.addView(card, params);
                    }
                }
            }
            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentCard.setVisibility(View.GONE);
            }

            utilitiesGrid.removeAllViews();

            for (ServiceStatus status : HomeActivity.serviceStatusList) {
                if (status.getStatus()) {
                    if (status.getType().equals("6")) {
                        @SuppressLint("InflateParams")
                        View card = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                        ImageView imageView = card.findViewById(R.id.imageView);
                        TextView textView = card.findViewById(R.id.textView);

                        String imageUrl = ApiUrls.imageBaseUrl + status.getImage();
                        AppUtils.loadImage(requireContext(), imageView, imageUrl);
                        textView.setText(status.getService_name());

                        card.setOnClickListener(new HomeFragment2ServiceClickListener(this, status, 4));
                        FormUtils.applyRipple(card);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        utilitiesGrid.addView(card, params);
                    }
                }
            }

            if (utilitiesGrid.getChildCount() == 0) {
                utilitiesCard.setVisibility(View.GONE);
            } else {
                utilitiesCard.setVisibility(View.VISIBLE);
            }

            othersGrid.removeAllViews();

            for (ServiceStatus status : HomeActivity.serviceStatusList) {
                if (status.getStatus()) {
                    if (status.getType().equals("4")) {
                        @SuppressLint("InflateParams")
                        View card = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                        ImageView imageView = card.findViewById(R.id.imageView);
                        TextView textView = card.findViewById(R.id.textView);

                        String imageUrl = ApiUrls.imageBaseUrl + status.getImage();
                        AppUtils.loadImage(requireContext(), imageView, imageUrl);
                        textView.setText(status.getService_name());

                        card.setOnClickListener(new HomeFragment2ServiceClickListener(this, status, 0));
                        FormUtils.applyRipple(card);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        othersGrid.addView(card, params);
                    }
                }
            }
            if (othersGrid.getChildCount() == 0) {
                othersCard.setVisibility(View.GONE);
            }

            bookingGrid.removeAllViews();

            for (ServiceStatus status : HomeActivity.serviceStatusList) {
                if (status.getStatus()) {
                    if (status.getType().equals("5")) {
                        @SuppressLint("InflateParams")
                        View card = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item, null);
                        ImageView imageView = card.findViewById(R.id.imageView);
                        TextView textView = card.findViewById(R.id.textView);

                        String imageUrl = ApiUrls.imageBaseUrl + status.getImage();
                        AppUtils.loadImage(requireContext(), imageView, imageUrl);
                        textView.setText(status.getService_name());

                        card.setOnClickListener(new HomeFragment2ServiceClickListener(this, status, 1));
                        FormUtils.applyRipple(card);

                        GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                        params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                        params.width = 0;
                        bookingGrid.addView(card, params);
                    }
                }
            }

            if (bookingGrid.getChildCount() == 0) {
                bookingCard.setVisibility(View.GONE);
            } else {
                bookingCard.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onFlagsLoaded(Boolean paymentGateway, String paymentMode, Boolean paymentBank, String bankDepositTo, Boolean showReasonInCapping, Boolean allowPhysicalProduct, Boolean showSlabPrices, Boolean showSweetCollection, Boolean imageOptional, Boolean longLatRequired, Boolean allowSkipLatLongInAepsAndDmt, Boolean restrictApkInstall, Boolean showSearchBox, Boolean showServices, Boolean showPartnerType, Boolean showJoiningKitAmount, Boolean allowWhatsapp, Boolean restrictedDmt2, Boolean showEkycPopup, Boolean sendImeiToUpi, Boolean mPinSupport, Boolean locationDisclosureRequired, Boolean utilityDualServices, Boolean mnpToLatest, Boolean removeCitizenPayWording, Boolean openDigilockerInWebView, Boolean hidePlanPdf, Boolean phonePeSwitchingEnabled, Boolean phonePeFilterAepsPayout, Boolean paytmCashfreeSwitchingEnabled, String videoKycSupportedVersion, String dmrVersion, Boolean canUseVideoKycInDmt, Boolean employeeRemovalSupported, Boolean canShowServiceShortcuts, Boolean showPreOnboardingSteps, Boolean welcomeWalletAfterKyc, Boolean approveReconGeneratedCashIns, Boolean isDmrTwoFactorEnabled, Boolean removePhonePeWording, Boolean androidApkVerification) {
        // Forwards the flags only while attached, since requireContext() throws once the fragment
        // is detached.
        if (attachedContext != null)
            AddMoneyChooser.j(requireContext(), paymentGateway, paymentMode, paymentBank, bankDepositTo, showReasonInCapping, allowPhysicalProduct, showSlabPrices, showSweetCollection, imageOptional, longLatRequired, restrictApkInstall, showSearchBox, showServices, showPartnerType, showJoiningKitAmount, allowWhatsapp, restrictedDmt2, showEkycPopup, sendImeiToUpi, mPinSupport, locationDisclosureRequired, utilityDualServices, mnpToLatest, removeCitizenPayWording, openDigilockerInWebView, phonePeSwitchingEnabled, phonePeFilterAepsPayout, videoKycSupportedVersion, dmrVersion, canUseVideoKycInDmt, employeeRemovalSupported, canShowServiceShortcuts, showPreOnboardingSteps, welcomeWalletAfterKyc, approveReconGeneratedCashIns, isDmrTwoFactorEnabled, removePhonePeWording, androidApkVerification);
    }

    @Override
    public final void onAttach(@NonNull Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home2, container, false);

        walletBalanceText = view.findViewById(R.id.tvWalletBalance);
        todaysSaleText = view.findViewById(R.id.tvTodaysSale);
        commissionText = view.findViewById(R.id.tvCommission);
        carouselView = view.findViewById(R.id.carouselView);
        newsText = view.findViewById(R.id.tvNews);
        addMoneyCard = view.findViewById(R.id.cvAddMoney);
        transactionReportCard = view.findViewById(R.id.cvTransactionReport);
        ecommerceCard = view.findViewById(R.id.cvEcommerce);
        rechargeCard = view.findViewById(R.id.cvRecharge);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        utilitiesGrid = view.findViewById(R.id.glUtilities);
        bookingGrid = view.findViewById(R.id.glBooking);
        othersGrid = view.findViewById(R.id.glOthers);
        shimmerLayout = view.findViewById(R.id.shimmer_layout);
        billPaymentCard = view.findViewById(R.id.cvBillPayment);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        shimmerLayoutSecondary = view.findViewById(R.id.shimmer_layout_1);
        utilitiesCard = view.findViewById(R.id.cvUtilities);
        bookingCard = view.findViewById(R.id.cvBooking);
        othersCard = view.findViewById(R.id.cvOthers);
        todaysSaleCard = view.findViewById(R.id.cvTodaysSale);

        // Marks the new view as needing a profile load; the first successful balance response
        // after onResume then requests it.
        pendingRefresh = true;

        // The fixed cards share one listener class with a distinct code each: 0 add money, 1
        // transaction report, 2 ecommerce, 3 news, 4 today's sale.
        addMoneyCard.setOnClickListener(new HomeFragment2ClickListener(this, 0));
        transactionReportCard.setOnClickListener(new HomeFragment2ClickListener(this, 1));
        ecommerceCard.setOnClickListener(new HomeFragment2ClickListener(this, 2));
        newsText.setOnClickListener(new HomeFragment2ClickListener(this, 3));
        todaysSaleCard.setOnClickListener(new HomeFragment2ClickListener(this, 4));

        // A TextView with marquee ellipsizing scrolls only while selected, which this keeps on for
        // the news line.
        newsText.setSelected(true);

        FormUtils.applyRipple(newsText, addMoneyCard, transactionReportCard, ecommerceCard, todaysSaleCard);

        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared so onStatus and onFlagsLoaded ignore any reply or flag callback that arrives
        // after detaching.
        attachedContext = null;
    }

    @Override
    public final void onResume() {
        super.onResume();
        HashMap<String, String> details = new HashMap<>();
        // Every resume asks for the balance; currentRequest is set first so onStatus reads the
        // reply with the balance branch.
        currentRequest = requestBalance;
        ApiRequestTask task = new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.balanceUrl, details, this, false);
        task.b();
    }
}
