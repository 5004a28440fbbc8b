package com.lorvotor.controls;

/**
 * Sorts the positions of elements rather than the elements. A subclass computes each element's
 * keys once and compares two positions by them.
 */
abstract class EnumerableSorterBase__1<TElement> implements IHasTypeParameters
{
	protected TypeInfo __tElement;

	public EnumerableSorterBase__1(TypeInfo elementType)
	{
		__tElement = elementType;
	}

	@Override
	public TypeInfo getTypeInfo()
	{
		TypeInfo result = new TypeInfo(EnumerableSorterBase__1.class);
		result.typeParameters = new TypeInfo[] { __tElement };
		return result;
	}

	public abstract void computeKeys(TElement[] elements, int count);

	public abstract int compareKeys(int index1, int index2);

	/**
	 * Returns the positions of the first count elements in sorted order: for [c, a, b], [1, 2, 0].
	 */
	public int[] sort(TElement[] elements, int count)
	{
		computeKeys(elements, count);
		Integer[] map = new Integer[count];
		for (int i = 0; i < count; i++)
		{
			map[i] = i;
		}
		java.util.Arrays.sort(map, (a, b) -> compareKeys(a, b));
		int[] result = new int[count];
		for (int i = 0; i < count; i++)
		{
			result[i] = map[i];
		}
		return result;
	}
}
