package com.lorvotor.controls;

/**
 * Indexed view of a series' items source with columns of member values that follow its changes.
 */
interface IFastItemsSource
{
	int getCount();

	Object getItem(int index);

	int indexOf(Object item);

	EventHandler__1<FastItemsSourceEventArgs> getEvent();

	EventHandler__1<FastItemsSourceEventArgs> setEvent(EventHandler__1<FastItemsSourceEventArgs> value);

	void handleCollectionChanged(NotifyCollectionChangedEventArgs e);

	IFastItemColumn__1<Double> registerColumn(String memberPath);

	IFastItemColumn__1<Integer> registerColumnInt(String memberPath);

	IFastItemColumn__1<Object> registerColumnObject(String memberPath);

	IFastItemColumn__1<java.util.Calendar> registerColumnDateTime(String memberPath);

	void deregisterColumn(IFastItemColumn__1<?> column);
}
