package app.aeps.ui;

import android.content.Context;

import scanner.QrScannerControl;

public final class OverlayProvider extends QrScannerControl {

    public OverlayProvider(Context context) {
        super(context);
    }

    /**
     * Always hands out the type 0 overlay.
     */
    @Override
    public final TextOverlay createOverlay(Context context) {
        return new TextOverlay(context, 0);
    }
}
