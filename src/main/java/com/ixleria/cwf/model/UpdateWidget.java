package com.ixleria.cwf.model;

import java.util.List;

/**
 * The settings sent to the dashboard service for one widget of a view column.
 */
public class UpdateWidget {
    /**
     * Null until set; this is the body sent for one widget.
     */
    private List<Setting> settings;

    public List<Setting> getSettings() {
        return settings;
    }

    public void setSettings(List<Setting> settings) {
        this.settings = settings;
    }
}
