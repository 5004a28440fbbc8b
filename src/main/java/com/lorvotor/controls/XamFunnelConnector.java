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
	}

	public XamFunnelController getController()
	{
		return this._controller;
	}
}
