package com.lorvotor.controls;

/**
 * Computes error bar values for a series. Changed is raised when the results would differ.
 */
interface IErrorBarCalculator
{
	ErrorBarCalculatorType getCalculatorType();

	/**
	 * True when every error bar is centered at the same value, given by getPosition.
	 */
	boolean hasConstantPosition();

	double getPosition();

	/**
	 * The error value used for every point by a calculator that does not depend on the points.
	 */
	double getIndependentValue();

	/**
	 * The error value for a point with the given value.
	 */
	double getDependentValue(double value);

	/**
	 * The error values, one per item, of a data calculator.
	 */
	IFastItemColumn__1<Double> getItemColumn();

	EventHandler__1<EventArgs> getChanged();

	void setChanged(EventHandler__1<EventArgs> value);
}
