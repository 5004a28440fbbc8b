/*
 * Splits a list of points into runs, treating a point whose X or Y is NaN or infinite as a gap.
 * The enumerable built by segments makes a fresh NaNSegmenterSegments closure for each
 * getEnumerator call. A switch-driven moveNext then walks the points, building the current run in
 * curr. In DONT_PLOT mode the first gap after a valid point ends the run. In any other mode gaps
 * are dropped and all valid points form one run. The last run is always yielded, even when empty.
 */
package com.lorvotor.controls;

class NaNSegmenter
{
    /**
     * Nothing is read until enumeration starts; each new enumerator starts again from the captured
     * points and mode.
     */
    public static IEnumerable__1<IList__1<Point>> segments(final IList__1<Point> points, final UnknownValuePlotting mode)
    {
        return new EnumerableImpl__1<IList__1<Point>>(new TypeInfo(IList__1.class, new TypeInfo[0]))
        {
            @Override
            public IEnumerator getEnumeratorObject()
            {
                return getEnumerator();
            }

            @Override
            public IEnumerator__1<IList__1<Point>> getEnumerator()
            {
                final NaNSegmenterSegments closure = new NaNSegmenterSegments();

                closure.points = points;
                closure.mode = mode;
                return new EnumeratorImpl__1<IList__1<Point>>(new TypeInfo(IList__1.class, new TypeInfo[0]))
                {
                    // current holds the read-only run last yielded; state is where moveNext
                    // resumes, 0 at start and -2 when finished.
                    public IList__1<Point> current;
                    public int state = 0;

                    @Override
                    public Object getCurrentObject()
                    {
                        return current;
                    }

                    @Override
                    public IList__1<Point> getCurrent()
                    {
                        return current;
                    }

                    // Generated iterator state machine: yields runs of valid points, split at NaN/infinite points when they are not plotted.
                    @Override
                    public boolean moveNext()
                    {

                        // Cases that end without continue or return fall through on purpose, for
                        // example 0 into 1 and 4 into 5.
                        while (true)
                        {
                            switch (this.state)
                            {
                                case 2:
                                {
                                    this.state = 3;
                                }
                                case 3:
                                {
                                    if (NaNSegmenter.shouldSkip(closure.pointEnumerator.getCurrent()))
                                    {
                                        this.state = 4;
                                    }
                                    else
                                    {
                                        this.state = 9;
                                    }
                                    continue;
                                }
                                case 4:
                                {
                                    this.state = 5;
                                }
                                case 5:
                                {
                                    // header is true at the start and right after a split, so
                                    // leading or repeated gaps never yield empty runs.
                                    if ( !closure.header && closure.mode == UnknownValuePlotting.DONT_PLOT)
                                    {
                                        this.state = 6;
                                    }
                                    else
                                    {
                                        this.state = 8;
                                    }
                                    continue;
                                }
                                case 6:
                                {
                                    closure.header = true;

                                    // The finished run is yielded wrapped read-only and curr is
                                    // replaced. Example in DONT_PLOT mode: (1,1),(NaN,2),(3,3)
                                    // yields [(1,1)] here, then [(3,3)] at the end. In another
                                    // mode the same input yields [(1,1),(3,3)].
                                    closure.toReturn = closure.curr;
                                    closure.curr = new List__1<>(new TypeInfo(Point.class));
                                    this.current = (new ReadOnlyCollection__1<>(new TypeInfo(Point.class), closure.toReturn));
                                    this.state = 7;
                                    return true;
                                }
                                case 7:
                                {
                                    this.state = 8;
                                }
                                case 8:
                                {
                                    // A gap that does not split is simply dropped.
                                    this.state = 10;
                                    continue;
                                }
                                case 9:
                                {
                                    closure.header = false;

                                    closure.curr.add(closure.pointEnumerator.getCurrent());
                                    this.state = 10;
                                    continue;
                                }
                                case 10:
                                {
                                    this.state = 11;
                                }
                                case 11:
                                {
                                    // State 1 also jumps here, so the first point is fetched the
                                    // same way as every later one.
                                    if (closure.pointEnumerator.moveNext())
                                    {
                                        this.state = 2;
                                        continue;
                                    }
                                    else
                                    {
                                        this.state = 12;
                                    }
                                    continue;
                                }
                                case 12:
                                {
                                    // An empty input yields one empty run. In DONT_PLOT mode,
                                    // input ending in a gap after a valid point yields an empty
                                    // final run.
                                    this.current = (new ReadOnlyCollection__1<>(new TypeInfo(Point.class), closure.curr));
                                    this.state = 13;
                                    return true;
                                }
                                case 13:
                                {
                                    this.state = -2;
                                    return false;
                                }
                                case 0:
                                {

                                    closure.pointEnumerator = closure.points.getEnumerator();
                                    closure.curr = new List__1<>(new TypeInfo(Point.class));
                                    closure.header = true;
                                    this.state = 1;
                                }
                                case 1:
                                {
                                    this.state = 11;
                                    continue;
                                }
                                case -2:
                                {
                                    return false;
                                }
                                default:
                                {
                                    return false;
                                }
                            }
                        }
                    }

                };
            }

        };
    }

    public static boolean shouldSkip(Point p)
    {
        // Either coordinate being NaN or positive or negative infinity marks the point as a gap.
        return (Double.isNaN(p.getX()) || Double.isNaN(p.getY()) || Double.isInfinite(p.getX()) || Double.isInfinite(p.getY()));
    }

    public static boolean shouldTake(Point p)
    {
        return !NaNSegmenter.shouldSkip(p);
    }

    /**
     * Holds the state shared by all steps of one enumeration: input, mode, position, run being
     * built, header flag and run being yielded.
     */
    static class NaNSegmenterSegments
    {
        public IList__1<Point> points;
        public UnknownValuePlotting mode;
        public IEnumerator__1<Point> pointEnumerator;
        public IList__1<Point> curr;
        public boolean header;
        public IList__1<Point> toReturn;
    }

}
