/*
 * Adapts one object to several unrelated roles, chosen by the mode field. These roles are
 * forwarding support action-mode callbacks to a framework ActionMode.Callback, holding four
 * constraint trackers, reading and writing SystemIdInfo rows through a RoomDatabase, and issuing
 * API requests whose replies are parsed here. The four Object fields target, host, store and cache
 * hold different types in each mode, and every cast assumes the constructor that set that mode.
 * For network work, startRequest picks the endpoint by mode and passes this handler as the
 * StatusCallback. onStatus then dispatches on the same mode to parse the reply and hand results to
 * the listener held in store, and some modes continue into handleResponse.
 */
package app.work;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuWrapperICS;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.appcompat.view.menu.MenuItemWrapperICS;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.g_2;

import com.google.common.reflect.x_2;
import com.fennotro.AppConfig;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.QuadStringCallback;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.TagInterface;
import com.fennotro.data.TransactionListener;
import com.fennotro.ecommerce.EcommerceActivity;
import com.fennotro.ecommerce.OrdersDetailsActivity;
import com.fennotro.ecommerce.data.EcommerceHost;
import com.fennotro.ecommerce.data.OrderItemListener;
import com.fennotro.ecommerce.data.ProductDefaults;
import com.fennotro.rechargedrive.R;
import com.fennotro.reports.QRCollectionReport;

import app.ecommerce.ui.EcommerceFragment;
import util.Preconditions;

import actionmode.SupportActionModeCallback;
import actionmode.SupportActionModeWrapper;

import androidx.collection.SimpleArrayMap;
import pool.ObjectPool;
import pool.PoolEntry;

import constraint.ConstraintController;
import constraint.ConstraintTracker;
import constraint.NetworkStateTracker;
import constraint.NetworkStateTrackerApi24;

import processor.Processor;
import wrapper.ProcessorWrapper;

import androidx.appcompat.view.menu.MenuItemImpl;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

import androidx.room.util.CursorUtil;

import okio.t_2;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The action-mode methods need the fields laid out by the Context and ActionMode.Callback
 * constructor, while onStatus, startRequest and handleResponse need the fields of a request mode.
 */
public final class ApiCallbackHandler implements SupportActionModeCallback, StatusCallback {

    /**
     * Its meaning depends on mode. In action mode it is the Context used to build wrappers, in
     * request modes the Activity given to ApiRequestTask, in Room mode the insert adapter, and in
     * constraint mode the battery-not-low tracker.
     */
    public final Object host;
    /**
     * It is the wrapped callback in action mode, the Context in request modes, the database in
     * Room mode and the battery-charging tracker in constraint mode.
     */
    public Object target;
    /**
     * It is the list of created action-mode wrappers in action mode, and the result listener in
     * request modes, except mode 8, where it is the endpoint URL. In Room mode it is a tracker
     * listener, and in processor mode the Processor.
     */
    public final Object store;
    /**
     * It selects the branch in onStatus, startRequest and handleResponse, and it must match the
     * constructor that filled the fields, or the casts in those branches throw ClassCastException.
     */
    public int mode;
    /**
     * It is the MenuBuilder-to-Menu map in action mode, and the Boolean flag for ApiRequestTask in
     * request modes, except mode 8, where it holds the parameter map. In constraint mode it is the
     * storage-not-low tracker.
     */
    public Object cache;

    /**
     * Mode 2 fills three fields with ObjectPool instances and cache with a 32-slot PoolEntry array
     * whose slots start null.
     */
    public ApiCallbackHandler() {
        this.mode = 2;
        this.target = new ObjectPool(256, 0);
        this.host = new ObjectPool(256, 0);
        this.store = new ObjectPool(256, 0);
        this.cache = new PoolEntry[32];
    }

    /**
     * Mode 1 wraps a framework ActionMode.Callback so it can serve support action modes, and the
     * list and map start empty and fill lazily through getActionModeWrapper and getMenuWrapper.
     */
    public ApiCallbackHandler(Context context, ActionMode.Callback callback) {
        this.mode = 1;
        this.host = context;
        this.target = callback;
        this.store = new ArrayList();
        this.cache = new SimpleArrayMap();
    }

