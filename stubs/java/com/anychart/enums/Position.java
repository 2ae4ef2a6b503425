// Stand-in for AnyChart Android (com.anychart, not served): the Position values the app uses.
package com.anychart.enums;

public enum Position {
    CENTER_BOTTOM
}
