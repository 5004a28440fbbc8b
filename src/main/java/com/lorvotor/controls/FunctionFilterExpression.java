/*
 * Evaluates a function call node inside a filter expression tree and returns its result. Child
 * arguments are kept in order in a FilterExpressionCollection, and evaluate() evaluates them
 * against the same o, sdp and dss inputs. It then switches on the function type to run string
 * tests and edits, rounding, date-part extraction, type tests or casts. IS_OF and CAST turn their
 * second and third operands into a Class through getTargetType and getLiteralTargetType, and CAST
 * then converts the value with coerceType. setFunctionType refreshes the inherited boolean-return
 * state, which resolveHasBooleanReturn derives from the function type.
 */
package com.lorvotor.controls;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class FunctionFilterExpression extends FilterExpression 
{
    
    
    /**
     * Leaves the function type at its field default, CEILING, with an empty argument list that
     * callers fill through getFunctionArguments.
     */
    public FunctionFilterExpression()
    {
         super();
        this._functionArguments = new FilterExpressionCollection();
    }
    
    /**
     * Arguments are appended in the order given, and that order matters because evaluate reads
     * positions 0, 1 and 2 as the first, second and third operands.
     */
    public FunctionFilterExpression(FilterExpressionFunctionType functionType, FilterExpression... arguments)
    {
         super();
        this._functionArguments = new FilterExpressionCollection();
        this._function = functionType;
        int i = 0;
        while (i < arguments.length)
        {
            FilterExpression a = arguments[i];
            this._functionArguments.add(a);
            i++;
        }
    }

    /**
     * Defers to getIsBooleanFunction, so the answer follows whatever function type is currently
     * set.
     */
    protected boolean resolveHasBooleanReturn()
    {
        return this.getIsBooleanFunction();
    }

    private FilterExpressionFunctionType _function = FilterExpressionFunctionType.CEILING;
    public FilterExpressionFunctionType getFunctionType()
    {
        return this._function;
    }

    /**
     * updateBooleanReturn runs after the field changes so that the inherited boolean-return state
     * matches the new type; the argument is returned unchanged.
     */
    public FilterExpressionFunctionType setFunctionType(FilterExpressionFunctionType value)
    {
        this._function = value;
        this.updateBooleanReturn();
        return value;
    }

    /**
     * Only the three string predicates count as boolean here; every other type, IS_OF included,
     * yields false.
     */
    protected boolean getIsBooleanFunction()
    {
        switch (this.getFunctionType())
        {
            case ENDS_WITH:
            case STARTS_WITH:
            case CONTAINS:
                return true;
            default:
                return false ;
        }
    }

    private FilterExpressionCollection _functionArguments = new FilterExpressionCollection();
    public FilterExpressionCollection getFunctionArguments()
    {
        return this._functionArguments;
    }

    public boolean getHasFunctionArguments()
    {
        return this._functionArguments.getAll().getCount() > 0;
    }

    public Object evaluate(Object o, DataSourceDataProvider sdp, DataSourceSchema dss)
    {
        Object arg1Value = null;
        Object arg2Value = null;
        Object arg3Value = null;
        // Operands are gathered by position from the argument list, and a null entry yields a null
        // operand instead of being skipped, so later positions stay aligned.
        IList__1<FilterExpression> args = this.getFunctionArguments().getAll();
        if (args.getCount() > 0)
        {
            for (int i = 0; i < args.getCount(); i++)
            {
                Object val = null;
                if (args.getItem(i) != null)
                {
                    val = args.getItem(i).evaluate(o, sdp, dss);
                }
                if (i == 0)
                {
                    arg1Value = val;
                }
                else if (i == 1)
                {
                    arg2Value = val;
                }
                else if (i == 2)
                {
                    arg3Value = val;
                }
                // Only the first three values are stored, but the loop stops after index 4, so
                // with six arguments indexes 0 to 4 are evaluated and index 5 is not.
                if (i > 3)
                {
                    break;
                }
            }
        }
        // A Date first operand goes through Convert.toDateTime before dispatch, so the date-part
        // cases below cast the converted value to Calendar.
        if (arg1Value instanceof Date)
        {
            arg1Value = Convert.toDateTime(arg1Value);
        }
        switch (this.getFunctionType())
        {
            case ENDS_WITH:
                // The string cases treat a null operand as the empty string; for example,
                // ENDS_WITH with a null second operand returns true, since every string ends with
                // "".
                return ((String)((arg1Value == null) ? "" : arg1Value)).endsWith((String)((arg2Value == null) ? "" : arg2Value));
            case STARTS_WITH:
                return ((String)((arg1Value == null) ? "" : arg1Value)).startsWith((String)((arg2Value == null) ? "" : arg2Value));
            case CONTAINS:
                return ((String)((arg1Value == null) ? "" : arg1Value)).contains((String)((arg2Value == null) ? "" : arg2Value));
            case CEILING:
                // The numeric cases treat null as 0 and unbox the operand through Double, so the
                // operand must already be a Double; for example, 2.1 gives 3.0.
                return Math.ceil((double)((arg1Value == null) ? Double.valueOf(0) : arg1Value));
            case FLOOR:
                return Math.floor((double)((arg1Value == null) ? Double.valueOf(0) : arg1Value));
            case ROUND:
                // Math.round rounds half up to a long, which is widened back to double so ROUND
                // returns a Double like CEILING and FLOOR; 2.5 gives 3.0 and -2.5 gives -2.0.
                return (double)Math.round((double)((arg1Value == null) ? Double.valueOf(0) : arg1Value));
            case DAY:
            
                // Each date-part case returns Integer 0 for a null operand and otherwise requires
                // a Calendar.
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getDay((Calendar)arg1Value);
            
            
            case HOUR:
            
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getHour((Calendar)arg1Value);
            
            
            case MINUTE:
            
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getMinute((Calendar)arg1Value);
            
            
            case MONTH:
            
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getMonth((Calendar)arg1Value);
            
            
            case YEAR:
            
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getYear((Calendar)arg1Value);
            
            
            case SECOND:
            
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getSecond((Calendar)arg1Value);
            
            
            case DATE:
                if (arg1Value == null)
                    return 0;
                return DateHelpers.getDate((Calendar)arg1Value);
            case TIME:
                if (arg1Value == null)
                    return 0;
                // TIME returns the whole Calendar without extracting any part.
                return (Calendar)arg1Value;
            case NOW:
                // NOW ignores all arguments and returns the current time.
                return Calendar.getInstance();
            case IS_OF:
                // A null operand counts as matching any type; otherwise the operand's class must
                // be the target or a subclass of it, so a GregorianCalendar matches the Calendar
                // target.
                Class<?> targetType1 = this.getTargetType(arg2Value, arg3Value);
                if (arg1Value == null)
                    return true;
                else if (targetType1 == null)
                    return false;
                else if (targetType1.isAssignableFrom(arg1Value.getClass()))
                    return true;
                return false;
            case CAST:
                 // CAST returns null unless the operand is already assignable to the target, and
                 // only then calls coerceType; a Short operand cast to Short therefore passes
                 // through Convert.toInt32.
                 Class<?> targetType2 = this.getTargetType(arg2Value, arg3Value);
                if (arg1Value == null)
                    return null;
                else if (targetType2 == null)
                    return null;
                else if (targetType2.isAssignableFrom(arg1Value.getClass()) == false)
                    return null;
                return this.coerceType(arg1Value, targetType2);
            case CONCAT:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).concat((String)((arg2Value == null) ? "" : arg2Value));
            case INDEX_OF:
                 // Returns -1 when the text is absent, and 0 when the second operand is null,
                 // because the empty string is found at index 0.
                 return ((String)((arg1Value == null) ? "" : arg1Value)).indexOf((String)((arg2Value == null) ? "" : arg2Value));
            case LENGTH:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).length();
            case REPLACE:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).replace((String)((arg2Value == null) ? "" : arg2Value), (String)((arg3Value == null) ? "" : arg3Value));
            case SUBSTRING:
                 // The start index defaults to 0, and both indexes must be Integer; without a
                 // third operand the tail is taken, so "filter" with 2 gives "lter".
                 String str = ((arg1Value == null) ? "" : (String)arg1Value);
                Integer index1 = ((arg2Value == null) ? 0 : (Integer)arg2Value);
                if (arg3Value != null)
                {
                    int index2 = (Integer)arg3Value;
                    return StringHelper.substring(str, index1, index2);
                }
                else
                {
                    return str.substring(index1);
                }

            case TO_LOWER:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).toLowerCase();
            case TO_UPPER:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).toUpperCase();
            case TRIM:
                 return ((String)((arg1Value == null) ? "" : arg1Value)).trim();
            default:
                 // Any function type without a case above ends here.
                 throw new UnsupportedOperationException();
        }
    }
    
    /**
     * Maps the target class onto a Convert call: Integer and Short both use toInt32, and Calendar,
     * GregorianCalendar and Date use toDateTime. Other targets such as Double and Float return obj
     * unchanged, and null gets special handling only for String, where it becomes "".
     */
    private Object coerceType(Object obj, Class<?> targetType)
    {
        if (targetType == String.class)
        {
            if (obj == null)
                return "";
            return obj.toString();
        }
        else if (targetType == Integer.class || targetType == Short.class)
        {
            return Convert.toInt32(obj);
        }
        else if (targetType == Boolean.class)
        {
            return Convert.toBoolean(obj);
        }
        else if (targetType == Byte.class)
        {
            return Convert.toByte(obj);
        }
        else if (targetType == Calendar.class || targetType == GregorianCalendar.class || targetType == Date.class)
        {
            return Convert.toDateTime(obj);
        }
        else if (targetType == Long.class)
        {
            return Convert.toInt64(obj);
        }
        else if (targetType == BigDecimal.class)
        {
            return this.convertToBigDecimal(obj);
        }
        else
        {
            return obj;
        }

    }
    
    /**
     * Returns 0 for null and 1 or 0 for a Boolean, and parses a String with the BigDecimal string
     * constructor, which throws NumberFormatException on non-numeric text. Any other value is cast
     * to Number and passed through doubleValue, so 0.1 becomes its exact binary expansion,
     * 0.1000000000000000055511151231257827021181583404541015625.
     */
    private Object convertToBigDecimal(Object obj)
    {
        if (obj == null)
            return new BigDecimal(0);
        else if (obj instanceof String)
        {
            return new BigDecimal((String)obj); 
        }
        else if (Caster.<Boolean>dynamicCast(obj, Boolean.class) != null)
        {    
            return (Boolean)obj ? new BigDecimal(1) : new BigDecimal(0);
        }
        else
        {
            return new BigDecimal(((Number)obj).doubleValue());
        }

    }
    
    /**
     * Accepts the second operand as a DataSourceSchemaPropertyType, as an Integer code for one, or
     * as a type-name string. The third operand is read only for OBJECT_VALUE, and only when it is
     * a String. DECIMAL_VALUE maps to Double here, while the literal "Decimal" maps to BigDecimal,
     * and an enum value with no case falls through to Object.
     */
    private Class<?> getTargetType(Object arg2Value, Object arg3Value)
    {
        if (Caster.<DataSourceSchemaPropertyType>dynamicCast(arg2Value, DataSourceSchemaPropertyType.class) != null || arg2Value instanceof Integer)
        {
            DataSourceSchemaPropertyType type = arg2Value instanceof Integer ? DataSourceSchemaPropertyType.valueOf((Integer)arg2Value) : (DataSourceSchemaPropertyType)arg2Value;
            switch (type)
            {
                case BOOLEAN_VALUE:
                    return Boolean.class;
                case BYTE_VALUE:
                    return Byte.class;
                case DATE_TIME_OFFSET_VALUE:
                    return Calendar.class;
                case DATE_TIME_VALUE:
                    return Calendar.class;
                case DECIMAL_VALUE:
                    return Double.class;
                case DOUBLE_VALUE:
                    return Double.class;
                case INT_VALUE:
                    return Integer.class;
                case LONG_VALUE:
                    return Long.class;
                case OBJECT_VALUE:
                    if (arg3Value != null && arg3Value instanceof String)
                    {
                        return this.getLiteralTargetType((String)arg3Value);
                    }
                    else
                    {
                        return Object.class;
                    }

                case SHORT_VALUE:
                    return Short.class;
                case SINGLE_VALUE:
                    return Float.class;
                case STRING_VALUE:
                    return String.class;
                
            }
        }
        if (arg2Value instanceof String)
        {
            return this.getLiteralTargetType((String)arg2Value);
        }
        return Object.class;
    }
    
    /**
     * Matching is exact and case-sensitive, with names accepted both with and without the "Edm."
     * prefix; "Edm.Int32" and "int" give Integer, "INT" gives Object, and both SByte spellings map
     * to Byte.
     */
    private Class<?> getLiteralTargetType(String str)
    {
        switch(str)
        {
            case "Edm.Boolean":
            case "Boolean":
            case "bool":
            case "boolean":
                return Boolean.class;
            case "Edm.Byte":
            case "Byte":
            case "byte":
            case "Edm.SByte":
            case "SByte":
                return Byte.class;
            case "Edm.DateTimeOffset":
            case "DateTimeOffset":
                return Calendar.class;
            case "Edm.DateTime":
            case "DateTime":
            case "Calendar":
            case "datetime":
            case "calendar":
            case "Edm.Time":
            case "Time":
            case "time":
                return Calendar.class;
            case "Edm.Decimal":
            case "Decimal":
            case "decimal":
                return BigDecimal.class;
            case "Edm.Double":
            case "Double":
            case "double":
                return Double.class;
            case "Edm.Float":
            case "Float":
            case "float":
            case "Edm.Single":
            case "Single":
            case "single":
                return Float.class;
            case "Edm.Int16":
            case "Int16":
            case "Short":
            case "short":
                return Short.class;
            case "Edm.Int32":
            case "Int32":
            case "int":
            case "Integer":
                return Integer.class;
            case "Edm.Int64":
            case "Int64":
            case "long":
            case "Long":
                return Long.class;
            case "Edm.String":
            case "String":
            case "string":
                return String.class;
            default:
                return Object.class;
        }
    }
    
    /**
     * Always true, marking this node as a function.
     */
    public boolean getIsFunction()
    {
        return true;
    }
}
