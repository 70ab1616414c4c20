/*
 * Reads and writes dashboard views, widgets, visibility and tab order over REST. Every call goes
 * to the dashboard service base URL that the CoreRestClient singleton supplies, plus a fixed or
 * id-built path. The TypeReference given to each call tells the client what type to build from the
 * reply, and the result object is cast back to that type. No method throws: a RestException is
 * logged, then getters return null (or -1 for visibility) and update methods simply return, so
 * callers cannot tell a failed update from a good one.
 */
package com.ixleria.core.facade;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.common.rest.RestResponse;
import com.ixleria.cwf.model.DashboardView;
import com.ixleria.cwf.model.Setting;
import com.ixleria.cwf.model.UpdateWidget;
import com.ixleria.cwf.model.ViewColumn;
import com.ixleria.cwf.model.WidgetConfig;

import java.util.List;

import org.apache.log4j.Logger;

public class DashboardViewFacade {

	protected static final Logger log = Logger.getLogger(DashboardViewFacade.class);
	
	public static DashboardView getViewConfig(int viewId)
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			// With viewId 7 the path is "/Views/7"; the base URL is fetched from the client on
			// each call rather than kept in this class.
			RestResponse response = restClient.getWithProductBaseURL(restClient.getDashboardServiceBaseUrl(),"/Views/" + viewId, new TypeReference<DashboardView>(){});
			return (DashboardView) response.getResultObject();

		} 
		catch (RestException e) 
		{
			log.error("Exception in getting view configuration. " + e);
			return null;
		}
		
	}
	
	public static void UpdateViewConfig(int viewId, List<ViewColumn> viewConfig)
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			restClient.updateViewConfig(restClient.getDashboardServiceBaseUrl(), "/Views/" + viewId, viewConfig, new TypeReference<ViewColumn>(){});
		} 
		catch (RestException e) 
		{
			log.error("Exception in updating view configuration. " + e);

		}
		
	}
	
	public static int getDashboardVisibility()
	{
		try
		{
			CoreRestClient restClient = CoreRestClient.getInstance();
			RestResponse response = restClient.getWithProductBaseURL(restClient.getDashboardServiceBaseUrl(),"/Views/DbaDashboardVisibility", new TypeReference<Integer>(){});
			// The Integer result is unboxed here; a null result object would throw
			// NullPointerException, which the RestException catch does not cover.
			return (Integer) response.getResultObject();
		}
		catch ( RestException e)
		{
			log.error("Exception in updating view configuration. " + e);
		}
		// Callers get -1 when the request failed.
		return -1;
	}
	
	
	public static void UpdateDashboardVisibility(int visible)
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			// The visibility number is sent as its decimal string, so 1 is sent as "1".
			restClient.updateDashboardVisibility(restClient.getDashboardServiceBaseUrl(), "/Views/DbaDashboardVisibility", Integer.toString(visible), new TypeReference<String>(){});
		} 
		catch (RestException e) 
		{
			log.error("Exception in updating view configuration. " + e);

		}
		
	}
	
	public static List<WidgetConfig> getWidgets()
	{
		try
		{
			CoreRestClient restClient = CoreRestClient.getInstance();
			RestResponse response = restClient.getWithProductBaseURL(restClient.getDashboardServiceBaseUrl(),"/Widgets", new TypeReference<List<WidgetConfig>>(){});
			return (List<WidgetConfig>) response.getResultObject();
		}
		catch ( RestException e)
		{
			log.error("Exception in getting widgets. " + e);
		}
		
		return null;
	}
	
	
	
	public static List<WidgetConfig> getWidgets(int viewId)
	{
		try
		{
			CoreRestClient restClient = CoreRestClient.getInstance();
			// Filters by view through the query string: viewId 3 gives "/Widgets?View=3", while
			// the no-argument overload asks for "/Widgets" with no filter.
			RestResponse response = restClient.getWithProductBaseURL(restClient.getDashboardServiceBaseUrl(),"/Widgets?View=" + viewId, new TypeReference<List<WidgetConfig>>(){});
			return (List<WidgetConfig>) response.getResultObject();
		}
		catch ( RestException e)
		{
			log.error("Exception in getting widgets. " + e);
		}
		
		return null;
	}
	
	public static DashboardView ResetWidgets(int viewId)
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			
			// The reset goes through a GET, not an update call, and the reply is read as a
			// DashboardView.
			RestResponse response = restClient.getWithProductBaseURL(restClient.getDashboardServiceBaseUrl(),"/Views/ResetToDefault/" + viewId, new TypeReference<DashboardView>(){});
			return (DashboardView) response.getResultObject();
		} 
		catch (RestException e) 
		{
			log.error("Exception in getting reset view configuration. " + e);

		}
		
		return null;
	}
	
	
	public static void UpdateWidgetSettings(int columnId, int widgetId, UpdateWidget widget)
	{
		
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			// The target is addressed by both ids: column 2 and widget 5 give
			// "/Columns/2/Widgets/5".
			restClient.updateWidgetSettings(restClient.getDashboardServiceBaseUrl(), "/Columns/" + columnId + "/Widgets/" + widgetId, widget, new TypeReference<UpdateWidget>(){});
		} 
		catch (RestException e) 
		{
			log.error("Exception in updating widget settings. " + e);
		}
	}
	
	public static void UpdateTabOrder(List<Setting> tabs)
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			restClient.updateTabOrder(restClient.getDashboardServiceBaseUrl(), "/TabOrder", tabs, new TypeReference<List<Setting>>(){});
		} 
		catch (RestException e) 
		{
			log.error("Exception in updating Tab Order. " + e);
		}
	}
	
	public static void ResetTabOrder()
	{
		CoreRestClient restClient = CoreRestClient.getInstance();
		try 
		{
			// The reset needs no body, and the expected reply type is the list of tab Settings.
			restClient.resetTabOrder(restClient.getDashboardServiceBaseUrl(), "/TabOrder/Reset", new TypeReference<List<Setting>>(){});
		} 
		catch (RestException e) 
		{
			log.error("Exception in resetting Tab Order. " + e);
		}
	}
}
