/*
 * Exposes a fixed version identifier as a public constant.
 */
package com.ixleria.server.web.component;

public class Version {
    public static final String UID = "0.0.1";
}