    /**
     * This mode 3 convenience constructor delegates so that the default trackers are built from
     * the application context.
     */
    public ApiCallbackHandler(Context context, x_2 taskExecutor) {
        this(context, taskExecutor, 0);
        this.mode = 3;
        Preconditions.checkNotNull(context, "context");
    }

    /**
     * Builds four trackers that share the application context and taskExecutor, using the Api24
     * network tracker on API 24 and above and the older one below that.
     */
    public ApiCallbackHandler(Context context, x_2 taskExecutor, int flags) {
        this(
                context,
                taskExecutor,
                new ConstraintTracker(context.getApplicationContext(), taskExecutor, 0),
                new ConstraintTracker(context.getApplicationContext(), taskExecutor, 1),
                Build.VERSION.SDK_INT >= 24
                        ? new NetworkStateTrackerApi24(context.getApplicationContext(), taskExecutor)
                        : new NetworkStateTracker(context.getApplicationContext(), taskExecutor),
                new ConstraintTracker(context.getApplicationContext(), taskExecutor, 2));
        this.mode = 3;
    }

    /**
     * Passes every argument through Preconditions.checkNotNull before storing anything, and the
     * trackers land in target, host, store and cache in parameter order.
     */
    public ApiCallbackHandler(Context context, x_2 taskExecutor, ConstraintController batteryChargingTracker, ConstraintTracker batteryNotLowTracker, ConstraintController networkStateTracker, ConstraintController storageNotLowTracker) {
        this.mode = 3;
        Preconditions.checkNotNull(context, "context");
        Preconditions.checkNotNull(batteryChargingTracker, "batteryChargingTracker");
        Preconditions.checkNotNull(batteryNotLowTracker, "batteryNotLowTracker");
        Preconditions.checkNotNull(networkStateTracker, "networkStateTracker");
        Preconditions.checkNotNull(storageNotLowTracker, "storageNotLowTracker");
        this.target = batteryChargingTracker;
        this.host = batteryNotLowTracker;
        this.store = networkStateTracker;
        this.cache = storageNotLowTracker;
    }

    /**
     * Mode 8 is the payment request: store holds the endpoint URL and cache its parameters, both
     * sent unchanged by startRequest. target and host are reused in handleResponse to launch the
     * chooser or show toasts.
     */
    public ApiCallbackHandler(AppCompatActivity context, AppCompatActivity activity, String url, HashMap params) {
        this.mode = 8;
        this.target = context;
        this.host = activity;
        this.store = url;
        this.cache = params;
    }

    /**
     * Mode 0 is Room access, and host must be assignable to g_2 because insertSystemIdInfo casts
     * it to that type.
     */
    public ApiCallbackHandler(RoomDatabase roomDatabase) {
        this.mode = 0;
        this.target = roomDatabase;
        this.host = new PaymentModeAdapter(this, roomDatabase, 2);
        this.store = new TrackerListener(this, roomDatabase, 0);
        this.cache = new TrackerListener(this, roomDatabase, 1);
    }

    /**
     * For request modes 5, 6, 7 and 9 and the default branch, callers must pass a Context as
     * target, an Activity as host, the result listener as store and a Boolean as cache.
     */
    public ApiCallbackHandler(Object target, Object host, Object store, Object cache, int mode) {
        this.mode = mode;
        this.target = target;
        this.host = host;
        this.store = store;
        this.cache = cache;
    }

    /**
     * Mode 11 stores the Processor and a ProcessorWrapper around it, and target and cache stay
     * null.
     */
    public ApiCallbackHandler(Processor processor) {
        this.mode = 11;
        this.store = processor;
        this.host = new ProcessorWrapper(processor);
    }

    /**
     * Each forwarding method turns support types into framework ones through the wrapper caches,
     * so the wrapped callback sees the same action-mode wrapper across create, prepare, click and
     * destroy for one action mode.
     */
    @Override
    public final boolean onActionItemClicked2(androidx.appcompat.view.ActionMode supportActionMode, MenuItem menuItem) {
        // Menu items are wrapped fresh on every click, not cached the way menus and action modes
        // are.
        return ((ActionMode.Callback) this.target).onActionItemClicked(getActionModeWrapper(supportActionMode), new MenuItemWrapperICS((Context) this.host, (MenuItemImpl) menuItem));
    }

