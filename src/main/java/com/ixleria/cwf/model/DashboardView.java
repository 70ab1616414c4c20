package com.ixleria.cwf.model;

import java.util.List;

import com.fasterxml.jackson.annotation.JsonIgnore;

/**
 * A dashboard view: its columns, which place widgets by id, and the configs of those widgets.
 */
public class DashboardView {
    private int id;
    /**
     * Columns hold only widget ids; the matching configs are looked up in widgetConfigs.
     */
    private List<ViewColumn> columns;
    private List<WidgetConfig> widgetConfigs;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ViewColumn> getColumns() {
        return columns;
    }

    public void setColumns(List<ViewColumn> columns) {
        this.columns = columns;
    }

    /**
     * getWidgets returns this same list but is skipped by JSON, so the list is written only under
     * widgetConfigs.
     */
    public List<WidgetConfig> getWidgetConfigs() {
        return widgetConfigs;
    }

    public void setWidgetConfigs(List<WidgetConfig> widgetConfigs) {
        this.widgetConfigs = widgetConfigs;
    }

    /**
     * The same list as getWidgetConfigs.
     */
    @JsonIgnore
    public List<WidgetConfig> getWidgets() {
        return widgetConfigs;
    }
}
