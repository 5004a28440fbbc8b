/*
 * Computes the tick interval, minor count and visible index span for a category axis, and supplies
 * its labels and minor gridlines. getSnapperInfoInternal takes the interval and minor count from a
 * LinearCategorySnapper over the visible range, and lets any override other than -1 on the range
 * info replace them. getLabel turns a tick index and a minor factor into a category index, then
 * asks the inherited label-for-item callback for the label. renderMinorLines draws minor lines
 * through the base class scaling, group-center and line callbacks.
 */
package com.lorvotor.controls;

/** 
 Renders the content for a category axis.
*/
class CategoryAxisRenderer extends AxisRendererBase
{
	/** 
	 Creates a new instance.
	 
	 @param labelManager The label manager for this renderer.
	*/
	public CategoryAxisRenderer(AxisLabelManager labelManager)
	{
		super(labelManager);
	}

	/** 
	 Gets interval information for this renderer.
	 
	 @param param The rendering parameters used.
	 @param interval The interval used.
	 @param minorCount The minor count used.
	 @param firstVisibleIxd The first visible index of the rendering.
	 @param lastVisibleIxd The last visible index of the rendering.
	*/
	public void getSnapperInfoInternal(AxisRenderingParametersBase param, ByRefParam<Double> interval, ByRefParam<Integer> minorCount, ByRefParam<Integer> firstVisibleIxd, ByRefParam<Integer> lastVisibleIxd)
	{
		CategoryAxisRenderingParameters catParam = (CategoryAxisRenderingParameters)param instanceof CategoryAxisRenderingParameters ? (CategoryAxisRenderingParameters)param : (CategoryAxisRenderingParameters)null;
		// Parameters that are not category parameters fall back to MODE0 for the snapper.
		CategoryMode mode = catParam != null ? catParam.getCategoryMode() : CategoryMode.MODE0;
		LinearCategorySnapper snapper = new LinearCategorySnapper(param.getCurrentRangeInfo().getVisibleMinimum(), param.getCurrentRangeInfo().getVisibleMaximum(), param.getCurrentRangeInfo().getResolution(), param.getInterval(), mode);
		interval.value = snapper.getInterval();
		if (param.getCurrentRangeInfo().getIntervalOverride() != -1)
		{
			interval.value = param.getCurrentRangeInfo().getIntervalOverride();
		}

		// Indices count intervals from the actual minimum: visible 2.5 to 7.2, minimum 0 and
		// interval 2 give floor(1.25)=1 and ceil(3.6)=4.
		double minIndxD = Math.floor((param.getCurrentRangeInfo().getVisibleMinimum() - param.getActualMinimumValue()) / interval.value);
		double maxIndxD = Math.ceil((param.getCurrentRangeInfo().getVisibleMaximum() - param.getActualMinimumValue()) / interval.value);
		firstVisibleIxd.value = (int)minIndxD;
		lastVisibleIxd.value = (int)maxIndxD;
		minorCount.value = (int)snapper.getMinorCount();
		if (param.getCurrentRangeInfo().getMinorCountOverride() != -1)
		{
			minorCount.value = param.getCurrentRangeInfo().getMinorCountOverride();
		}

	}

	@Override
	protected Object getLabel(AxisRenderingParametersBase param, double position, int actualIndex, double minor)
	{
		Object label = null;
		CategoryAxisRenderingParameters catParams = (CategoryAxisRenderingParameters)param instanceof CategoryAxisRenderingParameters ? (CategoryAxisRenderingParameters)param : (CategoryAxisRenderingParameters)null;
		boolean categoryRender = catParams != null;
		int index = -1;
		if (!categoryRender)
		{
			return null;
		}

		// With minor 2.7 and actualIndex 3 this gives index 6. With minor 0.5, actualIndex 4 gives
		// index 2, but actualIndex 3 gives 1.5 and no label.
		if (minor >= 1)
		{
			index = actualIndex * (int)Math.floor(minor);
		}
		else
		{
			double inIndx = actualIndex * minor;

			// only whole indices get a label
			if ((inIndx * 2 % 2) == 0)
			{
				index = (int)Math.floor(inIndx);
			}
			else
			{
				return null;
			}
		}

		// A count above zero is required first, so the modulo below never divides by zero.
		// Out-of-range indices get a label only when wrap-around is on.
		if (catParams.getCount() > 0 && ((index < catParams.getCount() && index >= 0) || catParams.getWrapAround()))
		{
			if (catParams.getWrapAround())
			{
				// Adding the count before the second modulo maps negative indices into range: -1
				// with count 5 gives 4.
				index = ((index % catParams.getCount()) + catParams.getCount()) % catParams.getCount();
			}
			label = getGetLabelForItem().invoke(index);
		}

		return label;
	}


	private void renderMinorLines(AxisRenderingParametersBase param, double nominal, int actualIndex, double minor, int mode2GroupIxd, double groupSize)
	{
		CategoryAxisRenderingParameters catParams = Caster.dynamicCast(param,CategoryAxisRenderingParameters.class);

		// Minor lines are drawn only outside MODE0 and only when groups exist, one per group for
		// each major step.
		if (catParams.getCategoryMode() != CategoryMode.MODE0 && catParams.getMode2GroupCount() != 0)
		{
			for (int mj = 0; mj < (int)nominal; mj++)
			{
				for (int i = 0; i < catParams.getMode2GroupCount(); i++)
				{
					double groupDistanceOffset = getGetGroupCenter().invoke(i, param.getWindowRect(), param.getViewportRect(), param.getEffectiveViewportRect());
					// On an inverted axis the group offset is mirrored.
					if (catParams.getIsInverted())
					{
						groupDistanceOffset = -groupDistanceOffset;
					}

					// Major step mj is offset by mode2GroupIxd whole spans of nominal steps, then
					// shifted to the group center.
					double mainDistance = getScaling().invoke(param,mj + mode2GroupIxd * nominal) + groupDistanceOffset;
					// Minor rendering info is active only for this line call and is cleared right
					// after it.
					param.setCurrentRenderingInfo(param.getMinorRenderingInfo());
					getLine().invoke(param, param.getMinor(), mainDistance);
					param.setCurrentRenderingInfo(null);
				}
			}
		}
	}
}
