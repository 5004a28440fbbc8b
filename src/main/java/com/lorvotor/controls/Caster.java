package com.lorvotor.controls;

/**
 * Type tests and casts. A value that is not of the asked type gives null, so a result can be tested
 * against null; numbers are never converted (an Integer asked for as Double gives null).
 */
class Caster
{
	public static <T> T dynamicCast(Object value, Class<T> type)
	{
		return type.isInstance(value) ? type.cast(value) : null;
	}

	/**
	 * Also compares type parameters when the value describes its own type: the value's type or
	 * one of its base types must match typeInfo.
	 */
	public static Object genericDynamicCast(Object value, TypeInfo typeInfo)
	{
		if (!typeInfo.main.isInstance(value))
		{
			return null;
		}
		if (typeInfo.typeParameters != null && value instanceof IHasTypeParameters && !((IHasTypeParameters)value).getTypeInfo().equals(typeInfo))
		{
			return null;
		}
		return value;
	}

	public static boolean areEquivalent(TypeInfo typeInfo, Class<?> type)
	{
		return typeInfo != null && typeInfo.main == type;
	}
}
