package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

/**
 * One labelled value of a category chart. A chart reads the label, value and index by member
 * path through these getters.
 */
public class CategoryDataPoint {

    private String _label;
    private double _value;
    private int _index;

    public CategoryDataPoint(String label, double value){
        _label = label;
        _value = value;
    }

    public String getLabel() {
        return _label;
    }

    public double getValue() {
        return _value;
    }

    public int getIndex() {
        return _index;
    }

    public void setIndex(int index) {
        _index = index;
    }
}
