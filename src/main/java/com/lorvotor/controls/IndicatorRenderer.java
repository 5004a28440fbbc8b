/*
 * Turns an indexed series, read through x and y callbacks, into path geometry split by whether the
 * series is rising or falling. rasterizeLine and rasterizeArea walk the points once and cut a new
 * run each time the sign of the change between neighbouring points flips. Every finished run goes
 * through output, which asks Flattener for the indices to keep and builds a PathFigure of line
 * segments from them. rasterizeArea also copies each run and closes the copy down to a zero level
 * to make a fill shape. rasterizeColumns instead draws one vertical line per point from pooled
 * geometries and sorts each line into one of two groups.
 */
package com.lorvotor.controls;

class IndicatorRenderer
{

    /**
     * Builds one PathFigure for a run. Flattener.flatten gets an empty IntList to fill, the run's
     * indices and the position range 0 to count minus one, and each index it returns becomes a
     * LineSegment at (xFunc(index), yFunc(index)). For the run [3, 4] with x = 30, 40 and y = 2,
     * 5, if both indices are kept the segments are (30, 2) and (40, 5) and the start point is (30,
     * 2).
     */
    private static PathFigure output(IntList indices, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc, double tolerance)
    {
    	// The anonymous segment builder reads the current index from this shared holder because a
    	// Java inner class can only capture effectively final locals, and the index changes on
    	// each pass.
    	final OutputClosure closure = new OutputClosure();
    	closure.xFunc = xFunc;
    	closure.yFunc = yFunc;
        PathFigure figure = new PathFigure();

        IList__1<Integer> flattenedIndices = Flattener.flatten(ListCaster.toIListInt(new IntList()), ListCaster.toIListInt(indices), closure.xFunc, closure.yFunc, 0, indices.getCount() - 1, tolerance);

        for (int i = 0; i < flattenedIndices.getCount(); i++)
        {
        	closure.index = flattenedIndices.getItem(i);
        	
            // The anonymous object is created and invoked at once, so each segment is built with
            // the index set just above.
            figure.getSegments().add(new Object()
    		{
    			public LineSegment invoke()
    			{
                    LineSegment segment = new LineSegment();

                    segment.setPoint(new Point(closure.xFunc.invoke(closure.index), closure.yFunc.invoke(closure.index)));
            		
                    return segment;
                }
    		}.invoke()
    		);
        }

        // The start point is taken from the first segment, so the figure begins at its first kept
        // point; this relies on flatten returning at least one index.
        figure.setStartPoint(((LineSegment)figure.getSegments().inner[0]).getPoint());

        return figure;
    }

