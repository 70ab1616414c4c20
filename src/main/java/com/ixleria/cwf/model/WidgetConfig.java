/*
 * Holds one widget's config as read from the view JSON: id, name, the product instance it shows,
 * its key/value settings and whether it is collapsed. The settings can be set as a list or built
 * from a map.
 */
package com.ixleria.cwf.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A widget of a dashboard view: its name, the product instance it shows and its settings.
 */
public class WidgetConfig {
    private int id;
    private String name;
    private Instance product;
    private List<Setting> settings;
    private boolean collapsed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Instance getProduct() {
        return product;
    }

    public void setProduct(Instance product) {
        this.product = product;
    }

    public List<Setting> getSettings() {
        return settings;
    }

    public void setSettings(List<Setting> settings) {
        this.settings = settings;
    }

    /**
     * Replaces the settings with the map's entries.
     */
    public void setSettingsMap(Map<String, String> settingsMap) {
        // Builds a new list instead of editing the old one, so a list taken earlier from
        // getSettings keeps its entries. An empty map gives an empty list.
        List<Setting> newSettings = new ArrayList<Setting>();
        // The order follows the map's iteration order, so a HashMap gives no fixed order of
        // settings.
        for (Map.Entry<String, String> entry : settingsMap.entrySet()) {
            newSettings.add(new Setting(entry.getKey(), entry.getValue()));
        }
        this.settings = newSettings;
    }

    public boolean getCollapsed() {
        return collapsed;
    }

    public void setCollapsed(boolean collapsed) {
        this.collapsed = collapsed;
    }
}
