/*
 * Start-up servlet that receives the SIP services injected by the container and fills
 * ReferenceContainer, which SipBasedHandler and RouteHelper read from instead of using injection
 * themselves. Its init registers the SipFactory, SipSessionsUtil and TimerService first. It then
 * registers one instance of each PGM data-access object, along with the XCAP repository, document
 * store and request handler. Last, it attaches interceptors to the XCAP document store. The
 * handlers' static lookups by class return null until this init has run.
 */
package org.glassfish.cafe.simulator.util;

import java.util.logging.Logger;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.sip.SipFactory;
import javax.servlet.sip.SipSessionsUtil;
import javax.servlet.sip.TimerService;

import org.glassfish.cafe.simulator.pgm.data.persistence.PublicationDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.PublicationDaoImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.RlsServiceDaoImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.RulesDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.RulesDaoImpl;
import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDao;
import org.glassfish.cafe.simulator.pgm.data.persistence.SharedListDaoImpl;
import org.glassfish.cafe.simulator.xcap.server.AppUsageRepository;
import org.glassfish.cafe.simulator.xcap.server.AppUsageRepositoryImpl;
import org.glassfish.cafe.simulator.xcap.server.XcapRequestHandler;
import org.glassfish.cafe.simulator.xcap.server.XcapRequestHandlerImpl;
import org.glassfish.cafe.simulator.xcap.server.data.PresRulesDaoInterceptor;
import org.glassfish.cafe.simulator.xcap.server.data.RlsServicesDaoInterceptor;
import org.glassfish.cafe.simulator.xcap.server.data.SharedListDaoInterceptor;
import org.glassfish.cafe.simulator.xcap.server.data.XcapDocumentDao;
import org.glassfish.cafe.simulator.xcap.server.data.XcapDocumentDaoImpl;

public class LifeCycleServlet extends HttpServlet {
	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(LifeCycleServlet.class.getName());

	/**
	 * These three fields are filled by resource injection when the container supports it; init
	 * falls back to context attributes otherwise.
	 */
	@Resource
	private SipFactory sipFactory;
	@Resource
	private SipSessionsUtil ssu;
	@Resource
    private TimerService timerService;

	@Override
	public void init() throws ServletException {
		// Without injection, the factory is read from the servlet context attribute named after
		// its interface. The warning is logged on each fallback, and even a null result is
		// registered.
		if (sipFactory == null) {
			sipFactory = (SipFactory) getServletContext().getAttribute("javax.servlet.sip.SipFactory");
			logger.warning("falling back for sipfactory " + sipFactory);
		}
		ReferenceContainer.INSTANCE.addReference(SipFactory.class, sipFactory);
		if (ssu == null) {
			ssu = (SipSessionsUtil) getServletContext().getAttribute("javax.servlet.sip.SipSessionsUtil");
			logger.warning("falling back for ssu " + ssu);
		}
		ReferenceContainer.INSTANCE.addReference(SipSessionsUtil.class, ssu);
		if (timerService == null) {
			timerService = (TimerService) getServletContext().getAttribute("javax.servlet.sip.TimerService");
			logger.warning("container did not inject the timerservice, falling back "+ timerService);
		}
		ReferenceContainer.INSTANCE.addReference(TimerService.class,timerService);



        // Each key is the interface a consumer passes to getReference, because lookup needs the
        // exact class. An entry under the implementation class would never be found.
        ReferenceContainer.INSTANCE.addReference(AppUsageRepository.class,  AppUsageRepositoryImpl.INSTANCE);
        //PGM
        ReferenceContainer.INSTANCE.addReference( RulesDao.class, new RulesDaoImpl());
        ReferenceContainer.INSTANCE.addReference( RlsServiceDao.class, new RlsServiceDaoImpl());
        ReferenceContainer.INSTANCE.addReference( PublicationDao.class, new PublicationDaoImpl());
        ReferenceContainer.INSTANCE.addReference( SharedListDao.class, new SharedListDaoImpl());
        //XCAP
        final XcapDocumentDaoImpl xcapDocumentDaoImpl = new XcapDocumentDaoImpl();
        ReferenceContainer.INSTANCE.addReference( XcapDocumentDao.class, xcapDocumentDaoImpl);
        ReferenceContainer.INSTANCE.addReference( XcapRequestHandler.class, new XcapRequestHandlerImpl());

        // Interceptors are keyed by XCAP application-usage name, so each of these three document
        // kinds gets its own interceptor.
        xcapDocumentDaoImpl.addInterceptor("org.openmobilealliance.pres-rules", new PresRulesDaoInterceptor());
        xcapDocumentDaoImpl.addInterceptor("resource-lists", new SharedListDaoInterceptor());
        xcapDocumentDaoImpl.addInterceptor("rls-services", new RlsServicesDaoInterceptor());

    }

	public String getServletInfo() {
		return "Only used for injection";
	}
}
