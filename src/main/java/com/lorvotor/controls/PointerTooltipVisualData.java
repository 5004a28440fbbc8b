/*
 * Holds a pointer tooltip's offset and category names for visual export. scaleFromDevicePixels
 * rewrites the two offsets in place, so each call converts them again. serialize writes an
 * object-style text: for offsets 3 and 4 and the names a and b, each name is written through
 * VisualExportHelper.serializeString, inside "{ offsetX: ..., offsetY: ..., categoryNames:
 * [...]}".
 */
package com.lorvotor.controls;

/**
 * A pointer tooltip's offset inside the viewer's container and the names of the categories it
 * shows.
 */
class PointerTooltipVisualData implements IVisualData
{
    private double _offsetX;
    public double setOffsetX(double value)
    {
        return _offsetX = value;
    }
    public double getOffsetX()
    {
        return _offsetX;
    }

    private double _offsetY;
    public double setOffsetY(double value)
    {
        return _offsetY = value;
    }
    public double getOffsetY()
    {
        return _offsetY;
    }

    private List__1<String> _categoryNames;
    public List__1<String> setCategoryNames(List__1<String> value)
    {
        return _categoryNames = value;
    }
    public List__1<String> getCategoryNames()
    {
        return _categoryNames;
    }

    /**
     * Only the two offsets are converted; the category names are left as they are.
     */
    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        this.setOffsetX(DeviceUtils.fromPixelUnits(this.getOffsetX()));
        this.setOffsetY(DeviceUtils.fromPixelUnits(this.getOffsetY()));
    }

    public String serialize()
    {
        IGStringBuilder sb = new IGStringBuilder();
        sb.append(StringHelper.add("{ offsetX: ", this.getOffsetX()));
        sb.append(StringHelper.add(", offsetY: ", this.getOffsetY()));
        sb.append(", categoryNames: [");
        // With no name list the output still has the key, as an empty array "[]".
        if (this.getCategoryNames() != null)
        {
            for (int i = 0; i < this.getCategoryNames().getCount(); i++)
            {
                // A separator goes before every name but the first, so one name has no comma and
                // three names have two.
                if (i != 0)
                {
                    sb.append(", ");
                }
                sb.append(VisualExportHelper.serializeString(this.getCategoryNames().inner[i]));
            }
        }
        sb.append("]}");
        return sb.toString();
    }
}
