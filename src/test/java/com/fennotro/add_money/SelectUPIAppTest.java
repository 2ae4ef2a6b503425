/*
 * Signs in, opens SelectUPIApp and waits for its list to hold two rows, the second of which shows
 * "Google Pay". Clicking that row's view must start AddMoney with a UPIApp extra that carries the
 * app's package name and the payee address.
 */
package com.fennotro.add_money;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.fennotro.AppTest;
import com.fennotro.data.UPIApp;
import com.fennotro.rechargedrive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Add money with a UPI app, its first step: the UPI apps the server lists (chooser option 8); a tap opens AddMoney with that app. */
@RunWith(RobolectricTestRunner.class)
public class SelectUPIAppTest extends AppTest {

    @Test
    public void listsTheAppsAndOpensAddMoneyWithThePickedOne() {
        signIn("9876543210");
        SelectUPIApp screen = Robolectric.buildActivity(SelectUPIApp.class).setup().get();
        ListView list = screen.findViewById(R.id.lvUPIApps);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        // getView builds a new view for row 1; its screen text is the label followed by a newline.
        String text = screenText(list.getAdapter().getView(1, null, list));
        assertEquals("Google Pay\n", text);

        // The click goes to a newly built row view, so what it triggers must be set on each row
        // view the adapter returns.
        list.getAdapter().getView(1, null, list).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(AddMoney.class.getName(), next.getComponent().getClassName());
        UPIApp app = (UPIApp) next.getSerializableExtra("UPIApp");
        assertEquals("com.google.android.apps.nbu.paisa.user", app.getAppPackageName());
        assertEquals("rechargedrive@icici", app.getUpiId());
    }
}
