package com.lorvotor.controls;

/**
 * Measures the inner or outer label of a funnel slice.
 */
interface IFunnelLabelSizeDecider
{
	Size decideLabelSize(SliceInfo slice, boolean inner);
}
