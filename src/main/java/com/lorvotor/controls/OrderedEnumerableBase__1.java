/*
 * Base for a sorted view over a source sequence whose comparison rule comes from subclasses
 * through getEnumerableSorter. Enumeration buffers the source, has the sorter turn the buffered
 * items into an index map, and yields items in map order. createOrderedEnumerable chains a further
 * ordering that keeps the same source and records this instance as its parent. getTypeInfo
 * describes the generic type at runtime using the stored element type.
 */
package com.lorvotor.controls;

import java.util.Comparator;

abstract class OrderedEnumerableBase__1<TElement> implements IOrderedEnumerable__1<TElement>, IHasTypeParameters
{
	//region Members

	private IEnumerable__1<TElement> _source;

	/**
	 * Runtime element type, handed to every buffer, enumerator and derived sequence created here,
	 * because Java erases the generic parameter.
	 */
	protected TypeInfo __tElement;
	//endregion

	@Override
	public TypeInfo getTypeInfo()
	{
		// A new TypeInfo is built on each call, listing the ordered and plain enumerable
		// interfaces over the element type as its two bases.
		TypeInfo iorderedenumerable1t1 = new TypeInfo(IOrderedEnumerable__1.class, new TypeInfo[] {__tElement});
		TypeInfo ienumerable1t1 = new TypeInfo(IEnumerable__1.class, new TypeInfo[] {__tElement});
		TypeInfo oee = new TypeInfo(OrderedEnumerableBase__1.class);
		oee.baseTypeInfos = new TypeInfo[2];
		oee.baseTypeInfos[0] = iorderedenumerable1t1;
		oee.baseTypeInfos[1] = ienumerable1t1;
		oee.typeParameters = new TypeInfo[] {__tElement};

		return oee;
	}

	//region Constructor
	public OrderedEnumerableBase__1(TypeInfo elementType)
	{
		this.__tElement = elementType;
	}

	//endregion

	//region Properties
	public IEnumerable__1<TElement> setSource(IEnumerable__1<TElement> value)
	{
		this._source = value;
		return value;
	}

	public IEnumerable__1<TElement> getSource()
	{
		return this._source;
	}

	//endregion

	//region Methods

	@Override
	public IEnumerator__1<TElement> getEnumerator()
	{
		return new EnumerableImpl__1<TElement>(this.__tElement) {

			@Override
			public IEnumerator getEnumeratorObject() {
				return this.getEnumerator();
			}


			@Override
			public IEnumerator__1<TElement> getEnumerator()
			{
				class GetEnumeratorClosure<TElement> {
					public BufferLinq__1<TElement> buffer;
					public EnumerableSorterBase__1<TElement> sorter;
					public int index;
					public int[] map;
				}
				;
				GetEnumeratorClosure<TElement> closure = new GetEnumeratorClosure<TElement>();
				// Each enumerator gets its own closure, so separate enumerations buffer and sort
				// independently, and the source is read on the first moveNext rather than when the
				// enumerator is created.
				return new EnumeratorImpl__1<TElement>(OrderedEnumerableBase__1.this.__tElement) {
					@Override
					public Object getCurrentObject() {
						return this.current;
					}
					public TElement current;
					public int state = 0;

					@Override
					public TElement getCurrent()
					{
						return current;
					}

					// State machine yielding the buffered items in sorted order
					@Override
					public boolean moveNext()
					{
						// States run 0 buffer, 1 check count, 2 sort, 3 reset index, 7 test index,
						// 4 yield, then 5 and 6 advance back to 7; 8 and 9 lead to -2. The loop
						// keeps stepping until a case returns.
						do
						{
							switch (state)
							{
								case 1:

									if (closure.buffer.getCount() > 0)
									{
										state = 2;
										break;
									}

									state = 9;
									break;
								case 2:

									// Reached only when the buffer is non-empty, so an empty
									// source never creates a sorter and ends through state 9.
									closure.sorter = getEnumerableSorter(null);
									closure.map = (closure.sorter.sort(closure.buffer.getItems(), closure.buffer.getCount()));
									state = 3;
									break;
								case 3:

									closure.index = 0;
									state = 7;
									break;
								case 7:

									if (closure.index < closure.buffer.getCount())
									{
										state = 4;
										break;
									}

									state = 8;
									break;
								case 4:

									// The map holds buffer positions in sorted order; for items
									// {c, a, b} and map {1, 2, 0}, indexes 0, 1, 2 yield a, b, c.
									current = closure.buffer.getItems()[closure.map[closure.index]];
									state = 5;
									return true;
								case 5:

									state = 6;
									break;
								case 6:

									closure.index++;
									state = 7;
									break;
								case 8:

									state = 9;
									break;
								case 9:

									state = -2;
									break;
								case 0:

									closure.buffer = new BufferLinq__1<TElement>(OrderedEnumerableBase__1.this.__tElement, getSource());
									state = 1;
									break;
								case -2:

									// After exhaustion the state stays -2, so later calls keep
									// returning false.
									return false;
							}
						} while (state > 0);

						return false;
					}
				};
			}
		}.getEnumerator();

	}


	@Override
	public IEnumerator getEnumeratorObject() {
		return this.getEnumerator();
	}


	@Override
	public <TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo keyType, Func__2<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending)
	{
		class CreateOrderedEnumerableClosure<TElement, TKey> {
			public Func__2<TElement, TKey> keySelector;
			public Comparator<TKey> comparer;
			public boolean descending;
		}
		;
		CreateOrderedEnumerableClosure closure = new CreateOrderedEnumerableClosure<TElement, TKey>();
		closure.keySelector = keySelector;
		closure.comparer = comparer;
		closure.descending = descending;
		return new Object() {
			public OrderedEnumerableLinq__2<TElement, TKey> invoke() {

				// The new sequence reuses this source and the element type, adding the given key
				// selector, comparer and direction.
				OrderedEnumerableLinq__2<TElement, TKey> oe = new OrderedEnumerableLinq__2<TElement, TKey>(OrderedEnumerableBase__1.this.__tElement, keyType, getSource(), closure.keySelector, closure.comparer, closure.descending);
				oe.setParent(OrderedEnumerableBase__1.this);
				return oe;
			}
		}.invoke();

	}


	/**
	 * Subclasses build the sorter; enumeration passes null as the next sorter.
	 */
	public abstract EnumerableSorterBase__1<TElement> getEnumerableSorter(EnumerableSorterBase__1<TElement> next);
	//endregion
}
