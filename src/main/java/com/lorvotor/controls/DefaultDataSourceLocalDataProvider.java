/*
 * Exposes an in-memory List as a data source for the controls, with a column schema inferred from
 * one of its items. setDataSource stores the list, clears the schema and initializes once a list
 * is present; initialization resolves the schema and announces it to schema-changed listeners.
 * resolveSchema reads Map keys plus the item class's getters and fields, and registers a
 * FastReflectionHelper per column name, which getItemValue then uses to read values. Change
 * notifications are forwarded to the update notifier, and refreshes are queued at most once at a
 * time on the execution context.
 */
package com.lorvotor.controls;

import android.content.Context;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DefaultDataSourceLocalDataProvider implements DataSourceLocalDataProvider
{
	private Context _context;
	
	/**
	 * Set only by initialize(); until then getItemValue, getItemAtIndex and getActualCount return
	 * null or 0.
	 */
	private boolean _isInitialized = false;
	@SuppressWarnings("rawtypes")
	private List _list;
	private List<OnDataSourceDataProviderSchemaChangedListener> _listeners = new ArrayList<OnDataSourceDataProviderSchemaChangedListener>();
	private DataSourceSchema _schema = null;
	/**
	 * Keyed by schema property name; rebuilt by each resolveSchema call and read by getItemValue,
	 * so it always matches the most recently resolved schema.
	 */
	private HashMap<String, FastReflectionHelper> _reflectionHelpers = new HashMap<String, FastReflectionHelper>();
	private DataSourceExecutionContext _executionContext;
	private String[] _propertiesRequested;
	private SortDescriptionCollection _sortDescriptions = new SortDescriptionCollection();
	private FilterExpressionCollection _filterExpressions = new FilterExpressionCollection();
	private DataSourceDataProviderUpdateNotifier _updateNotifier = null;
	private boolean _shouldDeferAutoRefresh = false;
	/**
	 * True while one refresh action is waiting on the execution context, so queueAutoRefresh adds
	 * no second one.
	 */
	private boolean _autoRefreshQueued = false;
	
	public DefaultDataSourceLocalDataProvider(Context context) {
	}
	
	/**
	 * Returns null before initialization or when the key is not a column of the resolved schema;
	 * Map columns must be asked for with their bracketed names, such as "[x]".
	 */
	public Object getItemValue(Object item, String key) {
		if (!_isInitialized)
			return null;
		
		// Called for its side effect: a missing schema is resolved here, which also fills
		// _reflectionHelpers before the lookup below.
		getActualSchema();

		if (!this._reflectionHelpers.containsKey(key)) {
			return null;
		}
		FastReflectionHelper reflectionHelper = this._reflectionHelpers.get(key);
		return reflectionHelper.getPropertyValue(item);
	}
	
	public void addOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener) {
		_listeners.add(listener);
	}
	
	public void removeOnSchemaChangedListener(OnDataSourceDataProviderSchemaChangedListener listener) {
		_listeners.remove(listener);
	}
	
	public int getActualCount() {
		if (!_isInitialized)
			return 0;
		
		if (_list == null)
			return 0;
		return _list.size();
	}
	
	/**
	 * Lazily builds the schema; listeners are notified only when it is built from a non-null list,
	 * and a null list yields an empty schema with no event.
	 */
	public DataSourceSchema getActualSchema() {
		if (_schema == null) {
			if (_list == null)
				_schema = new DefaultDataSourceSchema(new String[] {  }, new DataSourceSchemaPropertyType[] {  }, null);
			else {
				_schema = resolveSchema();
				for (int i = 0; i < _listeners.size(); i++)
					_listeners.get(i).onSchemaChanged(this, new DataSourceDataProviderSchemaChangedEvent(_schema, getActualCount()));
			}
		}
		return _schema;
	}
	
	public DataSourceExecutionContext setExecutionContext(DataSourceExecutionContext value) {
		_executionContext = value;
		return value;
	}
	
	public DataSourceExecutionContext getExecutionContext() {
		return _executionContext;
	}
	
	public String[] setPropertiesRequested(String[] value) {
		_propertiesRequested = value;
		return value;
	}
	
	public String[] getPropertiesRequested() {
		return _propertiesRequested;
	}
	
	public DataSourceDataProviderUpdateNotifier setUpdateNotifier(DataSourceDataProviderUpdateNotifier notifier)
	{
		_updateNotifier = notifier;
		return notifier;
	}
	public DataSourceDataProviderUpdateNotifier getUpdateNotifier()
	{
		return _updateNotifier;
	}
	
	/**
	 * The schema is inferred from the single item that findSchemaItem picks; an empty or all-null
	 * list gives an empty schema and leaves the old helpers in place.
	 */
	private DataSourceSchema resolveSchema() {
		
		Object schemaObject = findSchemaItem();
		if (schemaObject == null)
			return new DefaultDataSourceSchema(new String[] {  }, new DataSourceSchemaPropertyType[] {  }, null);
			
		this._reflectionHelpers.clear();
		List<String> propertyNames = new ArrayList();
		HashSet<String> names = new HashSet<String>();
		List<DataSourceSchemaPropertyType> propertyTypes = new ArrayList();
		
		if(schemaObject instanceof Map)
		{
			@SuppressWarnings("rawtypes")
			Map map = (Map)schemaObject;		
			@SuppressWarnings("rawtypes")
			Set keys = map.keySet();
			
			for (Object object : keys) {
				if(object != null)
				{
					// Map keys are wrapped in brackets, so a map {"x" → 1.5} yields the column
					// "[x]" of type DOUBLE_VALUE, and a null value gives OBJECT_VALUE.
					String propertyName = "[" + object.toString() + "]";
					propertyNames.add(propertyName);
					names.add(propertyName);
					Object value = map.get(object);
										
					_reflectionHelpers.put(propertyName, new FastReflectionHelper(true, propertyName));

					if (value != null)
					{
						Class<?> type = value.getClass();
						propertyTypes.add(resolveSchemaType(type));
					}
					else
						propertyTypes.add(DataSourceSchemaPropertyType.OBJECT_VALUE);			
				}
			}	
		}
		
		// Runs for maps too, so a HashMap item also contributes its class's readable properties
		// and fields after the bracketed keys.
		Class<?> type = schemaObject.getClass();
		addTypeProperties(type, propertyNames, names, propertyTypes);
		
		String[] pn = new String[propertyNames.size()];
		
		for (int i = 0; i < propertyNames.size(); i++)
			pn[i] = propertyNames.get(i);
		
		DataSourceSchemaPropertyType[] pt = new DataSourceSchemaPropertyType[propertyTypes.size()];
		
		for (int i = 0; i < propertyTypes.size(); i++)
			pt[i] = propertyTypes.get(i);
		
		DataSourceSchema schema = new DefaultDataSourceSchema(pn, pt, null);
				
		return schema;
	}
	
	/**
	 * Adds getter-backed properties first, then fields, then recurses into superclasses up to but
	 * not including Object; the shared names set means the first name seen, from the most derived
	 * class, wins over duplicates.
	 */
	private void addTypeProperties(Class<?> type, List<String> propertyNames, HashSet<String> names, List<DataSourceSchemaPropertyType> propertyTypes)
	{
		IEnumerable__1<PropertyInfo>  infos1 = ReflectionUtil.getProperties(type);
		IEnumerable__1<PropertyInfo>  infos2 = ReflectionUtil.getFields(type);
		
		IEnumerator__1<PropertyInfo> infoEnum = infos1.getEnumerator();			
		while (infoEnum.moveNext())
		{
			PropertyInfo info = infoEnum.getCurrent();
			if (!names.contains(info.getName()))
			{
				// Properties without a getter are skipped, while fields are added unconditionally
				// in the loop below.
				if (info.getGetMethod() != null)
				{
					propertyNames.add(info.getName());
					names.add(info.getName());
					_reflectionHelpers.put(info.getName(), new FastReflectionHelper(true, info.getName()));
					propertyTypes.add(resolveSchemaType(info.getType()));
				}
			}
		}
		
		infoEnum = infos2.getEnumerator();			
		while (infoEnum.moveNext())
		{
			PropertyInfo info = infoEnum.getCurrent();
			if (!names.contains(info.getName()))
			{
				propertyNames.add(info.getName());
				names.add(info.getName());
				_reflectionHelpers.put(info.getName(), new FastReflectionHelper(true, info.getName()));
				propertyTypes.add(resolveSchemaType(info.getType()));
			}
		}
		
		Class superType = type.getSuperclass();
		if (superType != null && !superType.equals(Object.class))
		{
			addTypeProperties(superType, propertyNames, names, propertyTypes);
		}

	}
	
	/**
	 * Wrapper and primitive forms map to the same type, any Date or Calendar subclass maps to
	 * DATE_TIME_VALUE, and anything else, such as Boolean, falls back to OBJECT_VALUE.
	 */
	private DataSourceSchemaPropertyType resolveSchemaType(Class<?> type) {
		if (type == double.class || type == Double.class)
			return DataSourceSchemaPropertyType.DOUBLE_VALUE;
		else if (type == String.class)
			return DataSourceSchemaPropertyType.STRING_VALUE;
		else if (type == float.class || type == Float.class)
			return DataSourceSchemaPropertyType.SINGLE_VALUE;
		else if (type == int.class || type == Integer.class)
			return DataSourceSchemaPropertyType.INT_VALUE;
		else if (type == short.class || type == Short.class)
			return DataSourceSchemaPropertyType.SHORT_VALUE;
		else if (type == byte.class || type == Byte.class)
			return DataSourceSchemaPropertyType.BYTE_VALUE;
		else if (type == BigDecimal.class)
			return DataSourceSchemaPropertyType.DECIMAL_VALUE;
		else if (type == long.class || type == Long.class)
			return DataSourceSchemaPropertyType.LONG_VALUE;
		else if (type == Date.class || type == Calendar.class || type == GregorianCalendar.class || Calendar.class.isAssignableFrom(type) || Date.class.isAssignableFrom(type))
			return DataSourceSchemaPropertyType.DATE_TIME_VALUE;
		else
			return DataSourceSchemaPropertyType.OBJECT_VALUE;
	}
	
	@SuppressWarnings("rawtypes")
	private Object findSchemaItem()
	{
		if (_list == null || _list.size() < 1)
			return null;
		
		for (int i = 0; i < _list.size(); i++) {
			if (_list.get(i) != null) {
				// Only the first non-null element decides; if it is a Map, the search switches to
				// all Map elements of the list.
				if (_list.get(i) instanceof Map)
					return findMapSchemaItem();
                else
                    return _list.get(i);
            }
		}
		return null;
	}
	
	@SuppressWarnings("rawtypes")
	private Object findMapSchemaItem()
	{
		if (_list == null || _list.size() < 1)
			return null;

		Object firstMap = null;
		for (int i = 0; i < _list.size(); i++) {
			// Returns the first Map whose values are all non-null, and otherwise the first Map
			// found, so a schema row with every value present gives typed columns where possible.
			if (_list.get(i) != null && _list.get(i) instanceof Map) {
				if (firstMap == null)
					firstMap = _list.get(i);
				Set set = ((Map) _list.get(i)).keySet();
				boolean allNulls = true;
				for (Object k : set)
				{
					Object value = ((Map) _list.get(i)).get(k);
					if (value == null)
						allNulls = false;
				}
				if (allNulls)
					return _list.get(i);
			}
		}
		return firstMap;
	}

	/**
	 * The index goes straight to List.get, so an out-of-range index throws
	 * IndexOutOfBoundsException once a list is set.
	 */
	public Object getItemAtIndex(int index) {
		
		if (!_isInitialized)
			return null;
		
		if (_list == null)
			return null;
		
		return _list.get(index);
	}
	
	/**
	 * Any value is stored for getDataSource, but only a List replaces _list; the schema is cleared
	 * so the next read re-infers it.
	 */
	@SuppressWarnings("rawtypes")
	public Object setDataSource(Object value) {
		
		_dataSource = value;
		if(value instanceof List)
			_list = (List)value;
		
		_schema = null;
		
		checkInitialize();
		
		return value;
	}	
	
	protected void checkInitialize() {
		if (canInitialize())
			initialize();
	}
	
	/**
	 * The schema is resolved before the loop, so getActualSchema inside it returns that value
	 * without sending its own event, and each listener gets exactly one notification.
	 */
	private void initialize() {
		_isInitialized = true;
		
		if (_schema == null)
			_schema = resolveSchema();
		for (int i = 0; i < _listeners.size(); i++)
			_listeners.get(i).onSchemaChanged(this, new DataSourceDataProviderSchemaChangedEvent(getActualSchema(), getActualCount()));
	}
	
	private boolean canInitialize() {
		return _list != null;
	}
	
	public Object getDataSource() {
		return _dataSource;
	}
	
	private Object _dataSource;
	public void notifySetItem(int index, Object oldItem, Object newItem)
	{
		if (_updateNotifier != null)
			_updateNotifier.notifySetItem(index, oldItem, newItem);
	}
	
	public void notifyClearItems()
	{
		if (_updateNotifier != null)
			_updateNotifier.notifyClearItems();
	}
	
	public void notifyInsertItem(int index, Object newItem)
	{
		// When the first item arrives in a list whose schema has no columns, the schema is rebuilt
		// from that item and listeners are told before the insert is forwarded.
		if (_list != null && _list.size() == 1 && (getActualSchema() == null || getActualSchema().getPropertyNames().length == 0))
		{
			// invalidate the current schema
			_schema = null;
			
			// force a schema changed notification
			getActualSchema();
			
		}
		
		if (_updateNotifier != null)
			_updateNotifier.notifyInsertItem(index, newItem);
	}
	
	public void notifyRemoveItem(int index, Object oldItem)
	{
		if (_updateNotifier != null)
			_updateNotifier.notifyRemoveItem(index, oldItem);
	}

	public boolean getDeferAutoRefresh() {
		return _shouldDeferAutoRefresh;
	}

	public boolean setDeferAutoRefresh(boolean value) {
		_shouldDeferAutoRefresh = value;
		return value;
	}

	/**
	 * These capability flags tell callers that sorting, filtering and key lookup are not done
	 * here; only item-index lookup is supported.
	 */
	public boolean getIsFilteringSupported() {
		return false;
	}

	public boolean getIsItemIndexLookupSupported() {
		return true;
	}

	public boolean getIsKeyIndexLookupSupported() {
		return false;
	}

	public boolean getIsSortingSupported() {
		return false;
	}

	public boolean getNotifyUsingSourceIndexes() {
		return true;
	}

	public SortDescriptionCollection getSortDescriptions() {
		return _sortDescriptions;
	}

	public FilterExpressionCollection getFilterExpressions() {
		return _filterExpressions;
	}

	/**
	 * Does nothing while refresh is deferred, while one refresh is already queued, or when no
	 * execution context is set.
	 */
	public void queueAutoRefresh() {
		if (getDeferAutoRefresh())
			return;
		
		if (_autoRefreshQueued)
			return;
		
		if (getExecutionContext() != null) {
			_autoRefreshQueued = true;
			getExecutionContext().enqueueAction(new DataSourceExecutionContextExecuteCallback() {
				
				public void invoke() { doRefreshInternal(); }
			});
		}
	}

	/**
	 * Clears the queued flag in both branches, so a queued action that runs after flushAutoRefresh
	 * or while deferred does nothing.
	 */
	private void doRefreshInternal() {
		if (getDeferAutoRefresh()) {
			_autoRefreshQueued = false;
		}
		else if (_autoRefreshQueued) {
			_autoRefreshQueued = false;
			refreshInternal();
		}
	}

	private void refreshInternal() {
		refreshInternalOverride();
	}

	/**
	 * Empty hook that refresh and the queued action end in; subclasses put their actual refresh
	 * work here.
	 */
	protected void refreshInternalOverride() {
	}

	/**
	 * Runs a pending refresh synchronously; with nothing queued it has no effect.
	 */
	public void flushAutoRefresh() {
		doRefreshInternal();
	}

	public int indexOfKey(Object[] values) {
		return -1;
	}

	/**
	 * Uses List.indexOf, so the match is by equals and gives -1 for an absent item or before any
	 * list is set.
	 */
	public int indexOfItem(Object item) {
		if (_list == null) {
			return -1;
		}

		return _list.indexOf(item);
	}
	
	public void refresh() {
		refreshInternal();
	}
}
