package com.ixleria.cwf.model;

/**
 * One key/value setting of a widget, or one tab of the tab order.
 */
public class Setting {
    private String key;
    private String value;

    /**
     * The no-argument constructor is for Jackson; code builds settings with the two-argument one.
     */
    public Setting() {
    }

    public Setting(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
