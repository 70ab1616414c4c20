package com.ixleria.core.facade;

import java.util.Date;

/**
 * Read-only view of an instance known to the CoreServer; owner, location and comments may be null
 * when unset.
 */
public interface CoreInstance 
{
	/**
	 * Get the unique ID for the managed instance in the CoreServer
	 *
	 * @return
	 */
	public int getId();


	/**
	 * Get the instance (server) name
	 *
	 * @return
	 */
	public String getName();


	/**
	 * Get the instance rank (number of visits)
	 *
	 * @return
	 */
	public int getRank();


	/**
	 * Get the instance UTC first seen date
	 *
	 * @return
	 */
	public Date getUtcFirstSeen();


	/**
	 * Get the instance UTC last seen date
	 *
	 * @return
	 */
	public Date getUtcLastSeen();


	/**
	 * Get the instance owner (or null, if not set)
	 *
	 * @return
	 */
	public String getOwner();


	/**
	 * Get the instance location (or null if not set)
	 *
	 * @return
	 */
	public String getLocation();


	/**
	 * Get the instance comments (or null if not set)
	 *
	 * @return
	 */
	public String getComments();

}
