// Stand-in for AnyChart Android (com.anychart, not served): base of chart objects: each has the name of its JavaScript variable.
package com.anychart;

public class JsObject {

    private static int counter;

    protected final String jsBase;

    protected JsObject(String jsBase) {
        this.jsBase = jsBase;
    }

    static synchronized int nextId() {
        return ++counter;
    }

    public String getJsBase() {
        return jsBase;
    }
}
