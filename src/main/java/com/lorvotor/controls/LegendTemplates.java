/*
 * Static callbacks that draw chart legend entries and the small badges beside them. The legend
 * item renderers each gather a series, a label, a badge container with its rendering context, and
 * the legend's external object, then hand off to coreLegendItemRender. That method measures and
 * renders the series' badge template into the badge, then pushes the badge and its owner into the
 * legend item's custom content. The badge templates draw lines, rounded or split shapes,
 * rectangles and optional centred markers into a RenderingContext. Before drawing, they write the
 * resolved brush, and the outline before a marker, onto the DataContext. Badge shapes are laid out
 * on an 18 by 16 design grid that toX and toY scale to the badge size.
 */
package com.lorvotor.controls;

/**
 * Holds only static members, so the only state carried between calls is what gets written onto
 * series and data-context objects.
 */
class LegendTemplates {

	/**
	 * Renders the legend entry for a whole series, reusing one badge container per series across
	 * calls.
	 */
	public static void defaultLegendItemRender(DataTemplateRenderInfo info)
	{
		// info.data must be a DataContext whose series is a SeriesImplementation, or these casts
		// throw.
		SeriesImplementation li = (SeriesImplementation)((DataContext)info.data).getSeries();
		Object title = li.getTitle() == null ? "Series Title" : li.getTitle();
		DataTemplate badgeTemplate = li.getLegendItemBadgeTemplate();
		
		// The badge container is created lazily, only once a series viewer exists, and then stays
		// cached on the series so later renders reuse it.
		if (li.getCurrentLegendBadge() == null && li.getSeriesViewer() != null)
		{
			li.setCurrentLegendBadge(li.createLegendBadgeContainer());
			
			// The rendering context is cached only when creation produced a container, so a null
			// container also leaves the context unset and coreLegendItemRender skips drawing the
			// badge.
			if (li.getCurrentLegendBadge() != null)
				li.setCurrentLegendBadgeRenderingContext(li.getCurrentLegendBadge().getRenderingContext());
		}
	
		LegendBaseImplementation legend = li.getActualLegend();
		// A series without a legend passes a null owner through to the item content.
		Object legendAsNative = null;
		if(legend != null)
		{
			legendAsNative = legend.getExternalObject();
		}
		
		LegendTemplates.coreLegendItemRender(li.getCurrentLegendItemContent(), li.getCurrentLegendBadge(), li.getCurrentLegendBadgeRenderingContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, title.toString(), badgeTemplate, info.passInfo, legendAsNative);
	}
	
	/**
	 * Leaves the measure info untouched, so the size given by the caller stands.
	 */
	public static void defaultLegendItemMeasure(DataTemplateMeasureInfo info)
	{
	
	}
	
	/**
	 * Renders one entry of a per-item legend, using the badge and context the series keeps for
	 * this particular data context.
	 */
	public static void defaultDiscreteLegendItemRender(DataTemplateRenderInfo info)
	{
		DataContext context = (DataContext)(info.data);
		SeriesImplementation li = (SeriesImplementation)(context.getSeries());
		Object label = context.getItemLabel() == null ? "Series Item" : context.getItemLabel();
		DataTemplate badgeTemplate = li.getLegendItemBadgeTemplate();
		DiscreteLegendBadgeInformation bi = li.getDiscreteLegendBadgeInfo(context);
		
		// Unlike the series path, this requires the actual legend to be non-null.
		Object legendAsNative = li.getActualLegend().getExternalObject();
		
		LegendTemplates.coreLegendItemRender(
			li.getDiscreteLegendItem(context), 
			bi.getBadge(), 
			bi.getContext(), 
			info.context,
			info.xPosition, 
			info.yPosition, 
			info.availableWidth,
			info.availableHeight, 
			info.data, 
			label.toString(),
			badgeTemplate, 
			info.passInfo,
			legendAsNative);
	}
	
	/**
	 * Leaves the measure info untouched.
	 */
	public static void defaultDiscreteLegendItemMeasure(DataTemplateMeasureInfo info)
	{
	}

