// Stand-in for AnyChart Android (com.anychart, not served): base of all charts.
package com.anychart.core;

import com.anychart.JsObject;

public class Chart extends JsObject {

    protected Chart(String jsBase) {
        super(jsBase);
    }
}
