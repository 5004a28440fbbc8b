package com.lorvotor.controls;

/**
* Represents a composite expression which performs an arbitrary operation on one or two arbitrary operands.
*/
public class OperationFilterExpression extends FilterExpression
{
	//region Members

	private FilterExpression _left = null;
	private boolean _hasLeft = false;

	private FilterExpression _right = null;
	private boolean _hasRight = false;

	private FilterExpressionOperatorType _operator = FilterExpressionOperatorType.NONE;

	//endregion

	//region Constructor

	/**
	* Creates and initializes a new instance of the {@link OperationFilterExpression} class.
	*/
	public OperationFilterExpression()
	{
	}

	/**
	* Creates and initializes a new instance of the {@link OperationFilterExpression} class.
	*/
	public OperationFilterExpression(FilterExpression left, FilterExpressionOperatorType operator, FilterExpression right)
	{
		// These constructors assign the fields directly, so getHasLeft and getHasRight stay false
		// and updateBooleanReturn is not run; the string and value overloads go through setLeft
		// and setRight instead.
		this._left = left;
		this._operator = operator;
		this._right = right;
	}

	/**
	* Creates and initializes a new instance of the {@link OperationFilterExpression} class.
	*/
	public OperationFilterExpression(String propertyName, FilterExpressionOperatorType operator, FilterExpression right)
	{
		// The name is wrapped in a property reference and stored as the left operand through
		// setLeft.
		this.setPropertyName(propertyName);
		this._operator = operator;
		this._right = right;
	}

	/**
	* Creates and initializes a new instance of the {@link OperationFilterExpression} class.
	*/
	public OperationFilterExpression(FilterExpression left, FilterExpressionOperatorType operator, Object value)
	{
		this._left = left;
		this._operator = operator;
		this.setValue(value);
	}

	/**
	* Creates and initializes a new instance of the {@link OperationFilterExpression} class.
	*/
	public OperationFilterExpression(String propertyName, FilterExpressionOperatorType operator, Object value)
	{
		this.setPropertyName(propertyName);
		this._operator = operator;
		this.setValue(value);
	}

	//endregion

	//region Methods

	/**
	* Resolves the value of the {@link FilterExpression HasBooleanReturn} property.
	*/
	@Override
	protected boolean resolveHasBooleanReturn()
	{
		return this.getIsBooleanOperation();
	}

	/**
	* Returns a value indicating whether the operator is a comparison operator. (Example: ==, &gt;, &gt;=, &lt;, &lt;=, !=)
	*/
	public boolean getIsComparisonOperation()
	{
		FilterExpressionOperatorType op = this.getOperator();
		switch (op)
		{
			// NONE counts as a comparison and is evaluated as EQUAL.
			case NONE:
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
				return true;
			default:
				return false;
		}
	}

	/**
	* Sets the name of the property that the expression should evaluate agains.
	*/
	public String setPropertyName(String value)
	{
		this.setLeft(this.property(value));

		return value;
	}

	/**
	* Gets the name of the property that the expression should evaluate agains.
	*/
	public String getPropertyName()
	{
		if (this._left != null && this._left.getIsPropertyReference())
		{
			return ((PropertyReferenceFilterExpression)this._left).getPropertyReference();
		}

		return null;
	}

	/**
	* Returns a value indicating whether the {@link OperationFilterExpression PropertyName} has a value.
	*/
	public boolean getHasPropertyName()
	{
		return this._left != null && this._left.getIsPropertyReference();
	}

	/**
	* Sets the value that the expression should compare against.
	*/
	public Object setValue(Object value)
	{
		// A null value is stored as a null literal rather than a null operand, so getHasValue is
		// true even after setValue(null).
		if ((value == null))
		{
			this.setRight(this.nullLiteral());
			return value;
		}

		this.setRight(this.literal(value));
		return value;
	}

	/**
	* Gets the value that the expression should compare against.
	*/
	public Object getValue()
	{
		// Returns null when there is no right operand, when it is a null literal, or when it is
		// not a literal at all.
		if (this._right == null)
		{
			return null;
		}

		if (this._right.getIsNull())
		{
			return null;
		}

		if (!this._right.getIsLiteral())
		{
			return null;
		}

		return ((LiteralFilterExpression)this._right).getLiteralValue();
	}

