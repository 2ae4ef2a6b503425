// Stand-in for AnyChart Android (com.anychart, not served): chart interactivity settings.
package com.anychart.core.utils;

import com.anychart.enums.HoverMode;

public class Interactivity {

    public HoverMode hoverMode;

    public Interactivity hoverMode(HoverMode hoverMode) {
        this.hoverMode = hoverMode;
        return this;
    }
}
