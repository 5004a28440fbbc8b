/*
 * Summarizes one bucket of a stacked fragment for line drawing: its center index and the minimum
 * and maximum stacked value. Each value is shifted by the fragment's low or high base and, for
 * 100%-stacked parents, turned into a percentage of that position's total range.
 */
package com.lorvotor.controls;

class LineFragmentBucketCalculator extends AnchoredCategoryBucketCalculator
{

	public LineFragmentBucketCalculator(AnchoredCategorySeriesView view)
	{
		super(view);
	}

	@Override
	public float[] getBucket(int n)
	{

		// Clamping sends a bucket past the end to the last item: bucketSize 4, 10 items and n 3
		// give first 9 and last 9.
		int first = Math.min(bucketSize * n, getAnchoredView().getAnchoredModel().getValueColumn().getCount() - 1);

		int last = Math.min(first + bucketSize - 1, getAnchoredView().getAnchoredModel().getValueColumn().getCount() - 1);


		FragmentBaseImplementation fvv = Caster.dynamicCast(getAnchoredView().getAnchoredModel(), FragmentBaseImplementation.class);

		StackedSeriesBaseImplementation parent = fvv.getParentSeries();

		double max = Double.NaN;
		double min = Double.NaN;
		for (int i = first; i <= last; i++)
		{
			// get the value
			double val = getAnchoredView().getAnchoredModel().getValueColumn().getItem(i);
			double totalLength = Math.abs(parent.getLows()[i]) + parent.getHighs()[i];

			if (Double.isNaN(val) || Double.isInfinite(val))
				val = 0.0;

			if (Caster.dynamicCast(parent, IStacked100Series.class) != null)
			{
				if (totalLength != 0)
				{
					// Negative values stack on the low base, others on the high base. Example:
					// high base 30, value 20 and total 200 give 100 * 50 / 200 = 25.
					double count = (val < 0f ? fvv.getLogicalSeriesLink().getLowValues().inner[i] : fvv.getLogicalSeriesLink().getHighValues().inner[i]);

					val = 100f * ((count + val) / totalLength);
				}
				else
				{
					val = 0.0;
				}
			}
			else
			{
				double count = (val < 0f ? fvv.getLogicalSeriesLink().getLowValues().inner[i] : fvv.getLogicalSeriesLink().getHighValues().inner[i]);
				val += count;
			}

			if (Double.isNaN(max))
			{
				max = min = val;
			}
			else if (!Double.isNaN(val))
			{
				min = Math.min(min, val);
				max = Math.max(max, val);
			}

		}

		if (!Double.isNaN(max))
			return new float[]{(float)((first + last) * 0.5), (float) min, (float) max};
		else
			return new float[]{(float)((first + last) * 0.5), Float.NaN, Float.NaN};
	}
}
