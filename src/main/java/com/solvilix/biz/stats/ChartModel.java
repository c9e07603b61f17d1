/*
 * Holds the points a chart draws. The main list can be replaced as a whole, while the target list
 * is fixed and filled through its getter. Target entry i goes with data entry i.
 */
package com.solvilix.biz.stats;

import java.util.ArrayList;
import java.util.List;

/**
 * What a ChartView draws: one value per date, and optional target values read by the same index.
 */
public class ChartModel {

    public static class ChartData {
        public String date;
        public int value;
    }

    private List<ChartData> data = new ArrayList<>();
    private final List<ChartData> targetData = new ArrayList<>();

    public List<ChartData> getData() {
        return data;
    }

    public void setData(List<ChartData> data) {
        this.data = data;
    }

    public List<ChartData> getTargetData() {
        return targetData;
    }
}