    @Override
    public final boolean onPrepareActionMode2(androidx.appcompat.view.ActionMode supportActionMode, MenuBuilder menuBuilder) {
        return ((ActionMode.Callback) this.target).onPrepareActionMode(getActionModeWrapper(supportActionMode), getMenuWrapper(menuBuilder));
    }

    @Override
    public final void onDestroyActionMode2(androidx.appcompat.view.ActionMode supportActionMode) {
        ((ActionMode.Callback) this.target).onDestroyActionMode(getActionModeWrapper(supportActionMode));
    }

    @Override
    public final boolean onCreateActionMode2(androidx.appcompat.view.ActionMode supportActionMode, MenuBuilder menuBuilder) {
        return ((ActionMode.Callback) this.target).onCreateActionMode(getActionModeWrapper(supportActionMode), getMenuWrapper(menuBuilder));
    }

    /**
     * Returns the cached framework Menu for this MenuBuilder, creating and storing one on first
     * use, with one entry kept for each distinct builder.
     */
    public final Menu getMenuWrapper(MenuBuilder menuBuilder) {
        Menu supportMenuWrapper = (Menu) ((SimpleArrayMap) this.cache).getOrDefault(menuBuilder, null);
        if (supportMenuWrapper == null) {
            supportMenuWrapper = new MenuWrapperICS((Context) this.host, menuBuilder);
            ((SimpleArrayMap) this.cache).put(menuBuilder, supportMenuWrapper);
        }
        return supportMenuWrapper;
    }

    /**
     * Finds the wrapper with a linear scan that compares supportActionMode by identity and skips
     * null slots, and otherwise creates one and appends it. Nothing in this file removes entries,
     * so the list grows with each distinct action mode.
     */
    public final SupportActionModeWrapper getActionModeWrapper(androidx.appcompat.view.ActionMode supportActionMode) {
        ArrayList arrayList = (ArrayList) this.store;
        int size = arrayList.size();
        for (int i = 0; i < size; i++) {
            SupportActionModeWrapper supportActionModeWrapper = (SupportActionModeWrapper) arrayList.get(i);
            if (supportActionModeWrapper != null && supportActionModeWrapper.supportActionMode == supportActionMode) {
                return supportActionModeWrapper;
            }
        }
        SupportActionModeWrapper supportActionModeWrapper2 = new SupportActionModeWrapper((Context) this.host, supportActionMode);
        arrayList.add(supportActionModeWrapper2);
        return supportActionModeWrapper2;
    }

    /**
     * Receives the raw API reply, and str must be non-null for the parsing branches. The mode
     * picks the parser, and store is cast to the listener type that mode expects.
     */
    @Override
    public final void onStatus(String str, boolean isError) {
        int mode = this.mode;
        Object obj = this.store;
        switch (mode) {
            // This branch parses regardless of isError and needs a JSON array of objects with
            // customer_type and account. Types 6, 5, 4 and 3 fill slab, current balance, credit
            // line and purchase; other types are ignored, a repeated type keeps the last account,
            // and a missing type passes null. For example, [{customer_type:"4",account:"A1"}]
            // gives onResult(null, null, "A1", null).
            case 5:
                try {
                    JSONArray jsonArray = new JSONArray(str);
                    String slabId = null, creditLineAccount = null, purchaseAccount = null, currentBalanceAccount = null;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String customerType = jsonObject.getString("customer_type");
                        String account = jsonObject.getString("account");
                        if (customerType.equals(String.valueOf(6)))
                            slabId = account;
                        else if (customerType.equals(String.valueOf(5)))
                            currentBalanceAccount = account;
                        else if (customerType.equals(String.valueOf(4)))
                            creditLineAccount = account;
                        else if(customerType.equals(""+String.valueOf(3))){
                            purchaseAccount = account;
                        }

                    }
                    ((QuadStringCallback) obj).onResult(slabId, currentBalanceAccount, creditLineAccount, purchaseAccount);
                    return;
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the listener is not called.
                    e.printStackTrace();
                }
                return;

            // This is the QR collection count reply, and mode 6 of handleResponse parses it.
            case 6:
                if (!isError)
                    handleResponse(str);
                return;
            case 7:
                // An amount that is not a valid decimal falls back to zero instead of failing the
                // whole summary. A missing key still throws JSONException, and the outer catch
                // then skips the listener entirely.
                if (!isError) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);

