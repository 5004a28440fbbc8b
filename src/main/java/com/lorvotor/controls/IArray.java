package com.lorvotor.controls;

/**
 * A list that can hand out its items as a plain array.
 */
interface IArray
{
	Object asArray();
}
