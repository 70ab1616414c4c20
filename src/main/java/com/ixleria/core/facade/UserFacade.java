/*
 * Performs user operations against the core REST service through the CoreRestClient singleton:
 * basic-credential authentication, listing users, creating a user and attaching it to an
 * application with roles, and deleting users by id. The read calls check the HTTP status before
 * the body and throw a RestException with a plain message for a non-200 code or a missing body.
 */
package com.ixleria.core.facade;

import com.fasterxml.jackson.core.type.TypeReference;
import com.ixleria.common.rest.CoreRestClient;
import com.ixleria.common.rest.RestException;
import com.ixleria.common.rest.RestResponse;
import com.ixleria.core.user.ApplicationUser;
import com.ixleria.core.user.AuthenticatedUser;
import com.ixleria.core.user.CreateApplicationUser;
import com.ixleria.core.user.CreateUser;
import com.ixleria.core.user.User;
import com.ixleria.core.user.UserAlreadyExistException;
import com.ixleria.core.user.UserDoesNotExistException;
import com.ixleria.core.user.UserPermission;
import com.ixleria.core.user.Users;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpStatus;
import org.apache.http.auth.UsernamePasswordCredentials;

public class UserFacade 
{
	public static String DEFAULT_ROLE = "roleAnonymous";
	
	public static AuthenticatedUser authenticateUser(String username,String password) throws RestException
	{
		CoreRestClient client = CoreRestClient.getInstance();
		UsernamePasswordCredentials creds = new UsernamePasswordCredentials(username,password);
		// The credentials are passed with this one GET to "/authenticate/basic", and the reply is
		// read as an AuthenticatedUser.
		RestResponse response = client.get("/authenticate/basic",new TypeReference<AuthenticatedUser>(){},creds);
		AuthenticatedUser authenticatedUser = (AuthenticatedUser)response.getResultObject();
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Server returned " + response.getHttpReturnCode());
		}
		if (authenticatedUser == null)
		{
			throw new RestException("Server did not receive a valid response object");
		}
		return authenticatedUser;
	}
	
	public static Users getUsers() throws RestException
	{
		RestResponse response = CoreRestClient.getInstance().get("/Users", new TypeReference<Users>(){});
		Users users = (Users)response.getResultObject();
		if (response.getHttpReturnCode() != HttpStatus.SC_OK)
		{
			throw new RestException("Server returned " + response.getHttpReturnCode());
		}
		if (users == null)
		{
			throw new RestException("Server did not receive a valid response object");
		}
		return users;
	}

	public static ApplicationUser createUser(User user,int defaultApplicationId, String[] defaultRoleIds) throws RestException
	{
	    /*
	     * Call CoreService to add user, then add the user to the application
	     * with the given roles
	     */
	    CreateUser createUser = new CreateUser();
	    // Only the username, the email and the string form of the user type are copied into the
	    // create request; other User fields are not sent.
	    createUser.setUsername(user.getUsername());
	    createUser.setEmail(user.getEmail());
	    createUser.setType(user.getUserType().toString());
	    CoreRestClient client = CoreRestClient.getInstance();
	    UserPermission userPermission = null;
	    try {
	      userPermission = client.createUser(createUser);
	    }catch (UserDoesNotExistException| UserAlreadyExistException e)
	    {
	      // Both user exceptions are turned into a RestException with the same message text and no
	      // parameters, so callers need to catch only RestException.
	      throw new RestException(e.getMessage(), new Serializable[0]);
	    }
	    // userPermission is set here only when createUser returned normally; a null result would
	    // make this line throw NullPointerException.
	    CreateApplicationUser body = new CreateApplicationUser(userPermission.getUserID());
	    List<String> roles = body.getRoles();
	    // Role ids are appended in array order to the list the body returns; an empty array adds
	    // no roles.
	    for (String defaultRole : defaultRoleIds) {
	      roles.add(defaultRole);
	    }
	    // In the second step the user is added to defaultApplicationId, and the client's
	    // ApplicationUser reply is returned.
	    return client.addUserToApplication(defaultApplicationId, body);
	}
	
	public static void updateUser(User user) throws RestException
	{
		CoreRestClient.getInstance();
	}

	public static void deleteUsers(List<User> users) throws RestException
	{
		ArrayList<Integer> userIds = new ArrayList<Integer>();
		for (User u : users)
		{
			// The ids keep the order of the input list and all go in one client call.
			userIds.add(Integer.valueOf(u.getId()));
		}
		CoreRestClient.getInstance().deleteUsers(userIds);
	}
	
	
}
