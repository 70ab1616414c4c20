/*
 * Extends the ZK grid column unchanged, giving pages a distinct type.
 */
package com.ixleria.server.web.component.zul.grid;

import org.zkoss.zul.Column;

public class ExtColumn extends Column {
    static final long serialVersionUID = 1L;
}
