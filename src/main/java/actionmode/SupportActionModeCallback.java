/*
 * Declares four action-mode callbacks that each receive the appcompat ActionMode. Create and
 * prepare also get its MenuBuilder, a click gets the tapped MenuItem, and destroy gets only the
 * mode.
 */
package actionmode;

/**
 * Support action-mode callback (appcompat action-mode internals) of app.work.ApiCallbackHandler's action-mode role; no app path reaches it.
 */
import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

public interface SupportActionModeCallback {
    boolean onActionItemClicked2(androidx.appcompat.view.ActionMode supportActionMode, MenuItem menuItem);

    boolean onPrepareActionMode2(androidx.appcompat.view.ActionMode supportActionMode, MenuBuilder menuBuilder);

    void onDestroyActionMode2(androidx.appcompat.view.ActionMode supportActionMode);

    boolean onCreateActionMode2(androidx.appcompat.view.ActionMode supportActionMode, MenuBuilder menuBuilder);
}
