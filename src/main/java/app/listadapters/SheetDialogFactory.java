/*
 * ZXing scanner view that uses a TextOverlay built with the context and 2 as its viewfinder and
 * otherwise keeps ZXingScannerView's behaviour.
 */
package app.listadapters;

import android.content.Context;

import app.aeps.ui.TextOverlay;
import me.dm7.barcodescanner.zxing.ZXingScannerView;

public final class SheetDialogFactory extends ZXingScannerView {
    public SheetDialogFactory(Context context) {
        super(context);
    }

    @Override
    public final TextOverlay createViewFinderView(Context context) {
        return new TextOverlay(context, 2);
    }
}
