/*
 * Turns a filter expression tree into OData filter text by appending each visited node to one
 * shared string builder, which toString returns. Operation nodes map their operator to an OData
 * keyword; function nodes print as a name with comma-separated arguments; literals go through a
 * replaceable literal emitter; property references print as given. The builder is never cleared,
 * so each visit on the same instance adds to the earlier output.
 */
package com.lorvotor.controls;

public class ODataDataSourceFilterExpressionVisitor extends FilterExpressionVisitor
{
	private ODataLiteralEmitter _literalEmitter;
	private IGStringBuilder _sb;
	/** 
	 * Initializes a new instance of the ODataDataSourceFilterExpressionVisitor class. 
	 */
	public ODataDataSourceFilterExpressionVisitor()
	{
	_literalEmitter = new DefaultODataLiteralEmitter();
	_sb = new IGStringBuilder();
	}
	public ODataDataSourceFilterExpressionVisitor(ODataLiteralEmitter literalEmitter)
	{
	// Runs the default constructor first so the builder exists, then replaces the default emitter.
	this();
	_literalEmitter = literalEmitter;
	}
	@Override
	public String toString()
	{
	return _sb.toString();
	}
	/** 
	 This is hook used to render the text form of an expression that was materialized in the form of an OperationFilterExpression instance.
	 
	 @param expression A reference to the OperationFilterExpression instance.
	*/
	@Override
	public void visitOperationExpression(OperationFilterExpression expression)
	{
	// Any operator not matched below keeps "eq", so equality needs no case of its own.
	String literal = "eq";
	boolean isUnary = false;
	switch (expression.getOperator())
	{
		case ADD:
		{
			literal = "add";
			break;
		}

		case AND:
		{
			literal = "and";
			break;
		}

		case DIVIDE:
		{
			literal = "div";
			break;
		}

		case GREATER_THAN:
		{
			literal = "gt";
			break;
		}

		case GREATER_THAN_OR_EQUAL:
		{
			literal = "ge";
			break;
		}

		case GROUPING:
		{
			// Grouping prints no keyword; its parentheses are added in the unary branch.
			literal = "";
			isUnary = true;
			break;
		}

		case LESS_THAN:
		{
			literal = "lt";
			break;
		}

		case LESS_THAN_OR_EQUAL:
		{
			literal = "le";
			break;
		}

		case MODULO:
		{
			literal = "mod";
			break;
		}

		case MULTIPLY:
		{
			literal = "mul";
			break;
		}

		case NOT:
		{
			literal = "not";
			isUnary = true;
			break;
		}

		case NOT_EQUAL:
		{
			literal = "ne";
			break;
		}

		case OR:
		{
			literal = "or";
			break;
		}

		case SUBTRACT:
		{
			literal = "sub";
			break;
		}

	}
	// Binary operators print infix with single spaces: GREATER_THAN over property Age and a
	// literal gives "Age gt " followed by the emitter's text for that literal.
	if (!isUnary)
	{
		this.visit(expression.getLeft());
		_sb.append(" ");
		_sb.append(literal);
		_sb.append(" ");
		this.visit(expression.getRight());
	}
	else
	{
		// Grouping wraps its operand in parentheses; NOT instead prints "not " before it.
		if (expression.getOperator() == FilterExpressionOperatorType.GROUPING)
			_sb.append("(");
		else
		{
			_sb.append(StringHelper.add(literal," "));
		}
		// A unary node may hold its operand on either side; the left one wins when both are set.
		if (expression.getLeft() != null)
		{
			this.visit(expression.getLeft());
		}
		else
		{
			this.visit(expression.getRight());
		}
		if (expression.getOperator() == FilterExpressionOperatorType.GROUPING)
			_sb.append(")");
	}
	}
	@Override
	public void visitFunctionExpression(FunctionFilterExpression expression)
	{
	// A function type with no case here leaves the name empty, so only the parenthesized argument
	// list is written.
	String functionName = "";
	switch (expression.getFunctionType())
	{
		case ENDS_WITH:
		{
			functionName = "endswith";
			break;
		}

		case INDEX_OF:
		{
			functionName = "indexof";
			break;
		}

		case REPLACE:
		{
			functionName = "replace";
			break;
		}

		case STARTS_WITH:
		{
			functionName = "startswith";
			break;
		}

		case SUBSTRING:
		{
			functionName = "substring";
			break;
		}

		case TO_LOWER:
		{
			functionName = "tolower";
			break;
		}

		case TO_UPPER:
		{
			functionName = "toupper";
			break;
		}

		case TRIM:
		{
			functionName = "trim";
			break;
		}

		case LENGTH:
		{
			functionName = "length";
			break;
		}

		case YEAR:
		{
			functionName = "year";
			break;
		}

		case MONTH:
		{
			functionName = "month";
			break;
		}

		case DAY:
		{
			functionName = "day";
			break;
		}

		case HOUR:
		{
			functionName = "hour";
			break;
		}

		case MINUTE:
		{
			functionName = "minute";
			break;
		}

		case SECOND:
		{
			functionName = "second";
			break;
		}

		case ROUND:
		{
			functionName = "round";
			break;
		}

		case FLOOR:
		{
			functionName = "floor";
			break;
		}

		case CEILING:
		{
			functionName = "ceiling";
			break;
		}

		case CONCAT:
		{
			functionName = "concat";
			break;
		}

		case CONTAINS:
		{
			functionName = "contains";
			break;
		}

	}
	_sb.append(functionName);
	_sb.append("(");
	int i = 0;
	boolean isFirst = true;
	// The separator goes before every argument except the first: three arguments give "name(a, b,
	// c)", none gives "name()".
	for (i = 0; i < expression.getFunctionArguments().getAll().getCount(); i++)
	{
		if (isFirst)
			isFirst = false;
		else
			_sb.append(", ");
		this.visit(expression.getFunctionArguments().getAll().getItem(i));
	}
	_sb.append(")");
	}
	@Override
	public void visitLiteralExpression(LiteralFilterExpression expression)
	{
	this.renderLiteral(expression, expression.getLiteralValue());
	}
	private void renderLiteral(LiteralFilterExpression expression, Object value)
	{
	// The expression's leave-unquoted flag is passed on so the emitter decides the quoting.
	String emitted = _literalEmitter.emitLiteral(value, expression.getLeaveUnquoted());
	_sb.append(emitted);
	}
	@Override
	public void visitPropertyReferenceExpression(PropertyReferenceFilterExpression expression)
	{
	this.renderPropertyReference(expression.getPropertyReference());
	}
	private void renderPropertyReference(String propName)
	{
	_sb.append(propName);
	}
}
