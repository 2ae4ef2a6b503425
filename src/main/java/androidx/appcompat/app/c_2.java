/*
 * Dispatches a click by the type given at construction. Each case casts the stored owner to one
 * screen class, so a listener built with a mismatched owner throws ClassCastException on its first
 * click. The cases open another screen (terms, activation instructions, bank picker, address
 * form), expand a search view or dropdown, open a date picker, or post a form through
 * ApiRequestTask with every value encrypted. The posting helpers check fields in order, stop at
 * the first failure and flag that field.
 */
package androidx.appcompat.app;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.fennotro.AppConfig;
import com.fennotro.ChooseLanguage;
import com.fennotro.DatePickerListener;
import com.fennotro.ForgotPIN;
import com.fennotro.LoginActivity;
import com.fennotro.UserRegistration;
import com.fennotro.WebViewActivity;
import com.fennotro.banking.MoneyTransferAEPS2;
import com.fennotro.banking.MoneyTransferAEPS3;
import com.fennotro.banking.MoneyTransferInstructions;
import com.fennotro.banking.MoneyTransferInstructions1;
import com.fennotro.banking.MoneyTransferInstructions2;
import com.fennotro.banking.MoneyTransferRequest1;
import com.fennotro.banking.MoneyTransferRequest2;
import com.fennotro.banking.aeps.fingpay.FingpayAEPSActivity;
import com.fennotro.banking.aeps.pay2new.Pay2NewSelectBank;
import com.fennotro.banking.dmt.eko.EkoCustomerRegistration;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.RequestCodes;
import com.fennotro.ecommerce.AddNewAddress;
import com.fennotro.ecommerce.DeliveryAddressList;
import com.fennotro.ecommerce.PaymentActivity;
import com.fennotro.ecommerce.data.ReturnResponseHandler;
import com.fennotro.home.SelectSetTopBox;
import com.fennotro.rechargedrive.R;

import app.submit.FormUtils;

import java.util.HashMap;

/**
 * Click listener shared by many screens. The case given with the owner picks what a click does,
 * and the owner is cast to the screen that case belongs to.
 */
public final class c_2 implements View.OnClickListener {

    public final Object owner;
    public final int type;

