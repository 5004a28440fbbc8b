package com.lorvotor.controls;

/**
 * Moving calculations over a sequence of values. Each one is lazy and yields one result per input
 * value, in order; every enumeration starts again from a fresh state. Until a full period of
 * values has been read, the window holds the values read so far.
 */
class TrendCalculators
{
	/**
	 * The state of one pass: takes the next input and gives the result for it.
	 */
	private static abstract class Step
	{
		public abstract double next(double value);
	}

	private interface StepFactory
	{
		Step create();
	}

	/**
	 * The trailing window of at most period values, with their running sum.
	 */
	private static class Window
	{
		private final double[] values;
		private int count;
		private int start;
		public double sum;

		public Window(int period)
		{
			this.values = new double[Math.max(period, 1)];
		}

		public void add(double value)
		{
			if (this.count == this.values.length)
			{
				this.sum -= this.values[this.start];
				this.values[this.start] = value;
				this.start = (this.start + 1) % this.values.length;
			}
			else
			{
				this.values[(this.start + this.count) % this.values.length] = value;
				this.count++;
			}
			this.sum += value;
		}

		public int getCount()
		{
			return this.count;
		}

		/**
		 * Value i of the window, 0 being the oldest.
		 */
		public double get(int i)
		{
			return this.values[(this.start + i) % this.values.length];
		}
	}

	private static IEnumerable__1<Double> map(final IEnumerable__1<Double> values, final StepFactory factory)
	{
		return new EnumerableImpl__1<Double>(new TypeInfo(Double.class))
		{
			public IEnumerator getEnumeratorObject()
			{
				return getEnumerator();
			}

			public IEnumerator__1<Double> getEnumerator()
			{
				final IEnumerator__1<Double> source = values.getEnumerator();
				final Step step = factory.create();
				return new EnumeratorImpl__1<Double>(new TypeInfo(Double.class))
				{
					private Double current;

					public Double getCurrent()
					{
						return current;
					}

					public Object getCurrentObject()
					{
						return current;
					}

					public boolean moveNext()
					{
						if (!source.moveNext())
						{
							return false;
						}
						current = step.next(source.getCurrent().doubleValue());
						return true;
					}
				};
			}
		};
	}

	/**
	 * Simple moving average: the mean of the window.
	 */
	public static IEnumerable__1<Double> sMA(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private final Window window = new Window(period);
			public double next(double value)
			{
				window.add(value);
				return window.sum / window.getCount();
			}
		}; } });
	}

	/**
	 * Exponential moving average with alpha = 2 / (period + 1), starting at the first value.
	 */
	public static IEnumerable__1<Double> eMA(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private final double alpha = 2.0 / (period + 1);
			private boolean first = true;
			private double average;
			public double next(double value)
			{
				average = first ? value : alpha * value + (1 - alpha) * average;
				first = false;
				return average;
			}
		}; } });
	}

	/**
	 * Modified (smoothed) moving average: each step keeps (period - 1) / period of the average and
	 * adds 1 / period of the new value, starting at the first value.
	 */
	public static IEnumerable__1<Double> mMA(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private boolean first = true;
			private double average;
			public double next(double value)
			{
				average = first ? value : (average * (period - 1) + value) / period;
				first = false;
				return average;
			}
		}; } });
	}

	/**
	 * Weighted moving average: the newest value of the window weighs n, the oldest 1.
	 */
	public static IEnumerable__1<Double> wMA(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private final Window window = new Window(period);
			public double next(double value)
			{
				window.add(value);
				double weighted = 0;
				double weights = 0;
				for (int i = 0; i < window.getCount(); i++)
				{
					weighted += (i + 1) * window.get(i);
					weights += i + 1;
				}
				return weighted / weights;
			}
		}; } });
	}

	/**
	 * Cumulative average: the mean of all values read so far.
	 */
	public static IEnumerable__1<Double> cMA(IEnumerable__1<Double> values)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private double sum;
			private int count;
			public double next(double value)
			{
				sum += value;
				count++;
				return sum / count;
			}
		}; } });
	}

	/**
	 * Sum of the window.
	 */
	public static IEnumerable__1<Double> movingSum(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private final Window window = new Window(period);
			public double next(double value)
			{
				window.add(value);
				return window.sum;
			}
		}; } });
	}

	/**
	 * Population standard deviation of the window.
	 */
	public static IEnumerable__1<Double> sTDEV(IEnumerable__1<Double> values, final int period)
	{
		return map(values, new StepFactory() { public Step create() { return new Step() {
			private final Window window = new Window(period);
			public double next(double value)
			{
				window.add(value);
				double mean = window.sum / window.getCount();
				double squares = 0;
				for (int i = 0; i < window.getCount(); i++)
				{
					double d = window.get(i) - mean;
					squares += d * d;
				}
				return Math.sqrt(squares / window.getCount());
			}
		}; } });
	}
}
