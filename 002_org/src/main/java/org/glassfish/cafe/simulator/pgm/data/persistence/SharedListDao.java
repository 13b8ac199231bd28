package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.Collection;

import org.glassfish.cafe.simulator.pgm.data.SharedList;

/** note that shared list document is the set of lists for the xui.
 * The key for shared list is the url of the list. 
 */
public interface SharedListDao extends Dao<String, SharedList> {

    public void delete(String xui, String fileName);

    public void removeByXuiAndFileName(String xui, String filename);

    /**
     * May return several lists, since one file holds all the lists for an xui.
     */
    public Collection<SharedList> findByXuiAndFileName(String xui,
            String filename);

    /** http URLs are looked up by their /resource-lists/users path */
    public SharedList findByKey(String id);

}
