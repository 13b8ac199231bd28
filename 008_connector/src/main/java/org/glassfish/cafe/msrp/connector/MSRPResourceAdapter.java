/*
 * Runs the connector's resource adapter lifecycle: start keeps the bootstrap context so getContext
 * can hand it out later, while stop and the endpoint activation and deactivation callbacks only
 * log. No endpoints are recorded, so activation has no effect beyond the log line.
 */
package org.glassfish.cafe.msrp.connector;

import java.util.logging.Logger;

import javax.resource.ResourceException;
import javax.resource.spi.ActivationSpec;
import javax.resource.spi.BootstrapContext;
import javax.resource.spi.ResourceAdapter;
import javax.resource.spi.ResourceAdapterInternalException;
import javax.resource.spi.endpoint.MessageEndpointFactory;
import javax.transaction.xa.XAResource;

/**
 * MSRP connector's resource adapter implementation class
 */
public class MSRPResourceAdapter implements ResourceAdapter {
    private static final Logger logger =  Logger.getLogger("msrp-connector");
    /**
     * Null until start runs; stop leaves it set, so getContext still returns the same context
     * after stop.
     */
    private BootstrapContext context;

    public MSRPResourceAdapter() { }

    @Override
    public void start(BootstrapContext bootstrapContext) throws ResourceAdapterInternalException {
        this.setContext(bootstrapContext);
        logger.info("MSRPResourceAdapter started");
    }

    @Override
    public void stop() {
        logger.info("MSRPResourceAdapter stopped");
    }

    @Override
    public void endpointActivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) throws ResourceException {
        logger.info("MSRPResourceAdapter endpointActivation");
    }

    @Override
    public void endpointDeactivation(MessageEndpointFactory messageEndpointFactory, ActivationSpec activationSpec) {
        logger.info("MSRPResourceAdapter endpointDeactivation");
    }

    @Override
    public XAResource[] getXAResources(ActivationSpec[] activationSpecs) throws ResourceException {
        logger.info("MSRPResourceAdapter getXAResources");
        // A null result offers no XA resources for any of the given activation specs, so the
        // container gets nothing to recover from this adapter.
        return null;
    }

    public BootstrapContext getContext() {
        return context;
    }

    private void setContext(BootstrapContext ctx) {
        this.context = ctx;
    }
}
