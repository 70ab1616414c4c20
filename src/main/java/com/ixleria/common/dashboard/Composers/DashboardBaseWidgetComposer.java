/*
 * Base for dashboard widget composers: after the widget is composed, it takes the widget config
 * and view id from the execution argument map and copies them onto the widget. It then starts an
 * asynchronous data load. loadWidgetData shows a busy mask and hands a DashboardWidgetDataTask to
 * the shared executor. The task later schedules an event back to this widget's desktop, and the
 * listener from getDataListener passes the data to the subclass's setWidgetData and clears the
 * mask. Subclasses supply the event name, data URI and model type that steer the load.
 */
package com.ixleria.common.dashboard.Composers;

import com.ixleria.cwf.model.WidgetConfig;
import com.ixleria.dashboard.ui.widget.DashboardWidget;
import com.ixleria.server.web.IxleriaExecutorHolder;

import java.util.HashMap;

import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.select.SelectorComposer;
import org.zkoss.zk.ui.util.Clients;

/*
 * base class to implement common attributes
 * and functionality of widget
 */
public abstract class DashboardBaseWidgetComposer extends SelectorComposer<DashboardWidget> implements IDashboardWidgetComposer {

    private static final long serialVersionUID = 7715180813151206623L;

    /**
     * Set either by setConfig or from the "widgetConfig" argument in doAfterCompose; the same
     * object is also pushed onto the widget.
     */
    protected WidgetConfig config;
    protected DashboardWidget comp;
    protected int viewId;

    public int getViewId() {
        return viewId;
    }
    public void setViewId(int viewId) {
        this.viewId = viewId;
    }

    public WidgetConfig getConfig() {
        return config;
    }
    @Override
    public void setConfig(WidgetConfig config) {
        this.config = config;
    }

    /**
     * The execution argument must be a HashMap, or the cast throws. A missing key leaves the
     * matching field unchanged. comp is assigned before loadWidgetData because that method reads
     * the widget's panel children and desktop.
     */
    @SuppressWarnings("unchecked")
    @Override
    public void doAfterCompose(DashboardWidget comp) throws Exception {
        super.doAfterCompose(comp);
        this.comp = comp;

        HashMap<String, Object> widgetConfigMap = (HashMap<String, Object>)Executions.getCurrent().getArg();
        if (widgetConfigMap.containsKey("widgetConfig")) {
            this.config = (WidgetConfig) widgetConfigMap.get("widgetConfig");
            comp.setConfig(this.config);
        }
        if (widgetConfigMap.containsKey("viewId")) {
            this.viewId = (Integer) widgetConfigMap.get("viewId");
            comp.setViewId(this.viewId);
        }
        loadWidgetData();
    }

    /**
     * The listener runs when the scheduled event reaches the desktop. Events whose names differ
     * from eventName, ignoring case, are skipped, so the busy mask stays for them.
     */
    public EventListener<Event> getDataListener(final String eventName) {
        return new EventListener<Event>(){
            @Override
            public void onEvent(Event event) {
                if (event != null && event.getName().equalsIgnoreCase(eventName)) {
                    Object data = event.getData();
                    setWidgetData(data);
                    Clients.clearBusy(comp.getPanelchildren());
                }
            }

        };
    }

    /*
     * executes dashboard widget data retrieval on a separate thread;
     * the data listener then hands the loaded data to the widget
     */
    public void loadWidgetData() {
        // The same name is used both for the scheduled event and for the listener's filter, so the
        // two always match.
        final String eventName = getEventName();

        Clients.showBusy(comp.getPanelchildren(), "Loading Data ...");
        // The desktop is captured here on the UI thread so the worker thread can later schedule
        // the result back onto it.
        Desktop desktop = comp.getDesktop();
        DashboardWidgetDataTask callback = new DashboardWidgetDataTask(eventName, desktop, getDataURI(), getModelType(), getDataListener(eventName));
        IxleriaExecutorHolder.getExecutor().execute(callback);
    }

}
