package com.galderel.android.entities.data;

import java.util.ArrayList;

/**
 * Holds a chart's definition and legends in package-private fields, exposed only through getters.
 */
public class BaseChartData {
    ArrayList<ChartLegend> legends;
    ChartDefinition chartDefinition;

    public ChartDefinition getChartDefinition() {
        return chartDefinition;
    }


    public ArrayList<ChartLegend> getLegends() {
        return legends;
    }

    /**
     * Only the chart definition is printed and the legends are left out; a null definition gives
     * an empty string.
     */
    @Override
    public String toString() {
        final StringBuilder buf = new StringBuilder();
        if (chartDefinition != null) {
            buf.append(chartDefinition.toString());
        }
        return buf.toString();
    }

}
