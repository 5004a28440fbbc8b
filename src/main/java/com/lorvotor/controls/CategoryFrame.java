package com.lorvotor.controls;

/** 
 Represents a frame of animation for the category chart.
*/
class CategoryFrame extends Frame
{
	/** 
	 A static count of category frames used while timestamping changes to frames.
	*/
	public static int _categoryFrameVersion;

	private Rect _customClip;
	/** 
	 Gets the clip to apply to category animations.
	*/
	public Rect getCustomClip()
	{
		return _customClip;
	}
	/** 
	 Sets the clip to apply to category animations.
	*/
	public Rect setCustomClip(Rect value)
	{
		_customClip = value;
		return _customClip;
	}

	private int _frameVersion;
	/** 
	 Gets the frame version used when timestamping changes to frames.
	*/
	public int getFrameVersion()
	{
		return _frameVersion;
	}
	/** 
	 Sets the frame version used when timestamping changes to frames.
	*/
	public int setFrameVersion(int value)
	{
		_frameVersion = value;
		return _frameVersion;
	}

	/** 
	 Gets the list of rendered buckets.
	*/
	public List__1<float[]> buckets;

	/** 
	 Gets or sets a list of rendered error values to display short error bars.
	*/
	public List__1<Float> errorBuckets = new List__1<Float>(new TypeInfo(Float.class));

	/** 
	 Gets the current speed modifiers for error animation.
	*/
	public DoubleList errorSpeedModifiers;
	/** 
	 Gets or sets the location of the markers.
	*/
	public List__1<Point> markers = new List__1<Point>(new TypeInfo(Point.class));
	/** 
	 Gets the current speed modifiers for marker animation.
	*/
	public DoubleList markerSpeedModifiers;
	/** 
	 Gets or sets the locations for the current set of trend lines.
	*/
	public List__1<Point> trend = new List__1<Point>(new TypeInfo(Point.class));
	/** 
	 Gets the current speed modifiers for trend line animation.
	*/
	public DoubleList trendSpeedModifiers;
	/** 
	 Gets the current positions for the error bar line.
	*/
	public List__1<Point> errorBars = new List__1<Point>(new TypeInfo(Point.class));
	/** 
	 Gets the current speed modifiers for error bar line animation.
	*/
	public DoubleList errorBarsSpeedModifiers;
	/** 
	 Gets the current positions for error bar caps.
	*/
	public DoubleList errorBarSizes;
	/** 
	 Gets the speed modifiers for displaying columns.
	*/
	public DoubleList speedModifiers = new DoubleList();

	/** 
	 Constructs a new instance.
	 
	 @param cnt The count to use for the inner arrays.
	*/
	public CategoryFrame(int cnt)
	{
		// cnt fixes the length of every bucket array this frame allocates.
		buckets = new List__1<float[]>(new TypeInfo(float[].class));
		this.trendSpeedModifiers = new DoubleList();
		this.markerSpeedModifiers = new DoubleList();
		this.errorBarSizes = new DoubleList();
		this.errorBarsSpeedModifiers = new DoubleList();
		this.errorSpeedModifiers = new DoubleList();
		this.cnt = cnt;
		incrementFrameVersion();
	}



	private Rect __fullClip = new Rect(0.0,0.0,1.0,1.0);
	private int cnt;

