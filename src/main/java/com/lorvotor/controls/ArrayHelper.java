/*
 * Returns an array's length in one dimension: dimension 0 gives the outer length, dimension 1 the
 * first row's length.
 */
package com.lorvotor.controls;

class ArrayHelper
{
	public static int getDimensionLength(double[][] array, int dimension)
	{
		if (dimension == 0)
		{
			return array.length;
		}
		if (dimension == 1)
		{
			// A null first row gives -1, as does any dimension other than 0 or 1.
			return array[0] == null ? -1 : array[0].length;
		}
		return -1;
	}
}
