package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Func__1<R>
{
	public Func__1()
	{
	}

	public Func__1(Object obj, String funcPtr)
	{
	}

	public abstract R invoke();
}
