package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.Collection;

/**
 * Data access object pattern.
 * 
 */
public interface Dao<K,E> {
    
	/** save the entity in storage; overwrite existing entry. */
    public void save(E entity);
    
    /**
     * Removes the stored entity; how it is matched is left to each implementation.
     */
    public void delete(E entity);
    
    /** find entity by its primary key assuming JPA */
    public E findById(K id);
    
    /** return all */
    public Collection<E> findAll();
}
