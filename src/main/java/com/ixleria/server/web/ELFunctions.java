package com.ixleria.server.web;

import org.zkoss.util.resource.Labels;

/**
 * Functions for pages and components, e.g. the text of a message key.
 */
public class ELFunctions {

    /**
     * The text of the key in the web application's labels (WEB-INF/zk-label.properties), or the
     * key itself when there is none.
     */
    public static String getMessage(String key) {
        // Passing the key as the default keeps pages from showing null for a label that is
        // missing.
        return Labels.getLabel(key, key);
    }
}
