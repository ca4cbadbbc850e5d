/*
 * Holds the single Output handed to the components through the context.
 */
package net.sourceforge.raltavik.model.impl;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkContext;

public class TinkContextImpl implements TinkContext {

	private final Output output;

	public TinkContextImpl(Output output) {
		super();
		this.output = output;
	}

	public Output getOutput() {
		return output;
	}
}
