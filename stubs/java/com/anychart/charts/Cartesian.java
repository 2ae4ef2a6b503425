// Stand-in for AnyChart Android (com.anychart, not served): a cartesian chart; keeps its series and settings.
package com.anychart.charts;

import com.anychart.chart.common.dataentry.DataEntry;
import com.anychart.core.Chart;
import com.anychart.core.axes.Linear;
import com.anychart.core.cartesian.series.Column;
import com.anychart.core.ui.ChartCredits;
import com.anychart.core.ui.Tooltip;
import com.anychart.core.utils.Interactivity;

import java.util.ArrayList;
import java.util.List;

public class Cartesian extends Chart {

    private final List<Column> series = new ArrayList<>();
    private final List<Linear> yAxes = new ArrayList<>();
    private final ChartCredits credits = new ChartCredits();
    private final com.anychart.scales.Linear yScale = new com.anychart.scales.Linear();
    private final Tooltip tooltip = new Tooltip();
    private final Interactivity interactivity = new Interactivity();
    private boolean animation = true;

    public Cartesian(String jsBase) {
        super(jsBase);
    }

    public Column column(List<DataEntry> data) {
        Column column = new Column(jsBase + "_series" + series.size(), data);
        series.add(column);
        return column;
    }

    public Column getSeriesAt(int index) {
        return series.get(index);
    }

    public int getSeriesCount() {
        return series.size();
    }

    public Cartesian animation(Boolean enabled) {
        animation = enabled;
        return this;
    }

    public boolean isAnimationEnabled() {
        return animation;
    }

    public ChartCredits credits() {
        return credits;
    }

    public com.anychart.scales.Linear yScale() {
        return yScale;
    }

    public Linear yAxis(Number index) {
        int i = index.intValue();
        while (yAxes.size() <= i) {
            yAxes.add(new Linear());
        }
        return yAxes.get(i);
    }

    public Tooltip tooltip() {
        return tooltip;
    }

    public Interactivity interactivity() {
        return interactivity;
    }
}
