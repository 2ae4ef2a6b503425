// Stand-in for AnyChart Android (com.anychart, not served): a column series; keeps its data, colour and tooltip.
package com.anychart.core.cartesian.series;

import com.anychart.JsObject;
import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.ui.Tooltip;

import java.util.ArrayList;
import java.util.List;

public class Column extends JsObject {

    private final List<DataEntry> data;
    private final Tooltip tooltip = new Tooltip();
    private String color;

    public Column(String jsBase, List<DataEntry> data) {
        super(jsBase);
        this.data = new ArrayList<>(data);
    }

    public List<DataEntry> getData() {
        return data;
    }

    public Column color(String color) {
        this.color = color;
        return this;
    }

    public String getColor() {
        return color;
    }

    public Tooltip tooltip() {
        return tooltip;
    }
}
