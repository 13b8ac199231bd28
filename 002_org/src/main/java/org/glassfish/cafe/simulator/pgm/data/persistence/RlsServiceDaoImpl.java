/*
 * Keeps RlsService entities in memory keyed by service id; the xui and file-name queries scan
 * every stored service.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.ArrayList;
import java.util.Collection;

import org.glassfish.cafe.simulator.pgm.data.RlsService;

public class RlsServiceDaoImpl extends MemoryBasedDao<String, String, RlsService> implements RlsServiceDao {
    
    @Override
    String getKey(RlsService entity) {
        return entity.getServiceId();
    }

    @Override
    public void save(RlsService entity) {
        super.save(entity);
    }

    /**
     * The service URL must equal a stored service id exactly to get a hit.
     */
    public RlsService findByServiceUrl(String to) {
        return findByKey(to);
    }

    /**
     * Synchronized on this DAO, the same lock the base class uses, so the scan of the live values
     * view cannot interleave with a save or delete.
     */
    public synchronized Collection<RlsService> findByXuiAndFileName(String xui, String filename) {
        Collection<RlsService> result = new ArrayList<RlsService>();
        for (RlsService service : findAll()) {
            if (service.getXui().equals(xui) && service.getFileName().equals(filename))
                result.add(service);
        }
        return result;
    }
    
    public synchronized Collection<RlsService> findByXui(String xui) {
        Collection<RlsService> result = new ArrayList<RlsService>();
        for (RlsService service : findAll()) {
            if (service.getXui().equals(xui))
                result.add(service);
        }
        return result;
    }

    public synchronized void removeByXuiAndFileName(String xui, String filename) {
        // Iterates a copy because deleting from the map while walking its values view would throw
        // ConcurrentModificationException.
        for (RlsService service : new ArrayList<RlsService>(findAll())) {
            if (service.getXui().equals(xui) && service.getFileName().equals(filename))
                super.delete(service);
        }        
    }
}
