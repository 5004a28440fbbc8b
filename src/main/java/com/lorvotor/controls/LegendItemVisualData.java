/*
 * Carries one legend entry for visual export. The setters store the label and the badge
 * appearance, and serialize builds an object literal in one builder: the label first, then the
 * appearance field added by AppearanceHelper, then the closing brace.
 */
package com.lorvotor.controls;

/**
 * One legend entry: its label and the appearance of its badge.
 */
class LegendItemVisualData implements IVisualData
{
    private String _label;
    public String setLabel(String value)
    {
        return _label = value;
    }
    public String getLabel()
    {
        return _label;
    }

    private PrimitiveAppearanceData _appearance;
    public PrimitiveAppearanceData setAppearance(PrimitiveAppearanceData value)
    {
        return _appearance = value;
    }
    public PrimitiveAppearanceData getAppearance()
    {
        return _appearance;
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ label: ", VisualExportHelper.serializeString(this.getLabel())));
        AppearanceHelper.serializeItem(sb, "appearance", this.getAppearance(), false);
        sb.append("}");
        return sb.toString();
    }
}
