package com.lorvotor.controls;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the public legend views. The view wraps a legend implementation and becomes its
 * external object, so legend items can reach its settings. It hosts the legend's item container
 * and passes its size on to the implementation.
 */
public abstract class LegendViewBase extends FrameLayout
{
    private LegendBaseImplementation _implementation;
    private ComponentProxy _proxy;
    private LegendSettings _settings;
    private LegendContainer _container;
    private CustomLegendContainer _customContainer;
    private List<NotifyLegendSettingsChanged> _settingsNotifyTargets = new ArrayList<NotifyLegendSettingsChanged>();

    LegendViewBase(final Context context, LegendBaseImplementation implementation)
    {
        super(context);

        _implementation = implementation;
        implementation.setExternalObject(this);

        _settings = new LegendSettings();
        _settings.setChanged(new NotifyLegendSettingsChanged()
        {
            @Override
            public void invoke(LegendSettings settings)
            {
                LegendViewBase.this.onSettingsChanged(settings);
            }
        });

        // The item container is made when the implementation gets its container below, and is
        // shown as this view's child.
        implementation.getView().getViewManager().setCreateLegendContainer(new CreateCompositeContentHandler()
        {
            @Override
            public CompositeCustomContent invoke()
            {
                if (_container != null)
                {
                    removeView((View)_container.getNativeContent());
                }
                _container = new LegendContainer(context);
                _container.setCustomContainer(_customContainer);
                _container.onSettingsUpdated(_settings);
                addView((View)_container.getNativeContent());
                return _container;
            }
        });
        implementation.getView().getViewManager().setCreateCustomRenderingContainer(new CreateCustomRenderingContainerHandler()
        {
            @Override
            public CustomRenderingContainer invoke()
            {
                return new RenderingContainer(context);
            }
        });

        _proxy = new ComponentProxy(this);
        _proxy.setWidth(this.getWidth());
        _proxy.setHeight(this.getHeight());
        implementation.provideContainer(_proxy);
    }

    LegendBaseImplementation getImplementation()
    {
        return _implementation;
    }

    /**
     * The settings the legend items are styled with. Changes to them reach the items at once.
     */
    public LegendSettings getSettings()
    {
        return _settings;
    }

    /**
     * Lets a custom group hold the item views; null goes back to the default list.
     */
    public void setCustomContainer(CustomLegendContainer value)
    {
        _customContainer = value;
        if (_container != null)
        {
            removeView((View)_container.getNativeContent());
            _container.setCustomContainer(value);
            _container.onSettingsUpdated(_settings);
            addView((View)_container.getNativeContent());
        }
    }

    /**
     * Registers a target told of every settings change. A target already registered is not added
     * again.
     */
    void addSettingsNotifyTarget(NotifyLegendSettingsChanged target)
    {
        if (!_settingsNotifyTargets.contains(target))
        {
            _settingsNotifyTargets.add(target);
        }
    }

    /**
     * The container and every target get the new settings; then they are no longer dirty.
     */
    private void onSettingsChanged(LegendSettings settings)
    {
        if (_container != null)
        {
            _container.onSettingsUpdated(settings);
        }
        for (int i = 0; i < _settingsNotifyTargets.size(); i++)
        {
            _settingsNotifyTargets.get(i).invoke(settings);
        }
        settings.setIsDirty(false);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh)
    {
        super.onSizeChanged(width, height, oldw, oldh);
        _proxy.doSizeChanged(width, height);
    }
}
