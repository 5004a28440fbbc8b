package com.lorvotor.controls;

/**
 * Rendering parameters of a category axis: the item count, the category mode and mode-2 group
 * count, the inversion, and whether the last category wraps around to the first.
 */
class CategoryAxisRenderingParameters extends AxisRenderingParametersBase
{
	private int _count;
	private CategoryMode _categoryMode;
	private int _mode2GroupCount;
	private boolean _isInverted;
	private boolean _wrapAround;

	public int getCount()
	{
		return _count;
	}

	public int setCount(int value)
	{
		_count = value;
		return value;
	}

	public CategoryMode getCategoryMode()
	{
		return _categoryMode;
	}

	public CategoryMode setCategoryMode(CategoryMode value)
	{
		_categoryMode = value;
		return value;
	}

	public int getMode2GroupCount()
	{
		return _mode2GroupCount;
	}

	public int setMode2GroupCount(int value)
	{
		_mode2GroupCount = value;
		return value;
	}

	public boolean getIsInverted()
	{
		return _isInverted;
	}

	public boolean setIsInverted(boolean value)
	{
		_isInverted = value;
		return value;
	}

	public boolean getWrapAround()
	{
		return _wrapAround;
	}

	public boolean setWrapAround(boolean value)
	{
		_wrapAround = value;
		return value;
	}
}
