/*
 * Mirrors stored resource-list documents into the SharedListDao as one SharedList per list
 * element, keyed by the selector's xui and file name. On save or remove it deletes that file's
 * lists and, on save, stores the new ones. It then sends a SIP OPTIONS request from and to the xui
 * and refreshes every RLS service stored for that xui. The DAO and factory references are static
 * and fetched on first construction, so all instances share them.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.simulator.pgm.data.RlsService;
import org.glassfish.cafe.simulator.pgm.data.SharedList;
import org.glassfish.cafe.simulator.pgm.data.SharedListImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.DomHelper;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.util.RouteHelper;
import org.glassfish.cafe.simulator.xcap.server.Selector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.rls.RlsDocument;
import org.glassfish.cafe.xcap.client.rls.RlsFactory;
import org.glassfish.cafe.xcap.client.rls.RlsList;
import org.glassfish.cafe.xcap.client.rls.RlsResourceLists;

public class SharedListDaoInterceptor implements DaoInterceptor {

    private static SharedListDao sharedListDao;
    private final static Logger logger = Logger.getLogger(SharedListDaoInterceptor.class.getName());
    private static SipFactory sf;
    private static RlsServiceDao rlsDao;

    public SharedListDaoInterceptor() {
        if (sharedListDao == null) {
            sharedListDao = ReferenceContainer.INSTANCE.getReference(SharedListDao.class);
        }
        if (sf == null) {
            sf = ReferenceContainer.INSTANCE.getReference(SipFactory.class);
        }
        if (rlsDao == null) {
            rlsDao = ReferenceContainer.INSTANCE.getReference(RlsServiceDao.class);
        }
    }
    
    public void saving(Selector selector, XcapDoc xcapDoc) throws XcapException {
        handleUpdate(selector, xcapDoc);
    }

    public void removing(Selector selector) throws XcapException {
        if (logger.isLoggable(Level.FINER)) {
            logger.log(Level.FINER, "removing sharedList " + selector);
        }
        handleUpdate(selector, null);
    }

    private void handleUpdate(Selector selector, XcapDoc xcapDoc) throws XcapException {
        String filename = selector.getFileName();
        String xui = selector.getXui();
        // Removing first means a save replaces the file's lists as a whole rather than merging
        // into them.
        sharedListDao.removeByXuiAndFileName(xui, filename);
        if (xcapDoc != null) {
            // Unlike the other interceptors, this one passes the file name to the document factory
            // along with the xui.
            RlsDocument doc = RlsFactory.getFactory().createDocument(selector.getXui(), selector.getFileName());
            doc.setContent(DomHelper.toString(xcapDoc.getDom()));
            RlsResourceLists rlsLists = doc.getResourceLists();
            List<RlsList> lists = rlsLists.getLists();
            // An empty list set stores nothing, leaving the file with no shared lists.
            for (RlsList rlsList : lists) {
                SharedList sharedList = new SharedListImpl(selector.getXui(), selector.getFileName(), rlsList);
                if (logger.isLoggable(Level.FINER)) {
                    logger.log(Level.FINER, "saving sharedList " + sharedList+" selector = "+selector);
                }
                sharedListDao.save(sharedList);
            }

        }
        // Sent on both save and remove; build or send failures are only logged, so the service
        // refresh below still runs.
        SipApplicationSession sas = sf.createApplicationSession();
        try {
            SipServletRequest options = sf.createRequest(sas,
                    "OPTIONS",
                    AddressUtil.sippify(xui),
                    AddressUtil.sippify(xui));
            RouteHelper.addRouteBack(options);
            options.send();
        } catch (ServletParseException e) {
            logger.log(Level.WARNING,"could not send refresh request to "+xui,e);
        } catch (IOException e) {
            logger.log(Level.WARNING,"could not send refresh request to "+xui,e);
        }
        // Looked up after the lists are replaced, so it covers all services of the xui, not just
        // those of this file.
        Collection<RlsService> services = rlsDao.findByXui(xui);
        for( RlsService service : services) {
            service.refresh();
        }
    }
}
