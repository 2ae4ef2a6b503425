/*
 * Handles a switch toggle in one of six modes chosen at construction. Modes 0 to 4 each store the
 * new checked state under a fixed boolean key in the SharedPreferences passed as target, then
 * toast an on or off message through an AppSettings activity. Any other mode treats target as a
 * ProductDetails. Only when the button becomes checked does it fill the ProductDetailsActivity's
 * price, discount and cart views from that object.
 */
package com.fennotro.settings;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CompoundButton;

import androidx.appcompat.app.AppCompatActivity;

import com.fennotro.data.AppUtils;
import com.fennotro.ecommerce.ProductDetailsActivity;
import com.fennotro.ecommerce.data.ProductDetails;
import com.fennotro.rechargedrive.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * Target is a SharedPreferences for modes 0 to 4 and a ProductDetails otherwise. Every branch
     * casts activity, so it must be an AppSettings or a ProductDetailsActivity to match the mode.
     */
    public final Object target;
    public final AppCompatActivity activity;
    public final int mode;

    public CheckChangeListener(AppCompatActivity activity,
                               Object target,
                               int mode) {
        this.mode = mode;
        this.activity = activity;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int message;
        // Holds a string resource id and is assigned only in modes 2 and 3.
        switch (mode) {
            case 0:
                SharedPreferences settings =
                        (SharedPreferences) target;
                SharedPreferences.Editor editor = settings.edit();
                editor.putBoolean("show_image",
                        isChecked);
                // As in every preference mode, commit writes synchronously before the toast is
                // shown, and its boolean result is not checked.
                editor.commit();
                String popupMessage;
                if (isChecked) {
                    popupMessage = activity.getResources().getString(R.string.popup_image_is_now_on);
                } else {
                    popupMessage = activity.getResources().getString(R.string.popup_image_is_now_off);
                }
                AppUtils.showToast((AppSettings) activity, popupMessage);
                break;

            case 1:
                SharedPreferences settings1 =
                        (SharedPreferences) target;
                SharedPreferences.Editor editor1 = settings1.edit();
                editor1.putBoolean("login_using_fingerprint", isChecked);
                editor1.commit();
                String loginFPMessage;
                if (isChecked) {
                    loginFPMessage = activity.getResources().getString(R.string.login_using_fingerprint_is_now_on);
                } else {
                    loginFPMessage = activity.getResources().getString(R.string.login_using_fingerprint_is_now_off);
                }
                AppUtils.showToast((AppSettings) activity, loginFPMessage);
                break;

            case 2:
                SharedPreferences settings2 =
                        (SharedPreferences) target;
                SharedPreferences.Editor editor2 = settings2.edit();
                editor2.putBoolean("validate_pin", isChecked);
                editor2.commit();

                if (isChecked) {
                    message = R.string.validate_pin_is_now_on;
                } else {
                    message = R.string.validate_pin_is_now_off;
                }
                AppUtils.showToast((AppSettings) activity, activity.getResources().getString(message));
                break;

            case 3:
                SharedPreferences settings3 = (SharedPreferences) target;
                SharedPreferences.Editor editor3 = settings3.edit();
                // Mode 3 stores its own ift_pin key but reuses the validate_pin on and off
                // strings, so its toast reads the same as mode 2's.
                editor3.putBoolean("ift_pin", isChecked);
                editor3.commit();

                if (isChecked) {
                    message = R.string.validate_pin_is_now_on;
                } else {
                    message = R.string.validate_pin_is_now_off;
                }
                AppUtils.showToast((AppSettings) activity, activity.getResources().getString(message));
                break;

            case 4:
                SharedPreferences settings4 =
                        (SharedPreferences) target;
                SharedPreferences.Editor editor4 = settings4.edit();
                editor4.putBoolean("login_pin", isChecked);
                editor4.commit();

                String loginPINMessage;
                if (isChecked) {
                    loginPINMessage = activity.getResources().getString(R.string.login_pin_is_now_on);
                } else {
                    loginPINMessage = activity.getResources().getString(R.string.login_pin_is_now_off);
                }
                AppUtils.showToast((AppSettings) activity, loginPINMessage);
                break;

            default:
                // Unchecking does nothing in this mode, and the views keep whatever the last
                // checked call set.
                if (isChecked) {
                    ProductDetails details = (ProductDetails) target;
                    ((ProductDetailsActivity) activity).productDetailsIdText.setText(details.getProduct_details_id());

                    BigDecimal unitPrice;
                    try {
                        // Any parse failure, including null or non-numeric text, falls back to
                        // zero, so a bad unit price shows as 0 instead of throwing.
                        unitPrice = new BigDecimal(((ProductDetails) target).getUnit_price());
                    } catch (Exception e) {
                        unitPrice = BigDecimal.ZERO;
                    }

                    // Discount percentage
                    BigDecimal discount;
                    try {
                        discount = new BigDecimal(((ProductDetails) target).getDiscount());
                    } catch (Exception e) {
                        discount = BigDecimal.ZERO;
                    }

                    BigDecimal productPrice;
                    // Only a strictly positive discount shows the previous-amount and discount
                    // views. Zero, negative or unparsable discounts all take the else branch.
                    if (discount.compareTo(BigDecimal.ZERO) > 0) {
                        ((ProductDetailsActivity) activity).discountView.setVisibility(View.VISIBLE);
                        ((ProductDetailsActivity) activity).previousAmountLayout.setVisibility(View.VISIBLE);
                        ((ProductDetailsActivity) activity).previousAmountText.setText(unitPrice.stripTrailingZeros().toPlainString());
                        ((ProductDetailsActivity) activity).discountText.setText("-" + discount.stripTrailingZeros().toPlainString() + "%");
                        // Dividing by 100 always gives an exact result, so no rounding mode is
                        // needed here and rounding happens only on the next line. For example,
                        // 199.99 at 15 percent gives 29.9985 off, leaving 169.9915.
                        BigDecimal discountAmount = discount.multiply(unitPrice).divide(new BigDecimal(100));
                        // setScale(0, HALF_UP) rounds to whole units with halves going up, so
                        // 169.9915 becomes 170 and 224.5 becomes 225.
                        productPrice = unitPrice.subtract(discountAmount).setScale(0, RoundingMode.HALF_UP);
                    } else {
                        ((ProductDetailsActivity) activity).discountView.setVisibility(View.GONE);
                        ((ProductDetailsActivity) activity).previousAmountLayout.setVisibility(View.GONE);
                        ((ProductDetailsActivity) activity).previousAmountText.setText(BigDecimal.ZERO.toString());
                        ((ProductDetailsActivity) activity).discountText.setText("-" + BigDecimal.ZERO.toString() + "%");
                        // Without a discount, the price is only trimmed and never rounded, so
                        // 250.50 displays as 250.5. A discounted price is always a whole number.
                        productPrice = unitPrice.stripTrailingZeros();
                    }

                    ((ProductDetailsActivity) activity).amountText.setText(productPrice.toPlainString());

                    Integer cartQuantity;
                    try {
                        // A missing or non-integer quantity counts as zero.
                        cartQuantity = Integer.parseInt(((ProductDetails) target).getCart_quantity());
                    } catch (Exception e) {
                        cartQuantity = 0;
                    }

                    // A positive quantity swaps the add button for the counter showing that
                    // quantity. Otherwise the counter is hidden and its text reset to 1.
                    if (cartQuantity > 0) {
                        ((ProductDetailsActivity) activity).addToCartButton.setVisibility(View.GONE);
                        ((ProductDetailsActivity) activity).countLayout.setVisibility(View.VISIBLE);
                        ((ProductDetailsActivity) activity).countText.setText(cartQuantity.toString());
                    } else {
                        ((ProductDetailsActivity) activity).addToCartButton.setVisibility(View.VISIBLE);
                        ((ProductDetailsActivity) activity).countLayout.setVisibility(View.GONE);
                        ((ProductDetailsActivity) activity).countText.setText("1");
                    }
                }
                break;
        }
    }
}
