package com.lorvotor.controls;

/**
 * Positioned before the first item until moveNext returns true.
 */
interface IEnumerator
{
	Object getCurrentObject();

	boolean moveNext();
}
