/*
 * Handles focus changes for two kinds of host, picked by actionType. Type 0 casts the host to a
 * FloatingSearchView and brings its focus state in line. Any other value casts it to a Dispute
 * screen and sends the entered transaction ID to the dispute endpoint as a verify request.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.ApiRequestTask;

import com.arlib.floatingsearchview.FloatingSearchView;
import com.fennotro.data.ApiUrls;
import com.fennotro.data.AppUtils;
import com.fennotro.settings.Dispute;

import app.format.FormHelpers;
import app.submit.FormUtils;

import java.util.HashMap;

public final class FocusChangeHandler implements View.OnFocusChangeListener {
    public final int actionType;
    public final KeyEvent.Callback host;
    public FocusChangeHandler(KeyEvent.Callback host, int ch) {
        this.actionType = ch;
        this.host = host;
    }
    @Override public void onFocusChange(View v, boolean hasFocus) {
        switch (actionType) {
            case 0:
                FloatingSearchView FSV = (FloatingSearchView) host;
                // The served FloatingSearchView keeps its skip flag private and handles its own
                // focus changes; here setSearchFocused runs only when hasFocus differs from the
                // bar's focus state.
                if (hasFocus != FSV.isSearchBarFocused()) FSV.setSearchFocused(hasFocus);
        break;
            default:
        Dispute DS = (Dispute) host;
        // hasFocus isn't checked here, so the verify request goes out both when the watched view
        // gains focus and when it loses it, as long as the transaction ID field doesn't match
        // empty text.
        if (!FormUtils.matchesText(DS.transactionIdField, "")) {
            HashMap<String, Object> para = new HashMap<>();
            FormHelpers.putEncodedText(DS.transactionIdField, para, "txn_id");
            if (DS.isDmt) para.put("dispute_type", AppUtils.encrypt("2"));
            DS.requestType = DS.ACTION_VERIFY;
            new ApiRequestTask(DS, DS, ApiUrls.DISPUTE_SUBMIT, para, DS, true).b();
        }
        break;
        }
    }
}
