/*
 * Legend control that keeps one entry per data context: its children are ContentControls whose
 * content is a DataContext. A change handler installed in the constructor mirrors each removal and
 * addition in the children collection onto the item view stored by onViewCreated. The per-series
 * methods first drop the children whose context belongs to that series, compared by reference,
 * then add the series' new items, skipping contexts the item view already holds.
 * createLegendItemsInsert places new entries where the series' old ones began, while
 * createLegendItems and renderLegend append them.
 */
package com.lorvotor.controls;

class ItemLegendImplementation extends LegendBaseImplementation {
    @Override
    public LegendBaseView createView() {
        return new ItemLegendViewImplementation(this);
    }

    /**
     * Lets the base class handle the view first, then keeps it as the item view; the cast throws
     * ClassCastException for any view not of the type createView builds.
     */
    @Override
    public void onViewCreated(LegendBaseView view) {
        super.onViewCreated(view);
        setItemView((ItemLegendViewImplementation) view);
    }

    public ItemLegendViewImplementation setItemView(ItemLegendViewImplementation value) {
        _itemView = value;



        return value;
    }



    public ItemLegendViewImplementation getItemView() {
        return _itemView;
    }

    /**
     * Combines the new handler with any existing one so earlier subscribers still fire; old items
     * are handled before new ones, so a replace drops the outgoing visual before adding the
     * incoming one.
     */
    public ItemLegendImplementation() {
 // Holder for the item currently being processed, shared by the handler across events.
 class InitLocals
 {
     public Object oldItem;
     public Object newItem;
 }
 InitLocals locals = new InitLocals();

        setDefaultStyleKey(ItemLegendImplementation.class);

        getChildren().setCollectionChanged(
                FunctionDelegate.combine(getChildren().getCollectionChanged(),
                        new NotifyCollectionChangedEventHandler() {
                            // Relies on the item view already being set; otherwise getItemView()
                            // returns null and the call fails.
                            public void invoke(Object sender, NotifyCollectionChangedEventArgs e) {
					
						if (e.getOldItems() != null)
						{
							IEnumerator enumerator = e.getOldItems().getEnumeratorObject();
							while (enumerator.moveNext())
							{
								locals.oldItem = enumerator.getCurrentObject();
								getItemView().removeItemVisual(locals.oldItem);
							}
						}
						if (e.getNewItems() != null)
						{
							IEnumerator enumerator = e.getNewItems().getEnumeratorObject();
							while (enumerator.moveNext())
							{
								locals.newItem = enumerator.getCurrentObject();
								getItemView().addItemVisual(locals.newItem);
							}
						}
                            }
                        }));
    }

    /**
     * Ignores child and rebuilds the series' whole legend, doing nothing until the view reports
     * ready.
     */
    @Override
    public void addChildInOrder(UIElement child, SeriesImplementation implementation) {
		if (getView().ready() == false)
		{
			return;
		}
		this.renderLegend(implementation);
    }

    /**
     * Initialize the Legend with ContentControls
     */
    @Override
    public void createLegendItems(List__1<UIElement> items, Control series) {

        // Clearing first means a repeated call for the same series replaces its entries instead of
        // duplicating them.
        clearLegendItems(series);

        if (series != null && items != null && items.getCount() != 0) {

            IEnumerator__1<UIElement> enumer = items.getEnumerator();
            while (enumer.moveNext()) {
                UIElement frameworkElement = enumer.getCurrent();
                ContentControl contentControl = Caster.dynamicCast(frameworkElement, ContentControl.class);
                if (contentControl != null && contentControl.getContent() != null) {
                    // check the data context
                    DataContext dataContext = Caster.dynamicCast(contentControl.getContent(), DataContext.class);
                    // Only ContentControls whose content is a DataContext become entries, and
                    // containsContext skips contexts the item view already shows, so each context
                    // appears once.
                    if (dataContext != null && !containsContext(dataContext)) {
                        getChildren().add(frameworkElement);

                        // create LegendItemInfo for each Item
                        LegendItemInfo item = new LegendItemInfo();
                        item.setDataContext( dataContext);
                        item.setLegendItem( frameworkElement);
                        item.setSeries(series);

                        // Pie Charts need a custom label for the Slices
                        if (Caster.dynamicCast(dataContext, PieSliceDataContext.class) != null) {
                            item.setText((String)((PieSliceDataContext) dataContext).getLegendLabel());
                        }
                        else {
                            item.setText((String)dataContext.getItemLabel());

                        }
                    }
                }
            }
        }
    }

    /**
     * Like createLegendItems, but inserts at the index returned by
     * clearLegendItemsAndReturnInsertIndex and always uses the item label, even for pie slices.
     */
    public void createLegendItemsInsert(List__1<UIElement> items, Control series) {
        int insertIndex = clearLegendItemsAndReturnInsertIndex(series);
        if (series != null && items != null && items.getCount() != 0) {

            IEnumerator__1<UIElement> enumer = items.getEnumerator();
            while (enumer.moveNext()) {
                UIElement frameworkElement = enumer.getCurrent();
                ContentControl contentControl = Caster.dynamicCast(frameworkElement, ContentControl.class);
                if (contentControl != null && contentControl.getContent() != null) {
                    // check the data context
                    DataContext dataContext = Caster.dynamicCast(contentControl.getContent(), DataContext.class);
                    if (dataContext != null && !containsContext(dataContext)) {
                        getChildren().insert(insertIndex, frameworkElement);
                        // Advancing the index keeps the new entries in order; with children
                        // [A1,B1,B2,C1] and series B the index is 1, giving [A1,Bn1,Bn2,C1].
                        insertIndex++;
                        // create LegendItemInfo for each Item
                        LegendItemInfo item = new LegendItemInfo();
                        item.setDataContext( dataContext);
                        item.setLegendItem( frameworkElement);
                        item.setSeries(series);


                        item.setText((String)dataContext.getItemLabel());


                    }
                }
            }
        }
    }




