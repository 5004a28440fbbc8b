/*
 * Turns rows of series data into path geometry for a category line or area series. Each row is a
 * float array, and a NaN in column 1 marks an unknown value. Under the LINEAR_INTERPOLATE and
 * DONT_PLOT modes, the two path-building methods split the rows into runs at those marks. Each run
 * is reduced to row indices by Flattener.chunkedFastFlatten, turned into points, optionally fed
 * through a shared Clipper, and stored in PolyLineSegment objects that become figures. The
 * sorting-axis flag and the quality level choose between a single-line pass and an
 * upper-plus-lower pass, and rasterizePolygon also leaves its line points in a field for later
 * reading.
 */
package com.lorvotor.controls;

class CategoryLineRasterizer {
	/**
	 * When true, both rasterizePolyline and rasterizePolygon take the two-line branch even when
	 * quality is 1.
	 */
	private boolean _isSortingAxis;

	/**
	 * Returns the argument rather than void, so the call can be used as an expression.
	 */
	public boolean setIsSortingAxis(boolean value) {
		this._isSortingAxis = value;

		return value;
	}

	public boolean getIsSortingAxis() {
		return _isSortingAxis;
	}

	/**
	 * rasterizePolygon clears this collection on every call, but it adds points only in its
	 * quality-1 branch without a sorting axis, so after the two-line branch the collection is left
	 * empty. Replacing it through the setter changes which collection the next call clears and
	 * fills.
	 */
	private PointCollection _flattenedLinePoints = new PointCollection();

	public PointCollection setFlattenedLinePoints(PointCollection value) {
		this._flattenedLinePoints = value;

		return value;
	}

	public PointCollection getFlattenedLinePoints() {
		return _flattenedLinePoints;
	}

