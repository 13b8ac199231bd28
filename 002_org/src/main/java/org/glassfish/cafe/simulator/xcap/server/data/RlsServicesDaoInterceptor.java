/*
 * Mirrors stored rls-services documents into the RlsServiceDao as one RlsService record per
 * service element, keyed by the selector's xui and file name. Each save or remove first deletes
 * the records for that xui and file. On save it then stores the records parsed from the document.
 * The records that existed before the change are then asked to refresh. The RlsServiceDao
 * reference is static and fetched by the first constructor call.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import java.util.Collection;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.glassfish.cafe.simulator.pgm.data.RlsService;
import org.glassfish.cafe.simulator.pgm.data.RlsServiceImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.util.DomHelper;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.xcap.server.Selector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.services.RlssDocument;
import org.glassfish.cafe.xcap.client.rls.services.RlssFactory;
import org.glassfish.cafe.xcap.client.rls.services.RlssService;
import org.glassfish.cafe.xcap.client.rls.services.RlssServices;

public class RlsServicesDaoInterceptor implements DaoInterceptor {

    private final static Logger logger = Logger.getLogger(RlsServicesDaoInterceptor.class.getName());
    private static RlsServiceDao rlssDao;

    public RlsServicesDaoInterceptor() {
        if (rlssDao == null) {
            rlssDao = ReferenceContainer.INSTANCE.getReference(RlsServiceDao.class);
        }
    }

    public void saving(Selector selector, XcapDoc xcapDoc) throws XcapException {
        handleUpdate(selector, xcapDoc);
    }

    public void removing(Selector selector) throws XcapException {
        if (logger.isLoggable(Level.FINER)) {
            logger.log(Level.FINER, "removing rlssService " + selector);
        }
        handleUpdate(selector, null);
    }

    private void handleUpdate(Selector selector, XcapDoc xcapDoc) throws XcapException {
        String filename = selector.getFileName();
        String xui = selector.getXui();
        // Read before the removal below, because afterwards the store no longer has them; these
        // are the records refreshed at the end.
        Collection<RlsService> oldServices = rlssDao.findByXuiAndFileName(xui, filename);
        rlssDao.removeByXuiAndFileName(xui, filename);
        if (xcapDoc != null) {
            RlssDocument rlssdoc = RlssFactory.getFactory().createDocument(selector.getXui());
            // The DOM is serialized to text and parsed again by the rls-services document to read
            // its services.
            rlssdoc.setContent(DomHelper.toString(xcapDoc.getDom()));
            RlssServices services = rlssdoc.getRlssServices();
            // A document with no service elements leaves no records for this file.
            for (RlssService service : services.getServices()) {
                RlsService rlsService = new RlsServiceImpl(service, selector.getXui(), selector.getFileName());
                if (logger.isLoggable(Level.FINER)) {
                    logger.log(Level.FINER, "saving rlssService " + rlsService+"selector "+selector);
                }
                rlssDao.save(rlsService);
            }
        }
        //TODO do not only refresh subs but also send a refresh on the service
        for( RlsService old : oldServices) {
            // Refresh is called on the records found before the change, not on the ones just
            // saved; after a remove these are the only ones there are.
            old.refresh();
        }
        
    }
}
