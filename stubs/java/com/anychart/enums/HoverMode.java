// Stand-in for AnyChart Android (com.anychart, not served): the HoverMode values the app uses.
package com.anychart.enums;

public enum HoverMode {
    BY_X
}
