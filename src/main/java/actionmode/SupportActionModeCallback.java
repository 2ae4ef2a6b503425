package actionmode;

/**
 * Support action-mode callback (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface SupportActionModeCallback {
    boolean onActionItemClicked2(SupportActionMode supportActionMode, MenuItem menuItem);

    boolean onPrepareActionMode2(SupportActionMode supportActionMode, MenuBuilder menuBuilder);

    void onDestroyActionMode2(SupportActionMode supportActionMode);

    boolean onCreateActionMode2(SupportActionMode supportActionMode, MenuBuilder menuBuilder);
}
