/*
 * Reacts to text edits on many screens through one TextWatcher, with actionType choosing both
 * which callback does the work and what the host is cast to. Type 18 caps an EditText at 30 words
 * across beforeTextChanged and onTextChanged, type 23 hides a Dispute screen's submit button, and
 * type 0 forwards a focused search bar's query; the rest act in afterTextChanged. There,
 * six-character pincodes and valid mobile numbers trigger lookups, amount fields highlight a
 * matching preset denomination, transfer screens drop stale charges, and a fund request recomputes
 * its commission. Requests are maps of encrypted values handed to ApiRequestTask together with the
 * host.
 */
package app.listeners;

import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.ApiRequestTask;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.fennotro.AllServices;
import com.fennotro.RecordListAdapter;
import com.fennotro.Registration;
import com.fennotro.UserRegistration;
import com.fennotro.add_money.AddMoney;
import com.fennotro.add_money.cashfree.AddMoneyCashfreeVPA;
import com.fennotro.add_money.icici_bank.AddMoneyICICI;
import com.fennotro.add_money.icici_bank.CollectPayRequest;
import com.fennotro.add_money.paytm.AddMoneyPaytm;
import com.fennotro.add_money.payumoney.AddMoneyPayUMoney;
import com.fennotro.add_money.upi_all.UpiAllOrder;
import com.fennotro.add_money.upigateway.UpiPayment;
import com.fennotro.banking.dmt.eko.EkoMoneyTransfer;
import com.fennotro.banking.dmt.instant_pay.INSTPayMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkMoneyTransfer;
import com.fennotro.banking.dmt.netlink.NetlinkUPITransfer;
import com.fennotro.banking.dmt.pay2new.Pay2NewDMT;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.data.StatusValues;
import com.fennotro.ecommerce.SearchActivity;
import com.fennotro.home.Service;
import com.fennotro.profile.EKYCProfile;
import com.fennotro.profile.Profile;
import com.fennotro.rechargedrive.R;
import com.fennotro.settings.Dispute;
import com.fennotro.settings.FundTransferRequest;
import com.fennotro.settings.MemberRegistration;

import app.ecommerce.ui.SearchListener;
import app.format.FormHelpers;
import app.submit.FormUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;

