/*
 * Holds a snapshot of a chart's laid-out state: its size, the window, content, central and plot
 * areas, its axes and series, an optional title and subtitle, and a DIP scaling ratio.
 * scaleByViewport and scaleFromDevicePixels pass each scaling step to every axis, every series and
 * the title and subtitle when present. scaleFromDevicePixels also converts the chart's own size
 * and three of its areas from pixel units. serialize writes the whole tree as JSON-like text with
 * unquoted keys. getSerializedSeriesPoints gathers the points of the tagged shapes in the series
 * with a given name.
 */
package com.lorvotor.controls;

class ChartVisualData
{
    // Constructors

    public ChartVisualData()
    {
        // The ratio starts at 1 and both lists start empty. The title, the subtitle and all four
        // rects start null.
        this.setDipScalingRatio(1d);
        this.setAxes(new AxisVisualDataList());
        this.setSeries(new SeriesVisualDataList());
    }


    private AxisVisualDataList _axes;
    /**
     * Each setter returns the value it has just stored.
     */
    public AxisVisualDataList setAxes(AxisVisualDataList value)
    {
        return _axes = value;
    }
    public AxisVisualDataList getAxes()
    {
        return _axes;
    }

    private SeriesVisualDataList _series;
    public SeriesVisualDataList setSeries(SeriesVisualDataList value)
    {
        return _series = value;
    }
    public SeriesVisualDataList getSeries()
    {
        return _series;
    }

    private ChartTitleVisualData _title;
    public ChartTitleVisualData setTitle(ChartTitleVisualData value)
    {
        return _title = value;
    }
    public ChartTitleVisualData getTitle()
    {
        return _title;
    }

    private ChartTitleVisualData _subtitle;
    public ChartTitleVisualData setSubtitle(ChartTitleVisualData value)
    {
        return _subtitle = value;
    }
    public ChartTitleVisualData getSubtitle()
    {
        return _subtitle;
    }

    /**
     * Width and height go through fromPixelUnits in scaleFromDevicePixels and are used by
     * getBounds.
     */
    private double _width;
    public double setWidth(double value)
    {
        return _width = value;
    }
    public double getWidth()
    {
        return _width;
    }

    private double _height;
    public double setHeight(double value)
    {
        return _height = value;
    }
    public double getHeight()
    {
        return _height;
    }

    /**
     * Not changed by scaleFromDevicePixels and not written by serialize.
     */
    private Rect _actualWindowRect;
    public Rect setActualWindowRect(Rect value)
    {
        return _actualWindowRect = value;
    }
    public Rect getActualWindowRect()
    {
        return _actualWindowRect;
    }

    private Rect _contentArea;
    public Rect setContentArea(Rect value)
    {
        return _contentArea = value;
    }
    public Rect getContentArea()
    {
        return _contentArea;
    }

    private Rect _centralArea;
    public Rect setCentralArea(Rect value)
    {
        return _centralArea = value;
    }
    public Rect getCentralArea()
    {
        return _centralArea;
    }

    private Rect _plotArea;
    public Rect setPlotArea(Rect value)
    {
        return _plotArea = value;
    }
    public Rect getPlotArea()
    {
        return _plotArea;
    }

    private String _name;
    public String setName(String value)
    {
        return _name = value;
    }
    public String getName()
    {
        return _name;
    }

    /**
     * Only stored and serialized; neither scaling method sets it.
     */
    private boolean _isViewportScaled;
    public boolean setIsViewportScaled(boolean value)
    {
        return _isViewportScaled = value;
    }
    public boolean getIsViewportScaled()
    {
        return _isViewportScaled;
    }