    /**
     * Rising runs are added to upperIndicatorPath's figures. Falling runs, and the run before the
     * first nonzero change, are added to lowerIndicatorPath's figures.
     */
    public static void rasterizeLine(int pointCount, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, final Func__2<Integer, Double> yBaseFunc, final Func__2<Integer, Double> yOffsetFunc, boolean skipNaN, Rect lowerIndicatorBounds, Rect upperIndicatorBounds, Path lowerIndicatorPath, Path lowerFillPath, Path lowerOutlinePath, Path upperIndicatorPath, Path upperFillPath, Path upperOutlinePath, double resolution, double tolerance)
    {

        // Both paths must already hold a PathGeometry, or the cast throws ClassCastException. New
        // figures are appended to the existing collections and nothing is removed from them.
        PathFigureCollection lowerFigures = ((PathGeometry)lowerIndicatorPath.getData()).getFigures();
        PathFigureCollection upperFigures = ((PathGeometry)upperIndicatorPath.getData()).getFigures();

        // Both branches split runs the same way; the second one also checks that the pending run
        // is non-empty before adding it.
        if (resolution == 1)
        {
            IntList indices = new IntList();
            PathFigureCollection currentFigures = lowerFigures;
            // A lastDirection of 0 means no rise or fall has been seen yet, so the first nonzero
            // change always closes the leading run.
            int lastDirection = 0;
            int lastItemIndex = 0;

            // Every run starts with the index where the previous run ended, so adjacent figures
            // share an end point and the drawn line has no gaps.
            indices.add(lastItemIndex);

            for (int j = 1; j < pointCount; j++)
            {
                // lastItemIndex is always j minus one here, so the change is measured between
                // neighbouring points.
                double itemChange = yFunc.invoke(j) - yFunc.invoke(lastItemIndex);
                int direction;

                // The sign comes from the change only when skipNaN is set and the change is a
                // number; otherwise the previous direction carries over. A flat change gives 0,
                // which never starts a run. Example y = 1, 3, 2, 2, 5: j=1 gives +1 and emits the
                // one-point run [0] to the lower figures; j=2 gives -1 and emits [0, 1] to the
                // upper figures; j=3 is flat and only extends [1, 2]; j=4 gives +1 and emits [1,
                // 2, 3] to the lower figures; and [3, 4] goes to the upper figures after the loop.
                if (skipNaN && !Double.isNaN(itemChange))
                {
                    direction = (int)Math.signum(itemChange);
                }
                else
                {
                    direction = lastDirection;
                }

                if (direction != 0 && direction != lastDirection)
                {
                    // currentFigures still points at the collection chosen by the previous
                    // direction, so the finished run is stored by its own slope before the switch
                    // below.
                    currentFigures.add(output(indices, xFunc, yFunc, tolerance));
                    if (direction == 1)
                    {
                        currentFigures = upperFigures;
                    }
                    else
                    {
                        currentFigures = lowerFigures;
                    }
                    indices.clear();
                    indices.add(lastItemIndex);

                    lastDirection = direction;
                }

                indices.add(j);
                lastItemIndex = j;
            }


            // The last run is always added after the loop, because the indices list holds at least
            // the index the run started from. With pointCount 0 or 1 this is the single run [0],
            // added to the lower figures.
            currentFigures.add(output(indices, xFunc, yFunc, tolerance));
        }
        else
        {
            IntList indices = new IntList();
            PathFigureCollection currentFigures = lowerFigures;
            int lastDirection = 0;
            int lastItemIndex = 0;

            indices.add(lastItemIndex);

            for (int j = 1; j < pointCount; j++)
            {
                double itemChange = yFunc.invoke(j) - yFunc.invoke(lastItemIndex);
                int direction;

                if (skipNaN && !Double.isNaN(itemChange))
                {
                    direction = (int)Math.signum(itemChange);
                }
                else
                {
                    direction = lastDirection;
                }

                if (direction != 0 && direction != lastDirection)
                {
                    if (indices.getCount() > 0)
                    {
                        currentFigures.add(output(indices, xFunc, yFunc, tolerance));
                    }
                    if (direction == 1)
                    {
                        currentFigures = upperFigures;
                    }
                    else
                    {
                        currentFigures = lowerFigures;
                    }
                    indices.clear();
                    indices.add(lastItemIndex);

                    lastDirection = direction;
                }

                indices.add(j);
                lastItemIndex = j;
            }

            if (indices.getCount() > 0)
            {
                currentFigures.add(output(indices, xFunc, yFunc, tolerance));
            }
        }

        return;
    }

