/*
 * Builds list rows for four kinds of data from one adapter class: the viewType given at
 * construction decides how getView reads the shared items list and which views of the inflated
 * layout it fills. Type 0 renders NotificationItem entries and queues a task for any image URL on
 * the main thread. Type 1 joins RechargeHelp lines into HTML. Type 2 formats Wallet transactions
 * with a signed amount and a label and icon chosen by transaction type, and any other value
 * renders EarningItem entries. Every call inflates a fresh view and returns it, so nothing carries
 * over between rows, and the accent colours in types 0 and 2 are picked anew each time a row is
 * drawn.
 */
package com.fennotro.data;

import android.content.Context;
import androidx.core.text.HtmlCompat;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennotro.rechargedrive.R;

import app.reports.adapter.EarningItem;
import app.submit.FormUtils;
import font.TaskRunnable;

import io.github.florent37.shapeofview.shapes.RoundRectView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Random;

public final class MultiViewAdapter extends ArrayAdapter {
   /**
    * The same list handed to ArrayAdapter; getView casts each element to the class that matches
    * viewType, so a list holding other objects throws ClassCastException when its row is drawn.
    */
   public final ArrayList items;
   /**
    * Inflated for every row; it must contain the view IDs looked up by the branch that viewType
    * selects.
    */
   public final int layoutResId;
   public final Context context;
   /**
    * Fixed at construction: 0 selects notifications, 1 help entries, 2 wallet transactions, and
    * any other value earnings.
    */
   public final int viewType;

   public MultiViewAdapter(Context context, int layoutResId, ArrayList items, int viewType) {
      super(context, layoutResId, items);
      this.viewType = viewType;
      this.context = context;
      this.layoutResId = layoutResId;
      this.items = items;
   }

