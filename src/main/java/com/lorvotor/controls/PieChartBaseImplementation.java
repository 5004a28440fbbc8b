package com.lorvotor.controls;

abstract class PieChartBaseImplementation extends Control implements INotifyPropertyChanged
{
	/**
	* Initializes a new instance of the <see cref="PieChartBaseImplementation"/> class.
	*/
	public PieChartBaseImplementation()
	{
		// The view is created and stored first; the pool callbacks and later steps reach it
		// through getView().
		this.setViewport(Rect.getEmpty());
		PieChartBaseView view = this.createView();
		this.onViewCreated(view);
		view.onInit();
		this.setDefaultStyleKey(PieChartBaseImplementation.class);
		this.setValueIndices(new IntList());
		this.setOthersValueIndices(new IntList());
		this.setOthers(new List__1<Object>(new TypeInfo(Object.class)));
		this._propertyUpdatedOverride = new PropertyUpdatedEventHandler()
		{
			public void invoke(final Object sender, final PropertyUpdatedEventArgs e)
			{
				PieChartBaseImplementation.this.propertyUpdatedOverride(sender, e.getPropertyName(), e.getOldValue(), e.getNewValue());
			}
		};
		this._brushesChangedOverride = new NotifyCollectionChangedEventHandler()
		{
			public void invoke(final Object sender, final NotifyCollectionChangedEventArgs e)
			{
				// The legend follows the slices because legend brushes are read from the slice
				// backgrounds.
				PieChartBaseImplementation.this.renderSlices();
				PieChartBaseImplementation.this.renderLegendItems();
			}
		};
		this._explodedIndicesChangedOverride = new NotifyCollectionChangedEventHandler()
		{
			public void invoke(final Object sender, final NotifyCollectionChangedEventArgs e)
			{
				// While AllowSliceExplosion is false, changes to the exploded collection are
				// ignored until the next full prepare.
				if (PieChartBaseImplementation.this.getAllowSliceExplosion())
				{
					PieChartBaseImplementation.this.prepareSlices();
					PieChartBaseImplementation.this.prepareLabels();
					PieChartBaseImplementation.this.renderSlices();
					PieChartBaseImplementation.this.renderLabels();
				}
			}
		};
		this._selectedIndicesChangedOverride = new NotifyCollectionChangedEventHandler()
		{
			public void invoke(final Object sender, final NotifyCollectionChangedEventArgs e)
			{
				PieChartBaseImplementation.this.selectedIndicesChangedOverride(e);
			}
		};
		this.fastItemsSource_Event = new EventHandler__1<FastItemsSourceEventArgs>()
		{
			public void invoke(final Object sender, final FastItemsSourceEventArgs e)
			{
				PieChartBaseImplementation.this.dataUpdatedOverride(e.getAction(), e.getPosition(), e.getCount(), e.getPropertyName());
			}
		};
		// Combines rather than replaces, so handlers already on PropertyUpdated stay. From here
		// on, every property change also runs propertyUpdatedOverride.
		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated(), this._propertyUpdatedOverride));
		// The selected and exploded collections come from field initializers, which run before
		// this body, so they are non-null here.
		this.getSelectedSlices().setCollectionChanged(FunctionDelegate.combine(this.getSelectedSlices().getCollectionChanged(), this._selectedIndicesChangedOverride));
		this._selectedAttached = true;
		this.getExplodedSlices().setCollectionChanged(FunctionDelegate.combine(this.getExplodedSlices().getCollectionChanged(), this._explodedIndicesChangedOverride));
		this._explodedAttached = true;
		{
			// Slice creation, activation, deactivation and destruction are delegated to the view,
			// which is looked up on each call.
			Pool__1<Slice> slicePool = new Pool__1<Slice>(new TypeInfo(Slice.class));
			Func__1<Slice> sliceCreate = new Func__1<Slice>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceCreate")
			{
				public Slice invoke()
				{
					return PieChartBaseImplementation.this.getView().sliceCreate();
				}
			};
			slicePool.setCreate(sliceCreate);
			Action__1<Slice> sliceActivate = new Action__1<Slice>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceActivate")
			{
				public void invoke(final Slice slice)
				{
					PieChartBaseImplementation.this.getView().sliceActivate(slice);
				}
			};
			slicePool.setActivate(sliceActivate);
			Action__1<Slice> sliceDisactivate = new Action__1<Slice>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceDisactivate")
			{
				public void invoke(final Slice slice)
				{
					PieChartBaseImplementation.this.getView().sliceDisactivate(slice);
				}
			};
			slicePool.setDisactivate(sliceDisactivate);
			Action__1<Slice> sliceDestroy = new Action__1<Slice>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.SliceDestroy")
			{
				public void invoke(final Slice slice)
				{
					PieChartBaseImplementation.this.getView().sliceDestroy(slice);
				}
			};
			slicePool.setDestroy(sliceDestroy);
			this.slices = slicePool;
		}

		{
			Pool__1<PieLabel> labelPool = new Pool__1<PieLabel>(new TypeInfo(PieLabel.class));
			Func__1<PieLabel> labelCreate = new Func__1<PieLabel>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelCreate")
			{
				public PieLabel invoke()
				{
					return PieChartBaseImplementation.this.getView().labelCreate();
				}
			};
			labelPool.setCreate(labelCreate);
			Action__1<PieLabel> labelActivate = new Action__1<PieLabel>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelActivate")
			{
				public void invoke(final PieLabel label)
				{
					PieChartBaseImplementation.this.getView().labelActivate(label);
				}
			};
			labelPool.setActivate(labelActivate);
			Action__1<PieLabel> labelDisactivate = new Action__1<PieLabel>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelDisactivate")
			{
				public void invoke(final PieLabel label)
				{
					PieChartBaseImplementation.this.getView().labelDisactivate(label);
				}
			};
			labelPool.setDisactivate(labelDisactivate);
			Action__1<PieLabel> labelDestroy = new Action__1<PieLabel>(PieChartBaseImplementation.this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.LabelDestroy")
			{
				public void invoke(final PieLabel label)
				{
					PieChartBaseImplementation.this.getView().labelDestroy(label);
				}
			};
			labelPool.setDestroy(labelDestroy);
			this.labels = labelPool;
		}

	}

	/**
	* Creates the view.
	* 
	* @return The view for this series.
	*/
	public PieChartBaseView createView()
	{
		return new PieChartBaseView(this);
	}

	/**
	* Called when the view instance has been created.
	* 
	* @param view The view instance.
	*/
	public void onViewCreated(PieChartBaseView view)
	{
		this.setView(view);
	}

	/**
	* The view instance for this series.
	*/
	private PieChartBaseView _view;

	/**
	* The view instance for this series.
	* 
	* @param value The view instance for this series.
	* @return The view instance for this series.
	*/
	public PieChartBaseView setView(PieChartBaseView value)
	{
		this._view = value;
		return value;
	}

	/**
	* The view instance for this series.
	* 
	* @return The view instance for this series.
	*/
	public PieChartBaseView getView()
	{
		return this._view;
	}

	private static final String ContentPresenterName = "ContentPresenter";

	public static final int LeaderLinePathControlPointOffset = 30;

	/*
	* Represents the FastItemsSource property.
	*/
	public static DependencyProperty fastItemsSourceProperty =
		DependencyProperty.register("FastItemsSource", FastItemsSource.class, PieChartBaseImplementation.class,
			new PropertyMetadata(new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("FastItemsSource", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the FastItemsSource property.
	*/
	public final static String FastItemsSourcePropertyName = "FastItemsSource";

	/**
	* Gets or sets the fast items source.
	* 
	* @param value
	* @return 
	*/
	public FastItemsSource setFastItemsSource(FastItemsSource value)
	{
		this.setValue(PieChartBaseImplementation.fastItemsSourceProperty, value);
		return value;
	}

	/**
	* Gets the fast items source.
	* 
	* @return 
	*/
	public FastItemsSource getFastItemsSource()
	{
		return (FastItemsSource)this.getValue(PieChartBaseImplementation.fastItemsSourceProperty);
	}

	/**
	* Used to check whether we had already attached events.
	*/
	private boolean _brushesAttached = false;
	
	
	/**
	* Used to check whether we had already attached events.
	*/
	private boolean _outlinesAttached = false;
	
	
	/**
	* Used to check whether we had already attached events.
	*/
	private boolean _fastItemsSourceAttached = false;
	
	
	/**
	* Used to check whether we had already attached events.
	*/
	private boolean _selectedAttached = false;
	
	
	/**
	* Used to check whether we had already attached events.
	*/
	private boolean _explodedAttached = false;
	
	private IFastItemColumn__1<Double> _valueColumn;
	
	
	/**
	 * Raises ValueColumn only when the reference changes, and that event triggers a full
	 * renderChart.
	 */
	private IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		IFastItemColumn__1<Double> oldVal = this._valueColumn;
		if (oldVal != value)
		{
			this._valueColumn = value;
			this.raisePropertyChanged("ValueColumn", oldVal, value);
		}
	
		return value;
	}
	
	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this._valueColumn;
	}

	public final static String ValueColumnPropertyName = "ValueColumn";
	
	private int _totalSliceCount;
	
	public int setTotalSliceCount(int value)
	{
		this._totalSliceCount = value;
		return value;
	}

	/**
	* Returns the number of slices to render. This number includes the Others
	* category.
	* 
	* @return The number of slices to render. 
	*/
	public int getTotalSliceCount()
	{
		return this._totalSliceCount;
	}
	
	private double _othersTotal;
	
	public double setOthersTotal(double value)
	{
		this._othersTotal = value;
		return value;
	}

	public double getOthersTotal()
	{
		return this._othersTotal;
	}
	
	private double _total;
	
	public double setTotal(double value)
	{
		this._total = value;
		return value;
	}

	public double getTotal()
	{
		return this._total;
	}
	
	private IntList _valueIndices;
	
	/**
	* These indices are used to map the slice index to the underlying data.
	* 
	* @param value
	* @return 
	*/
	public IntList setValueIndices(IntList value)
	{
		this._valueIndices = value;
		return value;
	}

	/**
	* Gets the value indices.
	* 
	* @return 
	*/
	public IntList getValueIndices()
	{
		return this._valueIndices;
	}
	
	private IntList _othersValueIndices;
	
	/**
	* These indices are used to map the data items in the Others category to the underlying data.
	* 
	* @param value
	* @return 
	*/
	public IntList setOthersValueIndices(IntList value)
	{
		this._othersValueIndices = value;
		return value;
	}

	/**
	* Gets the others value indices.
	* 
	* @return 
	*/
	public IntList getOthersValueIndices()
	{
		return this._othersValueIndices;
	}
	
	private List__1<Object> _others;
	
	/**
	* The data items grouped into the Others category.
	* 
	* @param value
	* @return 
	*/
	public List__1<Object> setOthers(List__1<Object> value)
	{
		this._others = value;
		return value;
	}

	/**
	* Gets the data items grouped into the Others category.
	* 
	* @return 
	*/
	public List__1<Object> getOthers()
	{
		return this._others;
	}
	
	private double _actualStartAngle;
	
	public double setActualStartAngle(double value)
	{
		this._actualStartAngle = value;
		return value;
	}

	public double getActualStartAngle()
	{
		return this._actualStartAngle;
	}
	
	private List__1<UIElement> _legendItems;

	public List__1<UIElement> setLegendItems(List__1<UIElement> value)
	{
		this._legendItems = value;
		return value;
	}

	public List__1<UIElement> getLegendItems()
	{
		return this._legendItems;
	}
	
	public double getChartInnerExtent()
	{
		return this.getInnerExtent();
	}

	/*
	* Represents the ItemsSource property.
	*/
	public static DependencyProperty itemsSourceProperty =
		DependencyProperty.register("ItemsSource", IEnumerable.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("ItemsSource", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the ItemsSource property.
	*/
	public static final String ItemsSourcePropertyName = "ItemsSource";

	/**
	* Gets or sets the item source.
	* 
	* @param value
	* @return 
	*/
	public IEnumerable setItemsSource(IEnumerable value)
	{
		this.setValue(PieChartBaseImplementation.itemsSourceProperty, value);
		return value;
	}

	/**
	* Gets the items source.
	* 
	* @return 
	*/
	public IEnumerable getItemsSource()
	{
		return (IEnumerable)this.getValue(PieChartBaseImplementation.itemsSourceProperty);
	}

	/*
	* Represents the InnerExtent property.
	*/
	public static DependencyProperty innerExtentProperty =
		DependencyProperty.register("InnerExtent", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(0.0, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("InnerExtent", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the InnerExtent property.
	*/
	public static final String InnerExtentPropertyName = "InnerExtent";

	/**
	* Gets or sets the inner extent. The stored value is clamped to [0, 100].
	* 
	* @param value
	* @return 
	*/
	public double setInnerExtent(double value)
	{
		// NaN becomes 0. The range check runs after the NaN and infinity test, so +Infinity is
		// stored as 100 and -Infinity as 0. Example: 150 is stored as 100. The argument is
		// returned as passed, not the stored value.
		double actual = value;
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			actual = 0;
		}
	
		if (value > 100)
		{
			actual = 100;
		}
		else if (value < 0)
		{
			actual = 0;
		}
	
		this.setValue(PieChartBaseImplementation.innerExtentProperty, actual);
		return value;
	}

	/**
	* Gets the inner extent.
	* 
	* @return 
	*/
	public double getInnerExtent()
	{
		return (Double)this.getValue(PieChartBaseImplementation.innerExtentProperty);
	}

	/*
	* Represents the ValueMemberPath property.
	*/
	public static DependencyProperty valueMemberPathProperty =
		DependencyProperty.register("ValueMemberPath", String.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("ValueMemberPath", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the ValueMemberPath property.
	*/
	public final static String ValueMemberPathPropertyName = "ValueMemberPath";

	/**
	* Gets or sets the value from the collection that will correspond to the
	* angle of the slice.
	* 
	* @param value
	* @return 
	*/
	public String setValueMemberPath(String value)
	{
		this.setValue(PieChartBaseImplementation.valueMemberPathProperty, value);
		return value;
	}

	/**
	* Gets the value member path.
	* 
	* @return 
	*/
	public String getValueMemberPath()
	{
		return (String)this.getValue(PieChartBaseImplementation.valueMemberPathProperty);
	}

	/*
	* Represents the LabelMemberPath property.
	*/
	public static DependencyProperty labelMemberPathProperty =
		DependencyProperty.register("LabelMemberPath", String.class, PieChartBaseImplementation.class,
			new PropertyMetadata(new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LabelMemberPath", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LabelMemberPath property.
	*/
	public final static String LabelMemberPathPropertyName = "LabelMemberPath";

	/**
	* Gets or sets the label member path.
	* 
	* @param value
	* @return 
	*/
	public String setLabelMemberPath(String value)
	{
		this.setValue(PieChartBaseImplementation.labelMemberPathProperty, value);
		return value;
	}

	/**
	* Gets the label member path.
	* 
	* @return 
	*/
	public String getLabelMemberPath()
	{
		return (String)this.getValue(PieChartBaseImplementation.labelMemberPathProperty);
	}

	/*
	* Represents the LegendLabelMemberPath property.
	*/
	public static DependencyProperty legendLabelMemberPathProperty =
		DependencyProperty.register("LegendLabelMemberPath", String.class, PieChartBaseImplementation.class,
			new PropertyMetadata(new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					Caster.dynamicCast(obj, PieChartBaseImplementation.class).raisePropertyChanged("LegendLabelMemberPath", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LegendLabelMemberPath property.
	*/
	public final static String LegendLabelMemberPathPropertyName = "LegendLabelMemberPath";

	/**
	* Gets or sets the legend label member path.
	* 
	* @param value
	* @return 
	*/
	public String setLegendLabelMemberPath(String value)
	{
		this.setValue(PieChartBaseImplementation.legendLabelMemberPathProperty, value);
		return value;
	}

	/**
	* Gets the legend label member path.
	* 
	* @return 
	*/
	public String getLegendLabelMemberPath()
	{
		return (String)this.getValue(PieChartBaseImplementation.legendLabelMemberPathProperty);
	}

	private IFastItemColumn__1<Object> _labelColumn;
	
	private IFastItemColumn__1<Object> setLabelColumn(IFastItemColumn__1<Object> value)
	{
		if (this._labelColumn != value)
		{
			IFastItemColumn__1<Object> old = this.getLabelColumn();
			this._labelColumn = value;
			this.raisePropertyChanged("LabelColumn", old, this.getLabelColumn());
		}
	
		return value;
	}

	/**
	* Gets the label column.
	* 
	* @return 
	*/
	public IFastItemColumn__1<Object> getLabelColumn()
	{
		return this._labelColumn;
	}

	/*
	* Represents the LabelColumn property.
	*/
	public final static String LabelColumnPropertyName = "LabelColumn";

	private IFastItemColumn__1<Object> _legendLabelColumn;
	
	private IFastItemColumn__1<Object> setLegendLabelColumn(IFastItemColumn__1<Object> value)
	{
		if (this._legendLabelColumn != value)
		{
			IFastItemColumn__1<Object> old = this.getLegendLabelColumn();
			this._legendLabelColumn = value;
			this.raisePropertyChanged("LegendLabelColumn", old, this.getLegendLabelColumn());
		}
	
		return value;
	}

	/**
	* Gets the legend label column.
	* 
	* @return 
	*/
	public IFastItemColumn__1<Object> getLegendLabelColumn()
	{
		return this._legendLabelColumn;
	}

	/*
	* Represents the LegendLabelColumn property.
	*/
	public final static String LegendLabelColumnPropertyName = "LegendLabelColumn";

	/*
	* Represents the LabelsPosition property.
	*/
	public static DependencyProperty labelsPositionProperty =
		DependencyProperty.register("LabelsPosition", LabelsPosition.class, PieChartBaseImplementation.class,
			new PropertyMetadata(LabelsPosition.CENTER, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LabelsPosition", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LabelsPosition property.
	*/
	public final static String LabelsPositionPropertyName = "LabelsPosition";

	/**
	* Gets or sets the position of the labels.
	* 
	* @param value
	* @return 
	*/
	public LabelsPosition setLabelsPosition(LabelsPosition value)
	{
		this.setValue(PieChartBaseImplementation.labelsPositionProperty, value);
		return value;
	}

	/**
	* Gets the position of the labels.
	* 
	* @return 
	*/
	public LabelsPosition getLabelsPosition()
	{
		return (LabelsPosition)this.getValue(PieChartBaseImplementation.labelsPositionProperty);
	}

	/*
	* Represents the LeaderLineVisibility property.
	*/
	public static DependencyProperty leaderLineVisibilityProperty =
		DependencyProperty.register("LeaderLineVisibility", Visibility.class, PieChartBaseImplementation.class,
			new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LeaderLineVisibility", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LeaderLineVisibility property.
	*/
	public final static String LeaderLineVisibilityPropertyName = "LeaderLineVisibility";

	/**
	* Gets or sets the leader line visibility.
	* 
	* @param value
	* @return 
	*/
	public Visibility setLeaderLineVisibility(Visibility value)
	{
		this.setValue(PieChartBaseImplementation.leaderLineVisibilityProperty, value);
		return value;
	}

	/**
	* Gets the leader line visibility.
	* 
	* @return 
	*/
	public Visibility getLeaderLineVisibility()
	{
		return (Visibility)this.getValue(PieChartBaseImplementation.leaderLineVisibilityProperty);
	}

	/*
	* Represents the LeaderLineStyle property.
	*/
	public static DependencyProperty leaderLineStyleProperty =
		DependencyProperty.register("LeaderLineStyle", Style.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LeaderLineStyle", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LeaderLineStyle property.
	*/
	public final static String LeaderLineStylePropertyName = "LeaderLineStyle";

	/**
	* Gets or sets the leader line style.
	* 
	* @param value
	* @return 
	*/
	public Style setLeaderLineStyle(Style value)
	{
		this.setValue(PieChartBaseImplementation.leaderLineStyleProperty, value);
		return value;
	}

	/**
	* Gets the leader line style.
	* 
	* @return 
	*/
	public Style getLeaderLineStyle()
	{
		return (Style)this.getValue(PieChartBaseImplementation.leaderLineStyleProperty);
	}

	/*
	* Represents the LeaderLineType property.
	*/
	public static DependencyProperty leaderLineTypeProperty =
		DependencyProperty.register("LeaderLineType", LeaderLineType.class, PieChartBaseImplementation.class,
			new PropertyMetadata(LeaderLineType.STRAIGHT, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LeaderLineType", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LeaderLineType property.
	*/
	public final static String LeaderLineTypePropertyName = "LeaderLineType";

	/**
	* Gets or sets the leader line type.
	* 
	* @param value
	* @return 
	*/
	public LeaderLineType setLeaderLineType(LeaderLineType value)
	{
		this.setValue(PieChartBaseImplementation.leaderLineTypeProperty, value);
		return value;
	}

	/**
	* Gets the leader line type.
	* 
	* @return 
	*/
	public LeaderLineType getLeaderLineType()
	{
		return (LeaderLineType)this.getValue(PieChartBaseImplementation.leaderLineTypeProperty);
	}

	/*
	* Represents the LeaderLineMargin property.
	*/
	public static DependencyProperty leaderLineMarginProperty =
		DependencyProperty.register("LeaderLineMargin", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(DeviceUtils.toPixelUnits(6), new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LeaderLineMargin", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LeaderLineMargin property.
	*/
	public final static String LeaderLineMarginPropertyName = "LeaderLineMargin";

	/**
	* Gets or sets the leader line margin.
	* 
	* @param value
	* @return 
	*/
	public double setLeaderLineMargin(double value)
	{
		this.setValue(PieChartBaseImplementation.leaderLineMarginProperty, value);
		return value;
	}

	/**
	* Gets the leader line margin.
	* 
	* @return 
	*/
	public double getLeaderLineMargin()
	{
		return (Double)this.getValue(PieChartBaseImplementation.leaderLineMarginProperty);
	}

	/*
	* Represents the ToolTip property.
	*/
	public static DependencyProperty toolTipProperty =
		DependencyProperty.register("ToolTip", Object.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("ToolTip", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the ToolTip property.
	*/
	public final static String ToolTipPropertyName = "ToolTip";

	/**
	* Gets or sets the tool tip.
	* 
	* @param value
	* @return 
	*/
	public Object setToolTip(Object value)
	{
		this.setValue(PieChartBaseImplementation.toolTipProperty, value);
		return value;
	}

	/**
	* Gets the tool tip.
	* 
	* @return 
	*/
	public Object getToolTip()
	{
		return this.getValue(PieChartBaseImplementation.toolTipProperty);
	}

	/*
	* Represents the OthersCategoryThreshold property.
	*/
	public static DependencyProperty othersCategoryThresholdProperty =
		DependencyProperty.register("OthersCategoryThreshold", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(3d, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("OthersCategoryThreshold", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the OthersCategoryThreshold property.
	*/
	public final static String OthersCategoryThresholdPropertyName = "OthersCategoryThreshold";

	/**
	* Gets or sets the values threshold.
	* 
	* @param value
	* @return 
	*/
	public double setOthersCategoryThreshold(double value)
	{
		this.setValue(PieChartBaseImplementation.othersCategoryThresholdProperty, value);
		return value;
	}

	/**
	* Gets the values threshold.
	* 
	* @return 
	*/
	public double getOthersCategoryThreshold()
	{
		return (Double)this.getValue(PieChartBaseImplementation.othersCategoryThresholdProperty);
	}

	/*
	* Represents the OthersCategoryType property.
	*/
	public static DependencyProperty othersCategoryTypeProperty =
		DependencyProperty.register("OthersCategoryType", OthersCategoryType.class, PieChartBaseImplementation.class,
			new PropertyMetadata(OthersCategoryType.PERCENT, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("OthersCategoryType", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the OthersCategoryType property.
	*/
	public final static String OthersCategoryTypePropertyName = "OthersCategoryType";

	/**
	* Gets or sets the type of the others category.
	* 
	* @param value
	* @return 
	*/
	public OthersCategoryType setOthersCategoryType(OthersCategoryType value)
	{
		this.setValue(PieChartBaseImplementation.othersCategoryTypeProperty, value);
		return value;
	}

	/**
	* Gets the type of the others category.
	* 
	* @return 
	*/
	public OthersCategoryType getOthersCategoryType()
	{
		return (OthersCategoryType)this.getValue(PieChartBaseImplementation.othersCategoryTypeProperty);
	}

	/*
	* Represents the OthersCategoryText property.
	*/
	public static DependencyProperty othersCategoryTextProperty =
		DependencyProperty.register("OthersCategoryText", String.class, PieChartBaseImplementation.class,
			new PropertyMetadata("Others", new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("OthersCategoryText", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the OthersCategoryText property.
	*/
	public final static String OthersCategoryTextPropertyName = "OthersCategoryText";

	/**
	* Gets or sets the others category text.
	* 
	* @param value
	* @return 
	*/
	public String setOthersCategoryText(String value)
	{
		this.setValue(PieChartBaseImplementation.othersCategoryTextProperty, value);
		return value;
	}

	/**
	* Gets the others category text.
	* 
	* @return 
	*/
	public String getOthersCategoryText()
	{
		return (String)this.getValue(PieChartBaseImplementation.othersCategoryTextProperty);
	}

	/*
	* Represents the ExplodedRadius property.
	*/
	public static DependencyProperty explodedRadiusProperty =
		DependencyProperty.register("ExplodedRadius", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(0.20d, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("ExplodedRadius", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the ExplodedRadius property.
	*/
	public final static String ExplodedRadiusPropertyName = "ExplodedRadius";

	/**
	* Gets or sets the exploded radius.
	* 
	* @param value
	* @return 
	*/
	public double setExplodedRadius(double value)
	{
		this.setValue(PieChartBaseImplementation.explodedRadiusProperty, value);
		return value;
	}

	/**
	* Gets the exploded radius.
	* 
	* @return 
	*/
	public double getExplodedRadius()
	{
		return (Double)this.getValue(PieChartBaseImplementation.explodedRadiusProperty);
	}

	/**
	* Gets the actual exploded radius.
	* 
	* @return 
	*/
	public double getActualExplodedRadius()
	{
		// A NaN or infinite value gives 0; anything else is clamped to [0, 1]. renderSlices uses
		// it as a fraction of the radius.
		double value = this.getExplodedRadius();
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return 0;
		}
	
		if (value < 0)
		{
			value = 0;
		}
		else if (value > 1)
		{
			value = 1;
		}
	
		return value;
	}

	/*
	* Represents the RadiusFactor property.
	*/
	public static DependencyProperty radiusFactorProperty =
		DependencyProperty.register("RadiusFactor", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(0.90d, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("RadiusFactor", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the RadiusFactor property.
	*/
	public final static String RadiusFactorPropertyName = "RadiusFactor";

	/**
	* Gets or sets the radius factor.
	* 
	* @param value
	* @return 
	*/
	public double setRadiusFactor(double value)
	{
		this.setValue(PieChartBaseImplementation.radiusFactorProperty, value);
		return value;
	}

	/**
	* Gets the radius factor.
	* 
	* @return 
	*/
	public double getRadiusFactor()
	{
		return (Double)this.getValue(PieChartBaseImplementation.radiusFactorProperty);
	}

	/**
	* Gets the actual radius factor.
	* 
	* @return 
	*/
	public double getActualRadiusFactor()
	{
		// Same clamp as the exploded radius. A NaN or infinite factor gives 0, so the pie has zero
		// radius.
		double value = this.getRadiusFactor();
		if (Double.isNaN(value) || Double.isInfinite(value))
		{
			return 0;
		}
	
		if (value < 0)
		{
			value = 0;
		}
		else if (value > 1)
		{
			value = 1;
		}
	
		return value;
	}

	/*
	* Represents the AllowSliceSelection property.
	*/
	public static DependencyProperty allowSliceSelectionProperty =
		DependencyProperty.register("AllowSliceSelection", Boolean.class, PieChartBaseImplementation.class,
			new PropertyMetadata(true, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("AllowSliceSelection", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the AllowSliceSelection property.
	*/
	public final static String AllowSliceSelectionPropertyName = "AllowSliceSelection";

	/**
	* Gets or sets whether slices may be selected.
	* 
	* @param value
	* @return 
	*/
	public boolean setAllowSliceSelection(boolean value)
	{
		this.setValue(PieChartBaseImplementation.allowSliceSelectionProperty, value);
		return value;
	}

	/**
	* Gets whether slices may be selected.
	* 
	* @return 
	*/
	public boolean getAllowSliceSelection()
	{
		return (Boolean)this.getValue(PieChartBaseImplementation.allowSliceSelectionProperty);
	}

	/*
	* Represents the AllowSliceExplosion property.
	*/
	public static DependencyProperty allowSliceExplosionProperty =
		DependencyProperty.register("AllowSliceExplosion", Boolean.class, PieChartBaseImplementation.class,
			new PropertyMetadata(true, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("AllowSliceExplosion", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the AllowSliceExplosion property.
	*/
	public final static String AllowSliceExplosionPropertyName = "AllowSliceExplosion";

	/**
	* Gets or sets whether slices may be exploded.
	* 
	* @param value
	* @return 
	*/
	public boolean setAllowSliceExplosion(boolean value)
	{
		this.setValue(PieChartBaseImplementation.allowSliceExplosionProperty, value);
		return value;
	}

	/**
	* Gets whether slices may be exploded.
	* 
	* @return 
	*/
	public boolean getAllowSliceExplosion()
	{
		return (Boolean)this.getValue(PieChartBaseImplementation.allowSliceExplosionProperty);
	}

	private IndexCollection _explodedSlices = new IndexCollection();
	
	public IndexCollection setExplodedSlices(IndexCollection value)
	{
		IndexCollection oldVal = this._explodedSlices;
		// Moves the change handler from the old collection to the new one, so only the current
		// collection drives re-rendering. A null value leaves no handler attached.
		oldVal.setCollectionChanged(FunctionDelegate.remove(oldVal.getCollectionChanged(), this._explodedIndicesChangedOverride));
		this._explodedAttached = false;
		this._explodedSlices = value;
		if (value != null)
		{
			value.setCollectionChanged(FunctionDelegate.combine(value.getCollectionChanged(), this._explodedIndicesChangedOverride));
			this._explodedAttached = true;
		}
	
		if (this.getAllowSliceExplosion())
		{
			this.prepareSlices();
			this.prepareLabels();
			this.renderSlices();
			this.renderLabels();
		}
	
		return value;
	}

	public IndexCollection getExplodedSlices()
	{
		return this._explodedSlices;
	}
	

	public final static String LegendPropertyName = "Legend";


	/*
	* Represents the Legend property.
	*/
	public static DependencyProperty legendProperty =
		DependencyProperty.register("Legend", LegendBaseImplementation.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("Legend", args.getOldValue(), args.getNewValue());
				}
			}));


	/**
	* Gets or sets the legend for this series. The legend element will
	* be populated with 1 item for each slice according to the
	* LabelMemberPath and ValueMemberPath.
	* 
	* @param value
	* @return 
	*/
	public LegendBaseImplementation setLegend(LegendBaseImplementation value)
	{
		this.setValue(PieChartBaseImplementation.legendProperty, value);
		return value;
	}

	/**
	* Gets or sets the legend for this series. The legend element will
	* be populated with 1 item for each slice according to the
	* LabelMemberPath and ValueMemberPath.
	* 
	* @return 
	*/
	public LegendBaseImplementation getLegend()
	{
		return (LegendBaseImplementation)this.getValue(PieChartBaseImplementation.legendProperty);
	}

	private CreateCustomContentHandler _createLegendItemContent;
	
	public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
	{
		CreateCustomContentHandler oldValue = this._createLegendItemContent;
		this._createLegendItemContent = value;
		// Raised on every set, even when the same handler is set again.
		this.raisePropertyChanged("CreateLegendItemContent", oldValue, value);
		return value;
	}

	public CreateCustomContentHandler getCreateLegendItemContent()
	{
		return this._createLegendItemContent;
	}


	public final static String CreateLegendItemContentPropertyName = "CreateLegendItemContent";

	private CustomContent _currentLegendItemContent;
	
	public CustomContent setCurrentLegendItemContent(CustomContent value)
	{
		this._currentLegendItemContent = value;
		return value;
	}

	public CustomContent getCurrentLegendItemContent()
	{
		return this._currentLegendItemContent;
	}
	
	private CustomRenderingContainer _currentLegendBadge;
	
	public CustomRenderingContainer setCurrentLegendBadge(CustomRenderingContainer value)
	{
		this._currentLegendBadge = value;
		return value;
	}

	public CustomRenderingContainer getCurrentLegendBadge()
	{
		return this._currentLegendBadge;
	}
	
	private RenderingContext _currentLegendBadgeRenderingContext;
	
	public RenderingContext setCurrentLegendBadgeRenderingContext(RenderingContext value)
	{
		this._currentLegendBadgeRenderingContext = value;
		return value;
	}

	public RenderingContext getCurrentLegendBadgeRenderingContext()
	{
		return this._currentLegendBadgeRenderingContext;
	}

	public CustomRenderingContainer createLegendBadgeContainer()
	{
		return this.getView().getViewManager().getCreateLegendBadgeContainer().invoke();
	}

	private LRUCache__2<Object, CustomContent> _items = null;
	
	/**
	 * Cached per data item; the cache is created on first use with capacity 100. On a miss the
	 * content comes from CreateLegendItemContent, which must be set by then.
	 */
	public CustomContent getDiscreteLegendItem(DataContext dataContext)
	{
		if (this._items == null)
		{
			this._items = new LRUCache__2<Object, CustomContent>(new TypeInfo(Object.class), new TypeInfo(CustomContent.class), 100);
		}
	
		if (this._items.containsKey(dataContext.getItem()))
		{
			return this._items.getItem(dataContext.getItem());
		}
		else
		{
			CustomContent container = this.getCreateLegendItemContent().invoke();
			this._items.setItem(dataContext.getItem(), container);
			return container;
		}
	}

	private LRUCache__2<Object, DiscreteLegendBadgeInformation> _badges = null;
	
	/**
	 * Cached per data item like legend content. A new entry gets a badge container from the view
	 * manager, plus that badge's rendering context.
	 */
	public DiscreteLegendBadgeInformation getDiscreteLegendBadgeInfo(DataContext context)
	{
		if (this._badges == null)
		{
			this._badges = new LRUCache__2<Object, DiscreteLegendBadgeInformation>(new TypeInfo(Object.class), new TypeInfo(DiscreteLegendBadgeInformation.class), 100);
		}
	
		if (this._badges.containsKey(context.getItem()))
		{
			return this._badges.getItem(context.getItem());
		}
		else
		{
			DiscreteLegendBadgeInformation item = new DiscreteLegendBadgeInformation();
			item.setBadge(this.createLegendBadgeContainer());
			item.setContext(item.getBadge().getRenderingContext());
			this._badges.setItem(context.getItem(), item);
			return item;
		}
	}

	/*
	* Represents the LabelExtent property.
	*/
	public static DependencyProperty labelExtentProperty =
		DependencyProperty.register("LabelExtent", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(DeviceUtils.toPixelUnits(10), new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LabelExtent", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LabelExtent property.
	*/
	public final static String LabelExtentPropertyName = "LabelExtent";

	/**
	* Gets or sets the distance of the outside labels from the slices.
	* 
	* @param value
	* @return 
	*/
	public double setLabelExtent(double value)
	{
		this.setValue(PieChartBaseImplementation.labelExtentProperty, value);
		return value;
	}

	/**
	* Gets the distance of the outside labels from the slices.
	* 
	* @return 
	*/
	public double getLabelExtent()
	{
		return (Double)this.getValue(PieChartBaseImplementation.labelExtentProperty);
	}

	/*
	* Represents the StartAngle property.
	*/
	public static DependencyProperty startAngleProperty =
		DependencyProperty.register("StartAngle", Double.class, PieChartBaseImplementation.class,
			new PropertyMetadata(0.0, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("StartAngle", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the StartAngle property.
	*/
	public final static String StartAnglePropertyName = "StartAngle";

	/**
	* Gets or sets the starting angle.
	* 
	* @param value
	* @return 
	*/
	public double setStartAngle(double value)
	{
		this.setValue(PieChartBaseImplementation.startAngleProperty, value);
		return value;
	}

	/**
	* Gets the starting angle.
	* 
	* @return 
	*/
	public double getStartAngle()
	{
		return (Double)this.getValue(PieChartBaseImplementation.startAngleProperty);
	}

	/*
	* Represents the SweepDirection property.
	*/
	public static DependencyProperty sweepDirectionProperty =
		DependencyProperty.register("SweepDirection", SweepDirection.class, PieChartBaseImplementation.class,
			new PropertyMetadata(SweepDirection.CLOCKWISE, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("SweepDirection", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the SweepDirection property.
	*/
	public final static String SweepDirectionPropertyName = "SweepDirection";

	/**
	* Gets or sets the sweep direction.
	* 
	* @param value
	* @return 
	*/
	public SweepDirection setSweepDirection(SweepDirection value)
	{
		this.setValue(PieChartBaseImplementation.sweepDirectionProperty, value);
		return value;
	}

	/**
	* Gets the sweep direction.
	* 
	* @return 
	*/
	public SweepDirection getSweepDirection()
	{
		return (SweepDirection)this.getValue(PieChartBaseImplementation.sweepDirectionProperty);
	}

	private IndexCollection _selectedSlices = new IndexCollection();
	
	public IndexCollection setSelectedSlices(IndexCollection value)
	{
		IndexCollection oldVal = this._selectedSlices;
		// Moves the selection handler to the new collection, as setExplodedSlices does for
		// exploded slices.
		oldVal.setCollectionChanged(FunctionDelegate.remove(oldVal.getCollectionChanged(), this._selectedIndicesChangedOverride));
		this._selectedAttached = false;
		this._selectedSlices = value;
		if (value != null)
		{
			value.setCollectionChanged(FunctionDelegate.combine(value.getCollectionChanged(), this._selectedIndicesChangedOverride));
			this._selectedAttached = true;
		}
	
		if (this.getAllowSliceSelection())
		{
			this.prepareSlices();
			this.prepareLabels();
			this.renderSlices();
			this.renderLabels();
			this.renderLegendItems();
		}
	
		return value;
	}

	public IndexCollection getSelectedSlices()
	{
		return this._selectedSlices;
	}

	/*
	* Represents the OthersCategoryStyle property.
	*/
	public static DependencyProperty othersCategoryStyleProperty =
		DependencyProperty.register("OthersCategoryStyle", Style.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("OthersCategoryStyle", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the OthersCategoryStyle property.
	*/
	public final static String OthersCategoryStylePropertyName = "OthersCategoryStyle";

	/**
	* Gets or sets the style for the Others category.
	* 
	* @param value
	* @return 
	*/
	public Style setOthersCategoryStyle(Style value)
	{
		this.setValue(PieChartBaseImplementation.othersCategoryStyleProperty, value);
		return value;
	}

	/**
	* Gets the style for the others category.
	* 
	* @return 
	*/
	public Style getOthersCategoryStyle()
	{
		return (Style)this.getValue(PieChartBaseImplementation.othersCategoryStyleProperty);
	}

	/*
	* Represents the SelectedStyle property.
	*/
	public static DependencyProperty selectedStyleProperty =
		DependencyProperty.register("SelectedStyle", Style.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("SelectedStyle", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the SelectedStyle property.
	*/
	public final static String SelectedStylePropertyName = "SelectedStyle";

	/**
	* Gets or sets the style for the selected slices.
	* 
	* @param value
	* @return 
	*/
	public Style setSelectedStyle(Style value)
	{
		this.setValue(PieChartBaseImplementation.selectedStyleProperty, value);
		return value;
	}

	/**
	* Gets the style for the selected slices.
	* 
	* @return 
	*/
	public Style getSelectedStyle()
	{
		return (Style)this.getValue(PieChartBaseImplementation.selectedStyleProperty);
	}

	/*
	* Represents the ToolTipStyle property.
	*/
	public static DependencyProperty toolTipStyleProperty =
		DependencyProperty.register("ToolTipStyle", Style.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("ToolTipStyle", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the ToolTipStyle property.
	*/
	public final static String ToolTipStylePropertyName = "ToolTipStyle";

	/**
	* Gets or sets the style for the ToolTip element.
	* 
	* @param value
	* @return 
	*/
	public Style setToolTipStyle(Style value)
	{
		this.setValue(PieChartBaseImplementation.toolTipStyleProperty, value);
		return value;
	}

	/**
	* Gets the style for the ToolTip element.
	* 
	* @return 
	*/
	public Style getToolTipStyle()
	{
		return (Style)this.getValue(PieChartBaseImplementation.toolTipStyleProperty);
	}

	/* 
	* Represents the Brushes property. 
	*/
	public static DependencyProperty brushesProperty =
		DependencyProperty.register("Brushes", BrushCollection.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("Brushes", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the Brushes property.
	*/
	public final static String BrushesPropertyName = "Brushes";

	/**
	* Gets or sets the brushes.
	* 
	* @param value
	* @return 
	*/
	public BrushCollection setBrushes(BrushCollection value)
	{
		this.setValue(PieChartBaseImplementation.brushesProperty, value);
		return value;
	}

	/**
	* Gets the brushes.
	* 
	* @return 
	*/
	public BrushCollection getBrushes()
	{
		return (BrushCollection)this.getValue(PieChartBaseImplementation.brushesProperty);
	}

	/* 
	* Represents the Outlines property. 
	*/
	public static DependencyProperty outlinesProperty =
		DependencyProperty.register("Outlines", BrushCollection.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("Outlines", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the Outlines property.
	*/
	public final static String OutlinesPropertyName = "Outlines";

	/**
	* Gets or sets the outlines.
	* 
	* @param value
	* @return 
	*/
	public BrushCollection setOutlines(BrushCollection value)
	{
		this.setValue(PieChartBaseImplementation.outlinesProperty, value);
		return value;
	}

	/**
	* Gets the outlines.
	* 
	* @return 
	*/
	public BrushCollection getOutlines()
	{
		return (BrushCollection)this.getValue(PieChartBaseImplementation.outlinesProperty);
	}

	/*
	* Represents the LegendItemTemplate property.
	*/
	public static DependencyProperty legendItemTemplateProperty =
		DependencyProperty.register("LegendItemTemplate", DataTemplate.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LegendItemTemplate", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LegendItemTemplate property.
	*/
	public final static String LegendItemTemplatePropertyName = "LegendItemTemplate";

	/**
	* Gets or sets the legend item template.
	* 
	* @param value
	* @return 
	*/
	public DataTemplate setLegendItemTemplate(DataTemplate value)
	{
		this.setValue(PieChartBaseImplementation.legendItemTemplateProperty, value);
		return value;
	}

	/**
	* Gets the legend item template.
	* 
	* @return 
	*/
	public DataTemplate getLegendItemTemplate()
	{
		return (DataTemplate)this.getValue(PieChartBaseImplementation.legendItemTemplateProperty);
	}

	
	/*
	* Represents the LegendItemBadgeTemplate property.
	*/
	public static DependencyProperty legendItemBadgeTemplateProperty =
		DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LegendItemBadgeTemplate", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LegendItemBadgeTemplate property.
	*/
	public final static String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";

	/**
	* Gets or sets the legend item badge template.
	* 
	* @param value
	* @return 
	*/
	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
	{
		this.setValue(PieChartBaseImplementation.legendItemBadgeTemplateProperty, value);
		return value;
	}

	/**
	* Gets the legend item badge template.
	* 
	* @return 
	*/
	public DataTemplate getLegendItemBadgeTemplate()
	{
		return (DataTemplate)this.getValue(PieChartBaseImplementation.legendItemBadgeTemplateProperty);
	}

	/*
	* Represents the LabelTemplate property.
	*/
	public static DependencyProperty labelTemplateProperty =
		DependencyProperty.register("LabelTemplate", DataTemplate.class, PieChartBaseImplementation.class,
			new PropertyMetadata(null, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("LabelTemplate", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the LabelTemplate property.
	*/
	private final static String LabelTemplatePropertyName = "LabelTemplate";

	/**
	* Gets or sets the label template.
	* 
	* @param value
	* @return 
	*/
	public DataTemplate setLabelTemplate(DataTemplate value)
	{
		this.setValue(PieChartBaseImplementation.labelTemplateProperty, value);
		return value;
	}

	/**
	* Gets the label template.
	* 
	* @return 
	*/
	public DataTemplate getLabelTemplate()
	{
		return Caster.dynamicCast(this.getValue(PieChartBaseImplementation.labelTemplateProperty), DataTemplate.class);
	}

	/*
	* Represents the IsSurfaceInteractionDisabled property.
	*/
	public static DependencyProperty isSurfaceInteractionDisabledProperty =
		DependencyProperty.register("IsSurfaceInteractionDisabled", Boolean.class, PieChartBaseImplementation.class,
			new PropertyMetadata(false, new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("IsSurfaceInteractionDisabled", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the IsSurfaceInteractionDisabled property.
	*/
	public final static String IsSurfaceInteractionDisabledPropertyName = "IsSurfaceInteractionDisabled";

	/**
	* Gets or sets whether the default user interaction is disabled.
	* 
	* @param value
	* @return 
	*/
	public boolean setIsSurfaceInteractionDisabled(boolean value)
	{
		this.setValue(PieChartBaseImplementation.isSurfaceInteractionDisabledProperty, value);
		return value;
	}

	/**
	* Gets whether the default user interaction is disabled.
	* 
	* @return 
	*/
	public boolean getIsSurfaceInteractionDisabled()
	{
		return (Boolean)this.getValue(PieChartBaseImplementation.isSurfaceInteractionDisabledProperty);
	}

	/*
	* Represents the FormatLabel property.
	*/
	public static DependencyProperty formatLabelProperty =
		DependencyProperty.register("FormatLabel", PieChartFormatLabelHandler.class, PieChartBaseImplementation.class,
			new PropertyMetadata(new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					((PieChartBaseImplementation)obj).raisePropertyChanged("FormatLabel", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the FormatLabel property.
	*/
	public final static String FormatLabelPropertyName = "FormatLabel";

	/**
	* Gets or sets the handler for the FormatLabel event.
	* This event is raised for each Label so that you can return a value using the
	* underlying item and percentage values. The returned value will
	* be shown as the label's content. The Label Template is applied
	* afterwards.
	* 
	* @param value
	* @return 
	*/
	public PieChartFormatLabelHandler setFormatLabel(PieChartFormatLabelHandler value)
	{
		this.setValue(PieChartBaseImplementation.formatLabelProperty, value);
		return value;
	}

	/**
	* Gets or sets the handler for the FormatLabel event.
	* This event is raised for each Label so that you can return a value using the
	* underlying item and percentage values. The returned value will
	* be shown as the label's content. The Label Template is applied
	* afterwards.
	* 
	* @return 
	*/
	public PieChartFormatLabelHandler getFormatLabel()
	{
		return (PieChartFormatLabelHandler)this.getValue(PieChartBaseImplementation.formatLabelProperty);
	}

	/**
	* Represents the FormatLegendLabel property.
	*/
	public static DependencyProperty formatLegendLabelProperty =
		DependencyProperty.register("FormatLegendLabel", PieChartFormatLabelHandler.class, PieChartBaseImplementation.class,
			new PropertyMetadata(new PropertyChangedCallback()
			{
				public void invoke(final DependencyObject obj, final DependencyPropertyChangedEventArgs args)
				{
					Caster.dynamicCast(obj, PieChartBaseImplementation.class).raisePropertyChanged("FormatLegendLabel", args.getOldValue(), args.getNewValue());
				}
			}));
	
	
	/**
	* Represents the FormatLegendLabel property.
	*/
	public final static String FormatLegendLabelPropertyName = "FormatLegendLabel";

	/**
	* Gets or sets the handler for the FormatLegendLabel event.
	* This event is raised for each legend item so that you can return a value using the
	* underlying item and percentage values. The returned value will
	* be shown as the legend label's content.
	* 
	* @param value
	* @return 
	*/
	public PieChartFormatLabelHandler setFormatLegendLabel(PieChartFormatLabelHandler value)
	{
		this.setValue(PieChartBaseImplementation.formatLegendLabelProperty, value);
		return value;
	}

	/**
	* Gets the handler for the FormatLegendLabel event.
	* This event is raised for each legend item so that you can return a value using the
	* underlying item and percentage values. The returned value will
	* be shown as the legend label's content.
	* 
	* @return 
	*/
	public PieChartFormatLabelHandler getFormatLegendLabel()
	{
		return (PieChartFormatLabelHandler)this.getValue(PieChartBaseImplementation.formatLegendLabelProperty);
	}

	/**
	* Represents the SliceClick event.
	*/
	public SliceClickEventHandler sliceClick = null;
	
	/**
	* Sets the event handler for SliceClickEvent.
	* 
	* @param value The event handler to set.
	*/
	public void setSliceClick(SliceClickEventHandler value)
	{
		this.sliceClick = value;
	}

	/**
	* Gets the event handler for SliceClickEvent.
	* 
	* @return The event handler for SliceClickEvent.
	*/
	public SliceClickEventHandler getSliceClick()
	{
		return this.sliceClick;
	}

	/**
	* Raises the event for SliceClickEvent.
	* 
	* @param sender The sender to use when firing the event.
	* @param e The event args to use when firing the event.
	*/
	public void onSliceClick(Object sender, SliceClickEventArgs e)
	{
		if (this.getSliceClick() != null)
		{
			this.getSliceClick().invoke(sender, e);
		}
	
	}

	/**
	* Adds or removes the slice from the exploded slices.
	* 
	* @param slice The slice.
	* @param exploded Whether the slice should be exploded.
	*/
	public void explodeSlice(Slice slice, boolean exploded)
	{
		// Adds only when absent and removes only when present. Each change raises the collection's
		// event, which re-renders slices and labels when explosion is allowed. The index is the
		// slice position.
		if (!this.getExplodedSlices().contains(slice.getIndex()) && exploded)
		{
			this.getExplodedSlices().add(slice.getIndex());
		}
	
		if (this.getExplodedSlices().contains(slice.getIndex()) && !exploded)
		{
			this.getExplodedSlices().remove(slice.getIndex());
		}
	}

	/**
	* Adds or removes the slice from the selected slices.
	* 
	* @param slice The slice.
	* @param selected Whether the slice should be selected.
	*/
	public void selectSlice(Slice slice, boolean selected)
	{
		// Adds only when absent and removes only when present. Each change raises the collection's
		// event, which re-prepares slices when selection is allowed.
		if (!this.getSelectedSlices().contains(slice.getIndex()) && selected)
		{
			this.getSelectedSlices().add(slice.getIndex());
		}
	
		if (this.getSelectedSlices().contains(slice.getIndex()) && !selected)
		{
			this.getSelectedSlices().remove(slice.getIndex());
		}
	}

	public void setSliceAppearance(Slice slice)
	{
		this.getView().setSliceAppearance(slice);
	}

	public Object getLabel(Slice slice)
	{
		return this.getView().getLabel(slice);
	}

	public Rect getSliceInnerBounds(Slice slice, LabelsPosition position)
	{
		return new Rect(0, 0, 0, 0);
	}

	/** 
	* Represents the PropertyChanged event.
	*/
	public PropertyChangedEventHandler propertyChanged = null;
	
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		this.propertyChanged = value;
	}

	public PropertyChangedEventHandler getPropertyChanged()
	{
		return this.propertyChanged;
	}

	/** 
	* Represents the PropertyUpdated event.
	*/
	public PropertyUpdatedEventHandler propertyUpdated = null;
	
	/**
	 * Assigns the whole delegate. To add a handler, combine it with getPropertyUpdated(). A plain
	 * assignment drops the chart's own handler, and the chart then stops reacting to property
	 * changes.
	 */
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		this.propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return this.propertyUpdated;
	}

	/**
	* Raises the PropertyChanged and PropertyUpdated events when a property has changed.
	* 
	* @param propertyName The name of the property changed.
	*/
	protected void raisePropertyChanged(String propertyName, Object oldValue, Object newValue)
	{
		// PropertyChanged carries only the name. PropertyUpdated also carries the old and new
		// values, which propertyUpdatedOverride needs.
		if (this.getPropertyChanged() != null)
		{
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(propertyName));
		}
	
		if (this.getPropertyUpdated() != null)
		{
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(propertyName, oldValue, newValue));
		}
	
	}

	/**
	* Raises the slice click event and updates the tool tip.
	* 
	* @param geometry The clicked slice.
	*/
	public void sliceClicked(Slice geometry, MouseEventArgs e)
	{
		this.onSliceClick(this, new SliceClickEventArgs(geometry));
		this.getView().updateToolTip(geometry, e);
	}

	/**
	* Updates the tool tip when an item is entered.
	* 
	* @param sender The sender.
	* @param e The event data.
	*/
	public void itemEntered(Object sender, Object e)
	{
		this.getView().updateToolTip(sender, e);
	}

	/**
	* Updates the tool tip when the mouse moves over an item.
	* 
	* @param sender The sender.
	* @param e The event data.
	*/
	public void itemMouseMoved(Object sender, Object e)
	{
		this.getView().updateToolTip(sender, e);
	}

	/**
	* Closes the tool tip when the mouse leaves an item.
	* 
	* @param sender
	* @param e
	*/
	public void itemMouseLeft(Object sender, MouseEventArgs e)
	{
		this.getView().closeToolTip();
	}

	/**
	* Re-renders the chart when the size changes.
	*/
	public void onSizeUpdated()
	{
		this.renderChart();
	}

	/**
	* Provides the UIContainer element upon which the view will rest.
	* This view is used as the basic rendering target.
	* 
	* @param container
	*/
	public void provideContainer(Object container)
	{
		this.getView().onContainerProvided(container);
	}

	/**
	* Attaches the viewport to the specified dimensions.
	* 
	* @param width
	* @param height
	*/
	public void onContainerResized(double width, double height)
	{
		this.getView().onContainerResized(width, height);
	}

	public void notifyContainerResized()
	{
		this.getView().notifyContainerResized();
	}

	/**
	* Gets the bounds of the view.
	* 
	* @return The bounds of the view.
	*/
	public Rect getContainerRect()
	{
		return this.getView().getContainerRect();
	}

	/**
	* Gets the offsets of the view.
	* 
	* @return The offsets of the view.
	*/
	public Point getContainerOffsets()
	{
		return this.getView().getContainerOffsets();
	}

	/**
	* Removes the data source and detaches the view from its container.
	*/
	public void destroy()
	{
		// Clearing ItemsSource runs the ItemsSource and FastItemsSource cases, which deregister
		// the columns and empty the pools, before the view is detached.
		this.removeWidgetLevelDataSource();
		this.getView().onContainerProvided(null);
	}

	/**
	* Calls the flush method on the view, compelling it to immediately render.
	*/
	public void flush()
	{
		this.getView().flush();
	}

	private Brush _fontBrush;
	
	public Brush setFontBrush(Brush value)
	{
		Brush oldValue = _fontBrush;
		this._fontBrush = value;
		this.raisePropertyChanged("FontBrush", oldValue, value);
		return value;
	}

	public Brush getFontBrush()
	{
		return this._fontBrush;
	}
	
	public final static String FontBrushPropertyName = "FontBrush";

	private FontInfo _textStyle = null;
	
	public FontInfo setTextStyle(FontInfo value)
	{
		FontInfo oldValue = this._textStyle;
		this._textStyle = value;
		this.raisePropertyChanged("TextStyle", oldValue, value);
		return value;
	}

	public FontInfo getTextStyle()
	{
		return this._textStyle;
	}

	public final static String TextStylePropertyName = "TextStyle";

	public FontInfo getFontInfo()
	{
		return this.getTextStyle();
	}

	/**
	* Computes the value of the percent value for the specified slice.
	* 
	* @param geometry The geometry.
	* @return The computed value of the percent value for the specified slice.
	*/
	public double getPercentValue(Slice geometry)
	{
		// Returns NaN without a slice, a value column or value indices. A regular slice maps its
		// position through ValueIndices to its data row, and the Others slice uses OthersTotal.
		// Example: a value of 50 with Total 200 gives 25.
		if (geometry != null && this.getValueColumn() != null && this.getValueIndices() != null)
		{
			double num;
			double denom;
			if (geometry.getIsOthersSlice())
			{
				num = this.getOthersTotal();
				denom = this.getTotal();
			}
			else
			{
				num = this.getValueColumn().getItem(this.getValueIndices().inner[geometry.getIndex()]);
				denom = this.getTotal();
			}
	
			return (num / denom) * 100;
		}
		else
		{
			return Double.NaN;
		}
	}

	/**
	* An opportunity for the host to immediately update content.
	*/
	public void styleUpdated()
	{
		this.getView().styleUpdated();
	}

	/**
	 * Forwards an outside change to the FastItemsSource only when the data equals the current
	 * ItemsSource. Null data is ignored.
	 */
	public void notifySetItem(Object data, int index, Object oldValue, Object newValue)
	{
		if (!this.sourcesEqual(data))
		{
			return;
		}
	
		FastItemsSource source = this.getFastItemsSource();
		if (source == null)
		{
			return;
		}
	
		source.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REPLACE, newValue, oldValue, index));
	}

	public void notifyClearItems(Object data)
	{
		if (!this.sourcesEqual(data))
		{
			return;
		}
	
		this.getFastItemsSource().handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.RESET));
	}

	/**
	 * Null data never matches, even when ItemsSource is null.
	 */
	private boolean sourcesEqual(Object data)
	{
		if (data == null)
		{
			return false;
		}
	
		return data.equals(this.getItemsSource());
	}

	public void notifyInsertItem(Object data, int index, Object newValue)
	{
		if (!this.sourcesEqual(data))
		{
			return;
		}
	
		FastItemsSource source = this.getFastItemsSource();
		if (source == null)
		{
			return;
		}
	
		source.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.ADD, newValue, index));
	}

	public void notifyRemoveItem(Object data, int index, Object oldValue)
	{
		if (!this.sourcesEqual(data))
		{
			return;
		}
	
		FastItemsSource source = this.getFastItemsSource();
		if (source == null)
		{
			return;
		}
	
		source.handleCollectionChanged(new NotifyCollectionChangedEventArgs(NotifyCollectionChangedAction.REMOVE, oldValue, index));
	}

	public void setWidgetLevelDataSource(Object source)
	{
		this.setItemsSource((IEnumerable)source);
	}

	public void removeWidgetLevelDataSource()
	{
		this.setItemsSource(null);
	}

	/**
	* Handler attached to the event of the current FastItemsSource,
	* raised when its data changes.
	*/
	private EventHandler__1<FastItemsSourceEventArgs> fastItemsSource_Event;

	/**
	* Called when [data updated].
	* 
	* @param action The action.
	* @param position The position.
	* @param count The count.
	* @param propertyName Name of the property.
	*/
	protected void dataUpdatedOverride(FastItemsSourceEventAction action, int position, int count, String propertyName)
	{
		// Every data change, whatever its action, rebuilds the whole chart.
		this.renderChart();
	}

	/**
	* The handler which is used to react to property updates.
	*/
	private PropertyUpdatedEventHandler _propertyUpdatedOverride;
	
	/**
	* The handler which is used to react to brush collection changes.
	*/
	private NotifyCollectionChangedEventHandler _brushesChangedOverride;
	
	/**
	* The handler which is used to react to exploded indices changes.
	*/
	private NotifyCollectionChangedEventHandler _explodedIndicesChangedOverride;
	
	/**
	* The handler which is used to react to selected indices changes.
	*/
	private NotifyCollectionChangedEventHandler _selectedIndicesChangedOverride;

	/**
	 * The stages run in dependency order. prepareData sets totals and index maps, and
	 * prepareSlices turns them into angles. prepareLabels reads slice angles and percent values.
	 * renderSlices sets the radius and origin that renderLabels needs, and the legend reads the
	 * slices' labels and brushes. Reordering them makes later stages read stale state.
	 */
	public void renderChart()
	{
		this.prepareData();
		this.prepareSlices();
		this.prepareLabels();
		this.renderSlices();
		this.renderLabels();
		this.renderLegendItems();
		this.getView().updateView();
	}

	/**
	 * Two passes over the value column. The first sums every finite positive value into Total. The
	 * second pass needs that full total for its percent test. It sends each index either to
	 * ValueIndices, where it gets its own slice, or to OthersValueIndices and Others. NaN,
	 * infinite, zero and negative values are skipped by both passes, so they get no slice and do
	 * not count toward Total.
	 */
	public void prepareData()
	{
		// Reset before the guard. A missing items source, a missing value column or an empty
		// column therefore leaves zero totals and empty index lists, and prepareSlices and
		// prepareLabels then produce nothing.
		this.setTotal(0d);
		this.setOthersTotal(0d);
		this.getValueIndices().clear();
		this.getOthersValueIndices().clear();
		this.getOthers().clear();
		if (this.getItemsSource() != null && this.getFastItemsSource() != null && this.getValueColumn() != null && this.getValueColumn().getCount() != 0)
		{
			IEnumerator__1<Double> values = this.getValueColumn().getEnumerator();
			while (values.moveNext())
			{
				double val = values.getCurrent().doubleValue();
				boolean valueIsNaNOrInfiniteOrZero = Double.isNaN(val) || Double.isInfinite(val) || val <= 0;
				if (!valueIsNaNOrInfiniteOrZero)
				{
					this.setTotal(this.getTotal() + val);
				}
			}
	
			for (int i = 0; i < this.getValueColumn().getCount(); i++)
			{
				double val = this.getValueColumn().getItem(i);
				boolean valueIsNaNOrInfiniteOrZero = val <= 0;
				valueIsNaNOrInfiniteOrZero = valueIsNaNOrInfiniteOrZero || Double.isNaN(val) || Double.isInfinite(val);
				if (valueIsNaNOrInfiniteOrZero)
				{
					continue;
				}
	
				// With PERCENT, the value's share of Total is compared with Threshold / 100.
				// Otherwise the raw value is compared with the threshold itself. Example: with
				// Total 200 and the default threshold 3, a value of 5 gives 0.025 against 0.03 and
				// goes to Others. A value of 6 gives exactly 0.03 and also goes to Others, since
				// the test is <=.
				double percent = (this.getOthersCategoryType() == OthersCategoryType.PERCENT) ? (val / this.getTotal()) : val;
				double compareMe = (this.getOthersCategoryType() == OthersCategoryType.PERCENT) ? (this.getOthersCategoryThreshold() / 100) : this.getOthersCategoryThreshold();
				if (percent <= compareMe)
				{
					this.setOthersTotal(this.getOthersTotal() + val);
					this.getOthersValueIndices().add(i);
					// Others keeps the grouped items in data order. The list itself becomes the
					// data context of the Others slice and label.
					this.getOthers().addObject(this.getFastItemsSource().getItem(i));
				}
				else
				{
					this.getValueIndices().add(i);
				}
			}
		}
	}

	/**
	 * Builds one slice per entry of ValueIndices, plus a final Others slice when any item was
	 * grouped, and requires prepareData to have run. A slice index is the slice position, not the
	 * data row; ValueIndices maps it back to the row. ExplodedSlices and SelectedSlices hold slice
	 * positions too.
	 */
	public void prepareSlices()
	{
		if (this.getItemsSource() != null && this.getFastItemsSource() != null)
		{
			int indicesCount = this.getValueIndices().getCount();
			boolean isOthers = this.getOthersValueIndices().getCount() > 0;
			// ActualStartAngle is copied from StartAngle only when StartAngle changes; until then
			// it stays 0.
			double startAngle = roundAngle(this.getActualStartAngle());
			double endAngle = roundAngle(this.getActualStartAngle());
			// The Others slice is always last, at index totalCount - 1. When Total is 0 both index
			// lists are empty, so the loop never divides by it.
			int totalCount = isOthers ? (indicesCount + 1) : indicesCount;
			this.setTotalSliceCount(totalCount);
			for (int i = 0; i < totalCount; i++)
			{
				double value;
				boolean isOthersSlice = false;
				if (i == totalCount - 1 && isOthers)
				{
					value = this.getOthersTotal();
					isOthersSlice = true;
				}
				else
				{
					value = this.getValueColumn().getItem(this.getValueIndices().inner[i]);
					isOthersSlice = false;
				}
	
				// Each sweep is |value| * 360 / Total, rounded to five decimals. Example: with
				// Total 200, a value of 50 sweeps 90 degrees. Clockwise the end angle grows;
				// otherwise it shrinks, so counter-clockwise slices have EndAngle below
				// StartAngle.
				if (this.getSweepDirection() == SweepDirection.CLOCKWISE)
				{
					endAngle += roundAngle(Math.abs(value) * 360 / this.getTotal());
				}
				else
				{
					endAngle -= roundAngle(Math.abs(value) * 360 / this.getTotal());
				}
	
				Slice g = this.slices.getItem(i);
				// Every slice property is set between the two SuspendCreation calls; new
				// assignments belong inside this bracket.
				g.setSuspendCreation(true);
				g.setStartAngle(startAngle);
				g.setEndAngle(endAngle);
				g.setInnerExtentStart(g.setInnerExtentEnd(this.getChartInnerExtent()));
				g.setIsOthersSlice(isOthersSlice);
				g.setExplodedRadius(this.getActualExplodedRadius());
				g.setIndex(i);
				g.setDataContext(isOthersSlice ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
				g.setIsExploded(this.getExplodedSlices().contains(i));
				g.setIsSelected(this.getSelectedSlices().contains(i));
				g.setSuspendCreation(false);
				// The next slice starts where this one ended, so the slices follow each other with
				// no gap.
				startAngle = endAngle;
			}
	
			// The pool count follows the number of slices filled in this pass. renderSlices and
			// renderLegendItems walk the pool's active items.
			this.slices.setCount(totalCount);
		}
		else
		{
			this.slices.setCount(0);
		}
	
	}

	/**
	 * Must run after prepareSlices, because each label takes its angle, percent value and owning
	 * slice from the slice at the same position. Labels exist only when the label column has data
	 * and LabelsPosition is not NONE; otherwise the label pool is emptied.
	 */
	public void prepareLabels()
	{
		if (this.getItemsSource() != null && this.getFastItemsSource() != null)
		{
			if (this.getLabelColumn() == null || this.getLabelColumn().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE)
			{
				this.labels.setCount(0);
				return;
			}
	
			int indicesCount = this.getValueIndices().getCount();
			boolean isOthers = this.getOthersValueIndices().getCount() > 0;
			int totalCount = isOthers ? (indicesCount + 1) : indicesCount;
			// Called once, before the per-label getLabelBounds measurements in the loop.
			this.getView().labelPreMeasure();
			for (int i = 0; i < totalCount; i++)
			{
				String labelStr = "";
				boolean isOthersLabel = false;
				Object label = null;
				Object legendLabel = null;
				if (i == totalCount - 1 && this.getOthersValueIndices().getCount() > 0)
				{
					// The Others label starts as OthersCategoryText. A FormatLabel handler may
					// replace it, and a null result from the handler falls back to
					// OthersCategoryText.
					label = this.getOthersCategoryText();
					isOthersLabel = true;
					if (this.getFormatLabel() != null)
					{
						PieSliceDataContext context = new PieSliceDataContext();
						context.setSeries(this);
						context.setItem(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
						context.setItemLabel(label);
						context.setLegendLabel(label);
						context.setPercentValue(this.getPercentValue(this.slices.getItem(i)));
						context.setIsOthersSlice(isOthersLabel);
						label = this.getFormatLabel().invoke(context);
					}
	
					if (label != null)
					{
						labelStr = label.toString();
					}
					else
					{
						labelStr = this.getOthersCategoryText();
					}
				}
				else
				{
					// Regular labels read the label column at the mapped data row. The legend
					// label is read only when the legend label column has data, and the Others
					// slice never gets one.
					label = this.getLabelColumn().getItem(this.getValueIndices().inner[i]);
					legendLabel = (this.getLegendLabelColumn() != null && this.getLegendLabelColumn().getCount() > 0) ? this.getLegendLabelColumn().getItem(this.getValueIndices().inner[i]) : null;
					if (this.getFormatLabel() != null)
					{
						PieSliceDataContext context = new PieSliceDataContext();
						context.setSeries(this);
						context.setItem(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
						context.setItemLabel(label);
						context.setLegendLabel(legendLabel != null ? legendLabel : label);
						context.setPercentValue(this.getPercentValue(this.slices.getItem(i)));
						context.setIsOthersSlice(isOthersLabel);
						String result = this.getFormatLabel().invoke(context);
						// A null result from FormatLabel keeps the raw label column value.
						label = result == null ? this.getLabelColumn().getItem(this.getValueIndices().inner[i]) : result;
					}
	
					if (label != null)
					{
						labelStr = label.toString();
					}
				}
	
				PieLabel pl = this.labels.getItem(i);
				Slice slice = this.slices.getItem(i);
				slice.setLabel(pl);
				slice.setLegendLabel(Caster.dynamicCast(legendLabel, String.class));
				// The label sits on the slice's mid angle. Example: a slice from 0 to 90 degrees
				// puts its label at 45.
				pl.setAngle(GeometryUtil.simplifyAngle((slice.getStartAngle() + slice.getEndAngle()) / 2));
				pl.setSlice(slice);
				TextBlock label2 = new TextBlock();
				label2.setText(labelStr);
				pl.setLabel(label2);
				// With a LabelTemplate set, the data context is not assigned and createContent is
				// not called here.
				if (this.getLabelTemplate() == null)
				{
					pl.setDataContext(isOthersLabel ? this.getOthers() : this.getFastItemsSource().getItem(this.getValueIndices().inner[i]));
					pl.createContent(this.getView());
				}
	
				pl.setVisibility(Visibility.VISIBLE);
				// These bounds supply the width and height that renderLabels uses to place the
				// label.
				pl.setBounds(this.getView().getLabelBounds(pl));
			}
	
			this.labels.setCount(totalCount);
		}
		else
		{
			this.labels.setCount(0);
		}
	
	}

	/**
	* Gets the slices according to the current item index.
	*/
	public Pool__1<Slice> slices;
	
	/**
	* Gets the labels according to the current item index.
	*/
	public Pool__1<PieLabel> labels;
	
	/**
	* Rounds the angle
	* 
	* @param angle the angle in degrees.
	* @return 
	*/
	public static double roundAngle(double angle)
	{
		// Rounds to five decimal places. Example: 33.3333333 becomes 33.33333. The accumulated
		// slice angles and the full-circle test in isCircle compare these rounded values.
		return Math.round(angle * Math.pow(10, 5)) / Math.pow(10, 5);
	}
	
	/**
	* Stores the current viewport
	*/
	private Rect _viewport;
	
	public Rect setViewport(Rect value)
	{
		this._viewport = value;
		return value;
	}

	public Rect getViewport()
	{
		return this._viewport;
	}

	/**
	* Sizes, positions and styles the active slices within the current pie viewport.
	*/
	public void renderSlices()
	{
		// Only the active slices are laid out. The radius is the smaller half-dimension scaled by
		// ActualRadiusFactor. The exploded origin moves out along the mid angle by
		// ActualExplodedRadius times that radius. Example: a 400 by 300 viewport with factor 0.9
		// gives 150 * 0.9 = 135, and the default exploded radius 0.2 moves exploded slices by 27.
		if (this.getItemsSource() != null && this.getFastItemsSource() != null)
		{
			Size size = this.getView().updatePieViewport();
			// The viewport is the pie area reported by the view; exportVisualData exports this
			// value.
			this.setViewport(new Rect(0, 0, size.getWidth(), size.getHeight()));
			Point center = new Point(size.getWidth() / 2, size.getHeight() / 2);
			double radius = Math.min(size.getHeight() / 2, size.getWidth() / 2) * this.getActualRadiusFactor();
			IEnumerator__1<Slice> e = this.slices.getActive().getEnumerator();
			while (e.moveNext())
			{
				Slice slice = e.getCurrent();
				Point explodedOrigin = GeometryUtil.findCenter(size.getWidth(), size.getHeight(), true, (slice.getStartAngle() + slice.getEndAngle()) / 2, this.getActualExplodedRadius() * radius);
				slice.setSuspendCreation(true);
				slice.setInnerExtentStart(slice.setInnerExtentEnd(this.getChartInnerExtent()));
				slice.setRadius(radius);
				slice.setExplodedRadius(this.getActualExplodedRadius());
				slice.setOrigin(center);
				slice.setExplodedOrigin(explodedOrigin);
				this.setSliceAppearance(slice);
				slice.setSuspendCreation(false);
			}
	
			this.getView().updateView();
		}
	}

	/**
	* Determines whether the current slice is a circle or not.
	* 
	* @param slice the slice to check.
	* @return 
	*/
	private boolean isCircle(Slice slice)
	{
		// Angles are rounded in prepareSlices, so a single slice holding the whole total gives
		// exactly 360 here.
		return roundAngle(Math.abs(slice.getEndAngle() - slice.getStartAngle())) == 360;
	}

	/**
	* Finds the angle between two vectors.
	* 
	* @param mouseX The x-position of the mouse.
	* @param originX The x-position of the center of the chart.
	* @param mouseY The y-position of the mouse.
	* @param originY The y-position of the center of the chart.
	* @return The angle, in degrees, in the interval [0, 360].
	*/
	private static double findAngle(double mouseX, double originX, double mouseY, double originY)
	{
		// Transform the coordinates so that the ABS value uses the center of the chart.
		double yDiff = mouseY - originY;
		// asin yields -90 to 90 from the vertical offset alone, with the angle growing toward
		// larger y; the x tests then choose the half. Points left of the origin map to 180 -
		// angle, and points right of it get 360 added. Example: a point straight right of the
		// origin gives 0 + 360, which is returned as 0. A point with mouseX equal to originX keeps
		// the raw -90 or 90. A point at the origin gives 0 / 0, which is NaN.
		double angle = Math.asin(yDiff / MathUtil.hypot(mouseX - originX, yDiff)) * 180 / Math.PI;
	
		// Subtract if x < originX and add 
		// if x > originX.  This normalizes the angle.
		if (mouseX < originX)
		{
			angle = 180 - angle;
		}
	
		if (mouseX > originX)
		{
			angle += 360;
		}
	
		return GeometryUtil.simplifyAngle((angle == 360 ? 0 : angle));
	}

	/**
	* Finds the offset of the label.
	* 
	* @param origin The origin of the chart.
	* @param radius The radius of the slice.
	* @param label The label to render.
	* @return The offset of the label from the center of the chart.
	*/
	private static double findLabelOffset(Point origin, double radius, PieLabel label)
	{
		// Find the angle from 0 that it is equivalent to,
		// we don't know which side of the angle to rotate.
		double angle = label.getAngle() * Math.PI / 180;
		// Returns the distance from the origin at which to put the label center for INSIDE_END. At
		// that distance the label corner facing the arc sits near the slice edge. The corner's
		// angular offset is scaled by magnitude / radius, and the result is pulled in by 5.
		double angleToOrigin = 0;
		Point reference = GeometryUtil.findRadialPoint(new Point(0, 0), label.getAngle(), 1);
	
		// The corner of the label that would touch the arc first.
		Point collision = getCollisionPoint(label);
	
		// Find the angle between this new vector and the reference vector.
		double magnitude = Math.sqrt(collision.getX() * collision.getX() + collision.getY() * collision.getY());
		Point unit = new Point(collision.getX() / magnitude, collision.getY() / magnitude);
		double angleBetween = getAngleBetween(reference, unit);
		// Depending on the quadrant, this vector might be bigger or smaller than
		// the straight line vector, the magnitude is that vector's distance from
		// the origin.
		angleBetween *= (magnitude / radius);
	
		angleToOrigin = GeometryUtil.getAngleTo(new Point(0, 0), reference);
	
		// For the quadrants where the unit vector's angle is smaller than the
		// reference angle, the angle should be subtracted.
		if (GeometryUtil.getAngleTo(new Point(0, 0), unit) < angleToOrigin)
		{
			angle += -angleBetween;
		}
		else
		{
			angle += angleBetween;
		}
	
		angle *= 180 / Math.PI;
	
		// Find the next vector that is radius around the circle.
		Point offset = GeometryUtil.findRadialPoint(origin, angle, radius);
	
		// Find the position of the center.
		Point center = getCenterFromCollisionPoint(label, offset);
		double distance = Math.sqrt((center.getX() - origin.getX()) * (center.getX() - origin.getX()) + (center.getY() - origin.getY()) * (center.getY() - origin.getY()));
		// Pull the label slightly inward.
		return distance - 5;
	}

	/**
	* Finds the center of the label given the collision point and the angle
	* of the label.
	* 
	* @param label The label to be picked
	* @param offset The collision point.
	* @return The center of the label.
	*/
	private static Point getCenterFromCollisionPoint(PieLabel label, Point offset)
	{
		// Inverse of getCollisionPoint: subtracts the same corner offset from the touching point
		// to get the center. Both use the same quadrant ranges, and the boundary angles 90, 180
		// and 270 take the first matching branch, so change the two methods together.
		Point center;
		double angle = GeometryUtil.simplifyAngle(label.getAngle());
		double halfWidth = label.getBounds().getWidth() / 2;
		double halfHeight = label.getBounds().getHeight() / 2;
		if (angle >= 0 && angle <= 90)
		{
			center = new Point(offset.getX() - halfWidth, offset.getY() - halfHeight);
		}
		else if (angle >= 90 && angle <= 180)
		{
			center = new Point(offset.getX() + halfWidth, offset.getY() - halfHeight);
		}
		else if (angle >= 180 && angle <= 270)
		{
			center = new Point(offset.getX() + halfWidth, offset.getY() + halfHeight);
		}
		else
		{
			center = new Point(offset.getX() - halfWidth, offset.getY() + halfHeight);
		}
	
		return center;
	}

	/**
	* Finds the angle between two vectors in radians
	* 
	* @param start The start point of the first vector.
	* @param end The end point of the first vector.
	* @return The angle in radians.
	*/
	private static double getAngleBetween(Point start, Point end)
	{
		// Returns acos of the normalised dot product, in the range 0 to pi, with no sign.
		// findLabelOffset chooses the sign by comparing angles.
		return Math.acos((start.getX() * end.getX() + start.getY() * end.getY()) / (Math.sqrt(start.getX() * start.getX() + start.getY() * start.getY()) * Math.sqrt(end.getX() * end.getX() + end.getY() * end.getY())));
	}

	/**
	* This method returns the positions where the magnitude is measured
	* from for the vector difference, i.e. the offset of the label corner
	* from its center, chosen by the quadrant of the label's angle.
	* 
	* @param label The label to get the collision point for.
	* @return The collision point.
	*/
	private static Point getCollisionPoint(PieLabel label)
	{
		// Offset of the label corner that faces outward along the angle, measured from the label
		// center. From 0 to 90 degrees it is (+halfWidth, +halfHeight). Example: a 40 by 20 label
		// at 30 degrees gives (20, 10).
		Point collision;
		double angle = GeometryUtil.simplifyAngle(label.getAngle());
		double halfWidth = label.getBounds().getWidth() / 2;
		double halfHeight = label.getBounds().getHeight() / 2;
		if (angle >= 0 && angle <= 90)
		{
			collision = new Point(halfWidth, halfHeight);
		}
		else if (angle >= 90 && angle <= 180)
		{
			collision = new Point(-halfWidth, halfHeight);
		}
		else if (angle >= 180 && angle <= 270)
		{
			collision = new Point(-halfWidth, -halfHeight);
		}
		else
		{
			collision = new Point(halfWidth, -halfHeight);
		}
	
		return collision;
	}

	/**
	* Sorts a list of labels based on their rendered y-position
	* so that it is easier to calculate collisions.
	* 
	* @param labelList The list of labels.
	*/
	public static void sortLabels(List__1<PieLabel> labelList)
	{
		// Orders labels by increasing y of the point where their angle meets the slice radius, not
		// by their current bounds. The pairwise swap is quadratic, and equal keys are swapped too,
		// so labels with equal positions do not keep their input order. resolveCollisions relies
		// on this order because it compares neighbours.
		double[] yPositions = new double[labelList.getCount()];
		for (int i = 0; i < labelList.getCount(); i++)
		{
			PieLabel label = labelList.inner[i];
	
			Slice slice = label.getSlice();
			yPositions[i] = GeometryUtil.findRadialPoint(slice.getOrigin(), label.getAngle(), slice.getRadius()).getY();
	
		}
	
		// Use brute force algorithm for sorting the labels.
		for (int i = 0; i < labelList.getCount(); i++)
		{
			for (int j = i + 1; j < labelList.getCount(); j++)
			{
				if (yPositions[i] >= yPositions[j])
				{
					PieLabel temp = labelList.inner[i];
					labelList.inner[i] = labelList.inner[j];
					labelList.inner[j] = temp;
					double tempPosition = yPositions[i];
					yPositions[i] = yPositions[j];
					yPositions[j] = tempPosition;
				
				}
			}
		}
	}

	/**
	* Checks for label collisions.
	* 
	* @param labelList 
	*/
	public void resolveCollisions(List__1<PieLabel> labelList)
	{
		// Expects a list sorted by sortLabels and holding the labels of one side. Radius and
		// origin are taken from the first label's slice and used for every label.
		if (labelList.getCount() == 0)
		{
			return;
		}
	
		double viewWidth = this.getView().getViewport().getWidth();
		double viewHeight = this.getView().getViewport().getHeight();
		int count = labelList.getCount();
	
		double radius = labelList.inner[0].getSlice().getRadius();
		Point origin = labelList.inner[0].getSlice().getSliceOrigin();
	
		int collisions = 0; // how many collisions do we have.
	
		// Only adjacent pairs are counted; any collision at all enables the two passes below.
		for (int i = 0; i < count - 1; i++)
		{
			PieLabel first = labelList.inner[i];
			PieLabel second = labelList.inner[i + 1];
			if (first.getBounds().intersectsWith(second.getBounds()))
			{
				collisions++;
			}
		}
	
		IEnumerator__1<PieLabel> e = labelList.getEnumerator();
		double maxHeight = Double.NEGATIVE_INFINITY;
		double minHeight = Double.POSITIVE_INFINITY;
		double totalHeight = 0;
		while (e.moveNext())
		{
			PieLabel l = e.getCurrent();
			minHeight = Math.min(minHeight, l.getBounds().getHeight());
			maxHeight = Math.max(maxHeight, l.getBounds().getHeight());
			totalHeight += l.getBounds().getHeight();
		}
	
		// When the labels together are taller than the view, they are not moved vertically; only
		// the horizontal offscreen handling at the end runs.
		boolean labelsFit = !(totalHeight > viewHeight);
	
		if (labelsFit && collisions > 0)
		{
			// First resolve from the top.
			for (int i = 0; i < count - 1; i++)
			{
				for (int j = i + 1; j < count; j++)
				{
					PieLabel first = labelList.inner[i];
					PieLabel second = labelList.inner[j];
					if (first.getBounds().intersectsWith(second.getBounds()))
					{
						Rect pos = second.getBounds();
						// Moves the later label 0.01 below the bottom of the earlier one, but no
						// lower than viewHeight - minHeight. minHeight, not the label's own
						// height, is used for this cap and for the center below.
						pos.setY(Math.min(first.getBounds().getBottom() + 0.01, viewHeight - minHeight));
						double yDiff = Math.abs(origin.getY() - (pos.getY() + minHeight / 2));
						double extension = radius + this.getLabelExtent();
						// Places the label on a circle of radius + LabelExtent at its new height.
						// Example: radius 100, extent 10 and a center 66 from the origin give
						// sqrt(12100 - 4356) = 88. Math.abs keeps sqrt from returning NaN when the
						// label lies vertically beyond that circle.
						double xDiff = Math.sqrt(Math.abs(extension * extension - yDiff * yDiff));
						// Take the reflection across the center line.
						double angle = GeometryUtil.simplifyAngle(second.getAngle());
						// Labels between 90 and 270 degrees are on the left. x is mirrored and
						// shifted by the width so the label's right edge meets the circle.
						if (angle > 90 && angle < 270)
						{
							xDiff *= -1;
							xDiff -= pos.getWidth();
						}
	
						pos.setX(origin.getX() + xDiff);
						second.setBounds(pos);
					}
				}
			}
	
			// Then resolve from the bottom.
			for (int i = count - 1; i > 0; i--)
			{
				for (int j = i - 1; j >= 0; j--)
				{
					PieLabel first = labelList.inner[i];
					PieLabel second = labelList.inner[j];
					if (first.getBounds().intersectsWith(second.getBounds()))
					{
						Rect pos = second.getBounds();
						// The bottom-up pass pushes earlier labels above the later one, never
						// above 0. It handles overlaps the top pass left near the bottom edge.
						pos.setY(Math.max(first.getBounds().getTop() - minHeight - 0.01, 0));
						double yDiff = Math.abs(origin.getY() - (pos.getY() + minHeight / 2));
						double extension = radius + this.getLabelExtent();
						double xDiff = Math.sqrt(Math.abs(extension * extension - yDiff * yDiff));
						// Take the reflection across the center line.
						double angle = GeometryUtil.simplifyAngle(second.getAngle());
						if (angle > 90 && angle < 270)
						{
							xDiff *= -1;
							xDiff -= pos.getWidth();
						}
	
						pos.setX(origin.getX() + xDiff);
						second.setBounds(pos);
					}
				}
			}
	
		}
	
		// Finally, make sure none have gone offscreen.
		e = labelList.getEnumerator();
		while (e.moveNext())
		{
			PieLabel l = e.getCurrent();
			Rect pos = l.getBounds();
	
			// A label lying wholly past either side is hidden together with its leader line;
			// LeaderLineType decides which line that is.
			if (pos.getLeft() > viewWidth || pos.getRight() < 0)
			{
				l.setVisibility(Visibility.COLLAPSED);
				if (this.getLeaderLineType() == LeaderLineType.STRAIGHT)
				{
					l.getLeaderLine().setVisibility(Visibility.COLLAPSED);
				}
				else
				{
					l.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
				}
			}
			else if (pos.getLeft() < 0)
			{
				// A label cut off at the left moves to x = 0 and keeps its width. If the overshoot
				// exceeded its width, the width becomes 0.
				double difference = Math.abs(pos.getX());
				pos.setX(0);
				if (difference > pos.getWidth())
				{
					pos.setWidth(0);
				}
	
				l.setBounds(pos);
			}
			else if (pos.getRight() > viewWidth)
			{
				// A label cut off at the right is shortened by the overshoot. Example: with view
				// width 500, a label at 460 with width 60 overshoots by 20 and ends 40 wide.
				double difference = pos.getRight() - viewWidth;
				if (difference > pos.getWidth())
				{
					pos.setWidth(0);
				}
				else
				{
					pos.setWidth(pos.getWidth() - difference);
				}
	
				l.setBounds(pos);
			}
		}
	}

	/**
	* Positions the labels in the view.
	*/
	public void renderLabels()
	{
		// Needs a laid-out viewport. With zero width or height it returns and leaves the labels as
		// they were.
		double viewWidth = this.getView().getViewport().getWidth();
		double viewHeight = this.getView().getViewport().getHeight();
	
		if (viewHeight == 0 || viewWidth == 0)
		{
			return;
		}
	
		if (this.labels.getActive().getCount() == 0 || this.getLabelsPosition() == LabelsPosition.NONE)
		{
			this.labels.setCount(0);
			return;
		}
	
		List__1<PieLabel> leftLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
		List__1<PieLabel> rightLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
		List__1<PieLabel> centralLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
		List__1<PieLabel> closeToCenterLabels = new List__1<PieLabel>(new TypeInfo(PieLabel.class));
	
		// Position the labels
		IEnumerator__1<PieLabel> e = this.labels.getActive().getEnumerator();
		while (e.moveNext())
		{
			PieLabel label = e.getCurrent();
	
			Slice slice = label.getSlice();
	
			if (slice != null)
			{
				Point origin = slice.getSliceOrigin();
				double w = label.getBounds().getWidth();
				double h = label.getBounds().getHeight();
	
				// CENTER and BEST_FIT try the middle of the ring first, where InnerExtent is a
				// percent of the radius. Example: radius 100 and InnerExtent 40 give an inner
				// radius of 40 and a label radius of 100 - 30 = 70.
				if (this.getLabelsPosition() == LabelsPosition.CENTER || this.getLabelsPosition() == LabelsPosition.BEST_FIT)
				{
					// Position the label in the center of each slice
					// using the distance from the center to the inner radius
					// and then dividing that by two.
					double innerRadius = (slice.getRadius() * slice.getInnerExtentStart()) / 100;
					double newRadius = slice.getRadius() - (slice.getRadius() - innerRadius) / 2;
					Point location = GeometryUtil.findRadialPoint(origin, label.getAngle(), newRadius);
					// Set those positions in the label.
					label.setBounds(new Rect(location.getX() - w / 2, location.getY() - h / 2, w, h));
	
					boolean inside = fitsInsideBounds(label, location);
	
					// CENTER always keeps the label here. BEST_FIT keeps it only if it fits;
					// otherwise it falls through to INSIDE_END and then to outside placement.
					if (inside || this.getLabelsPosition() == LabelsPosition.CENTER)
					{
						centralLabels.add(label);
						if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
						{
							label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
						}
						else
						{
							label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
						}
	
						// In this branch the label is visible exactly when it fits. A CENTER label
						// that does not fit stays in centralLabels but is collapsed. Central
						// labels never show a leader line.
						if (inside || this.getLabelsPosition() != LabelsPosition.CENTER)
						{
							label.setVisibility(Visibility.VISIBLE);
						}
						else
						{
							label.setVisibility(Visibility.COLLAPSED);
						}
	
						continue;
					}
				}
	
				if (this.getLabelsPosition() == LabelsPosition.INSIDE_END || this.getLabelsPosition() == LabelsPosition.BEST_FIT)
				{
					double radius = findLabelOffset(origin, slice.getRadius(), label);
					Point location = GeometryUtil.findRadialPoint(origin, label.getAngle(), radius);
					label.setBounds(new Rect(location.getX() - w / 2, location.getY() - h / 2, w, h));
					boolean inside = fitsInsideBounds(label, location);
					if (inside || this.getLabelsPosition() == LabelsPosition.INSIDE_END)
					{
						closeToCenterLabels.add(label);
						if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
						{
							label.getLeaderLine().setVisibility(Visibility.COLLAPSED);
						}
						else
						{
							label.getLeaderLinePath().setVisibility(Visibility.COLLAPSED);
						}
	
						// Same rule as for central labels: an INSIDE_END label that does not fit
						// is kept but collapsed, and its leader line stays hidden.
						if (inside || this.getLabelsPosition() != LabelsPosition.INSIDE_END)
						{
							label.setVisibility(Visibility.VISIBLE);
						}
						else
						{
							label.setVisibility(Visibility.COLLAPSED);
						}
	
						continue;
					}
	
	
				}
	
				// When outside end, the label's corner is put at the
				// radius + label extent.
				Point location = GeometryUtil.findRadialPoint(origin, label.getAngle(), slice.getRadius() + this.getLabelExtent());
	
				label.setVisibility(Visibility.VISIBLE);
				label.updateCascadingLeaderLineStroke();
				// The quadrant decides which corner sits on the anchor point, so the label extends
				// away from the pie. From 0 to 90 the top-left corner is anchored, from 90 to 180
				// the top-right, from 180 to 270 the bottom-right, and otherwise the bottom-left.
				// Labels from 90 to 270 degrees go to the left list.
				if (label.getAngle() < 90 && label.getAngle() >= 0)
				{
					// Position the label to the right.
					label.setBounds(new Rect(location.getX(), location.getY(), w, h));
					rightLabels.add(label);
				}
				else if (label.getAngle() < 180 && label.getAngle() >= 90)
				{
					// Position the label to the left.
					label.setBounds(new Rect(location.getX() - w, location.getY(), w, h));
					leftLabels.add(label);
				}
				else if (label.getAngle() < 270 && label.getAngle() >= 180)
				{
					// Position the label to the left.
					label.setBounds(new Rect(location.getX() - w, location.getY() - h, w, h));
					leftLabels.add(label);
				}
				else
				{
					// Position the label to the right.
					label.setBounds(new Rect(location.getX(), location.getY() - h, w, h));
					rightLabels.add(label);
				}
	
				// Outside labels are clamped vertically into the view before collisions are
				// resolved.
				if (label.getBounds().getY() < 0)
				{
					label.setBounds(new Rect(label.getBounds().getX(), 0, label.getBounds().getWidth(), label.getBounds().getHeight()));
				}
	
				if (label.getBounds().getBottom() > viewHeight)
				{
					label.setBounds(new Rect(label.getBounds().getX(), viewHeight - label.getBounds().getHeight(), label.getBounds().getWidth(), label.getBounds().getHeight()));
				}
			}
		}
	
		// Resolve collisions in the right labels.
		sortLabels(rightLabels);
		resolveCollisions(rightLabels);
		// Resolve collisions in the left labels.
		sortLabels(leftLabels);
		resolveCollisions(leftLabels);
	
		e = centralLabels.getEnumerator();
		while (e.moveNext())
		{
			PieLabel label = e.getCurrent();
			this.getView().updateLabelPosition(label, label.getBounds().getX(), label.getBounds().getY());
		}
	
		e = closeToCenterLabels.getEnumerator();
		while (e.moveNext())
		{
			PieLabel label = e.getCurrent();
			this.getView().updateLabelPosition(label, label.getBounds().getX(), label.getBounds().getY());
		}
	
		e = rightLabels.getEnumerator();
		while (e.moveNext())
		{
			PieLabel label = e.getCurrent();
			this.getView().updateLabelPosition(label, label.getBounds().getX(), label.getBounds().getY());
	
			// Only outside labels have leader lines recalculated; the slice owner's LeaderLineType
			// picks a straight line or a path.
			if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
			{
				label.updateLeaderLine();
			}
			else
			{
				label.updateLeaderLinePath();
			}
		}
	
		e = leftLabels.getEnumerator();
		while (e.moveNext())
		{
			PieLabel label = e.getCurrent();
	
			this.getView().updateLabelPosition(label, label.getBounds().getX(), label.getBounds().getY());
	
			if (label.getSlice().getOwner().getLeaderLineType() == LeaderLineType.STRAIGHT)
			{
				label.updateLeaderLine();
			}
			else
			{
				label.updateLeaderLinePath();
			}
		}
	
		this.getView().updateView();
	}

	/**
	* Determines whether this label fits inside its slice: all of the label's
	* corners must lie within the slice radius and between the slice's
	* start and end angles.
	* 
	* @param label The label
	* @param location The center of the label.
	* @return True if all of the corners are inside, otherwise false.
	*/
	public boolean fitsInsideBounds(PieLabel label, Point location)
	{
		// A label fits when all four corners lie within the slice radius of the slice origin.
		// Unless the slice is a full circle, each corner's angle must also lie between the slice
		// edges.
		Slice slice = label.getSlice();
	
		if (slice == null)
		{
			return false;
		}
	
		Point origin = slice.getSliceOrigin();
		// The edges are swapped for counter-clockwise slices, so the start is always the lower
		// edge in the angle order findAngle produces.
		double startAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getStartAngle() : slice.getEndAngle();
		double endAngle = this.getSweepDirection() == SweepDirection.CLOCKWISE ? slice.getEndAngle() : slice.getStartAngle();
		Point p1 = GeometryUtil.findRadialPoint(origin, startAngle, slice.getRadius());
		Point p2 = GeometryUtil.findRadialPoint(origin, endAngle, slice.getRadius());
		double mouseAngleStart = findAngle(p1.getX(), origin.getX(), p1.getY(), origin.getY());
		double mouseAngleEnd = findAngle(p2.getX(), origin.getX(), p2.getY(), origin.getY());
	
		boolean isCircle = this.isCircle(slice);
	
		if (MathUtil.hypot(label.getBounds().getRight() - origin.getX(), label.getBounds().getTop() - origin.getY()) > slice.getRadius())
		{
			return false;
		}
	
		if (MathUtil.hypot(label.getBounds().getRight() - origin.getX(), label.getBounds().getBottom() - origin.getY()) > slice.getRadius())
		{
			return false;
		}
	
		if (MathUtil.hypot(label.getBounds().getLeft() - origin.getX(), label.getBounds().getTop() - origin.getY()) > slice.getRadius())
		{
			return false;
		}
	
		if (MathUtil.hypot(label.getBounds().getLeft() - origin.getX(), label.getBounds().getBottom() - origin.getY()) > slice.getRadius())
		{
			return false;
		}
	
		// A full-circle slice has no edges, so the radius checks alone decide.
		if (isCircle)
		{
			return true;
		}
	
		// A slice that crosses 0 degrees has a start angle above its end angle. The start is then
		// shifted by -360, and corner angles above 180 are shifted the same way, so the range is
		// continuous. Example: a slice from 350 to 20 becomes -10 to 20, and a corner at 355
		// becomes -5 and passes.
		boolean flag = false;
		if (mouseAngleStart > mouseAngleEnd)
		{
			flag = true;
			mouseAngleStart -= 360;
		}
	
		double angleTopRight = findAngle(label.getBounds().getRight(), origin.getX(), label.getBounds().getTop(), origin.getY());
		if (flag && angleTopRight > 180 && angleTopRight < 360)
		{
			angleTopRight -= 360;
		}
	
		if (angleTopRight < mouseAngleStart || angleTopRight > mouseAngleEnd)
		{
			return false;
		}
	
		double angleBottomRight = findAngle(label.getBounds().getRight(), origin.getX(), label.getBounds().getBottom(), origin.getY());
		if (flag && angleBottomRight > 180 && angleBottomRight < 360)
		{
			angleBottomRight -= 360;
		}
	
		if (angleBottomRight < mouseAngleStart || angleBottomRight > mouseAngleEnd)
		{
			return false;
		}
	
		double angleTopLeft = findAngle(label.getBounds().getLeft(), origin.getX(), label.getBounds().getTop(), origin.getY());
		if (flag && angleTopLeft > 180 && angleTopLeft < 360)
		{
			angleTopLeft -= 360;
		}
	
		if (angleTopLeft < mouseAngleStart || angleTopLeft > mouseAngleEnd)
		{
			return false;
		}
	
		double angleBottomLeft = findAngle(label.getBounds().getLeft(), origin.getX(), label.getBounds().getBottom(), origin.getY());
		if (flag && angleBottomLeft > 180 && angleBottomLeft < 360)
		{
			angleBottomLeft -= 360;
		}
	
		return !(angleBottomLeft < mouseAngleStart) && !(angleBottomLeft > mouseAngleEnd);
	}

	/**
	 * Works only with an ItemLegendImplementation legend; any other legend, or none, returns
	 * early. When neither the label column nor the legend label column has data, this chart's
	 * items are removed from the legend. Otherwise a new item list is built from the active slices
	 * on every call.
	 */
	public void renderLegendItems()
	{
		ItemLegendImplementation legend = Caster.dynamicCast(this.getLegend(), ItemLegendImplementation.class);
		if (legend == null)
		{
			return;
		}
	
		if ((this.getLabelColumn() == null || this.getLabelColumn().getCount() == 0) && (this.getLegendLabelColumn() == null || this.getLegendLabelColumn().getCount() == 0))
		{
			legend.clearLegendItems(this);
		}
		else
		{
			this.setLegendItems(new List__1<UIElement>(new TypeInfo(UIElement.class)));
			PieSliceDataContext context;
			IEnumerator__1<Slice> e = this.slices.getActive().getEnumerator();
			while (e.moveNext())
			{
				Slice slice = e.getCurrent();
				ContentControl item = new ContentControl();
				Object label = this.getLabel(slice);
				// The brush comes from the view's actual background for the slice, so brush
				// changes need renderSlices before this runs.
				Brush brush = this.getView().getActualBackground(slice);
				context = new PieSliceDataContext();
				context.setSeries(this);
				context.setSlice(slice);
				context.setItem(slice.getDataContext());
				context.setItemBrush(brush);
				context.setItemLabel(label != null ? label.toString() : null);
				// Legend text priority: the Others slice uses OthersCategoryText. Other slices use
				// their legend label from prepareLabels, then the label text, then null. A
				// non-null FormatLegendLabel result overrides all of these.
				if (slice.getIsOthersSlice())
				{
					context.setLegendLabel(this.getOthersCategoryText());
				}
				else
				{
					String legendStr;
					if (slice.getLegendLabel() != null)
					{
						legendStr = slice.getLegendLabel();
					}
					else if (label != null)
					{
						legendStr = label.toString();
					}
					else
					{
						legendStr = null;
					}
	
					context.setLegendLabel(legendStr);
				}
	
				context.setPercentValue(this.getPercentValue(slice));
				context.setIsOthersSlice(slice.getIsOthersSlice());
				item.setContent(context);
				if (this.getFormatLegendLabel() != null)
				{
					context = PieSliceDataContext.class.cast(item.getContent());
					String value = this.getFormatLegendLabel().invoke(item.getContent());
					if (value != null)
					{
						context.setLegendLabel(value.toString());
					}
				}
	
				if (this.getLegendItemTemplate() != null)
				{
					item.setContentTemplate(this.getLegendItemTemplate());
				}
	
				this.getLegendItems().add(item);
			}
	
			legend.createLegendItems(this.getLegendItems(), this);
		}
	
	}

	/**
	* Implementation of the visual data.
	* 
	* @return A new object containing visual data.
	*/
	public PieChartVisualData exportVisualData()
	{
		// The Others slice is exported twice: once in the slice list and again as OthersSlice.
		PieChartVisualData result = new PieChartVisualData();
		result.setViewport(this.getViewport());
		this.getView().exportViewData(result);
		for (int i = 0; i < this.slices.getCount(); i++)
		{
			PieSliceVisualData pd = this.slices.getItem(i).exportVisualData();
			result.getSlices().add(pd);
			if (this.slices.getItem(i).getIsOthersSlice())
			{
				result.setOthersSlice(this.slices.getItem(i).exportVisualData());
			}
		}
	
		result.setOthers(this.getOthers());
		result.setName(this.getName());
		result.setRadiusFactor(this.getActualRadiusFactor());
		result.setLeaderLineMargin(this.getLeaderLineMargin());
		result.setDipScalingRatio(DeviceUtils.getDIPScalingRatio());
		return result;
	}

	/**
	* Returns a serialized string containing the visual data
	* info of this series.
	* 
	* @return The serialized string.
	*/
	public String exportSerializedVisualData()
	{
		// Scaled by the viewport first and then from device pixels, before serializing.
		PieChartVisualData vd = this.exportVisualData();
		vd.scaleByViewport();
		VisualDataPixelScalingOptions options = new VisualDataPixelScalingOptions();
		vd.scaleFromDevicePixels(options);
		return vd.serialize();
	}

	protected IFastItemColumn__1<Double> registerDoubleColumn(String memberPath)
	{
		return this.getFastItemsSource().registerColumn(memberPath);
	}

	protected IFastItemColumn__1<Object> registerObjectColumn(String memberPath)
	{
		return this.getFastItemsSource().registerColumnObject(memberPath);
	}

	/**
	* Called from the parent class constructor, this method will
	* capture changes to the properties from the binding.
	* 
	* @param sender The sender.
	* @param propertyName The name of the property.
	* @param oldValue The old value.
	* @param newValue The new value.
	*/
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		// Runs for every raisePropertyChanged through the PropertyUpdated handler combined in the
		// constructor. Some cases raise further changes: replacing the value column raises
		// ValueColumn, which runs renderChart again.
		if (propertyName == null)
		{
			return;
		}
	
		switch (propertyName)
		{
			case "ItemsSource":
				{
					// Any new ItemsSource, null included, gets a fresh FastItemsSource. Setting it
					// raises FastItemsSource, which is handled by the next case.
					FastItemsSource fastItems = new FastItemsSource();
					fastItems.setItemsSource((IEnumerable)newValue);
					this.setFastItemsSource(fastItems);
				}
				break;
			case "FastItemsSource":
				// Detaches from the old source and deregisters its three columns before dropping
				// them. It then attaches to the new source and registers columns from the current
				// member paths.
				if (Caster.dynamicCast(oldValue, FastItemsSource.class) != null)
				{
					FastItemsSource oldSource = FastItemsSource.class.cast(oldValue);
					oldSource.setEvent(FunctionDelegate.remove(oldSource.getEvent(), this.fastItemsSource_Event));
					this._fastItemsSourceAttached = false;
					oldSource.deregisterColumn(this.getValueColumn());
					oldSource.deregisterColumn(this.getLabelColumn());
					this.setValueColumn(null);
					this.setLabelColumn(null);
					FastItemsSource.class.cast(oldValue).deregisterColumn(this.getLegendLabelColumn());
					this.setLegendLabelColumn(null);
				}
	
				if (Caster.dynamicCast(newValue, FastItemsSource.class) != null)
				{
					FastItemsSource.class.cast(newValue).setEvent(FunctionDelegate.combine(FastItemsSource.class.cast(newValue).getEvent(), this.fastItemsSource_Event));
					this._fastItemsSourceAttached = true;
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
					this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
					this.setLegendLabelColumn(this.registerObjectColumn(this.getLegendLabelMemberPath()));
				}
	
				// Runs even for a null source; the prepare steps then find no items and empty the
				// pools.
				this.renderChart();
				break;
			case "ValueMemberPath":
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getValueColumn());
					// Only re-registers the column. setValueColumn raises ValueColumn when the
					// column object changes, and that case renders the chart.
					this.setValueColumn(this.registerDoubleColumn(this.getValueMemberPath()));
				}
	
				break;
			case "LegendLabelMemberPath":
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getLegendLabelColumn());
					this.setLegendLabelColumn(this.registerObjectColumn(this.getLegendLabelMemberPath()));
					this.prepareLabels();
					this.renderLabels();
					this.renderLegendItems();
				}
	
				break;
			case "FormatLegendLabel":
					this.renderLegendItems();
					break;
			// FormatLabel shares this case, so a new formatter also re-registers the label column
			// before labels and legend are rebuilt.
			case "FormatLabel":
			case "LabelMemberPath":
				if (this.getFastItemsSource() != null)
				{
					this.getFastItemsSource().deregisterColumn(this.getLabelColumn());
					this.setLabelColumn(this.registerObjectColumn(this.getLabelMemberPath()));
					this.prepareLabels();
					this.renderLabels();
					this.renderLegendItems();
				}
	
				break;
			case "StartAngle":
				// This is the only place ActualStartAngle is set.
				this.setActualStartAngle((Double)newValue);
				this.prepareSlices();
				this.prepareLabels();
				this.renderSlices();
				this.renderLabels();
				break;
			case "ToolTip":
				this.getView().updateToolTipContent(this.getToolTip());
				break;
			case "Legend":
				// The previous legend is cleared of this chart's items before the new one is
				// filled.
				ItemLegendImplementation legend = Caster.dynamicCast(oldValue, ItemLegendImplementation.class);
				if (legend != null)
				{
					legend.clearLegendItems(this);
				}
	
				this.renderLegendItems();
				break;
			case "LegendItemTemplate":
			case "LegendItemBadgeTemplate":
				this.renderLegendItems();
				break;
			case "RadiusFactor":
			case "ExplodedRadius":
			case "SweepDirection":
				this.prepareSlices();
				this.prepareLabels();
				this.renderSlices();
				this.renderLabels();
				break;
			case "OthersCategoryStyle":
			case "SelectedStyle":
				this.renderSlices();
				this.renderLegendItems();
				break;
			// Brushes and Outlines share _brushesChangedOverride, so edits inside either
			// collection re-render slices and legend.
			case "Brushes":
				if (oldValue != null)
				{
					((BrushCollection)oldValue).setCollectionChanged(FunctionDelegate.remove(((BrushCollection)oldValue).getCollectionChanged(), this._brushesChangedOverride));
					this._brushesAttached = false;
				}
	
				if (newValue != null)
				{
					((BrushCollection)newValue).setCollectionChanged(FunctionDelegate.combine(((BrushCollection)newValue).getCollectionChanged(), this._brushesChangedOverride));
					this._brushesAttached = true;
				}
	
				this.renderSlices();
				this.renderLegendItems();
				break;
			case "Outlines":
				if (oldValue != null)
				{
					((BrushCollection)oldValue).setCollectionChanged(FunctionDelegate.remove(((BrushCollection)oldValue).getCollectionChanged(), this._brushesChangedOverride));
					this._outlinesAttached = false;
				}
	
				if (newValue != null)
				{
					((BrushCollection)newValue).setCollectionChanged(FunctionDelegate.combine(((BrushCollection)newValue).getCollectionChanged(), this._brushesChangedOverride));
					this._outlinesAttached = true;
				}
	
				this.renderSlices();
				this.renderLegendItems();
				break;
			case "ValueColumn":
			case "OthersCategoryThreshold":
			case "OthersCategoryType":
			case "AllowSliceExplosion":
			case "AllowSliceSelection":
				this.renderChart();
				break;
			case "LabelsPosition":
				this.prepareLabels();
				this.renderLabels();
				this.getView().updateView();
				break;
			case "LabelExtent":
				this.prepareLabels();
				this.renderLabels();
				break;
			case "OthersCategoryText":
				this.prepareLabels();
				this.renderLabels();
				this.renderLegendItems();
				break;
			case "LeaderLineVisibility":
				this.renderLabels();
				break;
			case "LeaderLineStyle":
				this.renderLabels();
				break;
			case "FontBrush":
			case "TextStyle":
				this.getView().styleUpdated();
				break;
			case "LabelTemplate":
				this.prepareLabels();
				this.renderLabels();
				break;
			case "LeaderLineType":
			case "LeaderLineMargin":
				// Every pooled label updates its leader line before the labels are laid out again.
				this.labels.doToAll(new Action__1<PieLabel>(this.getView(), "Lorvotor.Controls.Charts.PieChartBaseView.UpdateLabelLeaderLine")
				{
					public void invoke(final PieLabel label)
					{
						PieChartBaseImplementation.this.getView().updateLabelLeaderLine(label);
					}
				});
	
				this.renderLabels();
				break;
			case "IsSurfaceInteractionDisabled":
				this.getView().onIsSurfaceInteractionDisabledChanged();
				break;
			// InnerExtent is read by both prepareSlices and renderSlices, so the whole chart is
			// rebuilt.
			case "InnerExtent":
				this.renderChart();
				break;
		}
	
	}

	/**
	* Called when the selected indices change.
	* 
	* @param e The event data.
	*/
	protected void selectedIndicesChangedOverride(NotifyCollectionChangedEventArgs e)
	{
		// Re-prepares slices so IsSelected follows the collection; labels are not rebuilt here.
		if (this.getAllowSliceSelection())
		{
			this.prepareSlices();
			this.renderSlices();
			this.renderLegendItems();
		}
	}
}
