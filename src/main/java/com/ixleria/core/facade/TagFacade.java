/*
 * Manages tags and their links to instances over the core REST service through the CoreRestClient
 * singleton. Read methods check the HTTP status before the body and throw a RestException, keyed
 * by message name and carrying the status code, for any code other than 200; they throw a second
 * one if no list came back. The put and post methods check only the status. Tag names go into URLs
 * through encode, and calls that delegate to dedicated client methods rewrap their RestException
 * with a message key. Two comparators order tag name strings ignoring case, ascending or
 * descending.
 */
package com.ixleria.core.facade;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.common.rest.RestResponse;
import com.ixleria.core.tags.IntList;
import com.ixleria.core.tags.SetInstances;
import com.ixleria.core.tags.Tag;
import com.ixleria.core.tags.WeightedTag;
import com.ixleria.cwf.model.Instance;
import com.ixleria.cwf.model.SelectedInstance;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.http.HttpStatus;

public class TagFacade
{

	public static List<WeightedTag> getTags() throws RestException
	{
		RestResponse response = CoreRestClient.getInstance().get("/Tags",new TypeReference<ArrayList<WeightedTag>>(){});
		List<WeightedTag> labels = (List<WeightedTag>)response.getResultObject();
		// The status is checked first, so a failed call reports its code even if the body could
		// not be read into a list.
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
		if (labels == null)
		{
			throw new RestException("Labels.server-did-not-receive-valid-response-object");
		}
		return labels;
	}
	
	public static List<WeightedTag> getInstanceTags(int instanceId) throws RestException
	{
		RestResponse response = CoreRestClient.getInstance().get("/Applications/*/Instances/" + instanceId + "/tags",new TypeReference<ArrayList<WeightedTag>>(){});
		List<WeightedTag> labels = (List<WeightedTag>)response.getResultObject();
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
		if (labels == null)
		{
			throw new RestException("Labels.server-did-not-receive-valid-response-object");
		}
		return labels;
	}

	public static void deleteTags(List<Tag> tags) throws RestException
	{
		// Deletion is sent as a PUT with method=delete in the query and the tag list as the body,
		// not as an HTTP DELETE.
		RestResponse response = CoreRestClient.getInstance().put("/Tags?method=delete",tags,new TypeReference<Object>(){});
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
	}

	public static void addTags(List<Tag> tags) throws RestException
	{
		RestResponse response = CoreRestClient.getInstance().post("/Tags",tags,new TypeReference<Object>(){});
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
	}
	
	public static void renameTag(String oldName, String newName) throws RestException
	{
		// Both names are encoded: oldName "my tag" and newName "a+b" give
		// "/Tags/my%20tag?newname=a%2Bb".
		RestResponse response = CoreRestClient.getInstance().put("/Tags/" + encode(oldName) + "?newname=" + encode(newName),new TypeReference<Object>(){});
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
	}
	
	public static void setTagInstances(String tagName,IntList instances) throws RestException
	{
		// Instance ids go into the ids field of the request body; the name-list overload fills the
		// names field instead, and both end in the SetInstances overload.
		SetInstances setInstances = new SetInstances();
		setInstances.setIds(instances);
		setTagInstances(tagName, setInstances);
	}
	
	public static void setTagInstances(String tagName,ArrayList<String> instances) throws RestException
	{
		SetInstances setInstances = new SetInstances();
		setInstances.setNames(instances);
		setTagInstances(tagName, setInstances);
	}
	
	public static void setTagInstances(String tagName,SetInstances instances) throws RestException
	{
		// The SetInstances body is sent by PUT to "/Tags/{encoded name}/Instances".
		RestResponse response = CoreRestClient.getInstance().put("/Tags/" + encode(tagName) + "/Instances",instances,new TypeReference<Object>(){});
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
	}
	
	public static List<Instance> getInstances(String applicationName,boolean managed) throws RestException
	{
		// applicationName is put into the path as given, without encode, and managed becomes the
		// text true or false.
		RestResponse response = CoreRestClient.getInstance().get("/Applications/" + applicationName + "/Instances?ismanaged=" + (managed ? "true" : "false"),new TypeReference<ArrayList<Instance>>(){});
		List<Instance> instances = (List<Instance>)response.getResultObject();
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
		if (instances == null)
		{
			throw new RestException("Labels.server-did-not-receive-valid-response-object");
		}
		return instances;
	}
	
