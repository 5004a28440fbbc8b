package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Func__4<T1, T2, T3, R>
{
	public Func__4()
	{
	}

	public Func__4(Object obj, String funcPtr)
	{
	}

	public abstract R invoke(T1 arg1, T2 arg2, T3 arg3);
}
