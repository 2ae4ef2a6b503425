// Stand-in for AnyChart Android (com.anychart, not served): axis label settings.
package com.anychart.core.ui;

public class LabelsFactory {

    public String format;

    public LabelsFactory format(String format) {
        this.format = format;
        return this;
    }
}