    // Methods
    public void scaleByViewport()
    {
        // Only the children are scaled here; the chart's own width, height and areas stay
        // unchanged.
        IEnumerator__1<AxisVisualData> axisEnumerator = this.getAxes().getEnumerator();
        while (axisEnumerator.moveNext())
        {
            AxisVisualData axis = axisEnumerator.getCurrent();
            axis.scaleByViewport();
        }
        IEnumerator__1<SeriesVisualData> seriesEnumerator = this.getSeries().getEnumerator();
        while (seriesEnumerator.moveNext())
        {
            SeriesVisualData series = seriesEnumerator.getCurrent();
            series.scaleByViewport();
        }
        if (this.getTitle() != null)
        {
            this.getTitle().scaleByViewport();
        }
        if (this.getSubtitle() != null)
        {
            this.getSubtitle().scaleByViewport();
        }
    }

    public void scaleFromDevicePixels(VisualDataPixelScalingOptions options)
    {
        // The chart's own conversions ignore options; options are passed only to the children
        // below.
        this.setWidth(com.lorvotor.controls.DeviceUtils.fromPixelUnits(this.getWidth()));
        this.setHeight(com.lorvotor.controls.DeviceUtils.fromPixelUnits(this.getHeight()));
        this.setCentralArea(com.lorvotor.controls.DeviceUtils.fromPixelUnits(this.getCentralArea()));
        this.setPlotArea(com.lorvotor.controls.DeviceUtils.fromPixelUnits(this.getPlotArea()));
        this.setContentArea(com.lorvotor.controls.DeviceUtils.fromPixelUnits(this.getContentArea()));

        // The loops stop at getCount rather than at the length of inner.
        for (int i = 0; i < this.getAxes().getCount(); i++)
        {
            this.getAxes().inner[i].scaleFromDevicePixels(options);
        }
        for (int i = 0; i < this.getSeries().getCount(); i++)
        {
            this.getSeries().inner[i].scaleFromDevicePixels(options);
        }
        if (this.getTitle() != null)
        {
            this.getTitle().scaleFromDevicePixels(options);
        }
        if (this.getSubtitle() != null)
        {
            this.getSubtitle().scaleFromDevicePixels(options);
        }
    }

    public Rect getBounds()
    {
        // The bounds always start at the origin, so a 320x240 chart gives Rect(0, 0, 320, 240).
        return new Rect(0, 0, this.getWidth(), this.getHeight());
    }

