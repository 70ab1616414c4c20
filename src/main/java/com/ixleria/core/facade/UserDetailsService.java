/*
 * Plugs into Spring Security as the UserDetailsService that an authentication provider asks for a
 * user by name.
 */
package com.ixleria.core.facade;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.springframework.dao.DataAccessException;
import org.springframework.security.userdetails.UserDetails;
import org.springframework.security.userdetails.UsernameNotFoundException;

/**
 * UserDetailsService
 * 
 */
public class UserDetailsService implements org.springframework.security.userdetails.UserDetailsService
{

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(UserDetailsService.class);
    protected static final Logger debug = Logger.getLogger(UserDetailsService.class);

    /**
     * No user lookup is done; always throws UsernameNotFoundException.
     * 
     * @see org.springframework.security.userdetails.UserDetailsService#loadUserByUsername(java.lang.String)
     */
    @Override
	public UserDetails loadUserByUsername(String username) throws UsernameNotFoundException, DataAccessException
	{
        // The requested username is written only to the log4j logger, at debug level.
        debug.debug("UserDetailsService: called with username: " + username);
        
        UserDetails user = null;
        
        // user is never assigned after being set to null, so this branch is taken on every call
        // and the return below is never reached.
        if (user == null)
        {
            debug.debug("UserDetailsService: UserFacade.getUser returned User: NULL");
            throw new UsernameNotFoundException("");
        }

		return user;
	}
}
