package com.lorvotor.controls;

/**
 * Searches on sorted lists.
 */
class ArrayUtil
{
	/**
	 * The comparison ranks the searched value against an item: negative when the value belongs
	 * before it, positive when after it, 0 on a match. Returns the index of a match, or the bitwise
	 * complement of the insertion point.
	 */
	public static <T> int binarySearch(TypeInfo t, IList__1<T> list, Func__2<T, Integer> comparison)
	{
		int start = 0;
		int end = list.getCount() - 1;
		while (start <= end)
		{
			int index = start + ((end - start) >> 1);
			int c = comparison.invoke(list.getItem(index));
			if (c < 0)
			{
				end = index - 1;
			}
			else if (c > 0)
			{
				start = index + 1;
			}
			else
			{
				return index;
			}
		}
		return ~start;
	}
}
