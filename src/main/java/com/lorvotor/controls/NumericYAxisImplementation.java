package com.lorvotor.controls;

/**
* Represents a vertical numeric axis.
*/
class NumericYAxisImplementation extends StraightNumericAxisBaseImplementation implements IScaler
	{
		/**
		* Creates an instance of the default platform specific visual object used to represent this implementation object.
		*/
		@Override
		public AxisView createView()
		{
			return new NumericYAxisView(this);
		}

		/**
		* Initializes a new instance of the NumericYAxisImplementation class.
		*/
		public NumericYAxisImplementation()
		{
			// The renderer is created here so the axis can render as soon as it is constructed.
			this.setDefaultStyleKey(NumericYAxisImplementation.class);
			this.setRenderer(this.createRenderer());
		}

		/**
		* Generates a new label panel for this axis.
		* 
		* @return  A new AxisLabelPanel object.
		*/
		@Override
		public AxisLabelPanelBase createLabelPanel()
		{
			return new VerticalAxisLabelPanel();
		}

		/**
		* Returns the scaled value from the unscaled value for the current NumericAxisBase object.
		*  @param value The current axis value.
		*  @param scalerParams The scaler parameters.
		*  @return Returns the scaled value.
		*/
		@Override
		public double getScaledValue(double value, ScalerParamsImplementation scalerParams)
		{
			double result;

			// The cached scaler is used when present; otherwise the actual scaler is resolved on
			// each call.
			if (this.cachedActualScaler != null)
			{
				result = this.cachedActualScaler.getScaledValue(value, scalerParams);
			}
			else
			{
				result = this.getActualScaler().getScaledValue(value, scalerParams);
			}

			return result;
		}

		/**
		* Scales the values of the given list in place, using the cached scaler if there is one.
		*  @param output The list of values to scale.
		*  @param startIndex Starting index in the list.
		*  @param count Number of values to scale.
		*  @param scalerParams The scaler parameters.
		*/
		@Override
		public void getScaledValueList(IList__1<Double> output, int startIndex, int count, ScalerParamsImplementation scalerParams)
		{
			if (this.cachedActualScaler != null)
			{
				this.cachedActualScaler.getScaledValueList(output, startIndex, count, scalerParams);
			}
			else
			{
				this.getActualScaler().getScaledValueList(output, startIndex, count, scalerParams);
			}
		}

		/**
		* Returns the unscaled value from the scaled value for the current NumericAxisBase object.
		*  @param value The current axis value.
		*  @param scalerParams The scaler parameters.
		*  @return Returns the unscaled value.
		*/
		@Override
		public double getUnscaledValue(double value, ScalerParamsImplementation scalerParams)
		{
			double result;

			if (this.cachedActualScaler != null)
			{
				result = this.cachedActualScaler.getUnscaledValue(value, scalerParams);
			}
			else
			{
				result = this.getActualScaler().getUnscaledValue(value, scalerParams);
			}

			return result;
		}

		/**
		* Unscales the values of the given list in place, using the cached scaler if there is one.
		*  @param output The list of values to unscale.
		*  @param startIndex Starting index in the list.
		*  @param count Number of values to unscale.
		*  @param scalerParams The scaler parameters.
		*/
		@Override
		public void getUnscaledValueList(IList__1<Double> output, int startIndex, int count, ScalerParamsImplementation scalerParams)
		{
			if (this.cachedActualScaler != null)
			{
				this.cachedActualScaler.getUnscaledValueList(output, startIndex, count, scalerParams);
			}
			else
			{
				this.getActualScaler().getUnscaledValueList(output, startIndex, count, scalerParams);
			}
		}

		/**
		* Sets the window rectangle of the series viewer so that the given range is visible vertically.
		*  @param minimum The minimum axis range value.
		*  @param maximum The maximum axis range value.
		*/
		public void scrollRangeIntoView(double minimum, double maximum)
		{
			// If either bound is NaN, or maps to NaN, the window is left unchanged.
			if (!Double.isNaN(minimum) && !Double.isNaN(maximum))
			{
				double proportionalMinimum = this.getProportionalAxisValue(minimum, this);
				double proportionalMaximum = this.getProportionalAxisValue(maximum, this);
				if (!Double.isNaN(proportionalMinimum) && !Double.isNaN(proportionalMaximum))
				{
					// Only the vertical part of the window changes; x and width are kept. The
					// larger value maps to the smaller proportional y, so it becomes the top.
					// Example: a minimum at 0.8 and a maximum at 0.2 give top 0.2 and height 0.6.
					this.getSeriesViewer().setWindowRect(new Rect(this.getSeriesViewer().getWindowRect()._x, proportionalMaximum, this.getSeriesViewer().getWindowRect()._width, proportionalMinimum - proportionalMaximum));
				}
			}
		}

		/**
		* Creates a renderer for the axis.
		*/
		@Override
		public NumericAxisRenderer createRenderer()
		{
			// These fields are shared by every handler below and outlive each call. Each handler
			// overwrites the fields it uses before reading them.
			class CreateRendererLocals
			{
				public CategoryAxisBaseImplementation categoryAxis;
				public Rect effectiveViewport;
				public ScalerParamsImplementation sParams;
				public ScalerParamsImplementation sParams2;
				public double offset;
				public double pixelValue;
			}
			final CreateRendererLocals locals = new CreateRendererLocals();

			NumericAxisRenderer renderer = super.createRenderer();

			renderer.getLabelManager().setFloatPanelAction(new Action__1<Double>()
			{
				public void invoke(Double value)
				{
					// Labels update when no settings exist or when labels are visible. Inside
					// locations draw within the plot area, so the viewer's panels are also
					// invalidated.
					if (NumericYAxisImplementation.this.getLabelSettings() == null || NumericYAxisImplementation.this.getLabelSettings().getVisibility() == Visibility.VISIBLE)
					{
						NumericYAxisImplementation.this.getLabelPanel().setCrossingValue(value);
						if (NumericYAxisImplementation.this.getLabelSettings() != null && (NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_RIGHT || NumericYAxisImplementation.this.getLabelSettings().getLocation() == AxisLabelsLocation.INSIDE_LEFT))
						{
							NumericYAxisImplementation.this.getSeriesViewer().invalidatePanels();
						}
					}
				}
			});

			renderer.setLine(new RenderLineHandler()
			{
				public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometries, double minRangeValue)
				{
					NumericYAxisImplementation.this.horizontalLine(geometries, minRangeValue, renderingParams.getViewportRect(), renderingParams.getCurrentRenderingInfo());
				}
			});
			renderer.setStrip(new RenderStripHandler()
			{

				public void invoke(AxisRenderingParametersBase renderingParams, GeometryCollection geometries, double minRangeValue, double maxRangeValue)
				{
					NumericYAxisImplementation.this.horizontalStrip(geometries, minRangeValue, maxRangeValue, renderingParams.getViewportRect());
				}
			});

			renderer.setScaling(new ScaleValueHandler()
			{
				public double invoke(AxisRenderingParametersBase renderingParams, double value)
				{
					locals.effectiveViewport = renderingParams.getEffectiveViewportRect();
					locals.sParams = new ScalerParamsImplementation(renderingParams.getWindowRect(), renderingParams.getViewportRect(), NumericYAxisImplementation.this.getIsInvertedCached(), locals.effectiveViewport);
					return NumericYAxisImplementation.this.getScaledValue(value, locals.sParams);
				}
			});

			renderer.setShouldRenderLines(new ShouldRenderLinesHandler()
			{
				public boolean invoke(AxisRenderingParametersBase renderingParams, double probedValue)
				{
					// Gridlines are drawn for every probed value.
					return true;
				}
			});

			renderer.setAxisLine(new RenderAxisLineHandler()
			{
				public void invoke(AxisRenderingParametersBase renderingParams)
				{
					// The axis line is vertical, at the horizontal crossing position.
					NumericYAxisImplementation.this.verticalLine(renderingParams.getAxisGeometry(), renderingParams.getCrossingValue(), renderingParams.getViewportRect(), renderingParams.getAxisRenderingInfo());
				}
			});

			renderer.setDetermineCrossingValue(new DetermineCrossingValueHandler()
			{
				public void invoke(AxisRenderingParametersBase renderingParams)
				{
					// The crossing defaults to the viewport's left edge. It stays there unless a
					// crossing axis with a series viewer is set.
					renderingParams.setCrossingValue(renderingParams.getViewportRect()._left);

					locals.effectiveViewport = renderingParams.getEffectiveViewportRect();

					locals.sParams2 = new ScalerParamsImplementation(renderingParams.getWindowRect(), renderingParams.getViewportRect(), NumericYAxisImplementation.this.getIsInvertedCached(), locals.effectiveViewport);

					if (NumericYAxisImplementation.this.getCrossingAxis() != null && NumericYAxisImplementation.this.getCrossingAxis().getSeriesViewer() != null)
					{
						renderingParams.setCrossingValue(Convert.toDouble(NumericYAxisImplementation.this.getCrossingValue()));
						// The crossing value is in the crossing axis's data units and is scaled by
						// that axis into a horizontal pixel position.
						renderingParams.setCrossingValue(NumericYAxisImplementation.this.getCrossingAxis().getScaledValue(renderingParams.getCrossingValue(), locals.sParams2));

						locals.categoryAxis = Caster.dynamicCast(NumericYAxisImplementation.this.getCrossingAxis(), CategoryAxisBaseImplementation.class);
						if (locals.categoryAxis != null && locals.categoryAxis.getCategoryMode() == CategoryMode.MODE2)
						{
							// In MODE2 the crossing is moved by half a category so the axis sits
							// in the middle of a category slot. A category size of 40 gives +20,
							// or -20 when the category axis is inverted.
							locals.offset = locals.categoryAxis.getCategorySize(renderingParams.getWindowRect(), renderingParams.getViewportRect(), renderingParams.getEffectiveViewportRect()) * 0.5;
							if (locals.categoryAxis.getIsInverted())
							{
								locals.offset = -locals.offset;
							}
							renderingParams.setCrossingValue(renderingParams.getCrossingValue() + locals.offset);
						}

						// The relative value is taken from the offset crossing before either value
						// is clamped, and then clamped on its own to 0..width. Example: with a
						// viewport left of 100, a width of 500 and a crossing at 50, the relative
						// value is -50, which clamps to 0, and the crossing clamps to 100.
						renderingParams.setRelativeCrossingValue(renderingParams.getCrossingValue() - renderingParams.getViewportRect()._left);
						if (renderingParams.getCrossingValue() < renderingParams.getViewportRect()._left)
						{
							renderingParams.setCrossingValue( renderingParams.getViewportRect()._left);
						}
						else if (renderingParams.getCrossingValue() > renderingParams.getViewportRect()._right)
						{
							renderingParams.setCrossingValue( renderingParams.getViewportRect()._right);
						}

						if (renderingParams.getRelativeCrossingValue() < 0)
						{
							renderingParams.setRelativeCrossingValue( 0);
						}
						else if (renderingParams.getRelativeCrossingValue() > renderingParams.getViewportRect()._width)
						{
							renderingParams.setRelativeCrossingValue( renderingParams.getViewportRect()._width);
						}
					}
				}
			});

			renderer.setShouldRenderLabel(new ShouldRenderLabelHandler()
			{
				public boolean invoke(AxisRenderingParametersBase renderingParams, double probedValue, boolean shouldSkipDomainPositionCheck)
				{
					locals.pixelValue = Math.round(probedValue);

					// The probed pixel is rounded and the viewport edges are widened to whole
					// pixels, so fractional edges do not drop a label. Example: with a top of
					// 10.4, a probe of 10.2 rounds to 10 and passes floor(10.4) = 10.
					return (locals.pixelValue >= Math.floor(renderingParams.getViewportRect()._top) && locals.pixelValue <= Math.ceil(renderingParams.getViewportRect()._bottom));
				}

			});

			return renderer;
		}

		/**
		* Returns a rendering parameters object to be used during axis rendering.
		*  @param viewportRect The viewport rectangle.
		*  @param windowRect The window rectangle.
		*  @param effectiveViewportRect The effective viewport rectangle.
		*  @param resolvedViewportRect The resolved viewport rectangle.
		*  @return An axis rendering parameters object.
		*/
		@Override
		public NumericAxisRenderingParameters createRenderingParams(Rect viewportRect, Rect windowRect, Rect effectiveViewportRect, Rect resolvedViewportRect)
		{
			class CreateRenderingParamsLocals
			{
				public Rect resolvedViewportRect;
				public double trueVisibleMaximum;
				public double trueVisibleMinimum;
			}
			final CreateRenderingParamsLocals locals = new CreateRenderingParamsLocals();

			locals.resolvedViewportRect = resolvedViewportRect;

			NumericAxisRenderingParameters rp = super.createRenderingParams(viewportRect, windowRect, effectiveViewportRect, locals.resolvedViewportRect);

			ScalerParamsImplementation scalerParams = new ScalerParamsImplementation(windowRect, viewportRect, this.getIsInverted(), effectiveViewportRect);

			double maximum = Double.NaN, minimum = Double.NaN;

			// since it is vertical and not inverted, low values are at bottom
			if (!this.getIsInverted() && windowRect._top == 0)
			{
				maximum = this.getActualMaximumValue();
			}
			else if (this.getIsInverted() && windowRect._bottom == 1)
			{
				minimum = this.getActualMaximumValue();
			}
			if (Double.isNaN(minimum))
			{
				minimum = this.getUnscaledValue(locals.resolvedViewportRect._bottom, scalerParams);
			}
			if (Double.isNaN(maximum))
			{
				maximum = this.getUnscaledValue(locals.resolvedViewportRect._top, scalerParams);
			}

			// Sorting the pair restores true min and max order, since an inverted axis puts the
			// larger value at the bottom edge.
			locals.trueVisibleMinimum = Math.min(minimum, maximum);
			locals.trueVisibleMaximum = Math.max(minimum, maximum);
			this.setActualVisibleMinimumValue(locals.trueVisibleMinimum);
			this.setActualVisibleMaximumValue(locals.trueVisibleMaximum);

			RangeInfo current = new RangeInfo();
			current.setVisibleMinimum(locals.trueVisibleMinimum);
			current.setVisibleMaximum(locals.trueVisibleMaximum);
			// The resolution is the resolved viewport's pixel height.
			current.setResolution(locals.resolvedViewportRect._height);

			rp.getRangeInfos().add(current);

			return rp;
		}

		/**
		* Renders an axis with a given renderer.
		*  @param useAnimation If set to true, animation will be enabled.
		*/
		@Override
		protected void renderAxisOverride(boolean useAnimation)
		{
			super.renderAxisOverride(useAnimation);

			// Without a series viewer, rendering uses an empty window rect.
			Rect windowRect = this.getSeriesViewer() != null ? this.getSeriesViewer().getActualWindowRect() : Rect.getEmpty();
			Rect viewportRect = this.getViewportRect(), effectiveViewportRect = this.getCurrentEffectiveViewport(), resolvedViewportRect = this.getContentViewport();

			AxisRenderingParametersBase rp = this.getRenderer().render(useAnimation, viewportRect, windowRect, effectiveViewportRect, resolvedViewportRect);

			// When the renderer returns no parameters, the previous intervals are kept.
			if (rp != null)
			{
				this.setActualInterval(rp.getTickmarkValues().getInterval());
				this.setActualMinorInterval(rp.getTickmarkValues().getActualMinorInterval());
			}
		}

		/**
		* Called after the viewport changed, to update the range.
		*  @param oldViewport The old viewport.
		*  @param newViewport The new viewport.
		*/
		@Override
		protected void viewportChangedOverride(Rect oldViewport, Rect newViewport)
		{
			super.viewportChangedOverride(oldViewport, newViewport);
			// Only a height change updates the range, because this axis spans the viewport
			// vertically.
			if (newViewport._height != oldViewport._height)
			{
				this.updateRange();
			}

		}

		/**
		* Returns the orientation used by the axis object.
		*/
		@Override
		public AxisOrientation getOrientation()
		{
			return AxisOrientation.VERTICAL;
		}

		/**
		* Creates the correct scaler based on the ScaleMode property.
		*/
		@Override
		public NumericScaler createScalerOverride()
		{
			// The logarithmic flag overrides ScaleMode. Any mode other than LINEAR or LOGARITHMIC
			// returns null.
			if (this.getIsLogarithmic())
			{
				return new VerticalLogarithmicScaler();
			}

			switch (this.getScaleMode())
			{
				case LINEAR:
					return new VerticalLinearScaler();
				case LOGARITHMIC:
					return new VerticalLogarithmicScaler();
				default:
					return null;

			}
		}

		/**
		* Creates a linear scaler particular to this axis.
		*/
		@Override
		protected NumericScaler createLinearScaler()
		{
			return new VerticalLinearScaler();
		}

		/**
		* Returns whether the axis is vertical.
		*/
		@Override
		public boolean getIsVertical()
		{
			return true;
		}
}
