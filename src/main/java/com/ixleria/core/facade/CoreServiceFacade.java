/*
 * Exposes service-wide calls on the CoreRestClient singleton: refreshing the base URL and reading
 * the status, version and base URL. Each failure becomes a CoreException carrying the original as
 * its cause, so callers handle one exception type.
 */
package com.ixleria.core.facade;

import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.common.rest.ServiceStatusResponse;

public class CoreServiceFacade
{
	public static void refreshServiceBaseUrl() throws CoreException
	{
		try 
		{
			CoreRestClient.getInstance().refreshServiceBaseUrl();
		} 
		catch (RestException e) 
		{
			throw new CoreException(e);
		}
	}

	
	public static ServiceStatusResponse getServiceStatus()  throws CoreException
	{
		try 
		{
			return CoreRestClient.getInstance().getServiceStatus();
		} 
		catch (RestException e) 
		{
			throw new CoreException(e);
		}
	}
	

	
	public static String getVersion()  throws CoreException
	{
		try 
		{
			return CoreRestClient.getInstance().getVersion();
		} 
		catch (RestException e) 
		{
			throw new CoreException(e);
		}
	}
	
	
	public static String getServiceUrl() throws CoreException
	{
		try 
		{
			return CoreRestClient.getInstance().getServiceBaseUrl();
		} 
		catch (Exception e) 
		{
			throw new CoreException(e);
		}
	}
	
	
}
