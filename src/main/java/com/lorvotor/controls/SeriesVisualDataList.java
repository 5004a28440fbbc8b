package com.lorvotor.controls;

/**
 * A list typed to SeriesVisualData, with the element type passed as TypeInfo.
 */
class SeriesVisualDataList extends List__1<SeriesVisualData>
{
    public SeriesVisualDataList()
    {
        super(new TypeInfo(SeriesVisualData.class));
    }
}
