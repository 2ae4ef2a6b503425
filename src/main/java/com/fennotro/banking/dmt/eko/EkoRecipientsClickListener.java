/*
 * Routes clicks on the EkoRecipients screen by an action code fixed at construction: code 0
 * expands the search view, and any other code opens EkoAddRecipient with the mobile number field
 * put under MobileNumber, for a result under request code 1111.
 */
package com.fennotro.banking.dmt.eko;

import android.content.Intent;
import android.view.View;

import app.submit.FormUtils;

public final class EkoRecipientsClickListener implements View.OnClickListener {

    public final int action;
    public final EkoRecipients recipients;

    public EkoRecipientsClickListener(EkoRecipients recipients, int action) {
        this.action = action;
        this.recipients = recipients;
    }

    @Override
    public final void onClick(View v) {
        int action = this.action;
        EkoRecipients recipients = this.recipients;
        switch (action) {
            case 0:
                recipients.searchView.onActionViewExpanded();
                break;
            default:
                Intent i = new Intent(recipients, EkoAddRecipient.class);
                FormUtils.putStringExtra(recipients.mobileNumberView, i, "MobileNumber");
                recipients.startActivityForResult(i, 1111);
                break;
        }
    }
}
