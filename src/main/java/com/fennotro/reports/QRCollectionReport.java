/*
 * Shows the QR collection report as a column chart of amounts per day plus a paged list. The chart
 * data comes from QR_COLLECTION_REPORT as a JSON object mapping yyyy-MM-dd keys to amounts, and
 * onStatus draws it. The list is built by showReport: the first batch wires up the adapter, paging
 * listener and decoration, and later batches append. itemCount holds the offset that requestReport
 * sends next, so a batch and a page request must alternate.
 */
package com.fennotro.reports;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.ApiRequestTask;
import androidx.appcompat.widget.ModeRequest;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.work.ApiCallbackHandler;

import com.anychart.AnyChart;
import com.anychart.AnyChartView;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.chart.common.dataentry.ValueDataEntry;
import com.anychart.charts.Cartesian;
import com.anychart.core.cartesian.series.Column;
import com.anychart.enums.Anchor;
import com.anychart.enums.HoverMode;
import com.anychart.enums.Position;
import com.anychart.enums.TooltipPositionMode;
import com.facebook.shimmer.ShimmerFrameLayout;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.MultiTypeAdapter;
import com.fennotro.data.ResponseMarker;
import com.fennotro.data.StatusCallback;
import com.fennotro.data.TagInterface;
import com.fennotro.rechargedrive.R;
import com.fennotro.views.EmptyRecyclerView;

import events.ItemActionListener;

import delegate.AdapterDelegate;
import app.paging.ProductList;
import app.paging.RechargeHistoryAdapter;

import app.ecommerce.ui.ActivityViewHolder;
import app.ecommerce.ui.RefreshObserver;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

public class QRCollectionReport extends AppCompatActivity implements TagInterface, StatusCallback, ResponseMarker {

    public EmptyRecyclerView reportList;
    public RelativeLayout emptyView;
    public ShimmerFrameLayout shimmerView;
    public RechargeHistoryAdapter reportAdapter;
    public ProductList reportData = new ProductList();
    public ActivityViewHolder scrollListener;
    public AnyChartView barChart;
    /**
     * itemCount is the offset of the next page, taken from reportData after each batch; showReport
     * treats zero as no list built yet. Paging stops when it equals totalItems.
     */
    public int itemCount = 0, totalItems = 0;

    @Override
    public final boolean onSupportNavigateUp() {
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qrcollection_report);

        getSupportActionBar().setTitle(R.string.qr_collection_report);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        reportList = findViewById(R.id.rvReport);
        shimmerView = findViewById(R.id.shimmerReportView);
        emptyView = findViewById(R.id.empty_view);
        barChart = findViewById(R.id.barChart);

        reportList.setEmptyView(emptyView);
        shimmerView.setVisibility(View.VISIBLE);
        reportList.setVisibility(View.GONE);

        new ApiCallbackHandler(this, this, this, false, 6).startRequest();

