/*
 * Runs on a worker thread: fetches a widget's data through DashboardWidgetFacade using the data
 * URI and type reference. It then schedules an event carrying that data onto the given desktop, so
 * the listener runs in that desktop's UI context rather than on this thread. If the desktop is
 * null the fetched data is dropped.
 */
package com.ixleria.common.dashboard.Composers;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.UIWorkerThread;
import com.ixleria.core.facade.DashboardWidgetFacade;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.DesktopUnavailableException;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

/*
 * This class is responsible to do dashboard widget's data retrieval task on separate thread, once its executed post a event to thread desktop
 */
public class DashboardWidgetDataTask extends UIWorkerThread {

    private String eventName;
    private Desktop desktop;
    private String dataURI;
    private TypeReference<?> dataReference;
    private EventListener<Event> listener;

    private Logger logger = Logger.getLogger(DashboardWidgetDataTask.class);

    public DashboardWidgetDataTask(String eventName, Desktop desktop, String dataURI,
                                   TypeReference<?> dataReference, EventListener<Event> listener) {
        this.eventName = eventName;
        this.desktop = desktop;
        this.dataURI = dataURI;
        this.dataReference = dataReference;
        this.listener = listener;
    }

    @Override
    public void run() {
        // This blocking fetch happens off the UI thread. Only the scheduled event touches
        // components.
        Object widgetData = DashboardWidgetFacade.getWidgetData(dataURI, dataReference);
        if (desktop != null) {
            try {
                // The event has no target component. The data travels as the event's payload, and
                // the listener reads it with getData.
                Executions.schedule(desktop, listener, new Event(eventName, null, widgetData));
            } catch (DesktopUnavailableException unableEx) {
                // The desktop went away before the fetch finished, so the result is discarded and
                // only logged. Nothing remains to un-busy.
                logger.info("DashboardWidgetDataTask: Can't trigger listener as desktop is unavailable, probably user has navigated to some other page.");
            }
        }
    }
}