	/**
	 * Builds three paths: upper line, fill and lower line. Each Path gets a fresh PathGeometry
	 * before any points are computed, so the previous geometry is dropped even when the data
	 * yields no figures. Four parallel lists hold, index for index, the upper, lower, fill-upper
	 * and fill-lower segments of each run.
	 */
	public void rasterizePolylinePaths(Path upperLine, Path fillLine, Path lowerLine, int frameCount, List__1<float[]> sbData, boolean isIndepFirst, UnknownValuePlotting plotting, Clipper clipper, int quality, double lodThreshold) {
		// Holds the segments read by the anonymous figure factories below. Its fields are
		// overwritten on each pass of the final loop, which works because each factory is invoked
		// at once.
		final __closure_CategoryLineRasterizer_RasterizePolylinePaths closureVar = new __closure_CategoryLineRasterizer_RasterizePolylinePaths();
		{
			// A local copy lets clipping be switched off for the run-by-run pass, while the
			// original clipper stays available for the joined segment and the fill outline.
			Clipper clip = clipper;
			PathGeometry mainGeom = new PathGeometry();
			PathGeometry fillGeom = new PathGeometry();
			PathGeometry lowerGeom = new PathGeometry();

			upperLine.setData(mainGeom);
			fillLine.setData(fillGeom);
			lowerLine.setData(lowerGeom);
			{

				mainGeom.setFigures(new PathFigureCollection());
				fillGeom.setFigures(new PathFigureCollection());
				lowerGeom.setFigures(new PathFigureCollection());


				List__1<PolyLineSegment> mainList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> lowerList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> fillList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> fillLowerList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				// Any other mode draws all rows as a single run in the else branch.
				if (plotting == UnknownValuePlotting.LINEAR_INTERPOLATE || plotting == UnknownValuePlotting.DONT_PLOT) {

					// linear interpolation clips the joined segment afterwards
					if ((plotting != UnknownValuePlotting.DONT_PLOT)) {
						clip = null;
					}

					// Index of the first row of the current run; it moves to one past each NaN
					// row.
					int seqStart = 0;

					// split the series at unknown (NaN) values
					for (int i = 0; i < frameCount; i++) {
						if (Double.isNaN(sbData.inner[i][1])) {
							// Counts the rows in the run ending just before row i. Example:
							// seqStart 3 and a NaN at row 6 give seq 3, covering rows 3 to 5.
							int seq = i - seqStart;
							// Linear interpolation draws runs of one or more rows, while DONT_PLOT
							// needs at least two rows, so under DONT_PLOT a lone point between two
							// NaN rows is not drawn.
							boolean isSufficientContiguousSeq = (plotting == UnknownValuePlotting.LINEAR_INTERPOLATE && seq > 0) || (plotting == UnknownValuePlotting.DONT_PLOT && seq > 1);

							if (isSufficientContiguousSeq) {
								// DONT_PLOT gets a new set of four segments per run, which gives
								// separate figures with gaps. Linear interpolation creates one set
								// the first time and appends every later run to it, so the line
								// runs straight across the NaN rows.
								if (plotting == UnknownValuePlotting.DONT_PLOT || mainList.getCount() == 0) {
									PolyLineSegment mainSegment = new PolyLineSegment();
									PolyLineSegment lowerSegment = new PolyLineSegment();
									PolyLineSegment fillSegment = new PolyLineSegment();
									PolyLineSegment fillLowerSegment = new PolyLineSegment();
									mainList.add(mainSegment);
									lowerList.add(lowerSegment);
									fillList.add(fillSegment);
									fillLowerList.add(fillLowerSegment);
								}

								// Rasterizes rows seqStart through i-1 into the last segment set;
								// the NaN row itself is never included.
								rasterizePolyline(mainList.inner[mainList.getCount() - 1].getPoints(), lowerList.inner[lowerList.getCount() - 1].getPoints(), fillList.inner[fillList.getCount() - 1].getPoints(), fillLowerList.inner[fillLowerList.getCount() - 1].getPoints(), seqStart, i - 1, sbData, isIndepFirst, clip, quality, lodThreshold);
							}

							seqStart = i + 1;
						}
					}

					// Makes sure a segment set exists for the final run, which covers the rows
					// after the last NaN up to frameCount-1 and skips the run-length test.
					if (plotting == UnknownValuePlotting.DONT_PLOT || mainList.getCount() == 0) {
						PolyLineSegment mainSegment = new PolyLineSegment();
						PolyLineSegment lowerSegment = new PolyLineSegment();
						PolyLineSegment fillSegment = new PolyLineSegment();
						PolyLineSegment fillLowerSegment = new PolyLineSegment();
						mainList.add(mainSegment);
						fillList.add(lowerSegment);
						lowerList.add(fillSegment);
						fillLowerList.add(fillLowerSegment);
					}

					rasterizePolyline(mainList.inner[mainList.getCount() - 1].getPoints(), lowerList.inner[lowerList.getCount() - 1].getPoints(), fillList.inner[fillList.getCount() - 1].getPoints(), fillLowerList.inner[fillLowerList.getCount() - 1].getPoints(), seqStart, frameCount - 1, sbData, isIndepFirst, clip, quality, lodThreshold);
					// clip is null here with a non-null clipper only under linear interpolation,
					// where the runs were joined unclipped. The single joined segment is then
					// clipped as a whole, so the interpolated spans are clipped too.
					if (clip == null && mainList.getCount() == 1 && clipper != null) {
						clipSegment(mainList.inner[0], clipper);
						if (lowerList.getCount() == 1) {
							clipSegment(lowerList.inner[0], clipper);
						}
					}
				} else {
					// Draws all frameCount rows as one segment set; with frameCount 0 the range
					// ends at -1 and nothing is drawn.
					PolyLineSegment mainSegment = new PolyLineSegment();
					PolyLineSegment lowerSegment = new PolyLineSegment();
					PolyLineSegment fillSegment = new PolyLineSegment();
					PolyLineSegment fillLowerSegment = new PolyLineSegment();
					mainList.add(mainSegment);
					lowerList.add(lowerSegment);
					fillList.add(fillSegment);
					fillLowerList.add(fillLowerSegment);
					rasterizePolyline(mainSegment.getPoints(), lowerSegment.getPoints(), fillSegment.getPoints(), fillLowerSegment.getPoints(), frameCount, sbData, isIndepFirst, clip, quality, lodThreshold);
				}
				// The four lists always have equal length, so index i picks matching segments. An
				// entry with no points adds no figure, and each figure starts at its segment's
				// first point.
				for (int i = 0; i < mainList.getCount(); i++) {
					closureVar.upperSegment = mainList.inner[i];
					closureVar.lowerSegment = lowerList.inner[i];
					PolyLineSegment fillUpperSegment = fillList.inner[i];
					PolyLineSegment fillLowerSegment = fillLowerList.inner[i];

					if (closureVar.upperSegment.getPoints().getCount() > 0) {
						PathFigure figure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.upperSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						figure.getSegments().add(closureVar.upperSegment);
						mainGeom.getFigures().add(figure);
					}

					if (closureVar.lowerSegment.getPoints().getCount() > 0) {
						PathFigure figure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.lowerSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						figure.getSegments().add(closureVar.lowerSegment);
						lowerGeom.getFigures().add(figure);
					}

					// A fill figure needs both upper and lower points. With quality 1 and no
					// sorting axis only the main points are produced, so no fill figure is made.
					if (fillUpperSegment.getPoints().getCount() > 0 && fillLowerSegment.getPoints().getCount() > 0) {
						closureVar.fillSegment = new PolyLineSegment();

						// The clipper is switched to closed mode for the outline and then
						// restored, and its target is reset to null, because the same clipper
						// object is also used for the lines.
						if (clipper != null) {
							Clipper cl = clipper;
							boolean wasClosed = cl.getIsClosed();
							cl.setIsClosed(true);
							cl.setTarget(closureVar.fillSegment.getPoints());

							// The outline is the upper points in order followed by the lower
							// points backwards. Example: upper (0,1),(1,2) and lower (0,0),(1,0)
							// give (0,1),(1,2),(1,0),(0,0).
							IEnumerator__1<Point> upperEnumerator = fillUpperSegment.getPoints().getEnumerator();
							while (upperEnumerator.moveNext()) {
								cl.add(upperEnumerator.getCurrent());
							}

							for (int j = fillLowerSegment.getPoints().getCount() - 1; j >= 0; j--) {
								cl.add(fillLowerSegment.getPoints().inner[j]);
							}

							cl.setTarget(null);
							cl.setIsClosed(wasClosed);
						} else {
							IEnumerator__1<Point> upperEnumerator = fillUpperSegment.getPoints().getEnumerator();
							while (upperEnumerator.moveNext()) {
								Point pt = upperEnumerator.getCurrent();
								closureVar.fillSegment.getPoints().add(pt);
							}

							for (int j = fillLowerSegment.getPoints().getCount() - 1; j >= 0; j--) {
								closureVar.fillSegment.getPoints().add(fillLowerSegment.getPoints().inner[j]);
							}
						}

						if (closureVar.fillSegment.getPoints().getCount() > 0) {
							PathFigure figure = new Object() {
								public PathFigure invoke() {
									PathFigure pathFigure = new PathFigure();
									pathFigure.setStartPoint(closureVar.fillSegment.getPoints().inner[0]);
									return pathFigure;
								}
							}.invoke();
							figure.getSegments().add(closureVar.fillSegment);
							fillGeom.getFigures().add(figure);
						}
					}
				}
			}
		}
	}

