// Stand-in for AnyChart Android (com.anychart, not served): the Anchor values the app uses.
package com.anychart.enums;

public enum Anchor {
    CENTER_BOTTOM
}
