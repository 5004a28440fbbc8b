package com.lorvotor.controls;

/**
 * Filter expression whose value is the named property of each data item.
 */
public class PropertyReferenceFilterExpression extends FilterExpression
{
	//region Constructors
	public PropertyReferenceFilterExpression()
	{
	}

	public PropertyReferenceFilterExpression(String propertyReference)
	{
		_propertyReference = propertyReference;
	}
	//endregion

	//region PropertyReference
	private String _propertyReference = null;

	/**
	 * The name of the property that this expression holds a reference to.
	 * When the expression is executed, it will try to extract the value of the specified property for the concrete data item.
	 */
	public String setPropertyReference(String value)
	{
		_propertyReference = value;
		return _propertyReference;
	}
	public String getPropertyReference()
	{
		return _propertyReference;
	}
	//endregion

	public Object evaluate(Object instance, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		// The value is looked up by name through the data provider for each item.
		return dataProvider.getItemValue(instance, getPropertyReference());
	}

	//region Overrides
	public boolean getIsPropertyReference()
	{
		return true;
	}

	protected boolean resolveHasBooleanReturn()
	{
		// False: the result is whatever the referenced property holds, not a test.
		return false;
	}
	//endregion
}
