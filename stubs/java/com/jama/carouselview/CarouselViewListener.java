// Stand-in for CarouselView (com.jama, not served): binds each carousel page.
package com.jama.carouselview;

import android.view.View;

public interface CarouselViewListener {
    void onBindView(View view, int position);
}
