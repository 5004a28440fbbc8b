/*
 * Holds the styling of one fragment inside a stacked series as dependency properties that mostly
 * come in pairs: a local value the user sets, and an Actual value resolved from it and from the
 * parent series. Every dependency property change, and every CreateLegendItemContent set, goes
 * through raisePropertyChanged, which fires propertyChanged and then propertyUpdated. The
 * constructor subscribes propertyUpdated to propertyUpdatedOverride, which calls the matching
 * update method and then asks the parent series to re-render. Each update method resolves an
 * Actual value and, when a visual series link is set, copies it onto that link. Nothing is
 * resolved while no parent series is set.
 */
package com.lorvotor.controls;

/** @hidden @internal  */
class StackedFragmentSeriesImplementation extends DependencyObject implements INotifyPropertyChanged
{
	/**
	 * Creates the high, low and bucket collections empty, so their getters return non-null lists
	 * unless the setters replace them. It then subscribes the instance to its own propertyUpdated
	 * event, which is how every change later reaches propertyUpdatedOverride. Java runs field
	 * initializers before this body, so propertyUpdated is still null here and the combined
	 * handler is the only one stored.
	 */
	public StackedFragmentSeriesImplementation()
	{
		this.setHighValues(new DoubleList());
		this.setLowValues(new DoubleList());
		this.setBuckets(new List__1<float[]>(new TypeInfo(float[].class)));
		// setPropertyUpdated replaces the stored handler outright. Any other listener must be
		// combined with getPropertyUpdated() in the same way, or this routing to
		// propertyUpdatedOverride is lost and no Actual value is resolved again.
		this.setPropertyUpdated(FunctionDelegate.combine(this.getPropertyUpdated(), new PropertyUpdatedEventHandler() { public void invoke(Object sender, PropertyUpdatedEventArgs args) {
		// Passes on only the name and the two values. The sender is always this instance, because
		// raisePropertyChanged passes this.
		StackedFragmentSeriesImplementation.this.propertyUpdatedOverride(sender, args.getPropertyName(), args.getOldValue(), args.getNewValue()); 
		} }));
	}