	/**
	* Returns a value indicating whether the {@link OperationFilterExpression Value} has a value.
	*/
	public boolean getHasValue()
	{
		return this._right != null;
	}

	/**
	* Sets the left operand of the expression.
	*/
	public FilterExpression setLeft(FilterExpression value)
	{
		this._left = value;
		this._hasLeft = true;
		this.updateBooleanReturn();
		return value;
	}

	/**
	* Gets the left operand of the expression.
	*/
	public FilterExpression getLeft()
	{
		return this._left;
	}

	/**
	* Returns a value indicating whether the {@link OperationFilterExpression Left} has a value.
	*/
	public boolean getHasLeft()
	{
		return this._hasLeft;
	}

	/**
	* Sets the right operand of the expression.
	*/
	public FilterExpression setRight(FilterExpression value)
	{
		this._right = value;
		this._hasRight = true;
		this.updateBooleanReturn();
		return value;
	}

	/**
	* Gets the right operand of the expression.
	*/
	public FilterExpression getRight()
	{
		return this._right;
	}

	/**
	* Returns a value indicating whether the {@link OperationFilterExpression Right} has a value.
	*/
	public boolean getHasRight()
	{
		return this._hasRight;
	}

	/**
	* Sets the function which will be used to evaluate the expression.
	*/
	public FilterExpressionOperatorType setOperator(FilterExpressionOperatorType value)
	{
		this._operator = value;
		this.updateBooleanReturn();
		return value;
	}

	/**
	* Gets the function which will be used to evaluate the expression.
	*/
	public FilterExpressionOperatorType getOperator()
	{
		return this._operator;
	}

	/**
	* Returns a value indicating whether the {@link OperationFilterExpression Operator} has a value.
	*/
	public boolean getHasOperator()
	{
		return this._operator != FilterExpressionOperatorType.NONE;
	}

	/**
	* Gets a value indicating whether the operation should return a boolean value.
	*/
	protected boolean getIsBooleanOperation()
	{
		// Unlike getIsComparisonOperation, this excludes NONE, so a NONE expression compares for
		// equality but does not report a boolean return.
		switch (this.getOperator())
		{
			case AND:
			case NOT:
			case OR:
				return true;
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
				return true;
			default:
				return false;
		}
	}

	/**
	* Evaluates the operation.
	*/
	@Override
	public Object evaluate(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		switch (this.getOperator())
		{
			case NONE:
			case EQUAL:
			case NOT_EQUAL:
			case GREATER_THAN:
			case LESS_THAN:
			case LESS_THAN_OR_EQUAL:
			case GREATER_THAN_OR_EQUAL:
				return this.evaluateComparison(item, dataProvider, schema);
			case AND:
			case NOT:
			case OR:
				return this.evaluateLogical(item, dataProvider, schema);
			case ADD:
			case DIVIDE:
			case MODULO:
			case MULTIPLY:
			case SUBTRACT:
				return this.evaluateArithmetic(item, dataProvider, schema);
			// Left is evaluated in preference to right; right is used only when left is null.
			case GROUPING:
				Object result = null;
				if (this.getLeft() != null)
				{
					result = this.getLeft().evaluate(item, dataProvider, schema);
				}
				else if (this.getRight() != null)
				{
					result = this.getRight().evaluate(item, dataProvider, schema);
				}
				else
				{
					return null;
				}

				return result;
			default:
				throw new UnsupportedOperationException();
		}
	}