        // The chart request carries an empty parameter map, so unlike requestReport it sends no
        // offset.
        new ApiRequestTask(this, this, ApiUrls.QR_COLLECTION_REPORT, new HashMap<>(),this, false).b();
    }

    /**
     * Takes one batch of rows. While itemCount is 0 it builds the adapter from scratch and
     * replaces reportData. Otherwise it appends and tells the scroll listener that the load has
     * finished.
     */
    public final void showReport(ArrayList list) {
        if (itemCount == 0) {
            reportAdapter = new RechargeHistoryAdapter();
            reportList.setAdapter(reportAdapter);

            LinearLayoutManager linearLayout = new LinearLayoutManager(this);
            reportList.setHasFixedSize(true);
            reportList.setLayoutManager(linearLayout);

            reportData = new ProductList();
            reportData.addAll(list);
            AdapterDelegate itemAdapter = new MultiTypeAdapter(this, this, R.layout.qr_collection_view, 0);
            reportAdapter.setItemAdapter(itemAdapter);
            reportAdapter.setDataSource(reportData);
            // The scroll listener must exist before any later batch arrives, since that branch
            // calls onLoadFinished on it.
            scrollListener = new ActivityViewHolder(this, reportList, 8);
            reportAdapter.setLoadMoreListener(this.scrollListener);
            reportAdapter.registerAdapterDataObserver(new RefreshObserver(this, 10));
            reportList.addItemDecoration(reportAdapter.itemDecoration);
            ItemActionListener actionListener = new ItemActionListener(reportAdapter, this);
            // listeners is created on first use so the action listener can be added.
            if (itemAdapter.listeners == null) {
                itemAdapter.listeners = new ArrayList<>();
            }
            itemAdapter.listeners.add(actionListener);
        } else {
            reportData.addAll(list);
            scrollListener.onLoadFinished();
            reportAdapter.notifyDataSetChanged();
        }

        // Recomputed after either branch, so the next requestReport asks for the rows after those
        // now held.
        itemCount = reportData.nextOffset();

        // The shimmer is hidden here, not in onStatus, so it stays up until the first list batch
        // arrives even if the chart has already drawn.
        reportList.setVisibility(View.VISIBLE);
        shimmerView.setVisibility(View.GONE);

        // Only exact equality ends paging; an offset that skips past totalItems does not trigger
        // onEndOfData.
        if (itemCount == totalItems)
            scrollListener.onEndOfData();
    }

    /**
     * On error nothing is drawn and the chart view keeps whatever it had; the shimmer is left to
     * showReport.
     */
    @Override
    public final void onStatus(String response, boolean isError) {
        if (!isError){

            List<DataEntry> data = new ArrayList<>();
            try {
                JSONObject jsonObject = new JSONObject(response);
                Iterator<String> keys = jsonObject.keys();
                while (keys.hasNext()){
                    String key = keys.next();
                    String value = jsonObject.getString(key);

                    // Keys become short day-month labels. A key that does not parse as yyyy-MM-dd
                    // is dropped entirely, while an amount that does not parse is kept as a
                    // zero-height bar.
                    String parsedDate = null;
                    try {
                        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd");

                        SimpleDateFormat outputFormat = new SimpleDateFormat("dd MMM");
                        Date defaultDateTime = inputFormat.parse(key);

                        parsedDate = outputFormat.format(defaultDateTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    BigDecimal valueData;
                    try {
                        valueData = new BigDecimal(value);
                    } catch (Exception e) {
                        valueData = BigDecimal.ZERO;
                    }

                    if (parsedDate != null) {
                        data.add(new ValueDataEntry(parsedDate, valueData.doubleValue()));
                    }
                }
            } catch (Exception e) {
                // If the response is not a JSON object, the chart is still built from whatever
                // entries were collected, possibly none.
                e.printStackTrace();
            }

            // Bars follow the order in which the object's keys were iterated; nothing here sorts
            // them by date.
            Cartesian column = AnyChart.column();
            Column series = column.column(data);

            String themeColor = getResources().getString(R.string.theme_color);
            series.color(themeColor);

            // Tooltips use the x label as title and show the value with a ₹ prefix and a space as
            // thousands separator.
            series.tooltip()
                    .titleFormat("{%X}")
                    .position(Position.CENTER_BOTTOM)
                    .anchor(Anchor.CENTER_BOTTOM)
                    .offsetX(0d)
                    .offsetY(5d)
                    .format("₹{%Value}{groupsSeparator: }");

            column.animation(false);
            column.credits().enabled(false);

            // Pinning the minimum at 0 keeps bars rising from zero instead of from the smallest
            // value.
            column.yScale().minimum(0d);
            column.yAxis(0).labels().format("₹{%Value}{groupsSeparator: }");

            column.tooltip().positionMode(TooltipPositionMode.POINT);

            column.interactivity().hoverMode(HoverMode.BY_X);

            barChart.setChart(column);
        }
    }

    /**
     * Requests the page starting at itemCount, so it must follow a showReport that updated the
     * offset; two calls before a batch arrives send the same offset twice.
     */
    public final void requestReport() {
        HashMap<String, String> data = new HashMap<>();
        data.put("offset", AppUtils.encrypt(String.valueOf(itemCount)));
        ModeRequest progressTask = new ModeRequest
                (this, QRCollectionReport.this, ApiUrls.QR_COLLECTION_REPORT_PAGE, data,this, false, 16);
        progressTask.l();
    }

}
