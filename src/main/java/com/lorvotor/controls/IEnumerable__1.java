/*
 * Typed sequence contract adding a typed enumerator beside the untyped one it inherits.
 */
package com.lorvotor.controls;

interface IEnumerable__1<T> extends IEnumerable
{
	IEnumerator__1<T> getEnumerator();
}