	/**
	 * Blends from and to into this frame at progress x, where 0 gives from and 1 gives to. Lists
	 * take the larger of the two counts, so added items grow in and removed items shrink away.
	 */
	@Override
	public void interpolate(float x, Frame from, Frame to)
	{
		// Every blend stamps a fresh version, so users of the frame can tell that its content
		// changed.
		incrementFrameVersion();
		CategoryFrame cfrom = Caster.dynamicCast(from,CategoryFrame.class);
		CategoryFrame cto = Caster.dynamicCast(to,CategoryFrame.class);
		int fromCount = cfrom.buckets.getCount();
		int toCount = cto.buckets.getCount();
		int targetCount = Math.max(fromCount, toCount);
		int markersTargetCount = Math.max(cfrom.markers.getCount(), cto.markers.getCount());
		int trendTargetCount = Math.max(cfrom.trend.getCount(), cto.trend.getCount());
		int errorBucketsCount = Math.max(cfrom.errorBuckets.getCount(), cto.errorBuckets.getCount());
		int errorBarsTargetCount = Math.max(cfrom.errorBars.getCount(), cto.errorBars.getCount());
		// Per-item speed modifiers are used only when the source frame has them.
		boolean animatingScale = cfrom.speedModifiers.getCount() > 0;
		if (animatingScale)
		{
			reconcileSpeedModifiers(this.speedModifiers, x, cfrom.speedModifiers, cto.speedModifiers, targetCount);
		}

		boolean markerSpeedEnabled = cfrom.markerSpeedModifiers.getCount() > 0;
		if (markerSpeedEnabled)
		{
			reconcileSpeedModifiers(this.markerSpeedModifiers, x, cfrom.markerSpeedModifiers, cto.markerSpeedModifiers, markersTargetCount);
		}

		boolean trendSpeedEnabled = cfrom.trendSpeedModifiers.getCount() > 0;
		if (trendSpeedEnabled)
		{
			reconcileSpeedModifiers(this.trendSpeedModifiers, x, cfrom.trendSpeedModifiers, cto.trendSpeedModifiers, trendTargetCount);
		}

		boolean errorBarsSpeedEnabled = cfrom.errorSpeedModifiers.getCount() > 0;
		if (errorBarsSpeedEnabled)
		{
			reconcileSpeedModifiers(this.errorSpeedModifiers, x, cfrom.errorSpeedModifiers, cto.errorSpeedModifiers, errorBucketsCount);
		}

		boolean errorBarsTopSpeedEnabled = cfrom.errorBarsSpeedModifiers.getCount() > 0;
		if (errorBarsTopSpeedEnabled)
		{
			reconcileSpeedModifiers(this.errorBarsSpeedModifiers, x, cfrom.errorBarsSpeedModifiers, cto.errorBarsSpeedModifiers, errorBarsTargetCount);
		}

		// New bucket arrays hold cnt entries. Buckets beyond targetCount are dropped from the end.
		if (buckets.getCount() < targetCount)
		{
			while (buckets.getCount() < targetCount)
			{
				buckets.add(new float[cnt]);
			}
		}

		if (buckets.getCount() > targetCount)
		{
			buckets.removeRange(targetCount, buckets.getCount() - targetCount);
		}

		if (animatingScale)
		{
			for (int i = 0; i < Math.min(fromCount, toCount); i++)
			{
				float[] byte_ = buckets.inner[i];
				// Progress is scaled per bucket and capped at 1. With modifier 2, a bucket reaches
				// its target at x = 0.5 and holds there.
				float progressValue = x * (float)speedModifiers.inner[i];
				if (progressValue > 1)
				{
					progressValue = 1;
				}

				for (int j = 0; j < cnt; j++)
				{
					byte_[j] = cfrom.buckets.inner[i][j] + (cto.buckets.inner[i][j] - cfrom.buckets.inner[i][j]) * progressValue;
				}

			}

		}
		else
		{
			for (int k = 0; k < Math.min(fromCount, toCount); k++)
			{
				float[] byte_ = buckets.inner[k];
				for (int m = 0; m < cnt; m++)
				{
					byte_[m] = cfrom.buckets.inner[k][m] + (cto.buckets.inner[k][m] - cfrom.buckets.inner[k][m]) * x;
				}

			}

		}

		if (fromCount < toCount)
		{
			// new buckets grow out of the last bucket of the source frame
			float[] postFrom = new float[cnt];
			for (int n = cnt - 1; n >= 0; n--)
			{
				// If the source frame has no buckets, new buckets grow from zeros.
				postFrom[n] = cfrom.buckets.getCount() > 0 ? cfrom.buckets.inner[cfrom.buckets.getCount() - 1][n] : 0;
			}

			if (animatingScale)
			{
				for (int p = fromCount; p < toCount; p++)
				{
					float[] byte_ = buckets.inner[p];
					float progressValue = x * (float)speedModifiers.inner[p];
					if (progressValue > 1)
					{
						progressValue = 1;
					}

					for (int q = cnt - 1; q >= 0; q--)
					{
						byte_[q] = postFrom[q] + (cto.buckets.inner[p][q] - postFrom[q]) * progressValue;
					}

				}

			}
			else
			{
				for (int r = fromCount; r < toCount; r++)
				{
					float[] byte_ = buckets.inner[r];
					for (int s = cnt - 1; s >= 0; s--)
					{
						byte_[s] = postFrom[s] + (cto.buckets.inner[r][s] - postFrom[s]) * x;
					}

				}

			}

		}

		if (fromCount > toCount)
		{
			// removed buckets collapse into the last bucket of the target frame
			float[] postTo = new float[cnt];
			for (int t = cnt - 1; t >= 0; t--)
			{
				// If the target frame has no buckets, removed buckets shrink to zeros.
				postTo[t] = cto.buckets.getCount() > 0 ? cto.buckets.inner[cto.buckets.getCount() - 1][t] : 0;
			}

			if (animatingScale)
			{
				for (int u = toCount; u < fromCount; u++)
				{
					float[] byte_ = buckets.inner[u];
					float progressValue = x * (float)speedModifiers.inner[u];
					if (progressValue > 1)
					{
						progressValue = 1;
					}

					for (int v = cnt - 1; v >= 0; v--)
					{
						byte_[v] = cfrom.buckets.inner[u][v] + (postTo[v] - cfrom.buckets.inner[u][v]) * progressValue;
					}

				}

			}
			else
			{
				for (int w = toCount; w < fromCount; w++)
				{
					float[] byte_ = buckets.inner[w];
					for (int z = cnt - 1; z >= 0; z--)
					{
						byte_[z] = cfrom.buckets.inner[w][z] + (postTo[z] - cfrom.buckets.inner[w][z]) * x;
					}

				}

			}

		}

		if (markerSpeedEnabled)
		{
			interpolateWithSpeed(this.markers, x, cfrom.markers, cto.markers, this.markerSpeedModifiers);
		}
		else
		{
			interpolate(this.markers, x, cfrom.markers, cto.markers);
		}

		if (trendSpeedEnabled)
		{
			interpolateWithSpeed(this.trend, x, cfrom.trend, cto.trend, this.trendSpeedModifiers);
		}
		else
		{
			interpolate(this.trend, x, cfrom.trend, cto.trend);
		}

		if (errorBarsSpeedEnabled)
		{
			interpolateWithSpeed(this.errorBars, x, cfrom.errorBars, cto.errorBars, this.errorSpeedModifiers);
		}
		else
		{
			interpolate(this.errorBars, x, cfrom.errorBars, cto.errorBars);
		}

		if (errorBarsTopSpeedEnabled)
		{
			interpolateWithSpeed(this.errorBarSizes, x, cfrom.errorBarSizes, cto.errorBarSizes, this.errorBarsSpeedModifiers);
		}
		else
		{
			interpolate(this.errorBarSizes, x, cfrom.errorBarSizes, cto.errorBarSizes);
		}

		// A missing clip counts as the unit rectangle, so a clip can blend to or from none. Each
		// edge and size blends linearly, so a left edge going from 0 to 0.5 is 0.25 at x = 0.5.
		Rect clipBuilder1 = cfrom.getCustomClip();
		Rect clipBuilder2 = cto.getCustomClip();
		if (clipBuilder1 == null)
			{
				clipBuilder1 = __fullClip;
			}
		if (clipBuilder2 == null)
			{
				clipBuilder2 = __fullClip;
			}
		double finalX = clipBuilder1._left + (clipBuilder2._left - clipBuilder1._left) * x;
		double finalY = clipBuilder1._top + (clipBuilder2._top - clipBuilder1._top) * x;
		double finalWidth = clipBuilder1._width + (clipBuilder2._width - clipBuilder1._width) * x;
		double finalHeight = clipBuilder1._height + (clipBuilder2._height - clipBuilder1._height) * x;
		this.setCustomClip(new Rect(finalX, finalY, finalWidth, finalHeight));
	}