	public static List<SelectedInstance> getAllInstancesForTag(String tagName) throws RestException
	{
		return getInstancesForTag(tagName,true);
	}
	
	public static List<SelectedInstance> getAssignedInstancesForTag(String tagName) throws RestException
	{
		return getInstancesForTag(tagName,false);
	}
	
	public static List<Integer> getAssignedInstanceIdsForTag(String tagName) throws RestException
	{
		List<SelectedInstance> instances = getInstancesForTag(tagName,false);
		List<Integer> ids = new ArrayList<Integer>();
		for (SelectedInstance instance : instances)
		{
			// The ids keep the order the server returned, and an empty reply gives an empty list.
			ids.add(Integer.valueOf(instance.getId()));
		}
		return ids;
	}
	
	private static List<SelectedInstance> getInstancesForTag(String tagName, boolean allInstances) throws RestException
	{
		// allInstances becomes includeall=true or includeall=false; only getAllInstancesForTag
		// passes true.
		RestResponse response = CoreRestClient.getInstance().get("/Tags/" + encode(tagName) + "/Instances?includeall=" + String.valueOf(allInstances),new TypeReference<ArrayList<SelectedInstance>>(){});
		List<SelectedInstance> instances = (List<SelectedInstance>)response.getResultObject();
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
		if (instances == null)
		{
			throw new RestException("Labels.server-did-not-receive-valid-response-object");
		}
		return instances;
	}
	
	public static void addTagsToInstance(int instanceId, List<Tag> tags) throws RestException
	{
		try
		{
			CoreRestClient.getInstance().addTagsToInstance(instanceId, tags);
		}
		catch (RestException re)
		{
			// The original exception is kept as the cause, so the client's error is not lost
			// behind the new message key.
			throw new RestException(re,"Messages.exception-occurred-adding-tags-to-instance");
		}
	}

	public static void removeTagsFromInstance(int instanceId, List<Tag> tags) throws RestException
	{
		try
		{
			CoreRestClient.getInstance().removeTagsFromInstance(instanceId, tags);
		}
		catch (RestException re)
		{
			throw new RestException(re,"Messages.exception-occurred-removing-tags-from-instance");
		}
	}

	public static void setInstanceTagsFromStrings(int instanceId, List<String> tags) throws RestException
	{
		List<Tag> tagObjList = new ArrayList<Tag>();
		for (String tag : tags)
		{
			// Each string becomes one Tag, in list order; an empty list still sends an empty set
			// through setInstanceTags.
			tagObjList.add(new Tag(tag));
		}
		setInstanceTags(instanceId, tagObjList);
	}
	
	public static void setInstanceTags(int instanceId, List<Tag> tags) throws RestException
	{
		try
		{
			CoreRestClient.getInstance().setInstanceTags(instanceId, tags);
		}
		catch (RestException re)
		{
			throw new RestException(re,"Messages.exception-occurred-setting-tags-for-instance");
		}
	}
	
	
	/**
	 * Percent-encodes a tag name for a path segment or a query value, with a space as %20.
	 */
	private static String encode(String name)
	{
		// URLEncoder turns a space into + and a literal + into %2B, so replacing + afterwards
		// affects only spaces: "a b+c" becomes "a%20b%2Bc".
		return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
	}

	/**
	 * The comparator holds no state, so one shared instance serves every sort.
	 */
	public static final Comparator<String> TAG_NAME_COMPARATOR_ASC = new Comparator<String>()
			{
				@Override
				public int compare(String left, String right)
				{
					return compareName(left, right, true);
				}
			};
	
    public static final Comparator<String> TAG_NAME_COMPARATOR_DESC = new Comparator<String>()
    		{
		  @Override
    		  public int compare(String left, String right)
    		  {
    			  return compareName(left, right, false);
    		  }
    		};
    		
    // Case-insensitive comparison; a null on either side counts as equal
    private static int compareName(String left, String right, boolean ascending) 
    {
    		int c = 0;
    		if (left == null || right == null)
    			c = 0;
    		else
    			c = left.compareToIgnoreCase(right);
    		// Descending flips the sign: "apple" against "Banana" is negative ascending and
    		// positive descending.
    		c = c * (ascending ? 1 : -1);
    		return c;
    }
    
}