	/**
	 * Each name constant matches the string given to register, the string given to
	 * raisePropertyChanged, and a case label in propertyUpdatedOverride. Renaming one without the
	 * others silently breaks the routing for that property.
	 */
	public static final String BrushPropertyName = "Brush";
	/**
	 * Every dependency property in the class follows this pattern: register a name, a value type
	 * and this owner type, optional default metadata, and a callback. The callback casts the owner
	 * back to this class and raises a change that carries both the old and the new value. Brush is
	 * registered with no default value.
	 */
	public static DependencyProperty brushProperty = DependencyProperty.register("Brush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Brush", e.getOldValue(), e.getNewValue());
	} }));

	/**
	 * Setters write through setValue, and the registered callback is the path by which a change
	 * reaches raisePropertyChanged. They return their argument, so a call can be used as an
	 * expression.
	 */
	public Brush setBrush(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.brushProperty, value);
		return value;
	}

	/**
	 * updateBrush treats a null result as not set locally, and uses the parent series' brush
	 * instead.
	 */
	public Brush getBrush()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.brushProperty);
	}

	/**
	 * No method in this class writes ActualBrush. updateBrush stores its resolved brush in
	 * ParentOrLocalBrush, so code that needs the resolved brush should read that property.
	 */
	public static final String ActualBrushPropertyName = "ActualBrush";
	public static DependencyProperty actualBrushProperty = DependencyProperty.register("ActualBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualBrush", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setActualBrush(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.actualBrushProperty, value);
		return value;
	}

	public Brush getActualBrush()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.actualBrushProperty);
	}

	/**
	 * A null DashArray tells updateDashArray to take the parent series' dash array.
	 */
	public static final String DashArrayPropertyName = "DashArray";
	public static DependencyProperty dashArrayProperty = DependencyProperty.register("DashArray", DoubleCollection.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("DashArray", e.getOldValue(), e.getNewValue());
	} }));

	public DoubleCollection setDashArray(DoubleCollection value)
	{
		setValue(StackedFragmentSeriesImplementation.dashArrayProperty, value);
		return value;
	}

	public DoubleCollection getDashArray()
	{
		return (DoubleCollection)getValue(StackedFragmentSeriesImplementation.dashArrayProperty);
	}

	public static final String ActualDashArrayPropertyName = "ActualDashArray";
	/**
	 * Holds the resolved dash array: the local array when it is non-null, otherwise the parent's.
	 * The resolved value is copied to the visual link even when it is null.
	 */
	public static DependencyProperty actualDashArrayProperty = DependencyProperty.register("ActualDashArray", DoubleCollection.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualDashArray", e.getOldValue(), e.getNewValue());
	} }));

	public DoubleCollection setActualDashArray(DoubleCollection value)
	{
		setValue(StackedFragmentSeriesImplementation.actualDashArrayProperty, value);
		return value;
	}

	public DoubleCollection getActualDashArray()
	{
		return (DoubleCollection)getValue(StackedFragmentSeriesImplementation.actualDashArrayProperty);
	}

	public static final String DashCapPropertyName = "DashCap";
	/**
	 * DashCap defaults to FLAT. Unlike most properties here it has no parent fallback, because
	 * updateDashCap copies it straight into ActualDashCap.
	 */
	public static DependencyProperty dashCapProperty = DependencyProperty.register("DashCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("DashCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setDashCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.dashCapProperty, value);
		return value;
	}

	public LineCapType getDashCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.dashCapProperty);
	}

	public static final String ActualDashCapPropertyName = "ActualDashCap";
	/**
	 * Shares the FLAT default with DashCap, so the local and Actual caps agree before
	 * updateDashCap first runs.
	 */
	public static DependencyProperty actualDashCapProperty = DependencyProperty.register("ActualDashCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.FLAT, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualDashCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setActualDashCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.actualDashCapProperty, value);
		return value;
	}

	public LineCapType getActualDashCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.actualDashCapProperty);
	}

	public static final String IsDropShadowEnabledPropertyName = "IsDropShadowEnabled";
	/**
	 * Registered without a default value. updateIsDropShadowEnabled uses the parent's setting in
	 * its place until this property has changed at least once while a parent series was set.
	 */
	public static DependencyProperty isDropShadowEnabledProperty = DependencyProperty.register("IsDropShadowEnabled", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("IsDropShadowEnabled", e.getOldValue(), e.getNewValue());
	} }));

	/**
	 * The boolean is boxed to the registered Boolean type when it is stored.
	 */
	public boolean setIsDropShadowEnabled(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.isDropShadowEnabledProperty, value);
		return value;
	}

	public boolean getIsDropShadowEnabled()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.isDropShadowEnabledProperty);
	}

	public static final String ActualIsDropShadowEnabledPropertyName = "ActualIsDropShadowEnabled";
	/**
	 * Starts as false. After that it is rewritten on every updateIsDropShadowEnabled call from
	 * either the parent or the local flag, depending on _hasUserSetDropShadow.
	 */
	public static DependencyProperty actualIsDropShadowEnabledProperty = DependencyProperty.register("ActualIsDropShadowEnabled", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualIsDropShadowEnabled", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setActualIsDropShadowEnabled(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.actualIsDropShadowEnabledProperty, value);
		return value;
	}

	public boolean getActualIsDropShadowEnabled()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.actualIsDropShadowEnabledProperty);
	}

	public static final String ShadowBlurPropertyName = "ShadowBlur";
	/**
	 * NaN, the default, means not set locally. updateShadowBlur then takes the parent series'
	 * ShadowBlur.
	 */
	public static DependencyProperty shadowBlurProperty = DependencyProperty.register("ShadowBlur", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ShadowBlur", e.getOldValue(), e.getNewValue());
	} }));

	public double setShadowBlur(double value)
	{
		setValue(StackedFragmentSeriesImplementation.shadowBlurProperty, value);
		return value;
	}

	public double getShadowBlur()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.shadowBlurProperty);
	}

	public static final String ActualShadowBlurPropertyName = "ActualShadowBlur";
	/**
	 * Stays NaN when neither the local nor the parent blur is a number. In that case
	 * updateShadowBlur stores NaN but doesn't copy it to the visual link.
	 */
	public static DependencyProperty actualShadowBlurProperty = DependencyProperty.register("ActualShadowBlur", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualShadowBlur", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualShadowBlur(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualShadowBlurProperty, value);
		return value;
	}

	public double getActualShadowBlur()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualShadowBlurProperty);
	}

	public static final String ShadowColorPropertyName = "ShadowColor";
	/**
	 * A null ShadowColor tells updateShadowColor to use the parent series' shadow color.
	 */
	public static DependencyProperty shadowColorProperty = DependencyProperty.register("ShadowColor", Color.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ShadowColor", e.getOldValue(), e.getNewValue());
	} }));

	public Color setShadowColor(Color value)
	{
		setValue(StackedFragmentSeriesImplementation.shadowColorProperty, value);
		return value;
	}

	public Color getShadowColor()
	{
		return (Color)getValue(StackedFragmentSeriesImplementation.shadowColorProperty);
	}

	public static final String ActualShadowColorPropertyName = "ActualShadowColor";
	/**
	 * A null resolved color is stored but not copied to the visual link, so the link keeps
	 * whatever color it had before.
	 */
	public static DependencyProperty actualShadowColorProperty = DependencyProperty.register("ActualShadowColor", Color.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualShadowColor", e.getOldValue(), e.getNewValue());
	} }));

	public Color setActualShadowColor(Color value)
	{
		setValue(StackedFragmentSeriesImplementation.actualShadowColorProperty, value);
		return value;
	}

	public Color getActualShadowColor()
	{
		return (Color)getValue(StackedFragmentSeriesImplementation.actualShadowColorProperty);
	}

	public static final String UseSingleShadowPropertyName = "UseSingleShadow";
	/**
	 * Registered without a default value. Like IsDropShadowEnabled, it is used only after it has
	 * changed once while a parent was set; until then the parent's UseSingleShadow wins.
	 */
	public static DependencyProperty useSingleShadowProperty = DependencyProperty.register("UseSingleShadow", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("UseSingleShadow", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setUseSingleShadow(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.useSingleShadowProperty, value);
		return value;
	}

	public boolean getUseSingleShadow()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.useSingleShadowProperty);
	}

	public static final String ActualUseSingleShadowPropertyName = "ActualUseSingleShadow";
	/**
	 * Defaults to true, unlike most Actual booleans here. So before updateUseSingleShadow first
	 * runs, the fragment reports a single shadow.
	 */
	public static DependencyProperty actualUseSingleShadowProperty = DependencyProperty.register("ActualUseSingleShadow", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualUseSingleShadow", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setActualUseSingleShadow(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.actualUseSingleShadowProperty, value);
		return value;
	}

	public boolean getActualUseSingleShadow()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.actualUseSingleShadowProperty);
	}

	public static final String ShadowOffsetXPropertyName = "ShadowOffsetX";
	/**
	 * NaN, the default, means the parent series' ShadowOffsetX is used instead.
	 */
	public static DependencyProperty shadowOffsetXProperty = DependencyProperty.register("ShadowOffsetX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ShadowOffsetX", e.getOldValue(), e.getNewValue());
	} }));

	public double setShadowOffsetX(double value)
	{
		setValue(StackedFragmentSeriesImplementation.shadowOffsetXProperty, value);
		return value;
	}

	public double getShadowOffsetX()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.shadowOffsetXProperty);
	}

	public static final String ActualShadowOffsetXPropertyName = "ActualShadowOffsetX";
	/**
	 * Stays NaN when both sources are NaN, and a NaN result is never copied to the visual link.
	 */
	public static DependencyProperty actualShadowOffsetXProperty = DependencyProperty.register("ActualShadowOffsetX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualShadowOffsetX", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualShadowOffsetX(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualShadowOffsetXProperty, value);
		return value;
	}

	public double getActualShadowOffsetX()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualShadowOffsetXProperty);
	}

	public static final String ShadowOffsetYPropertyName = "ShadowOffsetY";
	/**
	 * Follows the same NaN rule as ShadowOffsetX, resolved separately by updateShadowOffsetY.
	 */
	public static DependencyProperty shadowOffsetYProperty = DependencyProperty.register("ShadowOffsetY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ShadowOffsetY", e.getOldValue(), e.getNewValue());
	} }));

	public double setShadowOffsetY(double value)
	{
		setValue(StackedFragmentSeriesImplementation.shadowOffsetYProperty, value);
		return value;
	}

	public double getShadowOffsetY()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.shadowOffsetYProperty);
	}

	public static final String ActualShadowOffsetYPropertyName = "ActualShadowOffsetY";
	/**
	 * Stays NaN when both sources are NaN, and a NaN result is never copied to the visual link.
	 */
	public static DependencyProperty actualShadowOffsetYProperty = DependencyProperty.register("ActualShadowOffsetY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualShadowOffsetY", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualShadowOffsetY(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualShadowOffsetYProperty, value);
		return value;
	}

	public double getActualShadowOffsetY()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualShadowOffsetYProperty);
	}

	public static final String EndCapPropertyName = "EndCap";
	/**
	 * Defaults to ROUND and has no parent fallback: updateEndCap copies it as is into
	 * ActualEndCap.
	 */
	public static DependencyProperty endCapProperty = DependencyProperty.register("EndCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("EndCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setEndCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.endCapProperty, value);
		return value;
	}

	public LineCapType getEndCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.endCapProperty);
	}

	public static final String ActualEndCapPropertyName = "ActualEndCap";
	/**
	 * Shares the ROUND default with EndCap, so the two agree before updateEndCap first runs.
	 */
	public static DependencyProperty actualEndCapProperty = DependencyProperty.register("ActualEndCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualEndCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setActualEndCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.actualEndCapProperty, value);
		return value;
	}

	public LineCapType getActualEndCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.actualEndCapProperty);
	}

	public static final String IsHitTestVisiblePropertyName = "IsHitTestVisible";
	/**
	 * Defaults to true and, like the caps, is copied without a parent fallback.
	 */
	public static DependencyProperty isHitTestVisibleProperty = DependencyProperty.register("IsHitTestVisible", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("IsHitTestVisible", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setIsHitTestVisible(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.isHitTestVisibleProperty, value);
		return value;
	}

	public boolean getIsHitTestVisible()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.isHitTestVisibleProperty);
	}

	public static final String ActualIsHitTestVisiblePropertyName = "ActualIsHitTestVisible";
	/**
	 * updateIsHitTestVisible only stores this value. It is not copied to the visual series link in
	 * this class.
	 */
	public static DependencyProperty actualIsHitTestVisibleProperty = DependencyProperty.register("ActualIsHitTestVisible", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(true, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualIsHitTestVisible", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setActualIsHitTestVisible(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.actualIsHitTestVisibleProperty, value);
		return value;
	}

	public boolean getActualIsHitTestVisible()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.actualIsHitTestVisibleProperty);
	}

	public static final String LegendItemBadgeTemplatePropertyName = "LegendItemBadgeTemplate";
	/**
	 * Null, the explicit default, tells updateLegendItemBadgeTemplate to use the parent series'
	 * badge template.
	 */
	public static DependencyProperty legendItemBadgeTemplateProperty = DependencyProperty.register("LegendItemBadgeTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("LegendItemBadgeTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setLegendItemBadgeTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.legendItemBadgeTemplateProperty, value);
		return value;
	}

	public DataTemplate getLegendItemBadgeTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.legendItemBadgeTemplateProperty);
	}

	public static final String ActualLegendItemBadgeTemplatePropertyName = "ActualLegendItemBadgeTemplate";
	/**
	 * Holds the local badge template when it is non-null, otherwise the parent's. A null result is
	 * still passed on to the visual link.
	 */
	public static DependencyProperty actualLegendItemBadgeTemplateProperty = DependencyProperty.register("ActualLegendItemBadgeTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualLegendItemBadgeTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setActualLegendItemBadgeTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.actualLegendItemBadgeTemplateProperty, value);
		return value;
	}

	public DataTemplate getActualLegendItemBadgeTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.actualLegendItemBadgeTemplateProperty);
	}

	public static final String LegendItemTemplatePropertyName = "LegendItemTemplate";
	/**
	 * Null, the explicit default, means the parent series' legend item template is used.
	 */
	public static DependencyProperty legendItemTemplateProperty = DependencyProperty.register("LegendItemTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("LegendItemTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setLegendItemTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.legendItemTemplateProperty, value);
		return value;
	}

	public DataTemplate getLegendItemTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.legendItemTemplateProperty);
	}

	public static final String ActualLegendItemTemplatePropertyName = "ActualLegendItemTemplate";
	/**
	 * Holds the resolved legend item template. A null result clears the template on the visual
	 * link, because null is passed on as well.
	 */
	public static DependencyProperty actualLegendItemTemplateProperty = DependencyProperty.register("ActualLegendItemTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualLegendItemTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setActualLegendItemTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.actualLegendItemTemplateProperty, value);
		return value;
	}

	public DataTemplate getActualLegendItemTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.actualLegendItemTemplateProperty);
	}

	public static final String LegendItemVisibilityPropertyName = "LegendItemVisibility";
	/**
	 * Defaults to VISIBLE. The local value is used only while the parent's LegendItemVisibility is
	 * VISIBLE.
	 */
	public static DependencyProperty legendItemVisibilityProperty = DependencyProperty.register("LegendItemVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("LegendItemVisibility", e.getOldValue(), e.getNewValue());
	} }));

	public Visibility setLegendItemVisibility(Visibility value)
	{
		setValue(StackedFragmentSeriesImplementation.legendItemVisibilityProperty, value);
		return value;
	}

	public Visibility getLegendItemVisibility()
	{
		return (Visibility)getValue(StackedFragmentSeriesImplementation.legendItemVisibilityProperty);
	}

	public static final String ActualLegendItemVisibilityPropertyName = "ActualLegendItemVisibility";
	/**
	 * Becomes COLLAPSED whenever the parent's legend item visibility is anything other than
	 * VISIBLE, whatever the local value is.
	 */
	public static DependencyProperty actualLegendItemVisibilityProperty = DependencyProperty.register("ActualLegendItemVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualLegendItemVisibility", e.getOldValue(), e.getNewValue());
	} }));

	public Visibility setActualLegendItemVisibility(Visibility value)
	{
		setValue(StackedFragmentSeriesImplementation.actualLegendItemVisibilityProperty, value);
		return value;
	}

	public Visibility getActualLegendItemVisibility()
	{
		return (Visibility)getValue(StackedFragmentSeriesImplementation.actualLegendItemVisibilityProperty);
	}

	public static final String MarkerBrushPropertyName = "MarkerBrush";
	/**
	 * A null MarkerBrush means the parent series' marker brush is used.
	 */
	public static DependencyProperty markerBrushProperty = DependencyProperty.register("MarkerBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("MarkerBrush", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setMarkerBrush(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.markerBrushProperty, value);
		return value;
	}

	public Brush getMarkerBrush()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.markerBrushProperty);
	}

	public static final String ActualMarkerBrushPropertyName = "ActualMarkerBrush";
	/**
	 * The resolved brush is copied to the visual link even when it is null.
	 */
	public static DependencyProperty actualMarkerBrushProperty = DependencyProperty.register("ActualMarkerBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualMarkerBrush", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setActualMarkerBrush(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.actualMarkerBrushProperty, value);
		return value;
	}

	public Brush getActualMarkerBrush()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.actualMarkerBrushProperty);
	}

	public static final String MarkerOutlinePropertyName = "MarkerOutline";
	/**
	 * A null MarkerOutline means the parent series' marker outline is used.
	 */
	public static DependencyProperty markerOutlineProperty = DependencyProperty.register("MarkerOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("MarkerOutline", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setMarkerOutline(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.markerOutlineProperty, value);
		return value;
	}

	public Brush getMarkerOutline()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.markerOutlineProperty);
	}

	public static final String ActualMarkerOutlinePropertyName = "ActualMarkerOutline";
	/**
	 * Copied to the visual link even when the resolved outline is null.
	 */
	public static DependencyProperty actualMarkerOutlineProperty = DependencyProperty.register("ActualMarkerOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualMarkerOutline", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setActualMarkerOutline(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.actualMarkerOutlineProperty, value);
		return value;
	}

	public Brush getActualMarkerOutline()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.actualMarkerOutlineProperty);
	}

	public static final String MarkerStylePropertyName = "MarkerStyle";
	/**
	 * A null MarkerStyle means the parent series' marker style is used.
	 */
	public static DependencyProperty markerStyleProperty = DependencyProperty.register("MarkerStyle", Style.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("MarkerStyle", e.getOldValue(), e.getNewValue());
	} }));

	public Style setMarkerStyle(Style value)
	{
		setValue(StackedFragmentSeriesImplementation.markerStyleProperty, value);
		return value;
	}

	public Style getMarkerStyle()
	{
		return (Style)getValue(StackedFragmentSeriesImplementation.markerStyleProperty);
	}

	public static final String ActualMarkerStylePropertyName = "ActualMarkerStyle";
	/**
	 * Holds the resolved style. Null is passed on to the link, clearing any style the link held.
	 */
	public static DependencyProperty actualMarkerStyleProperty = DependencyProperty.register("ActualMarkerStyle", Style.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualMarkerStyle", e.getOldValue(), e.getNewValue());
	} }));

	public Style setActualMarkerStyle(Style value)
	{
		setValue(StackedFragmentSeriesImplementation.actualMarkerStyleProperty, value);
		return value;
	}

	public Style getActualMarkerStyle()
	{
		return (Style)getValue(StackedFragmentSeriesImplementation.actualMarkerStyleProperty);
	}

	public static final String MarkerTemplatePropertyName = "MarkerTemplate";
	/**
	 * Null, the explicit default, means the parent series' marker template is used.
	 */
	public static DependencyProperty markerTemplateProperty = DependencyProperty.register("MarkerTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("MarkerTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setMarkerTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.markerTemplateProperty, value);
		return value;
	}

	public DataTemplate getMarkerTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.markerTemplateProperty);
	}

	public static final String ActualMarkerTemplatePropertyName = "ActualMarkerTemplate";
	/**
	 * The resolved template is copied to the visual link whether it is null or not.
	 */
	public static DependencyProperty actualMarkerTemplateProperty = DependencyProperty.register("ActualMarkerTemplate", DataTemplate.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualMarkerTemplate", e.getOldValue(), e.getNewValue());
	} }));

	public DataTemplate setActualMarkerTemplate(DataTemplate value)
	{
		setValue(StackedFragmentSeriesImplementation.actualMarkerTemplateProperty, value);
		return value;
	}

	public DataTemplate getActualMarkerTemplate()
	{
		return (DataTemplate)getValue(StackedFragmentSeriesImplementation.actualMarkerTemplateProperty);
	}

	public static final String MarkerTypePropertyName = "MarkerType";
	/**
	 * UNSET, the default, is the marker for inherit. updateMarkerType then takes the parent
	 * series' MarkerType.
	 */
	public static DependencyProperty markerTypeProperty = DependencyProperty.register("MarkerType", MarkerType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(MarkerType.UNSET, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("MarkerType", e.getOldValue(), e.getNewValue());
	} }));

	public MarkerType setMarkerType(MarkerType value)
	{
		setValue(StackedFragmentSeriesImplementation.markerTypeProperty, value);
		return value;
	}

	public MarkerType getMarkerType()
	{
		return (MarkerType)getValue(StackedFragmentSeriesImplementation.markerTypeProperty);
	}

	public static final String ActualMarkerTypePropertyName = "ActualMarkerType";
	/**
	 * Defaults to NONE, so a fragment has no marker type until updateMarkerType runs with a parent
	 * set.
	 */
	public static DependencyProperty actualMarkerTypeProperty = DependencyProperty.register("ActualMarkerType", MarkerType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(MarkerType.NONE, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualMarkerType", e.getOldValue(), e.getNewValue());
	} }));

	public MarkerType setActualMarkerType(MarkerType value)
	{
		setValue(StackedFragmentSeriesImplementation.actualMarkerTypeProperty, value);
		return value;
	}

	public MarkerType getActualMarkerType()
	{
		return (MarkerType)getValue(StackedFragmentSeriesImplementation.actualMarkerTypeProperty);
	}

	public static final String NamePropertyName = "Name";
	/**
	 * Name has no case in propertyUpdatedOverride. A change only triggers the parent's re-render.
	 */
	public static DependencyProperty nameProperty = DependencyProperty.register("Name", String.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Name", e.getOldValue(), e.getNewValue());
	} }));

	public String setName(String value)
	{
		setValue(StackedFragmentSeriesImplementation.nameProperty, value);
		return value;
	}

	public String getName()
	{
		return (String)getValue(StackedFragmentSeriesImplementation.nameProperty);
	}

	public static final String OpacityPropertyName = "Opacity";
	/**
	 * Defaults to 1.0. updateOpacity falls back to the parent's opacity only when this has been
	 * set to NaN.
	 */
	public static DependencyProperty opacityProperty = DependencyProperty.register("Opacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Opacity", e.getOldValue(), e.getNewValue());
	} }));

	public double setOpacity(double value)
	{
		setValue(StackedFragmentSeriesImplementation.opacityProperty, value);
		return value;
	}

	public double getOpacity()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.opacityProperty);
	}

	public static final String ActualOpacityPropertyName = "ActualOpacity";
	/**
	 * Defaults to 1.0, matching Opacity, so both agree before the first update.
	 */
	public static DependencyProperty actualOpacityProperty = DependencyProperty.register("ActualOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualOpacity", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualOpacity(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualOpacityProperty, value);
		return value;
	}

	public double getActualOpacity()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualOpacityProperty);
	}

	public static final String OpacityMaskPropertyName = "OpacityMask";
	public static DependencyProperty opacityMaskProperty = DependencyProperty.register("OpacityMask", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("OpacityMask", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setOpacityMask(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.opacityMaskProperty, value);
		return value;
	}

	public Brush getOpacityMask()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.opacityMaskProperty);
	}

	public static final String ActualOpacityMaskPropertyName = "ActualOpacityMask";
	public static DependencyProperty actualOpacityMaskProperty = DependencyProperty.register("ActualOpacityMask", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualOpacityMask", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setActualOpacityMask(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.actualOpacityMaskProperty, value);
		return value;
	}

	public Brush getActualOpacityMask()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.actualOpacityMaskProperty);
	}

	public static final String OutlinePropertyName = "Outline";
	/**
	 * Null, the explicit default, means the parent series' outline is used.
	 */
	public static DependencyProperty outlineProperty = DependencyProperty.register("Outline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Outline", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setOutline(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.outlineProperty, value);
		return value;
	}

	public Brush getOutline()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.outlineProperty);
	}

	public static final String ActualOutlinePropertyName = "ActualOutline";
	/**
	 * Copied to the visual link even when the resolved outline is null.
	 */
	public static DependencyProperty actualOutlineProperty = DependencyProperty.register("ActualOutline", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualOutline", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setActualOutline(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.actualOutlineProperty, value);
		return value;
	}

	public Brush getActualOutline()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.actualOutlineProperty);
	}

	public static final String AreaFillOpacityPropertyName = "AreaFillOpacity";
	/**
	 * Defaults to NaN, which updateAreaFillOpacity reads as take the parent's value.
	 */
	public static DependencyProperty areaFillOpacityProperty = DependencyProperty.register("AreaFillOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Double.NaN, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("AreaFillOpacity", e.getOldValue(), e.getNewValue());
	} }));

	public double setAreaFillOpacity(double value)
	{
		setValue(StackedFragmentSeriesImplementation.areaFillOpacityProperty, value);
		return value;
	}

	public double getAreaFillOpacity()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.areaFillOpacityProperty);
	}

	public static final String ActualAreaFillOpacityPropertyName = "ActualAreaFillOpacity";
	/**
	 * The 1.0 default lasts only until updateAreaFillOpacity first runs with a parent set. That
	 * run may replace it with NaN.
	 */
	public static DependencyProperty actualAreaFillOpacityProperty = DependencyProperty.register("ActualAreaFillOpacity", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualAreaFillOpacity", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualAreaFillOpacity(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualAreaFillOpacityProperty, value);
		return value;
	}

	public double getActualAreaFillOpacity()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualAreaFillOpacityProperty);
	}

	public static final String RadiusXPropertyName = "RadiusX";
	/**
	 * Defaults to 2.0. It is used only when the parent is neither a stacked column nor a stacked
	 * bar series, or when that parent's RadiusX is NaN.
	 */
	public static DependencyProperty radiusXProperty = DependencyProperty.register("RadiusX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("RadiusX", e.getOldValue(), e.getNewValue());
	} }));

	public double setRadiusX(double value)
	{
		setValue(StackedFragmentSeriesImplementation.radiusXProperty, value);
		return value;
	}

	public double getRadiusX()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.radiusXProperty);
	}

	public static final String ActualRadiusXPropertyName = "ActualRadiusX";
	/**
	 * Defaults to 0.0, not to the local default of 2.0. So the two differ until updateRadiusX
	 * first runs.
	 */
	public static DependencyProperty actualRadiusXProperty = DependencyProperty.register("ActualRadiusX", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualRadiusX", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualRadiusX(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualRadiusXProperty, value);
		return value;
	}

	public double getActualRadiusX()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualRadiusXProperty);
	}

	public static final String RadiusYPropertyName = "RadiusY";
	/**
	 * Follows the same rule as RadiusX: a stacked column or bar parent with a non-NaN RadiusY
	 * overrides this local value.
	 */
	public static DependencyProperty radiusYProperty = DependencyProperty.register("RadiusY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(2.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("RadiusY", e.getOldValue(), e.getNewValue());
	} }));

	public double setRadiusY(double value)
	{
		setValue(StackedFragmentSeriesImplementation.radiusYProperty, value);
		return value;
	}

	public double getRadiusY()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.radiusYProperty);
	}

	public static final String ActualRadiusYPropertyName = "ActualRadiusY";
	/**
	 * Defaults to 0.0 and differs from RadiusY's 2.0 until updateRadiusY first runs.
	 */
	public static DependencyProperty actualRadiusYProperty = DependencyProperty.register("ActualRadiusY", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(0.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualRadiusY", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualRadiusY(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualRadiusYProperty, value);
		return value;
	}

	public double getActualRadiusY()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualRadiusYProperty);
	}

	public static final String StartCapPropertyName = "StartCap";
	/**
	 * Defaults to ROUND. updateStartCap copies it with no parent fallback.
	 */
	public static DependencyProperty startCapProperty = DependencyProperty.register("StartCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("StartCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setStartCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.startCapProperty, value);
		return value;
	}

	public LineCapType getStartCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.startCapProperty);
	}

	public static final String ActualStartCapPropertyName = "ActualStartCap";
	/**
	 * Shares StartCap's ROUND default.
	 */
	public static DependencyProperty actualStartCapProperty = DependencyProperty.register("ActualStartCap", LineCapType.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(LineCapType.ROUND, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualStartCap", e.getOldValue(), e.getNewValue());
	} }));

	public LineCapType setActualStartCap(LineCapType value)
	{
		setValue(StackedFragmentSeriesImplementation.actualStartCapProperty, value);
		return value;
	}

	public LineCapType getActualStartCap()
	{
		return (LineCapType)getValue(StackedFragmentSeriesImplementation.actualStartCapProperty);
	}

	public static final String ThicknessPropertyName = "Thickness";
	/**
	 * Defaults to 1.5. The parent's thickness is used only if this is set to NaN.
	 */
	public static DependencyProperty thicknessProperty = DependencyProperty.register("Thickness", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(1.5, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Thickness", e.getOldValue(), e.getNewValue());
	} }));

	public double setThickness(double value)
	{
		setValue(StackedFragmentSeriesImplementation.thicknessProperty, value);
		return value;
	}

	public double getThickness()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.thicknessProperty);
	}

	public static final String ActualThicknessPropertyName = "ActualThickness";
	/**
	 * Defaults to 1.0, not to Thickness's 1.5, so the two differ until updateThickness first runs.
	 */
	public static DependencyProperty actualThicknessProperty = DependencyProperty.register("ActualThickness", Double.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(1.0, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualThickness", e.getOldValue(), e.getNewValue());
	} }));

	public double setActualThickness(double value)
	{
		setValue(StackedFragmentSeriesImplementation.actualThicknessProperty, value);
		return value;
	}

	public double getActualThickness()
	{
		return (double)getValue(StackedFragmentSeriesImplementation.actualThicknessProperty);
	}

	public static final String TitlePropertyName = "Title";
	/**
	 * Typed as Object, so a title can be any content, and it defaults to a fixed string. A change
	 * is copied as the new value straight onto the visual link's title, with no Actual
	 * counterpart.
	 */
	public static DependencyProperty titleProperty = DependencyProperty.register("Title", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata("Series Title", new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Title", e.getOldValue(), e.getNewValue());
	} }));

	public Object setTitle(Object value)
	{
		setValue(StackedFragmentSeriesImplementation.titleProperty, value);
		return value;
	}

	public Object getTitle()
	{
		return getValue(StackedFragmentSeriesImplementation.titleProperty);
	}

	public static final String ToolTipPropertyName = "ToolTip";
	/**
	 * There is no parent fallback: updateToolTip copies this value itself, including null, to the
	 * visual link.
	 */
	public static DependencyProperty toolTipProperty = DependencyProperty.register("ToolTip", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ToolTip", e.getOldValue(), e.getNewValue());
	} }));

	public Object setToolTip(Object value)
	{
		setValue(StackedFragmentSeriesImplementation.toolTipProperty, value);
		return value;
	}

	public Object getToolTip()
	{
		return getValue(StackedFragmentSeriesImplementation.toolTipProperty);
	}

	public static final String ActualToolTipPropertyName = "ActualToolTip";
	/**
	 * No method in this class writes ActualToolTip. updateToolTip uses ToolTip directly.
	 */
	public static DependencyProperty actualToolTipProperty = DependencyProperty.register("ActualToolTip", Object.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualToolTip", e.getOldValue(), e.getNewValue());
	} }));

	public Object setActualToolTip(Object value)
	{
		setValue(StackedFragmentSeriesImplementation.actualToolTipProperty, value);
		return value;
	}

	public Object getActualToolTip()
	{
		return getValue(StackedFragmentSeriesImplementation.actualToolTipProperty);
	}

	public static final String UseLightweightMarkersPropertyName = "UseLightweightMarkers";
	/**
	 * Defaults to false and is copied into ActualUseLightweightMarkers without a parent fallback.
	 */
	public static DependencyProperty useLightweightMarkersProperty = DependencyProperty.register("UseLightweightMarkers", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("UseLightweightMarkers", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setUseLightweightMarkers(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.useLightweightMarkersProperty, value);
		return value;
	}

	public boolean getUseLightweightMarkers()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.useLightweightMarkersProperty);
	}

	public static final String ActualUseLightweightMarkersPropertyName = "ActualUseLightweightMarkers";
	/**
	 * Shares the false default, so local and Actual agree before the first update.
	 */
	public static DependencyProperty actualUseLightweightMarkersProperty = DependencyProperty.register("ActualUseLightweightMarkers", Boolean.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(false, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualUseLightweightMarkers", e.getOldValue(), e.getNewValue());
	} }));

	public boolean setActualUseLightweightMarkers(boolean value)
	{
		setValue(StackedFragmentSeriesImplementation.actualUseLightweightMarkersProperty, value);
		return value;
	}

	public boolean getActualUseLightweightMarkers()
	{
		return (boolean)getValue(StackedFragmentSeriesImplementation.actualUseLightweightMarkersProperty);
	}

	public static final String ValueMemberPathPropertyName = "ValueMemberPath";
	/**
	 * Has no case in propertyUpdatedOverride, so a change only causes a re-render of the parent
	 * series.
	 */
	public static DependencyProperty valueMemberPathProperty = DependencyProperty.register("ValueMemberPath", String.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(null, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ValueMemberPath", e.getOldValue(), e.getNewValue());
	} }));

	public String setValueMemberPath(String value)
	{
		setValue(StackedFragmentSeriesImplementation.valueMemberPathProperty, value);
		return value;
	}

	public String getValueMemberPath()
	{
		return (String)getValue(StackedFragmentSeriesImplementation.valueMemberPathProperty);
	}

	public static final String VisibilityPropertyName = "Visibility";
	/**
	 * Defaults to VISIBLE. It takes effect only while the parent series itself is VISIBLE.
	 */
	public static DependencyProperty visibilityProperty = DependencyProperty.register("Visibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("Visibility", e.getOldValue(), e.getNewValue());
	} }));

	public Visibility setVisibility(Visibility value)
	{
		setValue(StackedFragmentSeriesImplementation.visibilityProperty, value);
		return value;
	}

	public Visibility getVisibility()
	{
		return (Visibility)getValue(StackedFragmentSeriesImplementation.visibilityProperty);
	}

	public static final String ActualVisibilityPropertyName = "ActualVisibility";
	/**
	 * Resolved by updateVisibility and then copied to the visual link.
	 */
	public static DependencyProperty actualVisibilityProperty = DependencyProperty.register("ActualVisibility", Visibility.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(Visibility.VISIBLE, new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ActualVisibility", e.getOldValue(), e.getNewValue());
	} }));

	public Visibility setActualVisibility(Visibility value)
	{
		setValue(StackedFragmentSeriesImplementation.actualVisibilityProperty, value);
		return value;
	}

	public Visibility getActualVisibility()
	{
		return (Visibility)getValue(StackedFragmentSeriesImplementation.actualVisibilityProperty);
	}

	/**
	 * Every update method and propertyUpdatedOverride return at once while this is null. Assigning
	 * it runs no update method, so Actual values keep their defaults until a property changes or
	 * an update method is called afterwards.
	 */
	private StackedSeriesBaseImplementation _parentSeries;
	public StackedSeriesBaseImplementation setParentSeries(StackedSeriesBaseImplementation value)
	{
		this._parentSeries = value;
		return value;
	}

	public StackedSeriesBaseImplementation getParentSeries()
	{
		return this._parentSeries;
	}

	/**
	 * Stored and returned here only. No method in this class reads it.
	 */
	private int _index;
	public int setIndex(int value)
	{
		this._index = value;
		return value;
	}

	public int getIndex()
	{
		return this._index;
	}

	/**
	 * Stored and returned here only. No method in this class reads it.
	 */
	private SeriesViewerImplementation _chart;
	public SeriesViewerImplementation setChart(SeriesViewerImplementation value)
	{
		this._chart = value;
		return value;
	}

	public SeriesViewerImplementation getChart()
	{
		return this._chart;
	}

	/**
	 * Holds a column of Double values. It is stored and returned here only.
	 */
	private IFastItemColumn__1<Double> _valueColumn;
	public IFastItemColumn__1<Double> setValueColumn(IFastItemColumn__1<Double> value)
	{
		this._valueColumn = value;
		return value;
	}

	public IFastItemColumn__1<Double> getValueColumn()
	{
		return this._valueColumn;
	}

	/**
	 * The visual series that receives resolved values. While it is null, update methods still
	 * store Actual values but push nothing.
	 */
	private AnchoredCategorySeriesImplementation _visualSeriesLink;
	public AnchoredCategorySeriesImplementation setVisualSeriesLink(AnchoredCategorySeriesImplementation value)
	{
		this._visualSeriesLink = value;
		return value;
	}

	public AnchoredCategorySeriesImplementation getVisualSeriesLink()
	{
		return this._visualSeriesLink;
	}

	/**
	 * Created empty by the constructor, and only stored and returned in this class.
	 */
	private DoubleList _highValues;
	public DoubleList setHighValues(DoubleList value)
	{
		this._highValues = value;
		return value;
	}

	public DoubleList getHighValues()
	{
		return this._highValues;
	}

	/**
	 * Created empty by the constructor, alongside the high values.
	 */
	private DoubleList _lowValues;
	public DoubleList setLowValues(DoubleList value)
	{
		this._lowValues = value;
		return value;
	}

	public DoubleList getLowValues()
	{
		return this._lowValues;
	}

	/**
	 * Created empty by the constructor as a list of float arrays. The TypeInfo argument gives the
	 * list its element type.
	 */
	private List__1<float[]> _buckets;
	public List__1<float[]> setBuckets(List__1<float[]> value)
	{
		this._buckets = value;
		return value;
	}

	public List__1<float[]> getBuckets()
	{
		return this._buckets;
	}

	/**
	 * A plain flag, stored and returned here only.
	 */
	private boolean _positive;
	public boolean setPositive(boolean value)
	{
		this._positive = value;
		return value;
	}

	public boolean getPositive()
	{
		return this._positive;
	}

	// The BrushProperty stores the fragment brush assigned by the user.  In the case
	// that the series brush is meant as the brush, this will be null but we need to
	// explicitly set the brush value of the line fragment to whatever is necessary.
	public static final String ParentOrLocalBrushPropertyName = "ParentOrLocalBrush";
	/**
	 * updateBrush is the only method in this class that writes this property. It stores the local
	 * brush when that is non-null, otherwise the parent's brush.
	 */
	public static DependencyProperty parentOrLocalBrushProperty = DependencyProperty.register("ParentOrLocalBrush", Brush.class, StackedFragmentSeriesImplementation.class, new PropertyMetadata(new PropertyChangedCallback() {
	public void invoke(DependencyObject d, DependencyPropertyChangedEventArgs e) {
		((StackedFragmentSeriesImplementation)d).raisePropertyChanged("ParentOrLocalBrush", e.getOldValue(), e.getNewValue());
	} }));

	public Brush setParentOrLocalBrush(Brush value)
	{
		setValue(StackedFragmentSeriesImplementation.parentOrLocalBrushProperty, value);
		return value;
	}

	public Brush getParentOrLocalBrush()
	{
		return (Brush)getValue(StackedFragmentSeriesImplementation.parentOrLocalBrushProperty);
	}

	/**
	 * Example: if the parent is VISIBLE and the local value is COLLAPSED, the Actual value is
	 * COLLAPSED. If the parent is not VISIBLE, the Actual value is COLLAPSED even when the local
	 * value is VISIBLE.
	 */
	public void updateVisibility()
	{
		if (this.getParentSeries() == null)
			return;
		
		// COLLAPSED = priority.  If the parent is not visible then use collapsed.
		this.setActualVisibility((this.getParentSeries().getVisibility() != Visibility.VISIBLE) ? Visibility.COLLAPSED : this.getVisibility());
		// Copies the resolved visibility onto the visual link so that it shows or hides the drawn
		// fragment.
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setVisibility(this.getActualVisibility());
	}

	/**
	 * Resolves the marker template as the local template when it is non-null, otherwise the
	 * parent's, then copies the result to the link.
	 */
	public void updateMarkerTemplate()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualMarkerTemplate((this.getMarkerTemplate() != null) ? this.getMarkerTemplate() : this.getParentSeries().getMarkerTemplate());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setMarkerTemplate(this.getActualMarkerTemplate());
	}

	/**
	 * When the local type is UNSET, the Actual type is the parent's MarkerType. Otherwise it is
	 * the local type. Example: if the local value is NONE, the Actual value is NONE even if the
	 * parent sets another type.
	 */
	public void updateMarkerType()
	{
		if (this.getParentSeries() == null)
			return;
		
		MarkerType localType = (this.getMarkerType() == MarkerType.UNSET) ? MarkerType.NONE : this.getMarkerType();
		this.setActualMarkerType((this.getMarkerType() == MarkerType.UNSET) ? this.getParentSeries().getMarkerType() : localType);
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setMarkerType(this.getActualMarkerType());
	}

	/**
	 * The resolved brush goes to ParentOrLocalBrush, and that property, not ActualBrush, is what
	 * the visual link receives.
	 */
	public void updateBrush()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Make sure we store off what we intend to be the brush.
		this.setParentOrLocalBrush((this.getBrush() != null) ? this.getBrush() : this.getParentSeries().getBrush());
		
		// The link is given the parent's brush whenever the local brush is null, so the fragment
		// never sits with no brush while the parent has one.
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setBrush(this.getParentOrLocalBrush());
	}

	/**
	 * Resolves the dash array by a null check, local first and then parent, and copies the result
	 * to the link whatever it is.
	 */
	public void updateDashArray()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualDashArray((this.getDashArray() != null) ? this.getDashArray() : this.getParentSeries().getDashArray());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setDashArray(this.getActualDashArray());
	}

	/**
	 * Ignores the parent series and copies the local DashCap into ActualDashCap, then onto the
	 * link.
	 */
	public void updateDashCap()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualDashCap(this.getDashCap());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setDashCap(this.getActualDashCap());
	}

	/**
	 * Chooses between the parent's and the local IsDropShadowEnabled using a flag that only
	 * propertyUpdatedOverride sets.
	 */
	public void updateIsDropShadowEnabled()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Example: if the parent is true and the local value has never changed, the Actual value
		// is true. Once the local value changes to false, the flag is set, and from then on the
		// Actual value follows the local value even if the parent changes back.
		if (this._hasUserSetDropShadow == false)
			this.setActualIsDropShadowEnabled(this.getParentSeries().getIsDropShadowEnabled());
		else
			this.setActualIsDropShadowEnabled(this.getIsDropShadowEnabled());
		
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setIsDropShadowEnabled(this.getActualIsDropShadowEnabled());
	}

	/**
	 * Example: if the local value is NaN and the parent's is 4, the Actual value is 4. If the
	 * local value is 2, the Actual value is 2. If both are NaN, the Actual value is NaN.
	 */
	public void updateShadowBlur()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualShadowBlur((!Double.isNaN(this.getShadowBlur())) ? this.getShadowBlur() : this.getParentSeries().getShadowBlur());
		// A NaN result isn't copied, so the link keeps its previous blur instead of receiving NaN.
		if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowBlur()))
			this.getVisualSeriesLink().setShadowBlur(this.getActualShadowBlur());
	}

	/**
	 * Resolves the shadow color by a null check, local first and then parent.
	 */
	public void updateShadowColor()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualShadowColor((this.getShadowColor() != null) ? this.getShadowColor() : this.getParentSeries().getShadowColor());
		// A null result isn't copied, so the link keeps its previous shadow color.
		if (this.getVisualSeriesLink() != null && this.getActualShadowColor() != null)
			this.getVisualSeriesLink().setShadowColor(this.getActualShadowColor());
	}

	/**
	 * Chooses between parent and local with the _hasUserSetSingleShadow flag, in the same way as
	 * the drop shadow method.
	 */
	public void updateUseSingleShadow()
	{
		if (this.getParentSeries() == null)
			return;
		
		// The flag is false until a UseSingleShadow change arrives while a parent is set. Until
		// then the parent's value is used.
		if (this._hasUserSetSingleShadow == false)
			this.setActualUseSingleShadow(this.getParentSeries().getUseSingleShadow());
		else
			this.setActualUseSingleShadow(this.getUseSingleShadow());
		
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setUseSingleShadow(this.getActualUseSingleShadow());
	}

	/**
	 * Resolves the X offset by the NaN rule: the local value when it is a number, otherwise the
	 * parent's.
	 */
	public void updateShadowOffsetX()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualShadowOffsetX((!Double.isNaN(this.getShadowOffsetX())) ? this.getShadowOffsetX() : this.getParentSeries().getShadowOffsetX());
		// A NaN offset isn't copied, so the link keeps its last offset.
		if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowOffsetX()))
			this.getVisualSeriesLink().setShadowOffsetX(this.getActualShadowOffsetX());
	}

	/**
	 * Resolves the Y offset independently of X, with the same NaN rule.
	 */
	public void updateShadowOffsetY()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualShadowOffsetY((!Double.isNaN(this.getShadowOffsetY())) ? this.getShadowOffsetY() : this.getParentSeries().getShadowOffsetY());
		// A NaN Y offset isn't copied, so the link keeps its last Y offset.
		if (this.getVisualSeriesLink() != null && !Double.isNaN(this.getActualShadowOffsetY()))
			this.getVisualSeriesLink().setShadowOffsetY(this.getActualShadowOffsetY());
	}

	/**
	 * Copies the local EndCap unchanged. The parent series plays no part here beyond having to be
	 * set.
	 */
	public void updateEndCap()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualEndCap(this.getEndCap());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setEndCap(this.getActualEndCap());
	}

	/**
	 * Stores the local value as the Actual value. Unlike its neighbours, it does not touch the
	 * visual link.
	 */
	public void updateIsHitTestVisible()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualIsHitTestVisible(this.getIsHitTestVisible());
	}

	/**
	 * Resolves the badge template as the local template when it is non-null, otherwise the
	 * parent's.
	 */
	public void updateLegendItemBadgeTemplate()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualLegendItemBadgeTemplate((this.getLegendItemBadgeTemplate() != null) ? this.getLegendItemBadgeTemplate() : this.getParentSeries().getLegendItemBadgeTemplate());
		// The else pairs with the inner if, so nothing happens when the link is null. When the
		// link is set, the resolved template is passed on, and a null template is passed on as
		// null.
		if (this.getVisualSeriesLink() != null)
			if (this.getActualLegendItemBadgeTemplate() != null)
				this.getVisualSeriesLink().setLegendItemBadgeTemplate(this.getActualLegendItemBadgeTemplate());
			else
				this.getVisualSeriesLink().setLegendItemBadgeTemplate(null);
	}

	/**
	 * Resolves the legend item template as the local template when it is non-null, otherwise the
	 * parent's.
	 */
	public void updateLegendItemTemplate()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualLegendItemTemplate((this.getLegendItemTemplate() != null) ? this.getLegendItemTemplate() : this.getParentSeries().getLegendItemTemplate());
		// As in the badge method, the else belongs to the inner if, so both branches need a
		// non-null link. Both branches hand the resolved template to it, null included.
		if (this.getVisualSeriesLink() != null)
			if (this.getActualLegendItemTemplate() != null)
				this.getVisualSeriesLink().setLegendItemTemplate(this.getActualLegendItemTemplate());
			else
				this.getVisualSeriesLink().setLegendItemTemplate(null);
	}

	/**
	 * Example: if the parent's legend item visibility is VISIBLE and the local value is COLLAPSED,
	 * the Actual value is COLLAPSED. If the parent's is anything but VISIBLE, the Actual value is
	 * COLLAPSED whatever the local value is.
	 */
	public void updateLegendItemVisibility()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Priority = COLLAPSED.
		this.setActualLegendItemVisibility((this.getParentSeries().getLegendItemVisibility() != Visibility.VISIBLE) ? Visibility.COLLAPSED : this.getLegendItemVisibility());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setLegendItemVisibility(this.getActualLegendItemVisibility());
	}

	/**
	 * Resolves the marker brush by a null check, local first and then parent, and copies it to the
	 * link.
	 */
	public void updateMarkerBrush()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualMarkerBrush((this.getMarkerBrush() != null) ? this.getMarkerBrush() : this.getParentSeries().getMarkerBrush());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setMarkerBrush(this.getActualMarkerBrush());
	}

	/**
	 * Resolves the marker outline by a null check, local first and then parent.
	 */
	public void updateMarkerOutline()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualMarkerOutline((this.getMarkerOutline() != null) ? this.getMarkerOutline() : this.getParentSeries().getMarkerOutline());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setMarkerOutline(this.getActualMarkerOutline());
	}

	/**
	 * Resolves the marker style by a null check, local first and then parent.
	 */
	public void updateMarkerStyle()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualMarkerStyle((this.getMarkerStyle() != null) ? this.getMarkerStyle() : this.getParentSeries().getMarkerStyle());
		// The else binds to the inner if. A non-null link therefore always receives the resolved
		// style, null or not.
		if (this.getVisualSeriesLink() != null)
			if (this.getActualMarkerStyle() != null)
				this.getVisualSeriesLink().setMarkerStyle(this.getActualMarkerStyle());
			else
				this.getVisualSeriesLink().setMarkerStyle(null);
	}

	/**
	 * Because Opacity defaults to 1.0 rather than NaN, the parent's opacity is used only after the
	 * local value has been set to NaN.
	 */
	public void updateOpacity()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Example: if the local value is 0.4, the Actual value is 0.4. If the local value is NaN
		// and the parent's opacity is 0.7, the Actual value is 0.7.
		this.setActualOpacity((!Double.isNaN(this.getOpacity())) ? this.getOpacity() : this.getParentSeries().getOpacity());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setOpacity(this.getActualOpacity());
	}

	public void updateOpacityMask()
	{ }

	/**
	 * Resolves the outline by a null check, local first and then parent, and copies it to the
	 * link.
	 */
	public void updateOutline()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualOutline((this.getOutline() != null) ? this.getOutline() : this.getParentSeries().getOutline());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setOutline(this.getActualOutline());
	}

	/**
	 * NaN in the local AreaFillOpacity means "take the parent's ActualAreaFillOpacity". Only
	 * stacked area and stacked spline area parents supply one. Any other parent leaves parentValue at
	 * NaN, and that NaN is stored and pushed. Example: local NaN (the default) and an area parent
	 * at 0.5 gives Actual 0.5. Local 0.8 gives 0.8 whatever the parent is.
	 */
	public void updateAreaFillOpacity()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Default fall-through.
		double parentValue = Double.NaN;
		// The two casts are tested in turn. Only a parent matching one of them supplies a value,
		// and all other parents leave parentValue as NaN.
		if (Caster.dynamicCast(this.getParentSeries(), StackedAreaSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedAreaSeriesImplementation.class).getActualAreaFillOpacity();
		if (Caster.dynamicCast(this.getParentSeries(), StackedSplineAreaSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedSplineAreaSeriesImplementation.class).getActualAreaFillOpacity();
		
		this.setActualAreaFillOpacity((!Double.isNaN(this.getAreaFillOpacity())) ? this.getAreaFillOpacity() : parentValue);
		if (this.getVisualSeriesLink() != null)
		{
			// Only area and spline area fragments accept the value. A link of any other kind
			// receives nothing, although the Actual value is still stored.
			if (Caster.dynamicCast(this.getVisualSeriesLink(), AreaFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), AreaFragmentImplementation.class).setAreaFillOpacity(this.getActualAreaFillOpacity());
			if (Caster.dynamicCast(this.getVisualSeriesLink(), SplineAreaFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), SplineAreaFragmentImplementation.class).setAreaFillOpacity(this.getActualAreaFillOpacity());
		}
	}

	/**
	 * Here the parent wins, unlike most properties: a stacked column or bar parent with a non-NaN
	 * RadiusX overrides the local value. Example: if the parent is a column series with RadiusX 4
	 * and the local value is 2, the Actual value is 4. If the parent is another kind of series,
	 * the Actual value is the local 2.
	 */
	public void updateRadiusX()
	{
		if (this.getParentSeries() == null)
			return;
		
		// If not set at series level, set directly.  If set then override.
		double parentValue = Double.NaN;
		// Any parent other than these two types leaves parentValue as NaN, so the local RadiusX is
		// used.
		if (Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class).getRadiusX();
		if (Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class).getRadiusX();
		
		this.setActualRadiusX(Double.isNaN(parentValue) ? this.getRadiusX() : parentValue);
		if (this.getVisualSeriesLink() != null)
		{
			// Only column and bar fragments take the radius. Other link types are left unchanged.
			if (Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class).setRadiusX(this.getActualRadiusX());
			if (Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class).setRadiusX(this.getActualRadiusX());
		}
	}

	/**
	 * Same rule as RadiusX: the parent's RadiusY overrides the local value when the parent is a
	 * stacked column or bar series and its value is not NaN.
	 */
	public void updateRadiusY()
	{
		if (this.getParentSeries() == null)
			return;
		
		// If not set at series level, set directly.  If set then override.
		double parentValue = Double.NaN;
		if (Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedColumnSeriesImplementation.class).getRadiusY();
		if (Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class) != null)
			parentValue = Caster.dynamicCast(this.getParentSeries(), StackedBarSeriesImplementation.class).getRadiusY();
		
		// Example: if the parent is a bar series with RadiusY NaN, the local RadiusY, for instance
		// its default 2.0, becomes the Actual value.
		this.setActualRadiusY(Double.isNaN(parentValue) ? this.getRadiusY() : parentValue);
		if (this.getVisualSeriesLink() != null)
		{
			// The radius is copied only to column or bar fragment links.
			if (Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), ColumnFragmentImplementation.class).setRadiusY(this.getActualRadiusY());
			if (Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class) != null)
				Caster.dynamicCast(this.getVisualSeriesLink(), BarFragmentImplementation.class).setRadiusY(this.getActualRadiusY());
		}
	}

	/**
	 * Copies the local StartCap into ActualStartCap and then onto the link, with no parent
	 * fallback.
	 */
	public void updateStartCap()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualStartCap(this.getStartCap());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setStartCap(this.getActualStartCap());
	}

	/**
	 * Resolves thickness by the NaN rule: the local thickness when it is a number, otherwise the
	 * parent's.
	 */
	public void updateThickness()
	{
		if (this.getParentSeries() == null)
			return;
		
		// Example: with the default local thickness of 1.5, the Actual value is 1.5 whatever the
		// parent has. Only after the local value is set to NaN does the parent's thickness, for
		// example 3, become the Actual value.
		this.setActualThickness((!Double.isNaN(this.getThickness())) ? this.getThickness() : this.getParentSeries().getThickness());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setThickness(this.getActualThickness());
	}

	/**
	 * Copies the local ToolTip, including null, with no Actual value and no parent fallback. The
	 * parent check only gates the call.
	 */
	public void updateToolTip()
	{
		if (this.getParentSeries() == null)
			return;
		
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setToolTip(this.getToolTip());
	}

	/**
	 * A plain field rather than a dependency property. The setter therefore raises the change by
	 * hand, so it still reaches propertyUpdatedOverride.
	 */
	private CreateCustomContentHandler _createLegendItemContent;
	public static final String CreateLegendItemContentPropertyName = "CreateLegendItemContent";

	/**
	 * Keeps the previous handler so that the raised change carries both the old and the new value,
	 * as the dependency property callbacks do.
	 */
	public CreateCustomContentHandler setCreateLegendItemContent(CreateCustomContentHandler value)
	{
		CreateCustomContentHandler oldValue = _createLegendItemContent;
		_createLegendItemContent = value;
		raisePropertyChanged("CreateLegendItemContent", oldValue, value);
		return value;
	}

	public CreateCustomContentHandler getCreateLegendItemContent()
	{
		return this._createLegendItemContent;
	}

	
	/**
	 * Copies the stored handler, null included, to the visual link. There is no parent fallback.
	 */
	public void updateCreateLegendItemContent()
	{
		if (this.getParentSeries() == null)
			return;

		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setCreateLegendItemContent(this.getCreateLegendItemContent());
	}

	/**
	 * Copies the local flag into the Actual flag and onto the link, with no parent fallback.
	 */
	public void updateUseLightweightMarkers()
	{
		if (this.getParentSeries() == null)
			return;
		
		this.setActualUseLightweightMarkers(this.getUseLightweightMarkers());
		if (this.getVisualSeriesLink() != null)
			this.getVisualSeriesLink().setUseLightweightMarkers(this.getActualUseLightweightMarkers());
	}
	/**
	 * The listener that receives only the property name. setPropertyChanged replaces it rather
	 * than adding to it.
	 */
	public PropertyChangedEventHandler propertyChanged = null;
	@Override
	public void setPropertyChanged(PropertyChangedEventHandler value)
	{
		propertyChanged = value;
	}

	@Override
	public PropertyChangedEventHandler getPropertyChanged()
	{
		return propertyChanged;
	}

	/**
	 * Holds the listener chain that receives the name together with the old and new values. It
	 * carries the constructor's subscription, so replacing it without combining drops
	 * propertyUpdatedOverride.
	 */
	public PropertyUpdatedEventHandler propertyUpdated = null;
	public void setPropertyUpdated(PropertyUpdatedEventHandler value)
	{
		propertyUpdated = value;
	}

	public PropertyUpdatedEventHandler getPropertyUpdated()
	{
		return propertyUpdated;
	}

	/**
	 * propertyChanged fires first with only the name, then propertyUpdated with the name and both
	 * values. The internal update logic runs from the second, so it runs after any propertyChanged
	 * listener.
	 */
	protected void raisePropertyChanged(String property, Object oldValue, Object newValue)
	{
		if (this.getPropertyChanged() != null)
			this.getPropertyChanged().invoke(this, new PropertyChangedEventArgs(property));
		if (this.getPropertyUpdated() != null)
			this.getPropertyUpdated().invoke(this, new PropertyUpdatedEventArgs(property, oldValue, newValue));
	}

	/**
	 * Each flag starts false and only becomes true. Once set, the local value overrides the parent
	 * for the rest of the instance's life.
	 */
	private boolean _hasUserSetDropShadow = false;
	private boolean _hasUserSetSingleShadow = false;
	/**
	 * Runs for every raised change, Actual properties included. An Actual name matches no case but
	 * still reaches the closing renderSeries(false) call, so one local change can cause several
	 * re-renders. It returns with no render at all while no parent series is set.
	 */
	protected void propertyUpdatedOverride(Object sender, String propertyName, Object oldValue, Object newValue)
	{
		if (this.getParentSeries() == null)
			return;
		
		// Set actual value and visual series link actual values.  If things are set to null, this automatically passes the set 
		// off to the parent series.
		switch (propertyName == null ? "" : propertyName)
		{
			// A null name is mapped to the empty string before the switch, because switching on a
			// null String throws. It then matches no case and goes straight to the re-render.
			case "Title":
				// Returns before the re-render when no visual link is set, unlike every other
				// case.
				if (this.getParentSeries() == null || this.getVisualSeriesLink() == null)
					return;
				
				this.getVisualSeriesLink().setTitle(newValue);
				break;
		
			// Each case from here calls the update method of the same name, which stores the
			// Actual value and copies it onto the link.
			case "Visibility":
				this.updateVisibility();
				break;

			case "Brush":
				this.updateBrush();
				break;

			case "DashArray":
				this.updateDashArray();
				break;

			case "DashCap":
				this.updateDashCap();
				break;

			// The flag is set before the update runs, so this first change already makes the local
			// value win. A change made while no parent was set returned earlier, so it never set
			// the flag.
			case "IsDropShadowEnabled":
				this._hasUserSetDropShadow = true;
				this.updateIsDropShadowEnabled();
				break;

			case "ShadowBlur":
				this.updateShadowBlur();
				break;

			case "ShadowColor":
				this.updateShadowColor();
				break;

			// Mirrors the drop shadow case: the flag is raised first, and then the local
			// UseSingleShadow takes over from the parent.
			case "UseSingleShadow":
				this._hasUserSetSingleShadow = true;
				this.updateUseSingleShadow();
				break;

			case "ShadowOffsetX":
				this.updateShadowOffsetX();
				break;

			case "ShadowOffsetY":
				this.updateShadowOffsetY();
				break;

			case "EndCap":
				this.updateEndCap();
				break;

			case "IsHitTestVisible":
				this.updateIsHitTestVisible();
				break;

			case "MarkerTemplate":
				this.updateMarkerTemplate();
				break;

			case "MarkerType":
				this.updateMarkerType();
				break;

			case "LegendItemBadgeTemplate":
				this.updateLegendItemBadgeTemplate();
				break;

			case "LegendItemTemplate":
				this.updateLegendItemTemplate();
				break;

			case "LegendItemVisibility":
				this.updateLegendItemVisibility();
				break;

			case "MarkerBrush":
				this.updateMarkerBrush();
				break;

			case "MarkerOutline":
				this.updateMarkerOutline();
				break;

			case "MarkerStyle":
				this.updateMarkerStyle();
				break;

			case "Opacity":
				this.updateOpacity();
				break;

			case "OpacityMask":
				this.updateOpacityMask();
				break;

			case "Outline":
				this.updateOutline();
				break;

			// Resolves against the parent's Actual area fill opacity. That value is not watched
			// here, so a later change on the parent is picked up only when this update runs again.
			case "AreaFillOpacity":
				this.updateAreaFillOpacity();
				break;

			// RadiusX and RadiusY are resolved separately, so one changing does not refresh the
			// other.
			case "RadiusX":
				this.updateRadiusX();
				break;

			case "RadiusY":
				this.updateRadiusY();
				break;

			case "StartCap":
				this.updateStartCap();
				break;

			case "Thickness":
				this.updateThickness();
				break;
		
			case "ToolTip":
				this.updateToolTip();
				break;

			case "UseLightweightMarkers":
				this.updateUseLightweightMarkers();
				break;
			// Arrives through the manual raise in setCreateLegendItemContent rather than through a
			// dependency property callback.
			case "CreateLegendItemContent":
				this.updateCreateLegendItemContent();
				break;
		}
		
		// Prompt a re-render of everything.
		this.getParentSeries().renderSeries(false);
	}

	/**
	 * An arbitrary object, stored and returned here only. No method in this class reads it.
	 */
	private Object _externalObject;
	public Object setExternalObject(Object value)
	{
		this._externalObject = value;
		return value;
	}

	public Object getExternalObject()
	{
		return this._externalObject;
	}
}
