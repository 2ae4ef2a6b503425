package actionmode;

/**
 * Support action-mode callback (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.view.MenuItem;

import androidx.appcompat.view.menu.o_2;

public interface SupportActionModeCallback {
    boolean onActionItemClicked2(SupportActionMode supportActionMode, MenuItem menuItem);

    boolean onPrepareActionMode2(SupportActionMode supportActionMode, o_2 menuBuilder);

    void onDestroyActionMode2(SupportActionMode supportActionMode);

    boolean onCreateActionMode2(SupportActionMode supportActionMode, o_2 menuBuilder);
}
