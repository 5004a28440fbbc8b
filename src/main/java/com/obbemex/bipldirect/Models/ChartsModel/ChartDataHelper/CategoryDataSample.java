package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

import java.util.List;

public class CategoryDataSample extends CategoryDataCollection {

    public CategoryDataSample(List<Double> parent, List<String> parent1) {

        int x = 0;
        // The loop runs over the labels, so parent needs at least that many values. Any extras are
        // ignored.
        for (int i = 0; i < parent1.size(); i++) {
            this.add(new CategoryDataPoint(parent1.get(i), parent.get(i).doubleValue()));
        }

        // Indices follow insertion order, from 0 to size minus 1.
        for (CategoryDataPoint p : this) {
            p.setIndex(x);
            x++;
        }
    }

}
