package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Func__2<T, R>
{
	public Func__2()
	{
	}

	public Func__2(Object obj, String funcPtr)
	{
	}

	public abstract R invoke(T arg);
}