   @Override
   public View getView(int position, View convertView, ViewGroup parent) {
      // convertView is not used, so each row starts from the layout's default state and every
      // visibility or text set below applies to a fresh view.
      View view = LayoutInflater.from(this.context).inflate(this.layoutResId, null);
      switch (this.viewType) {
         case 0: {
            RoundRectView notifLayout = (RoundRectView) view.findViewById(R.id.notif_layout);
            View background = view.findViewById(R.id.background);
            ImageView imageView = (ImageView) view.findViewById(R.id.imageView);
            View verticalDivider = view.findViewById(R.id.vertical_divider);
            TextView tvDate = (TextView) view.findViewById(R.id.tvNotificationDate);
            TextView tvTitle = (TextView) view.findViewById(R.id.tvNotificationTitle);
            TextView tvBody = (TextView) view.findViewById(R.id.tvNotificationBody);
            LinearLayout imageLayout = (LinearLayout) view.findViewById(R.id.image_layout);
            View horizontalDivider = view.findViewById(R.id.horizontal_divider);
            ImageView ivImage = (ImageView) view.findViewById(R.id.ivNotificationImage);
            // In this mode the position indexes straight into items, which must hold
            // NotificationItem objects.
            NotificationItem notification = (NotificationItem) this.items.get(position);
            tvDate.setText(notification.date);
            tvTitle.setText(notification.title);
            // Only the body goes through AppUtils.toSpanned; the date and title are set as plain
            // text.
            tvBody.setText(AppUtils.toSpanned(notification.body));
            String imageUrl = notification.imageUrl;
            // imageUrl must be non-null; an empty string counts as no image and collapses the
            // whole image layout instead of queuing a task.
            if (!imageUrl.equals("")) {
               // The target wraps ivImage, and the TaskRunnable built around it is queued on the
               // main looper, so it runs after getView has returned rather than inline.
               ShareImageTarget target = new ShareImageTarget(0, this, ivImage);
               (new Handler(Looper.getMainLooper())).post(new TaskRunnable(this, 12, imageUrl, target));
            } else {
               // 8 is View.GONE, so the collapsed image layout takes no space in the row.
               imageLayout.setVisibility(8);
            }

            // Random accent color for this item
            Random random = new Random();
            // The alpha of 255 makes the colour opaque, and each RGB channel is drawn from 0 to
            // 255; because a new Random is used per call, the accent changes whenever the row is
            // redrawn, for example after it scrolls back into view.
            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            // One colour goes to the border, background, icon tint and both dividers, so the whole
            // row shares a single accent.
            notifLayout.setBorderColor(color);
            background.setBackgroundColor(color);
            imageView.setColorFilter(color);
            verticalDivider.setBackgroundColor(color);
            horizontalDivider.setBackgroundColor(color);
            break;
         }
         case 1: {
            TextView tvQuestion = (TextView) view.findViewById(R.id.txtQ);
            TextView tvAnswer = (TextView) view.findViewById(R.id.txtA);
            ((TextView) view.findViewById(R.id.tvPosition)).setText(Integer.toString(position + 1));
            RechargeHelp help = (RechargeHelp) this.items.get(position);
            tvQuestion.setText(help.getTitle());
            String html = "";
            // A <br> separator is added only once html is non-empty, so no separator comes before
            // the first line.
            for (String line : help.getDataList()) {
               if (!html.equals("")) {
                  html = html.concat("<br>");
               }
               html = FormUtils.concat(html, line);
            }

            // From API 24 the call goes through HtmlCompat with the legacy mode flag; older
            // releases use the single-argument Html.fromHtml, which parses in the same legacy
            // mode.
            tvAnswer.setText(Build.VERSION.SDK_INT >= 24 ? HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY) : Html.fromHtml(html));
            break;
         }
         case 2: {
            View colorView = view.findViewById(R.id.view);
            ImageView iconView = (ImageView) view.findViewById(R.id.imageView);
            TextView tvTransactionType = (TextView) view.findViewById(R.id.tvTransactionType);
            TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            TextView tvDate = (TextView) view.findViewById(R.id.tvDate);
            TextView tvBalance = (TextView) view.findViewById(R.id.tvBalance);
            TextView tvRechargeNumber = (TextView) view.findViewById(R.id.tvRechargeNumber);
            TextView tvRemark = (TextView) view.findViewById(R.id.tvRemark);
            // Both optional lines start hidden; only the recharge number can be shown again below.
            tvRechargeNumber.setVisibility(8);
            tvRemark.setVisibility(8);
            Wallet wallet = (Wallet) this.items.get(position);
            tvDate.setText(wallet.getTransactionDate());
            StringBuilder amountText;
            BigDecimal amount;
            // BigDecimal.compareTo returns exactly -1, 0 or 1, so == 1 means strictly positive. A
            // positive credit wins even when the debit is also positive. Otherwise a positive
            // debit shows in red with a minus sign, e.g. credit 0 and debit 50.00 give "- ₹
            // 50.00".
            if (wallet.getCreditAmount().compareTo(BigDecimal.ZERO) == 1) {
               tvAmount.setTextColor(this.context.getResources().getColor(R.color.green));
               amountText = new StringBuilder("+ ₹ ");
               amount = wallet.getCreditAmount();
            } else {
               int debitSign = wallet.getDebitAmount().compareTo(BigDecimal.ZERO);
               Resources resources = this.context.getResources();
               if (debitSign == 1) {
                  tvAmount.setTextColor(resources.getColor(android.R.color.holo_red_dark));
                  amountText = new StringBuilder("- ₹ ");
                  amount = wallet.getDebitAmount();
               } else {
                  // When neither amount is positive, the row falls back to a green plus sign with
                  // the credit amount, e.g. a credit of 0.00 shows "+ ₹ 0.00".
                  tvAmount.setTextColor(resources.getColor(R.color.green));
                  amountText = new StringBuilder("+ ₹ ");
                  amount = wallet.getCreditAmount();
               }
            }

            // toPlainString avoids exponent notation, so a value held as 1E+3 prints as 1000.
            tvAmount.setText(amountText.append(amount.toPlainString()).toString());
            tvBalance.setText("₹ " + wallet.getBalance().toPlainString());
            // The line is revealed for any non-null number, including an empty string.
            if (wallet.getRechargeNumber() != null) {
               tvRechargeNumber.setText(wallet.getRechargeNumber());
               tvRechargeNumber.setVisibility(0);
            }

            String transactionType = wallet.getTransactionType();
            // The colour is chosen and applied before the type lookup, so rows whose type matches
            // no branch still get a random accent.
            Random random = new Random();
            int color = Color.argb(255, random.nextInt(256), random.nextInt(256), random.nextInt(256));
            colorView.setBackgroundColor(color);
            iconView.setColorFilter(color);
            int icon;
            // Each branch compares the type against the string form of a NumberedCodes constant,
            // exactly and case-sensitively, and sets both a label and an icon. Several types share
            // an icon, and the AEPS commission and surcharge types reuse the generic commission
            // and surcharge labels.
            if (transactionType.equals(NumberedCodes.RECHARGE.toString())) {
               tvTransactionType.setText(R.string.recharge);
               icon = R.drawable.ic_rupee;
            } else if (transactionType.equals(NumberedCodes.COMMISSION.toString())) {
               tvTransactionType.setText(R.string.commission);
               icon = R.drawable.ic_discount;
            } else if (transactionType.equals(NumberedCodes.FUND_REQUEST.toString())) {
               tvTransactionType.setText(R.string.fund_request);
               icon = R.drawable.ic_baseline_add_circle_24;
            } else if (transactionType.equals(NumberedCodes.FUND_TRANSFER.toString())) {
               tvTransactionType.setText(R.string.fund_transfer);
               icon = R.drawable.ic_baseline_swap_horizontal_circle_24;
            } else if (transactionType.equals(NumberedCodes.MANUAL.toString())) {
               tvTransactionType.setText(R.string.manual);
               icon = R.drawable.ic_baseline_supervised_user_circle_24;
            } else if (transactionType.equals(NumberedCodes.SURCHARGE.toString())) {
               tvTransactionType.setText(R.string.surcharge);
               icon = R.drawable.ic_surcharge;
            } else if (transactionType.equals(NumberedCodes.REFUND.toString())) {
               tvTransactionType.setText(R.string.refund);
               icon = R.drawable.ic_refund;
            } else if (transactionType.equals(NumberedCodes.CASHBACK.toString())) {
               tvTransactionType.setText(R.string.cashback);
               icon = R.drawable.ic_gift;
            } else if (transactionType.equals(NumberedCodes.REFUND_COMMISSION.toString())) {
               tvTransactionType.setText(R.string.refund_commission);
               icon = R.drawable.ic_baseline_assignment_return_24;
            } else if (transactionType.equals(NumberedCodes.REFUND_SURCHARGE.toString())) {
               tvTransactionType.setText(R.string.refund_surcharge);
               icon = R.drawable.ic_baseline_assignment_returned_24;
            } else if (transactionType.equals(NumberedCodes.DMT.toString())) {
               tvTransactionType.setText(R.string.dmt);
               icon = R.drawable.ic_baseline_swap_horizontal_circle_24;
            } else if (transactionType.equals(NumberedCodes.DMT_COMMISSION.toString())) {
               tvTransactionType.setText(R.string.dmt_commission);
               icon = R.drawable.ic_discount;
            } else if (transactionType.equals(NumberedCodes.DMT_ACTIVATION.toString())) {
               tvTransactionType.setText(R.string.dmt_activation);
               icon = R.drawable.ic_baseline_supervised_user_circle_24;
            } else if (transactionType.equals(NumberedCodes.DMT_REFUND.toString())) {
               tvTransactionType.setText(R.string.dmt_refund);
               icon = R.drawable.ic_refund;
            } else if (transactionType.equals(NumberedCodes.DMT_REFUND_COMMISSION.toString())) {
               tvTransactionType.setText(R.string.dmt_refund_commission);
               icon = R.drawable.ic_baseline_assignment_return_24;
            } else if (transactionType.equals(NumberedCodes.ACCOUNT_ACTIVATION.toString())) {
               tvTransactionType.setText(R.string.account_activation);
               icon = R.drawable.ic_baseline_how_to_reg_24;
            } else if (transactionType.equals(NumberedCodes.AEPS.toString())
                  || transactionType.equals(NumberedCodes.AEPS_SECONDARY.toString())
                  || transactionType.equals(NumberedCodes.AEPS_TERTIARY.toString())) {
               tvTransactionType.setText(R.string.aeps);
               icon = R.drawable.ic_rupee_1;
            } else if (transactionType.equals(NumberedCodes.AEPS_COMMISSION.toString())) {
               tvTransactionType.setText(R.string.commission);
               icon = R.drawable.ic_discount;
            } else if (transactionType.equals(NumberedCodes.AEPS_SURCHARGE.toString())) {
               tvTransactionType.setText(R.string.surcharge);
               icon = R.drawable.ic_surcharge;
            } else if (transactionType.equals(NumberedCodes.SETTLEMENT.toString())) {
               tvTransactionType.setText(R.string.settlement);
               icon = R.drawable.ic_outline_swap_vertical_circle_24;
            } else if (transactionType.equals(NumberedCodes.AEPS_CREDIT.toString())) {
               tvTransactionType.setText(R.string.aeps_credit);
               icon = R.drawable.ic_baseline_add_box_24;
            } else if (transactionType.equals(NumberedCodes.ONLINE_PAYMENT.toString())) {
               tvTransactionType.setText(R.string.online_payment);
               icon = R.drawable.ic_baseline_credit_card_24;
            } else if (transactionType.equals(NumberedCodes.SHOPPING_PAYMENT.toString())) {
               tvTransactionType.setText(R.string.shopping_payment);
               icon = R.drawable.ic_outline_shopping_cart_24;
            } else if (transactionType.equals(NumberedCodes.INTERNAL_PAYMENT_TRANSFER.toString())) {
               tvTransactionType.setText(R.string.internal_payment_transfer);
               icon = R.drawable.ic_internal_payment_transfer;
            } else if (transactionType.equals(NumberedCodes.INTERNAL_PAYMENT_TRANSFER_CHARGES.toString())) {
               tvTransactionType.setText(R.string.internal_payment_transfer_charges);
               icon = R.drawable.ic_charges;
            } else if (transactionType.equals(NumberedCodes.DMT_SURCHARGE.toString())) {
               tvTransactionType.setText(R.string.dmt_surcharge);
               icon = R.drawable.ic_surcharge;
            } else if (transactionType.equals(NumberedCodes.PAN_APPLICATION.toString())) {
               tvTransactionType.setText(R.string.pan_application);
               icon = R.drawable.ic_card;
            } else if (transactionType.equals(NumberedCodes.REFUND_RECHARGE_PAYMENT.toString())) {
               tvTransactionType.setText(R.string.refund_recharge_payment);
               icon = R.drawable.ic_baseline_directions_24;
            } else if (transactionType.equals(NumberedCodes.UTI_CHARGES.toString())) {
               tvTransactionType.setText(R.string.uti_charges);
               icon = R.drawable.ic_rupee;
            } else if (transactionType.equals(NumberedCodes.UTI_CHARGES_REFUND.toString())) {
               tvTransactionType.setText(R.string.uti_charges_refund);
               icon = R.drawable.ic_rupees_charge_back;
            } else if (transactionType.equals(NumberedCodes.PAYMENT_GATEWAY_CHARGES.toString())) {
               tvTransactionType.setText(R.string.payment_gateway_charges);
               icon = R.drawable.ic_charges;
            } else if (transactionType.equals(NumberedCodes.MATM_TRANSACTION.toString())) {
               tvTransactionType.setText(R.string.matm_transaction);
               icon = R.drawable.ic_cash_withdrawal;
            } else if (transactionType.equals(NumberedCodes.MATM_COMMISSION.toString())) {
               tvTransactionType.setText(R.string.matm_commission);
               icon = R.drawable.ic_discount;
            } else if (transactionType.equals(NumberedCodes.MATM_SURCHARGE.toString())) {
               tvTransactionType.setText(R.string.matm_surcharge);
               icon = R.drawable.ic_surcharge;
            } else if (transactionType.equals(NumberedCodes.CANCELLATION_CHARGES.toString())) {
               tvTransactionType.setText(R.string.cancellation_charges);
               icon = R.drawable.ic_charges;
            } else if (transactionType.equals(NumberedCodes.REFER_INCOME.toString())) {
               tvTransactionType.setText(R.string.refer_income);
               icon = R.drawable.ic_refer;
            } else if (transactionType.equals(NumberedCodes.DMT_SURCHARGE_REFUND.toString())) {
               tvTransactionType.setText(R.string.dmt_surcharge_refund);
               icon = R.drawable.ic_baseline_assignment_returned_24;
            } else if (transactionType.equals(NumberedCodes.SHOPPING_PAYMENT_REFUND.toString())) {
               tvTransactionType.setText(R.string.shopping_payment_refund);
               icon = R.drawable.ic_refund;
            } else if (transactionType.equals(NumberedCodes.AEPS_REFUND.toString())) {
               tvTransactionType.setText(R.string.aeps_refund);
               icon = R.drawable.ic_refund;
            } else if (transactionType.equals(NumberedCodes.AEPS_COMMISSION_REFUND.toString())) {
               tvTransactionType.setText(R.string.aeps_commission_refund);
               icon = R.drawable.ic_baseline_assignment_return_24;
            } else if (transactionType.equals(NumberedCodes.AEPS_SURCHARGE_REFUND.toString())) {
               tvTransactionType.setText(R.string.aeps_surcharge_refund);
               icon = R.drawable.ic_baseline_assignment_returned_24;
            } else if (transactionType.equals(NumberedCodes.OFFER.toString())) {
               tvTransactionType.setText(R.string.offer);
               icon = R.drawable.ic_offers;
            } else {
               // Unknown type: leave the default icon
               return view;
            }

            // Reached only for matched types; an unmatched type has already returned above,
            // leaving both the label and the icon at the layout's defaults.
            iconView.setImageResource(icon);
            break;
         }
         default: {
            ImageView ivOperator = (ImageView) view.findViewById(R.id.ivOperator);
            TextView tvNumber = (TextView) view.findViewById(R.id.tvNumber);
            TextView tvOperator = (TextView) view.findViewById(R.id.tvOperator);
            TextView tvCommission = (TextView) view.findViewById(R.id.tvCommission);
            TextView tvAmount = (TextView) view.findViewById(R.id.tvAmount);
            TextView tvTransactionId = (TextView) view.findViewById(R.id.tvTransactionID);
            TextView tvDateTime = (TextView) view.findViewById(R.id.tvDateTime);
            TextView tvCommissionLabel = (TextView) view.findViewById(R.id.tvCommissionLabel);
            TextView tvCustomerName = (TextView) view.findViewById(R.id.tvCustomerName);
            // The label is built at runtime from the commission string resource followed by ": ".
            tvCommissionLabel.setText(this.context.getResources().getString(R.string.commission) + ": ");
            // Every viewType other than 0, 1 and 2 lands here, so items must hold EarningItem
            // objects.
            EarningItem earning = (EarningItem) this.items.get(position);
            // The image address is ApiUrls.imageBaseUrl followed by the item's operatorImage,
            // loaded through AppUtils.loadImage.
            AppUtils.loadImage(this.context, ivOperator, ApiUrls.imageBaseUrl + earning.operatorImage);
            tvNumber.setText(earning.mobileNumber);
            tvOperator.setText(earning.operatorName);
            // The amount and the commission are prefixed with the rupee sign and shown exactly as
            // stored, without number formatting.
            tvAmount.setText("₹ " + earning.rechargeAmount);
            tvTransactionId.setText("Tx. ID. " + earning.transactionId);
            tvDateTime.setText(earning.transactionDate);
            tvCommission.setText("₹ " + earning.commission);
            // Show the operator name only when there is no operator image
            tvOperator.setVisibility(earning.operatorImage.equals("") ? 0 : 8);
            tvCustomerName.setText(earning.customerName);
         }
      }

      return view;
   }
}
