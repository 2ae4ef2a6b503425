package app.banking.listeners;

import android.view.View;

import androidx.appcompat.app.m_2;

/**
 * Every kind only dismisses the dialog, so kind has no effect.
 */
public final class DialogDismissListener implements View.OnClickListener {
    public final int kind;
    public final m_2 dialog;

    public DialogDismissListener(m_2 dialog, int i) {
        this.kind = i;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.dialog.dismiss();
                return;
            default:
                this.dialog.dismiss();
                return;
        }
    }
}
