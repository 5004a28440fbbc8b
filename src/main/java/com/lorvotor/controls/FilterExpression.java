package com.lorvotor.controls;

/**
 * Node of a filter tree, evaluated against one item at a time. The getIs... flags tell the node
 * kinds apart; each subclass sets its own.
 */
public abstract class FilterExpression extends FilterFactory
{
	private boolean _hasBooleanReturn = false;

	public abstract Object evaluate(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema);

	/**
	 * True only when the expression evaluates to Boolean true for the item.
	 */
	public boolean match(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		return Boolean.TRUE.equals(this.evaluate(item, dataProvider, schema));
	}

	protected abstract boolean resolveHasBooleanReturn();

	/**
	 * Recomputes getHasBooleanReturn; subclasses call it when an operand or the operation changes.
	 */
	protected void updateBooleanReturn()
	{
		_hasBooleanReturn = this.resolveHasBooleanReturn();
	}

	public boolean getHasBooleanReturn()
	{
		return _hasBooleanReturn;
	}

	public boolean getIsOperation()
	{
		return false;
	}

	public boolean getIsFunction()
	{
		return false;
	}

	public boolean getIsLiteral()
	{
		return false;
	}

	public boolean getIsNull()
	{
		return false;
	}

	public boolean getIsPropertyReference()
	{
		return false;
	}
}
