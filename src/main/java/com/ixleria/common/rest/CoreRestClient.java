/*
 * Wraps one shared Apache HttpClient and one Jackson mapper behind a single instance that sends
 * JSON requests to the core and dashboard services. Every request goes through execute, which sets
 * the Accept header, reads the reply as UTF-8 and parses it only on status 200. Request bodies are
 * serialized by withBody first. Named calls pass the reply through expectOk, which turns any other
 * status into a RestException. The two base URLs are loaded when the instance is built, and
 * refreshServiceBaseUrl can reload them at any time.
 */
package com.ixleria.common.rest;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.ixleria.core.tags.Tag;
import com.ixleria.core.user.ApplicationUser;
import com.ixleria.core.user.CreateApplicationUser;
import com.ixleria.core.user.CreateUser;
import com.ixleria.core.user.UserAlreadyExistException;
import com.ixleria.core.user.UserDoesNotExistException;
import com.ixleria.core.user.UserPermission;
import com.ixleria.cwf.model.RestCoreInstance;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;
import java.util.Properties;

import org.apache.http.HttpHeaders;
import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.log4j.Logger;

/**
 * Client of the core server's REST API. Bodies go out and come back as JSON; each call returns the
 * HTTP status with the body read as the given type. The generic get, put and post leave the
 * status to the caller; the named calls throw RestException unless the server answers 200.
 * The base URLs come from rest.properties, each overridable by a system property of its name.
 */
public class CoreRestClient
{
	/**
	 * This key is read from rest.properties and is also the name of the system property that
	 * overrides it; the dashboard key below works the same way.
	 */
	public static final String CORE_SERVICE_URL = "core.service.url";
	public static final String DASHBOARD_SERVICE_URL = "dashboard.service.url";

	private static final Logger log = Logger.getLogger(CoreRestClient.class);
	/**
	 * Built when the class loads, so the properties are read once, before any caller can reach
	 * getInstance.
	 */
	private static final CoreRestClient instance = new CoreRestClient();

	private final CloseableHttpClient httpClient = HttpClients.createDefault();
	/**
	 * Fields in a reply that the model classes lack are skipped, so a reply with extra fields
	 * still maps instead of failing.
	 */
	private final ObjectMapper mapper = new ObjectMapper().configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	/**
	 * Volatile so that a refresh on one thread is seen by requests on other threads. If the
	 * constructor's load fails, both URLs stay null until a refresh succeeds.
	 */
	private volatile String serviceBaseUrl;
	private volatile String dashboardServiceBaseUrl;

	private CoreRestClient()
	{
		try
		{
			refreshServiceBaseUrl();
		}
		catch (RestException e)
		{
			// A field initializer cannot throw a checked exception, so the failure is only logged
			// here. Callers can retry with refreshServiceBaseUrl.
			log.error("Unable to read the REST settings. " + e);
		}
	}

	public static CoreRestClient getInstance()
	{
		return instance;
	}

	public void refreshServiceBaseUrl() throws RestException
	{
		Properties settings = new Properties();
		try (InputStream in = CoreRestClient.class.getResourceAsStream("/rest.properties"))
		{
			settings.load(in);
		}
		catch (IOException e)
		{
			// An IOException while reading the file becomes a RestException naming the file. The
			// old URLs are kept, because the fields are assigned only after a full load.
			throw new RestException(e, "rest.properties");
		}
		// A system property wins over the file: with -Dcore.service.url set, the file's value is
		// ignored. If neither gives a value, the URL becomes null.
		serviceBaseUrl = System.getProperty(CORE_SERVICE_URL, settings.getProperty(CORE_SERVICE_URL));
		dashboardServiceBaseUrl = System.getProperty(DASHBOARD_SERVICE_URL, settings.getProperty(DASHBOARD_SERVICE_URL));
	}

	public String getServiceBaseUrl()
	{
		return serviceBaseUrl;
	}

	public String getDashboardServiceBaseUrl()
	{
		return dashboardServiceBaseUrl;
	}

	public RestResponse get(String path, TypeReference<?> type) throws RestException
	{
		return execute(new HttpGet(serviceBaseUrl + path), type);
	}

