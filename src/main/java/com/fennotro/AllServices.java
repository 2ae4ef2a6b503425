/*
 * Builds a screen of service tiles grouped into cards, filling each grid from the shared
 * HomeActivity.serviceStatusList and hiding any card that ends up with no tiles. Tapping a
 * list-driven tile hands its ServiceStatus to a ServiceClickListener, and openServiceScreen turns
 * a ServiceStatus into the activity to start. The same activity doubles as a search screen: when
 * launched with the isSearchView extra it swaps the action bar for a search row, and operator
 * suggestions for that row arrive as a JSON array in onStatus(String, boolean). The one-argument
 * onStatus opens the given string as a URL. The grids are built once, in onCreate, from whatever
 * the shared list holds at that moment, so an empty list hides every list-driven card.
 */
package com.fennotro;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.c_2;
import androidx.cardview.widget.CardView;

import app.listeners.TextChangeHandler;
import app.submit.FormUtils;

import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.CodeMessage;
import com.fennotro.data.RequestCodes;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.StatusCallback2;
import com.fennotro.home.MobilePrepaid;
import com.fennotro.home.SelectOperator;
import com.fennotro.rechargedrive.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class AllServices extends AppCompatActivity implements StatusCallback2, StatusCallback {

    /**
     * Each card wraps the grid of the same name; a card is hidden when its grid gets no tiles.
     */
    public CardView financialCard, rechargeCard, billPaymentCard, othersCard, bookingCard, utilitiesCard;
    public GridLayout financialGrid, rechargeGrid, billPaymentGrid, othersGrid, bookingGrid, utilitiesGrid;
    /**
     * searchLayout holds searchInput and stays gone unless the launching intent asks for the
     * search view.
     */
    public LinearLayout searchLayout; public AutoCompleteTextView searchInput;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_services);

        getSupportActionBar().setTitle(R.string.all_services);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        financialCard = findViewById(R.id.cvFinancialServices); financialGrid = findViewById(R.id.glFinancialServices);
        rechargeCard = findViewById(R.id.cvRecharge); rechargeGrid = findViewById(R.id.glRecharge);
        billPaymentCard = findViewById(R.id.cvBillPayment); billPaymentGrid = findViewById(R.id.glBillPayment);
        othersCard = findViewById(R.id.cvOthers); othersGrid = findViewById(R.id.glOthers);
        bookingCard = findViewById(R.id.cvBooking); bookingGrid = findViewById(R.id.glBooking);
        utilitiesCard = findViewById(R.id.cvUtilities); utilitiesGrid = findViewById(R.id.glUtilities);

        searchLayout = findViewById(R.id.searchView); searchInput = findViewById(R.id.txtSearch);
        searchLayout.setVisibility(View.GONE);

        Intent intent = getIntent();
        // Search mode needs the isSearchView extra to exist and to pass the further check on it;
        // the action bar is then hidden so the search row takes its place.
        if(intent.hasExtra("isSearchView") && com.google.android.gms.internal.auth.a_2.r(intent, "isSearchView", false)) {
            getSupportActionBar().hide(); searchLayout.setVisibility(View.VISIBLE);
        }

        searchInput.addTextChangedListener(new TextChangeHandler(this, 1));

        // One try covers all six grids: an exception while building any of them, for example from
        // an entry with a null type, skips every grid after it, while grids already filled keep
        // their tiles.
        try {
            // Removing children first drops anything the layout placed in the grid, so the card
            // shows only tiles built here; entries that are enabled and of type "1" become
            // recharge tiles.
            rechargeGrid.removeAllViews();
            for(ServiceStatus ss : HomeActivity.serviceStatusList) {
                if (ss.getStatus() && ss.getType().equals("1")) {
                    // Inflated with a null parent, so the item's own root layout params are not
                    // applied; the GridLayout.LayoutParams built below supply them instead.
                    View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridLayoutItem.findViewById(R.id.textView);

                    // The entry's image path is appended to ApiUrls.BASE_URL; for example an image
                    // of "img/x.png" loads from BASE_URL + "img/x.png".
                    AppUtils.loadImage(this,imageView, ApiUrls.BASE_URL + ss.getImage());
                    textView.setText(ss.getService_name());
                    // The last argument is the section index passed to ServiceClickListener: 0 for
                    // recharge, 1 bill payment, 2 others, 3 booking, 4 utilities, as used across
                    // the loops below.
                    gridLayoutItem.setOnClickListener(new ServiceClickListener(this, ss, 0));
                    FormUtils.applyClickEffect(gridLayoutItem);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    // A weight of 1 on an undefined column together with a width of 0 makes every
                    // tile in a row share the row width equally; with a non-zero width the weight
                    // would only spread leftover space.
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;

                    rechargeGrid.addView(gridLayoutItem, layoutParams);
                }
            }
            // A section with no enabled entry of its type disappears rather than showing an empty
            // card.
            if (rechargeGrid.getChildCount() == 0) rechargeCard.setVisibility(View.GONE);

            billPaymentGrid.removeAllViews();
            for(ServiceStatus ss: HomeActivity.serviceStatusList) {
                // Same build as the recharge grid, for enabled entries of type "2".
                if (ss.getStatus() && ss.getType().equals("2")) {
                    View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridLayoutItem.findViewById(R.id.textView);

                    AppUtils.loadImage(this,imageView,ApiUrls.BASE_URL + ss.getImage());
                    textView.setText(ss.getService_name());
                    gridLayoutItem.setOnClickListener(new ServiceClickListener(this, ss, 1));
                    FormUtils.applyClickEffect(gridLayoutItem);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;

                    billPaymentGrid.addView(gridLayoutItem, layoutParams);
                }
            }
            if(billPaymentGrid.getChildCount() == 0) billPaymentCard.setVisibility(View.GONE);

            // Financial tiles do not come from the entries' types: each of the two fixed tiles is
            // added only when both its action code and its named service are reported enabled by
            // ServiceStatus.getServiceStatus, so either check failing drops that tile.
            financialGrid.removeAllViews();
            // Filled in order, so money transfer always comes before AEPS when both are present;
            // the list holds zero to two entries.
            ArrayList<CodeMessage> al = new ArrayList<>();
            if(ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_9, HomeActivity.serviceStatusList) &&
                    ServiceStatus.getServiceStatus("DMT", HomeActivity.serviceStatusList))
                al.add(new CodeMessage(R.drawable.ic_money_transfer, getResources().getString(R.string.money_transfer)));

            if(ServiceStatus.getServiceStatus(RequestCodes.ACTION_CODE_16, HomeActivity.serviceStatusList) &&
                    ServiceStatus.getServiceStatus("AePS", HomeActivity.serviceStatusList))
                al.add(new CodeMessage(R.drawable.aeps, getResources().getString(R.string.aeps)));

            for(int i = 0; i < al.size(); i++) {
                CodeMessage cm = al.get(i);

                // Uses gridlayout_item_1 and a drawable resource instead of a remote image,
                // because these entries carry a resource id in code and a label in message.
                View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item_1, null);
                ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                TextView textView = gridLayoutItem.findViewById(R.id.textView);

                int code = cm.code;
                String message = cm.message;

                imageView.setImageResource(code); textView.setText(message);

                // The AEPS tile is recognized by comparing its label with the aeps string and gets
                // a 300-pixel image width, since layout param widths are in pixels; this relies on
                // no other label matching that string.
                if(message.equals(getResources().getString(R.string.aeps))) imageView.getLayoutParams().width = 300;

                gridLayoutItem.setOnClickListener(new c_2(3, this, cm));
                FormUtils.applyClickEffect(gridLayoutItem);

                GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                layoutParams.width = 0;

                financialGrid.addView(gridLayoutItem, layoutParams);
            }
            if(financialGrid.getChildCount() == 0) financialCard.setVisibility(View.GONE);

            othersGrid.removeAllViews();
            for(ServiceStatus ss: HomeActivity.serviceStatusList) {
                // Same build for enabled entries of type "4", the others section.
                if (ss.getStatus() && ss.getType().equals("4")) {
                    View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridLayoutItem.findViewById(R.id.textView);

                    AppUtils.loadImage(this,imageView, ApiUrls.BASE_URL + ss.getImage());
                    textView.setText(ss.getService_name());
                    gridLayoutItem.setOnClickListener(new ServiceClickListener(this, ss, 2));
                    FormUtils.applyClickEffect(gridLayoutItem);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;

                    othersGrid.addView(gridLayoutItem, layoutParams);
                }
            }
            if(othersGrid.getChildCount() == 0) othersCard.setVisibility(View.GONE);

            bookingGrid.removeAllViews();
            for(ServiceStatus ss: HomeActivity.serviceStatusList) {
                // Same build for enabled entries of type "5", the booking section.
                if (ss.getStatus() && ss.getType().equals("5")) {
                    View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridLayoutItem.findViewById(R.id.textView);

                    AppUtils.loadImage(this,imageView,ApiUrls.BASE_URL + ss.getImage());
                    textView.setText(ss.getService_name());
                    gridLayoutItem.setOnClickListener(new ServiceClickListener(this, ss, 3));
                    FormUtils.applyClickEffect(gridLayoutItem);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;

                    bookingGrid.addView(gridLayoutItem, layoutParams);
                }
            }
            // Booking and utilities set visibility both ways, so these cards are shown even if the
            // layout starts them hidden; the other cards are only ever hidden here.
            if(bookingGrid.getChildCount() == 0) bookingCard.setVisibility(View.GONE);
            else bookingCard.setVisibility(View.VISIBLE);

            utilitiesGrid.removeAllViews();
            for(ServiceStatus ss: HomeActivity.serviceStatusList) {
                // Same build for enabled entries of type "6", the utilities section.
                if (ss.getStatus() && ss.getType().equals("6")) {
                    View gridLayoutItem = LayoutInflater.from(this).inflate(R.layout.gridlayout_item, null);
                    ImageView imageView = gridLayoutItem.findViewById(R.id.imageView);
                    TextView textView = gridLayoutItem.findViewById(R.id.textView);

                    AppUtils.loadImage(this,imageView, ApiUrls.BASE_URL + ss.getImage());
                    textView.setText(ss.getService_name());
                    gridLayoutItem.setOnClickListener(new ServiceClickListener(this, ss, 4));
                    FormUtils.applyClickEffect(gridLayoutItem);

                    GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
                    layoutParams.columnSpec = GridLayout.spec(GridLayout.UNDEFINED, 1f);
                    layoutParams.width = 0;

                    utilitiesGrid.addView(gridLayoutItem, layoutParams);
                }
            }
            if(utilitiesGrid.getChildCount() == 0) utilitiesCard.setVisibility(View.GONE);
            else utilitiesCard.setVisibility(View.VISIBLE);

        } catch(Exception e) {
            // Failures are only printed; the screen stays up with whatever tiles were built before
            // the exception.
            e.printStackTrace();
        }
    }

    /**
     * Takes the activity as a parameter, so it can be called from listener objects holding it.
     * Service id ACTION_CODE_1 always opens MobilePrepaid; any other id is mapped to a screen
     * class by RequestCodes.serviceScreen.
     */
    public static void openServiceScreen(AllServices services, ServiceStatus ss) {
        Intent intent;
        if(ss.getService_id().equals(RequestCodes.ACTION_CODE_1.toString())) {
            intent = new Intent(services, MobilePrepaid.class);
        }
        else {
            intent = new Intent(services, RequestCodes.serviceScreen(ss.getService_id()));
        }
        // The whole ServiceStatus travels under the key "ServiceStatus" for the target screen to
        // read; it must be Parcelable or Serializable for putExtra to accept it.
        intent.putExtra("ServiceStatus", ss);
        services.startActivity(intent);
    }

    /**
     * Has the single View parameter a click handler needs and behaves exactly like the system back
     * action.
     */
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public final boolean onSupportNavigateUp() {
        // The up arrow goes back the same way as the back action; super still supplies the
        // returned value.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onStatus(String message, boolean isError) {
        // Error replies show nothing: no adapter is set and any previous suggestions stay.
        if(!isError) {
            ArrayList<OperatorItem> operatorItems = new ArrayList<>();
            // Each array element needs all six string keys; a missing key throws and ends the
            // loop, but items parsed before it are still shown because the adapter is built after
            // the catch. For example, if the third of five objects lacks icon, two suggestions
            // appear.
            try {
                JSONArray jArray = new JSONArray(message);
                for(int i = 0; i < jArray.length(); i++) {
                    JSONObject jObject = jArray.getJSONObject(i);

                    String service_id = jObject.getString("service_id");
                    String service_name = jObject.getString("service");
                    String operator_id = jObject.getString("operator_id");
                    String operator_name = jObject.getString("operator_name");
                    String icon = jObject.getString("icon");
                    String type = jObject.getString("type");

                    operatorItems.add(new OperatorItem(service_id, service_name, operator_id, operator_name, icon, type));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A fresh adapter replaces any previous one on every successful reply, and the
            // dropdown is opened at once so results show without further typing.
            RecordListAdapter Adapter = new RecordListAdapter(this, this, R.layout.operator_search_view, operatorItems, 0);
            searchInput.setAdapter(Adapter);
            searchInput.showDropDown();

            searchInput.setOnItemClickListener(new ItemClickListener(this, 0));
        }
    }

    @Override
    public final void onStatus(String message) {
        // The message is used unchanged as the URI to view; if no activity can handle it,
        // startActivity throws and the catch only prints it.
        try {
            Intent openURL = new Intent(Intent.ACTION_VIEW);
            openURL.setData(Uri.parse(message));
            startActivity(openURL);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
