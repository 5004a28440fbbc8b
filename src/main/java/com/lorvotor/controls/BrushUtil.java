package com.lorvotor.controls;

class BrushUtil
{
	/**
	 * A linear gradient comes back as a new gradient with each stop lightened; any other brush as a
	 * new solid brush. The new stops are copies, so changing them leaves the source brush alone.
	 */
	public static Brush getLightened(Brush brush, double amount)
	{
		if (brush.isGradient)
		{
			LinearGradientBrush source = (LinearGradientBrush)brush;
			LinearGradientBrush result = new LinearGradientBrush();
			result.startX = source.startX;
			result.startY = source.startY;
			result.endX = source.endX;
			result.endY = source.endY;
			if (source.gradientStops != null)
			{
				result.gradientStops = new GradientStop[source.gradientStops.length];
				for (int i = 0; i < source.gradientStops.length; i++)
				{
					GradientStop gs = new GradientStop();
					gs.offset = source.gradientStops[i].offset;
					gs.setColor(ColorUtil.getLightened(source.gradientStops[i].getColor(), amount));
					result.gradientStops[i] = gs;
				}
			}
			return result;
		}
		Brush result = new Brush();
		result.setColor(ColorUtil.getLightened(AppearanceHelper.fromBrush(brush), amount));
		return result;
	}

	/**
	 * Blends the two colours; a null brush or one without a colour counts as transparent black.
	 */
	public static Brush getInterpolation(Brush brush1, double interpolationValue, Brush brush2, InterpolationMode mode)
	{
		Brush result = new Brush();
		result.setColor(ColorUtil.getInterpolation(AppearanceHelper.fromBrush(brush1), interpolationValue, AppearanceHelper.fromBrush(brush2), mode));
		return result;
	}
}
