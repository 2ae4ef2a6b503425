/*
 * Shows many different kinds of list rows from one ArrayAdapter, choosing the row by the viewType
 * fixed at construction. getView sends each position to a bind method that inflates layoutResId,
 * casts the item at that position to the type that list holds, fills the views and attaches click
 * listeners that receive this adapter. The owner object is the hosting screen, and several binders
 * and callbacks cast it to a specific screen type, so owner, layout, item type and viewType must
 * all match. onStatus takes server responses for some lists and reloads the owner's data.
 * replaceItems swaps the rows in place and then redraws.
 */
package com.fennotro;

import android.content.Context;
import androidx.core.text.HtmlCompat;
import androidx.core.content.ContextCompat;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.material.chip.Chip;
import com.google.android.material.chip.ChipGroup;
import com.fennotro.add_money.AddMoneyMenu;
import com.fennotro.add_money.AddMoneyMenu1;
import com.fennotro.add_money.AddMoneyPaymentOption;
import com.fennotro.add_money.AddMoneyPaymentOption1;
import com.fennotro.banking.aeps.AEPSTransactionHistory;
import com.fennotro.banking.aeps.OfflineBankTransferReport;
import com.fennotro.banking.aeps.eko.data.EkoAEPSBeneficiary;
import com.fennotro.banking.aeps.pay2new.Pay2NewAEPSBeneficiaries;
import com.fennotro.banking.aeps.pay2new.data.AEPSBeneficiary;
import com.fennotro.banking.aeps.pay2new.data.InstantPayBank;
import com.fennotro.banking.dmt.DMTMyEarning;
import com.fennotro.banking.dmt.DMTTransactionHistory;
import com.fennotro.banking.dmt.eko.data.EkoRecipient;
import com.fennotro.banking.dmt.netlink.NetlinkBeneficiaries;
import com.fennotro.banking.dmt.netlink.data.NetlinkBeneficiary;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMTTransactionHistory;
import com.fennotro.data.AppUtils;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.Circle;
import com.fennotro.data.DTHBoxPackage;
import com.fennotro.data.ErrorCodes;
import com.fennotro.data.FiveCodes;
import com.fennotro.data.FundRequestStatus;
import com.fennotro.data.HtmlImageGetter;
import com.fennotro.data.ListDataItem;
import com.fennotro.data.MobilePlanDetails;
import com.fennotro.data.NewsPanel;
import com.fennotro.data.OTTPlan;
import com.fennotro.data.Operator;
import com.fennotro.ResponseListener;
import com.fennotro.data.ServiceStatus;
import com.fennotro.data.StateItem;
import com.fennotro.data.Transaction;
import com.fennotro.data.TransactionClickListener;
import com.fennotro.data.UPIApp;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.data.Address;
import com.fennotro.home.SelectOTTPlan;
import com.fennotro.rechargedrive.R;
import app.ecommerce.ui.AddressActionListener;
import app.ecommerce.ui.ClickDispatcher;
import app.listadapters.AmountInput;
import app.listadapters.BillingUnit;
import app.listadapters.ParsedEntry;
import app.listadapters.PlainAmountToggleListener;
import app.listadapters.SetTopBoxItem;
import app.aeps.ui.BeneficiaryActionListener;
import netlink.BeneficiaryHolder;
import plans.PlanItemClickListener;
import app.submit.FormUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uses the raw ArrayAdapter type because items hold a different element type for each viewType,
 * and every binder casts per element. Implementing ResponseListener lets the adapter itself be
 * handed out as the callback whose onStatus runs for delete and status-check replies.
 */
public final class RecordListAdapter extends ArrayAdapter implements ResponseListener {

    /**
     * In getView the value 0 selects bindServiceOperatorView, a display-only row with no click
     * listener.
     */
    public static final int DEFAULT_VIEW_TYPE = 0;

    // Selects which row binding getView and the callbacks use
    public final int viewType;
    /**
     * Used to inflate every row, load remote images, resolve colours, show toasts and build
     * intents.
     */
    public final Context context;
    /**
     * Inflated fresh for every getView call, so it must contain each view id the selected binder
     * looks up; a missing id gives a null view and the following setText throws.
     */
    public final int layoutResId;
    /**
     * The same list reference is given to super, so the ArrayAdapter's count and this field always
     * see the same contents; replaceItems mutates it in place for that reason.
     */
    public final ArrayList items;
    /**
     * Cast at use time to the type the current viewType expects (Boolean, SelectOTTPlan,
     * AddMoneyMenu, AEPSTransactionHistory and others), so a mismatch shows up as a
     * ClassCastException only when that row or callback runs.
     */
    public final Object owner;

    /**
     * Fixes the transaction layout and viewType 17, so getView always routes to
     * bindTransactionView, the only binder that casts owner to Boolean.
     */
    public RecordListAdapter(Context context, ArrayList items, Boolean owner) {
        super(context, R.layout.list_item_transaction, items);
        this.context = context;
        this.layoutResId = R.layout.list_item_transaction;
        this.items = items;
        this.owner = owner;
        viewType = 17;
    }

    /**
     * General form in which the caller picks the layout and viewType; owner must be whatever the
     * matching binder, openAddMoneyOption or onStatus branch casts it to.
     */
    public RecordListAdapter(Object owner, Context context, int layoutResId, ArrayList items, int viewType) {
        super(context, layoutResId, items);
        this.viewType = viewType;
        this.owner = owner;
        this.context = context;
        this.layoutResId = layoutResId;
        this.items = items;
    }

    /**
     * Builds a transaction row whose status label, background and transaction-ID colour follow the
     * status code; the dispute label is hidden whatever the owner flag holds.
     */
    private View bindTransactionView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageViewOperator =  listViewItem.findViewById(R.id.ivOperator);
        TextView textViewStatus =  listViewItem.findViewById(R.id.tvStatus);
        TextView textViewNumber =  listViewItem.findViewById(R.id.tvNumber);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewOperator =  listViewItem.findViewById(R.id.tvOperator);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDispute =  listViewItem.findViewById(R.id.tvDispute);

        // The owner flag is read, but the dispute option stays hidden
        ((Boolean) this.owner).booleanValue();
        textViewDispute.setVisibility(View.GONE);

