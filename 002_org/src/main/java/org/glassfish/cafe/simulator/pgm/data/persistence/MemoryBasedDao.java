/*
 * Keeps entities in a HashMap under a key each subclass derives from the entity through getKey, so
 * save overwrites any entity with the same derived key. Every method locks the DAO instance, and
 * subclasses take that same lock for their own scans.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.Collection;
import java.util.HashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.SipFactory;

import org.glassfish.cafe.simulator.util.ReferenceContainer;

/** a memory backed simple dao */
public abstract class MemoryBasedDao<I,K,E> implements Dao<K,E> {

    HashMap<I, E> memoryBasedMap = new HashMap<I, E>();

    private static SipFactory sf;

    private static final Logger logger = Logger.getLogger(MemoryBasedDao.class
            .getName());

    public MemoryBasedDao() {
        if (sf == null)
            sf = ReferenceContainer.INSTANCE.getReference(SipFactory.class);
    }

    abstract I getKey(E entity);

    public synchronized void delete(E entity) {
    	memoryBasedMap.remove(getKey(entity));
    }
    
    public synchronized void save(E entity) {
        memoryBasedMap.put(getKey(entity), entity);
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "SAVED " + getKey(entity) + " : "
                    + entity);
        }
    }

    /**
     * Lookup by the Dao key type is unsupported; callers use findByKey with the derived key
     * instead.
     */
    public synchronized E findById(K id) {
        throw new UnsupportedOperationException("not yet used, reserved for jpa implementation");
    }
    
    public synchronized E findByKey(I id) {
        return memoryBasedMap.get(id);
    }

    public synchronized void removeByKey(I id) {
    	memoryBasedMap.remove(id);
    }

    public synchronized Collection<E> findAll() {
    	// Returns the map's live values view, so later saves show through it and removals through
    	// its iterator delete from the map.
    	return memoryBasedMap.values();
    }
    
    @Override
    public synchronized String toString() {
        return "map " + memoryBasedMap;
    }
}