    /**
     * Splits runs the same way as rasterizeLine, but each run yields two figures: the line itself
     * and a copy closed down to the zero level. Falling runs, and the run before the first change,
     * put their line into positiveLinePath and their closed shape into positiveAreaPath. Rising
     * runs use negativeLinePath and negativeAreaPath. All four paths must hold a PathGeometry.
     */
    public static void rasterizeArea(int pointCount, final Func__2<Integer, Double> xFunc, final Func__2<Integer, Double> yFunc, Func__2<Integer, Double> yBaseFunc, final Func__2<Integer, Double> yOffsetFunc, boolean skipNaN, Rect positivePlot, Rect negativePlot, Path positiveLinePath, Path positiveAreaPath, Path positiveExtraPath, Path negativeLinePath, Path negativeAreaPath, Path negativeExtraPath, double zero, double resolution, double tolerance)
    {
    	// The figures and the zero level live on this holder so the anonymous segment builders
    	// below can read values assigned inside the loop.
    	final RasterizeAreaClosure closure = new RasterizeAreaClosure();
    	closure.worldZero = zero;

        PathFigureCollection lowerFigures = ((PathGeometry)positiveLinePath.getData()).getFigures();
        PathFigureCollection upperFigures = ((PathGeometry)positiveAreaPath.getData()).getFigures();
        PathFigureCollection lowerFillFigures = ((PathGeometry)negativeLinePath.getData()).getFigures();
        PathFigureCollection upperFillFigures = ((PathGeometry)negativeAreaPath.getData()).getFigures();

        if (resolution == 1)
        {
            IntList indices = new IntList();
            PathFigureCollection currentFigures = lowerFigures;
            PathFigureCollection currentFigures2 = upperFigures;
            int lastDirection = 0;
            int lastItemIndex = 0;

            indices.add(lastItemIndex);

            for (int j = 1; j < pointCount; j++)
            {
                double itemChange = yFunc.invoke(j) - yFunc.invoke(lastItemIndex);
                int direction;

                if (skipNaN && !Double.isNaN(itemChange))
                {
                    direction = (int)Math.signum(itemChange);
                }
                else
                {
                    direction = lastDirection;
                }

                if (direction != 0 && direction != lastDirection)
                {
                    if (indices.getCount() > 0)
                    {
                    	closure.figure = output(indices, xFunc, yFunc, tolerance);
                    	// The copy gets two extra segments: first straight down from the run's
                    	// last x to the zero level, then across to the run's first x, so it
                    	// outlines the area between the run and zero. For a run (10, 4), (20, 6)
                    	// with zero 0, the copy ends with (20, 0), (10, 0).
                    	PathFigure fig2 = PathFigureUtil.duplicate(closure.figure);
                        fig2.getSegments().add(new Object()
	            		{
	            			public LineSegment invoke()
	            			{
	                            LineSegment ls = new LineSegment();
	                            // The x comes from the line figure's last segment, which is the
	                            // last index flatten kept.
	                            ls.setPoint(new Point((((LineSegment)closure.figure.getSegments().inner[closure.figure.getSegments().getCount() - 1]).getPoint().getX()), closure.worldZero));
	                            return ls;
	                        }
	            		}.invoke()
                		);
                        fig2.getSegments().add(new Object()
	            		{
	            			public LineSegment invoke()
	            			{
	                            LineSegment ls = new LineSegment();
	                            ls.setPoint(new Point((((LineSegment)closure.figure.getSegments().inner[0]).getPoint().getX()), closure.worldZero));
	                            return ls;
	                        }
	            		}.invoke()
                		);
                        currentFigures.add(closure.figure);
                        currentFigures2.add(fig2);
                    }
                    // The two targets switch together, so a run's line and its area always go to
                    // the same side.
                    if (direction == 1)
                    {
                        currentFigures = lowerFillFigures;
                    }
                    else
                    {
                        currentFigures = lowerFigures;
                    }
                    if (direction == 1)
                    {
                        currentFigures2 = upperFillFigures;
                    }
                    else
                    {
                        currentFigures2 = upperFigures;
                    }
                    indices.clear();
                    indices.add(lastItemIndex);
                    lastDirection = direction;
                }
                indices.add(j);
                lastItemIndex = j;
            }


        	// The last run is always emitted after the loop, with the same closing segments as the
        	// runs emitted inside it.
        	closure.figure2 = output(indices, xFunc, yFunc, tolerance);
        	PathFigure fig2 = PathFigureUtil.duplicate(closure.figure2);
            fig2.getSegments().add(new Object()
    		{
    			public LineSegment invoke()
    			{
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point((((LineSegment)closure.figure2.getSegments().inner[closure.figure2.getSegments().getCount() - 1]).getPoint().getX()), closure.worldZero));
                    return ls;
                }
    		}.invoke()
    		);
            fig2.getSegments().add(new Object()
    		{
    			public LineSegment invoke()
    			{
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point((((LineSegment)closure.figure2.getSegments().inner[0]).getPoint().getX()), closure.worldZero));
                    return ls;
                }
    		}.invoke()
    		);
            currentFigures.add(closure.figure2);
            currentFigures2.add(fig2);
        }
        else
        {
            IntList indices = new IntList();
            PathFigureCollection currentFigures = lowerFigures;
            PathFigureCollection currentFigures2 = upperFigures;
            int lastDirection = 0;
            int lastItemIndex = 0;

            indices.add(lastItemIndex);

            for (int j = 1; j < pointCount; j++)
            {
                // Here the direction uses the same yFunc series that the figures are plotted
                // from.
                double itemChange = yFunc.invoke(j) - yFunc.invoke(lastItemIndex);
                int direction;

                if (skipNaN && !Double.isNaN(itemChange))
                {
                    direction = (int)Math.signum(itemChange);
                }
                else
                {
                    direction = lastDirection;
                }

                if (direction != 0 && direction != lastDirection)
                {
                    if (indices.getCount() > 0)
                    {
                    	// figure3 here and figure4 after the loop hold the run figure for the
                    	// builders that follow, the same way figure and figure2 do in the other
                    	// branch.
                    	closure.figure3 = output(indices, xFunc, yFunc, tolerance);
                        PathFigure fig3_2 = PathFigureUtil.duplicate(closure.figure3);
                        fig3_2.getSegments().add(new Object()
                		{
                			public LineSegment invoke()
                			{
                                LineSegment ls = new LineSegment();
                                ls.setPoint(new Point((((LineSegment)closure.figure3.getSegments().inner[closure.figure3.getSegments().getCount() - 1]).getPoint().getX()), closure.worldZero));
                                return ls;
                            }
                		}.invoke()
                		);
                        fig3_2.getSegments().add(new Object()
 	            		{
 	            			public LineSegment invoke()
 	            			{
 	                            LineSegment ls = new LineSegment();
 	                            ls.setPoint(new Point((((LineSegment)closure.figure3.getSegments().inner[0]).getPoint().getX()), closure.worldZero));
 	                            return ls;
 	                        }
 	            		}.invoke()
                 		);
                        currentFigures.add(closure.figure3);
                        currentFigures2.add(fig3_2);
                    }
                    if (direction == 1)
                    {
                        currentFigures = lowerFillFigures;
                    }
                    else
                    {
                        currentFigures = lowerFigures;
                    }
                    if (direction == 1)
                    {
                        currentFigures2 = upperFillFigures;
                    }
                    else
                    {
                        currentFigures2 = upperFigures;
                    }
                    indices.clear();
                    indices.add(lastItemIndex);

                    lastDirection = direction;
                }

                indices.add(j);
                lastItemIndex = j;
            }

        	closure.figure4 = output(indices, xFunc, yFunc, tolerance);
            PathFigure fig3_2 = PathFigureUtil.duplicate(closure.figure4);
            fig3_2.getSegments().add(new Object()
    		{
    			public LineSegment invoke()
    			{
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point((((LineSegment)closure.figure4.getSegments().inner[closure.figure4.getSegments().getCount() - 1]).getPoint().getX()), closure.worldZero));
                    return ls;
                }
    		}.invoke()
    		);
            fig3_2.getSegments().add(new Object()
    		{
    			public LineSegment invoke()
    			{
                    LineSegment ls = new LineSegment();
                    ls.setPoint(new Point((((LineSegment)closure.figure4.getSegments().inner[0]).getPoint().getX()), closure.worldZero));
                    return ls;
                }
    		}.invoke()
    		);
            currentFigures.add(closure.figure4);
            currentFigures2.add(fig3_2);
        }

        return;
    }

    /**
     * Draws each point as a vertical line from (x, zeroCoord) to (x, y), reusing LineGeometry j
     * from linePool. The line goes to negativeGroup's GeometryGroup when the point is higher than
     * the one before, and to positiveGroup's otherwise. Lines are added to the child lists without
     * clearing them first.
     */
    public static void rasterizeColumns(int pointCount, Func__2<Integer, Double> xFunc, Func__2<Integer, Double> yFunc, Func__2<Integer, Double> yBaseFunc, Func__2<Integer, Double> yOffsetFunc, boolean skipNaN, double zeroCoord, Pool__1<LineGeometry> linePool, Path positiveGroup, Path negativeGroup)
    {

        GeometryGroup lowerFigures = Caster.dynamicCast(positiveGroup.getData(), GeometryGroup.class);
        GeometryGroup upperFigures = Caster.dynamicCast(negativeGroup.getData(), GeometryGroup.class);

        for (int j = 0; j < pointCount; j++)
        {

            LineGeometry lineGeo = linePool.getItem(j);

            lineGeo.setStartPoint(new Point(xFunc.invoke(j), zeroCoord));

            lineGeo.setEndPoint(new Point(xFunc.invoke(j), yFunc.invoke(j)));

            // NaN comparisons count as ascending
            boolean ascending;

            // Point 0 has no predecessor, so it takes the direction of the step to point 1, and a
            // lone point counts as ascending. For y = 5, 3, 4: points 0 and 1 both compare 3
            // against 5 and go to positiveGroup, while point 2 compares 4 against 3 and goes to
            // negativeGroup. Equal values go to positiveGroup.
            if (j > 0) {
                ascending = !(yFunc.invoke(j) <= yFunc.invoke(j - 1));
            } else {
                if (pointCount > 1) {
                    ascending = !(yFunc.invoke(j + 1) <= yFunc.invoke(j));
                } else {
                    ascending = true;
                }
            }

            if (ascending) {
                upperFigures.getChildren().add(lineGeo);
            } else {
                lowerFigures.getChildren().add(lineGeo);
            }
        }
        // The pool's count is set to pointCount, the number of items taken from it in this pass.
        linePool.setCount((pointCount));
        return;
    }
    
    /**
     * Mutable holder for output's segment builder. index changes for every segment, while the two
     * callbacks are set once per call.
     */
    static class OutputClosure
    {
    	public int index;
    	public Func__2<Integer, Double> xFunc;
    	public Func__2<Integer, Double> yFunc;
    }
    
    /**
     * Holder for rasterizeArea's closing-segment builders. worldZero is the y level that area
     * shapes close down to, and each figure field is read by the builders of one call site.
     */
    static class RasterizeAreaClosure
    {
    	public PathFigure figure;
    	public PathFigure figure2;
    	public PathFigure figure3;
    	public PathFigure figure4;
    	public double worldZero;
    }

}
