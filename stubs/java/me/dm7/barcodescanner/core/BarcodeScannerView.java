// Stand-in for me.dm7.barcodescanner (barcodescanner-core 1.9.8, not served): the scanner layout; no camera is opened here, frames come from ZXingScannerView.scanBitmap.
package me.dm7.barcodescanner.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Holds the viewfinder made by createViewFinderView. startCamera/stopCamera switch the preview on
 * and off; while it is off, no frame is decoded.
 */
public abstract class BarcodeScannerView extends FrameLayout {

    private IViewFinder viewFinderView;
    private boolean previewing;

    public BarcodeScannerView(Context context) {
        super(context);
        init();
    }

    public BarcodeScannerView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        init();
    }

    private void init() {
        viewFinderView = createViewFinderView(getContext());
        if (viewFinderView instanceof View) {
            addView((View) viewFinderView);
        }
    }

    protected IViewFinder createViewFinderView(Context context) {
        return new ViewFinderView(context);
    }

    public IViewFinder getViewFinderView() {
        return viewFinderView;
    }

    public void startCamera() {
        previewing = true;
    }

    public void stopCamera() {
        previewing = false;
    }

    public void stopCameraPreview() {
        previewing = false;
    }

    public void resumeCameraPreview() {
        previewing = true;
    }

    /** True between startCamera (or resumeCameraPreview) and stopCamera. */
    public boolean isPreviewing() {
        return previewing;
    }
}
