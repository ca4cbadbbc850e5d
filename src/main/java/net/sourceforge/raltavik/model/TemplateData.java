/*
 * Bundles what a page template can reach: the parsed configuration document, the shared context
 * and the utility helper are fixed at construction. Only the page can change afterwards, and
 * getPage returns null until setPage is called.
 */
package net.sourceforge.raltavik.model;

import org.w3c.dom.Document;

public class TemplateData
{
    private final Document config;
    private final TinkContext context;
    private Page page;
    private final TinkUtil util;

    public TemplateData(final TinkContext context, final TinkUtil util, final Document config)
    {
        this.context = context;
        this.util = util;
        this.config = config;
    }

    public Document getConfig()
    {
        return this.config;
    }

    public TinkContext getContext()
    {
        return this.context;
    }

    public Page getPage()
    {
        return this.page;
    }

    public void setPage(final Page value)
    {
        this.page = value;
    }

    public TinkUtil getUtil()
    {
        return this.util;
    }
}
