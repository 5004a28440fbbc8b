package com.lorvotor.controls;

/**
 * Base of the visual tree: visibility, opacity, render transform, hit testing and the parent
 * panel of an element.
 */
class UIElement extends DependencyObject
{
	public static DependencyProperty visibilityProperty = DependencyProperty.register("Visibility", Visibility.class, UIElement.class, new PropertyMetadata(Visibility.VISIBLE, null));
	public Visibility setVisibility(Visibility value)
	{
		setValue(UIElement.visibilityProperty, value);
		return value;
	}
	public Visibility getVisibility()
	{
		return (Visibility)getValue(UIElement.visibilityProperty);
	}

	private double _opacity = 1.0;
	public double setOpacity(double value)
	{
		return _opacity = value;
	}
	public double getOpacity()
	{
		return _opacity;
	}

	private Transform _renderTransform;
	public Transform setRenderTransform(Transform value)
	{
		return _renderTransform = value;
	}
	public Transform getRenderTransform()
	{
		return _renderTransform;
	}

	private boolean _isHitTestVisible = true;
	public boolean setIsHitTestVisible(boolean value)
	{
		return _isHitTestVisible = value;
	}

	private UIElement _parent;
	UIElement setParent(UIElement value)
	{
		return _parent = value;
	}
	public UIElement getParent()
	{
		return _parent;
	}

	// Bindings that read a property of this element; each is refreshed after any value is set here.
	private List__1<Binding> _sourceBindings;
	void addSourceBinding(Binding binding)
	{
		if (_sourceBindings == null)
		{
			_sourceBindings = new List__1<Binding>(new TypeInfo(Binding.class));
		}
		_sourceBindings.add(binding);
	}

	@Override
	public void setValue(DependencyProperty property, Object value)
	{
		super.setValue(property, value);
		if (_sourceBindings != null)
		{
			for (int i = 0; i < _sourceBindings.getCount(); i++)
			{
				_sourceBindings.inner[i].update();
			}
		}
	}
}
