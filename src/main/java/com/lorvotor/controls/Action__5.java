package com.lorvotor.controls;

/**
 * Delegate type; each use subclasses it with invoke. The (obj, funcPtr) form only names the
 * method of obj that the subclass's invoke calls.
 */
abstract class Action__5<T1, T2, T3, T4, T5>
{
	public Action__5()
	{
	}

	public Action__5(Object obj, String funcPtr)
	{
	}

	public abstract void invoke(T1 arg1, T2 arg2, T3 arg3, T4 arg4, T5 arg5);
}
