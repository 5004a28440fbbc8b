package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

import java.util.List;

public class CategoryDataSample extends CategoryDataCollection {

    public CategoryDataSample(List<Double> values, List<String> labels) {

        int x = 0;
        // The loop runs over the labels, so values needs at least that many entries. Any extras are
        // ignored.
        for (int i = 0; i < labels.size(); i++) {
            this.add(new CategoryDataPoint(labels.get(i), values.get(i).doubleValue()));
        }

        // Indices follow insertion order, from 0 to size minus 1.
        for (CategoryDataPoint p : this) {
            p.setIndex(x);
            x++;
        }
    }

}