    /**
     * The owner is kept as a plain Object; its real class is fixed only by the type and is checked
     * by the cast when the click arrives.
     */
    public c_2(Object owner, int type) {
        this.owner = owner;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        switch (type) {
            case 2: {
                // Same steps as the language screen in settings: save the code, apply it and
                // restart the app from its launcher screen.
                ChooseLanguage activity = (ChooseLanguage) owner;
                // Starts empty, so if none of the three buttons is checked, an empty code is saved
                // and applied.
                String languageCode = "";
                if (activity.englishButton.isChecked()) {
                    languageCode = "en";
                } else if (activity.hindiButton.isChecked()) {
                    languageCode = "hi";
                } else if (activity.marathiButton.isChecked()) {
                    languageCode = "mr";
                }
                SharedPreferences.Editor editor = activity.getSharedPreferences("language_pref", Context.MODE_PRIVATE).edit();
                editor.putString("language_code", languageCode);
                // commit writes synchronously, so the code is stored before the app restarts
                // below; apply would write in the background.
                editor.commit();
                AppUtils.setAppLocale(activity, languageCode);
                AppUtils.showToast(activity, activity.getResources().getString(R.string.saved_successfully));
                activity.finish();
                Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                // getLaunchIntentForPackage returns null when the package has no launcher
                // activity; in that case the screen only closes and nothing restarts.
                if (launchIntent != null) {
                    ComponentName componentName = launchIntent.getComponent();
                    // makeRestartActivityTask clears the task and starts the launcher activity as
                    // its root, so every screen is rebuilt under the new locale.
                    activity.startActivity(Intent.makeRestartActivityTask(componentName));
                }
                break;
            }
            case 3: {
                // The reset is for the signed-in user, whom the request core identifies, so no
                // field of this screen is sent. The reply codes are handled in onStatus.
                ForgotPIN activity = (ForgotPIN) owner;
                new ApiRequestTask(activity, activity, ApiUrls.FORGOT_PIN_URL, new HashMap<String, String>(), activity, true).b();
                break;
            }
            // Cases 4 and 8 to 10 differ only in which screen is cast; all of them open the same
            // terms page.
            case 4:
                openTerms((LoginActivity) owner);
                break;
            case 5: {
                UserRegistration activity = (UserRegistration) owner;
                // The current field text is handed to the picker along with a DatePickerListener
                // built for case 1; case 16 below does the same with case 3 for its own screen.
                FormUtils.openDatePicker(activity, activity.birthDateInput.getText().toString().trim(), new DatePickerListener(activity, 1));
                break;
            }
            // An activation button of a banking hub carries its service id as tag. The hubs go to
            // the instructions of their own family (AEPS2 asks kind 5 like MoneyTransferRequest1,
            // AEPS3 kind 6 like MoneyTransferRequest2), which offer DMT2 and AEPS2 too.
            case 6:
                openActivation((MoneyTransferAEPS2) owner, MoneyTransferInstructions1.class, view);
                break;
            case 7:
                openActivation((MoneyTransferAEPS3) owner, MoneyTransferInstructions2.class, view);
                break;
            case 8:
                openTerms((MoneyTransferInstructions) owner);
                break;
            case 9:
                openTerms((MoneyTransferInstructions1) owner);
                break;
            case 10:
                openTerms((MoneyTransferInstructions2) owner);
                break;
            // The request screens use the same helper as the hubs, so both routes pass on the
            // tapped button's tag.
            case 11:
                openActivation((MoneyTransferRequest1) owner, MoneyTransferInstructions1.class, view);
                break;
            case 12:
                openActivation((MoneyTransferRequest2) owner, MoneyTransferInstructions2.class, view);
                break;
            case 14: {
                // The bank list loaded by the screen is handed to the bank picker, whose choice
                // comes back under request code 3333.
                FingpayAEPSActivity activity = (FingpayAEPSActivity) owner;
                Intent intent = new Intent(activity, Pay2NewSelectBank.class);
                intent.putExtra("BankList", activity.bankList);
                intent.putExtra("isFingpayAEPS", true);
                activity.startActivityForResult(intent, 3333);
                break;
            }
            // Cases 15 and 29 only expand the screen's search view, so the user can type at once.
            case 15:
                ((Pay2NewSelectBank) owner).searchView.onActionViewExpanded();
                break;
            case 16: {
                EkoCustomerRegistration activity = (EkoCustomerRegistration) owner;
                FormUtils.openDatePicker(activity, activity.birthDate.getText().toString().trim(), new DatePickerListener(activity, 3));
                break;
            }
            // Cases 17 and 19 open the mode field's list without any typing.
            case 17:
                ((EkoMoneyTransfer) owner).modeInput.showDropDown();
                break;
            case 19:
                ((Pay2NewDMT) owner).modeField.showDropDown();
                break;
            case 20:
                saveAddress((AddNewAddress) owner);
                break;
            case 21: {
                // A saved address comes back under 1234, which reloads the list.
                DeliveryAddressList activity = (DeliveryAddressList) owner;
                activity.startActivityForResult(new Intent(activity, AddNewAddress.class), 1234);
                break;
            }
            case 22:
                placeOrder((PaymentActivity) owner);
                break;
            case 24:
                submitReturn((ReturnResponseHandler) owner);
                break;
            case 29:
                ((SelectSetTopBox) owner).searchView.onActionViewExpanded();
                break;
            // Types without a case, such as 13, 18 or 23, land here, and the click does nothing.
            default:
                break;
        }
    }

    // Opens the terms and conditions page in the app's web view.
    private static void openTerms(Activity activity) {
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("Title", activity.getResources().getString(R.string.terms_and_conditions));
        intent.putExtra("Url", AppConfig.TERMS_URL);
        activity.startActivity(intent);
    }

    // The activation screen reads the service id of the tapped button from the "tag" extra.
    private static void openActivation(Activity activity, Class<?> instructions, View view) {
        Intent intent = new Intent(activity, instructions);
        Object tag = view.getTag();
        // A button without a tag sends no extra, so the instructions screen gets no service id.
        if (tag != null) {
            intent.putExtra("tag", tag.toString());
        }
        // The calling screen is finished, so pressing back on the instructions does not return to
        // it.
        activity.finish();
        activity.startActivity(intent);
    }

