package com.ixleria.cwf.model;

import java.util.List;

/**
 * One column of a dashboard view, with its widgets from top to bottom.
 */
public class ViewColumn {
    private int id;
    /**
     * The list order is the top-to-bottom order in which DashboardComposer lays out the widgets.
     */
    private List<ViewColumnWidgets> widgets;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<ViewColumnWidgets> getWidgets() {
        return widgets;
    }

    public void setWidgets(List<ViewColumnWidgets> widgets) {
        this.widgets = widgets;
    }
}
