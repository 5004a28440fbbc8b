package com.lorvotor.controls;

/**
 * Base of the anonymous untyped enumerators, which are written as state machines in moveNext.
 */
abstract class EnumeratorImpl implements IEnumerator
{
	public abstract Object getCurrentObject();

	public abstract boolean moveNext();
}
