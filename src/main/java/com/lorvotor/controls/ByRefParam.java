package com.lorvotor.controls;

/**
 * Box that stands in for a ref or out parameter: the callee reads and writes value.
 */
class ByRefParam<T>
{
	public T value;

	public ByRefParam(T value)
	{
		this.value = value;
	}
}
