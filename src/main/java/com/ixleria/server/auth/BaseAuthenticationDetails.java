/*
 * Keeps Spring's web login details and adds whether the rememberMe request parameter was set.
 */
package com.ixleria.server.auth;

import javax.servlet.http.HttpServletRequest;

import org.springframework.security.ui.WebAuthenticationDetails;

public class BaseAuthenticationDetails extends WebAuthenticationDetails {

	static final long serialVersionUID = 1L;

	public static final String REMEMBER_ME_CHECKBOX_KEY = "rememberMe";
	protected boolean rememberMe = false;

	public BaseAuthenticationDetails(HttpServletRequest request) {
		super(request);

		String remember = request.getParameter(REMEMBER_ME_CHECKBOX_KEY);
		if (remember != null) {
			// Boolean.valueOf gives true only for true in any case; any other value leaves false,
			// as does a missing parameter.
			rememberMe = Boolean.valueOf(remember);
		}
	}

	public boolean getRememberMe() {
		return rememberMe;
	}
}
