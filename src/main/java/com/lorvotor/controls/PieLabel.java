package com.lorvotor.controls;

/**
 * The label of one pie slice: its text, the angle it stands at, its bounds in the view and the
 * leader line (a straight line or a curved path) that joins it to its slice when it stands
 * outside the pie.
 */
class PieLabel extends ContentControl
{
	private double _angle;
	public double setAngle(double value)
	{
		return this._angle = value;
	}
	public double getAngle()
	{
		return this._angle;
	}

	private Rect _bounds = Rect.getEmpty();
	public Rect setBounds(Rect value)
	{
		return this._bounds = value;
	}
	public Rect getBounds()
	{
		return this._bounds;
	}

	private Object _label;
	public Object setLabel(Object value)
	{
		return this._label = value;
	}
	public Object getLabel()
	{
		return this._label;
	}

	private Slice _slice;
	public Slice setSlice(Slice value)
	{
		return this._slice = value;
	}
	public Slice getSlice()
	{
		return this._slice;
	}

	private Line _leaderLine;
	public Line setLeaderLine(Line value)
	{
		return this._leaderLine = value;
	}
	public Line getLeaderLine()
	{
		return this._leaderLine;
	}

	private Path _leaderLinePath;
	public Path setLeaderLinePath(Path value)
	{
		return this._leaderLinePath = value;
	}
	public Path getLeaderLinePath()
	{
		return this._leaderLinePath;
	}

	/**
	 * Shows the label itself as its content and sets the view's label font, so the bounds
	 * measured next match what is drawn.
	 */
	public void createContent(PieChartBaseView view)
	{
		this.setContent(this.getLabel());
		view.labelPreMeasure();
	}

	/**
	 * The leader line of an outside label takes the owner's leader line visibility.
	 */
	public void updateCascadingLeaderLineStroke()
	{
		if (this.getSlice() == null || this.getSlice().getOwner() == null)
			return;

		Visibility visibility = this.getSlice().getOwner().getLeaderLineVisibility();
		if (this.getLeaderLine() != null)
			this.getLeaderLine().setVisibility(visibility);
		if (this.getLeaderLinePath() != null)
			this.getLeaderLinePath().setVisibility(visibility);
	}

	/**
	 * Labels right of the pie (angles below 90 or from 270) are joined at their left edge, the
	 * others at their right edge, halfway down. The end stops the owner's leader line margin short
	 * of the label.
	 */
	private Point getLeaderLineEnd()
	{
		double margin = this.getSlice().getOwner().getLeaderLineMargin();
		Rect bounds = this.getBounds();
		double y = bounds.getTop() + bounds.getHeight() / 2;
		if (this.getAngle() < 90 || this.getAngle() >= 270)
			return new Point(bounds.getLeft() - margin, y);
		return new Point(bounds.getRight() + margin, y);
	}

	/**
	 * The point on the slice's outer edge at the label's angle.
	 */
	private Point getLeaderLineStart()
	{
		return GeometryUtil.findRadialPoint(this.getSlice().getSliceOrigin(), this.getAngle(), this.getSlice().getRadius());
	}

	public void updateLeaderLine()
	{
		if (this.getLeaderLine() == null || this.getSlice() == null)
			return;

		Point start = this.getLeaderLineStart();
		Point end = this.getLeaderLineEnd();
		this.getLeaderLine().setX1(start.getX());
		this.getLeaderLine().setY1(start.getY());
		this.getLeaderLine().setX2(end.getX());
		this.getLeaderLine().setY2(end.getY());
	}

	/**
	 * The curve leaves the slice along the label's angle and meets the label level; both control
	 * points lie LeaderLinePathControlPointOffset away from their ends.
	 */
	public void updateLeaderLinePath()
	{
		if (this.getLeaderLinePath() == null || this.getSlice() == null)
			return;

		PathGeometry pg = (PathGeometry)this.getLeaderLinePath().getData();
		PathFigure figure = pg.getFigures().inner[0];
		BezierSegment segment = (BezierSegment)figure.getSegments().inner[0];

		Point start = this.getLeaderLineStart();
		Point end = this.getLeaderLineEnd();
		double offset = PieChartBaseImplementation.LeaderLinePathControlPointOffset;
		double towardPie = (this.getAngle() < 90 || this.getAngle() >= 270) ? -offset : offset;

		figure.setStartPoint(start);
		segment.setPoint1(GeometryUtil.findRadialPoint(this.getSlice().getSliceOrigin(), this.getAngle(), this.getSlice().getRadius() + offset));
		segment.setPoint2(new Point(end.getX() + towardPie, end.getY()));
		segment.setPoint3(end);
	}
}
