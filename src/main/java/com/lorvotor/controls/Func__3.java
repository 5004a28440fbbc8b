package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Func__3<T1, T2, R>
{
	public Func__3()
	{
	}

	public Func__3(Object obj, String funcPtr)
	{
	}

	public abstract R invoke(T1 arg1, T2 arg2);
}
