package com.lorvotor.controls;

import java.util.Comparator;

/**
 * A sorted sequence onto which a further sort key can be chained.
 */
interface IOrderedEnumerable__1<TElement> extends IEnumerable__1<TElement>
{
	<TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo keyType, Func__2<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending);
}