	/**
	 * Swaps in an empty point collection that becomes the clipper target, then replays the old
	 * points through the clipper. The target is reset to null so later points do not land in this
	 * segment; the clipper's open or closed mode is left as it was.
	 */
	private void clipSegment(PolyLineSegment segment, Clipper clipper) {
		PointCollection points = segment.getPoints();
		clipper.setTarget(segment.setPoints(new PointCollection()));
		IEnumerator__1<Point> enumerator = points.getEnumerator();
		while (enumerator.moveNext()) {
			clipper.add(enumerator.getCurrent());
		}

		clipper.setTarget(null);
	}

	/**
	 * Clears the four polylines first so points do not pile up across calls, then fills them over
	 * rows 0 to frameCount-1. Each polyline takes part in hit testing only if it ended up with
	 * points.
	 */
	public void rasterizePolyline(Polyline mainPolyline, Polyline lowerPolyline, Polyline fillPolyline, Polyline fillPolylineLower, int frameCount, List__1<float[]> sbData, boolean isIndepFirst, Clipper clipper, int quality, double lodThreshold) {
		mainPolyline.getPoints().clear();
		fillPolyline.getPoints().clear();
		fillPolylineLower.getPoints().clear();
		lowerPolyline.getPoints().clear();
		rasterizePolyline(mainPolyline.getPoints(), lowerPolyline.getPoints(), fillPolyline.getPoints(), fillPolylineLower.getPoints(), frameCount, sbData, isIndepFirst, clipper, quality, lodThreshold);
		mainPolyline.setIsHitTestVisible(mainPolyline.getPoints().getCount() > 0);
		fillPolyline.setIsHitTestVisible(fillPolyline.getPoints().getCount() > 0);
		fillPolylineLower.setIsHitTestVisible(fillPolylineLower.getPoints().getCount() > 0);
		lowerPolyline.setIsHitTestVisible(lowerPolyline.getPoints().getCount() > 0);
	}

