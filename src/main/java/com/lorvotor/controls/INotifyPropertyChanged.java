package com.lorvotor.controls;

/**
 * An object that raises PropertyChanged when one of its properties changes.
 */
interface INotifyPropertyChanged
{
	void setPropertyChanged(PropertyChangedEventHandler value);

	PropertyChangedEventHandler getPropertyChanged();
}
