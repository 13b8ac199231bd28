/*
 * Keeps at most one Rules per xui in memory; the presentity, id and xui arguments are all used as
 * that same key.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import org.glassfish.cafe.simulator.pgm.data.Rules;

public class RulesDaoImpl extends MemoryBasedDao<String, String, Rules> implements RulesDao {

    @Override
    String getKey(Rules entity) {
        return entity.getXui();
    }

    public Rules findByPresentity(String presentity) {
        return findByKey(presentity);
    }

    public void removeById(String presentity) {
        removeByKey(presentity);
    }

    @Override
    public void save(Rules entity) {
        super.save(entity);        
    }

    /**
     * Only xui selects the entry; the filename argument takes no part.
     */
    public Rules findByXuiAndFileName(String xui, String filename) {
        return findByKey(xui);
    }

    public void removeByXuiAndFileName(String xui, String filename) {
        removeById(xui);
    }
}
