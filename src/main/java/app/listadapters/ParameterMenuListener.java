/*
 * When a popup menu item is picked, finds the entry whose "value" equals the item's title in the
 * JSON array from ServiceParametersDetails. It shows that entry's name in the screen's parameter
 * label and puts its value into the input field.
 */
package app.listadapters;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import app.banking.ui.ActionClickListener;
import com.fennotro.data.ServiceParametersDetails;
import com.fennotro.home.Service;
import com.fennotro.rechargedrive.R;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ParameterMenuListener implements PopupMenu.OnMenuItemClickListener {

	public final ActionClickListener state;

	public ParameterMenuListener(ActionClickListener state) {
		this.state = state;
	}

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		try {
			final TextView parameterLabel = ((Service)state.value).findViewById(R.id.tvParameterID);
			final String value = item.getTitle().toString();
			JSONArray allItems = new JSONArray();
			try {
				// If the data is not a valid JSON array, the array stays empty and the loop finds
				// nothing.
				allItems = new JSONArray(((ServiceParametersDetails)state.dialog).getData());
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			for (int i = 0 ; i < allItems.length() ; ++i) {
				JSONObject item2 = allItems.getJSONObject(i);
				if (value.equals(item2.getString("value"))) {
					parameterLabel.setText(item2.getString("name"));
					((EditText) state.arg).setText(item2.getString("value"));
					// Only the first match is used. For title "B" and
					// [{"name":"Alpha","value":"A"},{"name":"Beta","value":"B"}], the label shows
					// Beta and the field shows B.
					break;
				}
			}
			// Every path returns false, so the click is reported as not consumed.
			return false;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}
}
