package net.sourceforge.raltavik.model.impl;

import net.sourceforge.raltavik.model.TinkContext;
import net.sourceforge.raltavik.model.TinkException;

/**
 * Common interface for Tink modules
 * 
 */
public interface TinkComponent {

	/** 
	 * Finalize the module
	 * @throws TinkException
	 */
	public abstract void destroy() throws TinkException;

	/** 
	 * Initialize the module
	 * @param context context desciptor
	 * @throws TinkException
	 */
	public abstract void init(TinkContext context) throws TinkException;
}