        // Items for viewType 17 must be Transaction objects, or this cast throws.
        Transaction transaction = (Transaction) this.items.get(position);
        textViewNumber.setText(transaction.getNumber());
        textViewAmount.setText(transaction.getAmount());
        textViewTxID.setText("Tx. ID " + transaction.getTransactionID());
        textViewDate.setText(transaction.getTransactionDateTime());
        textViewOperator.setText(transaction.getOperator());
        // The image URL is the fixed operator base plus the stored file name, with no separator
        // added, so the file name must carry any path it needs.
        AppUtils.loadImage(context, imageViewOperator, ApiUrls.OPERATOR_IMAGE_URL + transaction.getOperatorImage());

        // getStatus must not be null. Each of the five codes sets a matching label, background and
        // ID colour; a status matching none of them leaves the layout's default label and colours.
        if (transaction.getStatus().equals(FiveCodes.ONE.toString())) {
            com.google.android.gms.internal.auth.a_2.n(context, R.color.green, textViewStatus, R.string.success);
            textViewStatus.setBackground(context.getDrawable(R.drawable.green_background));
            textViewTxID.setTextColor(context.getResources().getColor(R.color.green));
        } else if (transaction.getStatus().equals(FiveCodes.TWO.toString())) {
            com.google.android.gms.internal.auth.a_2.n(context, android.R.color.holo_red_dark, textViewStatus, R.string.failed);
            textViewStatus.setBackground(context.getDrawable(R.drawable.red_background));
            textViewTxID.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
        } else if (transaction.getStatus().equals(FiveCodes.THREE.toString())) {
            com.google.android.gms.internal.auth.a_2.n(context, R.color.yellow, textViewStatus, R.string.pending);
            textViewStatus.setBackground(context.getDrawable(R.drawable.yellow_background));
            textViewTxID.setTextColor(context.getResources().getColor(R.color.yellow));
        } else if (transaction.getStatus().equals(FiveCodes.FOUR.toString())) {
            com.google.android.gms.internal.auth.a_2.n(context, R.color.blue, textViewStatus, R.string.refund);
            textViewStatus.setBackground(context.getDrawable(R.drawable.blue_background));
            textViewTxID.setTextColor(context.getResources().getColor(R.color.blue));
        } else if (transaction.getStatus().equals(FiveCodes.FIVE.toString())) {
            com.google.android.gms.internal.auth.a_2.n(context, R.color.gray, textViewStatus, R.string.request);
            textViewStatus.setBackground(context.getDrawable(R.drawable.gray_background));
            textViewTxID.setTextColor(context.getResources().getColor(R.color.gray));
        }

        // Both listeners share the same transaction and differ only in the mode (0 for the row
        // tap, 1 for the dispute tap); with the dispute label GONE, only the row tap can actually
        // reach its listener.
        listViewItem.setOnClickListener(new TransactionClickListener(this, transaction, 0));
        textViewDispute.setOnClickListener(new TransactionClickListener(this, transaction, 1));

