/*
 * Shows the details of one order and lets the user cancel it, track it or act on single items.
 * onCreate binds the views and, when the intent carries "OrderID", calls fetchOrderDetails. Every
 * server reply comes back through onStatus, which uses RequestType to choose a parser: the details
 * branch fills the header fields and inflates one row per item, and the track branch opens an
 * OrderTrackingDialog. The status, orderDate and deliveryDate fields are set by the details branch
 * and read later, so tracking shows real dates only after details have loaded.
 */
package com.fennotro.ecommerce;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.ApiRequestTask;

import dialogs.ConfirmDialog;

import com.bumptech.glide.d_2;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.MultiCallbackHandler;
import com.fennotro.data.StatusCallback;
import com.fennotro.ecommerce.data.OrderStatus;
import com.fennotro.ecommerce.data.ProductMarker;
import com.fennotro.ecommerce.data.ViewTypes;
import com.fennotro.ecommerce.data.ImageSizes;
import com.fennotro.ecommerce.data.OrderItemListener;
import com.fennotro.ecommerce.data.OrderActionCallback;
import com.fennotro.rechargedrive.R;

import dev.shreyaspatil.MaterialDialog.model.TextAlignment;

import app.ecommerce.ui.OrderItemClickListener;
import app.ecommerce.ui.OrderTrackingDialog;
import app.ecommerce.ui.ReturnRequestListener;

import requests.OrderActionRequest;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.work.DialogMessage;
import app.work.ApiCallbackHandler;
import app.work.DialogTitle;

import dev.shreyaspatil.MaterialDialog.model.DialogButton;

import app.dispatch.CallbackDispatcher;

/**
 * Implements the callback interfaces so that request tasks, dialogs and row listeners that receive
 * this activity can report back to it.
 */
public class OrdersDetailsActivity extends AppCompatActivity implements StatusCallback, OrderActionCallback, ProductMarker, OrderItemListener {

    /**
     * Id comes from the intent extra and is sent encrypted with each request. The other three stay
     * empty until a details reply is parsed: status drives button and row visibility, and the two
     * dates are handed to the tracking dialog.
     */
    public String Id = "", status = "", orderDate = "", deliveryDate = "";
    /**
     * Records only the kind of the most recently started request (-1 before any). onStatus
     * compares it with compareTo rather than ==, because these are boxed Integer objects.
     */
    public Integer RequestType = -1;
    public final Integer REQUEST_DETAILS = 1, REQUEST_TRACK = 2;

    public TextView tvStatus, tvOrderID, tvOrderDate, tvName, tvAddress, tvMobileNumber, tvOrderAmount, tvDeliveryCharges, tvDiscount, tvPaymentMode, tvPaymentStatus, tvTotalPayable;
    public LinearLayout productsLayout;
    public AppCompatButton btnCancelOrder, btnTrackOrder;

    @Override
    public final boolean onSupportNavigateUp() {
        // Makes the toolbar up arrow behave like the system back button.
        onBackPressed();
        return super.onSupportNavigateUp();
    }

    @Override
    public final void onAction(String attachment, String orderId, String itemId, String note) {
        // An empty attachment string means no attachment, so the request is told there is nothing
        // to upload.
        Boolean hasAttachment = !attachment.equals("");
        // The activity is passed twice, so the request can reach both this context and this
        // callback.
        new OrderActionRequest(this, this, hasAttachment, orderId, itemId, note, attachment).execute();
    }

    public final void showCancelOrderDialog(String orderNumber) {
        // The localized template receives the order number through String.format, so the string
        // resource must contain a matching format specifier.
        String message = String.format(getResources().getString(R.string.are_you_sure_you_want_to_cancel_order), orderNumber);
        DialogTitle dialogTitle = new DialogTitle(27, getResources().getString(R.string.cancel_order), TextAlignment.CENTER);
        DialogMessage dialogMessage = new DialogMessage(message, TextAlignment.CENTER);
        // The "yes" label sits in the variable named negativeButton and "no" in positiveButton.
        // Each gets its own handler object with a numeric code (3 and 28).
        DialogButton negativeButton = new DialogButton(getResources().getString(R.string.yes), R.drawable.ic_baseline_check_24, new MultiCallbackHandler(this, 3));
        DialogButton positiveButton = new DialogButton(getResources().getString(R.string.no), R.drawable.ic_baseline_close_24, new CallbackDispatcher(this, 28));
        new ConfirmDialog(this, dialogTitle, dialogMessage, false, negativeButton, positiveButton, -111, null).show();
    }

