package com.lorvotor.controls;

/**
 * Asks the view to show the tooltip for a hovered slice at a position.
 */
class TooltipUpdateMessage extends RenderingMessage
{
	private FunnelDataContext _context;
	public FunnelDataContext setContext(FunnelDataContext value)
	{
		return this._context = value;
	}
	public FunnelDataContext getContext()
	{
		return this._context;
	}

	private Point _position;
	public Point setPosition(Point value)
	{
		return this._position = value;
	}
	public Point getPosition()
	{
		return this._position;
	}
}
