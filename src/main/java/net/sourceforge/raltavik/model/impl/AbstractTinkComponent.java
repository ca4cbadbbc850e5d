/*
 * Base for the build components: init stores the context and its Output in protected fields for
 * subclasses, so an overriding init must call super.init before using out or context.
 */
package net.sourceforge.raltavik.model.impl;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;

/**
 * Base class for Tink modules
 * 
 */
public abstract class AbstractTinkComponent implements TinkComponent {

	protected TinkContext context;
	protected Output out;

	public AbstractTinkComponent() {
		super();
	}

	public void destroy() throws TinkException {
	}

	public void init(TinkContext context) throws TinkException {
		this.context = context;
		this.out = context.getOutput();
	}
}
