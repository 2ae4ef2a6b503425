/*
 * Receives the circles parsed by ApiRequestHandler; the list is empty or partial when parsing
 * failed.
 */
package com.fennotro.data;

import java.util.ArrayList;

public interface CircleListCallback {
    public void onCirclesLoaded(ArrayList<Circle> circles);
}
