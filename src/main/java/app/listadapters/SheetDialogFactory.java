package app.listadapters;

import android.content.Context;

import app.aeps.ui.TextOverlay;
import app.scanner.QrScannerControl;

/**
 * Scanner control whose overlay is a TextOverlay created with argument 2.
 */
public final class SheetDialogFactory extends QrScannerControl {
    public SheetDialogFactory(Context context) {
        super(context);
    }

    @Override
    public final TextOverlay createOverlay(Context context) {
        return new TextOverlay(context, 2);
    }
}
