package com.ixleria.cwf.model;

/**
 * The model's name for an instance known to the core server; see the facade's CoreInstance.
 */
public interface CoreInstance extends com.ixleria.core.facade.CoreInstance {
}
