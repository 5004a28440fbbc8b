package com.lorvotor.controls;

/**
 * Tells that a mouse button went down or up, with the modifier keys held then.
 */
class MouseButtonMessage extends Message
{
	private MouseButtonType _type;
	public MouseButtonType setType(MouseButtonType value)
	{
		return this._type = value;
	}
	public MouseButtonType getType()
	{
		return this._type;
	}

	private MouseButtonAction _action;
	public MouseButtonAction setAction(MouseButtonAction value)
	{
		return this._action = value;
	}
	public MouseButtonAction getAction()
	{
		return this._action;
	}

	private ModifierKeys _modifiers;
	public ModifierKeys setModifiers(ModifierKeys value)
	{
		return this._modifiers = value;
	}
	public ModifierKeys getModifiers()
	{
		return this._modifiers;
	}
}