    /**
     * Only a bubble series with a label column and at least one legend item gets entries; for any
     * other series the call only removes that series' existing entries.
     */
    public void renderLegend(Control series) {

        clearLegendItems(series);

        BubbleSeriesImplementation bubbleSeries = Caster.dynamicCast(series, BubbleSeriesImplementation.class);
        if (bubbleSeries != null
                && bubbleSeries.getLabelColumn() != null
                && bubbleSeries.getLegendItems() != null
                && bubbleSeries.getLegendItems().getCount() > 0) {
            IEnumerator__1<UIElement> enumer = bubbleSeries.getLegendItems().getEnumerator();
            while (enumer.moveNext()) {
                UIElement frameworkElement = enumer.getCurrent();
                ContentControl content2 = Caster.dynamicCast(frameworkElement, ContentControl.class);
                if (content2 != null && content2.getContent() != null) {
                    // check the data context
                    DataContext dataContext = Caster.dynamicCast(content2.getContent(), DataContext.class);
                    if (dataContext != null && !containsContext(dataContext)) {
                        getChildren().add(frameworkElement);

                        // create LegendItemInfo for each Item
                        LegendItemInfo item = new LegendItemInfo();
                        item.setDataContext( dataContext);
                        item.setLegendItem( frameworkElement);
                        item.setSeries(series);
                        item.setText((String)dataContext.getItemLabel());

                    } 

                }
            }
        }

    }

    public void clearLegendItems(Control series) {

        // A null series, a null children collection or no children makes this a no-op; matching
        // needs the context's series to be the same object as series.
        if (series != null && getChildren() != null && getChildren().getCount() != 0) {

            // Collects matches first and removes them in a second pass, so the children collection
            // is not changed while its enumerator walks it.
            ObservableCollection__1 toRemove = new ObservableCollection__1<UIElement>(new TypeInfo(UIElement.class));
            IEnumerator__1<UIElement> enumer = getChildren().getEnumerator();
            while (enumer.moveNext()) {
                UIElement frameworkElement = enumer.getCurrent();
                ContentControl contentControl = Caster.dynamicCast(frameworkElement, ContentControl.class);
                if (contentControl != null && contentControl.getContent() != null) {
                    // check the data context
                    DataContext dataContext = Caster.dynamicCast(contentControl.getContent(), DataContext.class);
                    if (dataContext != null && dataContext.getSeries() == series) {
                        toRemove.add(frameworkElement);
                    }
                }
            }
            IEnumerator__1 removeEnumer = toRemove.getEnumerator();
            while (removeEnumer.moveNext()) {
                UIElement frameworkElement = (UIElement) removeEnumer.getCurrent();
                getChildren().remove(frameworkElement);
            }
        }
    }

    /**
     * Returns the position of the first match, the current child count when nothing matched so new
     * entries append, or 0 for a null series or no children.
     */
    public int clearLegendItemsAndReturnInsertIndex(Control series) {
        int insertIndex = 0;
        if (series != null && getChildren() != null && getChildren().getCount() != 0) {

            ObservableCollection__1 toRemove = new ObservableCollection__1<UIElement>(new TypeInfo(UIElement.class));
            IEnumerator__1<UIElement> enumer = getChildren().getEnumerator();
            int i = -1;
            while (enumer.moveNext()) {
                UIElement frameworkElement = enumer.getCurrent();
                ContentControl contentControl = Caster.dynamicCast(frameworkElement, ContentControl.class);
                if (contentControl != null && contentControl.getContent() != null) {
                    // check the data context
                    DataContext dataContext = Caster.dynamicCast(contentControl.getContent(), DataContext.class);
                    if (dataContext != null && dataContext.getSeries() == series) {
                        // Records only the first match; every later match sits after it, so
                        // removing them leaves this position valid.
                        if (i == -1) {
                            i = insertIndex;
                        }
                        toRemove.add(frameworkElement);
                    }

                }
                // Counts every child, matching or not, so the recorded value is a position in the
                // collection before removal.
                insertIndex++;
            }
            IEnumerator__1 removeEnumer = toRemove.getEnumerator();
            while (removeEnumer.moveNext()) {
                UIElement frameworkElement = (UIElement) removeEnumer.getCurrent();
                getChildren().remove(frameworkElement);
            }
            if (i == -1) {
                return getChildren().getCount();
            }
            return i;
        }
        return 0;
    }



    /**
     * Delegates to the item view, so it needs onViewCreated to have run.
     */
    private boolean containsContext(DataContext context) {

        return getItemView().containsContext(context);

    }

    private ItemLegendViewImplementation _itemView;

    public IFastItemColumn__1<Double> setFillColumn(IFastItemColumn__1<Double> value) {
        _fillColumn = value;
        return value;
    }

    public IFastItemColumn__1<Double> getFillColumn() {
        return _fillColumn;
    }

    private IFastItemColumn__1<Double> _fillColumn;

}