public final class TextChangeHandler implements TextWatcher {
    /**
     * Must match the host's real type for every callback that acts on it; a wrong pairing throws
     * ClassCastException on the first edit that reaches a cast.
     */
    public final int actionType;
    /**
     * Typed as KeyEvent.Callback because both View and Activity implement it, so one field can
     * hold an EditText (type 18), a FloatingSearchView (type 0) or the object each other type
     * casts to.
     */
    public final KeyEvent.Callback host;
    /**
     * Constructor for the search-bar watcher; it fixes actionType at 0, the only type whose
     * onTextChanged routes text to the search listener.
     */
    public TextChangeHandler(FloatingSearchView host) {
        actionType = 0; this.host = host;
    }
    /**
     * Used for every type but the search bar; nothing here checks that the host fits the type, so
     * the caller must pair them.
     */
    public TextChangeHandler(KeyEvent.Callback host, int at) { actionType = at; this.host = host; }
    /**
     * Only type 18 acts before a change, deciding from the text as it stands before the edit
     * whether the coming edit may lengthen the field; every other type returns at once.
     */
    @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if (actionType != 18) return;
        // Once 30 words are reached, further typing is blocked by a length filter
        EditText ET = (EditText) host;
        String email = AppUtils.sessionUserId;
        String txt = FormHelpers.getTrimmedText(ET);
        // Words are runs of non-whitespace in the trimmed text; for example "  one two   three "
        // counts 3, and empty text counts 0 rather than the 1 that splitting an empty string would
        // give.
        int wordCount = txt.isEmpty() ? 0 : txt.split("\\s+").length;
        // count == 0 means the edit replaces no existing characters, a pure insertion. At 30 or
        // more words a LengthFilter at the current length (say 184 chars) rejects anything that
        // would make the text longer, while an edit that replaces characters (count > 0) takes the
        // else branch and drops the limit.
        if (count == 0 && wordCount >= 30) {
            int length = ET.getText().length();
            ET.setFilters(new InputFilter[]{new InputFilter.LengthFilter(length)});
        } else {
            // An empty array removes every filter on the field, including any length limit set
            // elsewhere, because setFilters replaces the whole array.
            ET.setFilters(new InputFilter[0]);
        }
    }
    /**
     * Only types 0, 18 and 23 act here; any other type passes through with no effect.
     */
    @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        switch (actionType) {
            case 0: {
            FloatingSearchView FSV = (FloatingSearchView) host;
                    // The search view's query watcher. The served FloatingSearchView keeps its
                    // clear button, skip flag, listener and previous query private and runs this
                    // part itself, so here only a focused bar hands its query to the
                    // SearchActivity's query listener (SearchListener).
                    if (FSV.isSearchBarFocused() && FSV.getContext() instanceof SearchActivity) {
                        new SearchListener((SearchActivity) FSV.getContext()).onSearchTextChanged(null, FSV.getQuery());
                    }
                    break;
            }
            case 18: {
                // Keeps only the first 30 words
                String amt = ((EditText) host).getText().toString().trim();
                String[] stringArray = amt.split("\\s+");
                if (stringArray.length > 30) {
                    String str = "";
                    for (int i = 0; i < 30; i++) {
                        // Words are rejoined with single spaces, so runs of whitespace and line
                        // breaks between kept words collapse; 32 words become the first 30
                        // separated by one space each.
                        if (!str.equals("")) str = str + " ";
                        str = FormHelpers.toStringBuilder(str).append(stringArray[i]).toString();
                    }
                    ((EditText) host).setText(str);
                }
                break;
            }
            // Any edit hides the submit button of the Dispute host, the same type
            // FocusChangeHandler sends verify requests for; nothing in this class shows it again.
            case 23:
                Dispute DS = (Dispute) host;
                DS.submitButton.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Most types act here once the edit is applied; 0, 18 and 23 are listed so they skip the
     * default branch, whose MemberRegistration cast does not fit an EditText or search bar host.
     */
    @Override public void afterTextChanged(Editable s) {
        switch (actionType){
            case 0: {
                break;
            }
            // Operator search: each edit leaving non-blank trimmed text sends it encrypted under
            // "string" to OPERATOR_SEARCH, so every keystroke can start a request.
            case 1:
                AllServices AS = (AllServices) host;
                String str = AS.searchInput.getText().toString().trim();
                if (str.length() > 0) {
                    HashMap<String, Object> pms = new HashMap<>();
                    pms.put("string", AppUtils.encrypt(str));
                    new ApiRequestTask(AS, AS, ApiUrls.OPERATOR_SEARCH, pms, AS, false).b();
                } else {
                    // Blank input gets an adapter over an empty list instead of a request, which
                    // removes suggestions left from the previous search.
                    RecordListAdapter ADAPTER = new RecordListAdapter(AS, AS, R.layout.operator_search_view, new ArrayList<>(), 0);
                    AS.searchInput.setAdapter(ADAPTER);
                }
                break;
            // Registration pincode: only exactly six characters after trimming trigger a lookup,
            // so typing the sixth digit sends one request and a seventh character sends none.
            case 2:
                Registration t = (Registration) host;
                String pincode = t.pincodeInput.getText().toString().trim();
                if (pincode.length() == 6) {
                    HashMap<String, Object> para = new HashMap<>();
                    FormUtils.putEncodedText(t.pincodeInput, para, "pincode");
                    // Marks the outstanding request on the host before the task is created, so the
                    // field already names the pincode lookup when a result arrives.
                    t.currentRequest = t.REQUEST_PINCODE;
                    new ApiRequestTask(t, t, ApiUrls.PINCODE_LOOKUP, para, t, true).b();
                }
                break;
            // Same six-character pincode lookup as type 2 for UserRegistration, with the length
            // taken by FormHelpers.getTextLength and the request marked in requestType.
            case 3:
                UserRegistration urg = (UserRegistration) host;
                if (FormHelpers.getTextLength(urg.pincodeInput) == 6) {
                    HashMap<String, Object> para = new HashMap<>();
                    FormHelpers.putEncodedText(urg.pincodeInput, para, "pincode");
                    urg.requestType = urg.requestTypePincode;
                    new ApiRequestTask(urg, urg, ApiUrls.PINCODE_LOOKUP, para, urg, true).b();
                }
                break;
            // Amount field with preset denominations: the trimmed text is parsed as a double and
            // compared with the eight presets from 500 to 10000. Text that is empty or not a
            // number leaves the value at 0, which matches no preset.
            case 4: {
                AddMoney AD = (AddMoney) host;
                String amountStr = FormHelpers.getTrimmedText(AD.amount);
                double amount_ = 0;
                try {
                    amount_ = Double.parseDouble(amountStr);
                } catch (Exception ignored) { }
                // Exact comparison works because each preset is a whole number a double holds
                // exactly: "1000", "1000.0" and "1e3" all select 1000, while "999.99" falls
                // through to the reset branch.
                if (amount_ == 500.0){
                    AD.highlightDenomination500();
                }
                else if (amount_ == 1000.0){
                    AD.highlightDenomination1000();
                }
                else if (amount_ == 1500.0){
                    AD.highlightDenomination1500();
                }
                else if (amount_ == 2000.0){
                    AD.highlightDenomination2000();
                }
                else if (amount_ == 3000.0){
                    AD.highlightDenomination3000();
                }
                else if (amount_ == 4000.0){
                    AD.highlightDenomination4000();
                }
                else if (amount_ == 5000.0){
                    AD.highlightDenomination5000();
                }
                else if (amount_ == 10000.0){
                    AD.highlightDenomination10000();
                } else {
                    // No preset matches, so all eight tiles go back to their unselected style;
                    // when a preset does match only its highlight method runs and this branch is
                    // skipped.
                    AD.resetDenominationStyle(AD.view500, AD.tvAmount500, AD.tvRupee500);
                    AD.resetDenominationStyle(AD.view1000, AD.tvAmount1000, AD.tvRupee1000);
                    AD.resetDenominationStyle(AD.view1500, AD.tvAmount1500, AD.tvRupee1500);
                    AD.resetDenominationStyle(AD.view2000, AD.tvAmount2000, AD.tvRupee2000);
                    AD.resetDenominationStyle(AD.view3000, AD.tvAmount3000, AD.tvRupee3000);
                    AD.resetDenominationStyle(AD.view4000, AD.tvAmount4000, AD.tvRupee4000);
                    AD.resetDenominationStyle(AD.view5000, AD.tvAmount5000, AD.tvRupee5000);
                    AD.resetDenominationStyle(AD.view10000, AD.tvAmount10000, AD.tvRupee10000);
                }
                break;
            }
            // Same preset matching as type 4 on this host, with selectDenomination methods for a
            // hit and resetDenomination on every tile otherwise.
            case 6: {
                AddMoneyCashfreeVPA VPA = (AddMoneyCashfreeVPA) host;
                String str_ = FormHelpers.getTrimmedText(VPA.amountInput);
                double amount_ = 0;
                try {
                    amount_ = Double.parseDouble(str_);
                } catch (Exception ignored) { }
                if (amount_ == 500.0){
                    VPA.selectDenomination500();
                }
                else if (amount_ == 1000.0){
                    VPA.selectDenomination1000();
                }
                else if (amount_ == 1500.0){
                    VPA.selectDenomination1500();
                }
                else if (amount_ == 2000.0){
                    VPA.selectDenomination2000();
                }
                else if (amount_ == 3000.0){
                    VPA.selectDenomination3000();
                }
                else if (amount_ == 4000.0){
                    VPA.selectDenomination4000();
                }
                else if (amount_ == 5000.0){
                    VPA.selectDenomination5000();
                }
                else if (amount_ == 10000.0){
                    VPA.selectDenomination10000();
                } else {
                    VPA.resetDenomination(VPA.denomBox500, VPA.amountLabel500, VPA.rupeeLabel500);
                    VPA.resetDenomination(VPA.denomBox1000, VPA.amountLabel1000, VPA.rupeeLabel1000);
                    VPA.resetDenomination(VPA.denomBox1500, VPA.amountLabel1500, VPA.rupeeLabel1500);
                    VPA.resetDenomination(VPA.denomBox2000, VPA.amountLabel2000, VPA.rupeeLabel2000);
                    VPA.resetDenomination(VPA.denomBox3000, VPA.amountLabel3000, VPA.rupeeLabel3000);
                    VPA.resetDenomination(VPA.denomBox4000, VPA.amountLabel4000, VPA.rupeeLabel4000);
                    VPA.resetDenomination(VPA.denomBox5000, VPA.amountLabel5000, VPA.rupeeLabel5000);
                    VPA.resetDenomination(VPA.denomBox10000, VPA.amountLabel10000, VPA.rupeeLabel10000);
                }
                break;
            }
            // Same preset matching as type 4 against amountInput, resetting all eight cards
            // through resetDenomination when nothing matches.
            case 7: {
                AddMoneyICICI ICICI = (AddMoneyICICI) host;
                String payTypeStr = FormHelpers.getTrimmedText(ICICI.amountInput);
                double payDouble = 0;
                try {
                    payDouble = Double.parseDouble(payTypeStr);
                } catch (Exception ignored) { }
                if (payDouble == 500.0){
                    ICICI.selectDenomination500();
                }
                else if (payDouble == 1000.0){
                    ICICI.selectDenomination1000();
                }
                else if (payDouble == 1500.0){
                    ICICI.selectDenomination1500();
                }
                else if (payDouble == 2000.0){
                    ICICI.selectDenomination2000();
                }
                else if (payDouble == 3000.0){
                    ICICI.selectDenomination3000();
                }
                else if (payDouble == 4000.0){
                    ICICI.selectDenomination4000();
                }
                else if (payDouble == 5000.0){
                    ICICI.selectDenomination5000();
                }
                else if (payDouble == 10000.0){
                    ICICI.selectDenomination10000();
                } else {
                    ICICI.resetDenomination(ICICI.card500, ICICI.amount500Label, ICICI.rupee500Label);
                    ICICI.resetDenomination(ICICI.card1000, ICICI.amount1000Label, ICICI.rupee1000Label);
                    ICICI.resetDenomination(ICICI.card1500, ICICI.amount1500Label, ICICI.rupee1500Label);
                    ICICI.resetDenomination(ICICI.card2000, ICICI.amount2000Label, ICICI.rupee2000Label);
                    ICICI.resetDenomination(ICICI.card3000, ICICI.amount3000Label, ICICI.rupee3000Label);
                    ICICI.resetDenomination(ICICI.card4000, ICICI.amount4000Label, ICICI.rupee4000Label);
                    ICICI.resetDenomination(ICICI.card5000, ICICI.amount5000Label, ICICI.rupee5000Label);
                    ICICI.resetDenomination(ICICI.card10000, ICICI.amount10000Label,  ICICI.rupee10000Label);
                }
                break;
            }
            // Same preset matching against txtUPIAmount, with selectAmount methods for a hit and
            // resetUnselected on all eight tiles otherwise.
            case 8: {
                CollectPayRequest CPR = (CollectPayRequest) host;
                String str_payType = FormHelpers.getTrimmedText(CPR.txtUPIAmount);
                double pay_D = 0;
                try {
                    pay_D = Double.parseDouble(str_payType);
                } catch (Exception ignored) { }
                if (pay_D == 500.0){
                    CPR.selectAmount500();
                }
                else if (pay_D == 1000.0){
                    CPR.selectAmount1000();
                }
                else if (pay_D == 1500.0){
                    CPR.selectAmount1500();
                }
                else if (pay_D == 2000.0){
                    CPR.selectAmount2000();
                }
                else if (pay_D == 3000.0){
                    CPR.selectAmount3000();
                }
                else if (pay_D == 4000.0){
                    CPR.selectAmount4000();
                }
                else if (pay_D == 5000.0){
                    CPR.selectAmount5000();
                }
                else if (pay_D == 10000.0){
                    CPR.selectAmount10000();
                } else {
                    CPR.resetUnselected(CPR.view500, CPR.tvAmount500, CPR.tvRupee500);
                    CPR.resetUnselected(CPR.view1000, CPR.tvAmount1000, CPR.tvRupee1000);
                    CPR.resetUnselected(CPR.view1500, CPR.tvAmount1500, CPR.tvRupee1500);
                    CPR.resetUnselected(CPR.view2000, CPR.tvAmount2000, CPR.tvRupee2000);
                    CPR.resetUnselected(CPR.view3000, CPR.tvAmount3000, CPR.tvRupee3000);
                    CPR.resetUnselected(CPR.view4000, CPR.tvAmount4000, CPR.tvRupee4000);
                    CPR.resetUnselected(CPR.view5000, CPR.tvAmount5000, CPR.tvRupee5000);
                    CPR.resetUnselected(CPR.view10000, CPR.tvAmount10000, CPR.tvRupee10000);
                }
                break;
            }
            // Same preset matching as type 4; unparsable text again counts as 0 and resets all
            // eight denomination views via resetAmount.
            case 9: {
                AddMoneyPaytm paytm = (AddMoneyPaytm) host;
                String str_amount = FormHelpers.getTrimmedText(paytm.amountInput);
                double amountDouble = 0;
                try {
                    amountDouble = Double.parseDouble(str_amount);
                } catch (Exception ignored) { }
                if (amountDouble == 500.0) {
                    paytm.selectAmount500();
                } else if (amountDouble == 1000.0) {
                    paytm.selectAmount1000();
                } else if (amountDouble == 1500.0) {
                    paytm.selectAmount1500();
                } else if (amountDouble == 2000.0){
                    paytm.selectAmount2000();
                } else if (amountDouble == 3000.0){
                    paytm.selectAmount3000();
                } else if (amountDouble == 4000.0){
                    paytm.selectAmount4000();
                } else if (amountDouble == 5000.0){
                    paytm.selectAmount5000();
                } else if (amountDouble == 10000.0){
                    paytm.selectAmount10000();
                } else {
                    paytm.resetAmount(paytm.denomination500, paytm.amount500Text, paytm.rupee500Text);
                    paytm.resetAmount(paytm.denomination1000, paytm.amount1000Text, paytm.rupee1000Text);
                    paytm.resetAmount(paytm.denomination1500, paytm.amount1500Text, paytm.rupee1500Text);
                    paytm.resetAmount(paytm.denomination2000, paytm.amount2000Text, paytm.rupee2000Text);
                    paytm.resetAmount(paytm.denomination3000, paytm.amount3000Text, paytm.rupee3000Text);
                    paytm.resetAmount(paytm.denomination4000, paytm.amount4000Text, paytm.rupee4000Text);
                    paytm.resetAmount(paytm.denomination5000, paytm.amount5000Text, paytm.rupee5000Text);
                    paytm.resetAmount(paytm.denomination10000, paytm.amount10000Text, paytm.rupee10000Text);
                }
                break;
            }
            // Same preset matching, with setDefaultStyle clearing all eight tiles when the amount
            // is not a preset.
            case 10: {
                AddMoneyPayUMoney PUM = (AddMoneyPayUMoney) host;
                String str_amt = FormHelpers.getTrimmedText(PUM.amountInput);
                double pay = 0;
                try {
                    pay = Double.parseDouble(str_amt);
                } catch (Exception ignored) { }
                if (pay == 500.0){
                    PUM.selectAmount500();
                }
                else if (pay == 1000.0){
                    PUM.selectAmount1000();
                }
                else if (pay == 1500.0){
                    PUM.selectAmount1500();
                }
                else if (pay == 2000.0){
                    PUM.selectAmount2000();
                }
                else if (pay == 3000.0){
                    PUM.selectAmount3000();
                }
                else if (pay == 4000.0){
                    PUM.selectAmount4000();
                }
                else if (pay == 5000.0){
                    PUM.selectAmount5000();
                }
                else if (pay == 10000.0){
                    PUM.selectAmount10000();
                } else {
                    PUM.setDefaultStyle(PUM.view500, PUM.tvAmount500, PUM.tvRupee500);
                    PUM.setDefaultStyle(PUM.view1000, PUM.tvAmount1000, PUM.tvRupee1000);
                    PUM.setDefaultStyle(PUM.view1500, PUM.tvAmount1500, PUM.tvRupee1500);
                    PUM.setDefaultStyle(PUM.view2000, PUM.tvAmount2000, PUM.tvRupee2000);
                    PUM.setDefaultStyle(PUM.view3000, PUM.tvAmount3000, PUM.tvRupee3000);
                    PUM.setDefaultStyle(PUM.view4000, PUM.tvAmount4000, PUM.tvRupee4000);
                    PUM.setDefaultStyle(PUM.view5000, PUM.tvAmount5000, PUM.tvRupee5000);
                    PUM.setDefaultStyle(PUM.view10000, PUM.tvAmount10000, PUM.tvRupee10000);
                }
                break;
            }
            // Same preset matching, using highlightDenomination methods for a hit and
            // setUnselectedStyle on every box otherwise.
            case 11: {
                UpiAllOrder UAO = (UpiAllOrder) host;
                String str_paymentType = FormHelpers.getTrimmedText(UAO.amountInput);
                double payType = 0;
                try {
                    payType = Double.parseDouble(str_paymentType);
                } catch (Exception ignored) { }
                if (payType == 500.0){
                    UAO.highlightDenomination500();
                }
                else if (payType == 1000.0){
                    UAO.highlightDenomination1000();
                }
                else if (payType == 1500.0){
                    UAO.highlightDenomination1500();
                }
                else if (payType == 2000.0){
                    UAO.highlightDenomination2000();
                }
                else if (payType == 3000.0){
                    UAO.highlightDenomination3000();
                }
                else if (payType == 4000.0){
                    UAO.highlightDenomination4000();
                }
                else if (payType == 5000.0){
                    UAO.highlightDenomination5000();
                }
                else if (payType == 10000.0){
                    UAO.highlightDenomination10000();
                } else {
                    UAO.setUnselectedStyle(UAO.box500, UAO.amount500Label, UAO.rupee500Label);
                    UAO.setUnselectedStyle(UAO.box1000, UAO.amount1000Label, UAO.rupee1000Label);
                    UAO.setUnselectedStyle(UAO.box1500, UAO.amount1500Label, UAO.rupee1500Label);
                    UAO.setUnselectedStyle(UAO.box2000, UAO.amount2000Label, UAO.rupee2000Label);
                    UAO.setUnselectedStyle(UAO.box3000, UAO.amount3000Label, UAO.rupee3000Label);
                    UAO.setUnselectedStyle(UAO.box4000, UAO.amount4000Label, UAO.rupee4000Label);
                    UAO.setUnselectedStyle(UAO.box5000, UAO.amount5000Label, UAO.rupee5000Label);
                    UAO.setUnselectedStyle(UAO.box10000, UAO.amount10000Label, UAO.rupee10000Label);
                }
                break;
            }
            // Same preset matching in compact form; a value such as 2500 matches nothing and every
            // card is unhighlighted.
            case 12: {
                UpiPayment UPAY = (UpiPayment) host;
                String amountText = FormHelpers.getTrimmedText(UPAY.amountInput);
                double value = 0;

                try {
                    value = Double.parseDouble(amountText);
                } catch (Exception ignored) {
                }
                if (value == 500.0) UPAY.highlight500();
                else if (value == 1000.0) UPAY.highlight1000();
                else if (value == 1500.0) UPAY.highlight1500();
                else if (value == 2000.0) UPAY.highlight2000();
                else if (value == 3000.0) UPAY.highlight3000();
                else if (value == 4000.0) UPAY.highlight4000();
                else if (value == 5000.0) UPAY.highlight5000();
                else if (value == 10000.0) UPAY.highlight10000();
                else {
                    UPAY.setUnhighlighted(UPAY.cardView500, UPAY.amount500Label, UPAY.rupee500Label);
                    UPAY.setUnhighlighted(UPAY.cardView1000, UPAY.amount1000Label, UPAY.rupee1000Label);
                    UPAY.setUnhighlighted(UPAY.cardView1500, UPAY.amount1500Label, UPAY.rupee1500Label);
                    UPAY.setUnhighlighted(UPAY.cardView2000, UPAY.amount2000Label, UPAY.rupee2000Label);
                    UPAY.setUnhighlighted(UPAY.cardView3000, UPAY.amount3000Label, UPAY.rupee3000Label);
                    UPAY.setUnhighlighted(UPAY.cardView4000, UPAY.amount4000Label, UPAY.rupee4000Label);
                    UPAY.setUnhighlighted(UPAY.cardView5000, UPAY.amount5000Label, UPAY.rupee5000Label);
                    UPAY.setUnhighlighted(UPAY.cardView10000, UPAY.amount10000Label, UPAY.rupee10000Label);
                }
                break;
            }
            // Transfer screens: an amount edit clears charges shown for the previous amount. Types
            // 13 and 14 hand this to each host class's static resetChargesView with the host as
            // argument.
            case 13:
                EkoMoneyTransfer EK = (EkoMoneyTransfer) host;
                EkoMoneyTransfer.resetChargesView(EK);
                break;
            case 14:
                INSTPayMoneyTransfer IN = (INSTPayMoneyTransfer) host;
                INSTPayMoneyTransfer.resetChargesView(IN);
                break;
            // Returns the charges area to its starting state: the view-charges button shows, the
            // charges layout and transfer button hide, and the amount and charges texts are
            // emptied, so the transfer button is not offered beside charges quoted for an older
            // amount.
            case 15:
                NetlinkMoneyTransfer NK = (NetlinkMoneyTransfer) host;
                NK.btnViewCharges.setVisibility(View.VISIBLE);
                NK.chargesLayout.setVisibility(View.GONE);
                NK.btnTransfer.setVisibility(View.GONE);
                NK.tvAmount.setText("");
                NK.tvCharges.setText("");
                break;
            // Same reset as type 15 on fields of the same names.
            case 16:
                NetlinkUPITransfer NU = (NetlinkUPITransfer) host;
                NU.btnViewCharges.setVisibility(View.VISIBLE);
                NU.chargesLayout.setVisibility(View.GONE);
                NU.btnTransfer.setVisibility(View.GONE);
                NU.tvAmount.setText("");
                NU.tvCharges.setText("");
                break;
            // Same reset as type 15, using this host's own names for the view-charges button,
            // transfer button and the two texts.
            case 17:
                Pay2NewDMT PAY = (Pay2NewDMT) host;
                PAY.viewChargesButton.setVisibility(View.VISIBLE);
                PAY.chargesLayout.setVisibility(View.GONE);
                PAY.transferButton.setVisibility(View.GONE);
                PAY.amountView.setText("");
                PAY.chargesView.setText("");
                break;
            // Type 18's word limit is applied in the two earlier callbacks.
            case 18:
                break;
            // Mobile lookup: the raw, untrimmed text is checked with AppUtils.isValidMobile and,
            // only if valid, sent encrypted as "number" along with the host's service id as
            // "service_type" to OPERATOR_LOOKUP. Empty or invalid text sends nothing and never
            // casts the host.
            case 19:
                String contact = s.toString();
                if(contact.length() > 0) {
                    if (AppUtils.isValidMobile(contact)) {
                        HashMap<String, Object> para = new HashMap<>();
                        para.put("number", AppUtils.encrypt(s.toString()));
                        Service SE = (Service) host;
                        para.put("service_type", AppUtils.encrypt(SE.serviceStatus.getService_id()));
                        // Set before the task is created, so requestState already names this
                        // lookup when its result arrives.
                        SE.requestState = SE.requestCircles;
                        new ApiRequestTask(SE, SE, ApiUrls.OPERATOR_LOOKUP, para, SE, true).b();
                    }
                }
                break;
            // The EKYC pincode lookup needs profileEditable as well as six characters, so any text
            // set while profileEditable is false, including by code, sends no request.
            case 21:
                EKYCProfile EK2 = (EKYCProfile) host;
                if (EK2.profileEditable && FormHelpers.getTextLength(EK2.pinCode) == 6) {
                    HashMap<String, Object> para = new HashMap<>();
                    FormHelpers.putEncodedText(EK2.pinCode, para, "pincode");
                    EK2.requestType = EK2.pincodeRequest;
                    new ApiRequestTask(EK2, EK2, ApiUrls.PINCODE_LOOKUP, para, EK2, true).b();
                }
                break;
            // Waits for detailsLoaded, so pincode text set before that flag is true sends nothing.
            // Unlike the other pincode types, no request marker is set on the host and the pincode
            // is encrypted inline rather than through putEncodedText.
            case 22:
                Profile EP = (Profile) host;
                if (EP.detailsLoaded && FormHelpers.getTextLength(EP.pinCode) == 6) {
                    HashMap<String, Object> para = new HashMap<>();
                    para.put("pincode", AppUtils.encrypt(EP.pinCode.getText().toString().trim()));
                    new ApiRequestTask(EP, EP, ApiUrls.PINCODE_LOOKUP, para, EP, true).b();
                }
                break;
            // Type 23's work happens in onTextChanged.
            case 23:
                break;
            case 24:
                FundTransferRequest FTR = (FundTransferRequest) host;
                String str_pay = FTR.fundingTypeInput.getText().toString().trim();
                // Commission is shown only when all of these hold: commission_type is non-empty and
                // not "1", is_percent equals StatusValues.ONE, and the funding type is the
                // add_funding string. Otherwise commission keeps whatever it showed before.
                if (!FTR.commission_type.equals("")) {
                    if (!FTR.commission_type.equals("1")) {
                        if (FTR.is_percent.equals(StatusValues.ONE.toString())) {
                            if (str_pay.equals(FTR.getResources().getString(R.string.add_funding))) {

                                // Amount text that BigDecimal can't parse, such as empty or "12a",
                                // counts as zero and yields a commission of 0.00.
                                BigDecimal amount = BigDecimal.ZERO;
                                try {
                                    amount = new BigDecimal(FTR.amount.getText().toString().trim());
                                } catch (Exception ignored) { }

                                BigDecimal commissionPercent = BigDecimal.ZERO;
                                try {
                                    // FTR.comm holds the percentage; if it doesn't parse it counts
                                    // as zero and the commission again comes out 0.00.
                                    commissionPercent = new BigDecimal(FTR.comm);
                                } catch (Exception ignored) { }

                                BigDecimal hundred = new BigDecimal("100");

                                // Division rounds to 2 places HALF_UP: amount 1234.50 at 1.5
                                // percent gives 1851.750 / 100 = 18.5175, kept as 18.52; amount
                                // 1000 at 0.25 gives 2.50.
                                BigDecimal commissionAmount = amount.multiply(commissionPercent)
                                        .divide(hundred, 2, RoundingMode.HALF_UP);
                                int scale = 2;
                                FormHelpers.setScaledText(commissionAmount, scale, RoundingMode.HALF_UP, FTR.commission);
                            }
                        }
                    }
                }
                break;
            // Every actionType without its own case, for example 5 or 20, ends here and must have
            // a MemberRegistration host. As in type 3, a six-character pincode sends a lookup with
            // the request marked in pendingRequest.
            default:
                MemberRegistration MR = (MemberRegistration) host;
                if (FormHelpers.getTextLength(MR.pincodeInput) == 6) {
                    HashMap<String, Object> params = new HashMap<>();
                    FormHelpers.putEncodedText(MR.pincodeInput, params, "pincode");
                    MR.pendingRequest = MR.REQUEST_PINCODE;
                    new ApiRequestTask(MR, MR, ApiUrls.PINCODE_LOOKUP, params, MR, true).b();
                }
                break;
        }
    }
}