    @Override
    public final void onStatus(String response, boolean error) {
        // Replies flagged as errors are dropped silently, and the screen keeps whatever it showed
        // before.
        if(!error) {
            if (RequestType.compareTo(REQUEST_DETAILS) == 0) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    // Every getString here throws JSONException if its key is missing. The outer
                    // catch then stops parsing, leaving any fields already set in place.
                    JSONObject object = jsonObject.getJSONObject("order");
                    String orderID = object.getString("order_id");
                    String orderNumber = object.getString("order_number");
                    orderDate = object.getString("order_date");
                    deliveryDate = object.getString("expected_delivery_date");
                    String paymentType = object.getString("payment_type");
                    String orderType = object.getString("order_type");
                    // Stored in the field rather than a local, because the per-item loop below
                    // reads it to decide which row actions to show.
                    status = object.getString("order_status");
                    String totalProductAmount = object.getString("total_product_amount");
                    String deliveryCharges = object.getString("delivery_charges");
                    String totalAmount = object.getString("total_amount");
                    String paymentStatus = object.getString("payment_status");
                    String totalDiscount = object.getString("total_discount");
                    String name = object.getString("name");
                    String mobileNumber = object.getString("mobile_number");
                    String address = object.getString("address");
                    String city = object.getString("city");
                    String district = object.getString("district");
                    String state = object.getString("state");
                    String pincode = object.getString("pincode");

                    // Only an order still in PROCESSING can be cancelled.
                    if (status.equals(OrderStatus.PROCESSING.toString())) {
                        btnCancelOrder.setVisibility(View.VISIBLE);
                    } else {
                        btnCancelOrder.setVisibility(View.GONE);
                    }

                    // Tracking is hidden once the order has reached a final state: delivered,
                    // cancelled or returned.
                    if (status.equals(OrderStatus.DELIVERED.toString()) || status.equals(OrderStatus.CANCELLED.toString()) || status.equals(OrderStatus.RETURNED.toString())) {
                        btnTrackOrder.setVisibility(View.GONE);
                    } else {
                        btnTrackOrder.setVisibility(View.VISIBLE);
                    }

                    tvStatus.setText(OrderStatus.getStatusText(this, status));

                    tvOrderID.setText(orderNumber);

                    // Converts the server's yyyy-MM-dd date to dd-MM-yyyy for display. If parsing
                    // fails, Date stays empty and the order date field is blank.
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                    // This local is named Date, which hides the class name, so the next line must
                    // spell out java.util.Date in full.
                    String Date = "";
                    try {
                        java.util.Date date = simpleDateFormat.parse(orderDate);
                        Date = simpleDateFormat1.format(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    tvOrderDate.setText(Date);
                    tvName.setText(name);
                    // The address is shown as "address, city, district - pincode".
                    tvAddress.setText(address + ", " + city + ", " + district + " - " + pincode);
                    tvMobileNumber.setText(mobileNumber);
                    tvDeliveryCharges.setText(deliveryCharges);
                    tvDiscount.setText(totalDiscount);

                    // The payment type code is matched against the string forms of the ImageSizes
                    // constants. A code that matches none of them keeps the -1 marker, and the raw
                    // code is shown as-is.
                    int paymentMode;
                    if (paymentType.equals(ImageSizes.SMALL.toString())) {
                        paymentMode = R.string.online;
                    } else if (paymentType.equals(ImageSizes.MEDIUM.toString())) {
                        paymentMode = R.string.wallet;
                    } else if (paymentType.equals(ImageSizes.LARGE.toString())) {
                        paymentMode = R.string.cod;
                    } else {
                        paymentMode = -1;
                    }
                    tvPaymentMode.setText(paymentMode == -1 ? paymentType : getResources().getString(paymentMode));

                    int paymentStatus1;
                    // Only a value equal to the string form of ViewTypes.VIEW_TYPE_ITEM counts as
                    // paid. Every other value, including an empty one, shows as pending.
                    if (paymentStatus.equals(ViewTypes.VIEW_TYPE_ITEM.toString())) {
                        paymentStatus1 = R.string.paid;
                    } else {
                        paymentStatus1 = R.string.pending;
                    }
                    tvPaymentStatus.setText(getResources().getString(paymentStatus1));
                    tvTotalPayable.setText(totalAmount);

                    // totalD sums unit price × quantity over all items. Clearing the layout first
                    // means a repeated details reply replaces the rows instead of adding more.
                    BigDecimal totalD = BigDecimal.ZERO;
                    productsLayout.removeAllViews();
                    JSONArray array = jsonObject.getJSONArray("order_details");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject1 = array.getJSONObject(i);

                        String productName = jsonObject1.getString("product_name");
                        String orderDetailsId = jsonObject1.getString("order_details_id");
                        String productDetailsId = jsonObject1.getString("product_details_id");
                        String quantity = jsonObject1.getString("quantity");
                        String unitPrice = jsonObject1.getString("unit_price");
                        String discountRate = jsonObject1.getString("discount_rate");
                        String discountAmount = jsonObject1.getString("discount_amount");
                        String cgstRate = jsonObject1.getString("cgst_rate");
                        String cgstAmount = jsonObject1.getString("cgst_amount");
                        String sgstRate = jsonObject1.getString("sgst_rate");
                        String sgstAmount = jsonObject1.getString("sgst_amount");
                        String igstRate = jsonObject1.getString("igst_rate");
                        String igstAmount = jsonObject1.getString("igst_amount");
                        String totalAmount1 = jsonObject1.getString("total_amount");

                        String size = jsonObject1.getString("size");
                        String measurementId = jsonObject1.getString("measurement_unit");
                        String unitName = jsonObject1.getString("unit_name");
                        String productId = jsonObject1.getString("product_id");
                        String image = jsonObject1.getString("image");
                        String productReturnable = jsonObject1.getString("is_product_returnable");
                        String isReturned = jsonObject1.getString("is_returned");

                        // Each numeric field is parsed on its own, and a bad value becomes zero,
                        // so one malformed item does not stop the loop. For example, unit price
                        // "49.50" with quantity "2" adds 99.00, while a non-numeric quantity adds
                        // 0.
                        BigDecimal unitPriceD;
                        try {
                            unitPriceD = new BigDecimal(unitPrice);
                        } catch (Exception e) {
                            unitPriceD = BigDecimal.ZERO;
                        }

                        BigDecimal qty;
                        try {
                            qty = new BigDecimal(quantity);
                        } catch (Exception e) {
                            qty = BigDecimal.ZERO;
                        }

                        BigDecimal discAmt;
                        try {
                            discAmt = new BigDecimal(discountAmount);
                        } catch (Exception e) {
                            discAmt = BigDecimal.ZERO;
                        }
                        BigDecimal sizeD;
                        try {
                            sizeD = new BigDecimal(size);
                        } catch (Exception e) {
                            sizeD = BigDecimal.ZERO;
                        }

                        totalD = totalD.add(unitPriceD.multiply(qty));

                        // Drops trailing zeros for display: "500.00" becomes "500", "1.50" becomes
                        // "1.5", and an unparseable size shows as "0".
                        String size1 = sizeD.stripTrailingZeros().toPlainString();

                        LayoutInflater inflater = LayoutInflater.from(this);
                        View view = inflater.inflate(R.layout.order_product_view, null);

                        RoundRectView returnView = view.findViewById(R.id.return_view);
                        RoundRectView reviewView = view.findViewById(R.id.review_view);
                        RoundRectView discountView = view.findViewById(R.id.discount_view);
                        TextView tvDiscountAmount = view.findViewById(R.id.tvDiscountAmount);
                        ImageView ivProductImage = view.findViewById(R.id.ivProductImage);
                        TextView tvProductName = view.findViewById(R.id.tvProductName);
                        TextView tvVariant = view.findViewById(R.id.tvProductVariant);
                        TextView tvUnitPrice = view.findViewById(R.id.tvUnitPrice);
                        TextView tvQuantity = view.findViewById(R.id.tvQuantity);

                        // Review is offered only on delivered orders. Return is offered only when
                        // the item is marked returnable ("1") and has not already been returned
                        // ("1"). Any other value counts as no.
                        if (status.equals(OrderStatus.DELIVERED.toString())) {
                            reviewView.setVisibility(View.VISIBLE);
                            if(productReturnable.equals("1")) {
                                if(!isReturned.equals("1")) {
                                    returnView.setVisibility(View.VISIBLE);
                                }else{
                                    returnView.setVisibility(View.GONE);
                                }
                            }else {
                                returnView.setVisibility(View.GONE);
                            }
                        } else {
                            reviewView.setVisibility(View.GONE);
                            returnView.setVisibility(View.GONE);
                        }

                        // compareTo returning 1 means the discount is strictly positive. For
                        // example, "10.00" produces the rupee sign followed by "10 OFF", while
                        // zero or unparseable amounts hide the badge.
                        if (discAmt.compareTo(BigDecimal.ZERO) == 1) {
                            discountView.setVisibility(View.VISIBLE);
                            String discount = getResources().getString(R.string.rupee) + discAmt.stripTrailingZeros().toPlainString() + " OFF";
                            tvDiscountAmount.setText(discount);
                        } else {
                            discountView.setVisibility(View.GONE);
                        }

                        // The image field is a file name that is appended to the product image
                        // base path.
                        AppUtils.loadImage(this, ivProductImage, ApiUrls.PRODUCT_IMAGE_PATH + image);
                        tvProductName.setText(productName);
                        tvVariant.setText(size1 + " " + d_2.v(unitName));
                        // The unit price is shown as the raw server string, not the parsed
                        // BigDecimal.
                        tvUnitPrice.setText(unitPrice);
                        tvQuantity.setText(qty.stripTrailingZeros().toPlainString());

                        // The review badge and the whole row both use OrderItemClickListener with
                        // the product id and differ only in the last argument (0 or 1). The return
                        // listener receives this row's variant and quantity views and the item's
                        // total_amount.
                        reviewView.setOnClickListener(new OrderItemClickListener(this, productId, 0));
                        returnView.setOnClickListener(new ReturnRequestListener(this, orderID, productDetailsId, image, productName, tvVariant, tvQuantity, totalAmount1));
                        view.setOnClickListener(new OrderItemClickListener(this, productId, 1));

                        productsLayout.addView(view);
                    }

                    // Order amount is the sum of unit price x quantity over all items
                    String orderAmount = totalD.setScale(2, RoundingMode.HALF_UP).toPlainString();
                    // HALF_UP at two decimals makes the figure look like money. For example, 2 ×
                    // 49.50 + 1 × 10 = 109.00, and a raw sum of 99.995 shows as "100.00".
                    tvOrderAmount.setText(orderAmount);
                } catch (Exception e) {
                    // Any parse failure ends up here, so rows already added stay visible and the
                    // order amount label keeps its previous text.
                    e.printStackTrace();
                }

            }else if(RequestType.compareTo(REQUEST_TRACK) == 0){
                try {
                    // The tracking reply is a top-level JSON array rather than an object. It is
                    // passed to the dialog along with the dates saved from the last details reply.
                    JSONArray jsonArray = new JSONArray(response);

                    new OrderTrackingDialog(this, orderDate, deliveryDate, jsonArray).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * RequestType is set before sending, so that onStatus parses the reply as order details.
     */
    public final void fetchOrderDetails() {
        RequestType = REQUEST_DETAILS;
        HashMap<String, String> data = new HashMap<>();
        data.put("order_id", AppUtils.encrypt(Id));
        new ApiRequestTask(this, this, ApiUrls.ORDER_DETAILS_URL, data, this, Boolean.TRUE).b();
    }

    public void onCancelOrderClick(View view) {
        // The activity fills all three context and callback arguments, and the request is started
        // immediately. The button itself is only visible while the order is in PROCESSING.
        ApiCallbackHandler handler = new ApiCallbackHandler(OrdersDetailsActivity.this, OrdersDetailsActivity.this, OrdersDetailsActivity.this, true, 9);
        handler.startRequest();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orders_details);

        getSupportActionBar().setTitle(R.string.order_details);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        tvStatus = findViewById(R.id.tvStatus);
        tvOrderID = findViewById(R.id.tvOrderID);
        tvOrderDate = findViewById(R.id.tvOrderDate);
        tvName = findViewById(R.id.tvName);
        tvAddress = findViewById(R.id.tvAddress);
        tvMobileNumber = findViewById(R.id.tvMobileNumber);
        tvOrderAmount = findViewById(R.id.tvOrderAmount);
        tvDeliveryCharges = findViewById(R.id.tvDeliveryCharges);
        tvDiscount = findViewById(R.id.tvDiscount);
        tvPaymentMode = findViewById(R.id.tvPaymentMode);
        tvPaymentStatus = findViewById(R.id.tvPaymentStatus);
        productsLayout = findViewById(R.id.products_layout);
        tvTotalPayable = findViewById(R.id.tvTotalPayable);
        btnCancelOrder = findViewById(R.id.btnCancelOrder);
        btnTrackOrder = findViewById(R.id.btnTrackOrder);

        Intent intent = getIntent();
        // Without the "OrderID" extra, no request is sent and the screen keeps its layout
        // defaults.
        if (intent.hasExtra("OrderID")) {
            Id = intent.getStringExtra("OrderID");
            fetchOrderDetails();
        }
    }

    /**
     * Works like fetchOrderDetails, but switches RequestType to tracking and posts to the tracking
     * URL, so the reply opens the tracking dialog.
     */
    public void onTrackOrderClick(View view) {
        RequestType = REQUEST_TRACK;
        HashMap<String, String> data = new HashMap<>();
        data.put("order_id", AppUtils.encrypt(Id));
        new ApiRequestTask(this, this, ApiUrls.TRACK_ORDER_URL, data, this, Boolean.TRUE).b();
    }
}
