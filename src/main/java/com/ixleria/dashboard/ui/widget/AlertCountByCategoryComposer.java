package com.ixleria.dashboard.ui.widget;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.dashboard.Composers.DashboardBaseWidgetComposer;
import com.ixleria.common.ui.components.BarChart;

import java.util.Map;

import org.zkoss.zk.ui.select.annotation.Wire;

/**
 * The alert count by category of the widget's instance, as a bar chart; the data URI is the
 * config's dataUri setting.
 */
public class AlertCountByCategoryComposer extends DashboardBaseWidgetComposer {
    private static final long serialVersionUID = 1L;

    @Wire
    private BarChart chart;

    @Override
    public TypeReference<?> getModelType() {
        return new TypeReference<Map<String, Double>>() {};
    }

    @Override
    public String getEventName() {
        // The config id keeps the event name distinct for each widget; config 12 gives
        // onAlertCountByCategory12.
        return "onAlertCountByCategory" + config.getId();
    }

    @Override
    public String getDataURI() {
        return comp.getProperty("dataUri");
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setWidgetData(Object widgetData) {
        // The cast matches getModelType, which reads the data as a map of category to count.
        chart.setChartData((Map<String, Double>) widgetData);
    }
}