	/**
	 * Converts a count into the inclusive row range 0 to catCount-1.
	 */
	public void rasterizePolyline(PointCollection mainPoints, PointCollection lowerPoints, PointCollection fillPoints, PointCollection fillPointsLower, int catCount, List__1<float[]> sbData, boolean isIndepFirst, Clipper clipper, int quality, double lodThreshold) {
		rasterizePolyline(mainPoints, lowerPoints, fillPoints, fillPointsLower, 0, catCount - 1, sbData, isIndepFirst, clipper, quality, lodThreshold);
	}

	/**
	 * Appends one point per index returned by Flattener.chunkedFastFlatten for rows fromSbData to
	 * toSbData, passing it both flags in the same order. With the first flag true, points use
	 * columns 0 and 1. Otherwise the second flag picks columns 0 and 2 when true, or columns 2 and
	 * 3. In this class, true is passed for the upper line and false for the lower line.
	 */
	private void flattenPoints(PointCollection result, int fromSbData, int toSbData, List__1<float[]> sbData, boolean isIndepFirst, boolean isLog, double lodThreshold) {
		IList__1<Integer> flattenedIndices = Flattener.chunkedFastFlatten(new IntList(), sbData, isIndepFirst, isLog, fromSbData, toSbData, lodThreshold);
		int flatCount = flattenedIndices.getCount();



		if (isIndepFirst) {
			for (int i = 0; i < flatCount; i++) {
				int seqIndex = flattenedIndices.getItem(i).intValue();



				float[] item = sbData.inner[seqIndex];
				float previousIndVal = item[0];
				float previousDepVal = item[1];

				result.add(new Point((double)previousIndVal, (double)previousDepVal));
			}
		} else if (isLog) {
			for (int i = 0; i < flatCount; i++) {
				int seqIndex = flattenedIndices.getItem(i).intValue();



				float[] item = sbData.inner[seqIndex];
				float previousIndVal = item[0];
				float previousDepVal = item[2];

				result.add(new Point((double)previousIndVal, (double)previousDepVal));
			}
		} else {
			for (int i = 0; i < flatCount; i++) {
				int seqIndex = flattenedIndices.getItem(i).intValue();



				float[] item = sbData.inner[seqIndex];
				float previousIndVal = item[2];
				float previousDepVal = item[3];

				result.add(new Point((double)previousIndVal, (double)previousDepVal));
			}
		}
	}

	/**
	 * Feeds the points one at a time into the clipper with result as its target, so clipped output
	 * is appended to result. The target is reset to null afterwards.
	 */
	private void clipPoints(PointCollection result, PointCollection points, Clipper clipper, double lodThreshold) {
		clipper.setTarget(result);
		for (int i = 0; i < points.getCount(); i++) {
			clipper.add(points.inner[i]);
		}

		clipper.setTarget(null);
	}

	/**
	 * Runs the same clipping in the given open or closed mode, then puts the clipper's previous
	 * mode back.
	 */
	private void clipPoints(PointCollection result, PointCollection linePoints, Clipper clipper, double lodThreshold, boolean isClosed) {
		boolean wasClosed = clipper.getIsClosed();
		clipper.setIsClosed(isClosed);
		clipPoints(result, linePoints, clipper, lodThreshold);
		clipper.setIsClosed(wasClosed);
	}

	/**
	 * Rasterizes the inclusive rows fromSbData to toSbData; a toSbData of -1, as produced from a
	 * count of zero, draws nothing. Output is appended rather than replacing, which lets linear
	 * interpolation build one segment from several runs.
	 */
	public void rasterizePolyline(PointCollection mainPoints, PointCollection lowerPoints, PointCollection fillPoints, PointCollection fillPointsLower, int fromSbData, int toSbData, List__1<float[]> sbData, boolean isIndepFirst, Clipper clipper, int quality, double lodThreshold) {
		if (toSbData > -1) {

			// In the single-line pass, only mainPoints receives points, taken from columns 0 and
			// 1; the lower and both fill collections are left unchanged.
			if (quality == 1 && !getIsSortingAxis()) {
				PointCollection flatPoints = new PointCollection();
				flattenPoints(flatPoints, fromSbData, toSbData, sbData, true, isIndepFirst, lodThreshold);
				if (clipper != null) {
					clipPoints(mainPoints, flatPoints, clipper, lodThreshold);
				} else {
					populatePointCollectionFrom(mainPoints, flatPoints);
				}
			} else {
				PointCollection mainFlatPoints = new PointCollection();
				PointCollection lowerFlatPoints = new PointCollection();
				flattenPoints(mainFlatPoints, fromSbData, toSbData, sbData, true, isIndepFirst, lodThreshold);
				flattenPoints(lowerFlatPoints, fromSbData, toSbData, sbData, false, isIndepFirst, lodThreshold);
				// The fill collections get the unclipped points, and rasterizePolylinePaths clips
				// the fill outline itself when it has a clipper. The line collections are clipped
				// here when a clipper is given.
				populatePointCollectionFrom(fillPoints, mainFlatPoints);
				populatePointCollectionFrom(fillPointsLower, lowerFlatPoints);
				if (clipper != null) {
					clipPoints(mainPoints, mainFlatPoints, clipper, lodThreshold);
					clipPoints(lowerPoints, lowerFlatPoints, clipper, lodThreshold);
				} else {
					populatePointCollectionFrom(mainPoints, mainFlatPoints);
					populatePointCollectionFrom(lowerPoints, lowerFlatPoints);
				}
			}
		}
	}

