package com.lorvotor.controls;

/**
 * Collects the labels of one axis render pass (label objects and their positions) and hands
 * them to the axis's label panel, reusing the axis's pooled text blocks for the label texts.
 */
class AxisLabelManager
{
	private AxisImplementation _axis;
	private List__1<LabelPosition> _labelPositions;
	private List__1<Object> _labelDataContext;
	private AxisLabelPanelBase _targetPanel;
	private Action__1<Double> _floatPanelAction;
	private Rect _viewport = Rect.getEmpty();
	private Rect _window = Rect.getEmpty();

	public AxisImplementation setAxis(AxisImplementation value)
	{
		return _axis = value;
	}

	public List__1<LabelPosition> setLabelPositions(List__1<LabelPosition> value)
	{
		return _labelPositions = value;
	}

	public List__1<Object> setLabelDataContext(List__1<Object> value)
	{
		return _labelDataContext = value;
	}

	public List__1<Object> getLabelDataContext()
	{
		return _labelDataContext;
	}

	public AxisLabelPanelBase setTargetPanel(AxisLabelPanelBase value)
	{
		return _targetPanel = value;
	}

	/**
	 * Called with the crossing position of the axis, so that the labels can follow it.
	 */
	public Action__1<Double> setFloatPanelAction(Action__1<Double> value)
	{
		return _floatPanelAction = value;
	}

	public void floatPanel(double crossingValue)
	{
		if (_floatPanelAction != null)
		{
			_floatPanelAction.invoke(crossingValue);
		}
	}

	/**
	 * Starts a pass: the labels and positions are emptied and the window and viewport kept. An
	 * empty window or viewport drops all text blocks. AxisRendererBase.clearLabels passes the
	 * window rect first.
	 */
	public void clear(Rect window, Rect viewport)
	{
		_viewport = viewport;
		_window = window;
		_labelDataContext.clear();
		_labelPositions.clear();
		if (window.getIsEmpty() || viewport.getIsEmpty())
		{
			this.setTextBlockCount(0);
		}
	}

	/**
	 * Drops every label and text block and empties the panel.
	 */
	public void resetLabels()
	{
		_labelDataContext.clear();
		_labelPositions.clear();
		this.setTextBlockCount(0);
		_axis.getView().clearLabelPanel();
	}

	/**
	 * Passes the axis, window, viewport, labels and positions on to the label panel.
	 */
	public void updateLabelPanel()
	{
		_axis.getView().updateLabelPanel(_axis, _window, _viewport);
		_axis.getView().updateLabelPanelContent(_labelDataContext, _labelPositions);
	}

	public void addLabelObject(Object label, LabelPosition position)
	{
		_labelDataContext.add(label);
		_labelPositions.add(position);
	}

	/**
	 * An element label goes straight into the panel.
	 */
	public void addLabel(FrameworkElement label)
	{
		_targetPanel.getChildren().add(label);
	}

	public void setLabelInterval(double interval)
	{
		_targetPanel.setInterval(interval);
	}

	/**
	 * True when label settings hide the labels.
	 */
	public boolean getLabelsHidden()
	{
		return _axis.getLabelSettings() != null && _axis.getLabelSettings().getVisibility() != Visibility.VISIBLE;
	}

	public TextBlock getTextBlock(int index)
	{
		return _axis.getTextBlocks().getItem(index);
	}

	public void setTextBlockCount(int count)
	{
		_axis.getTextBlocks().setCount(count);
	}

	/**
	 * Label texts changed length, so the labels must be laid out again.
	 */
	public void notifyMustRefresh()
	{
		_axis.setMustInvalidateLabels(true);
	}
}
