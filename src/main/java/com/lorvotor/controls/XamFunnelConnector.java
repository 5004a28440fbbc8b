package com.lorvotor.controls;

/**
 * Joins a funnel chart, its controller and its view through shared message channels: the chart's
 * settings reach the controller on the configuration channel, pointer and size events from the
 * view on the interaction channel, and the controller answers with drawing on the rendering
 * channel and with clicks and selection on the model update channel.
 */
class XamFunnelConnector
{
	private XamFunnelController _controller;

	public XamFunnelConnector(XamFunnelView view, XamFunnelChartImplementation model)
	{
		final Dictionary__2<String, Object> services = new Dictionary__2<String, Object>(new TypeInfo(String.class), new TypeInfo(Object.class));
		services.add("ConfigurationMessages", new MessageChannel());
		services.add("InteractionMessages", new MessageChannel());
		services.add("RenderingMessages", new MessageChannel());
		services.add("ModelUpdateMessages", new MessageChannel());
		services.add("Model", model);
		ServiceProvider serviceProvider = new ServiceProvider()
		{
			public Object getService(String name)
			{
				return services.containsKey(name) ? services.getItem(name) : null;
			}
		};

		this._controller = new XamFunnelController();
		this._controller.funnelView = view;
		this._controller.setServiceProvider(serviceProvider);
		model.setServiceProvider(serviceProvider);
		view.setServiceProvider(serviceProvider);

		// The chart sends its initial settings before this connector exists, so they are sent
		// again now that the controller listens, in the form the chart sends them.
		MessageChannel configuration = (MessageChannel)serviceProvider.getService("ConfigurationMessages");
		sendSetting(configuration, XamFunnelChartImplementation.BottomEdgeWidthPropertyName, model.getBottomEdgeWidth());
		sendSetting(configuration, XamFunnelChartImplementation.InnerLabelVisibilityPropertyName, model.getInnerLabelVisibility() == Visibility.VISIBLE);
		sendSetting(configuration, XamFunnelChartImplementation.OuterLabelAlignmentPropertyName, model.getOuterLabelAlignment());
		sendSetting(configuration, XamFunnelChartImplementation.FunnelSliceDisplayPropertyName, model.getFunnelSliceDisplay());
		sendSetting(configuration, XamFunnelChartImplementation.UpperBezierControlPointPropertyName, model.getUpperBezierControlPoint());
		sendSetting(configuration, XamFunnelChartImplementation.LowerBezierControlPointPropertyName, model.getLowerBezierControlPoint());
		sendSetting(configuration, "ItemProvider", model);
	}

	private static void sendSetting(MessageChannel channel, String propertyName, Object value)
	{
		PropertyChangedMessage message = new PropertyChangedMessage();
		message.setPropertyName(propertyName);
		message.setOldValue(value);
		message.setNewValue(value);
		channel.sendMessage(message);
	}

	public XamFunnelController getController()
	{
		return this._controller;
	}
}
