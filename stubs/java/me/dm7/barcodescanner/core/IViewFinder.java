// Stand-in for me.dm7.barcodescanner (barcodescanner-core 1.9.8, not served): the viewfinder interface, with the member the app's code uses.
package me.dm7.barcodescanner.core;

import android.graphics.Rect;

public interface IViewFinder {

    /** The area of the view the scanner decodes, or null before the view has a size. */
    Rect getFramingRect();
}
