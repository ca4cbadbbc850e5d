/*
 * Validates publishing settings and creates a TinkPublisher, handing it the same Config object;
 * that interface extends the publisher's Config with an output, so no copy is needed.
 */
package net.sourceforge.raltavik.model.helpers;

import net.sourceforge.raltavik.model.Output;
import net.sourceforge.raltavik.model.TinkException;
import net.sourceforge.raltavik.model.TinkPublisher;

public class PublisherBuilder extends AbstractBuilder {
    private final Config config;
    
    public PublisherBuilder(final Config config) {
        this.config = config;
    }
    
    public TinkPublisher buildPublisher() throws TinkException {
        // Checks run in order and the first missing value throws; the local path must also be an
        // existing directory.
        this.requireValue(this.config.getRemote(), "remote");
        this.requireDirectory(this.config.getLocal(), "local", "Source");
        this.requireValue(this.config.getPassword(), "password");
        this.requireValue(this.config.getUser(), "user");
        
        final TinkPublisher publisher = TinkPublisher.newInstance();
        publisher.setConfig(this.config);
        publisher.setOutput(this.config.getOutput());
        
        return publisher;
    }
    
    public interface Config extends TinkPublisher.Config {
        Output getOutput();
    }
}
