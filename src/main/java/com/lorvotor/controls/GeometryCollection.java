/*
 * A typed list of Geometry, used as GeometryGroup's children.
 */
package com.lorvotor.controls;

class GeometryCollection extends List__1<Geometry>
{
	public GeometryCollection()
	{
		super(new TypeInfo(Geometry.class));
	}
}
