/*
 * Two constructors passing straight through to Spring's token: without authorities the token stays
 * unauthenticated, and with the array it is marked authenticated.
 */
package com.ixleria.server.auth;

import org.springframework.security.GrantedAuthority;
import org.springframework.security.providers.UsernamePasswordAuthenticationToken;

public class SimpleAuthenticationToken extends UsernamePasswordAuthenticationToken {

	static final long serialVersionUID = 1L;
	
	public SimpleAuthenticationToken(Object principal, Object credentials) {
		super(principal, credentials);
	}

	public SimpleAuthenticationToken(Object principal, Object credentials, GrantedAuthority[] grantedAuthorities) {
		super(principal, credentials, grantedAuthorities);
	}
}
