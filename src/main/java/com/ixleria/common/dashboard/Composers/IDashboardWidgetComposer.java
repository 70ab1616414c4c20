package com.ixleria.common.dashboard.Composers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.cwf.model.WidgetConfig;

/*
 * Composer contract for a dashboard widget: supplies the data URI, model type and event name, and receives the loaded data
 */
public interface IDashboardWidgetComposer {

    /**
     * Subclasses supply the data URI and model type used by the background fetch; setWidgetData
     * then receives the loaded object.
     */
    void setConfig(WidgetConfig config);
    TypeReference<?> getModelType();
    void setWidgetData(Object widgetData);
    String getEventName();
    String getDataURI();

}
