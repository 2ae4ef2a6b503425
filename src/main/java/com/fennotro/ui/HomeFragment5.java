/*
 * Fills a home screen fragment with the wallet balance, user details, a news ticker, service
 * tiles, banners, offers and social links by chaining server requests. onResume sets state to
 * STATE_BALANCE and starts a balance request, and onStatus reads each reply according to the
 * current state. The balance branch asks for the home data only while photoLoaded is set, which
 * happens in onCreateView and is cleared once the home data has been applied. The home-data branch
 * rebuilds the shared HomeActivity.serviceStatusList and AppUtils.currentUser, and
 * loadServiceGrids turns the active entries into tiles. An offers reply builds the offer strip and
 * then requests social links, whose reply fills the social grid; replies are dropped while
 * attachedContext is null.
 */
package com.fennotro.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.ApiRequestTask;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.jama.carouselview.CarouselView;
import com.fennotro.AppConfig;
import com.fennotro.HomeActivity;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.BooleanCallback;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.OfferBanner;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.User;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

import com.fennotro.add_money.AddMoneyChooser;

import app.work.ApiResponseHandler;
import app.work.DynamicLinkShareListener;
import app.image.ImageDownloadTask;
import app.imageloader.ImageTask;
import app.ui.listeners.HomeFragment5ClickListener;
import app.ui.listeners.HomeFragment5ServiceClickListener;
import app.ui.listeners.ObjectClickListener;
import menu.MenuPermissionsListener;
import app.submit.FormUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Server replies arrive through onStatus, image and flag results through onBoolean and
 * onFlagsUpdated, and the transfer choice through openMoneyTransfer. The helper tasks are handed
 * this fragment as their listener, so these overrides are the points where results come back in.
 */
