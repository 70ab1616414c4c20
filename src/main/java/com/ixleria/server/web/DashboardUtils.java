package com.ixleria.server.web;

import com.ixleria.core.facade.DashboardViewFacade;
import com.ixleria.cwf.model.DashboardView;
import com.ixleria.cwf.model.ViewColumn;
import com.ixleria.cwf.model.ViewColumnWidgets;
import com.ixleria.cwf.model.WidgetConfig;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Session;
import org.zkoss.zk.ui.Sessions;

/**
 * Helpers over per-session copies of dashboard views, kept in the "WidgetSettings" session map
 * keyed by view id.
 */
public class DashboardUtils {
	
	private static Logger logger = Logger.getLogger(DashboardUtils.class);
	
	
	public static WidgetConfig getWidgetConfig(int widgetId, DashboardView view) {
		for(WidgetConfig config: view.getWidgetConfigs()) {
			if(config.getId() == widgetId) {
				return config;
			}
		}
		// Null means the widget is not part of the given view.
		return null;
	}
	
	/**
	 * Go through the list of columns inside the view and remove the specific widget id. 
	 * @param widgetId
	 * @param viewId
	 */
	public static void removeWidgetFromView(int widgetId, int viewId) {
		removeWidgetFromViewOnlyForCurrentSession(widgetId, viewId);
	}
	
	
	/**
	 * Returns the position of the first entry with the widget id, or -1 if none matches.
	 */
	public static int getWidgetIndexInViewColumn(List<ViewColumnWidgets> viewColumns, int widgetId) {
		int index = 0;
		for(ViewColumnWidgets viewColumnWidget : viewColumns) {
			if(viewColumnWidget.getWidgetId() == widgetId) {
				return index;
			}
			index++;
		}
		return -1;
	}

	/**
	 * Go through the list of columns inside the view and remove the specific widget id. 
	 * @param widgetId
	 * @param viewId
	 */
	public static void removeWidgetFromViewOnlyForCurrentSession(int widgetId, int viewId){
		DashboardView currentView = DashboardUtils.getDashboardViewFromSession(viewId);
		if(currentView != null) {
			// Only the first column holding the widget is changed; the session copy is updated and
			// the scan ends there.
			for(ViewColumn column : currentView.getColumns()) {
				int indexToRemove = getWidgetIndexInViewColumn(column.getWidgets(), widgetId);
				if(indexToRemove != -1) {
					column.getWidgets().remove(indexToRemove);
					//Update the session with all the changes.
					updateDashboardViewInSession(currentView);
					return;
				}
			}
			logger.info(String.format("Unable to locate & remove the Widget: %d.", widgetId));
		} else {
			logger.info(String.format("Unable to locate the View: %d", viewId));
		}
	}

	/**
	 * Replaces the settings of the widget at the given index in the view. 
	 * @param viewId
	 * @param widgetConfigIndex
	 * @param settings
	 */
	public static void updateWidgetSettings(int viewId, int widgetConfigIndex, Map<String, String> settings) {
		DashboardView currentView = DashboardUtils.getDashboardViewFromSession(viewId);
		if(currentView != null){
			// The index is a position in the view's widget list, not a widget id; an index out of
			// range throws.
			WidgetConfig config = currentView.getWidgets().get(widgetConfigIndex);
			config.setSettingsMap(settings);
			//Update the session with all the changes.
			updateDashboardViewInSession(currentView);
		} else {
			logger.error(String.format("There is not view for viewId: %d", viewId));
		}
	}
	
	/**
	 * Updates the dashboard view. 
	 * @param view
	 */
	public synchronized static void updateDashboardViewInSession(DashboardView view) {
		Session session = Sessions.getCurrent();
		Map<Integer, DashboardView> currentWidgetSettings;
		if (session.hasAttribute("WidgetSettings")) {
			currentWidgetSettings = (Map<Integer, DashboardView>) session.getAttribute("WidgetSettings");
			session.removeAttribute("WidgetSettings");
		} else {
			currentWidgetSettings = new HashMap<Integer, DashboardView>();
		}
		// Replaces any earlier view with the same id.
		currentWidgetSettings.put(view.getId(), view);
		session.setAttribute("WidgetSettings", currentWidgetSettings);
	}

	/**
	 * Null when the map or the view id is absent.
	 */
	private static DashboardView getDashboardViewFromSession(int viewId) {
		Session session = Sessions.getCurrent();
		if (session.hasAttribute("WidgetSettings")) {
			Map<Integer, DashboardView> currentWidgetSettingsLocal = (Map<Integer, DashboardView>) session.getAttribute("WidgetSettings");
			if (currentWidgetSettingsLocal.containsKey(viewId)) {
				return currentWidgetSettingsLocal.get(viewId);
			}
		}
		return null;
	}
	
	/**
	 * Obtains the dashboard view from middle tier and then caches it into the session
	 * Next time it will be retrieved  from the session. 
	 * @param viewId
	 * @return the view with the given id
	 */
	public static DashboardView getDashboardView(int viewId) {
		// The view is fetched from the facade only on a session miss and is cached for later
		// calls.
		DashboardView view = getDashboardViewFromSession(viewId);
		if (view == null ) {
			view = DashboardViewFacade.getViewConfig(viewId);
			updateDashboardViewInSession(view);
		}
		return view;
	}
	
	public static void removeDashboardViewFromSession(int viewId) {
		Session session = Sessions.getCurrent();
		Map<Integer, DashboardView> currentWidgetSettingsLocal = null;
		if (session.hasAttribute("WidgetSettings")) {
			currentWidgetSettingsLocal = (Map<Integer, DashboardView>) session.getAttribute("WidgetSettings");
			if (currentWidgetSettingsLocal.containsKey(viewId)) {
				// Changes the map in place without setting the attribute again.
				currentWidgetSettingsLocal.remove(viewId);
			}
		}
	}
	
	public static void removeSessionAttributes() {
		Session session = Sessions.getCurrent();
		session.removeAttribute("WidgetSettings");
	}
}
