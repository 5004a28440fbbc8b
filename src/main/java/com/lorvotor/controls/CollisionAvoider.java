package com.lorvotor.controls;

/**
 * Accepts a marker only when its bounds meet none of the bounds accepted before.
 */
class CollisionAvoider implements IDetectsCollisions
{
	private final java.util.ArrayList<Rect> _placed = new java.util.ArrayList<Rect>();

	public boolean tryAdd(Rect rect)
	{
		for (int i = 0; i < _placed.size(); i++)
		{
			if (_placed.get(i).intersectsWith(rect))
			{
				return false;
			}
		}
		_placed.add(rect);
		return true;
	}
}
