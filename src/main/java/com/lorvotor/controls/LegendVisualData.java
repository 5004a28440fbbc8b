/*
 * Collects legend entries for visual export. The constructor starts with an empty typed list, so
 * getItems returns a list unless setItems is given null. serialize writes the entries as an
 * "items" field inside braces.
 */
package com.lorvotor.controls;

/**
 * The entries of a legend in child order.
 */
class LegendVisualData implements IVisualData
{
    public LegendVisualData()
    {
        this.setItems(new List__1<LegendItemVisualData>(new TypeInfo(LegendItemVisualData.class)));
    }

    private List__1<LegendItemVisualData> _items;
    public List__1<LegendItemVisualData> setItems(List__1<LegendItemVisualData> value)
    {
        return _items = value;
    }
    public List__1<LegendItemVisualData> getItems()
    {
        return _items;
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append("{");
        AppearanceHelper.serializeItems(sb, "items", (IEnumerable__1)this.getItems(), true);
        sb.append("}");
        return sb.toString();
    }
}
