package com.lorvotor.controls;

/**
 * Describes one legend entry: its element, the series it belongs to, its data context and text.
 */
class LegendItemInfo
{
    private UIElement _legendItem;
    public UIElement setLegendItem(UIElement value)
    {
        return _legendItem = value;
    }
    public UIElement getLegendItem()
    {
        return _legendItem;
    }

    private Control _series;
    public Control setSeries(Control value)
    {
        return _series = value;
    }
    public Control getSeries()
    {
        return _series;
    }

    private DataContext _dataContext;
    public DataContext setDataContext(DataContext value)
    {
        return _dataContext = value;
    }
    public DataContext getDataContext()
    {
        return _dataContext;
    }

    private String _text;
    public String setText(String value)
    {
        return _text = value;
    }
    public String getText()
    {
        return _text;
    }

}