                        JSONObject currentMonthRecharge = jsonObject.getJSONObject("current_month_recharge");
                        String currentMonthAmountStr = currentMonthRecharge.getString("amount");
                        String currentMonthCount = currentMonthRecharge.getString("r_count");
                        BigDecimal currentMonthAmount;
                        try {
                            currentMonthAmount = new BigDecimal(currentMonthAmountStr);
                        } catch (Exception e) {
                            currentMonthAmount = BigDecimal.ZERO;
                        }

                        JSONObject todayRecharge = jsonObject.getJSONObject("todays_recharge");
                        String todayAmountStr = todayRecharge.getString("amount");
                        String todayCount = todayRecharge.getString("r_count");
                        BigDecimal todayAmount;
                        try {
                            todayAmount = new BigDecimal(todayAmountStr);
                        } catch (Exception e) {
                            todayAmount = BigDecimal.ZERO;
                        }

                        JSONObject yesterdayRecharge = jsonObject.getJSONObject("yesterdays_recharge");
                        String yesterdayAmountStr = yesterdayRecharge.getString("amount");
                        String yesterdayCount = yesterdayRecharge.getString("r_count");
                        BigDecimal yesterdayAmount;
                        try {
                            yesterdayAmount = new BigDecimal(yesterdayAmountStr);
                        } catch (Exception e) {
                            yesterdayAmount = BigDecimal.ZERO;
                        }

                        String commissionStr = jsonObject.getString("commission");
                        BigDecimal commission;
                        try {
                            commission = new BigDecimal(commissionStr);
                        } catch (Exception e) {
                            commission = BigDecimal.ZERO;
                        }

                        JSONObject lastMonthRecharge = jsonObject.getJSONObject("last_month_recharge");
                        String lastMonthAmountStr = lastMonthRecharge.getString("amount");
                        String lastMonthCount = lastMonthRecharge.getString("r_count");
                        BigDecimal lastMonthAmount;
                        try {
                            lastMonthAmount = new BigDecimal(lastMonthAmountStr);
                        } catch (Exception e) {
                            lastMonthAmount = BigDecimal.ZERO;
                        }

                        // All five amounts are rounded to two places half-up before output, and
                        // toPlainString avoids exponent notation. For example, "12.345" becomes
                        // "12.35", "7" becomes "7.00", and an unparseable "abc" becomes "0.00".
                        // The counts are passed on as the raw strings.
                        commission = commission.setScale(2, RoundingMode.HALF_UP);
                        todayAmount = todayAmount.setScale(2, RoundingMode.HALF_UP);
                        yesterdayAmount = yesterdayAmount.setScale(2, RoundingMode.HALF_UP);
                        currentMonthAmount = currentMonthAmount.setScale(2, RoundingMode.HALF_UP);
                        lastMonthAmount = lastMonthAmount.setScale(2, RoundingMode.HALF_UP);

                        ((TransactionListener) obj).onTransactionReceived(
                                commission.toPlainString(),
                                todayAmount.toPlainString(),
                                todayCount,
                                yesterdayAmount.toPlainString(),
                                yesterdayCount,
                                currentMonthAmount.toPlainString(),
                                currentMonthCount,
                                lastMonthAmount.toPlainString(),
                                lastMonthCount);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return;

            // This is the payment reply, and mode 8 of handleResponse opens the UPI chooser or
            // shows a toast.
            case 8:
                if (!isError)
                    handleResponse(str);
                return;
            case 9:
                if (!isError) {
                    // A bare "1" reply shows the dialog with a zero charge and skips parsing,
                    // while any other reply goes to the default branch of handleResponse, which
                    // reads the charge and its type.
                    if (str.equals("1")) {
                        ((OrdersDetailsActivity) (OrderItemListener) obj).showCancelOrderDialog("₹0.00");
                        return;
                    }
                    handleResponse(str);
                }
                return;

