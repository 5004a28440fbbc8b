/*
 * Untyped iteration contract; typed sequences extend it through IEnumerable__1.
 */
package com.lorvotor.controls;

interface IEnumerable
{
	IEnumerator getEnumeratorObject();
}