    public String serialize()
    {
        IGStringBuilder serialized = new IGStringBuilder();

        serialized.appendLine("{");

        // The name is written unquoted, for example "name: sales,".
        serialized.appendLine(StringHelper.add(StringHelper.add("name: ", this.getName()), ","));

        serialized.appendLine(StringHelper.add(StringHelper.add("width: ", this.getWidth()), ","));

        serialized.appendLine(StringHelper.add(StringHelper.add("height: ", this.getHeight()), ","));

        // The plot, content and central area fields are read directly, so all three areas must be
        // set before serialize is called. Each line lists left, top, width and height in that
        // order.
        serialized.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("plotArea: { left: ", this.getPlotArea()._left), ", top: "), this.getPlotArea()._top), ", width: "), this.getPlotArea()._width), ", height: "), this.getPlotArea()._height), "}, "));

        serialized.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("contentArea: { left: ", this.getContentArea()._left), ", top: "), this.getContentArea()._top), ", width: "), this.getContentArea()._width), ", height: "), this.getContentArea()._height), "}, "));

        serialized.appendLine(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("centralArea: { left: ", this.getCentralArea()._left), ", top: "), this.getCentralArea()._top), ", width: "), this.getCentralArea()._width), ", height: "), this.getCentralArea()._height), "}, "));

        serialized.appendLine(StringHelper.add(StringHelper.add("isViewportScaled: ", this.getIsViewportScaled() ? "true" : "false"), ", "));

        serialized.appendLine("axes: [");
        for (int axisIndex = 0; axisIndex < this.getAxes().getCount(); axisIndex++)
        {
            // A separator goes before every item except the first, so three axes give "A, B, C"
            // with no trailing comma.
            if (axisIndex != 0)
            {
                serialized.append(", ");
            }
            serialized.append(this.getAxes().inner[axisIndex].serialize());
        }
        serialized.appendLine("],");


        serialized.appendLine("series: [");
        for (int seriesIndex = 0; seriesIndex < this.getSeries().getCount(); seriesIndex++)
        {
            if (seriesIndex != 0)
            {
                serialized.append(", ");
            }
            serialized.append(this.getSeries().inner[seriesIndex].serialize());
        }
        // The series array closes without a comma. The title and subtitle each add their own
        // leading ", ", so a comma appears only when they are present.
        serialized.appendLine("]");

        if (this.getTitle() != null)
        {
            serialized.appendLine(StringHelper.add(", title: ", this.getTitle().serialize()));
        }

        if (this.getSubtitle() != null)
        {
            serialized.appendLine(StringHelper.add(", subtitle: ", this.getSubtitle().serialize()));
        }

        // The ratio always follows with a leading ", ", and append rather than appendLine leaves
        // it on the same line as the closing brace. It goes through NumberUtil.doubleToString,
        // while width and height do not.
        serialized.append(StringHelper.add(", dipScalingRatio: ", NumberUtil.doubleToString(this.getDipScalingRatio())));

        serialized.appendLine("}");

        return serialized.toString();
    }

    public String getSerializedSeriesPoints(String seriesName, String regionTag, GetPointsSettings settings)
    {
        // This holds one list of points per region, filled by getPointsOverride.
        List__1 seriesPoints = new List__1(new TypeInfo(List__1.class, new TypeInfo[0]));
        String currentName;
        for (int seriesIdx = 0; seriesIdx < this.getSeries().getCount(); seriesIdx++)
        {
            currentName = this.getSeries().inner[seriesIdx].getName();
            // Every series with a matching name contributes, so when two series share the name,
            // the regions of both are included.
            boolean isMatch = StringHelper.areEqual(currentName, seriesName);
            if (isMatch)
            {
                // containingTag picks out the shapes carrying regionTag, and each of them adds its
                // points to seriesPoints.
                PrimitiveVisualDataList regions = this.getSeries().inner[seriesIdx].getShapes().containingTag(regionTag);
                for (int regionIdx = 0; regionIdx < regions.getCount(); regionIdx++)
                {
                    regions.inner[regionIdx].getPointsOverride(seriesPoints, settings);
                }
            }
        }

        IGStringBuilder serialized = new IGStringBuilder();

        serialized.appendLine("[");

        // The result is an array of arrays. Two regions with two points and one point give "[",
        // "[", two points, "]", ", [", one point, "]", "]". When nothing matches, only the outer
        // brackets are written.
        for (int regionIdx1 = 0; regionIdx1 < seriesPoints.getCount(); regionIdx1++)
        {
            List__1 regionPoints = ((List__1[])seriesPoints.inner)[regionIdx1];
            if (regionIdx1 != 0)
            {
                serialized.append(", ");
            }
            serialized.appendLine("[");
            for (int ptIdx = 0; ptIdx < regionPoints.getCount(); ptIdx++)
            {
                if (ptIdx != 0)
                {
                    serialized.append(", ");
                }
                serialized.append(StringHelper.add(StringHelper.add(StringHelper.add(StringHelper.add("{ x: ", Double.valueOf(((Point[])regionPoints.inner)[ptIdx].getX())), ", y: "), Double.valueOf(((Point[])regionPoints.inner)[ptIdx].getY())), "}"));
            }
            serialized.appendLine("]");
        }

        serialized.appendLine("]");

        return serialized.toString();
    }


    /**
     * Set to 1 by the constructor and written by serialize; neither scaling method shown reads it.
     */
    private double _dipScalingRatio;
    public double setDipScalingRatio(double value)
    {
        return _dipScalingRatio = value;
    }
    public double getDipScalingRatio()
    {
        return _dipScalingRatio;
    }


}
