package com.ixleria.common;

/**
 * Work that the web application's executor runs off the ZK event thread; subclasses hand results
 * back to the desktop themselves.
 */
public abstract class UIWorkerThread implements Runnable
{
    /**
     * Redeclared abstract so that every subclass has to supply its own work.
     */
    @Override
    public abstract void run();
}
