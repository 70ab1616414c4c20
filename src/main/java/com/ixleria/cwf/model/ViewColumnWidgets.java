package com.ixleria.cwf.model;

/**
 * The place of one widget in a view column.
 */
public class ViewColumnWidgets {
    /**
     * Refers, by its id, to a WidgetConfig of the same view.
     */
    private int widgetId;

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }
}
