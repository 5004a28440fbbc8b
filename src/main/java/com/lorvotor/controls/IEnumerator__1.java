/*
 * Typed enumerator adding a typed current item to the untyped IEnumerator contract.
 */
package com.lorvotor.controls;

interface IEnumerator__1<T> extends IEnumerator
{
	T getCurrent();
}
