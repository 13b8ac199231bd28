/*
 * Declares lookups of RlsService entities by service URL, by xui, and by xui with file name, plus
 * bulk removal by that pair.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.Collection;

import org.glassfish.cafe.simulator.pgm.data.RlsService;

public interface RlsServiceDao extends Dao<String,RlsService> {
    public RlsService findByServiceUrl(String to);
    public Collection<RlsService> findByXuiAndFileName(String xui, String filename);
    public Collection<RlsService> findByXui(String xui);
    public void removeByXuiAndFileName(String xui, String filename);
}
