/*
 * A List__1 whose contents come from the collection passed to the base constructor, and which also
 * declares IOrderedEnumerable__1. getTypeInfo reports five base entries, including the parent's
 * own descriptor. createOrderedEnumerable throws, so no further ordering can be built through it.
 */
package com.lorvotor.controls;

import java.util.Comparator;

class SortedList__1<TElement> extends List__1<TElement> implements IOrderedEnumerable__1<TElement>, IHasTypeParameters {

	protected TypeInfo typeElement;
	@Override
	public TypeInfo getTypeInfo() {
		TypeInfo baseType0 = super.getTypeInfo();
		TypeInfo baseType1 = new TypeInfo(IList__1.class, new TypeInfo[]{typeElement});
		TypeInfo baseType2 = new TypeInfo(ICollection__1.class, new TypeInfo[]{typeElement});
		TypeInfo baseType3 = new TypeInfo(IOrderedEnumerable__1.class, new TypeInfo[]{typeElement});
		TypeInfo baseType4 = new TypeInfo(IEnumerable__1.class, new TypeInfo[]{typeElement});
		TypeInfo result = new TypeInfo(SortedList__1.class);
		result.baseTypeInfos = new TypeInfo[5];
		result.baseTypeInfos[0] = baseType0;
		result.baseTypeInfos[1] = baseType1;
		result.baseTypeInfos[2] = baseType2;
		result.baseTypeInfos[3] = baseType3;
		result.baseTypeInfos[4] = baseType4;
		result.typeParameters = new TypeInfo[1];
		result.typeParameters[0] = typeElement;
		return result;
	}

	public SortedList__1(TypeInfo typeElement, IEnumerable__1<TElement> collection) {
		super(typeElement, collection);
		// Kept here as well as passed to the base class, because getTypeInfo reads it for the four
		// interface entries and the type parameter.
		this.typeElement = typeElement;
	}

	@Override
	public <TKey> IOrderedEnumerable__1<TElement> createOrderedEnumerable(TypeInfo keyType, Func__2<TElement, TKey> keySelector, Comparator<TKey> comparer, boolean descending) {
		// Any call fails, whatever the key selector, comparer or direction.
		throw new UnsupportedOperationException();
	}
}
