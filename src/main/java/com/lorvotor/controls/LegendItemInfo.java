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

    private Control _series;
    public Control setSeries(Control value)
    {
        return _series = value;
    }

    private DataContext _dataContext;
    public DataContext setDataContext(DataContext value)
    {
        return _dataContext = value;
    }

    private String _text;
    public String setText(String value)
    {
        return _text = value;
    }

}
