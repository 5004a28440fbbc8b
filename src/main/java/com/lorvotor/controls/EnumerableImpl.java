package com.lorvotor.controls;

/**
 * Base of the anonymous untyped sequences; a subclass supplies the enumerator.
 */
abstract class EnumerableImpl implements IEnumerable
{
	public abstract IEnumerator getEnumeratorObject();
}
