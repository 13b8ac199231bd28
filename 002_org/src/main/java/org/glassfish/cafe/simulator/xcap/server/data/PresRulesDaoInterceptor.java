/*
 * Keeps the presence rules store in step with stored pres-rules documents, then prompts a refresh
 * on the SIP side. On save or remove it deletes the rules stored for the selector's xui and file
 * name. On save it also parses the document again into a rule set and stores that as one Rules
 * record. It then sends a SIP OPTIONS request from and to the xui with a route back added, and
 * only logs a failure to build or send it.
 */
package org.glassfish.cafe.simulator.xcap.server.data;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.sip.ServletParseException;
import javax.servlet.sip.SipApplicationSession;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipServletRequest;

import org.glassfish.cafe.simulator.pgm.data.Rules;
import org.glassfish.cafe.simulator.pgm.data.RulesImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RulesDao;
import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.DomHelper;
import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.util.RouteHelper;
import org.glassfish.cafe.simulator.xcap.server.Selector;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRDocument;
import org.glassfish.cafe.xcap.client.pres_rules.oma.PRFactory;
import org.glassfish.cafe.xcap.client.pres_rules.oma.RuleSet;

public class PresRulesDaoInterceptor implements DaoInterceptor {

    /**
     * Static and filled by the first constructor call, so every instance shares one RulesDao and
     * one SipFactory.
     */
    private static RulesDao rulesDao;
    private final static Logger logger = Logger.getLogger(PresRulesDaoInterceptor.class.getName());
    private static SipFactory sf;

    public PresRulesDaoInterceptor() {
        if (rulesDao == null) {
            rulesDao = ReferenceContainer.INSTANCE.getReference(RulesDao.class);
        }
        if (sf == null) {
            sf = ReferenceContainer.INSTANCE.getReference(SipFactory.class);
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
        // Old rules are removed in both cases, so a save replaces them as a whole and a remove
        // leaves none for this file.
        rulesDao.removeByXuiAndFileName(xui, filename);
        if (xcapDoc != null) {
            PRDocument prdoc = PRFactory.getPRFactory().createPRDocument(selector.getXui());
            // The DOM is serialized to text and parsed again by PRDocument so its rule set can be
            // read.
            prdoc.setContent(DomHelper.toString(xcapDoc.getDom()));
            RuleSet set = prdoc.getRuleSet();
            Rules rules=new RulesImpl(selector.getXui(),selector.getFileName(),set);
            if (logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER, "saving rules " + rules+" selector = "+selector);
            }
            rulesDao.save(rules);
        }
        // Reached on remove as well as save, so both send the OPTIONS request.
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
   
    }

}
