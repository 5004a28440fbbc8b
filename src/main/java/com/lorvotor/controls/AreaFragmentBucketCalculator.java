package com.lorvotor.controls;

/**
 * Buckets of an area fragment: like a line fragment's, the values stacked onto the fragments
 * below; the area below is closed by the fragment itself.
 */
class AreaFragmentBucketCalculator extends LineFragmentBucketCalculator
{
	public AreaFragmentBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);
	}
}
