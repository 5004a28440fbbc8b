/*
 * Package-private ArrayList of CategoryDataPoint entries that adds nothing beyond the inherited
 * list behaviour.
 */
package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

import java.util.ArrayList;

@SuppressWarnings("serial")
class CategoryDataCollection extends ArrayList<CategoryDataPoint> {

    public CategoryDataCollection(){

    }
}
