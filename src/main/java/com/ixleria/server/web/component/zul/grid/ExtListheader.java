/*
 * Extends the ZK list header unchanged, giving pages a distinct type.
 */
package com.ixleria.server.web.component.zul.grid;

import org.zkoss.zul.Listheader;

public class ExtListheader extends Listheader {
    static final long serialVersionUID = 1L;
}
