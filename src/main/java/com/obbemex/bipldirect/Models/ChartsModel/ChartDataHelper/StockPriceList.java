/*
 * Package-private ArrayList of StockPriceItem records with only the inherited list behaviour.
 */
package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

import java.util.ArrayList;

@SuppressWarnings("serial")
class StockPriceList extends ArrayList<StockPriceItem> {

    public StockPriceList(){
        super();
    }
}
