/*
 * Describes one property of an entity by its name, the Java class used for its values, which is
 * derived from a schema type string, and a nullability flag that starts false and changes only
 * through a private setter.
 */
package com.lorvotor.controls;

import java.util.Calendar;

class EntityProperty
{
    private boolean _isNullable = false;

    private String _name;

    private String setName(String value)
    {
        _name = value;
        return value;
    }
    public String getName()
    {
        return _name;
    }
    private boolean setIsNullable(boolean value)
    {
        _isNullable = value;
        return value;
    }
    public boolean getIsNullable()
    {
        return _isNullable;
    }

    private Class<?> _type;

    private Class<?> setType(Class<?> value)
    {
        _type = value;
        return value;
    }
    public Class<?> getType()
    {
        return _type;
    }

    /**
     * Only the schema type is translated; the name is stored as given.
     */
    public EntityProperty(String name, String type)
    {
        this.setName(name);
        this.setType(getTypeFromSchemaType(type));
    }

    // Maps an EDM schema type name to the Java type used for its values.
    private Class<?> getTypeFromSchemaType(String schemaType)
    {
        // A missing type falls back to String, just like any unrecognized name in the switch's
        // default branch.
        if (schemaType == null)
            return String.class;

        // Matching is exact and case-sensitive, so edm.int32 maps to String; Decimal becomes
        // Double, Byte and SByte both become Byte, the three date and time types become Calendar,
        // and Binary becomes Object.
        switch (schemaType)
        {
            case "Edm.Binary": return Object.class;
            case "Edm.Boolean": return Boolean.class;
            case "Edm.Byte": return Byte.class;
            case "Edm.DateTime": return Calendar.class;
            case "Edm.DateTimeOffset": return Calendar.class;
            case "Edm.Decimal": return Double.class;
            case "Edm.Double": return Double.class;
            case "Edm.Float": return Float.class;
            case "Edm.Int16": return Short.class;
            case "Edm.Int32": return Integer.class;
            case "Edm.Int64": return Long.class;
            case "Edm.SByte": return Byte.class;
            case "Edm.String": return String.class;
            case "Edm.Time": return Calendar.class;
            default: return String.class;
        }
    }
}
