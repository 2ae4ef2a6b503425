// Stand-in for AnyChart Android (com.anychart, not served): a linear axis and its labels.
package com.anychart.core.axes;

import com.anychart.core.ui.LabelsFactory;

public class Linear {

    private final LabelsFactory labels = new LabelsFactory();

    public LabelsFactory labels() {
        return labels;
    }
}
