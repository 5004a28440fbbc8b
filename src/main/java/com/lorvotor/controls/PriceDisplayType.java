package com.lorvotor.controls;

/**
 * How a financial price series draws each item: as a candlestick or as an open-high-low-close bar.
 */
public enum PriceDisplayType
{
	CANDLESTICK,
	OHLC
}
