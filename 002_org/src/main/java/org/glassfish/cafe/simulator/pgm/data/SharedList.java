package org.glassfish.cafe.simulator.pgm.data;

import java.util.Set;

/**
 * A stored list of URIs. expand() flattens it into a set of URI strings, which RlsServiceImpl and
 * RulesImpl compare by exact string.
 */
public interface SharedList {

	/**
	 * 
	 * @return the xui (user/domain portion)
	 */
	public String getXui();

	/**
	 * 
	 * @return the display name (list portion of uri-attribute)
	 */
	public String getDisplayName();

	/**
	 * 
	 * @param name the display name
	 */
	public void setDisplayName(String name);
	
	/**
	 * 
	 * @return the name (list portion of uri-attribute)
	 */
	public String getName();

	/**
	 * 
	 * @return a set of all the URIs expanded like address sets, ... similar
	 *         stuff....
	 */
	public Set<String> expand();
	
	public String getFileName();
}