	/**
	 * Sends the credentials with basic authentication.
	 */
	public RestResponse get(String path, TypeReference<?> type, UsernamePasswordCredentials credentials) throws RestException
	{
		HttpGet request = new HttpGet(serviceBaseUrl + path);
		String userAndPassword = credentials.getUserName() + ":" + credentials.getPassword();
		// Builds the Basic header by hand: user and password joined by a colon, encoded as UTF-8,
		// then Base64. Later, execute sets only Accept, so this header stays.
		request.setHeader(HttpHeaders.AUTHORIZATION, "Basic " + Base64.getEncoder().encodeToString(userAndPassword.getBytes(StandardCharsets.UTF_8)));
		return execute(request, type);
	}

	public RestResponse put(String path, Object body, TypeReference<?> type) throws RestException
	{
		// The generic calls hand back any status as is, so a 404 returns RestResponse(404, null)
		// rather than throwing.
		return execute(withBody(new HttpPut(serviceBaseUrl + path), body), type);
	}

	public RestResponse put(String path, TypeReference<?> type) throws RestException
	{
		return execute(new HttpPut(serviceBaseUrl + path), type);
	}

	public RestResponse post(String path, Object body, TypeReference<?> type) throws RestException
	{
		return execute(withBody(new HttpPost(serviceBaseUrl + path), body), type);
	}

	public RestResponse getWithProductBaseURL(String baseUrl, String path, TypeReference<?> type) throws RestException
	{
		// Uses the caller's base URL instead of the core service URL; putTo and resetTabOrder
		// below do the same.
		return expectOk(execute(new HttpGet(baseUrl + path), type));
	}

	public RestResponse updateViewConfig(String baseUrl, String path, Object body, TypeReference<?> type) throws RestException
	{
		return putTo(baseUrl, path, body, type);
	}

	public RestResponse updateDashboardVisibility(String baseUrl, String path, Object body, TypeReference<?> type) throws RestException
	{
		return putTo(baseUrl, path, body, type);
	}

	public RestResponse updateWidgetSettings(String baseUrl, String path, Object body, TypeReference<?> type) throws RestException
	{
		return putTo(baseUrl, path, body, type);
	}

	public RestResponse updateTabOrder(String baseUrl, String path, Object body, TypeReference<?> type) throws RestException
	{
		return putTo(baseUrl, path, body, type);
	}

	public RestResponse resetTabOrder(String baseUrl, String path, TypeReference<?> type) throws RestException
	{
		// Unlike putTo, this PUT carries no body.
		return expectOk(execute(new HttpPut(baseUrl + path), type));
	}

	public ServiceStatusResponse getServiceStatus() throws RestException
	{
		// A 200 reply with an empty body has a null result, so this returns null rather than
		// throwing; getVersion behaves the same.
		return (ServiceStatusResponse) expectOk(get("/ServiceStatus", new TypeReference<ServiceStatusResponse>(){})).getResultObject();
	}

	public String getVersion() throws RestException
	{
		return (String) expectOk(get("/Version", new TypeReference<String>(){})).getResultObject();
	}

	public List<RestCoreInstance> getInstances() throws RestException
	{
		return getInstances("/Applications/*/Instances");
	}

	public List<RestCoreInstance> getManagedInstances() throws RestException
	{
		return getInstances("/Applications/*/Instances?ismanaged=true");
	}

	public List<RestCoreInstance> getUnmanagedInstances() throws RestException
	{
		return getInstances("/Applications/*/Instances?ismanaged=false");
	}

	@SuppressWarnings("unchecked")
	private List<RestCoreInstance> getInstances(String path) throws RestException
	{
		// The TypeReference makes Jackson build a List of RestCoreInstance; the cast only assumes
		// that type.
		return (List<RestCoreInstance>) expectOk(get(path, new TypeReference<List<RestCoreInstance>>(){})).getResultObject();
	}

	/**
	 * Data of a dashboard widget, from an endpoint of the core service.
	 */
	public RestResponse getProductData(String endpoint, TypeReference<?> type) throws RestException
	{
		return expectOk(get(endpoint, type));
	}

