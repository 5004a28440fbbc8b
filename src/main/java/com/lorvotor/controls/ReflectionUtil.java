package com.lorvotor.controls;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Finds the readable members of a class. A getter getX() or isX() (public, no parameter, not
 * static) gives the property "x"; a public instance field gives a property of its own name.
 */
class ReflectionUtil
{
	/**
	 * The getters declared by type itself, not those it inherits.
	 */
	public static IEnumerable__1<PropertyInfo> getProperties(Class<?> type)
	{
		List__1<PropertyInfo> result = new List__1<PropertyInfo>(new TypeInfo(PropertyInfo.class));
		for (Method method : type.getDeclaredMethods())
		{
			String name = propertyName(method);
			if (name != null)
			{
				result.add(new PropertyInfo(name, method, null));
			}
		}
		return result;
	}

	/**
	 * The public instance fields declared by type itself, not those it inherits.
	 */
	public static IEnumerable__1<PropertyInfo> getFields(Class<?> type)
	{
		List__1<PropertyInfo> result = new List__1<PropertyInfo>(new TypeInfo(PropertyInfo.class));
		for (Field field : type.getDeclaredFields())
		{
			if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()))
			{
				result.add(new PropertyInfo(field.getName(), null, field));
			}
		}
		return result;
	}

	/**
	 * The property of type or of its superclasses below Object named name, whose first letter may
	 * be in either case; a getter comes before a field. Null when there is none.
	 */
	public static PropertyInfo getProperty(Class<?> type, String name)
	{
		String propertyName = decapitalize(name);
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Method method : c.getDeclaredMethods())
			{
				if (propertyName.equals(propertyName(method)))
				{
					return new PropertyInfo(propertyName, method, null);
				}
			}
		}
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass())
		{
			for (Field field : c.getDeclaredFields())
			{
				if (Modifier.isPublic(field.getModifiers()) && !Modifier.isStatic(field.getModifiers()) && decapitalize(field.getName()).equals(propertyName))
				{
					return new PropertyInfo(field.getName(), null, field);
				}
			}
		}
		return null;
	}

	private static String propertyName(Method method)
	{
		int modifiers = method.getModifiers();
		if (!Modifier.isPublic(modifiers) || Modifier.isStatic(modifiers) || method.getParameterTypes().length != 0 || method.isBridge())
		{
			return null;
		}
		String name = method.getName();
		int prefix = name.startsWith("get") && method.getReturnType() != void.class ? 3
			: name.startsWith("is") && method.getReturnType() == boolean.class ? 2 : 0;
		if (prefix == 0 || name.length() == prefix)
		{
			return null;
		}
		return decapitalize(name.substring(prefix));
	}

	private static String decapitalize(String name)
	{
		return name.isEmpty() ? name : Character.toLowerCase(name.charAt(0)) + name.substring(1);
	}
}
