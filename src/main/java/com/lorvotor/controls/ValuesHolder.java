package com.lorvotor.controls;

/**
 * The Y values a frame preparer reads, with the values of the point being looked at (temp) and
 * the range of the bucket being built (bucket).
 */
abstract class ValuesHolder
{
	public abstract int getCount();

	private float _tempY0;
	public float setTempY0(float value)
	{
		_tempY0 = value;
		return value;
	}

	public float getTempY0()
	{
		return _tempY0;
	}

	private float _tempY1;
	public float setTempY1(float value)
	{
		_tempY1 = value;
		return value;
	}

	public float getTempY1()
	{
		return _tempY1;
	}

	private float _bucketY0;
	public float setBucketY0(float value)
	{
		_bucketY0 = value;
		return value;
	}

	public float getBucketY0()
	{
		return _bucketY0;
	}

	private float _bucketY1;
	public float setBucketY1(float value)
	{
		_bucketY1 = value;
		return value;
	}

	public float getBucketY1()
	{
		return _bucketY1;
	}
}
