/*
 * Presents another list in the order given by a list of indices: view position k holds the source
 * element whose index is stored at position k of the index list. Both enumerators walk positions 0
 * to getCount() - 1 and read each element through getItem. Membership and count come straight from
 * the source. Every mutating method, copyTo and the synchronization getters throw
 * UnsupportedOperationException.
 */
package com.lorvotor.controls;

/** 
 * List implementation that presents a read-only sorted view of the elements of another list.
 * @param <T> - Specifies the type of elements in the list.
 */
class SortedListView__1<T> implements IList__1<T>, IHasTypeParameters {
	/**
	 * Entry k is the source index shown at view position k; for example, source [c, a, b] with
	 * indices [1, 2, 0] reads as [a, b, c].
	 */
	private IList__1<Integer> _sortedIndices = null;
	private IList__1<T> _source = null;

	protected TypeInfo typeInfo;
	@Override
	public TypeInfo getTypeInfo() {
		// Builds a new descriptor on each call, recording the three implemented generic interfaces
		// and the single type parameter, all taken from the element TypeInfo given to the
		// constructor.
		TypeInfo baseType0 = new TypeInfo(IList__1.class, new TypeInfo[]{typeInfo});
		TypeInfo baseType1 = new TypeInfo(ICollection__1.class, new TypeInfo[]{typeInfo});
		TypeInfo baseType2 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{typeInfo});
		TypeInfo result = new TypeInfo(SortedListView__1.class);
		result.baseTypeInfos = new TypeInfo[3];
		result.baseTypeInfos[0] = baseType0;
		result.baseTypeInfos[1] = baseType1;
		result.baseTypeInfos[2] = baseType2;
		result.typeParameters = new TypeInfo[1];
		result.typeParameters[0] = typeInfo;
		return result;
	}

	/**
	 * Stores both lists by reference, so later changes to either one show up in later reads; a
	 * null list fails on its first use.
	 */
	public SortedListView__1(TypeInfo typeInfo, IList__1<T> list, IList__1<Integer> sortedIndices) {
		this.typeInfo = typeInfo;
		_sortedIndices = sortedIndices;
		_source = list;
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void add(T item) {
		throw new UnsupportedOperationException();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void clear() {
		throw new UnsupportedOperationException();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public boolean contains(T item) {
		// Reordering does not change which elements are present, so the source answers directly.
		return _source.contains(item);
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public int indexOf(T item) {
		// Maps the item to its source index, then finds where that index sits in the index list;
		// with source [c, a, b] and indices [1, 2, 0], item b gives source index 2 and then view
		// index 1.
		return _sortedIndices.indexOf(_source.indexOf(item));
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void insert(int index, T item) {
		throw new UnsupportedOperationException();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public boolean remove(T item) {
		throw new UnsupportedOperationException();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void removeAt(int index) {
		throw new UnsupportedOperationException();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public T setItem(int index, T value) {
		throw new UnsupportedOperationException();
	}
	@Override
	public T getItem(int index) {
		// Two-step lookup: with indices [1, 2, 0], position 0 gives source index 1 and so element
		// a.
		return _source.getItem(_sortedIndices.getItem(index));
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public int getCount() {
		// The count is taken from the source rather than the index list, so the enumerators ask
		// getItem for every position up to the source length.
		return _source.getCount();
	}
	public boolean getIsSynchronized() {
		throw new UnsupportedOperationException();
	}
	public Object getSyncRoot() {
		throw new UnsupportedOperationException();
	}
	/**
	 * Holds the loop counter so it survives between moveNext calls.
	 */
	class GetEnumeratorObjectClosure<T> {
		public int i;
	}
	@Override
	public IEnumerator getEnumeratorObject() {
		// Each call builds a new enumerable and takes its enumerator at once, so every enumerator
		// starts with its own counter and state 0.
		return new EnumerableImpl() {
			@Override
			public IEnumerator getEnumeratorObject() {
				final GetEnumeratorObjectClosure<T> closure = new GetEnumeratorObjectClosure<T>();
				return new EnumeratorImpl() {
					public Object current;
					public int state = 0;

					@Override
					public Object getCurrentObject() {
						return current;
					}

					// Iterator state machine yielding getItem(i) for each i from 0 to getCount() - 1.
					@Override
					public boolean moveNext() {
						do {
							// Transitions run inside the loop while state is positive: 0 to 1, 1
							// sets i = 0 and goes to 5, 5 tests i, 2 yields, 3 and 4 advance i,
							// and 6 leads to -2.
							switch (state) {
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									closure.i = 0;
									state = 5;
									break;
								case 2:
									current = SortedListView__1.this.getItem(closure.i);
									state = 3;
									// Leaves state 3 so the next call resumes by moving to the
									// increment.
									return true;
								case 3:
									state = 4;
									break;
								case 4:
									closure.i++;
									state = 5;
									break;
								case 5:
									// The count is re-read on each pass.
									if (closure.i < SortedListView__1.this.getCount()) {
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
								default:
									break;
							}
						} while (state > 0);
						return false;
					}
				};
			}
		}.getEnumeratorObject();
	}
	class GetEnumeratorClosure<T> {
		public int i;
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public IEnumerator__1<T> getEnumerator() {
		// The inner enumerable's non-generic method delegates to getEnumerator, so both paths
		// yield the same sequence.
		return new EnumerableImpl__1<T>(typeInfo) {
			@Override
			public IEnumerator getEnumeratorObject() {
				return getEnumerator();
			}

			@Override
			public IEnumerator__1<T> getEnumerator() {
				final GetEnumeratorClosure<T> closure = new GetEnumeratorClosure<T>();
				return new EnumeratorImpl__1<T>(SortedListView__1.this.typeInfo) {
					public T current;
					public int state = 0;

					@Override
					public Object getCurrentObject() {
						return current;
					}

					@Override
					public T getCurrent() {
						return current;
					}

					// Iterator state machine yielding getItem(i) for each i from 0 to getCount() - 1.
					@Override
					public boolean moveNext() {
						// Same state machine as the non-generic enumerator, but current is typed
						// as T.
						do {
							switch (state) {
								case -2:
									return false;
								case 0:
									state = 1;
									break;
								case 1:
									closure.i = 0;
									state = 5;
									break;
								case 2:
									current = SortedListView__1.this.getItem(closure.i);
									state = 3;
									return true;
								case 3:
									state = 4;
									break;
								case 4:
									closure.i++;
									state = 5;
									break;
								case 5:
									if (closure.i < SortedListView__1.this.getCount()) {
										state = 2;
										break;
									}
									state = 6;
									break;
								case 6:
									state = -2;
									break;
								default:
									break;
							}
						} while (state > 0);
						return false;
					}
				};
			}
		}.getEnumerator();
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public void copyTo(T[] array, int arrayIndex) {
		throw new UnsupportedOperationException();
	}
	/**
	 * Always fixed size, because every method that could add or remove throws.
	 */
	public boolean getIsFixedSize() {
		return true;
	}

	/** 
	 * <inheritdoc/>
	 */
	@Override
	public boolean getIsReadOnly() {
		return true;
	}
}