	/**
	 * Draws the badge template into the badge container, then hands the badge's native content and
	 * the owner to the legend item's content. The position, size, label and render-context
	 * arguments do not affect the drawing, since the badge is always drawn at the origin of its
	 * own context.
	 */
	public static void coreLegendItemRender(CustomContent item, CustomRenderingContainer badge, RenderingContext context, Object renderContext, double x, double y, double availableWidth, double availableHeight, Object data, String label, DataTemplate badgeTemplate, DataTemplatePassInfo passInfo, Object owner)
	{
		DataContext d = (DataContext)data;
		// Returns before touching the badge or item when there is no data context or it has no
		// series.
		if (d == null || d.getSeries() == null)
		{
			return;
		}
		// The badge is redrawn only when a template and a rendering context are both present;
		// otherwise the existing badge content is passed on as it stands.
		if (badgeTemplate != null && context != null)
		{
			double desiredBadgeWidth = DeviceUtils.toPixelUnits(18);
			double desiredBadgeHeight = DeviceUtils.toPixelUnits(16);
			
			// The badge is drawn at the origin of its own context, so its relative position is
			// reset first.
			badge.updateRelativePosition(0, 0);

			DataTemplateMeasureInfo minfo = new DataTemplateMeasureInfo();

			minfo.passInfo = passInfo;

			minfo.context = context;

			minfo.renderContext = context;

			minfo.width = desiredBadgeWidth;

			minfo.height = desiredBadgeHeight;

			minfo.data = d;

			// The template must supply a measure delegate, since it is invoked without a null
			// check.
			badgeTemplate.getMeasure().invoke(minfo);



			DataTemplateRenderInfo rinfo = new DataTemplateRenderInfo();

			// Measured sizes can only shrink the badge. If measure returns 10, the width is 10; if
			// it returns 30 or NaN, the width is the desired 18 pixel units.
			rinfo.availableWidth = (!Double.isNaN(minfo.width)) ? Math.min(minfo.width, desiredBadgeWidth) : desiredBadgeWidth;

			rinfo.availableHeight = (!Double.isNaN(minfo.height)) ? Math.min(minfo.height, desiredBadgeHeight) : desiredBadgeHeight;
			
			// The cast truncates, so a width of 17.9 gives a 17-pixel container.
			badge.setSize((int)rinfo.availableWidth, (int)rinfo.availableHeight);

			rinfo.passInfo = passInfo;

			rinfo.context = context;

			rinfo.renderContext = context;

			rinfo.data = d;

			rinfo.xPosition = 0;

			rinfo.yPosition = 0;

			// Clears exactly the area about to be drawn, so an earlier badge drawing does not show
			// through the new one.
			context.clearRectangle(0, 0, rinfo.availableWidth, rinfo.availableHeight);
			badgeTemplate.getRender().invoke(rinfo);
					
			// Runs after rendering so the container picks up what the template just drew.
			badge.ensureRefreshed();
		}

		CustomContentUpdateInfo rinfo2 = new CustomContentUpdateInfo();

		// The badge is read even when no template was drawn, so callers must always pass a
		// non-null badge.
		rinfo2.setItem("Badge", badge.getNativeContent());
		
		rinfo2.setItem("Owner", owner);

		// The item receives the external form of the data context plus the two named entries,
		// "Badge" and "Owner".
		item.updateContent(d.toExternalContext(), rinfo2);
	}
	
	/**
	 * Draws a horizontal line across the badge in the series colour, then the series marker
	 * centred over it when the series has one.
	 */
	public static void lineBadgeTemplate(DataTemplateRenderInfo info)
	{
		DataContext item = (DataContext)info.data;

		RenderingContext context = (RenderingContext)info.context;

		SeriesImplementation series = (SeriesImplementation)(item.getSeries());


		// The item's own brush wins; otherwise the series' actual brush is used, and the result is
		// stored on the item for later steps.
		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush( series.getActualBrush());
		}

		Line l = new Line();

		l.setX1(0);

		// The line runs through the vertical middle: with an available height of 16, both ends sit
		// at y 8.
		l.setY1(info.availableHeight / 2);

		l.setX2(info.availableWidth);

		l.setY2(info.availableHeight / 2);

		l.setStrokeThickness( series.getThickness());

		l.setStroke(item.getActualItemBrush());

		context.renderLine(l);


		// The marker is drawn only for a marker series whose actual marker template has a render
		// delegate.
		MarkerSeriesImplementation markerSeries = Caster.dynamicCast(item.getSeries(), MarkerSeriesImplementation.class);

