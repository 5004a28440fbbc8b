/*
 * Static helpers that blend two sequences of points, doubles or brushes at a normalized position
 * into an output list. Each helper first resizes the output to the longer input. The shorter input
 * is padded with its last element, or with the origin, 0.0 or a transparent brush when it is
 * empty. The speed variants scale the position per element by a speed value and cap it at 1.
 * Subclasses implement the abstract interpolate between two frames.
 */
package com.lorvotor.controls;

 abstract class Frame {


	// If the lines in the first collection and the second collection are different lengths, then the shorter line
	// is extended with its last point (or the origin when it is empty).

	protected static void interpolate(List__1<Point> out, float normalizedPosition, List__1<Point> inA, List__1<Point> inB)
	{

		int ALineMarkerCount = inA.getCount();
		int BLineMarkerCount = inB.getCount();
		int maxLineMarkerCount = Math.max(ALineMarkerCount, BLineMarkerCount);
		// Weights: position 0 gives A, position 1 gives B, and position 0.25 gives 0.75 of A plus
		// 0.25 of B.
		double nA = (1.0d - normalizedPosition), nB = normalizedPosition;
		// New slots start null. The three loops below together cover every index up to the longer
		// count, so each slot gets filled.
		if (out.getCount() < maxLineMarkerCount)

		{
			Point[] temp = new Point[maxLineMarkerCount - out.getCount()];
			out.insertRange(out.getCount(), temp);
		}

		// Trims leftovers from a previous, longer frame so the output length matches the longer
		// input exactly.
		if (out.getCount() > maxLineMarkerCount)

		{
			out.removeRange(maxLineMarkerCount, out.getCount() - maxLineMarkerCount);
		}


		// Shared prefix: both inputs have a point here.
		for (int ii = 0; ii < Math.min(ALineMarkerCount, BLineMarkerCount); ii++)


		{
			out.inner[ii] = new Point(inA.inner[ii].getX() * nA + inB.inner[ii].getX() * nB, inA.inner[ii].getY() * nA + inB.inner[ii].getY() * nB);


		}

		int ii;
		Point ABase;
		// Example: A has 2 points and B has 4. Slots 2 and 3 blend A's second point with B's third
		// and fourth.
		if (ALineMarkerCount < BLineMarkerCount)

		{
			if (ALineMarkerCount > 0)
			{
				ABase = inA.inner[ALineMarkerCount - 1];
			}
			else
			{
				ABase = new Point(0, 0);
			}

			for (ii = ALineMarkerCount; ii < BLineMarkerCount; ii++)

			{
				out.inner[ii] = new Point(ABase.getX() * nA + inB.inner[ii].getX() * nB, ABase.getY() * nA + inB.inner[ii].getY() * nB);


			}
		}

		// Mirror case: B's last point, or the origin, stands in for B's missing entries.
		if (ALineMarkerCount > BLineMarkerCount)

		{
			if (BLineMarkerCount > 0)
			{
				ABase = inB.inner[BLineMarkerCount - 1];
			}
			else
			{
				ABase = new Point(0, 0);
			}

			for (ii = BLineMarkerCount; ii < ALineMarkerCount; ii++)

			{
				out.inner[ii] = new Point(inA.inner[ii].getX() * nA + ABase.getX() * nB, inA.inner[ii].getY() * nA + ABase.getY() * nB);


			}
		}

	}


	/**
	 * The speed list is read at every index up to the longer count, so it needs at least that many
	 * entries.
	 */
	protected static void interpolateWithSpeed(List__1<Point> out, float normalizedPosition, List__1<Point> inA, List__1<Point> inB, DoubleList speed)
	{
		int ALineMarkerCount = inA.getCount();
		int BLineMarkerCount = inB.getCount();
		int maxLineMarkerCount = Math.max(ALineMarkerCount, BLineMarkerCount);


		if (out.getCount() < maxLineMarkerCount)

		{
			Point[] temp = new Point[maxLineMarkerCount - out.getCount()];
			out.insertRange(out.getCount(), temp);
		}

		if (out.getCount() > maxLineMarkerCount)

		{
			out.removeRange(maxLineMarkerCount, out.getCount() - maxLineMarkerCount);
		}


		float np, nA, nB;
		for (int ii = 0; ii < Math.min(ALineMarkerCount, BLineMarkerCount); ii++)

		{
			// Per-element progress: speed 2 at position 0.3 gives 0.6, and at 0.7 gives 1.4, which
			// is capped to 1. Faster elements therefore reach B sooner.
			np = (float)speed.inner[ii] * normalizedPosition;
			if (np > 1.0f)

			{
				np = 1.0f;
			}

			nA = 1.0f - np;
			nB = np;

			out.inner[ii] = new Point(inA.inner[ii].getX() * nA + inB.inner[ii].getX() * nB, inA.inner[ii].getY() * nA + inB.inner[ii].getY() * nB);


		}

		if (ALineMarkerCount < BLineMarkerCount)

		{
			Point ABase;
			if (ALineMarkerCount > 0)
			{
				ABase = inA.inner[ALineMarkerCount - 1];
			}
			else
			{
				ABase = new Point(0, 0);
			}

			for (int ii = ALineMarkerCount; ii < BLineMarkerCount; ii++)

			{
				np = (float)speed.inner[ii] * normalizedPosition;
				if (np > 1.0f)

				{
					np = 1.0f;
				}

				nA = 1.0f - np;
				nB = np;
				out.inner[ii] = new Point(ABase.getX() * nA + inB.inner[ii].getX() * nB, ABase.getY() * nA + inB.inner[ii].getY() * nB);


			}
		}

		if (ALineMarkerCount > BLineMarkerCount)

		{
			Point ABase;
			if (BLineMarkerCount > 0)
			{
				ABase = inB.inner[BLineMarkerCount - 1];
			}
			else
			{
				ABase = new Point(0, 0);
			}

			for (int ii = BLineMarkerCount; ii < ALineMarkerCount; ii++)

			{
				np = (float)speed.inner[ii] * normalizedPosition;
				if (np > 1.0f)

				{
					np = 1.0f;
				}

				nA = 1.0f - np;
				nB = np;
				out.inner[ii] = new Point(inA.inner[ii].getX() * nA + ABase.getX() * nB, inA.inner[ii].getY() * nA + ABase.getY() * nB);


			}
		}

	}



	protected static void interpolate(DoubleList out, float normalizedPosition, DoubleList inA, DoubleList inB)
	{

		int ALineMarkerCount = inA.getCount();
		int BLineMarkerCount = inB.getCount();
		int maxLineMarkerCount = Math.max(ALineMarkerCount, BLineMarkerCount);
		double nA = (1.0d - normalizedPosition), nB = normalizedPosition;
		if (out.getCount() < maxLineMarkerCount)

		{
			// Padding is zero, and every padded slot is overwritten by the loops below.
			double[] temp = new double[maxLineMarkerCount - out.getCount()];
			for (int ii = 0; ii < maxLineMarkerCount - out.getCount(); ii++)
			{
				temp[ii] = 0.0;
			}

			out.insertRange(out.getCount(), temp);
		}

		if (out.getCount() > maxLineMarkerCount)

		{
			out.removeRange(maxLineMarkerCount, out.getCount() - maxLineMarkerCount);
		}


		for (int ii = 0; ii < Math.min(ALineMarkerCount, BLineMarkerCount); ii++)


		{
			out.inner[ii] = inA.inner[ii] * nA + inB.inner[ii] * nB;


		}

		if (ALineMarkerCount < BLineMarkerCount)

		{
			double ABase = ALineMarkerCount > 0 ? inA.inner[ALineMarkerCount - 1] : 0.0;

			for (int ii = ALineMarkerCount; ii < BLineMarkerCount; ii++)

			{
				out.inner[ii] = ABase * nA + inB.inner[ii] * nB;


			}
		}

		if (ALineMarkerCount > BLineMarkerCount)

		{
			double ABase = BLineMarkerCount > 0 ? inB.inner[BLineMarkerCount - 1] : 0.0;

			for (int ii = BLineMarkerCount; ii < ALineMarkerCount; ii++)

			{
				out.inner[ii] = inA.inner[ii] * nA + ABase * nB;


			}
		}

	}

	private static Brush interpolateBrushes( double normalizedPosition, Brush brushFrom, Brush brushTo, com.lorvotor.controls.InterpolationMode interpolationMode)
	{
		Brush interpolation = BrushUtil.getInterpolation(brushFrom, normalizedPosition, brushTo, interpolationMode);

		return interpolation;
	}

	protected static void interpolate(List__1<Brush> out, float normalizedPosition, List__1<Brush> inA, List__1<Brush> inB, com.lorvotor.controls.InterpolationMode interpolationMode)
	{

		int ALineMarkerCount = inA.getCount();
		int BLineMarkerCount = inB.getCount();
		int maxLineMarkerCount = Math.max(ALineMarkerCount, BLineMarkerCount);
		Brush ABase = new Brush();



		ABase.setFill("transparent");
		if (out.getCount() < maxLineMarkerCount)

		{
			Brush[] temp = new Brush[maxLineMarkerCount - out.getCount()];
			for (int ii = 0; ii < maxLineMarkerCount - out.getCount(); ii++)
			{
				temp[ii] = new Brush();
			}

			out.insertRange(out.getCount(), temp);
		}

		if (out.getCount() > maxLineMarkerCount)

		{
			out.removeRange(maxLineMarkerCount, out.getCount() - maxLineMarkerCount);
		}


		for (int ii = 0; ii < Math.min(ALineMarkerCount, BLineMarkerCount); ii++)


		{
			// Brush blending goes through BrushUtil with the given interpolation mode.
			out.inner[ii] = interpolateBrushes(normalizedPosition, inA.inner[ii], inB.inner[ii], interpolationMode);


		}

		if (ALineMarkerCount < BLineMarkerCount)

		{
			// Only one of the two padding branches can run, so reassigning ABase here cannot
			// affect the other.
			ABase = ALineMarkerCount > 0 ? inA.inner[ALineMarkerCount - 1] : ABase;

			for (int ii = ALineMarkerCount; ii < BLineMarkerCount; ii++)

			{
				out.inner[ii] = interpolateBrushes(normalizedPosition, ABase, inB.inner[ii], interpolationMode);


			}
		}

		if (ALineMarkerCount > BLineMarkerCount)

		{
			// If B is empty, ABase stays transparent, and A's brushes fade toward it.
			if (BLineMarkerCount > 0)
			{
				ABase = inB.inner[BLineMarkerCount - 1];
			}


			for (int ii = BLineMarkerCount; ii < ALineMarkerCount; ii++)

			{
				out.inner[ii] = interpolateBrushes(normalizedPosition, inA.inner[ii], ABase, interpolationMode);


			}
		}

	}


	protected static void interpolateWithSpeed(DoubleList out, float normalizedPosition, DoubleList inA, DoubleList inB, DoubleList speed)
	{
		int ALineMarkerCount = inA.getCount();
		int BLineMarkerCount = inB.getCount();
		int maxLineMarkerCount = Math.max(ALineMarkerCount, BLineMarkerCount);


		if (out.getCount() < maxLineMarkerCount)

		{
			double[] temp = new double[maxLineMarkerCount - out.getCount()];
			for (int ii = 0; ii < maxLineMarkerCount - out.getCount(); ii++)
			{
				temp[ii] = 0.0;
			}

			out.insertRange(out.getCount(), temp);
		}

		if (out.getCount() > maxLineMarkerCount)

		{
			out.removeRange(maxLineMarkerCount, out.getCount() - maxLineMarkerCount);
		}


		float np, nA, nB;
		for (int ii = 0; ii < Math.min(ALineMarkerCount, BLineMarkerCount); ii++)

		{
			np = (float)speed.inner[ii] * normalizedPosition;
			if (np > 1.0f)

			{
				np = 1.0f;
			}

			nA = 1.0f - np;
			nB = np;

			out.inner[ii] = inA.inner[ii] * nA + inB.inner[ii] * nB;


		}

		if (ALineMarkerCount < BLineMarkerCount)

		{
			double ABase = ALineMarkerCount > 0 ? inA.inner[ALineMarkerCount - 1] : 0.0;

			for (int ii = ALineMarkerCount; ii < BLineMarkerCount; ii++)

			{
				np = (float)speed.inner[ii] * normalizedPosition;
				if (np > 1.0f)

				{
					np = 1.0f;
				}

				nA = 1.0f - np;
				nB = np;
				out.inner[ii] = ABase * nA + inB.inner[ii] * nB;


			}
		}

		if (ALineMarkerCount > BLineMarkerCount)

		{
			double ABase = BLineMarkerCount > 0 ? inB.inner[BLineMarkerCount - 1] : 0.0;

			for (int ii = BLineMarkerCount; ii < ALineMarkerCount; ii++)

			{
				np = (float)speed.inner[ii] * normalizedPosition;
				if (np > 1.0f)

				{
					np = 1.0f;
				}

				nA = 1.0f - np;
				nB = np;
				out.inner[ii] = inA.inner[ii] * nA + ABase * nB;


			}
		}

	}

	/**
	 * Blends two frames of the same subclass into this one at the given position.
	 */
	public  abstract void interpolate(float normalizedPosition, Frame inA, Frame inB);


}
