package com.lorvotor.controls;

/**
 * Writes a value as an OData literal.
 */
public interface ODataLiteralEmitter
{
	String emitLiteral(Object value, boolean leaveUnquoted);
}