		if (markerSeries != null && markerSeries.getActualMarkerTemplate() != null && markerSeries.getActualMarkerTemplate().getRender() != null)
		{

			// The outline is written onto the item before the marker template runs on the same
			// data.
			item.setOutline(series.getActualOutline());

			renderMarkerTemplate(markerSeries.getActualMarkerTemplate(), info);

		}
	}
	
	/**
	 * Measures and renders a marker template in an 11 by 11 pixel-unit box centred on the badge
	 * area described by info.
	 */
	private static void renderMarkerTemplate(DataTemplate template, DataTemplateRenderInfo info)
	{
		double desiredPointWidth = DeviceUtils.toPixelUnits(11);

		double desiredPointHeight = DeviceUtils.toPixelUnits(11);

		DataTemplateMeasureInfo minfo = new DataTemplateMeasureInfo();

		minfo.passInfo = info.passInfo;

		minfo.width = desiredPointWidth;

		minfo.height = desiredPointHeight;

		minfo.data = info.data;

		minfo.context = info.context;

		minfo.renderContext = info.renderContext;

		// A template without a measure delegate keeps the desired 11 by 11 size.
		if (template.getMeasure() != null)
		{

			template.getMeasure().invoke(minfo);



			// NaN, infinite or oversized widths fall back to the desired width; smaller finite
			// values are kept, so a measured 6 stays 6.
			if (Double.isNaN(minfo.width) || Double.isInfinite(minfo.width) || minfo.width > desiredPointWidth)
			{
				minfo.width = desiredPointWidth;
			}

			// The bound here is desiredPointWidth, which has the same value as desiredPointHeight
			// because both come from toPixelUnits(11).
			if (Double.isNaN(minfo.height) || Double.isInfinite(minfo.height) || minfo.height > desiredPointWidth)
			{
				minfo.height = desiredPointWidth;
			}

		}

		DataTemplateRenderInfo rinfo = new DataTemplateRenderInfo();

		rinfo.passInfo = info.passInfo;

		rinfo.availableWidth = minfo.width;

		rinfo.availableHeight = minfo.height;

		// The position is the centre of the parent area: an available area of 18 by 16 places the
		// marker at (9, 8).
		rinfo.xPosition = info.availableWidth / 2;

		rinfo.yPosition = info.availableHeight / 2;
		
		rinfo.data = info.data;
		
		rinfo.context = info.context;
		
		rinfo.renderContext = info.renderContext;

		template.getRender().invoke(rinfo);
		
	}
	
	/**
	 * Leaves the measure info untouched.
	 */
	public static void legendItemBadgeMeasure(DataTemplateMeasureInfo info)
	{
	
	}

	/**
	 * Fills a rectangle inset from the badge edges with the pie slice's item brush and outline.
	 */
	public static void pieBadgeTemplate(DataTemplateRenderInfo info)
	{
	
		PieSliceDataContext item = (PieSliceDataContext) info.data;
		
		Object context = info.context;
		
		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush(item.getItemBrush());
		}
	
		RenderingContext ctx = (RenderingContext)context;
	
		// info.data must be a PieSliceDataContext with a slice, whose stroke thickness sets the
		// inset.
		Slice slice = item.getSlice();

		Rectangle rectangle=new Rectangle();
		
		// With available width 18, height 16 and thickness 1, the rectangle is 14 by 14, placed at
		// left 2 and top 1.
		rectangle.setWidth(info.availableWidth - slice.getStrokeThickness() * 2 - 2);
		
		rectangle.setHeight(info.availableHeight - slice.getStrokeThickness() * 2);
		
		rectangle.setCanvasLeft(slice.getStrokeThickness() + 2-1);
		
		rectangle.setCanvasTop(slice.getStrokeThickness());
		
		rectangle.setStrokeThickness(slice.getStrokeThickness());
		
		// The fill takes the item brush directly, not the actual brush.
		rectangle.setFill(item.getItemBrush());
		
		rectangle.setStroke(item.getOutline());
		
		
		ctx.renderRectangle(rectangle);
	}

	/**
	 * Draws the same inset rectangle as pieBadgeTemplate, from the doughnut's slice data.
	 */
	public static void doughnutBadgeTemplate(DataTemplateRenderInfo info)
	{
		
		PieSliceDataContext item = (PieSliceDataContext) info.data;
		
		Object context = info.context;
		
		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush(item.getItemBrush());
		}
	
		RenderingContext ctx = (RenderingContext)context;
	
		Slice slice = item.getSlice();

		Rectangle rectangle=new Rectangle();
		
		rectangle.setWidth(info.availableWidth - slice.getStrokeThickness() * 2 - 2);
		
		rectangle.setHeight(info.availableHeight - slice.getStrokeThickness() * 2);
		
		rectangle.setCanvasLeft(slice.getStrokeThickness() + 2-1);
		
		rectangle.setCanvasTop(slice.getStrokeThickness());
		
		rectangle.setStrokeThickness(slice.getStrokeThickness());
		
		rectangle.setFill(item.getItemBrush());
		
		rectangle.setStroke(item.getOutline());
		
		
		ctx.renderRectangle(rectangle);
	
	}

	/**
	 * Draws an inset rectangle like the pie badge, but takes the stroke thickness and outline from
	 * the funnel slice data context itself.
	 */
	public static void funnelBadgeTemplate(DataTemplateRenderInfo info)
	{
		
		FunnelSliceDataContext item = (FunnelSliceDataContext)info.data;
		
		Object context = info.context;

		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush(item.getItemBrush());
		}

		RenderingContext ctx = (RenderingContext)context;
		
		Rectangle rectangle=new Rectangle();
		
		// With available width 18, height 16 and thickness 2, the rectangle is 12 by 12, placed at
		// left 3 and top 2.
		rectangle.setWidth(info.availableWidth - item.getThickness() * 2 - 2);
		
		rectangle.setHeight(info.availableHeight - item.getThickness() * 2);
		
		rectangle.setCanvasLeft(item.getThickness() + 2-1);
		
		rectangle.setCanvasTop(item.getThickness());
		
		rectangle.setStrokeThickness(item.getThickness());
		
		rectangle.setFill(item.getItemBrush());
		
		rectangle.setStroke(item.getItemOutline());
		
		
		ctx.renderRectangle(rectangle);

	}

	
	/**
	 * Draws a filled badge with two rounded corners in the series colour, then the series marker
	 * over it when there is one.
	 */
	public static void rectBadgeTemplate(DataTemplateRenderInfo info)
	{
		// A local holder lets the anonymous segment builders below read the size through a
		// reference that stays effectively final, as Java requires for captured locals.
		class rectBadgeTemplateSize
		{
			double width;
			double height;
		}
		
		rectBadgeTemplateSize size = new rectBadgeTemplateSize();
		// The shape uses this fixed box, not info.availableWidth or availableHeight.
		size.width = DeviceUtils.toPixelUnits(18);
		size.height = DeviceUtils.toPixelUnits(16);
	
		DataContext item = (DataContext)info.data;
	
		Object context = info.context;
	
		updateItemBrush(item);
		
		RenderingContext ctx = (RenderingContext)context;
	
		Path path = new Path();
		PathGeometry geometry = new PathGeometry();
		PathFigure fig = new PathFigure();
		
		fig.setIsFilled(true);
		
		// In grid units the outline runs (0,5), (0,14), (11,14), arcs to (16,9), then (16,0),
		// (5,0), and arcs back to (0,5), rounding the bottom-right and top-left corners.
		fig.setStartPoint(new Point(toX(0, size.width), toY(5, size.height)));
		fig.getSegments().add(new LineSegment(new Point(toX(0, size.width), toY(14, size.height))));
		fig.getSegments().add(new LineSegment(new Point(toX(11, size.width), toY(14, size.height))));
		// Each anonymous object builds a fully configured ArcSegment inside the add call.
		fig.getSegments().add(new Object()
			{
				ArcSegment invoke()
				{
					ArcSegment seg = new ArcSegment();
					// The arc radius comes straight from toPixelUnits(5) rather than through toX
					// and toY.
					seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
					seg.setIsLargeArc(false);
					seg.setPoint(new Point(toX(16, size.width), toY(9, size.height)));
					return seg;
				}
			}.invoke());
		fig.getSegments().add(new LineSegment(new Point(toX(16, size.width), toY(0, size.height))));
		fig.getSegments().add(new LineSegment(new Point(toX(5, size.width), toY(0, size.height))));
		fig.getSegments().add(new Object()
		{
			ArcSegment invoke()
			{
				ArcSegment seg = new ArcSegment();
				seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
				seg.setIsLargeArc(false);
				seg.setPoint(new Point(toX(0, size.width), toY(5, size.height)));
				return seg;
			}
		}.invoke());
	
		geometry.getFigures().add(fig);
	
		path.setData(geometry);
	
		// Stroke thickness and outline are set only when the series casts to SeriesImplementation;
		// otherwise the path keeps its default stroke.
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			path.setStrokeThickness( ((SeriesImplementation)item.getSeries()).getThickness());
	
			path.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
		}
	
		path.setFill(item.getActualItemBrush());
	
		ctx.renderPath(path);
	
		MarkerSeriesImplementation markerSeries = Caster.dynamicCast(item.getSeries(), MarkerSeriesImplementation.class);
		
		
		// Without a renderable marker template, only the shape is drawn.
		if (markerSeries == null ||
			markerSeries.getActualMarkerTemplate() == null || 
			markerSeries.getActualMarkerTemplate().getRender() == null)
		{
			return;		    
		}
		
		
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			item.setOutline(((SeriesImplementation)item.getSeries()).getActualOutline());
		}
		
		// The outline is stored on the item just before this call, so the marker template runs on
		// data that carries it.
		renderMarkerTemplate(markerSeries.getActualMarkerTemplate(), info);
		
	}
	
	/**
	 * Resolves the item's actual brush: the item brush first, then the actual brush of a
	 * SeriesImplementation series.
	 */
	public static void updateItemBrush(DataContext item)
	{
		SeriesImplementation series = 
			((Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null))?
				(SeriesImplementation)item.getSeries():
				null;
		

		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else if (series != null)
		{
			item.setActualItemBrush(series.getActualBrush());
		}
		else
		{
			// This branch is reached only when the item brush is null, so the actual brush is set
			// to null.
			item.setActualItemBrush(item.getItemBrush());
		}
		
	}

	/**
	 * Draws the same rounded badge as rectBadgeTemplate, but never adds a marker.
	 */
	public static void markerlessRectBadgeTemplate(DataTemplateRenderInfo info)
	{
		
		class MarkerlessRectBadgeTemplateSize
		{
			double width;
			double height;
		}
		
		MarkerlessRectBadgeTemplateSize size = new MarkerlessRectBadgeTemplateSize();
		size.width = DeviceUtils.toPixelUnits(18);
		size.height = DeviceUtils.toPixelUnits(16);
	
		DataContext item = (DataContext)info.data;
	
		Object context = info.context;
	
		updateItemBrush(item);
	
		RenderingContext ctx = (RenderingContext)context;
	
		Path path = new Path();
		PathGeometry geometry = new PathGeometry();
		PathFigure fig = new PathFigure();
		fig.setIsFilled(true);
		// The outline points are the same as in rectBadgeTemplate, scaled from the fixed 18 by 16
		// box.
		fig.setStartPoint(new Point(toX(0, size.width), toY(5, size.height)));
		fig.getSegments().add(new LineSegment(new Point(toX(0, size.width), toY(14, size.height))));
		fig.getSegments().add(new LineSegment(new Point(toX(11, size.width), toY(14, size.height))));
		fig.getSegments().add(new Object()
		{
			ArcSegment invoke()
			{
				ArcSegment seg = new ArcSegment();
				seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
				seg.setIsLargeArc(false);
				seg.setPoint(new Point(toX(16, size.width), toY(9, size.height)));
				return seg;
			}
		}.invoke());
		fig.getSegments().add(new LineSegment(new Point(toX(16, size.width), toY(0, size.height))));
		fig.getSegments().add(new LineSegment(new Point(toX(5, size.width), toY(0, size.height))));
		fig.getSegments().add(new Object()
		{
			ArcSegment invoke()
			{
				ArcSegment seg = new ArcSegment();
				seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
				seg.setIsLargeArc(false);
				seg.setPoint(new Point(toX(0, size.width), toY(5, size.height)));
				return seg;
			}
		}.invoke());
	
		geometry.getFigures().add(fig);
	
		path.setData(geometry);
	
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			path.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());
	
			path.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
		}
	
		path.setFill(item.getActualItemBrush());

		ctx.renderPath(path);
	
	}

	/**
	 * Draws only the horizontal series line, with no marker.
	 */
	public static void markerlessLineBadgeTemplate(DataTemplateRenderInfo info)
	{
		DataContext item = (DataContext)info.data;
	
		Object context = info.context;
	
		// The series must be a SeriesImplementation, or this cast throws.
		SeriesImplementation series = (SeriesImplementation)item.getSeries();
	
		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush(series.getActualBrush());
		}
	
		Line l = new Line();
	
		l.setX1(0);
	
		l.setY1(info.availableHeight / 2);
	
		l.setX2(info.availableWidth);
	
		l.setY2(info.availableHeight / 2);
	
		l.setStrokeThickness(series.getThickness());
	
		l.setStroke(item.getActualItemBrush());
	
		RenderingContext ctx = (RenderingContext)context;
	
		ctx.renderLine(l);
	
	}

	/**
	 * Draws nothing but the series marker, centred on the badge.
	 */
	public static void pointBadgeTemplate(DataTemplateRenderInfo info)
	{
		DataContext item = (DataContext)info.data;
		// The brush is resolved even when the method returns early below.
		updateItemBrush(item);

		MarkerSeriesImplementation markerSeries = Caster.dynamicCast(item.getSeries(), MarkerSeriesImplementation.class);

		// When the series has no renderable marker template, the badge stays empty.
		if (markerSeries == null ||
			markerSeries.getActualMarkerTemplate() == null ||
			markerSeries.getActualMarkerTemplate().getRender() == null)
		{
			return;
		}


		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			item.setOutline(((SeriesImplementation)item.getSeries()).getActualOutline());
		}

		renderMarkerTemplate(markerSeries.getActualMarkerTemplate(), info);
	}

	/**
	 * Draws the badge split along a diagonal: the upper half uses the series brush, the lower half
	 * a negative brush. A marker is drawn on top when the series has one.
	 */
	public static void positiveNegativeBadgeTemplate(DataTemplateRenderInfo info)
	{
		class PositiveNegativeBadgeTemplateSize
		{
			double width;
			double height;
		}
		
		PositiveNegativeBadgeTemplateSize size = new PositiveNegativeBadgeTemplateSize();
		size.width = DeviceUtils.toPixelUnits(18);
		size.height = DeviceUtils.toPixelUnits(16);
	
		DataContext item = (DataContext)info.data;
	
		Object context = info.context;
	
		SeriesImplementation series = (SeriesImplementation)item.getSeries();
	
		if (item.getItemBrush() != null)
		{
			item.setActualItemBrush(item.getItemBrush());
		}
		else
		{
			item.setActualItemBrush(series.getActualBrush());
		}
	
	
		Path path = new Path();
		PathGeometry geometry = new PathGeometry();
		PathFigure fig = new PathFigure();
	
		fig.setIsFilled(true);
	
		// The first figure is (0,14) to (16,0) to (5,0), arcing back to (0,5). Its diagonal edge
		// from (0,14) to (16,0) is shared with the second figure.
		fig.setStartPoint(new Point(toX(0, size.width), toY(5, size.height)));
	
		fig.getSegments().add(new LineSegment(new Point(toX(0, size.width), toY(14, size.height))));
	
		fig.getSegments().add(new LineSegment(new Point(toX(16, size.width), toY(0, size.height))));
	
		fig.getSegments().add(new LineSegment(new Point(toX(5, size.width), toY(0, size.height))));
	
		fig.getSegments().add(new Object()
		{
			ArcSegment invoke()
			{
				ArcSegment seg = new ArcSegment();
				seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
				seg.setIsLargeArc(false);
				seg.setPoint(new Point(toX(0, size.width), toY(5, size.height)));
				return seg;
			}
		}.invoke());
	
		geometry.getFigures().add(fig);
	
		path.setData(geometry);
	
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			path.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());
	
			path.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
		}
	
		path.setFill(item.getActualItemBrush());
	
		Path path2 = new Path();
		PathGeometry geometry2 = new PathGeometry();
		PathFigure fig2 = new PathFigure();
		fig2.setIsFilled(true);
	
		// The second figure covers the other side of the diagonal: (0,14), (11,14), an arc to
		// (16,9), then (16,0).
		fig2.setStartPoint(new Point(toX(0, size.width), toY(14, size.height)));
		fig2.getSegments().add(new LineSegment(new Point(toX(11, size.width), toY(14, size.height))));
		fig2.getSegments().add(new Object()
		{
			ArcSegment invoke()
			{
				ArcSegment seg = new ArcSegment();
				seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
	
				seg.setIsLargeArc(false);
	
				seg.setPoint(new Point(toX(16, size.width), toY(9, size.height)));
	
				return seg;
			}
		}.invoke());
		fig2.getSegments().add(new LineSegment(new Point(toX(16, size.width), toY(0, size.height))));
	
		geometry2.getFigures().add(fig2);
	
		path2.setData(geometry2);
	
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			path2.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());
	
			path2.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
		}
	
		// Only a waterfall series fills the lower half; any other series leaves path2 without a
		// fill.
		if (Caster.dynamicCast(item.getSeries(), WaterfallSeriesImplementation.class) != null)
		{
			path2.setFill(((WaterfallSeriesImplementation)item.getSeries()).getNegativeBrush());
		}
	
		RenderingContext ctx = (RenderingContext)context;
	
		// The upper half is drawn first and the lower half second, so the lower half paints over
		// the shared diagonal.
		ctx.renderPath(path);
	
		ctx.renderPath(path2);
	
		MarkerSeriesImplementation markerSeries = Caster.dynamicCast(item.getSeries(), MarkerSeriesImplementation.class);
	
		if (markerSeries == null || markerSeries.getActualMarkerTemplate() == null || markerSeries.getActualMarkerTemplate().getRender() == null)
		{
			return;
		}
	
	
		if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
		{
			item.setOutline (((SeriesImplementation)item.getSeries()).getActualOutline());
		}
	
		renderMarkerTemplate(markerSeries.getActualMarkerTemplate(), info);
	}
	
	// Scales an x coordinate from the 18-unit-wide badge design grid to the given width.
	private static double toX(double x, double width)
	{
		return (x / 18) * width;
	}
	// Scales a y coordinate from the 16-unit-high badge design grid to the given height.
	private static double toY(double y, double height)
	{
		return (y / 16) * height;
	}
	/**
	 * Holds the badge box size for financialIndicatorBadgeTemplate, whose anonymous segment
	 * builders read it.
	 */
	static class FinancialIndicatorBadgeTemplateSize
	{
		double width;
		double height;
	}
	/**
	 * Holds the badge box size for financialBadgeTemplate, whose anonymous segment builders read
	 * it.
	 */
	static class FinancialBadgeTemplateSize
	{
		double width;
		double height;
	}

	/**
	 * Draws the same split badge as positiveNegativeBadgeTemplate without a marker. The lower half
	 * takes the negative brush of a financial series.
	 */
	public static void financialBadgeTemplate(DataTemplateRenderInfo info)
	{

	FinancialBadgeTemplateSize size = new FinancialBadgeTemplateSize();
	size.width = DeviceUtils.toPixelUnits(18);
	size.height = DeviceUtils.toPixelUnits(16);

	DataContext item = (DataContext)info.data;

	Object context = info.context;

	// The series must be a SeriesImplementation, or this cast throws.
	SeriesImplementation series = (SeriesImplementation)item.getSeries();

	if (item.getItemBrush() != null)
	{
		item.setActualItemBrush(item.getItemBrush());
	}
	else
	{
		item.setActualItemBrush(series.getActualBrush());
	}


	Path path = new Path();
	PathGeometry geometry = new PathGeometry();
	PathFigure fig = new PathFigure();

	fig.setIsFilled(true);
	
	
	fig.setStartPoint(new Point(toX(0, size.width) , toY(5, size.height)));

	fig.getSegments().add(new LineSegment(new Point(toX(0, size.width) , toY(14, size.height))));

	fig.getSegments().add(new LineSegment(new Point(toX(16, size.width) , toY(0, size.height))));

	fig.getSegments().add(new LineSegment(new Point(toX(5, size.width) , toY(0, size.height))));

	fig.getSegments().add(new Object()
	{
		ArcSegment invoke()
		{
			ArcSegment seg = new ArcSegment();
			seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			seg.setIsLargeArc(false);
			seg.setPoint(new Point(toX(0, size.width) , toY(5, size.height)));
			return seg;
		}			
	}.invoke());

	geometry.getFigures().add(fig);

	path.setData(geometry);

	if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
	{
		path.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());

		path.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
	}

	path.setFill(item.getActualItemBrush());

	Path path2 = new Path();
	PathGeometry geometry2 = new PathGeometry();
	PathFigure fig2 = new PathFigure();

	fig2.setIsFilled(true);

	// The second figure follows the same points as the positive-negative badge's lower half.
	fig2.setStartPoint(new Point(toX(0, size.width) , toY(14, size.height)));
	fig2.getSegments().add(new LineSegment(new Point(toX(11, size.width) , toY(14, size.height))));
	fig2.getSegments().add(new Object()
	{
		ArcSegment invoke()
		{
			ArcSegment seg = new ArcSegment();
			seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));

			seg.setIsLargeArc(false);

			seg.setPoint(new Point(toX(16, size.width) , toY(9, size.height)));

			return seg;
		}
	}.invoke());
	fig2.getSegments().add(new LineSegment(new Point(toX(16, size.width) , toY(0, size.height))));

	geometry2.getFigures().add(fig2);

	path2.setData(geometry2);

	if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
	{
		path2.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());

		path2.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
	}

	// Series that are not financial leave the lower half without a fill.
	if (Caster.dynamicCast(item.getSeries(), FinancialSeriesImplementation.class) != null)
	{
		path2.setFill(((FinancialSeriesImplementation)item.getSeries()).getNegativeBrush());
	}

	RenderingContext ctx = (RenderingContext)context;

	ctx.renderPath(path);

	ctx.renderPath(path2);

	}

	/**
	 * Draws the same split badge as financialBadgeTemplate, through its own size holder.
	 */
	public static void financialIndicatorBadgeTemplate(DataTemplateRenderInfo info)
	{

		FinancialIndicatorBadgeTemplateSize size=new FinancialIndicatorBadgeTemplateSize();
		
		size.width = DeviceUtils.toPixelUnits(18);
		size.height = DeviceUtils.toPixelUnits(16);
		
		DataContext item = (DataContext)info.data;

	Object context = info.context;

	SeriesImplementation series = (SeriesImplementation)item.getSeries();

	if (item.getItemBrush() != null)
	{
		item.setActualItemBrush(item.getItemBrush());
	}
	else
	{
		item.setActualItemBrush(series.getActualBrush());
	}


	Path path = new Path();
	PathGeometry geometry = new PathGeometry();
	PathFigure fig = new PathFigure();

	fig.setIsFilled(true);

	fig.setStartPoint(new Point(toX(0, size.width) , toY(5, size.height)));

	fig.getSegments().add(new LineSegment(new Point(toX(0, size.width) , toY(14, size.height))));

	fig.getSegments().add(new LineSegment(new Point(toX(16, size.width) , toY(0, size.height))));

	fig.getSegments().add(new LineSegment(new Point(toX(5, size.width) , toY(0, size.height))));

	fig.getSegments().add(new Object()
	{
		ArcSegment invoke()
		{
			ArcSegment seg = new ArcSegment();
			seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));
			seg.setIsLargeArc(false);
			seg.setPoint(new Point(toX(0, size.width) , toY(5, size.height)));
			return seg;
		}			
	}.invoke());

	geometry.getFigures().add(fig);

	path.setData(geometry);

	if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
	{
		path.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());

		path.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
	}

	path.setFill(item.getActualItemBrush());

	Path path2 = new Path();
	PathGeometry geometry2 = new PathGeometry();
	PathFigure fig2 = new PathFigure();

	fig2.setIsFilled(true);

	fig2.setStartPoint(new Point(toX(0, size.width) , toY(14, size.height)));
	fig2.getSegments().add(new LineSegment(new Point(toX(11, size.width) , toY(14, size.height))));
	fig2.getSegments().add(new Object()
	{
		ArcSegment invoke()
		{
			ArcSegment seg = new ArcSegment();
			seg.setSize(new Size(DeviceUtils.toPixelUnits(5), DeviceUtils.toPixelUnits(5)));

			seg.setIsLargeArc(false);

			seg.setPoint(new Point(toX(16, size.width) , toY(9, size.height)));

			return seg;
		}
	}.invoke());
	fig2.getSegments().add(new LineSegment(new Point(toX(16, size.width) , toY(0, size.height))));

	geometry2.getFigures().add(fig2);

	path2.setData(geometry2);

	if (Caster.dynamicCast(item.getSeries(), SeriesImplementation.class) != null)
	{
		path2.setStrokeThickness(((SeriesImplementation)item.getSeries()).getThickness());

		path2.setStroke(((SeriesImplementation)item.getSeries()).getActualOutline());
	}

	// Only a financial series supplies the negative brush for the lower half.
	if (Caster.dynamicCast(item.getSeries(), FinancialSeriesImplementation.class) != null)
	{
		path2.setFill(((FinancialSeriesImplementation)item.getSeries()).getNegativeBrush());
	}

	RenderingContext ctx = (RenderingContext)context;

	ctx.renderPath(path);

	ctx.renderPath(path2);

	}

	/**
	 * Renders one funnel item's legend entry with the same steps as the discrete renderer, but the
	 * series must be a XamFunnelChartImplementation. When no legend is set, it passes a null owner
	 * instead of requiring one.
	 */
	public static void funnelLegendItemRender(DataTemplateRenderInfo info)
	{
		DataContext context = (DataContext)(info.data);
		XamFunnelChartImplementation li = (XamFunnelChartImplementation)(context.getSeries());
		// Items without a label show "Funnel Item".
		Object label = context.getItemLabel() == null ? "Funnel Item" : context.getItemLabel();
		DataTemplate badgeTemplate = li.getLegendItemBadgeTemplate();
		
		DiscreteLegendBadgeInformation bi = li.getDiscreteLegendBadgeInfo(context);
		
		Object legendAsNative = null;
		if(li.getLegend() != null)
		{
			legendAsNative = li.getLegend().getExternalObject();
		}			
		
		LegendTemplates.coreLegendItemRender(li.getDiscreteLegendItem(context), bi.getBadge(), bi.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, label.toString(), badgeTemplate, info.passInfo, legendAsNative);
	}
	
	/**
	 * Renders a doughnut slice's legend entry from the slice's legend label rather than its item
	 * label, and falls back to "Pie Item".
	 */
	public static void doughnutLegendItemRender(DataTemplateRenderInfo info)
	{
		PieSliceDataContext context = (PieSliceDataContext)info.data;
		PieChartBaseImplementation li = (PieChartBaseImplementation)context.getSeries();
		Object label = context.getLegendLabel() == null ? "Pie Item" : context.getLegendLabel();
		DataTemplate badgeTemplate = li.getLegendItemBadgeTemplate();
		DiscreteLegendBadgeInformation bi = li.getDiscreteLegendBadgeInfo(context);
		
		// A chart with no legend passes a null owner.
		Object legendAsNative = null;
		if(li.getLegend() != null)
		{
			legendAsNative = li.getLegend().getExternalObject();
		}		
		
		LegendTemplates.coreLegendItemRender(li.getDiscreteLegendItem(context), bi.getBadge(), bi.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, label.toString(), badgeTemplate, info.passInfo, legendAsNative);
	}

	/**
	 * Renders a pie slice's legend entry the same way as doughnutLegendItemRender, through the
	 * PieChartBaseImplementation that owns the slice.
	 */
	public static void pieLegendItemRender(DataTemplateRenderInfo info)
	{
		PieSliceDataContext context = (PieSliceDataContext)info.data;
		PieChartBaseImplementation li = (PieChartBaseImplementation)context.getSeries();
		Object label = context.getLegendLabel() == null ? "Pie Item" : context.getLegendLabel();
		DataTemplate badgeTemplate = li.getLegendItemBadgeTemplate();
		DiscreteLegendBadgeInformation bi = li.getDiscreteLegendBadgeInfo(context);
		
		// A chart with no legend passes a null owner.
		Object legendAsNative = null;
		if(li.getLegend() != null)
		{
			legendAsNative = li.getLegend().getExternalObject();
		}				
		
		LegendTemplates.coreLegendItemRender(li.getDiscreteLegendItem(context), bi.getBadge(), bi.getContext(), info.context, info.xPosition, info.yPosition, info.availableWidth, info.availableHeight, info.data, label.toString(), badgeTemplate, info.passInfo, legendAsNative);
	}
	
}
