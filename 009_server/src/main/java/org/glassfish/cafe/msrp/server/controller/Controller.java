package org.glassfish.cafe.msrp.server.controller;

/**
 * Basic interface that controllers must implement.
 */
public interface Controller {

    /**
     * Both controllers meet start and stop through the methods they inherit from Thread.
     */
    public void start();

    public void stop();

}