public class HomeFragment5 extends Fragment implements StatusCallback, BooleanCallback, ResponseListener,
        MenuPermissionsListener {

    public static final int NONE = 0;
    /**
     * These are the values of state. They are boxed Integers, so onStatus compares them with
     * compareTo and not by reference.
     */
    public final Integer STATE_DATA = 2, STATE_OFFERS = 3, STATE_SOCIAL = 4;
    /**
     * Set in onAttach and cleared in onDetach. Callbacks test it for null so that a reply arriving
     * after detach does not reach requireContext, which throws when the fragment is not attached.
     */
    public Context attachedContext;
    public ImageView photoView;
    public TextView walletBalanceView, memberNameView, mobileNumberView, newsView;
    public RoundRectView addMoneyLayout, qrLayout, transactionHistoryLayout, transactionReportLayout,
            walletSummaryLayout, myCommissionLayout, rechargeView, billPaymentView, rewardsView,
            bookingView, utilitiesView, socialMediaView;
    public RelativeLayout bankingLayout;
    public HorizontalScrollView offersScroll;
    public LinearLayout offersLayout;
    public GridLayout rechargeGrid, billPaymentGrid, socialMediaGrid;
    public ShimmerFrameLayout rechargeShimmer, billPaymentShimmer;
    /**
     * photoLoaded gates the home-data request after a balance reply. qrPending decides whether
     * onFlagsUpdated only sets the QR tile's visibility or forwards the flags.
     */
    public Boolean qrPending = false, photoLoaded = false;
    public CarouselView bannerCarousel;
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();
    /**
     * Tells onStatus which request the next reply belongs to. The starting value 0 matches no
     * branch, so a reply that comes before onResume sets it is ignored.
     */
    public Integer state = 0;
    public final Integer STATE_BALANCE = 1;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        attachedContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the fragment manager adds the returned view to
        // the container itself.
        final View view = inflater.inflate(R.layout.fragment_home5, container, false);
        // Marks a fresh view so the first balance reply after it also loads the home data. That
        // branch clears the flag again, so later resumes of the same view refresh only the
        // balance.
        photoLoaded = true;

        photoView = view.findViewById(R.id.ivPhoto);
        walletBalanceView = view.findViewById(R.id.tvWalletBalance);
        memberNameView = view.findViewById(R.id.tvMemberName);
        mobileNumberView = view.findViewById(R.id.tvMobileNumber);
        newsView = view.findViewById(R.id.tvNews);
        bannerCarousel = view.findViewById(R.id.carouselView);
        bankingLayout = view.findViewById(R.id.bankingLayout);
        addMoneyLayout = view.findViewById(R.id.add_money_layout);
        qrLayout = view.findViewById(R.id.qr_layout);
        transactionHistoryLayout = view.findViewById(R.id.transaction_history_layout);
        transactionReportLayout = view.findViewById(R.id.transaction_report_layout);
        walletSummaryLayout = view.findViewById(R.id.wallet_summary_layout);
        myCommissionLayout = view.findViewById(R.id.my_commission_layout);
        rechargeView = view.findViewById(R.id.rechargeView);
        rechargeGrid = view.findViewById(R.id.glRecharge);
        rechargeShimmer = view.findViewById(R.id.shimmer_layout);
        billPaymentView = view.findViewById(R.id.billPaymentView);
        billPaymentGrid = view.findViewById(R.id.glBillPayment);
        billPaymentShimmer = view.findViewById(R.id.shimmer_layout_1);
        rewardsView = view.findViewById(R.id.rewards_layout);
        offersScroll = view.findViewById(R.id.cvOffersSlider);
        offersLayout = view.findViewById(R.id.offersLayout);
        bookingView = view.findViewById(R.id.bookingView);
        GridLayout glBooking = view.findViewById(R.id.glBooking);
        utilitiesView = view.findViewById(R.id.utilitiesView);
        GridLayout glUtilities = view.findViewById(R.id.glUtilities);
        socialMediaView = view.findViewById(R.id.socialMediaView);
        socialMediaGrid = view.findViewById(R.id.glSocialMedia);

        // These sections start hidden. The QR tile can be shown again in onFlagsUpdated, and the
        // social section is shown by the social reply when it has at least one cell.
        qrLayout.setVisibility(View.GONE);
        myCommissionLayout.setVisibility(View.GONE);
        rewardsView.setVisibility(View.GONE);
        bookingView.setVisibility(View.GONE);
        utilitiesView.setVisibility(View.GONE);
        socialMediaView.setVisibility(View.GONE);

        // The second argument is the index HomeFragment5ClickListener receives for each tile. Each
        // tile gets its own index from 0 to 8, so changing one changes which action that tile
        // triggers.
        addMoneyLayout.setOnClickListener(new HomeFragment5ClickListener(this, 0));
        transactionHistoryLayout.setOnClickListener(new HomeFragment5ClickListener(this, 1));
        walletSummaryLayout.setOnClickListener(new HomeFragment5ClickListener(this, 2));
        qrLayout.setOnClickListener(new HomeFragment5ClickListener(this, 3));
        bankingLayout.setOnClickListener(new HomeFragment5ClickListener(this, 4));
        newsView.setOnClickListener(new HomeFragment5ClickListener(this, 5));
        // A TextView only runs a marquee while it is selected or focused, so if the layout gives
        // this view marquee ellipsizing, this lets it scroll without taking focus.
        newsView.setSelected(true);
        transactionReportLayout.setOnClickListener(new HomeFragment5ClickListener(this, 6));
        myCommissionLayout.setOnClickListener(new HomeFragment5ClickListener(this, 7));
        rewardsView.setOnClickListener(new HomeFragment5ClickListener(this, 8));

        FormUtils.applyClickEffect(addMoneyLayout, transactionHistoryLayout, walletSummaryLayout, qrLayout, newsView,
                bankingLayout, transactionReportLayout, myCommissionLayout);
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clearing the reference is what makes the null checks in onStatus, onBoolean and
        // onFlagsUpdated skip late callbacks.
        attachedContext = null;
    }

    @Override
    public void onResume() {
        super.onResume();

        HashMap<String, String> map = new HashMap<>();

        // State is set before the request starts so its reply is read as a balance. Every resume
        // restarts the chain from this step with an empty parameter map.
        state = STATE_BALANCE;
        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.walletBalanceUrl, map, this, false).b();
    }
    @Override
    public void onBoolean(Boolean b) {
        // Acts only on a true result while attached. It downloads the photo named by
        // AppUtils.currentUser, and a blank or whitespace-only file name means no download.
        if(b && attachedContext != null) {
            if(!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                // The download URL is AppConfig.imageBaseUrl followed directly by the stored file
                // name, and ImageDownloadTask is given this fragment.
                new ImageDownloadTask(this).execute(AppConfig.imageBaseUrl + AppUtils.currentUser.getPhoto_file());
            }
        }
    }



    @Override
    public void onStatus(String response, boolean isServerError) {
        // Server errors and replies that arrive while detached are dropped without changing state,
        // so the chain stops at the step that failed.
        if (!isServerError) {
            if(attachedContext != null) {
                if (state.compareTo(STATE_BALANCE) == 0) {
                    try {
                        JSONObject jObject = new JSONObject(response);
                        // A missing "balance" key throws JSONException and leaves the old text in
                        // place. The home-data step below is outside that try, so it still runs.
                        String balance = jObject.getString("balance");

                        BigDecimal bd;
                        try {
                            // A value that BigDecimal cannot parse, such as "abc", falls back to
                            // zero and is shown as "0.00".
                            bd = new BigDecimal(balance);
                        } catch (Exception e) {
                            bd = BigDecimal.ZERO;
                        }

                        // Rounds to two places half up, so "123.456" shows as "123.46" and "7"
                        // shows as "7.00". toPlainString avoids exponent notation for very large
                        // or very small values.
                        bd = bd.setScale(2, RoundingMode.HALF_UP);

                        walletBalanceView.setText(bd.toPlainString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Home data is requested only while photoLoaded is true. Before the request,
                    // the two grids are swapped for their shimmer placeholders until the reply
                    // arrives.
                    if(photoLoaded) {
                        HashMap<String, String> map = new HashMap<>();
                        state = STATE_DATA;
                        rechargeGrid.setVisibility(View.GONE);
                        billPaymentGrid.setVisibility(View.GONE);
                        rechargeShimmer.setVisibility(View.VISIBLE);
                        billPaymentShimmer.setVisibility(View.VISIBLE);
                        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.homeDataUrl, map, this, false).b();
                    }
                } else if (state.compareTo(STATE_DATA) == 0) {
                    // Placeholders are removed before parsing, so a malformed reply still leaves
                    // the grids visible even if they stay empty.
                    rechargeGrid.setVisibility(View.VISIBLE);
                    billPaymentGrid.setVisibility(View.VISIBLE);
                    rechargeShimmer.setVisibility(View.GONE);
                    billPaymentShimmer.setVisibility(View.GONE);
                    try {
                        // The shared list is replaced, not cleared, at the start of every
                        // home-data reply, so repeated loads do not duplicate entries. The first
                        // missing key aborts the rest of this try block.
                        HomeActivity.serviceStatusList = new ArrayList<>();
                        JSONObject jObject = new JSONObject(response);
                        JSONObject object = jObject.getJSONObject("customer_details");

                        // first_name, last_name, customer_display_id, mobile and customer_type are
                        // required, since getString throws when a key is absent. Email is copied
                        // only when present.
                        User user = new User();
                        user.setFname(object.getString("first_name"));
                        user.setLname(object.getString("last_name"));
                        user.setId(object.getString("customer_display_id"));
                        user.setMobile(object.getString("mobile"));
                        user.setType(object.getString("customer_type"));
                        if (object.has("email")) {
                            user.setEmail(object.getString("email"));
                        }

                        // Replaces the global user for the rest of the app. Crash reports then
                        // carry this id and full name, and a messaging topic is chosen from the
                        // user type.
                        AppUtils.currentUser = user;

                        FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                        FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
                        AppUtils.subscribeTopic(AppUtils.getUserType(AppUtils.currentUser));
                        memberNameView.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
                        mobileNumberView.setText(AppUtils.currentUser.getMobile());

                        if (object.has("money_transfer_status")) {
                            // Only the exact string "1" counts as enabled. When the key is absent,
                            // no entry is added for that service at all.
                            Boolean moneyTransferStatus = object.getString("money_transfer_status").equals("1");
                            ServiceStatus serviceStatus = new ServiceStatus("DMT", moneyTransferStatus);
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        if (object.has("aeps_status")) {
                            Boolean aepsStatus = object.getString("aeps_status").equals("1");
                            ServiceStatus serviceStatus = new ServiceStatus("AePS", aepsStatus);
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        // Notifications with alert_type "1" go to the ticker. Any other type
                        // becomes the popup, and a later popup overwrites an earlier one, while
                        // imageLink changes only when redirect_link is present.
                        JSONArray jArray = jObject.getJSONArray("notifications");
                        String popupHTMLCode = "", imageLink = "";
                        newsPanels = new ArrayList<>();
                        for (int i = 0; i < jArray.length(); i++) {
                            object = jArray.getJSONObject(i);
                            if (object.getString("alert_type").equals("1")) {
                                NewsPanel newsPanel = new NewsPanel();
                                newsPanel.setNews(object.getString("html_code"));
                                newsPanels.add(newsPanel);
                            } else {
                                popupHTMLCode = object.getString("html_code");
                                if (object.has("redirect_link")) {
                                    imageLink = object.getString("redirect_link");
                                }
                            }
                        }

                        // The parsed ticker items are also published in the static
                        // AppUtils.operators, and the text below is built from that list.
                        AppUtils.operators = newsPanels;

                        // Items are joined with five tab characters, so "A" and "B" become
                        // "A\t\t\t\t\tB". An item is added without a separator while the text so
                        // far is still empty.
                        String news = "";
                        for (int i = 0; i < AppUtils.operators.size(); i++) {
                            if (news.equals("")) {
                                news = AppUtils.operators.get(i).getNews();
                            } else {
                                news += "\t\t\t\t\t" + AppUtils.operators.get(i).getNews();
                            }
                        }

                        Context context = requireContext();
                        TextView tvNews = newsView;
                        HtmlImageGetter imageGetter = new HtmlImageGetter(context, tvNews);
                        // Both branches render the joined HTML with HtmlImageGetter, which
                        // receives the context and the ticker view for any inline images.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                            tvNews.setText(HtmlCompat.fromHtml(news, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null));
                        } else {
                            tvNews.setText(Html.fromHtml(news, imageGetter, null));
                        }

                        // For Image Pop-up Message
                        if (HomeActivity.isHomeShown) {
                            // With no "show_image" preference saved the popup is shown. When it is
                            // saved, the popup is shown only if its value is true. Either way it
                            // needs a non-empty popup value, which is appended to
                            // AppConfig.imageBaseUrl.
                            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                            if (sharedPreferences.contains("show_image")) {
                                Boolean showImage = sharedPreferences.getBoolean("show_image", false);
                                if (showImage) {
                                    if (!popupHTMLCode.equals("")) {
                                        String url = AppConfig.imageBaseUrl + popupHTMLCode;
                                        new ImageTask(13, this, imageLink).execute(new String[]{url});
                                    }
                                }
                            } else {
                                if (!popupHTMLCode.equals("")) {
                                    String url = AppConfig.imageBaseUrl + popupHTMLCode;
                                    new ImageTask(13, this, imageLink).execute(new String[]{url});
                                }
                            }
                        }

                        // Each service needs all five keys; status "1" means active. The type
                        // field decides where the entry ends up: "1" for the recharge grid, "2"
                        // for the bill-payment grid and "3" for the banking tile.
                        JSONArray jsonArray = jObject.getJSONArray("services");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String serviceName = jsonObject.getString("service");
                            Boolean status = jsonObject.getString("status").equals("1");
                            String serviceID = jsonObject.getString("service_id");
                            String image = jsonObject.getString("image");
                            String type = jsonObject.getString("type");

                            ServiceStatus serviceStatus = new ServiceStatus(serviceName, status, serviceID, image, type);
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        // The banking tile is shown when at least one entry of type "3" is active,
                        // and hidden otherwise.
                        Boolean moneyTransferExist = false;
                        for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                            if (serviceStatus.getType().equals("3")) {
                                if (serviceStatus.getStatus()) {
                                    moneyTransferExist = true;
                                }
                            }
                        }

                        if (moneyTransferExist) {
                            bankingLayout.setVisibility(View.VISIBLE);
                        } else {
                            bankingLayout.setVisibility(View.GONE);
                        }

                        // The grids are built before the Refer & Earn entry is appended below, so
                        // that entry never becomes a tile here, though it stays in the shared
                        // list.
                        loadServiceGrids();

                        // A missing refer_earn object or status throws here and skips the banner
                        // carousel as well.
                        Boolean referStaus = jObject.getJSONObject("refer_earn").getString("status").equals("1");
                        ServiceStatus serviceStatus = new ServiceStatus("Refer & Earn", referStaus);
                        HomeActivity.serviceStatusList.add(serviceStatus);

                        JSONArray jArrayBanners = jObject.getJSONArray("sliders");
                        final ArrayList<String> banners = new ArrayList<>();
                        for (int i = 0; i < jArrayBanners.length(); i++) {
                            jObject = jArrayBanners.getJSONObject(i);
                            banners.add(jObject.getString("slider_image"));
                        }
                        // The carousel is configured only when at least one slider exists.
                        // Otherwise whatever it showed before is left unchanged.
                        if (banners.size() > 0) {
                            bannerCarousel.setSize(banners.size());
                            bannerCarousel.setCarouselViewListener(new DynamicLinkShareListener(this, banners, 27));
                            bannerCarousel.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These lines run even if parsing failed. The options menu is rebuilt so it
                    // can reflect the new user and service list, and ApiResponseHandler is started
                    // with this fragment as its listener.
                    requireActivity().invalidateOptionsMenu();
                    new ApiResponseHandler(requireContext(), requireActivity(), this, false, 7).sendRequest();
                    // Clearing the flag stops later resumes of the same view from reloading the
                    // home data; only a new view from onCreateView sets it again.
                    photoLoaded = false;
                } else if (state.compareTo(STATE_OFFERS) == 0) {
                    ArrayList<OfferBanner> offerBannerList = new ArrayList<>();
                    try {
                        // A bad entry ends the loop, and entries parsed before it are still shown.
                        // Each entry needs all seven keys, and message and description become the
                        // heading and subheading.
                        JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);

                            String url = jsonObject.getString("thumbnail_img");
                            String offerType = jsonObject.getString("offer_type");
                            String serviceId = jsonObject.getString("service_id");
                            String service = jsonObject.getString("service");
                            String type = jsonObject.getString("type");
                            String h = jsonObject.getString("message");
                            String sh = jsonObject.getString("description");

                            offerBannerList.add(new OfferBanner(url, h, sh, serviceId, service, type, offerType));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    if (offerBannerList.size() > 0) {
                        offersScroll.setVisibility(View.VISIBLE);
                    } else {
                        offersScroll.setVisibility(View.GONE);
                    }

                    // There are eight gradient directions, and banner i uses i modulo 8. For
                    // example, banner 9 uses index 1, which is TR_BL.
                    List<GradientDrawable.Orientation> orientationList = new ArrayList<>();
                    orientationList.add(GradientDrawable.Orientation.TOP_BOTTOM);
                    orientationList.add(GradientDrawable.Orientation.TR_BL);
                    orientationList.add(GradientDrawable.Orientation.RIGHT_LEFT);
                    orientationList.add(GradientDrawable.Orientation.BR_TL);
                    orientationList.add(GradientDrawable.Orientation.BOTTOM_TOP);
                    orientationList.add(GradientDrawable.Orientation.BL_TR);
                    orientationList.add(GradientDrawable.Orientation.LEFT_RIGHT);
                    orientationList.add(GradientDrawable.Orientation.TL_BR);

                    // Old banners are removed first so that a repeated offers reply replaces the
                    // strip and does not append to it.
                    offersLayout.removeAllViews();

                    for (int i = 0; i < offerBannerList.size(); i++) {
                        // With a null root, the layout_* attributes of the item's root are
                        // dropped, so the strip uses default layout params when adding the view.
                        View v = LayoutInflater.from(requireContext()).inflate(R.layout.slider_banner_layout, null);
                        LinearLayout linearLayout = v.findViewById(R.id.linearLayout);
                        ImageView imageView = v.findViewById(R.id.imageView);
                        TextView tvHeading = v.findViewById(R.id.tvHeading);
                        TextView tvData = v.findViewById(R.id.tvData);

                        final OfferBanner offerBanner = offerBannerList.get(i);
                        tvHeading.setText(offerBanner.heading);
                        tvData.setText(offerBanner.subHeading);
                        AppUtils.loadImage(requireContext(), imageView, ApiUrls.offerImagePath + offerBanner.url);

                        // Each banner gets two fully opaque random colours, so the colours change
                        // on every rebuild even for the same offers.
                        Random rnd = new Random();
                        int[] gradientColor = new int[]{Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256)),
                                Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256))};

                        int index = i % orientationList.size();
                        GradientDrawable gradientDrawable = new GradientDrawable(orientationList.get(index), gradientColor);
                        gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);

                        linearLayout.setBackground(gradientDrawable);

                        v.setOnClickListener(new ObjectClickListener(6, this, offerBanner));
                        FormUtils.applyClickEffect(v);
                        offersLayout.addView(v);
                    }

                    // The social links are requested only after the offers have been handled, even
                    // when the offers reply failed to parse.
                    state = STATE_SOCIAL;

                    new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.socialMediaUrl, new HashMap<>(),
                            this, false).b();
                } else if (state.compareTo(STATE_SOCIAL) == 0) {
                    try {
                        // The grid is emptied before parsing so that a repeated reply replaces the
                        // cells.
                        socialMediaGrid.removeAllViews();

                        final JSONArray jsonArray = new JSONArray(response);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = jsonArray.getJSONObject(i);

                            String name = object.getString("name");
                            String image = object.getString("image");
                            String link = object.getString("link");
                            String status = object.getString("status");

                            // Only links with status "1" become cells. The others are skipped, but
                            // their four keys must still exist.
                            if (status.equals("1")) {
                                View v = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_2, null);
                                ImageView imageView = v.findViewById(R.id.imageView);
                                TextView textView = v.findViewById(R.id.textView);
                                AppUtils.loadImage(requireContext(), imageView, ApiUrls.socialMediaImagePath + image);
                                textView.setText(name);

                                v.setOnClickListener(new ObjectClickListener(7, this, link));
                                FormUtils.applyClickEffect(v);

                                // A column weight of 1 with width 0 makes the cells share the
                                // grid's width equally.
                                GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                                param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                                param.width = 0;
                                socialMediaGrid.addView(v, param);
                            }
                        }

                        // The section is shown only when at least one cell was added. An exception
                        // earlier in the try skips this check and leaves the visibility unchanged.
                        if (socialMediaGrid.getChildCount() == 0) {
                            socialMediaView.setVisibility(View.GONE);
                        } else {
                            socialMediaView.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void openMoneyTransfer(boolean isMoneyTransferActive, boolean isAEPSActive) {
        Intent intent;
        // If either flag is true the transfer request screen opens; otherwise the instructions
        // screen opens.
        if(isMoneyTransferActive || isAEPSActive) {
            intent = new Intent(requireContext(), MoneyTransferRequest.class);
        } else {
            intent = new Intent(requireContext(), MoneyTransferInstructions.class);
        }
        startActivity(intent);
    }

    /**
     * Fills the recharge grid from active type "1" entries and the bill-payment grid from active
     * type "2" entries of HomeActivity.serviceStatusList, in list order. Any exception stops the
     * remaining work.
     */
    public void loadServiceGrids() {
        try {
            rechargeGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                // getStatus is unboxed here, and the type string must be "1" exactly. The last
                // argument to HomeFragment5ServiceClickListener is 0 for this grid and 1 for the
                // bill-payment grid.
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("1")) {
                    View v = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_2, null);

                    ImageView imageView = v.findViewById(R.id.imageView);
                    TextView textView = v.findViewById(R.id.textView);

                    String image = ApiUrls.serviceImagePath + serviceStatus.getImage();
                    AppUtils.loadImage(requireContext(), imageView, image);
                    textView.setText(serviceStatus.getService_name());

                    v.setOnClickListener(new HomeFragment5ServiceClickListener(this, serviceStatus, 0));
                    FormUtils.applyClickEffect(v);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    rechargeGrid.addView(v, param);
                }
            }

            // An empty grid hides its whole section. This method never sets the section visible.
            if (rechargeGrid.getChildCount() == 0) {
                rechargeView.setVisibility(View.GONE);
            }

            // Same steps as the recharge grid, but for active type "2" entries, with index 1 given
            // to the click listener.
            billPaymentGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                if (serviceStatus.getStatus() && serviceStatus.getType().equals("2")) {
                    View v = LayoutInflater.from(requireContext()).inflate(R.layout.gridlayout_item_2, null);

                    ImageView imageView = v.findViewById(R.id.imageView);
                    TextView textView = v.findViewById(R.id.textView);

                    String image = ApiUrls.serviceImagePath + serviceStatus.getImage();
                    AppUtils.loadImage(requireContext(), imageView, image);
                    textView.setText(serviceStatus.getService_name());

                    v.setOnClickListener(new HomeFragment5ServiceClickListener(this, serviceStatus, 1));
                    FormUtils.applyClickEffect(v);

                    GridLayout.LayoutParams param = new GridLayout.LayoutParams();
                    param.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    param.width = 0;
                    billPaymentGrid.addView(v, param);
                }
            }

            if (billPaymentGrid.getChildCount() == 0) {
                billPaymentView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static, so listeners holding the fragment can start a service. The service id equal to
     * RequestCodes.ACTION_CODE_1 opens MobilePrepaid, and any other id opens the class that
     * RequestCodes.serviceScreen returns for it.
     */
    public static void openService(HomeFragment5 fragment, ServiceStatus serviceStatus) {
        Intent intent;
        if (serviceStatus.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(fragment.requireContext(), MobilePrepaid.class);
        } else {
            intent = new Intent(fragment.requireContext(), RequestCodes.serviceScreen(serviceStatus.getService_id()));
        }
        // The whole ServiceStatus goes in the intent under "ServiceStatus". putExtra accepts it
        // only because it is Serializable or Parcelable.
        intent.putExtra("ServiceStatus", serviceStatus);
        fragment.startActivity(intent);
    }

    /**
     * Runs only while attached. requireContext, which the forwarding branch uses, throws on a
     * detached fragment.
     */
    @Override
    public void onFlagsUpdated(Boolean photo_prepaid_status, String photo_prepaid_status_message, Boolean photo_dth_status, String photo_dth_status_message, Boolean photo_electricity_status, Boolean photo_gas_status, Boolean photo_broadband_status, Boolean photo_landline_status, Boolean photo_water_status, Boolean photo_insurance_status, Boolean photo_loan_repayment_status, Boolean photo_lpg_gas_status, Boolean aadhar_pay, Boolean money_transfer_2, Boolean bbps_payment, Boolean money_transfer_3, Boolean money_transfer, Boolean mobile_prepaid, Boolean dth_recharge, Boolean electricity_bill_payment, Boolean water_bill_payment, Boolean gas_bill_payment, Boolean landline_bill_payment_status, Boolean broadband_bill_payment_status, Boolean google_play_status, Boolean aeps_status, Boolean order_mobile_device_status, Boolean credit_card_status, Boolean fastag_status, Boolean qr_status, String emergency_contact_no, String playstore_link, Boolean company_bank_list_status, Boolean my_commission_status, Boolean refer_earn_status, Boolean rewards_status, Boolean apply_for_pan_card_status, Boolean booking_status, Boolean utilities_status, Boolean social_media_status, Boolean upi_status) {
        // While qrPending is true, this call is used only to set QR tile visibility and then
        // clears the flag. Otherwise the flags are handed to AddMoneyChooser.j. qr_status,
        // photo_loan_repayment_status and order_mobile_device_status are not passed on there.
        if(attachedContext != null) {
            if(qrPending) {
                if (qr_status) {
                    qrLayout.setVisibility(View.VISIBLE);
                } else {
                    qrLayout.setVisibility(View.GONE);
                }
                qrPending = false;
            } else {
                AddMoneyChooser.j(requireContext(), photo_prepaid_status, photo_prepaid_status_message, photo_dth_status,
                        photo_dth_status_message, photo_electricity_status, photo_gas_status, photo_broadband_status,
                        photo_landline_status, photo_water_status, photo_insurance_status,
                        photo_lpg_gas_status, aadhar_pay, money_transfer_2,
                        bbps_payment, money_transfer_3, money_transfer, mobile_prepaid,
                        dth_recharge, electricity_bill_payment, water_bill_payment, gas_bill_payment,
                        landline_bill_payment_status, broadband_bill_payment_status, google_play_status, aeps_status,
                        credit_card_status, fastag_status,
                        emergency_contact_no, playstore_link, company_bank_list_status, my_commission_status,
                        refer_earn_status, rewards_status, apply_for_pan_card_status, booking_status,
                        utilities_status, social_media_status, upi_status);
            }
        }
    }
}