	/**
	 * Same as the other overload, with a null clipper.
	 */
	public void rasterizePolygonPaths(Path mainPath, Path lowerPath, Path fillPath, Path fillPathLower, int frameCount, List__1<float[]> sbData, boolean isIndepFirst, int quality, double lodThreshold, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> createStrokesAction, UnknownValuePlotting plotting) {
		rasterizePolygonPaths(mainPath, lowerPath, fillPath, fillPathLower, frameCount, sbData, isIndepFirst, quality, lodThreshold, createStrokesAction, plotting, null);
	}

	/**
	 * Builds four paths. Under DONT_PLOT, createStrokesAction gets each run's four point
	 * collections after rasterizing and before clipping, with false for runs ended by a NaN row.
	 * It is called once more with true for the final or only run.
	 */
	public void rasterizePolygonPaths(Path mainPath, Path lowerPath, Path fillPath, Path fillPathLower, int frameCount, List__1<float[]> sbData, boolean isIndepFirst, int quality, double lodThreshold, Action__5<PointCollection, PointCollection, PointCollection, PointCollection, Boolean> createStrokesAction, UnknownValuePlotting plotting, Clipper clipper) {
		// Segments are taken by list: polygonSegment from the main list, upperSegment from the
		// lower list, fillSegment from the fill list and lowerSegment from the fill-lower list.
		final __closure_CategoryLineRasterizer_RasterizePolygonPaths1 closureVar = new __closure_CategoryLineRasterizer_RasterizePolygonPaths1();
		{
			PathGeometry mainGeom = new PathGeometry();
			PathGeometry lowerGeom = new PathGeometry();
			PathGeometry fillGeom = new PathGeometry();
			PathGeometry fillLowerGeom = new PathGeometry();

			mainPath.setData(mainGeom);
			lowerPath.setData(lowerGeom);
			fillPath.setData(fillGeom);
			fillPathLower.setData(fillLowerGeom);
			{

				mainGeom.setFigures(new PathFigureCollection());
				lowerGeom.setFigures(new PathFigureCollection());
				fillGeom.setFigures(new PathFigureCollection());
				fillLowerGeom.setFigures(new PathFigureCollection());


				List__1<PolyLineSegment> mainList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> lowerList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> fillList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				List__1<PolyLineSegment> fillLowerList = new List__1<PolyLineSegment>(new TypeInfo(PolyLineSegment.class));
				if (plotting == UnknownValuePlotting.LINEAR_INTERPOLATE || plotting == UnknownValuePlotting.DONT_PLOT) {

					int seqStart = 0;

					// split the series at unknown (NaN) values
					for (int i = 0; i < frameCount; i++) {
						if (Double.isNaN(sbData.inner[i][1])) {
							// Applies the same run-length test as rasterizePolylinePaths: at least
							// one row for interpolation and at least two for DONT_PLOT.
							int seq = i - seqStart;
							boolean isSufficientContiguousSeq = (plotting == UnknownValuePlotting.LINEAR_INTERPOLATE && seq > 0) || (plotting == UnknownValuePlotting.DONT_PLOT && seq > 1);


							if (isSufficientContiguousSeq) {
								if (plotting == UnknownValuePlotting.DONT_PLOT || mainList.getCount() == 0) {
									PolyLineSegment pls = new PolyLineSegment();
									PolyLineSegment plsLower = new PolyLineSegment();
									PolyLineSegment fpls = new PolyLineSegment();
									PolyLineSegment fplsLower = new PolyLineSegment();
									mainList.add(pls);
									lowerList.add(plsLower);
									fillList.add(fpls);
									fillLowerList.add(fplsLower);
								}

								PointCollection newpc = null;
								PointCollection newlowerpc = null;
								PointCollection newfillpc = null;
								PointCollection newfilllowerpc = null;


								// Points go straight into the last segment when there is no
								// clipper, or under linear interpolation, where runs accumulate in
								// one set that is clipped together after the loop. DONT_PLOT with
								// a clipper rasterizes into fresh collections so the clipped
								// result can be written into the segment.
								if (clipper == null || plotting != UnknownValuePlotting.DONT_PLOT) {
									newpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints();
									newlowerpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints();
									newfillpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints();
									newfilllowerpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints();
								} else {
									newpc = new PointCollection();
									newlowerpc = new PointCollection();
									newfillpc = new PointCollection();
									newfilllowerpc = new PointCollection();
								}

								// This overload of rasterizePolygon receives no clipper, so any
								// clipping happens below.
								rasterizePolygon(newpc, newlowerpc, newfillpc, newfilllowerpc, seqStart, i - 1, sbData, isIndepFirst, quality, lodThreshold);

								if (plotting == UnknownValuePlotting.DONT_PLOT) {


									// The strokes callback sees the unclipped points, and false
									// marks a run that is not the last.
									createStrokesAction.invoke(newpc, newlowerpc, newfillpc, newfilllowerpc, false);

									if (clipper != null) {
										// The main and fill outlines are clipped in closed mode,
										// the lower and fill-lower lines in open mode.
										clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints(), newpc, clipper, lodThreshold, true);
										clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints(), newlowerpc, clipper, lodThreshold, false);
										clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints(), newfillpc, clipper, lodThreshold, true);
										clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints(), newfilllowerpc, clipper, lodThreshold, false);
									}
								}
							}

							seqStart = i + 1;
						}
					}




