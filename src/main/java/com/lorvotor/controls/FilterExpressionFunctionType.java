/*
 * Enumerates the function kinds a filter function node can name; the constants carry no fields or
 * behavior of their own.
 */
package com.lorvotor.controls;

/**
 * Function applied by a FunctionFilterExpression.
 */
public enum FilterExpressionFunctionType
{
	CONTAINS,
	ENDS_WITH,
	STARTS_WITH,
	LENGTH,
	INDEX_OF,
	REPLACE,
	SUBSTRING,
	TO_LOWER,
	TO_UPPER,
	TRIM,
	CONCAT,
	YEAR,
	MONTH,
	DAY,
	HOUR,
	MINUTE,
	SECOND,
	DATE,
	TIME,
	NOW,
	ROUND,
	FLOOR,
	CEILING,
	IS_OF,
	CAST
}
