/*
 * Hosts the main screen: a toolbar, a bottom navigation bar tied to a NavController, and a
 * floating button that opens support popups. onCreate wires navigation, may start a Play in-app
 * update, and asks for the notification permission. The update is immediate when a remote-config
 * flag or a config error marks it mandatory, and flexible otherwise. onResume rebuilds the unread
 * badge from stored JSON and resumes or reports update progress, while onPause undoes the listener
 * registration onResume makes. Menu items and the support popup start API requests with this
 * activity as the callback, and onStatus reads supportRequestType, set just before each request,
 * to decide how to parse a reply.
 */
package com.fennotro;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;
import androidx.navigation.ui.AppBarConfiguration;
import androidx.navigation.ui.NavigationUI;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.ActivityResult;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferInstructions2;
import com.fennotro.banking.MoneyTransferRequest;
import com.fennotro.banking.MoneyTransferRequest1;
import com.fennotro.banking.MoneyTransferRequest2;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUpdateChecker;
import com.fennotro.data.AppUtils;
import com.fennotro.data.Placeholder;
import com.fennotro.data.StatusCallback;
import com.fennotro.rechargedrive.R;

import dialogs.ConfirmDialog;
import dev.shreyaspatil.MaterialDialog.model.DialogButton;
import app.work.DialogMessage;
import app.work.DialogTitle;
import moneytransfer.MenuPermissionsListener;
import moneytransfer.MoneyTransferAdvancedListener;
import moneytransfer.MoneyTransferBasicListener;
import app.submit.FormUtils;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeActivity extends AppCompatActivity implements Placeholder, MenuPermissionsListener, StatusCallback, MoneyTransferBasicListener, MoneyTransferAdvancedListener {

    /**
     * Static, so each newly created instance overwrites it in onCreate, and onBackPressed reads it
     * to choose where back leads.
     */
    public static BottomNavigationView bottomNavigationView;
    public RelativeLayout container;
    /**
     * Static like the bottom bar; set in onCreate, where its click opens the support popup.
     */
    public static FloatingActionButton fabBanking;
    public NavController navController;
    public TextView notificationBadge;
    public AppUpdateManager appUpdateManager;
    /**
     * Declared final and true, so the guard in checkForAppUpdate always passes.
     */
    public final boolean isUpdateCheckAllowed = true;
    /**
     * Chosen in onCreate from remote config; it decides whether onResume resumes an immediate
     * update or re-registers the flexible listener, and whether onPause unregisters it.
     */
    public boolean isMandatoryUpdate = false;
    /**
     * Set from the "IsNotification" extra in onCreate; when true, the notifications screen opens
     * on top at launch.
     */
    public Boolean isFromNotification = false;
    /**
     * Text of the unread count, written in onResume and shown by onCreateOptionsMenu; text that is
     * zero or not a number hides the badge.
     */
    public String notificationCount = "0";
    /**
     * Static, so one list is shared by all instances; it is saved and restored with the instance
     * state.
     */
    public static ArrayList<com.fennotro.data.ServiceStatus> serviceStatusList = new ArrayList<>();
    /**
     * Raw static list, saved and restored with the instance state alongside the service status
     * list.
     */
    public static ArrayList accessCodeList = new ArrayList<>();

    /**
     * Tells onStatus which reply to expect: 1 for WhatsApp, 2 for share, 3 for the support popup.
     * The initial 0 matches none of these, so a reply arriving then is ignored.
     */
    public Integer supportRequestType = 0;
    public final Integer whatsappSupportType = 1;
    public final Integer shareType = 2;
    public final Integer fabSupportType = 3;
    public static Boolean isHomeShown = false;
    /**
     * The tapped view inside the home popup; the contact popup built in onStatus is shown relative
     * to it.
     */
    public View popupAnchorView;

    /**
     * Back walks the bottom bar from profile to reports, then settings, then home, and on any of
     * the six home items asks to confirm exit. Any other selected item matches no case, so back
     * does nothing; super.onBackPressed is never called, so the NavController back stack is never
     * popped here.
     */
    @Override
    public final void onBackPressed() {
        switch (bottomNavigationView.getSelectedItemId()) {
            case R.id.navigation_profile:
                bottomNavigationView.setSelectedItemId(R.id.navigation_reports);
                break;
            case R.id.navigation_reports:
                bottomNavigationView.setSelectedItemId(R.id.navigation_settings);
                break;
            case R.id.navigation_settings:
                bottomNavigationView.setSelectedItemId(R.id.navigation_home);
                break;
            case R.id.navigation_home:
            case R.id.navigation_home1:
            case R.id.navigation_home2:
            case R.id.navigation_home3:
            case R.id.navigation_home4:
            case R.id.navigation_home5:
                DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.exit), TextAlignment.CENTER);
                DialogMessage dialogMessage = new DialogMessage(getResources().getString(R.string.are_you_sure_you_want_to_exit), TextAlignment.CENTER);
                // Yes sets RESULT_CANCELED for any caller and finishes the activity; no only
                // dismisses the dialog.
                DialogButton negativeButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_exit_to_app_24, (dialogInterface, which) -> {
                    setResult(RESULT_CANCELED);
                    finish();
                });

                DialogButton positiveButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
                new ConfirmDialog(this, dialogTitle, dialogMessage, false, negativeButton, positiveButton, -111, null).show();
                break;
        }
    }

    /**
     * Request codes for the two update flows; onActivityResult acts only on the immediate one.
     */
    private static final int FLEXIBLE_UPDATE_REQUEST_CODE = 1;
    private static final int IMMEDIATE_UPDATE_REQUEST_CODE = 2;
    /**
     * This is registered in checkForAppUpdate() and again in onResume() outside mandatory mode,
     * so it reacts only to flexible downloads.
     * Once the download reaches DOWNLOADED, the user is offered a restart.
     */
    public final InstallStateUpdatedListener updateListener = state -> {
        if (state.installStatus() == InstallStatus.DOWNLOADED) {
            showUpdateDownloadedSnackbar(HomeActivity.this);
        }
    };

    /**
     * Shows a snackbar on the activity's container that stays until acted on. Its RESTART action
     * calls completeUpdate, which installs a downloaded flexible update and restarts the app. It
     * is static and takes the activity, so both the install listener and onResume can call it.
     */
    public static void showUpdateDownloadedSnackbar(HomeActivity activity) {
        Snackbar snackbar = Snackbar.make(activity.container, "An update has just been downloaded.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("RESTART", view1 -> {
            if (activity.appUpdateManager != null) {
                activity.appUpdateManager.completeUpdate();
            }
        });
        snackbar.setActionTextColor(activity.getResources().getColor(R.color.yellow));
        snackbar.show();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setContentView must run before the findViewById calls, and setSupportActionBar before
        // getSupportActionBar, which would otherwise return null.
        setContentView(R.layout.activity_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        bottomNavigationView = findViewById(R.id.custom_nav_view);
        container = findViewById(R.id.container);

        fabBanking = findViewById(R.id.fabBanking);

        Intent intent = getIntent();
        // The hasExtra guard keeps the false default when the launching intent carries no such
        // extra.
        if (intent.hasExtra("IsNotification")) {
            isFromNotification = intent.getBooleanExtra("IsNotification", false);
        }

        // Passing each menu ID as a set of Ids because each
        // menu should be considered as top level destinations.
        int[] topLevelDestinationIds = {R.id.navigation_home, R.id.navigation_reports, R.id.navigation_profile, R.id.navigation_settings, R.id.navigation_home1, R.id.navigation_home2, R.id.navigation_home3, R.id.navigation_home4, R.id.navigation_home5};
        // AppBarConfiguration.Builder takes a Set; destinations listed as top level get no up
        // arrow in the toolbar.
        HashSet<Integer> topLevelDestinations = new HashSet<>();
        for (int id : topLevelDestinationIds) {
            topLevelDestinations.add(id);
        }
        AppBarConfiguration appBarConfiguration = new AppBarConfiguration.Builder(topLevelDestinations).build();
        navController = Navigation.findNavController(this, R.id.nav_host_fragment);
        NavigationUI.setupActionBarWithNavController(this, navController, appBarConfiguration);

        BottomNavigationView navView = bottomNavigationView;
        NavController navigationController = navController;

        // The bar follows the NavController: each destination change checks the matching item.
        // The bar is held through a weak reference, so the listener held by the NavController
        // does not keep the bottom bar view alive. This also sets a plain item listener, which
        // the one below replaces.
        NavigationUI.setupWithNavController(navView, navController);

        // After navigating, popBackStack(item id, false) removes any entries above the chosen
        // destination so it stays on top. Returning false when navigation is not handled leaves
        // the previous item checked.
        navView.setOnNavigationItemSelectedListener(item -> {
            boolean handled = NavigationUI.onNavDestinationSelected(item, navigationController);
            if (handled) {
                navController.popBackStack(item.getItemId(), false);
                return true;
            } else {
                return false;
            }
        });

        // Started after navigation is wired, so the notifications screen sits above home and back
        // from it returns here.
        if (isFromNotification) {
            Intent notificationIntent = new Intent(HomeActivity.this, NotificationsActivity.class);
            startActivity(notificationIntent);
        }

        if (com.bumptech.glide.d_2.i(this)) {
            try {
                // A failure reading the flag is treated as a mandatory update. When the key has no
                // value, getBoolean returns false and the flexible path in checkForAppUpdate runs.
                FirebaseRemoteConfig firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                isMandatoryUpdate = firebaseRemoteConfig.getBoolean("mandatory_update_enabled");
            } catch (Exception e) {
                e.printStackTrace();
                isMandatoryUpdate = true;
            }

            // In mandatory mode, only an immediate update is started. If none is available or
            // immediate is not allowed, nothing more happens; a failed info request or any
            // exception falls back to checkForAppUpdate.
            if (isMandatoryUpdate) {
                try {
                    appUpdateManager = AppUpdateManagerFactory.create(this);
                    Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                    appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                        if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                            try {
                                // Starts the full-screen Play update. Its result comes to
                                // onActivityResult with the immediate request code, where a cancel
                                // or failure closes the activity.
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeActivity.this, IMMEDIATE_UPDATE_REQUEST_CODE);
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    appUpdateInfoTask.addOnFailureListener(e -> {
                        checkForAppUpdate();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    checkForAppUpdate();
                }
            } else {
                checkForAppUpdate();
            }
        }

        fabBanking.setOnClickListener(view -> {
            onSupportClick(view);
        });
        isHomeShown = true;
        FormUtils.setupFab(fabBanking);

        // On Android 13 and above, notifications need a runtime grant; the request is made only
        // while the grant is missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                && ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                // Here you have to explain why your app needs this permission.
                DialogTitle dialogTitle = new DialogTitle(27, "Enable Notification Permission", TextAlignment.CENTER);
                DialogMessage dialogMessage = new DialogMessage("Notifications will not be shown unless you enable this permission.", TextAlignment.CENTER);
                DialogButton okButton = new DialogButton(getResources().getString(R.string.ok), R.drawable.ic_baseline_check_24, (dialogInterface, which) -> {
                    permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                });
                DialogButton negativeButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, (dialogInterface, which) -> dialogInterface.dismiss());
                new ConfirmDialog(this, dialogTitle, dialogMessage, false, okButton, negativeButton, -111, null).show();
            } else {
                // Request the runtime permission here.
                permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        }
    }

    /**
     * Registered as a field initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. The grant result is ignored.
     */
    public final ActivityResultLauncher<String> permissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {});

    /**
     * Runs again after each invalidateOptionsMenu in onResume, so the badge is rebuilt from
     * notificationCount every time.
     */
    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        final MenuItem menuItem = menu.findItem(R.id.action_notification);
        View actionView = menuItem.getActionView();

        notificationBadge = (TextView) actionView.findViewById(R.id.notification_badge);
        notificationBadge.setText(notificationCount);

        if (notificationBadge != null) {
            int count = 0;
            try {
                // Unparsable text leaves count at 0, so the badge is hidden just as for zero.
                count = Integer.parseInt(notificationBadge.getText().toString().trim());
            } catch (Exception ignored) {}
            if (count == 0) {
                notificationBadge.setVisibility(View.GONE);
            } else {
                notificationBadge.setVisibility(View.VISIBLE);
            }
        }

        // A menu item with a custom action view does not dispatch onOptionsItemSelected on tap, so
        // the click is forwarded here.
        actionView.setOnClickListener(view -> onOptionsItemSelected(menuItem));
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Each branch handles one toolbar or overflow item, and every path still returns the
     * superclass result.
     */
    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == R.id.action_notification) {
            Intent intent = new Intent(HomeActivity.this, NotificationsActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.miWhatsappSupport) {
            supportRequestType = whatsappSupportType;
            // supportRequestType is set before the request so that onStatus reads the reply as a
            // WhatsApp number rather than as referral or popup data.
            new androidx.appcompat.widget.ApiRequestTask(this, this, ApiUrls.SUPPORT_URL, new HashMap<>(), this, true).b();
        } else if (item.getItemId() == R.id.miShare) {
            supportRequestType = shareType;
            new androidx.appcompat.widget.ApiRequestTask(this, this, ApiUrls.REFERRAL_URL, new HashMap<>(), this, true).b();
        } else if (item.getItemId() == R.id.miOffers) {
            Intent intent = new Intent(HomeActivity.this, OffersActivity.class);
            startActivity(intent);
        } else if (item.getItemId() == R.id.miSearch) {
            Intent AllServicesIntent = new Intent(HomeActivity.this, AllServices.class);
            AllServicesIntent.putExtra("isSearchView", true);
            startActivity(AllServicesIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Creates a fresh AppUpdateManager, replacing any set in onCreate, and asks Play for update
     * info. On success it registers updateListener, then prefers a flexible update offered through
     * a bottom sheet and falls back to an immediate one. If the request fails or anything throws,
     * AppUpdateChecker runs instead, with the application context and this activity.
     */
    public final void checkForAppUpdate() {
        if (isUpdateCheckAllowed) {
            try {
                appUpdateManager = AppUpdateManagerFactory.create(this);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

                appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    // Registered before the availability check, even when no update is offered, so
                    // a flexible download already under way still reports DOWNLOADED.
                    appUpdateManager.registerListener(updateListener);
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {

                        View view = getLayoutInflater().inflate(R.layout.update_bottom_sheet, null);
                        BottomSheetDialog dialog = new BottomSheetDialog(this);
                        Button btnUpdate = view.findViewById(R.id.btnUpdate);

                        dialog.setContentView(view);
                        dialog.show();

                        btnUpdate.setOnClickListener(view1 -> {
                            try {
                                // The sheet is dismissed only after the flow starts; if sending
                                // the intent throws, it stays open for another tap.
                                appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, this, FLEXIBLE_UPDATE_REQUEST_CODE);
                                dialog.dismiss();
                            } catch (IntentSender.SendIntentException e) {
                                e.printStackTrace();
                            }
                        });
                    } else if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeActivity.this, IMMEDIATE_UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });

                appUpdateInfoTask.addOnFailureListener(e -> {
                    AppUpdateChecker appUpdateChecker = new AppUpdateChecker(getApplicationContext(), HomeActivity.this);
                    appUpdateChecker.execute();
                });
            } catch (Exception e) {
                e.printStackTrace();
                AppUpdateChecker appUpdateChecker = new AppUpdateChecker(getApplicationContext(), HomeActivity.this);
                appUpdateChecker.execute();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        SharedPreferences sp = getSharedPreferences("notif_pref", MODE_PRIVATE);
        int notificationsCount = 0;
        // The stored value is a JSON array of notification objects; without the key, the count
        // stays 0.
        if (sp.contains("notif")) {
            String notif = sp.getString("notif", "0");
            try {
                JSONArray jsonArray = new JSONArray(notif);
                JSONArray filteredArray = new JSONArray();
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // For example, stored entries with is_read false, true and false give a badge
                    // of "2".
                    if (!jsonObject.getBoolean("is_read")) {
                        filteredArray.put(jsonObject);
                    }

                    String title = jsonObject.getString("notif_title");
                    // A CASHBACK entry whose stored is_cashback_shown is false shows its dialog
                    // here on each resume, while that stored flag stays false.
                    if (title.equals("CASHBACK")) {
                        boolean isCashbackShown = jsonObject.getBoolean("is_cashback_shown");
                        if (!isCashbackShown) {
                            int messageId = jsonObject.getInt("id");
                            String body = jsonObject.getString("notif_body");
                            AppUtils.showCashbackDialog(this, this, title, body, messageId);
                        }
                    }
                }
                // Assigned only after the whole loop. If any entry lacks a key or has the wrong
                // type, the JSONException skips this and the count stays 0, though dialogs already
                // shown for earlier entries remain.
                notificationsCount = filteredArray.length();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notificationCount = String.valueOf(notificationsCount);
        // Rebuilds the options menu so onCreateOptionsMenu shows the new count.
        invalidateOptionsMenu();

        // appUpdateManager is set only in onCreate's update branch or in checkForAppUpdate. If
        // neither ran, the NullPointerException from the calls below is caught here and this step
        // is skipped.
        try {
            if (isMandatoryUpdate) {
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    // An immediate update already under way is resumed with the same request code,
                    // so onActivityResult still closes the activity on a cancel.
                    if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                        try {
                            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, HomeActivity.this, IMMEDIATE_UPDATE_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                // Paired with the unregister in onPause, so the listener is registered again on
                // every resume.
                appUpdateManager.registerListener(updateListener);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> {
                    // A flexible download that finished while the listener was unregistered would
                    // go unreported, so the finished state is checked directly.
                    if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateDownloadedSnackbar(HomeActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the view's bounds in screen pixels, or null for a null view. For example, a
     * container at screen point (0, 210) sized 1080 by 1500 gives left 0, top 210, right 1080 and
     * bottom 1710.
     */
    public static Rect getViewRectOnScreen(RelativeLayout view) {
        if ( view == null ) return null;
        int[] location = new int[2];
        try {
            view.getLocationOnScreen(location);
        } catch (NullPointerException npe) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = location[0];
        rect.top = location[1];
        rect.right = rect.left + view.getWidth();
        rect.bottom = rect.top + view.getHeight();
        return rect;
    }

    /**
     * Inflates the home popup with an ecommerce tile and a support tile and shows it. With both
     * offsets at zero, the popup's top-left corner goes to the container's bottom-right screen
     * point: (1080, 1710) in the example above. Only the close icon dismisses it.
     */
    public void onSupportClick(View view) {
        LayoutInflater layoutInflater = LayoutInflater.from(HomeActivity.this);
        View popupView = layoutInflater.inflate(R.layout.home_popup, null);

        RoundRectView rrvEcommerce = popupView.findViewById(R.id.rrvEcommerce);
        RoundRectView rrvSupport = popupView.findViewById(R.id.rrvSupport);

        ImageView ivClose = popupView.findViewById(R.id.ivClose);

        rrvSupport.setOnClickListener(
                v -> {
                    onFabSupportClick(v);
                }
        );

        rrvEcommerce.setOnClickListener(
                v -> {
                    // PermissionUtils.ECOMMERCE_ISSUE selects whether the tap first requests a
                    // permission or opens the request directly.
                    if (PermissionUtils.ECOMMERCE_ISSUE) {
                        PermissionUtils.requestEcommerceTaskPermission(this);
                    } else {
                        PermissionUtils.openEcommerceRequest(this);
                    }
                }
        );

        int xOffset = 0;
        int yOffset = 0;
        Rect location = getViewRectOnScreen(container);

        final PopupWindow popupWindow = new PopupWindow(HomeActivity.this);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.showAtLocation(view, Gravity.TOP | Gravity.LEFT, xOffset + location.right, yOffset + location.bottom);

        ivClose.setOnClickListener(view1 -> {
            popupWindow.dismiss();
        });
    }

    /**
     * Keeps the tapped view as the anchor for the contact popup, marks the request as the support
     * type, and calls SUPPORT_URL, the same endpoint as the WhatsApp menu item, so onStatus reads
     * more fields from the reply.
     */
    public void onFabSupportClick(View view) {
        popupAnchorView = view;
        supportRequestType = fabSupportType;
        new androidx.appcompat.widget.ApiRequestTask(this, this, ApiUrls.SUPPORT_URL, new HashMap<>(), this, true).b();
    }

    /**
     * Error replies are ignored. Otherwise supportRequestType picks the reader: WhatsApp opens a
     * chat, share checks the referral quota before sharing a link, and support builds a contact
     * popup. Parse errors are printed and dropped, so the user sees nothing.
     */
    @Override
    public final void onStatus(String status, boolean isError) {
        if (!isError) {
            if (supportRequestType.compareTo(whatsappSupportType) == 0) {
                try {
                    JSONObject json = new JSONObject(status);
                    String whatsappSupport = json.getString("whatsapp_support");
                    openWhatsAppChat(whatsappSupport);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (supportRequestType.compareTo(shareType) == 0) {
                try {
                    JSONObject json = new JSONObject(status);
                    String refer_code = json.getString("refer_code");
                    // An empty refer_code means no code exists; this is reported by toast without
                    // reading the conditions.
                    if (refer_code.equals("")) {
                        AppUtils.showToast(this, getResources().getString(R.string.refer_code_not_generated_for_your_account));
                    } else {
                        JSONObject conditions = json.getJSONObject("conditions");
                        String refer_image = conditions.getString("refer_image");
                        String refer_message = conditions.getString("refer_message");
                        String max_refer = conditions.getString("max_refer");
                        String refer_count = json.getString("refer_count");

                        // Unparsable counts become 0. For example, max_refer "5" with refer_count
                        // "3" shares, while refer_count "5" shows the limit toast; an unparsable
                        // max_refer leaves 0, so any count of 0 or more gets the toast.
                        int maxRefer = 0;
                        try {
                            maxRefer = Integer.parseInt(max_refer);
                        } catch (Exception ignored) {}

                        int referCount = 0;
                        try {
                            referCount = Integer.parseInt(refer_count);
                        } catch (Exception ignored) {}

                        if (referCount < maxRefer) {
                            // The same code is passed both as the link parameter and as the code
                            // shown in the message text.
                            shareReferralLink(refer_code, refer_image, refer_message, refer_code);
                        } else {
                            AppUtils.showToast(this, getResources().getString(R.string.you_have_exceeded_max_referrals));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (supportRequestType.compareTo(fabSupportType) == 0) {
                try {
                    JSONObject json = new JSONObject(status);
                    String customerSupport = json.getString("customer_support");
                    String whatsappSupport = json.getString("whatsapp_support");
                    String supportEmail = json.getString("support_email");

                    // Only the first of several comma-separated numbers is shown: "111, 222"
                    // becomes "111".
                    if (customerSupport.contains(",")) {
                        customerSupport = customerSupport.split(",")[0].trim();
                    }

                    LayoutInflater layoutInflater = LayoutInflater.from(HomeActivity.this);
                    View popupView = layoutInflater.inflate(R.layout.support_popup, null);

                    TextView tvCustomerSupport = popupView.findViewById(R.id.tvCustomerSupport);
                    TextView tvWhatsAppSupport = popupView.findViewById(R.id.tvWhatsAppSupport);
                    TextView tvSupportEmail = popupView.findViewById(R.id.tvSupportEmail);
                    ImageView ivClose = popupView.findViewById(R.id.ivClose);

                    tvCustomerSupport.setText(customerSupport);
                    tvWhatsAppSupport.setText(whatsappSupport);
                    tvSupportEmail.setText(supportEmail);

                    // The number is read back from the text view and trimmed before opening the
                    // chat.
                    tvWhatsAppSupport.setOnClickListener(view -> {
                        openWhatsAppChat(tvWhatsAppSupport.getText().toString().trim());
                    });

                    Rect location = getViewRectOnScreen(container);

                    final PopupWindow popupWindow = new PopupWindow(HomeActivity.this);
                    popupWindow.setContentView(popupView);
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    // Shown relative to the view stored by onFabSupportClick, at the same
                    // container corner as the home popup.
                    popupWindow.showAtLocation(popupAnchorView, Gravity.TOP | Gravity.LEFT, location.right, location.bottom);

                    ivClose.setOnClickListener(view -> {
                        popupWindow.dismiss();
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, builds the referral URL from the website_url string
     * and the code, and asks Firebase Dynamic Links for a short link. The completion listener is
     * scoped to this activity; it dismisses the dialog and then either opens a text share chooser
     * or toasts the error message.
     */
    public final void shareReferralLink(String refer_code, String image_url, String message, String referral_code) {
        Dialog progressDialog = new Dialog(HomeActivity.this);
        progressDialog.setContentView(R.layout.progress_dialog);
        progressDialog.setCancelable(false);
        progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressDialog.show();

        String share_url = "https://" + getResources().getString(R.string.website_url) + "/refer?referrer=" + refer_code;

        FirebaseDynamicLinks.getInstance().createDynamicLink()
                .setLink(Uri.parse(share_url))
                .setDomainUriPrefix(AppConfig.DOMAIN_URI_PREFIX)
                .setAndroidParameters(
                        new DynamicLink.AndroidParameters.Builder("com.fennotro.rechargedrive")
                                .setMinimumVersion(4)
                                .build())
                .buildShortDynamicLink()
                .addOnCompleteListener(this, task -> {
                    progressDialog.dismiss();
                    if (task.isSuccessful()) {
                        Uri dynamicLinkUri = task.getResult().getShortLink();
                        // For example, message "Join now" with code AB12 gives "Join now ( Refer
                        // Code : AB12 ) ", then a newline and the short link.
                        String mBody = message + " ( Refer Code : " + referral_code + " ) \n" + dynamicLinkUri;
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_TEXT, mBody);
                        Intent chooserIntent = Intent.createChooser(shareIntent, "Refer using");
                        startActivity(chooserIntent);
                    } else {
                        AppUtils.showToast(this, task.getException().getMessage());
                    }
                });
    }

    /**
     * The number follows a fixed "91" prefix in the WhatsApp send URL, and the view intent goes
     * through a chooser with an empty title.
     */
    public final void openWhatsAppChat(String number) {
        String url = "https://api.whatsapp.com/send?phone=91" + number;
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(Intent.createChooser(i, ""));
    }

    /**
     * Only the immediate-update code is handled: a cancel or a failed in-app update finishes the
     * activity, so this screen closes when an immediate update is declined or fails. Other non-OK
     * results and the flexible code leave it running.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == IMMEDIATE_UPDATE_REQUEST_CODE) {
            if (resultCode != RESULT_OK) {
                if (resultCode == RESULT_CANCELED || resultCode == ActivityResult.RESULT_IN_APP_UPDATE_FAILED) {
                    finish();
                }
            }
        }
    }

    /**
     * Unregisters updateListener only outside mandatory mode, mirroring onResume, which registers
     * it only in that mode.
     */
    @Override
    public final void onPause() {
        super.onPause();
        if (appUpdateManager != null) {
            try {
                if (!isMandatoryUpdate) {
                    appUpdateManager.unregisterListener(updateListener);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Writes AppUtils session values and the two static lists under fixed keys.
     * onRestoreInstanceState reads the same keys, so a key renamed in one must be renamed in the
     * other.
     */
    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putString("USER_ID", AppUtils.sessionUserId);
        outState.putString("TOKEN", AppUtils.sessionPassword);
        outState.putSerializable("SERVICE_STATUS", serviceStatusList);
        outState.putSerializable("ACCESS_CODES", accessCodeList);
        outState.putString("FIREBASE_TOKEN", AppUtils.sessionMessage);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs after onStart, so onCreate has already run before these statics are restored; the raw
     * ArrayList casts accept whatever list was saved.
     */
    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        AppUtils.sessionUserId = savedInstanceState.getString("USER_ID");
        AppUtils.sessionPassword = savedInstanceState.getString("TOKEN");
        serviceStatusList = (ArrayList) savedInstanceState.getSerializable("SERVICE_STATUS");
        accessCodeList = (ArrayList) savedInstanceState.getSerializable("ACCESS_CODES");
        AppUtils.sessionMessage = savedInstanceState.getString("FIREBASE_TOKEN");
    }

    /**
     * Opens the instructions screen only when both flags are false, and the request screen
     * otherwise.
     */
    @Override
    public final void openMoneyTransferBasic(boolean showMoneyTransferActivity, boolean showBankingActivity) {
        if (!showMoneyTransferActivity && !showBankingActivity) {
            startActivity(new Intent(HomeActivity.this, MoneyTransferInstructions.class));
        } else {
            startActivity(new Intent(HomeActivity.this, MoneyTransferRequest.class));
        }
    }

    /**
     * The same rule with four flags: only when all four are false does the second instructions
     * screen open; otherwise the second request screen opens.
     */
    @Override
    public final void openMoneyTransferAdvanced(boolean showMoneyTransferActivity, boolean showBankingActivity, boolean showTwoMoneyTransferActivity, boolean showYesInstantActivity) {
        if (!showMoneyTransferActivity && !showBankingActivity && !showTwoMoneyTransferActivity && !showYesInstantActivity) {
            startActivity(new Intent(HomeActivity.this, MoneyTransferInstructions2.class));
        } else {
            startActivity(new Intent(HomeActivity.this, MoneyTransferRequest2.class));
        }
    }

    /**
     * The same four-flag rule as openMoneyTransferAdvanced, choosing between the first numbered
     * instructions and request screens.
     */
    @Override
    public final void openMoneyTransferPrimary(boolean showMoneyTransferActivity, boolean showBankingActivity, boolean showTwoMoneyTransferActivity, boolean showYesInstantActivity) {
        if (!showMoneyTransferActivity && !showBankingActivity && !showTwoMoneyTransferActivity && !showYesInstantActivity) {
            startActivity(new Intent(HomeActivity.this, MoneyTransferInstructions1.class));
        } else {
            startActivity(new Intent(HomeActivity.this, MoneyTransferRequest1.class));
        }
    }
}
