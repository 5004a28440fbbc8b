package com.lorvotor.controls;

/**
 * Decides how wide the outer label area of the funnel must be for the given labels.
 */
interface IOuterLabelWidthDecider
{
	double decideWidth(ObjectColumn labels);
}
