/*
 * Each test builds a filter expression tree by hand, then either prints it as OData with odata()
 * or evaluates it directly. The group() helper wraps an expression in a GROUPING node with a null
 * right operand, which is what puts parentheses into the output text.
 */
package com.lorvotor.controls;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The OData text that the filter visitor writes, and filter rules that evaluate without a data
 * source.
 */
public class DataSourceFilterTest
{
	private static String odata(FilterExpression expression)
	{
		ODataDataSourceFilterExpressionVisitor visitor = new ODataDataSourceFilterExpressionVisitor();
		// The visitor collects the text as it walks the tree, and toString returns everything
		// written so far.
		visitor.visit(expression);
		return visitor.toString();
	}

	private static OperationFilterExpression group(FilterExpression inner)
	{
		return new OperationFilterExpression(inner, FilterExpressionOperatorType.GROUPING, (FilterExpression)null);
	}

	@Test
	public void writesOperatorsFunctionsGroupsAndQuotedLiterals()
	{
		// This constructor takes a property name, an operator and a plain value that becomes the
		// literal.
		FilterExpression price = new OperationFilterExpression("price", FilterExpressionOperatorType.GREATER_THAN_OR_EQUAL, 5);
		FilterExpression name = new FunctionFilterExpression(FilterExpressionFunctionType.ENDS_WITH,
			new PropertyReferenceFilterExpression("name"), new LiteralFilterExpression("O'x"));
		FilterExpression note = new OperationFilterExpression("note", FilterExpressionOperatorType.EQUAL, (Object)null);
		FilterExpression either = new OperationFilterExpression(name, FilterExpressionOperatorType.OR, note);

		// The single quote in O'x is doubled inside the quoted literal, a null value prints as
		// null, and only the grouped OR gets parentheses.
		assertEquals("price ge 5 and (endswith(name, 'O''x') or note eq null)",
			odata(new OperationFilterExpression(price, FilterExpressionOperatorType.AND, group(either))));
	}

	@Test
	public void writesInfinitiesAsODataLiterals()
	{
		FilterExpression below = new OperationFilterExpression("price", FilterExpressionOperatorType.LESS_THAN, Double.POSITIVE_INFINITY);
		FilterExpression above = new OperationFilterExpression("price", FilterExpressionOperatorType.GREATER_THAN, Double.NEGATIVE_INFINITY);

		// Positive and negative infinity print as INF and -INF rather than as Java's Infinity
		// text.
		assertEquals("price lt INF and price gt -INF", odata(new OperationFilterExpression(below, FilterExpressionOperatorType.AND, above)));
	}

	@Test
	public void writesNotBeforeItsOperandOnTheSameLine()
	{
		FilterExpression price = new OperationFilterExpression("price", FilterExpressionOperatorType.GREATER_THAN, 5);

		// NOT has no right operand; it prints before its grouped operand, separated by one space.
		assertEquals("not (price gt 5)", odata(new OperationFilterExpression(group(price), FilterExpressionOperatorType.NOT, (FilterExpression)null)));
	}

	@Test
	public void isOfAcceptsASchemaTypeArgument()
	{
		FilterExpression text = new LiteralFilterExpression("abc");
		FunctionFilterExpression isString = new FunctionFilterExpression(FilterExpressionFunctionType.IS_OF, text,
			new LiteralFilterExpression(DataSourceSchemaPropertyType.STRING_VALUE));
		FunctionFilterExpression isInt = new FunctionFilterExpression(FilterExpressionFunctionType.IS_OF, text,
			new LiteralFilterExpression(DataSourceSchemaPropertyType.INT_VALUE));

		// Both operands are literals, so evaluate needs none of its three arguments. "abc" is a
		// string, so the STRING check holds and the INT check does not.
		assertEquals(true, isString.evaluate(null, null, null));
		assertEquals(false, isInt.evaluate(null, null, null));
	}
}
