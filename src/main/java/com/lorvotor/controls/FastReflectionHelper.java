/*
 * Resolves a property path such as "a.b[2]" against an object at run time. updatePropertyName
 * splits the path at its first dot or bracket: this helper keeps the head segment and a chained
 * innerHelper is built for the rest. A trailing "]" segment becomes an int or string indexer, and
 * anything else is a named property. getPropertyValue reads this helper's segment through a
 * per-class cache, then hands any non-null result to innerHelper. So "a.b[2]" becomes three linked
 * helpers for "a", "b" and the index 2.
 */
package com.lorvotor.controls;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

class FastReflectionHelper
{

	class UpdatePropertyNameClosure
	{
		public String propertyName;
		public int parsedIndex;
	}

	
	private void updatePropertyName(String propertyName)
	{
		// The closure object exists so the anonymous invoke below can write parsedIndex back
		// through a ByRefParam.
		final UpdatePropertyNameClosure closure = new UpdatePropertyNameClosure();
		closure.propertyName = propertyName;
		if (closure.propertyName == null)
		{
			return;
		}
		if (closure.propertyName.startsWith(".") || closure.propertyName.startsWith("["))
		{
			closure.propertyName = closure.propertyName.substring(1);
		}
		int indexOfDot = closure.propertyName.indexOf('.');
		int indexOfBracket = closure.propertyName.indexOf('[');
		// The split happens at whichever separator comes first. For "a[2]" that is the bracket at
		// 1: the inner helper gets "[2]" and this helper keeps "a".
		int index = indexOfDot < 0 || (indexOfBracket >= 0 && indexOfBracket < indexOfDot) ? indexOfBracket : indexOfDot;
		// Index 0 cannot be a split point, because a leading separator was stripped above. Tracing
		// ".b[2]": it is stripped to "b[2]", split at 1 into this helper's "b" and an inner helper
		// for "[2]". That inner helper strips to "2]", finds no separator and reaches the "]"
		// branch.
		if (index > 0)
		{
			String subProperty = StringHelper.substring(closure.propertyName, index, closure.propertyName.length() - index);
			innerHelper = new FastReflectionHelper(getUseTraditionalReflection(), subProperty);
			updatePropertyName(StringHelper.substring(closure.propertyName,0, index));
			return;
		}
		else if (closure.propertyName.endsWith("]"))
		{
			closure.propertyName = StringHelper.substring(closure.propertyName,0, closure.propertyName.length() - 1);
			closure.parsedIndex = 0;
			// tryParseInt decides the indexer kind. "2" selects INT_INDEXER, while "key" selects
			// STRING_INDEXER and "key" is kept as the map key. The number is parsed again from
			// propertyName at lookup time.
			if (new Object()
			{
				public boolean invoke()
				{
					ByRefParam<Integer> parsed = new ByRefParam<Integer>(closure.parsedIndex);
					boolean tryParseInt = NumberUtil.tryParseInt(closure.propertyName, parsed);
					closure.parsedIndex = parsed.value;
					return tryParseInt;
				}
			}
			.invoke())
			{
				setGetValueMode(GetValueOperation.INT_INDEXER);
			}
			else
			{
				setGetValueMode(GetValueOperation.STRING_INDEXER);
			}
		}
		else
		{
			setGetValueMode(GetValueOperation.GET_PROPERTY);
		}
		this.propertyName = closure.propertyName;
	}
	
	private FastReflectionHelper innerHelper;
	private String propertyName;
	
	private GetValueOperation _getValueMode;
	
	private GetValueOperation setGetValueMode(GetValueOperation value)
	{
		return this._getValueMode = value;
	}
	
	private GetValueOperation getGetValueMode()
	{
		return this._getValueMode;
	}
	
	/**
	 * Reparses when the name changes or a tail segment is held. An empty result marks the helper invalid. The
	 * cached type and lookup table are reset so that nothing resolved for the old name is reused.
	 */
	public String setPropertyName(String value)
	{
		if (StringHelper.areNotEqual(propertyName, value) || innerHelper != null)
		{
			// innerHelper is cleared first because updatePropertyName only assigns it when it
			// splits. Without this, a name that no longer has a tail would keep the old chain.
			innerHelper = null;
			updatePropertyName(value);
			setInvalid(StringHelper.isNullOrEmpty(getPropertyName()));
			
			type = null;
			getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
		}
		return value;
	}
	
	public String getPropertyName()
	{
		return this.propertyName;
	}
	
	private GetPropertyMode setGetValueMethod(GetPropertyMode value)
	{
		return value;
	}
	
