/*
 * Converts loosely typed values to primitives and dates. Each numeric converter follows the same
 * order: null gives zero, strings are parsed, values Caster.dynamicCast accepts as Boolean give 1
 * or 0, and BigDecimal and other Number values are narrowed; any other type fails the Number cast
 * with ClassCastException.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;

	// Helper class
/// <exclude/>
class Convert {
		/**
		 * Parses in the given radix, for example ff in base 16 gives 255.
		 */
		public static int toInt32(String value, int fromBase) {
			return Integer.parseInt(value, fromBase);
		}
		/**
		 * Narrowing truncates toward zero and keeps the low bits: 2.9 gives 2 and a Long of
		 * 4294967297 gives 1, while a string such as 2.5 throws NumberFormatException instead.
		 */
		public static int toInt32(Object value) {
			if (value == null) {
				return 0;
			} else if(value instanceof String) {
				return Integer.parseInt((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return ((Boolean)value) ? 1 : 0;
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).intValue();
			} else {
				return ((Number)value).intValue();
			}
	    }
		public static long toInt64(Object value) {
			if (value == null) {
				return 0;
			} else if(value instanceof String) {
				return Long.parseLong((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return ((Boolean)value) ? 1 : 0;
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).longValue();
			} else {
				return ((Number)value).longValue();
			}
	    }
		/**
		 * Returns a boxed Short; null yields a boxed 0.
		 */
		public static Short toInt16(Object value) {
			if (value == null) {
				return 0;
			} else if(value instanceof String) {
				return Short.parseShort((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return (short)((Boolean)value ? 1 : 0);
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).shortValue();
			} else {
				return ((Number)value).shortValue();
			}
	    }
		/**
		 * An Integer of 300 keeps its low byte and becomes 44.
		 */
		public static byte toByte(Object value) {
			if (value == null) {
				return 0;
			} else if(value instanceof String) {
				return Byte.parseByte((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return (byte)(((Boolean)value) ? 1 : 0);
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).byteValue();
			} else {
				return ((Number)value).byteValue();
			}
	    }
		public static double toDouble(Object value) {
			if (value == null) {
				return 0.0;
			} else if(value instanceof String) {
				return Double.parseDouble((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return (((Boolean)value) ? 1 : 0);
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).doubleValue();
			} else {
				return ((Number)value).doubleValue();
			}
	    }		
		public static float toSingle(Object value) {
			if (value == null) {
				return 0.0f;
			} else if(value instanceof String) {
				return Float.parseFloat((String)value);
			} else if(Caster.dynamicCast(value, Boolean.class) != null) {
				return (float)(((Boolean)value) ? 1 : 0);
			} else if(value instanceof BigDecimal) {
				return ((BigDecimal)value).floatValue();
			} else {
				return ((Number)value).floatValue();
			}
	    }
		
		/**
		 * Null maps to DateHelpers.getMinValue and a Calendar is returned as the same instance; a
		 * Date is copied into a new Calendar in the default time zone.
		 */
		public static Calendar toDateTime(Object value) {
			if (value == null) {
				return DateHelpers.getMinValue();
			} else if (value instanceof Calendar) {
				return (Calendar)value;
			} else if (value instanceof Date) {
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(((Date)value));
				return calendar;
			} else {
				// treat any other value as milliseconds since the epoch
				Calendar calendar = Calendar.getInstance();
				// toInt64 rules apply, so the string 1000 is one second after the epoch and a
				// Boolean true is 1 ms.
				calendar.setTimeInMillis(toInt64(value));
				return calendar;
			}
		}
		/**
		 * Strings use Boolean.parseBoolean, so only true in any letter case gives true and 1 gives
		 * false. Integer, Double, Float and Short are true when nonzero, including NaN; other
		 * numbers such as Long fall through to parsing toString, so a Long of 1 is false.
		 */
		public static boolean toBoolean(Object value){
			boolean res = false;
			if(value == null) res =  false;
			else if (Caster.dynamicCast(value, Boolean.class) != null)
				res = (Boolean)value;
			else if (value instanceof String)
				res = Boolean.parseBoolean((String)value);
			else if (value instanceof Integer )
				res = (Integer)value != 0;
			else if (value instanceof Double)
				res = ((Double)value).doubleValue() != 0;
			else if (Caster.dynamicCast(value, Double.class) != null)
				res = ((Double)value).doubleValue() != 0;
			else if (value instanceof Float)
				res = ((Float)value).floatValue() != 0;
			else if (value instanceof Short)
				res = ((Short)value).shortValue() != 0;
			else {
				res = Boolean.parseBoolean(value.toString());
			}
			return res;
		}
		
	};
