package com.lorvotor.controls;

import java.util.Comparator;

/**
 * A sequence sorted by one key. A chained ordering keeps its parent, whose keys take precedence;
 * ties on every key keep the source order.
 */
class OrderedEnumerableLinq__2<TElement, TKey> extends OrderedEnumerableBase__1<TElement>
{
	protected TypeInfo __tKey;
	private OrderedEnumerableBase__1<TElement> _parent;
	private final Func__2<TElement, TKey> _keySelector;
	private final Comparator<TKey> _comparer;
	private final boolean _descending;

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo result = new TypeInfo(OrderedEnumerableLinq__2.class);
		result.baseTypeInfos = new TypeInfo[] { super.getTypeInfo() };
		result.typeParameters = new TypeInfo[] { __tElement, __tKey };
		return result;
	}

	/**
	 * A null comparer orders the keys by their natural order, nulls first.
	 */
	public OrderedEnumerableLinq__2(TypeInfo elementType, TypeInfo keyType, IEnumerable__1<TElement> source, Func__2<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending)
	{
		super(elementType);
		__tKey = keyType;
		setSource(source);
		_keySelector = keySelector;
		_comparer = comparer != null ? comparer : new ComparerLinq__1<TKey>(keyType);
		_descending = descending;
	}

	public OrderedEnumerableBase__1<TElement> setParent(OrderedEnumerableBase__1<TElement> value)
	{
		_parent = value;
		return value;
	}

	@Override
	public EnumerableSorterBase__1<TElement> getEnumerableSorter(EnumerableSorterBase__1<TElement> next)
	{
		EnumerableSorterBase__1<TElement> sorter = new EnumerableSorterLinq__2<TElement, TKey>(__tElement, __tKey, _keySelector, _comparer, _descending, next);
		return _parent != null ? _parent.getEnumerableSorter(sorter) : sorter;
	}
}
