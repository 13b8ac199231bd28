/*
 * Adds lookup of a publication by presentity to the generic publication DAO.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import org.glassfish.cafe.simulator.pgm.data.Publication;

public interface PublicationDao extends Dao<String,Publication> {

    public Publication findByPresentity(String presentity);
}