					// Under linear interpolation this set is created only if no earlier run made
					// one, so the tail is appended to the joined segment.
					if (plotting == UnknownValuePlotting.DONT_PLOT || mainList.getCount() == 0) {
						PolyLineSegment pls = new PolyLineSegment();
						PolyLineSegment plsLower = new PolyLineSegment();
						PolyLineSegment fpls = new PolyLineSegment();
						PolyLineSegment fplsLower = new PolyLineSegment();
						mainList.add(pls);
						lowerList.add(plsLower);
						fillList.add(fpls);
						fillLowerList.add(fplsLower);
					}

					PointCollection newpc = null;
					PointCollection newlowerpc = null;
					PointCollection newfillpc = null;
					PointCollection newfilllowerpc = null;


					// With a clipper, the points already in the last segment are copied out and
					// the segment is cleared. These are earlier runs under linear interpolation;
					// under DONT_PLOT the segment is new and empty. The tail run is then appended
					// to the copy, and the whole set is clipped back into the segment in one pass.
					if (clipper != null) {
						newpc = new PointCollection();
						populatePointCollectionFrom(newpc, Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints());
						newlowerpc = new PointCollection();
						populatePointCollectionFrom(newlowerpc, Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints());
						newfillpc = new PointCollection();
						populatePointCollectionFrom(newfillpc, Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints());
						newfilllowerpc = new PointCollection();
						populatePointCollectionFrom(newfilllowerpc, Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints());

						Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints().clear();
						Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints().clear();
						Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints().clear();
						Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints().clear();
					} else {
						newpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints();
						newlowerpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints();
						newfillpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints();
						newfilllowerpc = Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints();
					}

					// The tail run covers seqStart through the last row.
					rasterizePolygon(newpc, newlowerpc, newfillpc, newfilllowerpc, seqStart, frameCount - 1, sbData, isIndepFirst, quality, lodThreshold);


					createStrokesAction.invoke(newpc, newlowerpc, newfillpc, newfilllowerpc, true);