        FormUtils.applyClickEffect(listViewItem, textViewDispute);
        return listViewItem;
    }

    /**
     * Builds a plan row with one chip per amount option in the entry, so a single plan can show
     * several prices and validities.
     */
    private View bindPlanView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvPlanAmount);
        TextView textViewDescription =  listViewItem.findViewById(R.id.tvDescription);
        TextView textViewName =  listViewItem.findViewById(R.id.tvPlanName);

        ParsedEntry entry = (ParsedEntry) this.items.get(position);

        textViewDescription.setText(entry.subtitle);
        textViewName.setText(entry.title);

        ChipGroup chipGroup =  listViewItem.findViewById(R.id.chipGroup);
        // Clears any children the layout itself put in the group, so the group holds exactly one
        // chip per entry in entry.entries.
        chipGroup.removeAllViews();

        for (int j = 0; j < entry.entries.size(); j++) {
            Chip chip = (Chip) LayoutInflater.from(context).inflate(R.layout.validity_view, null);
            AmountInput obj = (AmountInput) entry.entries.get(j);
            chip.setText(obj.label);
            // Each chip's toggle listener gets its own AmountInput and the shared amount view, so
            // every chip carries its own option rather than reading the list at tap time.
            chip.setOnCheckedChangeListener(new PlainAmountToggleListener(obj, textViewAmount));
            // The listener is attached before the first chip is checked, so that check reaches the
            // listener for index 0 and the row starts with a selection; an empty entries list
            // leaves no chip checked and the amount view untouched.
            if (j == 0) {
                chip.setChecked(true);
            }
            chipGroup.addView(chip);
        }

        // The row listener gets the chip group and the three text views instead of the entry, so
        // what it sees at tap time is the current on-screen state, including which chip is
        // checked.
        listViewItem.setOnClickListener(new com.fennotro.ecommerce.data.ActionClickListener(this, chipGroup, textViewName, textViewDescription, textViewAmount));

        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Shows a BillingUnit's name and code as two lines and hands the whole unit to the click
     * dispatcher.
     */
    private View bindTextPairView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView txt1 =  listViewItem.findViewById(R.id.txt1);
        TextView txt2 =  listViewItem.findViewById(R.id.txt2);
        BillingUnit successCallback = (BillingUnit) this.items.get(position);

        txt1.setText(successCallback.name);
        txt2.setText(successCallback.code);

        // Each simple selector binder passes a different dispatcher code (8, 9, 10, 11, 12, 13,
        // 14, 15), paired with the item type it sends, so the code and the item type have to be
        // changed together.
        listViewItem.setOnClickListener(new ClickDispatcher(8, this, successCallback));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Row for SetTopBoxItem items; the click dispatcher gets code 14 and the item.
     */
    private View bindNameDescriptionView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewName =  listViewItem.findViewById(R.id.tvName);
        TextView textViewDescription =  listViewItem.findViewById(R.id.tvDescription);

        SetTopBoxItem setTopBoxItem = (SetTopBoxItem) this.items.get(position);
        textViewName.setText(setTopBoxItem.name);
        textViewDescription.setText(setTopBoxItem.description);

        listViewItem.setOnClickListener(new ClickDispatcher(14, this, setTopBoxItem));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Row showing one Circle's name; a tap passes the Circle with dispatcher code 9.
     */
    private View bindCircleView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewCircle =  listViewItem.findViewById(R.id.tvCircle);
        Circle circle = (Circle) this.items.get(position);
        textViewCircle.setText(circle.getCircle_name());

        listViewItem.setOnClickListener(new ClickDispatcher(9, this, circle));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Reached by any viewType outside 0–28, so an unknown type is bound as a StateItem row and
     * fails the cast if the list holds anything else.
     */
    private View bindStateView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewState =  listViewItem.findViewById(R.id.tvState);
        StateItem stateItem = (StateItem) this.items.get(position);
        textViewState.setText(stateItem.name);

        listViewItem.setOnClickListener(new ClickDispatcher(15, this, stateItem));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Shows name, description and amount of a DTHBoxPackage exactly as stored; the amount gets no
     * formatting or currency sign here.
     */
    private View bindDthPackageView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewName =  listViewItem.findViewById(R.id.tvName);
        TextView textViewDescription =  listViewItem.findViewById(R.id.tvDescription);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);

        DTHBoxPackage dthBoxPackage = (DTHBoxPackage) this.items.get(position);
        textViewName.setText(dthBoxPackage.getName());
        textViewDescription.setText(dthBoxPackage.getDescription());
        textViewAmount.setText(dthBoxPackage.getAmount());

        listViewItem.setOnClickListener(new ClickDispatcher(10, this, dthBoxPackage));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Row for OTT plans; the duration text combines two fields and a localised label taken from
     * the owner, which must be a SelectOTTPlan.
     */
    private View bindOttPlanView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewPlanCode =  listViewItem.findViewById(R.id.tvPlanCode);
        TextView textViewDuration =  listViewItem.findViewById(R.id.tvDuration);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);

        OTTPlan ottPlan = (OTTPlan) this.items.get(position);

        textViewPlanCode.setText(ottPlan.getPlanCode());
        // With duration "1 Month" and 30 days the text reads "1 Month [30 <days label>]", where
        // the label comes from R.string.days.
        textViewDuration.setText(ottPlan.getDuration() + " [" + ottPlan.getDuration_in_days() + " " + ((SelectOTTPlan) this.owner).getResources().getString(R.string.days) + "]");
        textViewAmount.setText(ottPlan.getAmount());

        listViewItem.setOnClickListener(new ClickDispatcher(11, this, ottPlan));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Mobile plan row whose validity is prefixed with a fixed English "Validity: " label.
     */
    private View bindMobilePlanView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvPlanAmount);
        TextView textViewDescription =  listViewItem.findViewById(R.id.tvDescription);
        TextView textViewValidity =  listViewItem.findViewById(R.id.tvValidity);

        MobilePlanDetails mobilePlanDetails = (MobilePlanDetails) this.items.get(position);
        textViewDescription.setText(mobilePlanDetails.getDescription());
        textViewAmount.setText(mobilePlanDetails.getRechargeAmount());
        textViewValidity.setText("Validity: " + mobilePlanDetails.getValidity());

        // The click listener gets the three text views that are already filled in and the value 1,
        // rather than the MobilePlanDetails object.
        listViewItem.setOnClickListener(new androidx.appcompat.app.j0_2(this, textViewDescription, textViewValidity, textViewAmount, 1));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Plan row for ListDataItem items showing only description and amount; the listener gets both
     * text views and the value 11.
     */
    private View bindListPlanView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvPlanAmount);
        TextView textViewDescription =  listViewItem.findViewById(R.id.tvDescription);

        ListDataItem listDataItem = (ListDataItem) this.items.get(position);
        textViewDescription.setText(listDataItem.getDescription());
        textViewAmount.setText(listDataItem.getRechargeAmount());

        listViewItem.setOnClickListener(new PlanItemClickListener(this, 11, textViewAmount, textViewDescription));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Operator picker row; the image comes from the operator image base URL plus the operator's
     * image name, and a tap passes the Operator with code 12.
     */
    private View bindOperatorView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.operator_image);
        TextView textView =  listViewItem.findViewById(R.id.tvOperator);
        Operator operator = (Operator) this.items.get(position);
        textView.setText(operator.getOperator_name());
        AppUtils.loadImage(context, imageView, ApiUrls.OPERATOR_IMAGE_URL + operator.getImage_name());

        listViewItem.setOnClickListener(new ClickDispatcher(12, this, operator));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Same layout ids as the operator row, but it loads from the service image base URL and sends
     * the ServiceStatus with code 13.
     */
    private View bindServiceView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView img =  listViewItem.findViewById(R.id.operator_image);
        TextView txt =  listViewItem.findViewById(R.id.tvOperator);
        ServiceStatus serviceStatus = (ServiceStatus) this.items.get(position);
        txt.setText(serviceStatus.getService_name());
        AppUtils.loadImage(context, img, ApiUrls.SERVICE_IMAGE_URL + serviceStatus.getImage());

        listViewItem.setOnClickListener(new ClickDispatcher(13, this, serviceStatus));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Address row with separate edit, delete and select actions; each action listener gets the
     * address and its own mode (0 edit, 1 delete, 2 whole-row select).
     */
    private View bindAddressView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageViewEdit =  listViewItem.findViewById(R.id.ivEdit);
        ImageView imageViewDelete =  listViewItem.findViewById(R.id.ivDelete);
        TextView textViewName =  listViewItem.findViewById(R.id.tvName);
        TextView textViewAddress =  listViewItem.findViewById(R.id.tvAddress);
        TextView textViewMobileNumber =  listViewItem.findViewById(R.id.tvMobileNumber);

        Address address = (Address) this.items.get(position);
        textViewName.setText(address.getName());
        textViewMobileNumber.setText(address.getMobileNumber());
        // Joins the parts as "address, city, district - pincode"; any null part appears as the
        // text "null" because of string concatenation.
        textViewAddress.setText(address.getAddress() + ", " + address.getCity() + ", " + address.getDistrict() + " - " + address.getPincode());

        imageViewEdit.setOnClickListener(new AddressActionListener(this, address, 0));
        imageViewDelete.setOnClickListener(new AddressActionListener(this, address, 1));
        listViewItem.setOnClickListener(new AddressActionListener(this, address, 2));

        // An address id of "-1" marks an entry that cannot be edited or deleted, so both icons are
        // hidden while the row select listener stays attached; getAddressId must not be null.
        if (address.getAddressId().equals("-1")) {
            imageViewEdit.setVisibility(View.GONE);
            imageViewDelete.setVisibility(View.GONE);
        }
        return listViewItem;
    }

    /**
     * Display-only row: it sets the image and two labels from the OperatorItem fields and attaches
     * no click listener.
     */
    private View bindServiceOperatorView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.imageView);
        TextView textViewOperatorName =  listViewItem.findViewById(R.id.tvOperatorName);
        TextView textViewServiceName =  listViewItem.findViewById(R.id.tvServiceName);

        OperatorItem serviceOperator = (OperatorItem) this.items.get(position);
        AppUtils.loadImage(context, imageView, ApiUrls.OPERATOR_IMAGE_URL + serviceOperator.operatorImage);
        textViewOperatorName.setText(serviceOperator.operatorName);
        textViewServiceName.setText(serviceOperator.serviceName);
        return listViewItem;
    }

    /**
     * News row that renders HTML with inline images loaded through HtmlImageGetter, with a
     * coloured divider line.
     */
    private View bindNewsView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewNews =  listViewItem.findViewById(R.id.tvNews);
        View viewLine =  listViewItem.findViewById(R.id.view);

        try {
            HtmlImageGetter imageGetter = new HtmlImageGetter(context,  textViewNews);
            // Newer releases use HtmlCompat in legacy mode and older ones the platform
            // Html.fromHtml; both pass the same image getter and no tag handler.
            textViewNews.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? HtmlCompat.fromHtml(((NewsPanel) this.items.get(position)).getNews(), HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null) : Html.fromHtml(((NewsPanel) this.items.get(position)).getNews(), imageGetter, null));
        } catch (Exception exception) {
            exception.printStackTrace();
        }

        // A new Random is made on every bind, so each channel is drawn from 0 to 255 at full
        // opacity and the divider takes a different colour whenever the row is rebuilt, for
        // example after scrolling.
        Random rnd = new Random();
        int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));

        viewLine.setBackgroundColor(color);

        return listViewItem;
    }

    /**
     * Add-money option row. The bank-transfer entry is found by comparing the service name with
     * the localised bank_transfer_request string, so that match depends on the server sending the
     * name in the same language.
     */
    private View bindAddMoneyMenuView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.imageView);
        TextView textView =  listViewItem.findViewById(R.id.textView);

        ServiceStatus serviceStatus = (ServiceStatus) this.items.get(position);
        textView.setText(serviceStatus.getService_name());

        if (serviceStatus.getService_name().equals(((AddMoneyMenu) this.owner).getResources().getString(R.string.bank_transfer_request))) {
            imageView.setImageResource(R.drawable.ic_outline_account_balance_24);
            // The bank-transfer entry uses a built-in account icon tinted with color_2; every
            // other entry loads a remote image.
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color_2));
        } else {
            AppUtils.loadImage(context, imageView, ApiUrls.SERVICE_IMAGE_URL + serviceStatus.getImage());
        }

        // The tap goes through a listener built with code 8, this adapter and the ServiceStatus.
        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(8, this, serviceStatus));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Same as bindAddMoneyMenuView but the owner must be AddMoneyMenu1, the icon tint is color_1,
     * the listener code is 9, and no click effect is applied.
     */
    private View bindAddMoneyMenu1View(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.imageView);
        TextView textView =  listViewItem.findViewById(R.id.textView);

        ServiceStatus serviceStatus = (ServiceStatus) this.items.get(position);
        textView.setText(serviceStatus.getService_name());

        if (serviceStatus.getService_name().equals(((AddMoneyMenu1) this.owner).getResources().getString(R.string.bank_transfer_request))) {
            imageView.setImageResource(R.drawable.ic_outline_account_balance_24);
            imageView.setColorFilter(ContextCompat.getColor(context, R.color.color_1));
        } else {
            AppUtils.loadImage(context, imageView, ApiUrls.SERVICE_IMAGE_URL + serviceStatus.getImage());
        }

        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(9, this, serviceStatus));
        return listViewItem;
    }

    /**
     * Operator row with a remark line, read from a map by fixed keys. A missing key shows empty
     * text, and a missing "operator_image" makes the URL end in "null".
     */
    private View bindOperatorRemarkView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.imageView);
        TextView textView =  listViewItem.findViewById(R.id.textView);
        TextView textViewRemark =  listViewItem.findViewById(R.id.tvRemark);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        textView.setText(hashMap.get("operator_name"));
        textViewRemark.setText(hashMap.get("operator_remark"));
        AppUtils.loadImage(context, imageView, ApiUrls.OPERATOR_IMAGE_URL + hashMap.get("operator_image"));

        // The whole map is passed to the listener with code 10, so the tap has every field the row
        // came from, not just the ones shown.
        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(10, this, hashMap));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Identical binding to bindOperatorRemarkView except listener code 11 and no click effect.
     */
    private View bindPlainOperatorRemarkView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageView =  listViewItem.findViewById(R.id.imageView);
        TextView textView =  listViewItem.findViewById(R.id.textView);
        TextView textViewRemark =  listViewItem.findViewById(R.id.tvRemark);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        textView.setText(hashMap.get("operator_name"));
        textViewRemark.setText(hashMap.get("operator_remark"));
        AppUtils.loadImage(context, imageView, ApiUrls.OPERATOR_IMAGE_URL + hashMap.get("operator_image"));

        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(11, this, hashMap));
        return listViewItem;
    }

    /**
     * UPI app picker row; the logo comes from AppConfig's UPI logo base URL rather than the
     * operator or service base.
     */
    private View bindUpiAppView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        ImageView imageViewAppLogo =  listViewItem.findViewById(R.id.ivAppLogo);
        TextView textViewAppName =  listViewItem.findViewById(R.id.tvAppName);

        UPIApp upiApp = (UPIApp) this.items.get(position);
        textViewAppName.setText(upiApp.getAppName());
        AppUtils.loadImage(context, imageViewAppLogo, AppConfig.UPI_APP_LOGO_URL + upiApp.getAppLogo());

        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(12, this, upiApp));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * AEPS transaction report row built from a map of strings; the owner must be
     * AEPSTransactionHistory because the rupee symbol comes from its resources.
     */
    private View bindReportView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewBankName =  listViewItem.findViewById(R.id.tvBankName);
        TextView textViewOperator =  listViewItem.findViewById(R.id.tvOperator);
        TextView textViewStatus =  listViewItem.findViewById(R.id.tvStatus);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);
        Button btnCheckStatus =  listViewItem.findViewById(R.id.btnCheckStatus);
        // The status-check button starts hidden and is shown only for the pending code in the
        // status branch below.
        btnCheckStatus.setVisibility(View.GONE);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        String bankName = hashMap.get("bank_name");
        String operatorName = hashMap.get("operator_name");
        // "status" must be present, since status.equals is called on it directly.
        String status = hashMap.get("status");
        String amount = hashMap.get("amount");
        String txnID = hashMap.get("txn_id");
        String txnDate = hashMap.get("txn_date");
        String requestID = hashMap.get("id");
        String description = hashMap.get("description");

        String rupee = ((AEPSTransactionHistory) this.owner).getResources().getString(R.string.rupee);
        // A missing amount shows as "<rupee> null".
        textViewAmount.setText(rupee + " " + amount);

        if (status.equals(FiveCodes.ONE.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
            textViewStatus.setText(R.string.success);
        } else if (status.equals(FiveCodes.TWO.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            textViewStatus.setText(R.string.failed);
        } else if (status.equals(FiveCodes.THREE.toString())) {
            // The pending branch is the only one that shows the check-status button; codes other
            // than the first three leave the layout's default status text.
            com.google.android.gms.internal.auth.a_2.n(context, R.color.yellow, textViewStatus, R.string.pending);
            btnCheckStatus.setVisibility(View.VISIBLE);
        }

        // Presence of the key decides, not the value, so a present but null "account_number" shows
        // "A/c No. null" instead of falling back to the bank name.
        if (hashMap.containsKey("account_number")) {
            String accountNumber = hashMap.get("account_number");
            textViewBankName.setText("A/c No. " + accountNumber);
        } else {
            textViewBankName.setText(bankName);
        }

        textViewOperator.setText(operatorName);
        textViewTxID.setText("Tx. ID " + txnID);

        // Starts as the current time, so if parsing fails the row shows when it was bound rather
        // than when the transaction happened.
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(txnDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Turns 24-hour server text into 12-hour display with a marker: a time of 14:05:09 becomes
        // 02:05:09 PM (the marker text depends on the default locale), and the date is reordered
        // to day/month/year.
        textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));

        // The check button sends only the request "id" through code 15; onStatus case 7 later
        // toasts the reply message and reloads the whole transaction list, whatever the status.
        btnCheckStatus.setOnClickListener(new androidx.appcompat.widget.c_2(15, this, requestID));

        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(16, this, hashMap));

        FormUtils.applyClickEffect(listViewItem, btnCheckStatus);
        return listViewItem;
    }

    /**
     * Offline bank transfer row; status uses FundRequestStatus values rather than the five
     * transaction codes, and the owner must be OfflineBankTransferReport.
     */
    private View bindDebitBankReportView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewStatus =  listViewItem.findViewById(R.id.tvStatus);
        TextView textViewName =  listViewItem.findViewById(R.id.tvName);
        TextView textViewBankName =  listViewItem.findViewById(R.id.tvBankName);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewIFSCCode =  listViewItem.findViewById(R.id.tvIFSCCode);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        String amount = hashMap.get("amount");
        String status = hashMap.get("status");
        String txnID = hashMap.get("txn_id");
        String createdAt = hashMap.get("created_at");
        String accountNumber = hashMap.get("account_number");
        String ifsc = hashMap.get("ifsc");
        String acHolderName = hashMap.get("ac_holder_name");
        String name = hashMap.get("name");

        // The amount is shown as received, with no currency sign or rounding.
        textViewAmount.setText(amount);

        // Only four statuses are mapped; any other value keeps the layout's default status text
        // and colour.
        if (status.equals(FundRequestStatus.APPROVED.toString())) {
            textViewStatus.setTextColor(((OfflineBankTransferReport) this.owner).getResources().getColor(R.color.green));
            textViewStatus.setText(R.string.approved);
        } else if (status.equals(FundRequestStatus.REJECTED.toString())) {
            textViewStatus.setTextColor(((OfflineBankTransferReport) this.owner).getResources().getColor(android.R.color.holo_red_dark));
            textViewStatus.setText(R.string.rejected);
        } else if (status.equals(FundRequestStatus.PROCESSING.toString())) {
            textViewStatus.setTextColor(((OfflineBankTransferReport) this.owner).getResources().getColor(R.color.yellow));
            textViewStatus.setText(R.string.processing);
        } else if (status.equals(FundRequestStatus.FAILED.toString())) {
            textViewStatus.setTextColor(((OfflineBankTransferReport) this.owner).getResources().getColor(android.R.color.holo_red_dark));
            textViewStatus.setText(R.string.failed);
        }

        textViewTxID.setText("Tx. ID " + txnID);
        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));
        textViewAccountNumber.setText(accountNumber);
        textViewIFSCCode.setText(ifsc);
        // The account holder's name goes into the name view and the "name" field into the
        // bank-name view; the row has no click listener.
        textViewName.setText(acHolderName);
        textViewBankName.setText(name);
        return listViewItem;
    }

    /**
     * DMT transaction row; statuses one to four take colours from the context and only the fifth
     * casts owner to DMTTransactionHistory, so the owner cast runs only for that status.
     */
    private View bindDmtTransactionView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewStatus =  listViewItem.findViewById(R.id.tvStatus);
        TextView textViewSender =  listViewItem.findViewById(R.id.tvSender);
        TextView textViewReceiver =  listViewItem.findViewById(R.id.tvReceiver);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);
        TextView textViewOperator =  listViewItem.findViewById(R.id.tvOperator);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        String amount = hashMap.get("amount");
        String status = hashMap.get("status");
        String sender = hashMap.get("sender");
        String bankingName = hashMap.get("banking_name");
        String txnID = hashMap.get("txn_id");
        String createdAt = hashMap.get("created_at");
        String operatorName = hashMap.get("operator_name");

        textViewAmount.setText(amount);
        textViewOperator.setText(operatorName);

        if (status.equals(FiveCodes.ONE.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
            textViewStatus.setText(R.string.success);
        } else if (status.equals(FiveCodes.TWO.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
            textViewStatus.setText(R.string.failed);
        } else if (status.equals(FiveCodes.THREE.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
            textViewStatus.setText(R.string.pending);
        } else if (status.equals(FiveCodes.FOUR.toString())) {
            textViewStatus.setTextColor(context.getResources().getColor(R.color.blue));
            textViewStatus.setText(R.string.refund);
        } else if (status.equals(FiveCodes.FIVE.toString())) {
            textViewStatus.setTextColor(((DMTTransactionHistory) this.owner).getResources().getColor(R.color.gray));
            textViewStatus.setText(R.string.request);
        }

        textViewSender.setText(sender);
        textViewReceiver.setText(bankingName);
        textViewTxID.setText("Tx. ID " + txnID);

        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(createdAt);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));

        // The full map goes to the listener with code 19, so the tap handler has every field,
        // including those not shown.
        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(19, this, hashMap));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Row for items stored as raw JSON strings. Every step sits in one try block, so a bad string
     * or a missing key stops binding at that point, leaving the remaining views at their layout
     * defaults and no click listener, while the row is still returned.
     */
    private View bindPay2NewDmtTransactionView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewStatus =  listViewItem.findViewById(R.id.tvStatus);
        ImageView imageViewOperator =  listViewItem.findViewById(R.id.ivOperator);
        TextView textViewOperator =  listViewItem.findViewById(R.id.tvOperatorName);
        TextView textViewSender =  listViewItem.findViewById(R.id.tvSender);
        TextView textViewBankName =  listViewItem.findViewById(R.id.tvBank);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);

        BigDecimal amount;
        JSONObject jsonObject;
        try {
            String data = (String) this.items.get(position);
            jsonObject = new JSONObject(data);
            String strAmount = jsonObject.getString("amount");

            // A non-numeric amount falls back to zero instead of failing the row: "150.5" shows as
            // "150.50", "12.345" rounds half-up to "12.35", and "abc" shows "0.00".
            try {
                amount = new BigDecimal(strAmount);
            } catch (Exception ignored) {
                amount = BigDecimal.ZERO;
            }
            // toPlainString avoids exponent notation, so "1E+3" shows as "1000.00".
            textViewAmount.setText(amount.setScale(2, RoundingMode.HALF_UP).toPlainString());

            String statusStr = jsonObject.getString("status");

            if (statusStr.equals(FiveCodes.ONE.toString())) {
                textViewStatus.setTextColor(context.getResources().getColor(R.color.green));
                textViewStatus.setText(R.string.success);
            } else if (statusStr.equals(FiveCodes.TWO.toString())) {
                textViewStatus.setTextColor(context.getResources().getColor(android.R.color.holo_red_dark));
                textViewStatus.setText(R.string.failed);
            } else if (statusStr.equals(FiveCodes.THREE.toString())) {
                textViewStatus.setTextColor(context.getResources().getColor(R.color.yellow));
                textViewStatus.setText(R.string.pending);
            } else if (statusStr.equals(FiveCodes.FOUR.toString())) {
                textViewStatus.setTextColor(context.getResources().getColor(R.color.blue));
                textViewStatus.setText(R.string.refund);
            } else if (statusStr.equals(FiveCodes.FIVE.toString())) {
                textViewStatus.setTextColor(((Pay2NewDMTTransactionHistory) this.owner).getResources().getColor(R.color.gray));
                textViewStatus.setText(R.string.request);
            }
            AppUtils.loadImage(context, imageViewOperator, ApiUrls.OPERATOR_IMAGE_URL + jsonObject.getString("icon"));
            textViewOperator.setText(jsonObject.getString("operator_name"));
            textViewSender.setText(jsonObject.getString("sender"));
            textViewBankName.setText(jsonObject.getString("bank_name"));
            textViewAccountNumber.setText(jsonObject.getString("account_number"));
            textViewTxID.setText("Tx. ID " + jsonObject.getString("txn_id"));
            Date date = new Date();
            try {
                date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(jsonObject.getString("created_at"));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));

            // The listener gets the original JSON string, so the tap handler parses it again
            // rather than reusing jsonObject.
            listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(25, this, data));
            FormUtils.applyClickEffect(listViewItem);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return listViewItem;
    }

    /**
     * Netlink beneficiary row with select and delete buttons sharing one beneficiary and differing
     * by mode (0 select, 1 delete); replies for this list type (viewType 15) arrive in onStatus
     * case 15.
     */
    private View bindNetlinkBeneficiaryView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewName =  listViewItem.findViewById(R.id.tvBeneficiaryName);
        TextView textViewCode =  listViewItem.findViewById(R.id.tvBeneficiaryCode);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewIFSC =  listViewItem.findViewById(R.id.tvIFSCCode);
        TextView textViewBank =  listViewItem.findViewById(R.id.tvBank);
        Button buttonSelect =  listViewItem.findViewById(R.id.btnSelect);
        TextView textViewMobile =  listViewItem.findViewById(R.id.tvBeneficiaryMobile);
        Button buttonDelete =  listViewItem.findViewById(R.id.btnDelete);

        NetlinkBeneficiary beneficiary = (NetlinkBeneficiary) this.items.get(position);

        textViewName.setText(beneficiary.getName());
        textViewCode.setText(beneficiary.getBeneficiary_id());
        textViewAccountNumber.setText(beneficiary.getAccount_no());
        textViewIFSC.setText(beneficiary.getIfsc());
        textViewBank.setText(beneficiary.getBank_name());
        textViewMobile.setText(beneficiary.getMobile());

        // Only the buttons are clickable; no listener is set on the row itself.
        buttonSelect.setOnClickListener(new BeneficiaryHolder(this, beneficiary, 0));
        buttonDelete.setOnClickListener(new BeneficiaryHolder(this, beneficiary, 1));

        FormUtils.applyClickEffect(buttonSelect, buttonDelete);
        return listViewItem;
    }

    /**
     * Eko recipient row with a single select button that sends the recipient with code 20; there
     * is no delete action.
     */
    private View bindRecipientView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView textViewName =  listViewItem.findViewById(R.id.tvBeneficiaryName);
        TextView textViewCode =  listViewItem.findViewById(R.id.tvBeneficiaryCode);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewIFSC =  listViewItem.findViewById(R.id.tvIFSCCode);
        TextView textViewBank =  listViewItem.findViewById(R.id.tvBank);
        Button buttonSelect =  listViewItem.findViewById(R.id.btnSelect);
        TextView textViewMobile =  listViewItem.findViewById(R.id.tvBeneficiaryMobile);

        EkoRecipient beneficiary = (EkoRecipient) this.items.get(position);

        textViewName.setText(beneficiary.getRecipient_name());
        textViewCode.setText(beneficiary.getRecipient_id());
        textViewAccountNumber.setText(beneficiary.getAccount());
        textViewIFSC.setText(beneficiary.getIfsc());
        textViewBank.setText(beneficiary.getBank());
        textViewMobile.setText(beneficiary.getRecipient_mobile());

        buttonSelect.setOnClickListener(new androidx.appcompat.widget.c_2(20, this, beneficiary));
        FormUtils.applyClickEffect(buttonSelect);
        return listViewItem;
    }

    /**
     * Bank picker row that reuses the circle row's tvCircle id for the bank name, so it works with
     * the same row layout as bindCircleView.
     */
    private View bindInstantPayBankView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView textViewCircle =  listViewItem.findViewById(R.id.tvCircle);

        InstantPayBank bank = (InstantPayBank) this.items.get(position);

        textViewCircle.setText(bank.getBank_name());

        listViewItem.setOnClickListener(new androidx.appcompat.widget.c_2(18, this, bank));
        FormUtils.applyClickEffect(listViewItem);
        return listViewItem;
    }

    /**
     * Earning report row; the owner must be DMTMyEarning for the rupee symbol, and the commission
     * is formatted from credit_amount while the main amount is shown as received.
     */
    private View bindEarningReportView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);
        TextView textViewAmount =  listViewItem.findViewById(R.id.tvAmount);
        TextView textViewDisplayID =  listViewItem.findViewById(R.id.tvDisplayID);
        TextView textViewName =  listViewItem.findViewById(R.id.tvName);
        TextView textViewCommission =  listViewItem.findViewById(R.id.tvCommission);
        TextView textViewTxID =  listViewItem.findViewById(R.id.tvTransactionID);
        TextView textViewDate =  listViewItem.findViewById(R.id.tvDate);

        HashMap<String, String> hashMap = (HashMap<String, String>) this.items.get(position);
        String creditAmount = hashMap.get("credit_amount");
        String amount = hashMap.get("amount");
        String txn_id = hashMap.get("txn_id");
        String customer_display_id = hashMap.get("customer_display_id");
        String first_name = hashMap.get("first_name");
        String last_name = hashMap.get("last_name");
        String created_at = hashMap.get("created_at");

        String rupee = ((DMTMyEarning) this.owner).getResources().getString(R.string.rupee);
        textViewAmount.setText(rupee + " " + amount);

        textViewTxID.setText("Tx. ID " + txn_id);

        textViewDisplayID.setText(customer_display_id);
        // A missing last name shows as "First null", because both parts are joined by string
        // concatenation.
        textViewName.setText(first_name + " " + last_name);

        // A non-numeric or missing credit amount falls back to zero: "7.005" shows "7.01" with
        // half-up rounding, and null shows "0.00".
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(creditAmount);
        } catch (Exception ignored) {
            decimal = BigDecimal.ZERO;
        }
        textViewCommission.setText(decimal.setScale(2, RoundingMode.HALF_UP).toPlainString());

        Date date = new Date();
        try {
            date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(created_at);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        textViewDate.setText(new SimpleDateFormat("dd/MM/yyyy hh:mm:ss aa").format(date));

        return listViewItem;
    }

    /**
     * Eko AEPS beneficiary row whose single transfer button reflects the beneficiary status.
     */
    private View bindEkoAEPSBeneficiaryView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView textViewName =  listViewItem.findViewById(R.id.tvBeneficiaryName);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewIFSC =  listViewItem.findViewById(R.id.tvIFSCCode);
        Button btnTransfer =  listViewItem.findViewById(R.id.btnTransfer);

        EkoAEPSBeneficiary ekoAEPSBeneficiary = (EkoAEPSBeneficiary) this.items.get(position);

        textViewName.setText(ekoAEPSBeneficiary.getBeneficiary_name());
        textViewAccountNumber.setText(ekoAEPSBeneficiary.getAccount_number());
        textViewIFSC.setText(ekoAEPSBeneficiary.getIfsc_code());

        int buttonText;

        // Status "3" turns the button into a disabled yellow pending badge; any other status,
        // including unknown ones, gets an enabled transfer button. getStatus must not be null.
        if (ekoAEPSBeneficiary.getStatus().equals("3")) {
            btnTransfer.setEnabled(false);
            btnTransfer.setBackgroundColor(ContextCompat.getColor(context, R.color.yellow));
            btnTransfer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_access_time_yellow_24, 0, 0, 0);
            buttonText = R.string.pending;
        } else {
            btnTransfer.setEnabled(true);
            btnTransfer.setBackgroundColor(ContextCompat.getColor(context, R.color.color_1));
            btnTransfer.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_baseline_forward_24, 0, 0, 0);
            buttonText = R.string.transfer;
        }

        btnTransfer.setText(buttonText);

        // The listener is attached in both cases, but a disabled button does not react to taps, so
        // only non-pending beneficiaries can start a transfer.
        btnTransfer.setOnClickListener(new androidx.appcompat.widget.c_2(17, this, ekoAEPSBeneficiary));
        FormUtils.applyClickEffect(btnTransfer);
        return listViewItem;
    }

    /**
     * Pay2New AEPS beneficiary row; replies to its actions come back through onStatus case 10,
     * which reloads the owner's beneficiaries when the status is "1".
     */
    private View bindPay2NewAEPSBeneficiaryView(int position) {
        View listViewItem = LayoutInflater.from(context).inflate(layoutResId, null);

        TextView textViewName =  listViewItem.findViewById(R.id.tvBeneficiaryName);
        TextView textViewBank =  listViewItem.findViewById(R.id.tvBank);
        TextView textViewAccountNumber =  listViewItem.findViewById(R.id.tvAccountNumber);
        TextView textViewIFSC =  listViewItem.findViewById(R.id.tvIFSCCode);
        Button btnTransfer =  listViewItem.findViewById(R.id.btnTransfer);
        Button btnDelete =  listViewItem.findViewById(R.id.btnDelete);
        TextView textViewVerified =  listViewItem.findViewById(R.id.tvVerified);

        AEPSBeneficiary pay2NewAEPSBeneficiary = (AEPSBeneficiary) this.items.get(position);

        textViewName.setText(pay2NewAEPSBeneficiary.getBeneficiary_name());
        textViewBank.setText(pay2NewAEPSBeneficiary.getBank_name());
        textViewAccountNumber.setText(pay2NewAEPSBeneficiary.getAccount_number());
        textViewIFSC.setText(pay2NewAEPSBeneficiary.getIfsc_code());

        // Only is_verified "1" shows the transfer button; the delete button stays visible either
        // way, so unverified beneficiaries can still be removed.
        if (pay2NewAEPSBeneficiary.getIs_verified().equals("1")) {
            textViewVerified.setText(R.string.verified);
            textViewVerified.setTextColor(ContextCompat.getColor(context, R.color.green));
            btnTransfer.setVisibility(View.VISIBLE);
        } else {
            textViewVerified.setText(R.string.not_verified);
            textViewVerified.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_dark));
            btnTransfer.setVisibility(View.GONE);
        }

        // Both buttons share one beneficiary and differ by mode (0 transfer, 1 delete).
        btnTransfer.setOnClickListener(new BeneficiaryActionListener(this, pay2NewAEPSBeneficiary, 0));
        btnDelete.setOnClickListener(new BeneficiaryActionListener(this, pay2NewAEPSBeneficiary, 1));

        FormUtils.applyClickEffect(btnTransfer, btnDelete);
        return listViewItem;
    }

    /**
     * Opens the payment option screen for the chosen service, picking the target screen and owner
     * type by viewType.
     */
    public final void openAddMoneyOption(ServiceStatus serviceStatus) {
        Intent intent;
        switch (this.viewType) {
            // viewType 2 pairs AddMoneyMenu with AddMoneyPaymentOption; every other type, in
            // practice 3, must have an AddMoneyMenu1 owner and opens AddMoneyPaymentOption1.
            case 2:
                intent = new Intent(this.context, AddMoneyPaymentOption.class);
                // The service travels as an extra under the key "ServiceStatus", which the opened
                // screen has to read with the same key.
                intent.putExtra("ServiceStatus", serviceStatus);
                ((AddMoneyMenu) this.owner).startActivity(intent);
                break;
            default:
                intent = new Intent(this.context, AddMoneyPaymentOption1.class);
                intent.putExtra("ServiceStatus", serviceStatus);
                ((AddMoneyMenu1) this.owner).startActivity(intent);
                break;
        }
    }

    /**
     * Handles server replies for action-capable lists, chosen by viewType; a call with flag true
     * does nothing at all.
     */
    @Override
    public final void onStatus(String response, boolean flag) {
        if (!flag) {
            JSONObject jSONObject;
            switch (this.viewType) {
                // For Pay2New AEPS beneficiaries the message is shown either way, but the list is
                // reloaded only when status is "1"; a reply missing either key is caught and shows
                // nothing.
                case 10:
                    try {
                        jSONObject = new JSONObject(response);
                        String status = jSONObject.getString("status");
                        String message = jSONObject.getString("message");
                        if (status.equals("1")) {
                            AppUtils.showToast(context, message);
                            ((Pay2NewAEPSBeneficiaries) this.owner).loadBeneficiaries();
                        } else {
                            AppUtils.showToast(context, message);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Netlink beneficiaries follow the same rule as case 10: reload only on status
                // "1"; here only JSON errors are caught.
                case 15:
                    try {
                        jSONObject = new JSONObject(response);
                        String status = jSONObject.getString("status");
                        String message = jSONObject.getString("message");
                        if (status.equals("1")) {
                            AppUtils.showToast(this.context, message);
                            ((NetlinkBeneficiaries) this.owner).loadBeneficiaries();
                        } else {
                            AppUtils.showToast(this.context, message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                // The AEPS report reply is toasted and the transactions reloaded regardless of
                // status, so the check-status result always refreshes the list.
                case 7:
                    try {
                        jSONObject = new JSONObject(response);
                        String status = jSONObject.getString("status");
                        String message = jSONObject.getString("message");
                        AppUtils.showToast(this.context, message);
                        ((AEPSTransactionHistory) this.owner).loadTransactions();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Offline transfer report: like case 7, the message is shown and the report
                // reloaded whatever the status value.
                case 8:
                    try {
                        jSONObject = new JSONObject(response);
                        String status = jSONObject.getString("status");
                        String message = jSONObject.getString("message");
                        AppUtils.showToast(this.context, message);
                        ((OfflineBankTransferReport) this.owner).loadReport();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                // Every other viewType lands here, which suits the address list (viewType 18): the
                // raw reply is compared with two error-code strings rather than parsed as JSON.
                default:
                    // ERROR_CODE_23 shows the deleted message and reloads the addresses;
                    // ERROR_CODE_24 only shows the failure message; any other reply does nothing.
                    if (response.equals(ErrorCodes.ERROR_CODE_23.toString())) {
                        AppUtils.showToast(context,   ((DeliveryAddressList)owner).getResources().getString(R.string.address_deleted_successfully));
                        ((DeliveryAddressList)owner).loadAddresses();
                    } else if (response.equals(ErrorCodes.ERROR_CODE_24.toString())) {
                        AppUtils.showToast(context, ((DeliveryAddressList)owner).getResources().getString(R.string.failed_to_delete_address));
                    }
                    break;
            }
        }
    }

    /**
     * Picks a binder by viewType on every call. convertView is never reused, so each call inflates
     * a new row, and any value outside 0–28 falls to the state row.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (this.viewType) {
            case 0:
                return bindServiceOperatorView(position);
            case 1:
                return bindNewsView(position);
            case 2:
                return bindAddMoneyMenuView(position);
            case 3:
                return bindAddMoneyMenu1View(position);
            case 4:
                return bindOperatorRemarkView(position);
            case 5:
                return bindPlainOperatorRemarkView(position);
            case 6:
                return bindUpiAppView(position);
            case 7:
                return bindReportView(position);
            case 8:
                return bindDebitBankReportView(position);
            case 9:
                return bindEkoAEPSBeneficiaryView(position);
            case 10:
                return bindPay2NewAEPSBeneficiaryView(position);
            case 11:
                return bindInstantPayBankView(position);
            case 12:
                return bindEarningReportView(position);
            case 13:
                return bindDmtTransactionView(position);
            case 14:
                return bindRecipientView(position);
            case 15:
                return bindNetlinkBeneficiaryView(position);
            case 16:
                return bindPay2NewDmtTransactionView(position);
            case 17:
                return bindTransactionView(position);
            case 18:
                return bindAddressView(position);
            case 19:
                return bindPlanView(position);
            case 20:
                return bindMobilePlanView(position);
            case 21:
                return bindListPlanView(position);
            case 22:
                return bindTextPairView(position);
            case 23:
                return bindCircleView(position);
            case 24:
                return bindDthPackageView(position);
            case 25:
                return bindOttPlanView(position);
            case 26:
                return bindOperatorView(position);
            case 27:
                return bindServiceView(position);
            case 28:
                return bindNameDescriptionView(position);
            default:
                return bindStateView(position);
        }
    }

    /**
     * Replaces the contents of the shared list in place so the ArrayAdapter, which holds the same
     * reference, sees them; both switch branches do the same thing. newItems must not be
     * this.items, since clear would empty it before addAll.
     */
    public final void replaceItems(ArrayList newItems) {
        switch (this.viewType) {
            case 4:
                this.items.clear();
                this.items.addAll(newItems);
                break;
            default:
                this.items.clear();
                this.items.addAll(newItems);
                break;
        }

        // Called only after the list has been rebuilt, so the redraw reads the new contents.
        notifyDataSetChanged();
    }
}
