/*
 * Serves two listener roles by how it is registered: it logs failed task completions and uncovers
 * a scratch card once it is half scratched.
 */
package listeners;

import android.util.Log;

import androidx.annotation.NonNull;

import com.anupkumarpanwar.scratchview.ScratchView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/**
 * Listener that needs no owner. Case 13: result of a push topic subscription, which is only
 * logged. Case 14: the cashback scratch card, which uncovers itself once half of it is
 * scratched.
 */
public final class IndexedListener implements OnCompleteListener, ScratchView.IRevealListener {

    public final int type;

    public IndexedListener(int type) {
        this.type = type;
    }

    @Override
    public void onComplete(@NonNull Task task) {
        // Successful tasks are ignored; a failure is logged as a warning with its exception and is
        // not retried.
        if (!task.isSuccessful()) {
            Log.w("IndexedListener", "Topic subscription failed", task.getException());
        }
    }

    @Override
    public void onRevealed(ScratchView scratchView) {
    }

    @Override
    public void onRevealPercentChangedListener(ScratchView scratchView, float percent) {
        // percent is a fraction, so 0.5 means half: 0.49 keeps the card covered and 0.5 reveals
        // it.
        if (percent >= 0.5f) {
            scratchView.reveal();
        }
    }
}
