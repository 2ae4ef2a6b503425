/*
 * Turns taps on the Support screen's contact fields into actions, chosen by the type fixed at
 * construction. Types 0 to 3 hand the customer or sales support case to
 * Support.callWithPermission. Type 4 opens a WhatsApp chat, and any other value opens the address
 * in Google Maps. Each case first checks that its TextView is not empty, so a blank field makes
 * the tap do nothing.
 */
package com.fennotro.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.submit.FormUtils;

public final class SupportClickListener implements View.OnClickListener {
    public final Support support;
    public final int type;

    public SupportClickListener(Support support, int type) {
        this.type = type;
        this.support = support;
    }

    @Override
    public final void onClick(View view) {
        Intent mapIntent;
        Uri gmmIntentUri;
        switch (this.type) {
            case 0:
                if (!FormUtils.textViewEquals(support.customerSupport1, "")) {
                    // Each of the four call cases passes a different code to callWithPermission.
                    Support.callWithPermission(support, 6479);
                }
                break;
            case 1:
                if (!FormUtils.textViewEquals(support.customerSupport2, "")) {
                    Support.callWithPermission(support, 6578);
                }
                break;
            case 2:
                if (!FormUtils.textViewEquals(support.salesSupport1, "")) {
                    Support.callWithPermission(support, 3678);
                }
                break;
            case 3:
                if (!FormUtils.textViewEquals(support.salesSupport2, "")) {
                    Support.callWithPermission(support, 3154);
                }
                break;
            case 4:
                if (!FormUtils.textViewEquals(support.whatsAppView, "")) {
                    // The trimmed number is appended after 91 in the query, so "12345" becomes
                    // phone=9112345.
                    String url = "https://api.whatsapp.com/send?phone=91" + this.support.whatsAppView.getText().toString().trim();
                    Intent whatsappIntent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                    this.support.startActivity(Intent.createChooser(whatsappIntent, ""));
                }
                break;
            default:
                if (!FormUtils.textViewEquals(support.addressView, "")) {
                    gmmIntentUri = Uri.parse("geo:0,0?q=" + this.support.addressView.getText().toString().trim());
                    mapIntent = new Intent("android.intent.action.VIEW", gmmIntentUri);
                    // The intent is limited to the Google Maps package, and the chooser is shown
                    // with an empty title.
                    mapIntent.setPackage("com.google.android.apps.maps");
                    this.support.startActivity(Intent.createChooser(mapIntent, ""));
                }
        }
    }
}
