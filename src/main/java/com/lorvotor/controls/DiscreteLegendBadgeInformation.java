package com.lorvotor.controls;

/**
 * The badge container of one discrete legend item and the context that draws into it.
 */
class DiscreteLegendBadgeInformation
{
    private CustomRenderingContainer _badge;
    public CustomRenderingContainer setBadge(CustomRenderingContainer value)
    {
        return _badge = value;
    }
    public CustomRenderingContainer getBadge()
    {
        return _badge;
    }

    private RenderingContext _context;
    public RenderingContext setContext(RenderingContext value)
    {
        return _context = value;
    }
    public RenderingContext getContext()
    {
        return _context;
    }

}
