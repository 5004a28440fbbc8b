package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Action__2<T1, T2>
{
	public Action__2()
	{
	}

	public Action__2(Object obj, String funcPtr)
	{
	}

	public abstract void invoke(T1 arg1, T2 arg2);
}