            // Any other mode treats the reply as a profile, and store must be an EcommerceFragment
            // because it is cast to EcommerceHost and then to that fragment.
            default:
                if (!isError) {
                    try {
                        JSONObject jsonObject = new JSONObject(str);
                        String firstName = jsonObject.getString("first_name");
                        String lastName = jsonObject.getString("last_name");
                        String photoFile = jsonObject.getString("photo_file");

                        EcommerceHost ecommerceHost = (EcommerceHost) obj;
                        String fullName = firstName + " " + lastName;
                        EcommerceFragment fragment = (EcommerceFragment) ecommerceHost;
                        // Only update the shared header views while the fragment's view exists
                        if (fragment.getView() != null) {
                            // The header views are static fields on EcommerceActivity, so they are
                            // written directly, and the photo URL is AppConfig.photoBaseUrl joined
                            // to photo_file with no separator added.
                            EcommerceActivity.customerName.setText(fullName);
                            AppUtils.loadImage(fragment.requireContext(), EcommerceActivity.profileImage, AppConfig.photoBaseUrl + photoFile);
                        }
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                }
                return;
        }
    }

    /**
     * Sends the API request for the current mode, reading the Context from target, the Activity
     * from host and the Boolean flag from cache. Because this handler is passed as the
     * StatusCallback and onStatus branches on the same mode, one mode value picks both the
     * endpoint and the parser.
     */
    public final void startRequest() {
        int mode = this.mode;
        Object obj = this.host;
        switch (mode) {
            case 5:
                new ApiRequestTask((Context) this.target, (Activity) obj, ApiUrls.customerAccountsUrl, (HashMap<String, String>) new HashMap(), (StatusCallback) this, (Boolean) this.cache).b();
                return;

            case 6:
                HashMap hashMap = new HashMap();
                new ApiRequestTask((Context) this.target, (Activity) obj, ApiUrls.qrCollectionCountUrl, (HashMap<String, String>) hashMap, (StatusCallback) this, (Boolean) this.cache).b();

                return;
            case 7:
                new ApiRequestTask((Context) this.target, (Activity) obj, ApiUrls.rechargeSummaryUrl, (HashMap<String, String>) new HashMap(), (StatusCallback) this, (Boolean) this.cache).b();
                return;

            // Mode 8 takes its URL and parameters from store and cache and always passes true as
            // the flag. The other modes send an empty parameter map and read the flag from cache.
            case 8:
                new ApiRequestTask((Context) this.target, (Activity) obj, (String) this.store, (HashMap<String, String>) this.cache, (StatusCallback) this, (Boolean) true).b();
                return;
            case 9:
                HashMap hashMap2 = new HashMap();
                new ApiRequestTask((Context) this.target, (Activity) obj, ApiUrls.cancellationChargesUrl, (HashMap<String, String>) hashMap2, (StatusCallback) this, (Boolean) this.cache).b();

                return;
            // Any other mode requests the profile, which matches the default branch of onStatus.
            default:
                new ApiRequestTask((Context) this.target, (Activity) obj, ApiUrls.profileUrl, (HashMap<String, String>) new HashMap(), (StatusCallback) this, (Boolean) this.cache).b();
                return;
        }
    }


    /**
     * Looks up the row for one work spec id and generation, reading only the first row, and
     * returns null when no row matches.
     */
    public final SystemIdInfo getSystemIdInfo(WorkGenerationalId workGenerationalId) {
        Preconditions.checkNotNull(workGenerationalId, "id");
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SystemIdInfo WHERE work_spec_id=? AND generation=?", 2);
        String str = workGenerationalId.workSpecId;
        // A null id is bound as SQL NULL, and since NULL never compares equal in SQL, such a query
        // matches no rows.
        if (str == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, str);
        }
        query.bindLong(2, workGenerationalId.generation);
        ((RoomDatabase) this.target).assertNotMainThread();
        Cursor cursor = t_2.u((RoomDatabase) this.target, query);
        try {
            int workSpecIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "work_spec_id");
            int generationIndex = CursorUtil.getColumnIndexOrThrow(cursor, "generation");
            int systemIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "system_id");
            SystemIdInfo systemIdInfo = null;
            if (cursor.moveToFirst()) {
                // A NULL work_spec_id column gives a null id, and generation and system_id are
                // read as ints.
                if (!cursor.isNull(workSpecIdIndex)) {
                    str = cursor.getString(workSpecIdIndex);
                } else {
                    str = null;
                }
                systemIdInfo = new SystemIdInfo(str, cursor.getInt(generationIndex), cursor.getInt(systemIdIndex));
            }
            // The cursor and query are released on both the success path and the exception path,
            // and the original throwable is rethrown.
            cursor.close();
            query.release();
            return systemIdInfo;
        } catch (Throwable throwable) {
            cursor.close();
            query.release();
            throw throwable;
        }
    }

    /**
     * endTransaction() runs in finally so it is reached even when the insert throws.
     * setTransactionSuccessful() is reached only after the insert succeeds.
     */
    public final void insertSystemIdInfo(SystemIdInfo systemIdInfo) {
        ((RoomDatabase) this.target).assertNotMainThread();
        ((RoomDatabase) this.target).beginTransaction();
        // host must be the adapter from the Room constructor, since it is cast to g_2 here.
        try {
            ((g_2) this.host).f(systemIdInfo);
            ((RoomDatabase) this.target).setTransactionSuccessful();
        } finally {
            ((RoomDatabase) this.target).endTransaction();
        }
    }

    /**
     * This second-stage parser is reached from onStatus in modes 6, 8 and 9 on non-error replies,
     * and it chooses its branch by mode again, with store as the listener.
     */
    public final void handleResponse(String response) {
        int mode = this.mode;
        Object obj = this.store;
        switch (mode) {
            // Mode 9, and any mode without its own case, shows the cancellation charge. It is
            // shown as a percent when is_flat_percent equals the string form of
            // ProductDefaults.DEFAULT_VALUE, and in rupees otherwise. For example, charges "10"
            // gives "10%" on a match and "₹10" otherwise.
            default:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String charges = jsonObject.getString("charges");
                    String type = jsonObject.getString("is_flat_percent");

                    if (type.equals(ProductDefaults.DEFAULT_VALUE.toString())) {
                        charges += "%";
                    } else {
                        charges = "₹" + charges;
                    }
                    ((OrdersDetailsActivity) (OrderItemListener) obj).showCancelOrderDialog(charges);
                } catch (JSONException e) {
                    // A bad reply is only logged, and no dialog appears.
                    e.printStackTrace();
                }
                return;

            // A missing or non-numeric count leaves totalCount at 0, and the report is still
            // requested with that total, so a failed count reply does not block the report.
            case 6:
                Integer totalCount = 0;
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String count = jsonObject.getString("count");

                    try {
                        totalCount = Integer.parseInt(count);
                    } catch (Exception e) {
                        totalCount = 0; // fallback
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // store must be a QRCollectionReport, and totalItems is assigned before
                // requestReport is called.
                QRCollectionReport report = (QRCollectionReport) ((TagInterface) obj);
                report.totalItems = totalCount;
                report.requestReport();
                return;
            case 8:
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String message;

                    // Status "1" means the reply carries a qr_string URI, which opens through an
                    // ACTION_VIEW chooser titled with the pay_with string and started for result
                    // with request code 0. Any other status shows the reply's message as a toast.
                    if (jsonObject.getString("status").equals("1")) {
                        Uri upiUri = Uri.parse(jsonObject.getString("qr_string"));
                        Intent upiPaymentIntent = new Intent();
                        upiPaymentIntent.setAction(Intent.ACTION_VIEW);
                        upiPaymentIntent.setData(upiUri);

                        Intent chooser = Intent.createChooser(upiPaymentIntent,
                                ((Context) target).getResources().getString(R.string.pay_with));

                        if (chooser.resolveActivity(((Context) target).getPackageManager()) != null) {
                            ((Activity) host).startActivityForResult(chooser, 0);
                        } else {
                            // If no activity resolves the chooser, the no_upi_app_found text is
                            // shown instead of launching.
                            message = ((Context) target).getResources().getString(R.string.no_upi_app_found);
                            AppUtils.showToast(((Context) target), message);
                        }
                    } else {
                        message = jsonObject.getString("message");
                        AppUtils.showToast(((Context) target), message);
                    }

                } catch (Exception e) {
                    // Any parsing or launch failure is only logged.
                    e.printStackTrace();
                }

                break;

        }

    }


}
