/*
 * Declares Rules lookups and removals by presentity, by id, and by xui with file name, beside the
 * generic DAO methods.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import org.glassfish.cafe.simulator.pgm.data.Rules;

public interface RulesDao extends Dao<String,Rules> {
    public Rules findByPresentity(String presentity);
    public void save(Rules rules);
    public void removeById(String id);
    public void removeByXuiAndFileName(String xui, String filename);
    public Rules findByXuiAndFileName(String xui, String filename);
}
