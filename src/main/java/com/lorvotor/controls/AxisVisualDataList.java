/*
 * A typed list of axis records that adds nothing to its base list.
 */
package com.lorvotor.controls;

class AxisVisualDataList extends List__1<AxisVisualData>
{
    public AxisVisualDataList()
    {
        super(new TypeInfo(AxisVisualData.class));
    }
}
