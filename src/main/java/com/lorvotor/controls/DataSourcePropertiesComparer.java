/*
 * Orders data-source items by several properties in turn, reading each value through the data
 * provider. The constructor resolves each property's schema type once; compare and compareToKey
 * walk the properties in order and hand each value pair to compareValues, which swaps operands for
 * descending order, substitutes a per-type default for null and uses the type's natural order.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Comparator;

/*package*/ class DataSourcePropertiesComparer implements Comparator<Object>
{
    /**
     * Describes this class for the runtime type system as a Comparator over Object with no type
     * parameters of its own.
     */
    public TypeInfo getTypeInfo() {
        TypeInfo genericTypeInfo = new TypeInfo(Comparator.class, new TypeInfo[] {new TypeInfo(Object.class) });
        TypeInfo typeInfo = new TypeInfo(DataSourcePropertiesComparer.class);
        typeInfo.baseTypeInfos = new TypeInfo[] {genericTypeInfo};
        typeInfo.typeParameters = new TypeInfo[0];
        return typeInfo;
    }

	/**
	 * directions needs an entry for each property, indexed by the same position.
	 */
	public DataSourcePropertiesComparer(String[] properties, SortDirection[] directions, DataSourceDataProvider dataProvider)
	{
		_properties = properties;
		_propertiesCount = properties.length;
		_directions = directions;
		_dataProvider = dataProvider;
		_schema = dataProvider.getActualSchema();

		_schemaTypes = new DataSourceSchemaPropertyType[_propertiesCount];
		Dictionary__2<String, DataSourceSchemaPropertyType> props = new Dictionary__2<String, DataSourceSchemaPropertyType>(new TypeInfo(String.class), new TypeInfo(DataSourceSchemaPropertyType.class));
		// Assumes the schema's name and type arrays are parallel, pairing the name and type at
		// each index.
		for (int i = 0; i < _schema.getPropertyNames().length; i++)
		{
			props.setItem(_schema.getPropertyNames()[i], _schema.getPropertyTypes()[i]);
		}

		// Properties missing from the schema are compared as objects.
		for (int i = 0; i < _properties.length; i++)
		{
			if (props.containsKey(_properties[i]))
				_schemaTypes[i] = props.getItem(_properties[i]);
			else
				_schemaTypes[i] = DataSourceSchemaPropertyType.OBJECT_VALUE;
		}

	}

	private String[] _properties;
	private int _propertiesCount;
	private SortDirection[] _directions;
	private DataSourceDataProvider _dataProvider;
	private DataSourceSchema _schema;
	private DataSourceSchemaPropertyType[] _schemaTypes;

	/**
	 * The first property whose values differ decides; 0 means all matched. With Year ascending
	 * then Name descending, items sharing a Year are ordered by Name in reverse.
	 */
	@Override
	public int compare(Object a, Object b)
	{
		int result = 0;

		for (int i = 0, l = _propertiesCount; i < l; i++)
		{
			String prop = _properties[i];
			boolean reverse = _directions[i] == SortDirection.DESCENDING;
			int compareResult = compareValues(_dataProvider.getItemValue(a, prop), _dataProvider.getItemValue(b, prop), reverse, _schemaTypes[i]);
			if (compareResult != 0)
			{
				result = compareResult;
				break;
			}
		}

		return result;
	}

	/**
	 * Compares an item to a key of raw values: key[i] pairs with the i-th property and is not read
	 * through the provider, so key needs at least one entry per property.
	 */
	public int compareToKey(Object a, Object[] key) 
	{
		int result = 0;

		for (int i = 0, l = _propertiesCount; i < l; i++)
		{
			String prop = _properties[i];
			boolean reverse = _directions[i] == SortDirection.DESCENDING;
			int compareResult = compareValues(_dataProvider.getItemValue(a, prop), key[i], reverse, _schemaTypes[i]);
			if (compareResult != 0)
			{
				result = compareResult;
				break;
			}
		}

		return result;
	}

	private int compareValues(Object a, Object b, boolean reverse, DataSourceSchemaPropertyType schemaType)
	{
		int compareResult = 0;
		Object temp;
		// Descending order is handled by swapping the operands.
		if (reverse)
		{
			temp = a;
			a = b;
			b = temp;
		}

		Object valA;
		Object valB;
		switch (schemaType)
		{
			case OBJECT_VALUE:
			case STRING_VALUE:
				// Null ties with the empty string, and values of unknown properties must be
				// Strings or null, otherwise the cast throws ClassCastException.
				valA = a == null ? "" : (String)a;
				valB = b == null ? "" : (String)b;
				compareResult = ((String)valA).compareTo((String)valB);
				break;
			case INT_VALUE:
				// Null becomes -2147483647, below every int except Integer.MIN_VALUE; e.g. null
				// against 5 gives a negative result ascending and a positive one descending after
				// the swap.
				valA = a == null ? -Integer.MAX_VALUE : (Integer)a;
				valB = b == null ? -Integer.MAX_VALUE : (Integer)b;
				compareResult = ((Integer)valA).compareTo((Integer)valB);
				break;
			case SHORT_VALUE:
				valA = a == null ? -Short.MAX_VALUE : (Short)a;
				valB = b == null ? -Short.MAX_VALUE : (Short)b;
				compareResult = ((Short)valA).compareTo((Short)valB);
				break;
			case BOOLEAN_VALUE:
				valA = a == null ? false : (Boolean)a;
				valB = b == null ? false : (Boolean)b;
				compareResult = ((Boolean)valA).compareTo((Boolean)valB);
				break;
			case DATE_TIME_VALUE:
				valA = a == null ? DateHelpers.getMinValue() : Convert.toDateTime(a);
				valB = b == null ? DateHelpers.getMinValue() : Convert.toDateTime(b);
				compareResult = ((Calendar)valA).compareTo((Calendar)valB);
				break;
			case DATE_TIME_OFFSET_VALUE:
				valA = a == null ? DateHelpers.getMinValue() : (Calendar)a;
				valB = b == null ? DateHelpers.getMinValue() : (Calendar)b;
				compareResult = ((Calendar)valA).compareTo((Calendar)valB);
				break;
			case DOUBLE_VALUE:
				valA = a == null ? -Double.MAX_VALUE : (Double)a;
				valB = b == null ? -Double.MAX_VALUE : (Double)b;
				compareResult = ((Double)valA).compareTo((Double)valB);
				break;
			case BYTE_VALUE:
				// Null becomes 0 here and in the decimal case, so it ties with zero and sorts
				// after negative values.
				valA = a == null ? 0 : (Byte)a;
				valB = b == null ? 0 : (Byte)b;
				compareResult = ((Byte)valA).compareTo((Byte)valB);
				break;
			case DECIMAL_VALUE:
				valA = a == null ? BigDecimal.ZERO : (BigDecimal)a;
				valB = b == null ? BigDecimal.ZERO : (BigDecimal)b;
				compareResult = ((BigDecimal)valA).compareTo((BigDecimal)valB);
				break;
			case SINGLE_VALUE:
				valA = a == null ? -Float.MAX_VALUE : (Float)a;
				valB = b == null ? -Float.MAX_VALUE : (Float)b;
				compareResult = ((Float)valA).compareTo((Float)valB);
				break;
			case LONG_VALUE:
				valA = a == null ? -Long.MAX_VALUE : (Long)a;
				valB = b == null ? -Long.MAX_VALUE : (Long)b;
				compareResult = ((Long)valA).compareTo((Long)valB);
				break;
		}

		// A schema type with no case above leaves the result at 0, so such values compare as
		// equal.
		return compareResult;
	}
}