					if (clipper != null) {
						clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), mainList).getPoints(), newpc, clipper, lodThreshold, true);
						clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), lowerList).getPoints(), newlowerpc, clipper, lodThreshold, false);
						clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), fillList).getPoints(), newfillpc, clipper, lodThreshold, true);
						clipPoints(Enumerable.last(new TypeInfo(PolyLineSegment.class), fillLowerList).getPoints(), newfilllowerpc, clipper, lodThreshold, false);
					}
				} else {
					// A single run over all rows; in this mode no clipping is done even when a
					// clipper is passed.
					PolyLineSegment pls = new PolyLineSegment();
					PolyLineSegment plsLower = new PolyLineSegment();
					PolyLineSegment fpls = new PolyLineSegment();
					PolyLineSegment fplsLower = new PolyLineSegment();
					mainList.add(pls);
					lowerList.add(plsLower);
					fillList.add(fpls);
					fillLowerList.add(fplsLower);
					rasterizePolygon(pls.getPoints(), plsLower.getPoints(), fpls.getPoints(), fplsLower.getPoints(), 0, frameCount - 1, sbData, isIndepFirst, quality, lodThreshold);
					createStrokesAction.invoke(pls.getPoints(), plsLower.getPoints(), fpls.getPoints(), fplsLower.getPoints(), true);
				}
				// Each non-empty entry becomes a figure in the matching geometry, starting at its
				// segment's first point.
				for (int i = 0; i < mainList.getCount(); i++) {
					closureVar.polygonSegment = mainList.inner[i];
					closureVar.upperSegment = lowerList.inner[i];
					closureVar.fillSegment = fillList.inner[i];
					closureVar.lowerSegment = fillLowerList.inner[i];

					if (closureVar.polygonSegment.getPoints().getCount() > 0) {
						PathFigure mainFigure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.polygonSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						mainFigure.getSegments().add(closureVar.polygonSegment);
						mainGeom.getFigures().add(mainFigure);
					}

					if (closureVar.upperSegment.getPoints().getCount() > 0) {
						PathFigure lowerFigure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.upperSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						lowerFigure.getSegments().add(closureVar.upperSegment);
						lowerGeom.getFigures().add(lowerFigure);
					}

					if (closureVar.fillSegment.getPoints().getCount() > 0) {
						PathFigure fillFigure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.fillSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						fillFigure.getSegments().add(closureVar.fillSegment);
						fillGeom.getFigures().add(fillFigure);
					}

					if (closureVar.lowerSegment.getPoints().getCount() > 0) {
						PathFigure fillLowerFigure = new Object() {
							public PathFigure invoke() {
								PathFigure pathFigure = new PathFigure();
								pathFigure.setStartPoint(closureVar.lowerSegment.getPoints().inner[0]);
								return pathFigure;
							}
						}.invoke();
						fillLowerFigure.getSegments().add(closureVar.lowerSegment);
						fillLowerGeom.getFigures().add(fillLowerFigure);
					}
				}
			}
		}
	}

	/**
	 * Overload that passes a null clipper.
	 */
	public void rasterizePolygon(PointCollection mainPoints, PointCollection lowerPoints, PointCollection fillPoints, PointCollection fillLowerPoints, int fromSbData, int toSbData, List__1<float[]> sbData, boolean isIndepFirst, int quality, double lodThreshold) {
		rasterizePolygon(mainPoints, lowerPoints, fillPoints, fillLowerPoints, fromSbData, toSbData, sbData, isIndepFirst, null, quality, lodThreshold);
	}

	/**
	 * Appends to the four collections for rows fromSbData to toSbData and refills the
	 * flattened-line field.
	 */
	public void rasterizePolygon(PointCollection mainPoints, PointCollection lowerPoints, PointCollection fillPoints, PointCollection fillLowerPoints, int fromSbData, int toSbData, List__1<float[]> sbData, boolean isIndepFirst, Clipper clipper, int quality, double lodThreshold) {
		getFlattenedLinePoints().clear();
		// In the single-line pass, points come from columns 0 and 1 of each returned row. They go
		// into mainPoints (clipped closed), fillLowerPoints and the flattened-line field (both
		// clipped open); lowerPoints and fillPoints are not touched.
		if (quality == 1 && !getIsSortingAxis()) {
			IList__1<Integer> flattenedMainIndices = Flattener.chunkedFastFlatten(new IntList(), sbData, true, isIndepFirst, fromSbData, toSbData, lodThreshold);
			int flatMainCount = flattenedMainIndices.getCount();



			PointCollection flatPoints = new PointCollection();
			for (int i = 0; i < flatMainCount; i++) {
				int seqIndex = flattenedMainIndices.getItem(i).intValue();



				float[] item = sbData.inner[seqIndex];
				double indep = (double)item[0];
				double dep = (double)item[1];

				flatPoints.add(new Point(indep, dep));
			}

			if (clipper != null) {
				clipPoints(mainPoints, flatPoints, clipper, lodThreshold, true);
				clipPoints(fillLowerPoints, flatPoints, clipper, lodThreshold, false);
				clipPoints(getFlattenedLinePoints(), flatPoints, clipper, lodThreshold, false);
			} else {

				populatePointCollectionFrom(mainPoints, flatPoints);
				populatePointCollectionFrom(fillLowerPoints, flatPoints);
				populatePointCollectionFrom(getFlattenedLinePoints(), flatPoints);
			}
		} else {
			// The upper and lower lines are flattened separately, so their index lists can differ
			// in length.
			IList__1<Integer> flattenedMainIndices = Flattener.chunkedFastFlatten(new IntList(), sbData, true, isIndepFirst, fromSbData, toSbData, lodThreshold);
			IList__1<Integer> flattenedLowerIndices = Flattener.chunkedFastFlatten(new IntList(), sbData, false, isIndepFirst, fromSbData, toSbData, lodThreshold);

			int flatMainCount = flattenedMainIndices.getCount();
			int flatLowerCount = flattenedLowerIndices.getCount();

			PointCollection flatPointsMain = new PointCollection();
			// Collects the outline: upper points forward, then lower points in reverse. Example:
			// upper indices 0,2,4 and lower indices 0,4 give upper 0, upper 2, upper 4, lower 4,
			// lower 0.
			PointCollection flatPointsMainForBase = new PointCollection();
			for (int i = 0; i < flatMainCount; i++) {
				int seqIndex = flattenedMainIndices.getItem(i).intValue();



				float[] mainItem = sbData.inner[seqIndex];
				double indep = (double)mainItem[0];
				double dep = (double)mainItem[1];

				flatPointsMain.add(new Point(indep, dep));
				flatPointsMainForBase.add(new Point(indep, dep));
			}

			PointCollection flatPointsLower = new PointCollection();
			// Walking backwards makes fillLowerPoints run from the last row to the first, so the
			// outline closes back toward its start.
			for (int i = flatLowerCount - 1; i >= 0; i--) {
				int seqIndex = flattenedLowerIndices.getItem(i).intValue();



				float[] lowerItem = sbData.inner[seqIndex];
				double indep;

				double dep;

				// Lower-line points use columns 0 and 2 when isIndepFirst is true and columns 2
				// and 3 otherwise; the upper line always uses columns 0 and 1.
				if (isIndepFirst) {
					indep = (double)lowerItem[0];
					dep = (double)lowerItem[2];
				} else {
					indep = (double)lowerItem[2];
					dep = (double)lowerItem[3];
				}

				flatPointsLower.add(new Point(indep, dep));
				flatPointsMainForBase.add(new Point(indep, dep));
			}

			if (clipper != null) {
				clipPoints(mainPoints, flatPointsMain, clipper, lodThreshold, true);
				// lowerPoints receives the upper line again, clipped open, while the outline in
				// fillPoints is clipped closed.
				clipPoints(lowerPoints, flatPointsMain, clipper, lodThreshold, false);
				clipPoints(fillLowerPoints, flatPointsLower, clipper, lodThreshold, false);
				clipPoints(fillPoints, flatPointsMainForBase, clipper, lodThreshold, true);
			} else {



				populatePointCollectionFrom(mainPoints, flatPointsMain);
				populatePointCollectionFrom(lowerPoints, flatPointsMain);
				populatePointCollectionFrom(fillLowerPoints, flatPointsLower);
				populatePointCollectionFrom(fillPoints, flatPointsMainForBase);
			}
		}
	}

	/**
	 * Appends every point of array to table in order, without clearing table first.
	 */
	private void populatePointCollectionFrom(PointCollection table, PointCollection array) {
		{
			PointCollection current = array;
			IEnumerator__1<Point> pointEnumerator = current.getEnumerator();
			while (pointEnumerator.moveNext()) {
				table.add(pointEnumerator.getCurrent());
			}
		}
	}
	/**
	 * Holds the segments that the figure factories in rasterizePolygonPaths read.
	 */
	class __closure_CategoryLineRasterizer_RasterizePolygonPaths1 {
		public PolyLineSegment polygonSegment;
		public PolyLineSegment fillSegment;
		public PolyLineSegment upperSegment;
		public PolyLineSegment lowerSegment;
	}
	/**
	 * Used by rasterizePolylinePaths; fillSegment holds the outline built for the current index.
	 */
	class __closure_CategoryLineRasterizer_RasterizePolylinePaths {
		public PolyLineSegment fillSegment;
		public PolyLineSegment upperSegment;
		public PolyLineSegment lowerSegment;
	}
}
