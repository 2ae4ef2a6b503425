/*
 * A barcode scanner view whose viewfinder is replaced by a TextOverlay of type 0, so the scan
 * frame is drawn with a text label beneath it.
 */
package app.aeps.ui;

import android.content.Context;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class OverlayProvider extends ZXingScannerView {

    public OverlayProvider(Context context) {
        super(context);
    }

    @Override
    public final TextOverlay createViewFinderView(Context context) {
        return new TextOverlay(context, 0);
    }
}
