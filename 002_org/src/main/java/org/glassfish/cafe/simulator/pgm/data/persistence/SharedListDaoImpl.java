/*
 * Keeps SharedList entities in memory keyed by name and translates absolute http lookups to the
 * stored relative path. It also deletes lists by file name and queries them by xui together with
 * file name.
 */
package org.glassfish.cafe.simulator.pgm.data.persistence;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

import org.glassfish.cafe.simulator.pgm.data.SharedList;

public class SharedListDaoImpl extends MemoryBasedDao<String, String, SharedList> implements SharedListDao {

    @Override
    String getKey(SharedList entity) {
        return entity.getName();
    }

    @Override
    public void save(SharedList entity) {
        super.save(entity);
        entity.getXui();
    }

    @Override
    public synchronized SharedList findByKey(String id) {
        // map absolute http URLs to the stored relative path
        if (id.startsWith("http:")) {
            // The greedy pattern replaces everything from the leading http through the last
            // resource-lists/users with /resource-lists/users, so scheme, host and any prefix path
            // drop out.
            String newid = id.replaceFirst(
                    "http.*resource-lists/users", "/resource-lists/users");
            return super.findByKey(newid);
        }
        return super.findByKey(id);
    }

    /**
     * Removes every list whose name occurs anywhere inside fileName; xui takes no part. A copy of
     * the values is iterated so deleting cannot disturb the iteration.
     */
    public synchronized void delete(String xui, String fileName) {
        Collection<SharedList> collection = new ArrayList<SharedList>(findAll());
        for (SharedList sharedList : collection) {
            if (fileName.contains(sharedList.getName())) {
                delete(sharedList);
            }
        }
    }

    public synchronized Collection<SharedList> findByXuiAndFileName(String xui, String filename) {
        Collection<SharedList> result = new ArrayList<SharedList>();
        for (SharedList list:findAll()) {
            if (list.getXui().equals(xui) && list.getFileName().equals(filename))
                result.add(list);
        }
        return result;
    }

    public synchronized void removeByXuiAndFileName(String xui, String filename) {
        // Removing through the values-view iterator deletes the entry from the backing map
        // directly.
        Iterator<SharedList> iterator = findAll().iterator();
        while (iterator.hasNext()) {
            SharedList list = iterator.next();
            if (list.getXui().equals(xui) && list.getFileName().equals(filename))
                iterator.remove();
        }
    }

    @Override
    public String toString() {
        return "sharedListDao: " + super.toString();
    }
}
