/*
 * Stores publications in memory keyed by the user's AOR followed directly by the from value, so
 * findByPresentity needs that joined string.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import org.glassfish.cafe.simulator.pgm.data.Publication;

public class PublicationDaoImpl extends MemoryBasedDao<String,String,Publication> implements PublicationDao {

    public Publication findByPresentity(String presentity) {
        return findByKey(presentity);
    }

    @Override
    String getKey(Publication entity) {
        return entity.getUser().getAor() + entity.getFrom();  
    }
}