	private GetPropertyMode getGetValueMethod()
	{
		return GetPropertyMode.TRADITIONAL_REFLECTION;
	}
	public boolean setUseTraditionalReflection(boolean value)
	{
		if (value)
		{
			this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
		}
		return value;
	}
	
	public boolean getUseTraditionalReflection()
	{
		return this.getGetValueMethod() == GetPropertyMode.TRADITIONAL_REFLECTION;
	}
	
	private boolean _invalid;
	
	private boolean setInvalid(boolean value)
	{
		return this._invalid = value;
	}
	
	public boolean getInvalid()
	{
		return this._invalid;
	}
	
	/**
	 * A helper built this way stays invalid, so getPropertyValue returns null until
	 * setPropertyName gives it a non-empty name.
	 */
	public FastReflectionHelper()
	{
		{
			this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
			this.setInvalid(true);
		}
	}
	
	private Func__2<Object, Object> getPropertyValue = null;
	private Dictionary__2<Class<?>, Func__2<Object, Object>> getPropertyValueDictionary = new Dictionary__2<Class<?>, Func__2<Object, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__2.class, new TypeInfo[0]));
	
	private Func__3<Object, String, Object> getStringIndexValue = null;
	private Dictionary__2<Class<?>, Func__3<Object, String, Object>> getStringIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, String, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
	
	private Func__3<Object, Integer, Object> getIntIndexValue = null;
	private Dictionary__2<Class<?>, Func__3<Object, Integer, Object>> getIntIndexValueDictionary = new Dictionary__2<Class<?>, Func__3<Object, Integer, Object>>(new TypeInfo(Class.class), new TypeInfo(Func__3.class, new TypeInfo[0]));
	
	/**
	 * This constructor leaves _invalid false. With a null name, updatePropertyName returns early
	 * and getPropertyValueTraditional then returns the object itself.
	 */
	public FastReflectionHelper(boolean useTraditionalReflection, String propertyName)
	{

		{
			this.setGetValueMethod(GetPropertyMode.TRADITIONAL_REFLECTION);
			this.updatePropertyName(propertyName);
		}
	}
	
	public Object getPropertyValue(Object obj)
	{
		if (this.getInvalid() || obj == null)
		{
			return null;
		}
		return this.getPropertyValue(obj.getClass(), obj);
	}
	
	/**
	 * getGetValueMethod returns TRADITIONAL_REFLECTION in every case, so the traditional branch is
	 * the one that runs.
	 */
	public Object getPropertyValue(Class<?> type, Object obj)
	{
		if (this.getInvalid() || type == null || obj == null)
		{
			return null;
		}
		Object value = null;
		switch (this.getGetValueMethod())
		{
			
			case TRADITIONAL_REFLECTION:
				value = this.getPropertyValueTraditional(type, obj);
				break;
			default:
	
				break;
		}
		// The walk stops at the first null segment, so a missing intermediate value yields null
		// for the whole path.
		if (this.innerHelper != null && value != null)
		{
			value = this.innerHelper.getPropertyValue(value);
		}
		
		return value;
	}
	
	/**
	 * The lambda cached for a class keeps the closure instance from the call that built it. Later
	 * calls for the same class therefore reuse that same instance.
	 */
	class IntIndexerClosure
	{
		public int i;
		public Iterable iter;
		public Iterator iterator;
		public List list;
		public Object item;
	}

	private Object getIntIndexerValue(Class<?> type, final Object obj)
	{
		final IntIndexerClosure closure = new IntIndexerClosure();
		// type is shared by the named-property and both indexer paths. The lookup is only redone
		// when the object's class differs from the class seen last.
		if (type != this.type)
		{
			this.type = type;
	
			this.getIntIndexValue = null;
	
	
			if (!new Object()
			{
				public boolean invoke()
				{
					ByRefParam<Func__3<Object, Integer, Object>> value = new ByRefParam<Func__3<Object, Integer, Object>>(FastReflectionHelper.this.getIntIndexValue);
					boolean tryGetValue = FastReflectionHelper.this.getIntIndexValueDictionary.tryGetValue(FastReflectionHelper.this.type, value);
					FastReflectionHelper.this.getIntIndexValue = value.value;
					return tryGetValue;
				}
			}
			.invoke())
			{
				// Once the cache holds more than 32 entries it is emptied before the new entry is
				// added, so it never exceeds 33.
				if (this.getIntIndexValueDictionary.getCount() > 32)
				{
					this.getIntIndexValueDictionary.clear();
				}
	
				this.getIntIndexValue = new Func__3<Object, Integer, Object>()
				{
	
					public Object invoke(Object arg1, Integer arg2)
					{
						// A List is read by position, so List.get throws for an out-of-range
						// index. Any other Iterable is walked: index 2 skips two items and returns
						// the third, and a shorter sequence gives null.
						if (Caster.dynamicCast(arg1, List.class) != null)
						{
							closure.list = (List)arg1;
							return closure.list.get(arg2);
						}
						else if (Caster.dynamicCast(arg1, Iterable.class) != null)
						{
							closure.iter = (Iterable)arg1;
							closure.iterator = closure.iter.iterator();
							closure.i = 0;
	
							while (closure.iterator.hasNext())
							{
								closure.item = closure.iterator.next();
								if (closure.i == arg2)
								{
									return closure.item;
								}
								closure.i++;
							}
						}
						return null;
					}
				};
	
				this.getIntIndexValueDictionary.add(this.type, this.getIntIndexValue);
			}
		}
	
		Func__3<Object, Integer, Object> indexMethod = this.getIntIndexValue;
		// should always have a value
		if (indexMethod != null)
		{
			// Parsing here succeeds because INT_INDEXER is only chosen after tryParseInt accepted
			// the same text.
			int index = Integer.parseInt(this.getPropertyName());
			return indexMethod.invoke(obj, index);
		}
	
		return null;
	}
	
	class StringIndexerClosure
	{
		public Map map;
	}

	private Object getStringIndexerValue(Class<?> type, final Object obj)
	{
		final StringIndexerClosure closure = new StringIndexerClosure();
		if (type != this.type)
		{
			this.type = type;
	
			this.getStringIndexValue = null;
	
	
			if (!new Object()
			{
				public boolean invoke()
				{
					ByRefParam<Func__3<Object, String, Object>> value = new ByRefParam<Func__3<Object, String, Object>>(FastReflectionHelper.this.getStringIndexValue);
					boolean tryGetValue = FastReflectionHelper.this.getStringIndexValueDictionary.tryGetValue(FastReflectionHelper.this.type, value);
					FastReflectionHelper.this.getStringIndexValue = value.value;
					return tryGetValue;
				}
			}
			.invoke())
			{
				if (this.getStringIndexValueDictionary.getCount() > 32)
				{
					this.getStringIndexValueDictionary.clear();
				}
	
				this.getStringIndexValue = new Func__3<Object, String, Object>()
				{
	
					public Object invoke(Object arg1, String arg2)
					{
						// Only a Map is indexed by string, using the segment text as key. Any
						// other object gives null.
						if (Caster.dynamicCast(arg1, Map.class) != null)
						{
							closure.map = (Map)arg1;
							return closure.map.get(arg2);
						}
						return null;
					}
				};
				this.getStringIndexValueDictionary.add(this.type, this.getStringIndexValue);
			}
		}
	
		Func__3<Object, String, Object> indexMethod = this.getStringIndexValue;
		// should always have a value
		if (indexMethod != null)
		{
			String index = this.getPropertyName();
			return indexMethod.invoke(obj, index);
		}
	
		return null;
	}
	
	private Class<?> type = null;
	
	private PropertyInfo propertyInfo = null;
	
	private Object getPropertyValueTraditional(Class<?> type, Object obj)
	{
		// Indexer modes bypass the property lookup. The mode is fixed by the segment text, so each
		// helper follows a single path.
		if (this.getGetValueMode() == GetValueOperation.INT_INDEXER || this.getGetValueMode() == GetValueOperation.STRING_INDEXER)
		{
			return this.getPropertyValueIndexer(type, obj);
		}
	
		// An empty or null name means the object itself is the value.
		if (this.getPropertyName() == null || this.getPropertyName().length() == 0)
		{
			return obj;
		}
	
		if (this.type != type)
		{
			this.type = type;
	
			// propertyInfo is cached per class together with type. If the class has no such
			// property it stays null and the method returns null.
			this.propertyInfo = ReflectionUtil.getProperty(type, this.getPropertyName());
	
		}
	
		if (this.propertyInfo != null)
		{
			return this.propertyInfo.getValue(obj, null);
		}
	
		return null;
	}
	
	
	private Object getPropertyValueIndexer(Class<?> type, Object obj)
	{
		// Only INT_INDEXER and STRING_INDEXER reach this method, so anything that is not the
		// string kind is the int kind.
		if (this.getGetValueMode() == GetValueOperation.STRING_INDEXER)
		{
			return this.getStringIndexerValue(type, obj);
		}
		return this.getIntIndexerValue(type, obj);
	}

}
