/*
 * Orders values with nulls first: the same reference (including two nulls) compares equal, a null
 * sorts before any non-null value, and other pairs go to Compare.compare; getTypeInfo reports the
 * type as a Comparator over the stored type argument.
 */
package com.lorvotor.controls;

import java.util.Comparator;

class ComparerLinq__1<T> implements Comparator<T>, IHasTypeParameters {
	protected TypeInfo __t;
	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo baseComparerType = (new TypeInfo(Comparator.class, new TypeInfo[]{__t}));
		TypeInfo info = new TypeInfo(ComparerLinq__1.class);
		info.baseTypeInfos = new TypeInfo[] {baseComparerType};
		info.typeParameters = new TypeInfo[] {__t};
		return	info;
	}
	public ComparerLinq__1(TypeInfo arg) {
		__t = arg;
	}

	@Override
    public int compare(T a, T b)
    {
		if(a == b)
			return 0;

		if(a == null)
			return -1;

		if(b == null)
			return 1;

        return Compare.compare(a, b);
    }
}
