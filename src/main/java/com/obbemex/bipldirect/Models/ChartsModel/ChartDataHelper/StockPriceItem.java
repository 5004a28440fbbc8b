/*
 * Plain holder for one stock price record: volume, open, close, high and low as doubles, plus a
 * date kept as text. Each setter stores its argument and returns that same value rather than the
 * item, so setter calls cannot be chained.
 */
package com.obbemex.bipldirect.Models.ChartsModel.ChartDataHelper;

public class StockPriceItem {

    private double _volume;
    private double _open;
    private double _close;
    private double _high;
    private double _low;
    /**
     * Kept as a String with no parsing or format check, so any text is accepted.
     */
    private String _date;

    public StockPriceItem(){

    }

    public double getVolume() {
        return _volume;
    }

    public double setVolume(double _volume) {
        this._volume = _volume;
        return _volume;
    }

    public double getOpen() {
        return _open;
    }

    public double setOpen(double _open) {
        this._open = _open;
        return _open;
    }

    public double getClose() {
        return _close;
    }

    public double setClose(double _close) {
        this._close = _close;
        return _close;
    }

    public double getHigh() {
        return _high;
    }

    public double setHigh(double _high) {
        this._high = _high;
        return _high;
    }

    public double getLow() {
        return _low;
    }

    public double setLow(double _low) {
        this._low = _low;
        return _low;
    }

    public String getDate() {
        return _date;
    }

    public String setDate(String _date) {
        this._date = _date;
        return _date;
    }


}
