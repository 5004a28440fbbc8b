/*
 * Builds the starting frame for a transition toward a target frame. Given the target, it fills a
 * source frame with where each bucket, marker, trend point and error bar should start, and it
 * fills per-element speed modifiers for both frames. prepareSourceFrame is the entry point. It
 * resets the source clip and lists, resolves AUTO mode and speed to their defaults, calls one data
 * helper chosen by mode, then one speed helper chosen by speed type. Each mode branch builds the
 * source lists from the target's, element by element, so the speed helpers can index target lists
 * with source counts. The only state kept between calls is one random generator.
 */
package com.lorvotor.controls;

import java.util.Random;

class CategoryTransitionSourceFramePreparer
{
	/**
	 * Shared across calls and read only by the random speed type, so successive preparations draw
	 * different modifiers.
	 */
	private Random _rand = new Random();

	/**
	 * Needs non-null frames and steadyFrameRect, and getZero wherever the mode or speed reads it.
	 * anim and speed must be non-null once AUTO is resolved, because a switch on a null enum
	 * throws NullPointerException. The target's data is only read, but its speed modifier lists
	 * are cleared and refilled here.
	 */
	public void prepareSourceFrame(CategoryFrame frame, CategoryFrame targetFrame, boolean stacked, AxisImplementation catAxis, AxisImplementation valAxis, CategoryTransitionInMode anim, CategoryTransitionInMode defaultAnim, TransitionInSpeedType speed, TransitionInSpeedType defaultSpeed, Func__1<Double> getZero, Rect steadyFrameRect)
	{
		// Starts from the full unit clip; only the sweep modes below replace it.
		frame.setCustomClip(new Rect(0, 0, 1, 1));
		// Clearing every list first means a mode that reaches the default branch leaves the frame
		// empty, and the speed step then adds nothing because every count is zero.
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		// A missing axis counts as not inverted.
		boolean catAxisInverted = false;
		if (catAxis != null)
			catAxisInverted = catAxis.getIsInverted();
		boolean valAxisInverted = false;
		if (valAxis != null)
			valAxisInverted = valAxis.getIsInverted();
		// If defaultAnim has no case of its own, the default branch leaves the frame empty.
		if (anim == CategoryTransitionInMode.AUTO)
			anim = defaultAnim;
		switch (anim)
		{
			// Collapses every value to the zero supplied by getZero, narrowed to float.
			case FROM_ZERO:
				prepareSourceFrameFromZero(frame, targetFrame, (float)getZero.invoke().doubleValue(), stacked);
				break;
			// Accordion modes keep the data but move one coordinate of every element to an edge of
			// steadyFrameRect; the boolean picks the right edge, or the top edge for the vertical
			// variant.
			case ACCORDION_FROM_LEFT:
				prepareSourceFrameFromLeftOrRight(frame, targetFrame, false, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_RIGHT:
				prepareSourceFrameFromLeftOrRight(frame, targetFrame, true, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_TOP:
				prepareSourceFrameFromTopOrBottom(frame, targetFrame, true, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_BOTTOM:
				prepareSourceFrameFromTopOrBottom(frame, targetFrame, false, stacked, steadyFrameRect);
				break;
			// For axis-relative modes, stacked frames swap direction: category-axis modes move
			// vertically and value-axis modes horizontally, the reverse of unstacked. Minimum
			// passes the inversion flag as is and maximum passes its negation; an uninverted,
			// unstacked category axis at minimum starts every element at the left edge.
			case ACCORDION_FROM_CATEGORY_AXIS_MINIMUM:
				if (stacked)
					prepareSourceFrameFromTopOrBottom(frame, targetFrame, valAxisInverted, stacked, steadyFrameRect);
				else
					prepareSourceFrameFromLeftOrRight(frame, targetFrame, catAxisInverted, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_CATEGORY_AXIS_MAXIMUM:
				if (stacked)
					prepareSourceFrameFromTopOrBottom(frame, targetFrame, !valAxisInverted, stacked, steadyFrameRect);
				else
					prepareSourceFrameFromLeftOrRight(frame, targetFrame, !catAxisInverted, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_VALUE_AXIS_MINIMUM:
				if (stacked)
					prepareSourceFrameFromLeftOrRight(frame, targetFrame, catAxisInverted, stacked, steadyFrameRect);
				else
					prepareSourceFrameFromTopOrBottom(frame, targetFrame, valAxisInverted, stacked, steadyFrameRect);
				break;
			case ACCORDION_FROM_VALUE_AXIS_MAXIMUM:
				if (stacked)
					prepareSourceFrameFromLeftOrRight(frame, targetFrame, !catAxisInverted, stacked, steadyFrameRect);
				else
					prepareSourceFrameFromTopOrBottom(frame, targetFrame, !valAxisInverted, stacked, steadyFrameRect);
				break;
			// Sweep modes copy the target data unchanged and vary only the clip.
			case SWEEP_FROM_LEFT:
				prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, false);
				break;
			case SWEEP_FROM_RIGHT:
				prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, true);
				break;
			case SWEEP_FROM_TOP:
				prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, true);
				break;
			case SWEEP_FROM_BOTTOM:
				prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, false);
				break;
			case SWEEP_FROM_CATEGORY_AXIS_MINIMUM:
				if (stacked)
					prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, valAxisInverted);
				else
					prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, catAxisInverted);
				break;
			case SWEEP_FROM_CATEGORY_AXIS_MAXIMUM:
				if (stacked)
					prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, !valAxisInverted);
				else
					prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, !catAxisInverted);
				break;
			case SWEEP_FROM_VALUE_AXIS_MINIMUM:
				if (stacked)
					prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, catAxisInverted);
				else
					prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, valAxisInverted);
				break;
			case SWEEP_FROM_VALUE_AXIS_MAXIMUM:
				if (stacked)
					prepareSourceFrameSweepFromLeftOrRight(frame, targetFrame, !catAxisInverted);
				else
					prepareSourceFrameSweepFromTopOrBottom(frame, targetFrame, !valAxisInverted);
				break;
			// Copies the data and sets a clip anchored at 0.5, 0.5 with its other two arguments
			// zero.
			case SWEEP_FROM_CENTER:
				copyFrame(frame, targetFrame);
				frame.setCustomClip(new Rect(.5, .5, 0.0, 0.0));
				break;
			// Keeps positions but merges each bucket's values to their midpoint and zeroes error
			// bar sizes.
			case EXPAND:
				prepareSourceFrameExpand(frame, targetFrame);
				break;
			default:
				break;
		}
		// Speed is resolved after the data so each modifier list is sized from the freshly built
		// lists.
		if (speed == TransitionInSpeedType.AUTO)
			speed = defaultSpeed;
		// Clearing both frames first keeps the modifier lists one-to-one with the elements they
		// pace.
		frame.clearSpeedModifiers();
		targetFrame.clearSpeedModifiers();
		switch (speed)
		{
			// Each element list gets its own modifiers; errorBuckets gets none.
			case INDEX_SCALED:
				applyIndexScaledSpeedModifiers(frame.buckets.getCount(), anim, frame.speedModifiers, targetFrame.speedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyIndexScaledSpeedModifiers(frame.markers.getCount(), anim, frame.markerSpeedModifiers, targetFrame.markerSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyIndexScaledSpeedModifiers(frame.trend.getCount(), anim, frame.trendSpeedModifiers, targetFrame.trendSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyIndexScaledSpeedModifiers(frame.errorBars.getCount(), anim, frame.errorSpeedModifiers, targetFrame.errorSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyIndexScaledSpeedModifiers(frame.errorBarSizes.getCount(), anim, frame.errorBarsSpeedModifiers, targetFrame.errorBarsSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				break;
			case VALUE_SCALED:
				// The zero is read again here at full double precision rather than reusing the
				// float taken for FROM_ZERO.
				double z = getZero.invoke().doubleValue();
				applyValueScaledSpeedModifiersFromBuckets(frame.buckets.getCount(), z, anim, frame.buckets, targetFrame.buckets, frame.speedModifiers, targetFrame.speedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyValueScaledSpeedModifiersFromPoints(frame.markers.getCount(), z, anim, frame.markers, targetFrame.markers, frame.markerSpeedModifiers, targetFrame.markerSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyValueScaledSpeedModifiersFromPoints(frame.trend.getCount(), z, anim, frame.trend, targetFrame.trend, frame.trendSpeedModifiers, targetFrame.trendSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyValueScaledSpeedModifiersFromPoints(frame.errorBars.getCount(), z, anim, frame.errorBars, targetFrame.errorBars, frame.errorSpeedModifiers, targetFrame.errorSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				applyValueScaledSpeedModifiersFromDoubles(frame.errorBarSizes.getCount(), z, anim, frame.errorBarSizes, targetFrame.errorBarSizes, frame.errorBarsSpeedModifiers, targetFrame.errorBarsSpeedModifiers, catAxis, valAxis, stacked, steadyFrameRect);
				break;
			case RANDOM:
				applyRandomSpeedModifiers(frame.buckets.getCount(), anim, frame.speedModifiers, targetFrame.speedModifiers);
				applyRandomSpeedModifiers(frame.markers.getCount(), anim, frame.markerSpeedModifiers, targetFrame.markerSpeedModifiers);
				applyRandomSpeedModifiers(frame.trend.getCount(), anim, frame.trendSpeedModifiers, targetFrame.trendSpeedModifiers);
				applyRandomSpeedModifiers(frame.errorBars.getCount(), anim, frame.errorSpeedModifiers, targetFrame.errorSpeedModifiers);
				applyRandomSpeedModifiers(frame.errorBarSizes.getCount(), anim, frame.errorBarsSpeedModifiers, targetFrame.errorBarsSpeedModifiers);
				break;
			default:
				break;
		}
	}

	/**
	 * Gives each element an independent modifier in [1.0, 2.0) for the source and a separate one
	 * for the target, since nextDouble returns values in [0.0, 1.0). A zero count adds nothing.
	 */
	private void applyRandomSpeedModifiers(int count, CategoryTransitionInMode anim, DoubleList speedModifiers, DoubleList targetSpeedModifiers)
	{
		if (count == 0)
		{
			return;
		}
		for (int i = 0; i < count; i++)
		{
			speedModifiers.add(_rand.nextDouble() + 1.0);
			targetSpeedModifiers.add(_rand.nextDouble() + 1.0);
		}
	}

	/**
	 * Scores each bucket by how far its values sit from the zero line: buckets near zero get
	 * modifiers near 2, the farthest near 1. It reads targetBuckets at indexes below count, so the
	 * target needs at least count buckets, each with an entry at index 1. Source and target
	 * receive the same value.
	 */
	private void applyValueScaledSpeedModifiersFromBuckets(int count, double z, CategoryTransitionInMode anim, List__1<float[]> fromBuckets, List__1<float[]> targetBuckets, DoubleList speedModifiers, DoubleList targetSpeedModifiers, AxisImplementation catAxis, AxisImplementation valAxis, boolean stacked, Rect steadyFrameRect)
	{
		if (count == 0)
		{
			return;
		}
		AxisImplementation gravityAxis = null;
		double gravityPoint = steadyFrameRect._bottom;

		if (stacked)
		{
			gravityAxis = catAxis;
		}
		else
		{
			gravityAxis = valAxis;
		}

		boolean invert = false;
		if (gravityAxis != null)
		{
			invert = gravityAxis.getIsInverted();
		}

		// Only the lower and upper of these two edges matter to the clamp below; unstacked frames
		// use the vertical edges and stacked frames the horizontal ones.
		double startPoint = steadyFrameRect._bottom;
		double endPoint = steadyFrameRect._top;
		if (stacked)
		{
			startPoint = steadyFrameRect._right;
			endPoint = steadyFrameRect._left;
		}

		if (invert)
		{
			startPoint = steadyFrameRect._top;
			endPoint = steadyFrameRect._bottom;
			if (stacked)
			{
				startPoint = steadyFrameRect._left;
				endPoint = steadyFrameRect._right;
			}
		}

		// clamp the zero value into the range between the start and end points
		z = Math.min(Math.max(z, Math.min(endPoint, startPoint)), Math.max(endPoint, startPoint));

		// Largest distance from the clamped zero across every finite entry of every target bucket,
		// skipping entry 0; it normalizes each bucket's score.
		double greatestDifferenceFromZeroOverall = 0.0;
		for (int m = 0; m < count; m++)
		{
			float[] bucket = targetBuckets.inner[m];
			for (int i = 1; i < bucket.length; i++)
			{
				if (Double.isNaN(bucket[i]) || Double.isInfinite(bucket[i]))
					continue;
				greatestDifferenceFromZeroOverall = Math.max(greatestDifferenceFromZeroOverall, Math.abs(z - bucket[i]));
			}
		}

		for (int m = 0; m < count; m++)
		{
			float[] bucket = targetBuckets.inner[m];
			// Seeded from entry 1 even when it is NaN; Math.max and Math.min then stay NaN,
			// distanceFromZero becomes NaN and the bucket falls back to modifier 1.0.
			double greatestDifferenceFromZero = Math.abs(bucket[1] - z);
			double lowestDifferenceFromZero = Math.abs(bucket[1] - z);
			for (int i = 1; i < bucket.length; i++)
			{
				if (Double.isNaN(bucket[i]) || Double.isInfinite(bucket[i]))
					continue;
				greatestDifferenceFromZero = Math.max(Math.abs(bucket[i] - z), greatestDifferenceFromZero);
				lowestDifferenceFromZero = Math.min(Math.abs(bucket[i] - z), lowestDifferenceFromZero);
			}
			// Midpoint of the nearest and farthest entries. With zero 100 and entries 60 and 20,
			// the distances are 40 and 80 and the midpoint is 60; with an overall maximum of 80,
			// the modifier is 2 - 0.75 = 1.25.
			double distanceFromZero = (greatestDifferenceFromZero + lowestDifferenceFromZero) / 2;
			// An overall distance of 0.0, when every value lies on the zero line or none is
			// finite, yields 1.0 for all buckets.
			double speedModifier = 2 - ((Double.isNaN(distanceFromZero) || greatestDifferenceFromZeroOverall == 0.0) ? 1.0 : distanceFromZero / greatestDifferenceFromZeroOverall);
			speedModifiers.add(speedModifier);
			targetSpeedModifiers.add(speedModifier);
		}
	}

	/**
	 * Scores each point the same way; the coordinate compared with zero is X when stacked and Y
	 * otherwise. Non-finite coordinates and a zero overall distance give 1.0. With zero 0 and Y
	 * values 10 and 40, the overall distance is 40 and the modifiers are 1.75 and 1.0.
	 */
	private void applyValueScaledSpeedModifiersFromPoints(int count, double z, CategoryTransitionInMode anim, List__1<Point> fromPoints, List__1<Point> targetPoints, DoubleList speedModifiers, DoubleList targetSpeedModifiers, AxisImplementation catAxis, AxisImplementation valAxis, boolean stacked, Rect steadyFrameRect)
	{
		if (count == 0)
		{
			return;
		}
		AxisImplementation gravityAxis = null;
		double gravityPoint = steadyFrameRect._bottom;

		if (stacked)
		{
			gravityAxis = catAxis;
		}
		else
		{
			gravityAxis = valAxis;
		}

		boolean invert = false;
		if (gravityAxis != null)
		{
			invert = gravityAxis.getIsInverted();
		}

		double startPoint = steadyFrameRect._bottom;
		double endPoint = steadyFrameRect._top;
		if (stacked)
		{
			startPoint = steadyFrameRect._right;
			endPoint = steadyFrameRect._left;
		}

		if (invert)
		{
			startPoint = steadyFrameRect._top;
			endPoint = steadyFrameRect._bottom;
			if (stacked)
			{
				startPoint = steadyFrameRect._left;
				endPoint = steadyFrameRect._right;
			}
		}

		// clamp the zero value into the range between the start and end points
		z = Math.min(Math.max(z, Math.min(endPoint, startPoint)), Math.max(endPoint, startPoint));

		double greatestDifferenceFromZeroOverall = 0.0;
		for (int m = 0; m < count; m++)
		{
			Point point = targetPoints.inner[m];
			double p = stacked ? point.getX() : point.getY();

			if (Double.isNaN(p) || Double.isInfinite(p))
				continue;

			greatestDifferenceFromZeroOverall = Math.max(greatestDifferenceFromZeroOverall, Math.abs(p - z));
		}

		for (int k = 0; k < count; k++)
		{
			Point point = targetPoints.inner[k];
			double p = stacked ? point.getX() : point.getY();
			// A non-finite coordinate gets 0.0 here, but the next line maps it to 1.0 regardless.
			double greatestDifferenceFromZero = (Double.isNaN(p) || Double.isInfinite(p)) ? 0.0 : Math.abs(p - z);
			double speedModifier = 2 - ((Double.isNaN(p) || Double.isInfinite(p) || greatestDifferenceFromZeroOverall == 0.0) ? 1.0 : greatestDifferenceFromZero / greatestDifferenceFromZeroOverall);
			speedModifiers.add(speedModifier);
			targetSpeedModifiers.add(speedModifier);
		}
	}

	/**
	 * Scores plain values, used for error bar sizes, by comparing each value directly with the
	 * clamped zero; non-finite values and a zero overall distance give 1.0.
	 */
	private void applyValueScaledSpeedModifiersFromDoubles(int count, double z, CategoryTransitionInMode anim, DoubleList fromValues, DoubleList targetValues, DoubleList speedModifiers, DoubleList targetSpeedModifiers, AxisImplementation catAxis, AxisImplementation valAxis, boolean stacked, Rect steadyFrameRect)
	{
		if (count == 0)
		{
			return;
		}
		AxisImplementation gravityAxis = null;
		double gravityPoint = steadyFrameRect._bottom;

		if (stacked)
		{
			gravityAxis = catAxis;
		}
		else
		{
			gravityAxis = valAxis;
		}

		boolean invert = false;
		if (gravityAxis != null)
		{
			invert = gravityAxis.getIsInverted();
		}

		double startPoint = steadyFrameRect._bottom;
		double endPoint = steadyFrameRect._top;
		if (stacked)
		{
			startPoint = steadyFrameRect._right;
			endPoint = steadyFrameRect._left;
		}

		if (invert)
		{
			startPoint = steadyFrameRect._top;
			endPoint = steadyFrameRect._bottom;
			if (stacked)
			{
				startPoint = steadyFrameRect._left;
				endPoint = steadyFrameRect._right;
			}
		}

		// clamp the zero value into the range between the start and end points
		z = Math.min(Math.max(z, Math.min(endPoint, startPoint)), Math.max(endPoint, startPoint));

		double greatestDifferenceFromZeroOverall = 0.0;
		for (int m = 0; m < count; m++)
		{
			double p = targetValues.inner[m];

			if (Double.isNaN(p) || Double.isInfinite(p))
				continue;

			greatestDifferenceFromZeroOverall = Math.max(greatestDifferenceFromZeroOverall, Math.abs(p - z));
		}

		for (int k = 0; k < count; k++)
		{
			double p = targetValues.inner[k];
			double greatestDifferenceFromZero = (Double.isNaN(p) || Double.isInfinite(p)) ? 0.0 : Math.abs(p - z);
			double speedModifier = 2 - ((Double.isNaN(p) || Double.isInfinite(p) || greatestDifferenceFromZeroOverall == 0.0) ? 1.0 : greatestDifferenceFromZero / greatestDifferenceFromZeroOverall);
			speedModifiers.add(speedModifier);
			targetSpeedModifiers.add(speedModifier);
		}
	}

	/**
	 * Modifiers fall linearly with index, from 2.0 at index 0 to 1.0 at the last; with count 3
	 * they are 2.0, 1.5 and 1.0. Source and target get the same values.
	 */
	private void applyIndexScaledSpeedModifiers(int count, CategoryTransitionInMode anim, DoubleList speedModifiers, DoubleList targetSpeedModifiers, AxisImplementation catAxis, AxisImplementation valAxis, boolean stacked, Rect steadyFrameRect)
	{

		if (count == 0)
		{
			return;
		}
		AxisImplementation gravityAxis = catAxis;
		if (stacked)
		{
			gravityAxis = valAxis;
		}
		boolean invert = false;
		if (gravityAxis != null)
		{
			invert = gravityAxis.getIsInverted();
		}
		for (int m = 0; m < count; m++)
		{
			// Special-casing count 1 avoids dividing by zero, so a lone element gets 1.0.
			double normalizedIndex = (count == 1) ? 1.0 : (double)m / (double)(count - 1);
			double speedModifier = 1 - normalizedIndex;

			speedModifier += 1;

			speedModifiers.add(speedModifier);
			targetSpeedModifiers.add(speedModifier);
		}
	}

	/**
	 * Starts from a deep copy of the target, then in each bucket replaces every entry from index 1
	 * with the midpoint of their minimum and maximum, keeping entry 0. For example, {c, 2, 8, 5}
	 * becomes {c, 5, 5, 5}. Each bucket needs at least two entries, and any NaN entry makes the
	 * midpoint NaN.
	 */
	private void prepareSourceFrameExpand(CategoryFrame frame, CategoryFrame targetFrame)
	{
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		// The copies are deep, so the midpoint writes below leave the target's buckets untouched.
		copyBucketList(frame.buckets, targetFrame.buckets);
		copyFloatList(frame.errorBuckets, targetFrame.errorBuckets);
		copyPointList(frame.markers, targetFrame.markers);
		copyPointList(frame.trend, targetFrame.trend);
		copyPointList(frame.errorBars, targetFrame.errorBars);
		copyDoubleList(frame.errorBarSizes, targetFrame.errorBarSizes);
		int count = frame.buckets.getCount();

		for (int n = 0; n < count; n++)
		{
			float[] bucket = frame.buckets.inner[n];
			float min = bucket[1];
			float max = bucket[1];
			int i = 2;
			while (i < bucket.length)
			{
				min = Math.min(min, bucket[i]);
				max = Math.max(max, bucket[i]);
				i++;
			}
			float avg = (min + max) / 2;
			i = 1;
			while (i < bucket.length)
			{
				bucket[i] = avg;
				i++;
			}
		}

		// Error bar sizes start at 0 while error bar points keep their copied positions.
		int count2 = frame.errorBarSizes.getCount();

		for (int n = 0; n < count2; n++)
		{
			frame.errorBarSizes.inner[n] = 0.0;
		}
	}

	/**
	 * Copies the target and differs only in the clip: first argument 1 for right and 0 for left,
	 * with the third argument 0 where the full clip has 1.
	 */
	private void prepareSourceFrameSweepFromLeftOrRight(CategoryFrame frame, CategoryFrame targetFrame, boolean right)
	{
		if (right)
		{
			copyFrame(frame, targetFrame);
			frame.setCustomClip(new Rect(1, 0, 0.0, 1.0));
		}
		else
		{
			copyFrame(frame, targetFrame);
			frame.setCustomClip(new Rect(0, 0, 0.0, 1.0));
		}
	}

	/**
	 * Like the horizontal sweep but on the other pair of arguments: second argument 0 for top and
	 * 1 for bottom, with the fourth argument 0.
	 */
	private void prepareSourceFrameSweepFromTopOrBottom(CategoryFrame frame, CategoryFrame targetFrame, boolean top)
	{
		if (top)
		{
			copyFrame(frame, targetFrame);
			frame.setCustomClip(new Rect(0, 0, 1.0, 0.0));
		}
		else
		{
			copyFrame(frame, targetFrame);
			frame.setCustomClip(new Rect(0, 1, 1.0, 0.0));
		}
	}

	/**
	 * Replaces the frame's data with a deep copy of the target's, clearing first so nothing from
	 * an earlier preparation survives.
	 */
	private void copyFrame(CategoryFrame frame, CategoryFrame targetFrame)
	{
		frame.buckets.clear();
		frame.errorBuckets.clear();
		frame.markers.clear();
		frame.trend.clear();
		frame.errorBars.clear();
		frame.errorBarSizes.clear();
		copyBucketList(frame.buckets, targetFrame.buckets);
		copyFloatList(frame.errorBuckets, targetFrame.errorBuckets);
		copyPointList(frame.markers, targetFrame.markers);
		copyPointList(frame.trend, targetFrame.trend);
		copyPointList(frame.errorBars, targetFrame.errorBars);
		copyDoubleList(frame.errorBarSizes, targetFrame.errorBarSizes);
	}

	/**
	 * Copies each target point, replacing one coordinate with value. With ascending, the replaced
	 * coordinate is the one the value scoring reads (X when stacked, Y otherwise); without it, the
	 * other one. For example, unstacked (3, 7) with value 0 and ascending becomes (3, 0).
	 */
	private void preparePointListFromValue(List__1<Point> frameList, List__1<Point> targetList, boolean stacked, double value, boolean ascending)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			Point point = targetList.inner[m];
			Point translatedPoint = ascending ? (stacked ? new Point(value, point.getY()) : new Point(point.getX(), value)) : (stacked ? new Point(point.getX(), value) : new Point(value, point.getY()));
			frameList.add(translatedPoint);
		}
	}

	/**
	 * Builds new Point objects, so source and target never share instances.
	 */
	private void copyPointList(List__1<Point> frameList, List__1<Point> targetList)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			Point point = targetList.inner[m];
			frameList.add(new Point(point.getX(), point.getY()));
		}
	}

	/**
	 * Copies entry by entry, so each new bucket keeps its length and the target's arrays are never
	 * shared.
	 */
	private void copyBucketList(List__1<float[]> frameList, List__1<float[]> targetList)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			float[] bucket = targetList.inner[m];
			float[] newBucket = new float[bucket.length];

			for (int i = 0; i < newBucket.length; i++)
			{
				newBucket[i] = bucket[i];
			}
			frameList.add(newBucket);
		}
	}

	/**
	 * With ascending, keeps entry 0 and sets every later entry to value; otherwise sets entry 0 to
	 * value and keeps the rest. For example, {4, 10, 20} with value 0 gives {4, 0, 0} ascending
	 * and {0, 10, 20} otherwise.
	 */
	private void prepareBucketListFromValue(List__1<float[]> frameList, List__1<float[]> targetList, boolean stacked, float value, boolean ascending)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			float[] bucket = targetList.inner[m];
			float[] newBucket = new float[bucket.length];

			if (ascending)
			{
				newBucket[0] = bucket[0];
				for (int i = 1; i < newBucket.length; i++)
				{
					newBucket[i] = value;
				}
			}
			else
			{
				newBucket[0] = value;
				for (int i = 1; i < newBucket.length; i++)
				{
					newBucket[i] = bucket[i];
				}
			}
			frameList.add(newBucket);
		}
	}

	/**
	 * Copies the target's values unchanged, so error buckets start at their final values in the
	 * accordion and zero modes.
	 */
	private void prepareFloatListFromValue(List__1<Float> frameList, List__1<Float> targetList)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			float value = targetList.inner[m].floatValue();
			frameList.add(value);
		}
	}

	private void copyFloatList(List__1<Float> frameList, List__1<Float> targetList)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			float value = targetList.inner[m].floatValue();
			frameList.add(value);
		}
	}

	private void copyDoubleList(DoubleList frameList, DoubleList targetList)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			double value = targetList.inner[m];
			frameList.add(value);
		}
	}

	/**
	 * Copies every target value unchanged, so error bar sizes keep their final sizes in the
	 * accordion and zero modes.
	 */
	private void prepareDoubleListFromValue(DoubleList frameList, DoubleList targetList, boolean stacked, float value, boolean ascending)
	{
		int count = targetList.getCount();

		for (int m = 0; m < count; m++)
		{
			double targetValue = targetList.inner[m];
			frameList.add(targetValue);
		}
	}

	/**
	 * Moves each element's horizontal coordinate to the left or right edge of steadyFrameRect.
	 * Passing stacked as ascending picks which entries change: stacked frames hold values in X, so
	 * bucket values and point X change; unstacked frames change bucket entry 0 and point X.
	 */
	private void prepareSourceFrameFromLeftOrRight(CategoryFrame frame, CategoryFrame targetFrame, boolean right, boolean stacked, Rect steadyFrameRect)
	{
		double destination = steadyFrameRect._right;
		if (!right)
		{
			destination = steadyFrameRect._left;
		}
		prepareBucketListFromValue(frame.buckets, targetFrame.buckets, stacked, (float)destination, stacked);
		prepareFloatListFromValue(frame.errorBuckets, targetFrame.errorBuckets);
		preparePointListFromValue(frame.markers, targetFrame.markers, stacked, destination, stacked);
		preparePointListFromValue(frame.trend, targetFrame.trend, stacked, destination, stacked);
		preparePointListFromValue(frame.errorBars, targetFrame.errorBars, stacked, destination, stacked);
		prepareDoubleListFromValue(frame.errorBarSizes, targetFrame.errorBarSizes, stacked, (float)destination, stacked);
	}

	/**
	 * Moves each element's vertical coordinate to the top or bottom edge. Unstacked frames, passed
	 * as ascending, change bucket values and point Y; stacked frames change bucket entry 0 and
	 * point Y.
	 */
	private void prepareSourceFrameFromTopOrBottom(CategoryFrame frame, CategoryFrame targetFrame, boolean top, boolean stacked, Rect steadyFrameRect)
	{
		double destination = steadyFrameRect._bottom;
		if (top)
		{
			destination = steadyFrameRect._top;
		}
		boolean ascending = !stacked;
		prepareBucketListFromValue(frame.buckets, targetFrame.buckets, stacked, (float)destination, ascending);
		prepareFloatListFromValue(frame.errorBuckets, targetFrame.errorBuckets);
		preparePointListFromValue(frame.markers, targetFrame.markers, stacked, destination, ascending);
		preparePointListFromValue(frame.trend, targetFrame.trend, stacked, destination, ascending);
		preparePointListFromValue(frame.errorBars, targetFrame.errorBars, stacked, destination, ascending);
		prepareDoubleListFromValue(frame.errorBarSizes, targetFrame.errorBarSizes, stacked, (float)destination, ascending);
	}

	/**
	 * Always ascending, so the value coordinate starts at zero: bucket entries from index 1, and
	 * point Y when unstacked or X when stacked. Positions stay at their targets.
	 */
	private void prepareSourceFrameFromZero(CategoryFrame frame, CategoryFrame targetFrame, float zero, boolean stacked)
	{
		prepareBucketListFromValue(frame.buckets, targetFrame.buckets, stacked, zero, true);
		prepareFloatListFromValue(frame.errorBuckets, targetFrame.errorBuckets);
		preparePointListFromValue(frame.markers, targetFrame.markers, stacked, zero, true);
		preparePointListFromValue(frame.trend, targetFrame.trend, stacked, zero, true);
		preparePointListFromValue(frame.errorBars, targetFrame.errorBars, stacked, zero, true);
		prepareDoubleListFromValue(frame.errorBarSizes, targetFrame.errorBarSizes, stacked, zero, true);
	}

}
