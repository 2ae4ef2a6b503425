/*
 * Launches one of two screens for a package row owned by ReportRowAdapter. Type 0 opens
 * EditPackage under request 1111, and any other type opens CreatePackage in edit mode under
 * request 2222. Both pass the row's package as the "Package" extra.
 */
package com.fennotro.settings;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import app.listadapters.ReportRowAdapter;

public final class PackageActionClickListener implements View.OnClickListener {
    public final int type;
    public final ReportRowAdapter packagesHolder;
    public final com.fennotro.data.Package packageData;

    public PackageActionClickListener(ReportRowAdapter packagesHolder, com.fennotro.data.Package packageData, int type) {
        this.type = type;
        this.packagesHolder = packagesHolder;
        this.packageData = packageData;
    }

    @Override
    public final void onClick(View view) {
        switch (this.type) {
            case 0:
                // The adapter's activity must be a Packages instance, or the cast throws
                // ClassCastException. That activity gets the result and can tell the two screens
                // apart by request code.
                Intent intent = new Intent((Context)((Packages)this.packagesHolder.activity), EditPackage.class);
                intent.putExtra("Package", this.packageData);
                ((Packages)this.packagesHolder.activity).startActivityForResult(intent, 1111);
                break;
            default:
                Intent editIntent = new Intent((Context)((Packages)this.packagesHolder.activity), CreatePackage.class);
                editIntent.putExtra("Package", this.packageData);
                editIntent.putExtra("isEdit", true);
                ((Packages)this.packagesHolder.activity).startActivityForResult(editIntent, 2222);
        }

    }
}