	private Object evaluateComparison(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		// If no branch sets a value, the operands compare as less-than.
		int result = -1;

		Object left = null;
		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		Object right = null;
		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		Comparable leftComparable = Caster.dynamicCast(left, Comparable.class);
		Comparable rightComparable = Caster.dynamicCast(right, Comparable.class);


		// Any NaN operand makes every comparison false, including NOT_EQUAL, e.g. NaN != 1.0 gives
		// false.
		if (left instanceof Float && Float.isNaN((Float)left) || right instanceof Float && Float.isNaN((Float)right) ||
			left instanceof Double && Double.isNaN((Double)left) || right instanceof Double && Double.isNaN((Double)right))
		{
			return false; // NaN is not equal to any other value
		}


		if (leftComparable != null)
		{
			// A null right is ranked against 0 when left is numeric and below any other left, and a
			// tie is forced to -1 so null never equals a value; e.g. left 5 gives greater-than, left 0 gives less-than.
			if (right == null)
			{
				int zz = left instanceof Number ? Double.compare(((Number)left).doubleValue(), 0) : 1;
				result = zz != 0 ? zz : -1;
			}
			else
			{
				result = left instanceof Number && right instanceof Number && left.getClass() != right.getClass()
					? Double.compare(((Number)left).doubleValue(), ((Number)right).doubleValue())
					: leftComparable.compareTo(right);
			}
		}
		else if (rightComparable != null)
		{
			// The sign is flipped because right is the receiver; e.g. right 3 and left 7 give zz <
			// 0, so result 1 (left is greater).
			if (left != null)
			{
				int zz = rightComparable.compareTo(left);
				result = zz == 0 ? 0 : 1;
				if (zz > 0)
				{
					result = -1;
				}
			}
			else
			{
				// A null left is ranked against 0 with the sign flipped when right is numeric and
				// below any other right; a tie gives 1 so null never equals a zero right.
				int zz = right instanceof Number ? Double.compare(((Number)right).doubleValue(), 0) : 1;
				if (zz != 0)
				{
					result = zz == 0 ? 0 : 1;
					if (zz > 0)
					{
						result = -1;
					}
				}
				else
				{
					result = 1;
				}
			}
		}
		else
		{
			// With neither operand Comparable, the string forms are compared. Both null gives 0
			// (equal), null left gives -1, and null right gives 1, so null sorts below any value.
			String leftString = null;
			if (left != null)
			{
				leftString = left.toString();
			}

			String rightString = null;
			if (right != null)
			{
				rightString = right.toString();
			}

			if (leftString == null)
			{
				if (rightString != null)
				{
					int zz = 1;

					if (leftString != null)
					{
						zz = rightString.compareTo(leftString);
						result = zz == 0 ? 0 : 1;
					}

					if (zz > 0)
					{
						result = -1;
					}
				}
				else
				{
					result = 0;
				}
			}
			else
			{
				if (rightString != null)
				{
					result = leftString.compareTo(rightString);
				}
				else
				{
					result = 1;
				}
			}
		}

		// Maps the sign of result onto the operator.
		switch (this.getOperator())
		{
			case NONE:
			case EQUAL:
				return result == 0 ? true : false;
			case NOT_EQUAL:
				return result != 0 ? true : false;
			case GREATER_THAN:
				return result > 0 ? true : false;
			case LESS_THAN:
				return result < 0 ? true : false;
			case LESS_THAN_OR_EQUAL:
				return result <= 0 ? true : false;
			case GREATER_THAN_OR_EQUAL:
				return result >= 0 ? true : false;
			default:
				throw new UnsupportedOperationException();
		}
	}

	private Object evaluateLogical(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		Object left = null;
		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		Object right = null;
		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		// Two null operands give false for every operator, including NOT; a single null operand is
		// treated as false.
		if (left == null && right == null)
		{
			return false;
		}

		if (left == null)
		{
			left = false;
		}

		if (right == null)
		{
			right = false;
		}

		switch (this.getOperator())
		{
			case AND:
				// Each operand must evaluate to a Boolean; any other type fails the cast.
				return (boolean)left && (boolean)right ? true : false;
			case NOT:
				// NOT is unary: it negates left when a left operand exists, otherwise right.
				if (this.getLeft() == null)
				{
					return !(boolean)right;
				}
				else
				{
					return !(boolean)left;
				}

			case OR:
				return (boolean)left || (boolean)right ? true : false;
		}

		return false;
	}