	/**
	 * Brings base_ up to count entries so the per-item loops can index it for every item.
	 */
	private void reconcileSpeedModifiers(DoubleList base_, float x, DoubleList from, DoubleList to, int count)
	{
		// When the target frame has no modifiers, it receives a copy of the source's, and base_ is
		// not blended on this call.
		if (to.getCount() == 0)
		{
			for (int i = 0; i < from.getCount(); i++)
			{
				to.add(from.inner[i]);
			}

		}
		else
		{
			interpolate(base_, x, from, to);
		}

		// Missing entries default to 1, which leaves that item's progress equal to x.
		if (base_.getCount() < count)
		{
			int len = base_.getCount();
			for (int i = 0; i < count - len; i++)
			{
				base_.add(1);
			}

		}

	}

	/** 
	 Clears speed modifiers for all animation sections.
	*/
	public void clearSpeedModifiers()
	{
		this.speedModifiers.clear();
		this.trendSpeedModifiers.clear();
		this.markerSpeedModifiers.clear();
		this.errorSpeedModifiers.clear();
		this.errorBarsSpeedModifiers.clear();
	}

	/** 
	 Clears the contents of the specified frame.
	*/
	public void clearFrame()
	{
		// Keeps buckets, markers, trend and error lists; only the version, speed modifiers and
		// clip are reset.
		incrementFrameVersion();
		clearSpeedModifiers();
		this.setCustomClip(__fullClip);
	}

	/** 
	 Resets the contents of the specified frame.
	*/
	public void resetFrame()
	{
		// Unlike clearFrame, this also empties the bucket, marker, trend and error lists.
		clearFrame();
		buckets.clear();
		this.errorBars.clear();
		this.errorBuckets.clear();
		this.markers.clear();
		this.trend.clear();
	}

	/**
	 * Stamps this frame with the next value of a counter shared by all category frames.
	 */
	public void incrementFrameVersion()
	{
		_categoryFrameVersion++;
		// The counter wraps to 0 just below int's maximum, so versions stay between 0 and
		// 2147483645 and never turn negative.
		if (_categoryFrameVersion >= 2147483646)
		{
			_categoryFrameVersion = 0;
		}

		this.setFrameVersion(_categoryFrameVersion);
	}
}
