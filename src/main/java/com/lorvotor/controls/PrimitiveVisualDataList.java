package com.lorvotor.controls;

/**
 * The shapes of one series, in export order.
 */
class PrimitiveVisualDataList extends List__1<ShapeVisualData>
{
    public PrimitiveVisualDataList()
    {
        super(new TypeInfo(ShapeVisualData.class));
    }

    /**
     * A new list of the shapes that carry tag, in the same order.
     */
    public PrimitiveVisualDataList containingTag(String tag)
    {
        PrimitiveVisualDataList result = new PrimitiveVisualDataList();
        for (int i = 0; i < this.getCount(); i++)
        {
            if (this.inner[i].hasTag(tag))
            {
                result.add(this.inner[i]);
            }
        }
        return result;
    }
}
