package com.lorvotor.controls;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Writes values as OData (version 4) literals: null, true and false, plain numbers (the infinities as INF and -INF), dates as UTC
 * date-time values, and anything else as text in single quotes with inner quotes doubled. A value
 * left unquoted is written as its plain text.
 */
public class DefaultODataLiteralEmitter implements ODataLiteralEmitter
{
	public String emitLiteral(Object value, boolean leaveUnquoted)
	{
		if (value == null)
		{
			return "null";
		}
		if (value instanceof Boolean)
		{
			return ((Boolean)value) ? "true" : "false";
		}
		if (value instanceof BigDecimal)
		{
			return ((BigDecimal)value).toPlainString();
		}
		if (value instanceof Number)
		{
			// OData writes the infinities as INF and -INF, where Java writes Infinity.
			if ((value instanceof Double || value instanceof Float) && Double.isInfinite(((Number)value).doubleValue()))
			{
				return ((Number)value).doubleValue() > 0 ? "INF" : "-INF";
			}
			return value.toString();
		}
		if (value instanceof Calendar || value instanceof Date)
		{
			Date date = value instanceof Calendar ? ((Calendar)value).getTime() : (Date)value;
			SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
			format.setTimeZone(TimeZone.getTimeZone("UTC"));
			return format.format(date);
		}
		String text = value.toString();
		if (leaveUnquoted)
		{
			return text;
		}
		// OData escapes a single quote inside a string by doubling it: O'Brien -> 'O''Brien'.
		return "'" + text.replace("'", "''") + "'";
	}
}