	public void addTagsToInstance(int instanceId, List<Tag> tags) throws RestException
	{
		expectOk(post(instanceTagsPath(instanceId), tags, new TypeReference<Object>(){}));
	}

	public void removeTagsFromInstance(int instanceId, List<Tag> tags) throws RestException
	{
		// Removal is a PUT with method=delete to the same path that setInstanceTags puts to and
		// addTagsToInstance posts to.
		expectOk(put(instanceTagsPath(instanceId) + "?method=delete", tags, new TypeReference<Object>(){}));
	}

	public void setInstanceTags(int instanceId, List<Tag> tags) throws RestException
	{
		expectOk(put(instanceTagsPath(instanceId), tags, new TypeReference<Object>(){}));
	}

	private static String instanceTagsPath(int instanceId)
	{
		return "/Applications/*/Instances/" + instanceId + "/tags";
	}

	public UserPermission createUser(CreateUser user) throws RestException, UserDoesNotExistException, UserAlreadyExistException
	{
		RestResponse response = post("/Users", user, new TypeReference<UserPermission>(){});
		// Conflict and not-found are checked before expectOk so that they surface as the user
		// exceptions. Any other status but 200 still ends as a RestException.
		if (response.getHttpReturnCode() == HttpStatus.SC_CONFLICT)
		{
			throw new UserAlreadyExistException("User " + user.getUsername() + " already exists");
		}
		if (response.getHttpReturnCode() == HttpStatus.SC_NOT_FOUND)
		{
			throw new UserDoesNotExistException("User " + user.getUsername() + " does not exist");
		}
		return (UserPermission) expectOk(response).getResultObject();
	}

	public ApplicationUser addUserToApplication(int applicationId, CreateApplicationUser user) throws RestException
	{
		return (ApplicationUser) expectOk(post("/Applications/" + applicationId + "/Users", user, new TypeReference<ApplicationUser>(){})).getResultObject();
	}

	public void deleteUsers(List<Integer> userIds) throws RestException
	{
		expectOk(put("/Users?method=delete", userIds, new TypeReference<Object>(){}));
	}

	private RestResponse putTo(String baseUrl, String path, Object body, TypeReference<?> type) throws RestException
	{
		return expectOk(execute(withBody(new HttpPut(baseUrl + path), body), type));
	}

	private static RestResponse expectOk(RestResponse response) throws RestException
	{
		// Only 200 passes, so 201 or 204 also throw. Example: a 500 reply gives a RestException
		// with key Labels.server-returned-x and parameter 500.
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Labels.server-returned-x", response.getHttpReturnCode());
		}
		return response;
	}

	private HttpRequestBase withBody(HttpEntityEnclosingRequestBase request, Object body) throws RestException
	{
		try
		{
			// A body Jackson cannot serialize throws a subclass of IOException. It is reported
			// with the same label as an unreadable reply.
			request.setEntity(new StringEntity(mapper.writeValueAsString(body), ContentType.APPLICATION_JSON));
			return request;
		}
		catch (IOException e)
		{
			throw new RestException(e, "Labels.server-did-not-receive-valid-response-object");
		}
	}

	private RestResponse execute(HttpRequestBase request, TypeReference<?> type) throws RestException
	{
		request.setHeader(HttpHeaders.ACCEPT, ContentType.APPLICATION_JSON.getMimeType());
		// Try-with-resources closes the response and frees its connection in the shared client,
		// even when parsing fails.
		try (CloseableHttpResponse response = httpClient.execute(request))
		{
			int status = response.getStatusLine().getStatusCode();
			// A reply with no entity reads as an empty string, which the next line treats as no
			// result.
			String body = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity(), StandardCharsets.UTF_8);
			// Only a 200 reply with a body is parsed; any other status, or an empty 200, gives a
			// null result. Parse errors are IOExceptions and land in the catch below.
			Object result = status == HttpStatus.SC_OK && !body.isEmpty() ? mapper.readValue(body, type) : null;
			return new RestResponse(status, result);
		}
		catch (IOException e)
		{
			throw new RestException(e, "Labels.server-did-not-receive-valid-response-object");
		}
	}
}
