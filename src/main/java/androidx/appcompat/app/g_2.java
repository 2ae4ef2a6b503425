/*
 * Dialog list click handler holding the registration screen, its package list and the dialog. The
 * tapped row is taken from the list view by position and cast to PackageItem. Its name goes into
 * the visible package field and its id into the id view, where the screen can read it later.
 */
package androidx.appcompat.app;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.fennotro.settings.MemberRegistration;
import com.fennotro.settings.PackageItem;

/**
 * Item click of the package list dialog of member registration (case 1): the picked package is
 * shown in the package field, its id kept in the hidden id view, and the dialog closed.
 */
public final class g_2 implements AdapterView.OnItemClickListener {

    public final MemberRegistration activity;
    public final ListView listView;
    public final Dialog dialog;
    public final int type;

    public g_2(MemberRegistration activity, ListView listView, Dialog dialog, int type) {
        this.activity = activity;
        this.listView = listView;
        this.dialog = dialog;
        this.type = type;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // getItemAtPosition reads from the adapter set on this list view, so that adapter must
        // hold PackageItem rows or the cast fails.
        PackageItem item = (PackageItem) listView.getItemAtPosition(position);
        activity.packageInput.setText(item.getPackage_name());
        activity.packageIdView.setText(item.getPackage_id());
        // Dismissed only after both views are filled, so the screen never shows a half-set choice.
        dialog.dismiss();
    }
}
