package com.lorvotor.controls;

/**
 * Called by DependencyObject.setValue when a property's value changes. The (obj, funcPtr) form
 * only names the method of obj that the subclass's invoke calls.
 */
abstract class PropertyChangedCallback
{
	public PropertyChangedCallback()
	{
	}

	public PropertyChangedCallback(Object obj, String funcPtr)
	{
	}

	public abstract void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e);
}
