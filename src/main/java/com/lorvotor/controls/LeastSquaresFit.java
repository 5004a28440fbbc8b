package com.lorvotor.controls;

/**
 * Least-squares fits of n points (x(i), y(i)), i = 0..n-1, and the evaluation of the fitted
 * curves. Points with a NaN or infinite coordinate are left out. A fit returns null when too few
 * usable points remain or its equations have no unique solution.
 *
 * Polynomial coefficients are {c0, c1, ..., ck} for y = c0 + c1*x + ... + ck*x^k. The exponential
 * fit gives {a, b} for y = a*e^(b*x), the logarithmic fit {a, b} for y = a + b*ln(x) and the power
 * law fit {a, b} for y = a*x^b.
 */
class LeastSquaresFit
{
	/**
	 * Maps a coordinate before it enters the linear least-squares problem.
	 */
	private interface Transform
	{
		double apply(double value);
	}

	private static final Transform IDENTITY = new Transform() { public double apply(double value) { return value; } };
	// Log transforms give NaN for values <= 0, so those points drop out of the fit.
	private static final Transform LOG = new Transform() { public double apply(double value) { return value > 0 ? Math.log(value) : Double.NaN; } };

	/**
	 * Fits y' = c0 + c1*x' + ... + c(order)*x'^order, where x' and y' are the transformed
	 * coordinates, by solving the normal equations.
	 */
	private static double[] polynomialFit(int order, int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY, Transform transformX, Transform transformY)
	{
		int size = order + 1;
		// Sums of x'^k for k = 0..2*order, and of x'^k * y' for k = 0..order.
		double[] xPowerSums = new double[2 * order + 1];
		double[] xyPowerSums = new double[size];
		int used = 0;
		for (int i = 0; i < count; i++)
		{
			double x = transformX.apply(getX.invoke(i).doubleValue());
			double y = transformY.apply(getY.invoke(i).doubleValue());
			if (Double.isNaN(x) || Double.isNaN(y) || Double.isInfinite(x) || Double.isInfinite(y))
			{
				continue;
			}
			double power = 1.0;
			for (int k = 0; k < xPowerSums.length; k++)
			{
				xPowerSums[k] += power;
				if (k < size)
				{
					xyPowerSums[k] += power * y;
				}
				power *= x;
			}
			used++;
		}
		if (used < size)
		{
			return null;
		}

		double[][] matrix = new double[size][size + 1];
		for (int row = 0; row < size; row++)
		{
			for (int column = 0; column < size; column++)
			{
				matrix[row][column] = xPowerSums[row + column];
			}
			matrix[row][size] = xyPowerSums[row];
		}
		return solve(matrix);
	}

	/**
	 * Gauss-Jordan elimination with partial pivoting on an augmented size x (size + 1) matrix.
	 */
	private static double[] solve(double[][] matrix)
	{
		int size = matrix.length;
		for (int column = 0; column < size; column++)
		{
			int pivot = column;
			for (int row = column + 1; row < size; row++)
			{
				if (Math.abs(matrix[row][column]) > Math.abs(matrix[pivot][column]))
				{
					pivot = row;
				}
			}
			if (matrix[pivot][column] == 0 || Double.isNaN(matrix[pivot][column]))
			{
				return null;
			}
			double[] swap = matrix[column];
			matrix[column] = matrix[pivot];
			matrix[pivot] = swap;

			for (int row = 0; row < size; row++)
			{
				if (row == column)
				{
					continue;
				}
				double factor = matrix[row][column] / matrix[column][column];
				for (int k = column; k <= size; k++)
				{
					matrix[row][k] -= factor * matrix[column][k];
				}
			}
		}
		double[] result = new double[size];
		for (int row = 0; row < size; row++)
		{
			result[row] = matrix[row][size] / matrix[row][row];
		}
		return result;
	}

	private static double polynomialEvaluate(double[] coefficients, double x)
	{
		// Horner's scheme, from the highest coefficient down.
		double result = 0;
		for (int k = coefficients.length - 1; k >= 0; k--)
		{
			result = result * x + coefficients[k];
		}
		return result;
	}

	public static double[] linearFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(1, count, getX, getY, IDENTITY, IDENTITY);
	}

	public static double linearEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static double[] quadraticFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(2, count, getX, getY, IDENTITY, IDENTITY);
	}

	public static double quadraticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static double[] cubicFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(3, count, getX, getY, IDENTITY, IDENTITY);
	}

	public static double cubicEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static double[] quarticFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(4, count, getX, getY, IDENTITY, IDENTITY);
	}

	public static double quarticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	public static double[] quinticFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(5, count, getX, getY, IDENTITY, IDENTITY);
	}

	public static double quinticEvaluate(double[] coefficients, double x)
	{
		return polynomialEvaluate(coefficients, x);
	}

	/**
	 * Fits ln(y) = ln(a) + b*x over the points with y > 0.
	 */
	public static double[] exponentialFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		double[] line = polynomialFit(1, count, getX, getY, IDENTITY, LOG);
		return line == null ? null : new double[] { Math.exp(line[0]), line[1] };
	}

	public static double exponentialEvaluate(double[] coefficients, double x)
	{
		return coefficients[0] * Math.exp(coefficients[1] * x);
	}

	/**
	 * Fits y = a + b*ln(x) over the points with x > 0.
	 */
	public static double[] logarithmicFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		return polynomialFit(1, count, getX, getY, LOG, IDENTITY);
	}

	public static double logarithmicEvaluate(double[] coefficients, double x)
	{
		return coefficients[0] + coefficients[1] * Math.log(x);
	}

	/**
	 * Fits ln(y) = ln(a) + b*ln(x) over the points with x > 0 and y > 0.
	 */
	public static double[] powerLawFit(int count, Func__2<Integer, Double> getX, Func__2<Integer, Double> getY)
	{
		double[] line = polynomialFit(1, count, getX, getY, LOG, LOG);
		return line == null ? null : new double[] { Math.exp(line[0]), line[1] };
	}

	public static double powerLawEvaluate(double[] coefficients, double x)
	{
		return coefficients[0] * Math.pow(x, coefficients[1]);
	}
}
