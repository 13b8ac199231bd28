/*
 * Implements the DAO contract on a container-injected JPA EntityManager, finding the entity class
 * by reflection so subclasses need only name their type arguments.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.lang.reflect.ParameterizedType;
import java.util.Collection;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

@SuppressWarnings("unchecked")
public abstract class JpaDao<K,E> implements Dao<K,E> {

    @PersistenceContext
    EntityManager em;
    
    Class<E> entityClass;
    
    public JpaDao() {
        // Reads the second type argument of the direct generic superclass, so a subclass must
        // extend JpaDao with concrete types directly; otherwise the cast fails.
        ParameterizedType genericSuperclass = (ParameterizedType) getClass().getGenericSuperclass();
        this.entityClass = (Class<E>) genericSuperclass.getActualTypeArguments()[1];
    }
    
    public void delete(E entity) {
        em.remove(entity);   
    }

    public Collection<E> findAll() {
        
        return em.createQuery("select x from " + entityClass.getName()).getResultList(); 
    }

    public E findById(K id) {
        return em.find(entityClass, id);
    }

    public void save(E entity) {
        em.persist(entity);
    }
 
}
