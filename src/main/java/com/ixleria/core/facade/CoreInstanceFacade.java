/*
 * Fetches core instance lists from the CoreRestClient singleton, either all, managed or unmanaged
 * instances. Each REST result goes through one shared copy step that drops repeated entries. A
 * comparator is provided for ordering instances by name without regard to case.
 */
package com.ixleria.core.facade;

import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.cwf.model.RestCoreInstance;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.NotImplementedException;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.builder.CompareToBuilder;

public class CoreInstanceFacade
{
public static final Comparator<com.ixleria.cwf.model.CoreInstance> INSTANCE_NAME_COMPARATOR = new Comparator<com.ixleria.cwf.model.CoreInstance>()
{
	 @Override
	 public int compare(com.ixleria.cwf.model.CoreInstance left, com.ixleria.cwf.model.CoreInstance right)
	 {
	     // Both names are lowercased first, so case is ignored; CompareToBuilder puts a null name
	     // before any non-null one, and two nulls compare equal.
	     return new CompareToBuilder().append(StringUtils.lowerCase(left.getName()), StringUtils.lowerCase(right.getName())).toComparison();
	 }
};


public static List<com.ixleria.cwf.model.CoreInstance> getInstancesNotMonitored(String applicationName) throws RestException
{
	throw new NotImplementedException("Instance Filtering not Yet Implemented");
}


public static List<com.ixleria.cwf.model.CoreInstance> getInstancesMonitoredBy(String applicationName) throws RestException
{
	throw new NotImplementedException("Instance Filtering not Yet Implemented");
}


public static List<com.ixleria.cwf.model.CoreInstance> getCoreInstances() throws RestException
{
	List<RestCoreInstance> coreinstances = CoreRestClient.getInstance().getInstances();
	return getListOfCoreInstances(coreinstances);
}


public static List<com.ixleria.cwf.model.CoreInstance> getCoreUnmanagedInstances() throws RestException
{
    List<RestCoreInstance> coreinstances = CoreRestClient.getInstance().getUnmanagedInstances();
    return getListOfCoreInstances(coreinstances);
}

public static List<com.ixleria.cwf.model.CoreInstance> getCoreManagedInstances() throws RestException
{
    List<RestCoreInstance> coreinstances = CoreRestClient.getInstance().getManagedInstances();
    return getListOfCoreInstances(coreinstances);
}

// Copies the REST instances into a new list, skipping duplicates
private static List<com.ixleria.cwf.model.CoreInstance> getListOfCoreInstances(List<RestCoreInstance> coreinstances) {
    // The list is raw, so the RestCoreInstance elements can be returned under the CoreInstance
    // element type without a per-element cast.
    List instances = new ArrayList();

    for (RestCoreInstance instance : coreinstances)
    {          
        // contains uses equals on RestCoreInstance, so the first of two equal entries is kept in
        // its place and later ones are dropped; each check scans the list, so the cost grows with
        // the square of the count.
        if (!instances.contains(instance))
        {
            instances.add(instance);
        }
    }
    return instances;
}

public static int getProductId(String productType)
{
	return 0;
}
}
