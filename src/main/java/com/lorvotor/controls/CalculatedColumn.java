/*
 * Pairs a sequence of doubles with the list of names it is based on. Enumeration goes straight to
 * the provider, so values are produced when iterated, not stored here. getTypeInfo describes the
 * class as having one base type, an enumerable of Double, and no type parameters.
 */
package com.lorvotor.controls;

class CalculatedColumn implements IEnumerable__1<Double>
{
	private IEnumerable__1<Double> _valuesProvider;
	private List__1<String> _basedOn;

	
	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, String... basedOn)
	{
		this._valuesProvider = valuesProvider;
		// The names are copied into a new list, so the column keeps its own list.
		this._basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}

	public CalculatedColumn(IEnumerable__1<Double> valuesProvider, IList__1<String> basedOn)
	{
		this._valuesProvider = valuesProvider;
		this._basedOn = new List__1<String>(new TypeInfo(String.class), basedOn);
	}

	public IList__1<String> getBasedOn()
	{
		return this._basedOn;
	}
	public IEnumerator__1<Double> getEnumerator()
	{
		return this._valuesProvider.getEnumerator();
	}
	public IEnumerator getEnumeratorObject()
	{
		return this._valuesProvider.getEnumerator();
	}
	/**
	 * Builds a new TypeInfo on every call. Nothing is cached.
	 */
	private static TypeInfo createTypeInfo()
	{
		TypeInfo baseTypeInfo = new TypeInfo(IEnumerable__1.class, new TypeInfo[] { new TypeInfo(Double.class) });
		TypeInfo columnTypeInfo = new TypeInfo(CalculatedColumn.class);
		columnTypeInfo.baseTypeInfos = new TypeInfo[1];
		columnTypeInfo.baseTypeInfos[0] = baseTypeInfo;
		columnTypeInfo.typeParameters = new TypeInfo[0];
		return columnTypeInfo;
	}
	public TypeInfo getTypeInfo()
	{
		return createTypeInfo();
	}
}
