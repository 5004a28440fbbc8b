package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Action__1<T>
{
	public Action__1()
	{
	}

	public Action__1(Object obj, String funcPtr)
	{
	}

	public abstract void invoke(T arg);
}
