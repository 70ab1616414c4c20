/*
 * Logs a user in with name and password through UserFacade and turns the result into a Spring
 * Security user with its roles. retrieveUser does the remote login and maps a RestException or a
 * missing user to BadCredentialsException. Otherwise it fills the User with the given username,
 * granted authorities and expiry time before returning it.
 */
package com.ixleria.server.auth;

import com.ixleria.common.rest.RestException;
import com.ixleria.core.facade.UserFacade;
import com.ixleria.core.user.AuthenticatedUser;
import com.ixleria.core.user.Permission;
import com.ixleria.core.user.User;
import com.ixleria.core.user.UserAuthority;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.AuthenticationException;
import org.springframework.security.BadCredentialsException;
import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;
import org.springframework.security.providers.dao.AbstractUserDetailsAuthenticationProvider;
import org.springframework.security.userdetails.UserDetails;

public class SimpleAuthenticationProvider extends AbstractUserDetailsAuthenticationProvider {

	public static final String CLAIMTYPE_PPID = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/privatepersonalidentifier";
	public static final String CLAIMTYPE_NAMEIDENTIFIER = "http://schemas.xmlsoap.org/ws/2005/05/identity/claims/nameidentifier";
	public static final String CLAIMTYPE_GROUP = "http://schemas.xmlsoap.org/claims/Group";
	public static final String CLAIMTYPE_ROLE = "http://schemas.microsoft.com/ws/2008/06/identity/claims/role";
	public static final String RIGHT_POSSESSPROPERTY = "http://schemas.xmlsoap.org/ws/2005/05/identity/right/possessproperty";
	
	@Override
	protected void additionalAuthenticationChecks(UserDetails userDetails, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
	}

	@Override
	protected UserDetails retrieveUser(String username, UsernamePasswordAuthenticationToken authentication) throws AuthenticationException {
		try {
			// The name and credentials go to the facade here; a RestException from it is caught
			// below, and that path and a null user both end in the same bad credentials message.
			AuthenticatedUser authenticatedUser = UserFacade.authenticateUser(authentication.getName(), authentication.getCredentials().toString());
			
			// construct the UserDetail Object here
			User user = authenticatedUser.getUser();
			if (user == null) {
				throw new BadCredentialsException(this.messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
			}
			// The username passed in by Spring replaces whatever name the returned user carried.
			user.setUsername(username);
			
			// Authorities build up in order: ROLE_USER always, ROLE_DashboardAdministrator for an
			// admin of the firstinstance dashboard product, then ROLE_ plus each permission role;
			// a product admin with roles Editor and Viewer gets four.
			List<UserAuthority> authorities = new ArrayList<UserAuthority>();
			authorities.add(new UserAuthority(user, "ROLE_USER"));
			
			//If Dashboard Product Admin then add ROLE_DashboardAdministrator ROLE to give DashboardAdmin access. 
			if (user.isProductAdmin("IxleriaDashboard", "firstinstance")) {   
				authorities.add(new UserAuthority(user, "ROLE_" + "DashboardAdministrator"));
			}
			
			//Find All the permission for Current User and add that roles to the current user. 
			for (Permission userPerm : user.getPermissions()) {
				authorities.add(new UserAuthority(user, "ROLE_" + userPerm.getRole()));
			}			
			
			// Spring takes an array, so the list is copied into one sized to match.
			user.setGrantedAuthorities(authorities.toArray(new GrantedAuthority[authorities.size()]));
			user.setExpiryTime(authenticatedUser.getExpiryTime());
			
			return user;
		} catch (RestException e) {
			throw new BadCredentialsException(this.messages.getMessage("AbstractUserDetailsAuthenticationProvider.badCredentials", "Bad credentials"));
		}
	}
}
