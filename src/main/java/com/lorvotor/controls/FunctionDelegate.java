package com.lorvotor.controls;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of every delegate type. A delegate made with (obj, funcPtr) names the method of obj that its
 * invoke calls; two such delegates are equal when they name the same method of the same object, so
 * a handler built anew can remove one combined earlier. Any other delegate equals only itself.
 */
abstract class FunctionDelegate
{
	private final Object _target;
	private final String _funcPtr;
	private final List<FunctionDelegate> _delegateList = new ArrayList<FunctionDelegate>();

	public FunctionDelegate()
	{
		this(null, null);
	}

	public FunctionDelegate(Object obj, String funcPtr)
	{
		_target = obj;
		_funcPtr = funcPtr;
		// A single delegate's list holds itself; combineLists and removeLists replace the list of a
		// combined one.
		_delegateList.add(this);
	}

	public List<FunctionDelegate> getDelegateList()
	{
		return _delegateList;
	}

	public abstract FunctionDelegate combineCore(FunctionDelegate a, FunctionDelegate b);

	public abstract FunctionDelegate removeCore(FunctionDelegate source, FunctionDelegate value);

	@SuppressWarnings("unchecked")
	public static <T extends FunctionDelegate> T combine(T a, T b)
	{
		if (a == null)
		{
			return b;
		}
		if (b == null)
		{
			return a;
		}
		return (T)a.combineCore(a, b);
	}

	@SuppressWarnings("unchecked")
	public static <T extends FunctionDelegate> T remove(T source, T value)
	{
		if (source == null || value == null)
		{
			return source;
		}
		FunctionDelegate result = source.removeCore(source, value);
		// Null when no handler remains.
		return result == null || result.getDelegateList().isEmpty() ? null : (T)result;
	}

	/**
	 * Fills target's list with a's delegates followed by b's.
	 */
	public static void combineLists(FunctionDelegate target, FunctionDelegate a, FunctionDelegate b)
	{
		List<FunctionDelegate> list = new ArrayList<FunctionDelegate>(a.getDelegateList());
		list.addAll(b.getDelegateList());
		target._delegateList.clear();
		target._delegateList.addAll(list);
	}

	/**
	 * Fills target's list with a's delegates less the last occurrence of each of b's.
	 */
	public static void removeLists(FunctionDelegate target, FunctionDelegate a, FunctionDelegate b)
	{
		List<FunctionDelegate> list = new ArrayList<FunctionDelegate>(a.getDelegateList());
		for (FunctionDelegate d : b.getDelegateList())
		{
			int index = list.lastIndexOf(d);
			if (index >= 0)
			{
				list.remove(index);
			}
		}
		target._delegateList.clear();
		target._delegateList.addAll(list);
	}

	@Override
	public boolean equals(Object obj)
	{
		if (_funcPtr == null || !(obj instanceof FunctionDelegate))
		{
			return obj == this;
		}
		FunctionDelegate other = (FunctionDelegate)obj;
		return other._target == _target && _funcPtr.equals(other._funcPtr);
	}

	@Override
	public int hashCode()
	{
		return _funcPtr == null ? System.identityHashCode(this) : System.identityHashCode(_target) * 31 + _funcPtr.hashCode();
	}
}
