// Stand-in for AnyChart Android (com.anychart, not served): the TooltipPositionMode values the app uses.
package com.anychart.enums;

public enum TooltipPositionMode {
    POINT
}
