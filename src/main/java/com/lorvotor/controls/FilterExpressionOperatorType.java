package com.lorvotor.controls;

/**
 * Operator of an OperationFilterExpression. NONE compares for equality.
 */
public enum FilterExpressionOperatorType
{
	NONE,
	EQUAL,
	NOT_EQUAL,
	GREATER_THAN,
	GREATER_THAN_OR_EQUAL,
	LESS_THAN,
	LESS_THAN_OR_EQUAL,
	AND,
	OR,
	NOT,
	ADD,
	SUBTRACT,
	MULTIPLY,
	DIVIDE,
	MODULO,
	GROUPING
}