	private Object evaluateArithmetic(Object item, DataSourceDataProvider dataProvider, DataSourceSchema schema)
	{
		Object left = null;
		if (this.getLeft() != null)
		{
			left = this.getLeft().evaluate(item, dataProvider, schema);
		}

		Object right = null;
		if (this.getRight() != null)
		{
			right = this.getRight().evaluate(item, dataProvider, schema);
		}

		// A null operand yields the other operand unchanged for every operator, e.g. 5 + null and
		// null - 5 both give 5.
		if (left == null)
		{
			return right;
		}

		if (right == null)
		{
			return left;
		}

		if (left == null && right == null)
		{
			return 0d;
		}

		// Types are tried in the order Double, Float, Long, Integer, Short, Byte. Both operands
		// are widened to the first of these types that either one has, so a Double paired with an Integer is computed as double.
		if (left instanceof Double || right instanceof Double)
		{
			switch (this.getOperator())
			{
				case ADD:
					return ((Number)left).doubleValue() + ((Number)right).doubleValue();
				case DIVIDE:
					return ((Number)left).doubleValue() / ((Number)right).doubleValue();
				case MODULO:
					return ((Number)left).doubleValue() % ((Number)right).doubleValue();
				case MULTIPLY:
					return ((Number)left).doubleValue() * ((Number)right).doubleValue();
				case SUBTRACT:
					return ((Number)left).doubleValue() - ((Number)right).doubleValue();
			}
		}

		if (left instanceof Float || right instanceof Float)
		{
			switch (this.getOperator())
			{
				case ADD:
					return ((Number)left).floatValue() + ((Number)right).floatValue();
				case DIVIDE:
					return ((Number)left).floatValue() / ((Number)right).floatValue();
				case MODULO:
					return ((Number)left).floatValue() % ((Number)right).floatValue();
				case MULTIPLY:
					return ((Number)left).floatValue() * ((Number)right).floatValue();
				case SUBTRACT:
					return ((Number)left).floatValue() - ((Number)right).floatValue();
			}
		}

		if (left instanceof Long || right instanceof Long)
		{
			switch (this.getOperator())
			{
				case ADD:
					return ((Number)left).longValue() + ((Number)right).longValue();
				case DIVIDE:
					// Long and int division or modulo by zero throws ArithmeticException, while
					// Double and Float give Infinity or NaN.
					return ((Number)left).longValue() / ((Number)right).longValue();
				case MODULO:
					return ((Number)left).longValue() % ((Number)right).longValue();
				case MULTIPLY:
					return ((Number)left).longValue() * ((Number)right).longValue();
				case SUBTRACT:
					return ((Number)left).longValue() - ((Number)right).longValue();
			}
		}

		if (left instanceof Integer || right instanceof Integer)
		{
			switch (this.getOperator())
			{
				case ADD:
					return ((Number)left).intValue() + ((Number)right).intValue();
				case DIVIDE:
					return ((Number)left).intValue() / ((Number)right).intValue();
				case MODULO:
					return ((Number)left).intValue() % ((Number)right).intValue();
				case MULTIPLY:
					return ((Number)left).intValue() * ((Number)right).intValue();
				case SUBTRACT:
					return ((Number)left).intValue() - ((Number)right).intValue();
			}
		}

		if (left instanceof Short || right instanceof Short)
		{
			switch (this.getOperator())
			{
				case ADD:
					// Short and byte arithmetic is promoted to int, so (short)1 + (short)2 returns
					// an Integer 3.
					return ((Number)left).shortValue() + ((Number)right).shortValue();
				case DIVIDE:
					return ((Number)left).shortValue() / ((Number)right).shortValue();
				case MODULO:
					return ((Number)left).shortValue() % ((Number)right).shortValue();
				case MULTIPLY:
					return ((Number)left).shortValue() * ((Number)right).shortValue();
				case SUBTRACT:
					return ((Number)left).shortValue() - ((Number)right).shortValue();
			}
		}

		if (left instanceof Byte || right instanceof Byte)
		{
			switch (this.getOperator())
			{
				case ADD:
					return (byte)left + (byte)right;
				case DIVIDE:
					return (byte)left / (byte)right;
				case MODULO:
					return (byte)left % (byte)right;
				case MULTIPLY:
					return (byte)left * (byte)right;
				case SUBTRACT:
					return (byte)left - (byte)right;
			}
		}

		// Operand types other than the six boxed numeric types are rejected.
		throw new UnsupportedOperationException();
	}

	/**
	* Gets a value indicating whether the expression performs an operation on arbitrary sub-expressions.
	*/
	@Override
	public boolean getIsOperation()
	{
		return true;
	}

	//endregion
}