    // Checks the form and posts the address. In edit mode the id of the edited address is sent
    // too. The reply codes are handled by the screen's onStatus.
    private static void saveAddress(AddNewAddress activity) {
        // Fields are checked top to bottom. The first empty or invalid one gets the error and
        // focus, and nothing is sent.
        if (activity.nameInput.getText().toString().trim().equals("")) {
            activity.nameInput.setError(activity.getResources().getString(R.string.please_enter_name));
            activity.nameInput.requestFocus();
            return;
        }
        String mobile = activity.mobileInput.getText().toString().trim();
        if (mobile.equals("")) {
            activity.mobileInput.setError(activity.getResources().getString(R.string.please_enter_mobile_number));
            activity.mobileInput.requestFocus();
            return;
        }
        // Length is checked first: "98765" fails at once, and a 10-digit number must still pass
        // AppUtils.isValidMobile.
        if (mobile.length() != 10 || !AppUtils.isValidMobile(mobile)) {
            activity.mobileInput.setError(activity.getResources().getString(R.string.please_enter_valid_mobile_number));
            activity.mobileInput.requestFocus();
            return;
        }
        if (activity.addressInput.getText().toString().trim().equals("")) {
            activity.addressInput.setError(activity.getResources().getString(R.string.please_enter_address));
            activity.addressInput.requestFocus();
            return;
        }
        // The pincode is only length-checked: "41100" (5 characters) fails, while any 6
        // characters, digits or not, pass here.
        if (activity.pincodeInput.getText().toString().trim().length() != 6) {
            activity.pincodeInput.setError(activity.getResources().getString(R.string.please_enter_valid_pincode));
            activity.pincodeInput.requestFocus();
            return;
        }
        if (activity.talukaInput.getText().toString().trim().equals("")) {
            activity.talukaInput.setError(activity.getResources().getString(R.string.please_enter_taluka));
            activity.talukaInput.requestFocus();
            return;
        }
        if (activity.districtInput.getText().toString().trim().equals("")) {
            activity.districtInput.setError(activity.getResources().getString(R.string.please_enter_district));
            activity.districtInput.requestFocus();
            return;
        }
        if (activity.stateInput.getText().toString().trim().equals("")) {
            activity.stateInput.setError(activity.getResources().getString(R.string.please_enter_state));
            activity.stateInput.requestFocus();
            return;
        }
        // Each value goes through AppUtils.encrypt before it is put in the map; the keys stay
        // plain.
        HashMap<String, String> params = new HashMap<>();
        params.put("name", AppUtils.encrypt(activity.nameInput.getText().toString().trim()));
        params.put("mobile_number", AppUtils.encrypt(mobile));
        params.put("address", AppUtils.encrypt(activity.addressInput.getText().toString().trim()));
        params.put("pincode", AppUtils.encrypt(activity.pincodeInput.getText().toString().trim()));
        // The taluka field is shown as the address's city, so it is sent under that key.
        params.put("city", AppUtils.encrypt(activity.talukaInput.getText().toString().trim()));
        params.put("district", AppUtils.encrypt(activity.districtInput.getText().toString().trim()));
        params.put("state", AppUtils.encrypt(activity.stateInput.getText().toString().trim()));
        // Both checks are needed; edit mode without a loaded address sends the request without
        // address_id.
        if (activity.editMode && activity.address != null) {
            params.put("address_id", AppUtils.encrypt(activity.address.getAddressId()));
        }
        new ApiRequestTask(activity, activity, ApiUrls.SAVE_ADDRESS_URL, params, activity, true).b();
    }

    // Posts the order of the cart for the chosen address and payment mode. The reply codes are
    // handled by the screen's onStatus.
    private static void placeOrder(PaymentActivity activity) {
        String paymentMode;
        // The first checked button wins, in the order wallet, online, COD. With none checked, a
        // toast is shown and nothing is posted.
        if (activity.rbWallet.isChecked()) {
            paymentMode = "wallet";
        } else if (activity.rbOnline.isChecked()) {
            paymentMode = "online";
        } else if (activity.rbCOD.isChecked()) {
            paymentMode = "cod";
        } else {
            AppUtils.showToast(activity, activity.getResources().getString(R.string.please_select_payment_mode));
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("payment_mode", AppUtils.encrypt(paymentMode));
        // A missing address is sent as an encrypted empty string rather than left out.
        params.put("address_id", AppUtils.encrypt(activity.address != null ? activity.address.getAddressId() : ""));
        // Charges and total are sent as the screen holds them; nothing is recomputed here.
        params.put("delivery_charges", AppUtils.encrypt(activity.deliveryCharges));
        params.put("order_total", AppUtils.encrypt(activity.orderTotal));
        new ApiRequestTask(activity, activity, ApiUrls.PLACE_ORDER_URL, params, activity, true).b();
    }

    // Posts the return request for the ordered product with the typed reason.
    private static void submitReturn(ReturnResponseHandler handler) {
        String reason = handler.reasonInput.getText().toString().trim();
        // Only the reason is checked; the order and product ids are taken from the handler as
        // given.
        if (reason.equals("")) {
            handler.reasonInput.setError(handler.context.getResources().getString(R.string.please_enter_description));
            handler.reasonInput.requestFocus();
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", AppUtils.encrypt(handler.orderId));
        params.put("product_id", AppUtils.encrypt(handler.productId));
        params.put("reason", AppUtils.encrypt(reason));
        // Unlike the other posts, context and activity come from separate handler fields, and the
        // handler itself is the listener.
        new ApiRequestTask(handler.context, handler.activity, ApiUrls.RETURN_ORDER_URL, params, handler, true).b();
    }
}
