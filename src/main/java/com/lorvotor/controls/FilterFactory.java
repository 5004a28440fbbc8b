package com.lorvotor.controls;

/**
 * Makes the leaf expressions that filters are built from.
 */
public class FilterFactory
{
	public PropertyReferenceFilterExpression property(String propertyName)
	{
		return new PropertyReferenceFilterExpression(propertyName);
	}

	public LiteralFilterExpression literal(Object value)
	{
		return new LiteralFilterExpression(value);
	}

	public LiteralFilterExpression nullLiteral()
	{
		return new LiteralFilterExpression((Object)null);
	}
}
