/*
 * Drives the home screen, showing the wallet balance, profile details, a news ticker, popup and
 * slider images, a grid of enabled services and recharge summary totals. The requests it starts
 * pass this fragment as the listener, and onStatus uses requestState to decide which response it
 * is handling. onResume asks for the wallet balance. The first balance response after a view is
 * created chains into the home-details request, and handling that response starts the recharge
 * summary request and an ApiResponseHandler call. The home-details branch rebuilds the shared
 * HomeActivity.serviceStatusList and AppUtils.currentUser, which loadServices and ProfileFragment
 * read, while the context field, set in onAttach and cleared in onDetach, keeps the callbacks off
 * views once detached.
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
import androidx.cardview.widget.CardView;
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
import com.fennotro.data.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.User;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import com.fennotro.add_money.AddMoneyChooser;

import app.ui.listeners.BitmapLoadTask;
import app.ui.listeners.HomeFragment4ClickListener;
import app.ui.listeners.ObjectClickListener;

import menu.MenuPermissionsListener;

import app.submit.FormUtils;

import app.work.ApiResponseHandler;
import app.work.DialogTitle;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeFragment4 extends Fragment implements StatusCallback, ResponseListener, BooleanCallback, MenuPermissionsListener {

    /**
     * Holds the host context only while attached; the callbacks test it for null before touching
     * views or calling requireContext.
     */
    public Context context;
    public ImageView photo;
    public TextView walletBalance, memberName, mobileNumber, email, news, earning, successTotal, pendingTotal, failedTotal;
    public LinearLayout addMoneyLayout, transactionHistoryLayout, qrLayout;
    public ShimmerFrameLayout shimmerView;
    public GridLayout servicesGrid;
    public static final int initialValue = 0;
    // Tells which request the next response belongs to
    public Integer requestState = 0;
    /**
     * Fixed tags for requestState: onResume sets stateBalance, the balance branch moves to
     * stateProfile, and the profile branch moves to stateRecharge, where it stays until the next
     * onResume. They are compared with compareTo, so requestState must never be null.
     */
    public final Integer stateProfile = 1;
    public final Integer stateBalance = 2;
    public final Integer stateRecharge = 3;
    /**
     * Set true in onCreateView and false once home details are handled, so only the first balance
     * response after a view is built chains into the home-details request; later resumes refresh
     * just the balance.
     */
    public Boolean loaded = false;
    public CardView bankingCard;
    /**
     * Rebuilt on each home-details response and also assigned to AppUtils.operators, so both names
     * refer to the same list.
     */
    public ArrayList<NewsPanel> newsPanels = new ArrayList<>();
    public CarouselView carousel;
    /**
     * When true, the next onDashboardStatus only swaps the QR and transaction-history layouts and
     * resets it; when false the flags go to AddMoneyChooser instead.
     */
    public Boolean layoutToggle = false;

    /**
     * Acts only when status is false and the fragment is attached; the branch is picked by
     * requestState, which must still match the request whose response this is.
     */
    @Override
    public void onStatus(String response, boolean status) {
        if (!status) {
            if (context != null) {
                if (requestState.compareTo(stateProfile) == 0) {
                    servicesGrid.setVisibility(View.VISIBLE);
                    // The grid is shown and the shimmer hidden before parsing, so a malformed
                    // response still leaves the placeholder off.
                    shimmerView.setVisibility(View.GONE);
                    try {
                        // The shared service list starts empty each time and is appended in a
                        // fixed order: the DMT and AePS flags, then the services array, then Refer
                        // & Earn after the grid is built.
                        HomeActivity.serviceStatusList = new ArrayList<>();
                        JSONObject jsonObject = new JSONObject(response);

                        JSONObject customer = jsonObject.getJSONObject("customer_details");

                        User user = new User();
                        // first_name, last_name, customer_display_id, mobile and customer_type are
                        // required; a missing one throws JSONException and skips every later step
                        // up to the catch, while email and business_name are optional.
                        user.setFname(customer.getString("first_name"));
                        user.setLname(customer.getString("last_name"));
                        user.setId(customer.getString("customer_display_id"));
                        user.setMobile(customer.getString("mobile"));
                        user.setType(customer.getString("customer_type"));

                        if (customer.has("email"))
                            user.setEmail(customer.getString("email"));
                        if (customer.has("business_name"))
                            user.setBusiness_name(customer.getString("business_name"));

                        // Published globally before the UI uses it; ProfileFragment and onBoolean
                        // read the same object.
                        AppUtils.currentUser = user;
                        FirebaseCrashlytics.getInstance().setUserId(AppUtils.currentUser.getId());
                        FirebaseCrashlytics.getInstance().setCustomKey("user_name", AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
                        AppUtils.subscribeTopic(AppUtils.getUserType(AppUtils.currentUser));
                        memberName.setText(AppUtils.currentUser.getFname() + " " + AppUtils.currentUser.getLname());
                        mobileNumber.setText(AppUtils.currentUser.getMobile());
                        email.setText(AppUtils.currentUser.getEmail());

                        if (customer.has("money_transfer_status")) {
                            String status1 = customer.getString("money_transfer_status");
                            // A status counts as enabled only when it is exactly "1"; "0", "true"
                            // or an empty string all give false.
                            ServiceStatus serviceStatus = new ServiceStatus("DMT", status1.equals("1"));
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        if (customer.has("aeps_status")) {
                            String status1 = customer.getString("aeps_status");
                            ServiceStatus serviceStatus = new ServiceStatus("AePS", status1.equals("1"));
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        JSONArray notifications = jsonObject.getJSONArray("notifications");

                        newsPanels = new ArrayList<>();
                        String md_popup = "";
                        // Alerts with alert_type "1" become ticker items; any other type is taken
                        // as the popup image name, and each later one replaces the earlier, so
                        // only the last survives.
                        for (int i = 0; i < notifications.length(); i++) {
                            JSONObject obj = notifications.getJSONObject(i);
                            if (obj.getString("alert_type").equals("1")) {
                                NewsPanel o = new NewsPanel();
                                o.setNews(obj.getString("html_code"));
                                newsPanels.add(o);
                            } else {
                                md_popup = obj.getString("html_code");
                            }
                        }
                        AppUtils.operators = newsPanels;
                        // Items are joined with five tab characters between them and none before
                        // the first: items A, B, C give A, five tabs, B, five tabs, C. An empty
                        // list leaves the ticker text empty.
                        String newsString = "";
                        for (int i = 0; i < AppUtils.operators.size(); i++) {
                            if (!newsString.equals("")) {
                                newsString += "\t\t\t\t\t";
                            }
                            newsString += AppUtils.operators.get(i).getNews();
                        }

                        // Rendering errors are caught here so they don't abort the rest of the
                        // parse.
                        try {
                            HtmlImageGetter hig = new HtmlImageGetter(requireContext(), news);
                            // HtmlCompat is used from API level N; older devices fall back to
                            // Html.fromHtml with the same image getter.
                            news.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(newsString, HtmlCompat.FROM_HTML_MODE_LEGACY, hig, null) : Html.fromHtml(newsString, hig, null));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The popup is loaded only while HomeActivity.isHomeShown is set. With no
                        // saved show_image preference it defaults to shown; once the preference
                        // exists, its stored value decides.
                        if (HomeActivity.isHomeShown) {
                            boolean show = true;
                            SharedPreferences sharedPreferences = requireContext().getSharedPreferences("image_pref", Context.MODE_PRIVATE);
                            if (sharedPreferences.contains("show_image")) {
                                show = sharedPreferences.getBoolean("show_image", false);
                            }
                            if (show && !md_popup.equals("")) {
                                String imageURL = AppConfig.IMAGE_URL + md_popup;
                                // The image name is appended to AppConfig.IMAGE_URL; this task
                                // gets 0 as its second argument, where the profile photo in
                                // onBoolean gets 1.
                                new BitmapLoadTask(this, 0, 0).execute(new String[]{imageURL});
                            }
                        }

                        JSONArray services = jsonObject.getJSONArray("services");
                        for (int i = 0; i < services.length(); i++) {
                            JSONObject obj = services.getJSONObject(i);
                            // service, status, service_id, image and type are all required in each
                            // element; status "1" means enabled.
                            ServiceStatus serviceStatus = new ServiceStatus(obj.getString("service"), obj.getString("status").equals("1"), obj.getString("service_id"), obj.getString("image"), obj.getString("type"));
                            HomeActivity.serviceStatusList.add(serviceStatus);
                        }

                        // Becomes true when at least one enabled entry has type "3"; with none,
                        // the banking card is hidden.
                        Boolean hasBanking = false;
                        for (ServiceStatus s : HomeActivity.serviceStatusList) {
                            if (s.getType().equals("3") && s.getStatus()) {
                                hasBanking = true;
                            }
                        }

                        if (hasBanking) {
                            bankingCard.setVisibility(View.VISIBLE);
                        } else {
                            bankingCard.setVisibility(View.GONE);
                        }

                        // Built before Refer & Earn is appended below, so that entry is not in the
                        // list while the grid is filled.
                        loadServices();

                        JSONObject ref = jsonObject.getJSONObject("refer_earn");
                        String status_ref = ref.getString("status");
                        ServiceStatus serviceStatus_ref = new ServiceStatus("Refer & Earn", status_ref.equals("1"));
                        HomeActivity.serviceStatusList.add(serviceStatus_ref);

                        JSONArray sliders = jsonObject.getJSONArray("sliders");
                        ArrayList<String> imageList = new ArrayList<>();
                        // Only slider_image of each element is used; with no sliders the carousel
                        // is not set up or shown.
                        for (int j = 0; j < sliders.length(); j++) {
                            imageList.add(sliders.getJSONObject(j).getString("slider_image"));
                        }

                        if (imageList.size() > 0) {
                            carousel.setSize(imageList.size());
                            carousel.setCarouselViewListener(new DialogTitle(this, imageList, 26));
                            carousel.show();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // These steps sit outside the try, so the options-menu refresh, the switch to
                    // stateRecharge and both follow-up requests happen even when parsing failed.
                    // requestState changes before the request starts so the answer takes the
                    // recharge branch.
                    requireActivity().invalidateOptionsMenu();
                    requestState = stateRecharge;
                    new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.RECHARGE_SUMMARY, new HashMap<>(), this, false).b();
                    new ApiResponseHandler(requireContext(), requireActivity(), this, false, 7).sendRequest();
                    loaded = false;
                } else if (requestState.compareTo(stateBalance) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);

                        // A non-numeric balance falls back to zero instead of failing, and the
                        // value is shown with two decimals rounded half up: "1234.5" gives
                        // 1234.50, "10.005" gives 10.01 and "abc" gives 0.00. A missing balance
                        // key throws JSONException and leaves the old text.
                        String balance = jsonObject.getString("balance");
                        BigDecimal balance_amount;
                        try {
                            balance_amount = new BigDecimal(balance);
                        } catch (Exception e) {
                            balance_amount = BigDecimal.ZERO;
                        }
                        walletBalance.setText(balance_amount.setScale(2, RoundingMode.HALF_UP).toPlainString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    // Runs after the balance parse whether or not it succeeded; the shimmer
                    // replaces the grid until the home-details response is handled.
                    if (loaded) {
                        HashMap<String, String> params = new HashMap<>();
                        requestState = stateProfile;
                        servicesGrid.setVisibility(View.GONE);
                        shimmerView.setVisibility(View.VISIBLE);
                        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.HOME_DETAILS, params, this, false).b();
                    }
                } else if (requestState.compareTo(stateRecharge) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // success_recharge, failed_recharge, pending_recharge and commission must
                        // each be present with their fields; any missing one ends the branch at
                        // the catch, leaving the later totals unchanged.
                        JSONObject success_recharge = jsonObject.getJSONObject("success_recharge");
                        String success_count = success_recharge.getString("count");
                        String success_amount = success_recharge.getString("total");

                        BigDecimal success_count_amount, success_amount_amount;
                        try {
                            success_count_amount = new BigDecimal(success_count);
                        } catch (Exception e) {
                            success_count_amount = BigDecimal.ZERO;
                        }
                        try {
                            success_amount_amount = new BigDecimal(success_amount);
                        } catch (Exception e) {
                            success_amount_amount = BigDecimal.ZERO;
                        }
                        // The amount is rounded to two places, trailing zeros are stripped and the
                        // result is written plainly after R.string.rupee, with the count in
                        // brackets: total "150.50" with count "3" gives 150.5 (3), and "100.00"
                        // gives 100 rather than 1E+2 because toPlainString avoids exponent form.
                        // Unparseable values show as 0.
                        String success = getResources().getString(R.string.rupee) + success_amount_amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " (" + success_count_amount.stripTrailingZeros().toPlainString() + ")";
                        successTotal.setText(success);

                        JSONObject failed_recharge = jsonObject.getJSONObject("failed_recharge");
                        String failed_count = failed_recharge.getString("count");
                        String failed_amount = failed_recharge.getString("total");

                        BigDecimal failed_count_amount, failed_amount_amount;
                        try {
                            failed_count_amount = new BigDecimal(failed_count);
                        } catch (Exception e) {
                            failed_count_amount = BigDecimal.ZERO;
                        }
                        try {
                            failed_amount_amount = new BigDecimal(failed_amount);
                        } catch (Exception e) {
                            failed_amount_amount = BigDecimal.ZERO;
                        }
                        String failed = getResources().getString(R.string.rupee) + failed_amount_amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " (" + failed_count_amount.stripTrailingZeros().toPlainString() + ")";
                        failedTotal.setText(failed);

                        JSONObject pending_recharge = jsonObject.getJSONObject("pending_recharge");
                        String pending_count = pending_recharge.getString("count");
                        String pending_amount = pending_recharge.getString("total");

                        BigDecimal pending_count_amount, pending_amount_amount;
                        try {
                            pending_count_amount = new BigDecimal(pending_count);
                        } catch (Exception e) {
                            pending_count_amount = BigDecimal.ZERO;
                        }
                        try {
                            pending_amount_amount = new BigDecimal(pending_amount);
                        } catch (Exception e) {
                            pending_amount_amount = BigDecimal.ZERO;
                        }

                        String pending = getResources().getString(R.string.rupee) + pending_amount_amount.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + " (" + pending_count_amount.stripTrailingZeros().toPlainString() + ")";
                        pendingTotal.setText(pending);

                        JSONObject commission = jsonObject.getJSONObject("commission");
                        String total_earning = commission.getString("total");

                        BigDecimal commission_earning;
                        try {
                            commission_earning = new BigDecimal(total_earning);
                        } catch (Exception e) {
                            commission_earning = BigDecimal.ZERO;
                        }

                        // Commission uses the same rounding and stripping but has no count.
                        earning.setText(getResources().getString(R.string.rupee) + commission_earning.setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void openMoneyTransfer(boolean digio_status, boolean ekyc) {
        Intent intent;
        if (digio_status || ekyc) {
            intent = new Intent(requireContext(), MoneyTransferRequest.class);
        } else {
            intent = new Intent(requireContext(), MoneyTransferInstructions.class);
        }
        startActivity(intent);
    }

    /**
     * Clears and refills the grid from the shared service list, adding a cell only for enabled
     * entries of type "1" or "2". Any exception is caught and printed, which can leave the grid
     * partly filled.
     */
    public void loadServices() {
        try {
            servicesGrid.removeAllViews();
            for (ServiceStatus serviceStatus : HomeActivity.serviceStatusList) {
                if (serviceStatus.getStatus() && (serviceStatus.getType().equals("1") || serviceStatus.getType().equals("2"))) {
                    View rowView = LayoutInflater.from(requireContext()).inflate(R.layout.service_view, null);
                    ImageView imageView = rowView.findViewById(R.id.imageView);
                    TextView textView = rowView.findViewById(R.id.textView);

                    AppUtils.loadImage(requireContext(), imageView, ApiUrls.SERVICE_IMAGE_URL + serviceStatus.getImage());

                    textView.setText(serviceStatus.getService_name());
                    // Each cell hands its own ServiceStatus to the click listener.
                    rowView.setOnClickListener(new ObjectClickListener(4, this, serviceStatus));

                    FormUtils.applyClickEffect(rowView);

                    GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                    // Width 0 with column weight 1 gives each cell an equal share of the row.
                    params.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1F);
                    params.width = 0;
                    servicesGrid.addView(rowView, params);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDashboardStatus(Boolean gst, String gst_number, Boolean mst, String firm_name, Boolean ekyc, Boolean dmt, Boolean airpay, Boolean bbps, Boolean tds, Boolean registration_type, Boolean emd, Boolean secured_loan, Boolean aeps, Boolean payout,
                                  Boolean paytm, Boolean influencers_panel, Boolean banking, Boolean lic, Boolean refer_earn, Boolean p2a, Boolean pg, Boolean credit_card, Boolean marketplace, Boolean qr_code, Boolean prime_pg, Boolean dmt1, Boolean dmt2, Boolean digio,
                                  Boolean dmt3, Boolean static_qr_code, String prepaid_cart, String other_cart, Boolean hyper_verge, Boolean cart, Boolean bharatx, Boolean bbps_main, Boolean dynamic_qr_code, Boolean top_slab, Boolean is_retailer_autopay_enable,
                                  Boolean cms, Boolean pan_card) {
        if (context != null) {
            // Skipped once detached. With layoutToggle set it only picks the visible layout;
            // otherwise the dashboard flags are forwarded to AddMoneyChooser.
            if (layoutToggle) {
                // The static QR flag decides which one of the two layouts is visible; the other is
                // hidden.
                if (static_qr_code) {
                    qrLayout.setVisibility(View.VISIBLE);
                    transactionHistoryLayout.setVisibility(View.GONE);
                } else {
                    qrLayout.setVisibility(View.GONE);
                    transactionHistoryLayout.setVisibility(View.VISIBLE);
                }
                layoutToggle = false;
            } else {
                AddMoneyChooser.j(requireContext(), gst, gst_number, mst, firm_name, ekyc, dmt, airpay, bbps, tds, registration_type, secured_loan, aeps, payout,
                        paytm, influencers_panel, banking, lic, refer_earn, p2a, pg, credit_card, marketplace, qr_code, prime_pg, dmt1, digio, dmt3,
                        prepaid_cart, other_cart, hyper_verge, cart, bharatx, bbps_main, dynamic_qr_code, top_slab, is_retailer_autopay_enable, cms, pan_card);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the callbacks can tell whether the fragment is still attached.
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_home4, container, false);

        photo = v.findViewById(R.id.ivPhoto);
        walletBalance = v.findViewById(R.id.tvWalletBalance);
        memberName = v.findViewById(R.id.tvMemberName);
        mobileNumber = v.findViewById(R.id.tvMobileNumber);
        email = v.findViewById(R.id.tvEmail);
        addMoneyLayout = v.findViewById(R.id.add_money_layout);
        transactionHistoryLayout = v.findViewById(R.id.transaction_history_layout);
        qrLayout = v.findViewById(R.id.qr_layout);
        news = v.findViewById(R.id.tvNews);
        earning = v.findViewById(R.id.tvEarning);
        successTotal = v.findViewById(R.id.tvSuccess);
        pendingTotal = v.findViewById(R.id.tvPending);
        failedTotal = v.findViewById(R.id.tvFailed);
        shimmerView = v.findViewById(R.id.shimmer_view);
        servicesGrid = v.findViewById(R.id.gvServices);
        bankingCard = v.findViewById(R.id.cvBanking);
        carousel = v.findViewById(R.id.carouselView);

        // Arms the one-time chain from the first balance response to the home-details request.
        loaded = true;
        // The QR layout starts hidden; only onDashboardStatus with layoutToggle set can show it.
        qrLayout.setVisibility(View.GONE);

        // The integer tells HomeFragment4ClickListener which view was tapped, 0 to 4.
        addMoneyLayout.setOnClickListener(new HomeFragment4ClickListener(this, 0));
        transactionHistoryLayout.setOnClickListener(new HomeFragment4ClickListener(this, 1));
        news.setOnClickListener(new HomeFragment4ClickListener(this, 2));
        // A TextView set to marquee ellipsizing scrolls only while selected, so selecting it lets
        // the ticker move without focus.
        news.setSelected(true);
        qrLayout.setOnClickListener(new HomeFragment4ClickListener(this, 3));
        bankingCard.setOnClickListener(new HomeFragment4ClickListener(this, 4));

        FormUtils.applyClickEffect(news, addMoneyLayout, transactionHistoryLayout, qrLayout, bankingCard);

        return v;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so pending callbacks that check it skip their work after detach.
        context = null;
    }

    @Override
    public void onResume() {
        // Each resume refreshes the balance; requestState is set before the request so the answer
        // takes the balance branch, which on a freshly created view goes on to load home details.
        super.onResume();
        HashMap<String, String> params = new HashMap<>();
        requestState = stateBalance;
        new ApiRequestTask(requireContext(), requireActivity(), ApiUrls.WALLET_BALANCE, params, this, false).b();
    }

    @Override
    public void onBoolean(Boolean status) {
        // Loads the profile photo only when status is true and the fragment is attached; a blank
        // or whitespace-only file name skips it. getPhoto_file is trimmed without a null check, so
        // it must return a string.
        if (status && context != null) {
            if (!AppUtils.currentUser.getPhoto_file().trim().equals("")) {
                String imageURL = AppConfig.IMAGE_URL + AppUtils.currentUser.getPhoto_file();
                new BitmapLoadTask(this, 1, 0).execute(new String[]{imageURL});
            }
        }
    }
}
