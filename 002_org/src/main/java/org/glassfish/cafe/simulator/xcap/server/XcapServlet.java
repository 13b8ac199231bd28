/*
 * Serves XCAP GET, PUT and DELETE over HTTP by turning each request into an XcapRequest and
 * handing it to an XcapRequestHandler fetched from ReferenceContainer. service wraps the response
 * so the final status can be logged, then lets HttpServlet dispatch to the matching doX method. It
 * turns any HttpErrorException into a body holding the exception's message and a status holding
 * its code. Each handler call runs while synchronized on a lock object shared by all requests for
 * the same document selector, so requests on one document run one at a time while requests on
 * other documents proceed in parallel. The static lock map counts users, so an entry exists only
 * while some request holds or waits for it.
 */
package org.glassfish.cafe.simulator.xcap.server;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpServletResponseWrapper;

import org.glassfish.cafe.simulator.util.ReferenceContainer;
import org.glassfish.cafe.simulator.xcap.server.errors.HttpErrorException;

public class XcapServlet extends HttpServlet {

    private static final String IF_MATCH_HEADER = "If-Match";
    private static final long serialVersionUID = 1L;
    /**
     * Maps a document selector to its Lock; it is static, so every servlet instance shares it, and
     * an entry is dropped when its user count falls to zero.
     */
    private static ConcurrentHashMap<String, Lock> locks = new ConcurrentHashMap<String, Lock>();
    private static final Logger logger = Logger.getLogger(XcapServlet.class.getName());
    /**
     * Filled on the first request rather than in init, then reused by every later request.
     */
    private static XcapRequestHandler requestHandler;
    
    public void init() throws ServletException {
        super.init();       
    }

    protected void service(HttpServletRequest request, HttpServletResponse resp) throws ServletException, IOException {
        try {
            if (requestHandler == null) {
                requestHandler = ReferenceContainer.INSTANCE.getReference(XcapRequestHandler.class);

            }
            if( logger.isLoggable( Level.FINE )) {
                logger.fine("received XCAP "+request.getMethod()+" \nrequestURI "+request.getRequestURI() );
            }
            // The wrapper is passed on so the status set by doGet, doPut or doDelete is recorded
            // for the log line below; it stays 0 if none was set.
            StatusSavingHttpResponseWrapper statusSavingResponse =new StatusSavingHttpResponseWrapper(resp);
            // HttpServlet picks doGet, doPut, doDelete or doPost from the HTTP method; other
            // methods get its default handling.
            super.service(request, statusSavingResponse);
            if( logger.isLoggable( Level.FINE )) {
                logger.fine("will send XCAP response "+statusSavingResponse.getStatus() );
            }
        } catch (HttpErrorException e) {
            if( logger.isLoggable(Level.INFO)) {
                logger.log(Level.INFO,"could not service XCAP request",e.getCode() );
            }
            if( logger.isLoggable(Level.FINER)) {
                logger.log(Level.FINER,"could not service XCAP request",e );
            }
            // The error path writes to the original response, not the wrapper, with the
            // exception's message as body and its code as status.
            PrintWriter writer = resp.getWriter();
            writer.println( e.getMessage() );
            resp.setStatus(e.getCode());
            
            
        }

    }
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        XcapRequest xcapRequest = new XcapRequestImpl(getXcapPart(request),request.getHeader(IF_MATCH_HEADER),request);
        // The lock is obtained before entering synchronized, so this request counts as a user
        // while it waits, and that count keeps the entry from being removed under it.
        Object lock = obtainLock(xcapRequest);
        synchronized (lock) {
            try {
                XcapResult xcapResult = requestHandler.get(xcapRequest);
                response.setContentType(xcapResult.getContentType());
                response.addHeader("Etag", xcapResult.getEtag());
                // The encoding is set before getWriter, since a writer's charset is fixed when the
                // writer is obtained.
                response.setCharacterEncoding("UTF-8");
                PrintWriter writer = response.getWriter();
                // print, not println: an attribute's value is the whole body
                writer.print(xcapResult.getString());
                response.setStatus(xcapResult.getStatusCode());
            } finally {
                // Released in finally, so a handler that throws HttpErrorException still gives
                // back its count and the entry can be removed.
                releaseLock(xcapRequest);
            }
        }
    }

    /**
     * Removes the entry for this document selector once no other request holds or waits for its
     * lock; the next obtainLock for it then installs a new lock object.
     */
    private void releaseLock(XcapRequest xcapRequest) {
        if( logger.isLoggable( Level.FINEST )) {
            logger.finest("releasing lock for "+xcapRequest.getSelector().getDocumentSelector().intern());
        }
        // Example, two PUTs on one document: obtainLock leaves users at 1, then 2; the first
        // release keeps the lock with users 1, and the second brings it to 0, so the null return
        // removes the entry.
        locks.computeIfPresent(xcapRequest.getSelector().getDocumentSelector().intern(), (selector, lock) -> --lock.users == 0 ? null : lock);
    }

    /**
     * compute checks and inserts in one atomic step: the first thread's object is stored, and
     * every caller until the last release gets that same object back, counted as one of its users.
     */
    private Object obtainLock(XcapRequest xcapRequest) {
        if( logger.isLoggable( Level.FINEST )) {
            logger.finest("obtaining lock for "+xcapRequest.getSelector().getDocumentSelector().intern());
        }
        return locks.compute(xcapRequest.getSelector().getDocumentSelector().intern(), (selector, lock) -> {  //TODO check for differences between selector and documentSelector
            lock = lock == null ? new Lock() : lock;
            lock.users++;
            return lock;
        });
    }

    /** The lock of one document selector and the number of requests that hold or wait for it. */
    private static class Lock {
        /**
         * Changed only inside compute or computeIfPresent on the map, which run one at a time per
         * key, so the count needs no synchronization of its own.
         */
        int users;
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // POST is not served: it answers 400 with no body and never reaches the request handler.
        response.setStatus(400);
    }

    protected void doPut(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        // Unlike GET and DELETE, the request body stream is passed along as the new content.
        XcapRequest xcapRequest = new XcapRequestImpl(getXcapPart(request),request.getHeader(IF_MATCH_HEADER),request.getInputStream(),request);
        Object lock = obtainLock(xcapRequest);
        synchronized (lock) {
            try {
                XcapResult xcapResult = requestHandler.put(xcapRequest);
                response.addHeader("Etag", xcapResult.getEtag());
                response.setCharacterEncoding("UTF-8");
                PrintWriter writer = response.getWriter();
                // A null string writes no body, so only the Etag header and the status are sent.
                if (xcapResult.getString() != null) {
                    writer.println(xcapResult.getString());
                }
                response.setStatus(xcapResult.getStatusCode());
            } finally {
                releaseLock(xcapRequest);
            }
        }
    }

    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        XcapRequest xcapRequest = new XcapRequestImpl(getXcapPart(request),request.getHeader(IF_MATCH_HEADER),request);
        Object lock = obtainLock(xcapRequest);
        synchronized (lock) {
            try {
                XcapResult xcapResult = requestHandler.delete(xcapRequest);
                response.addHeader("Etag", xcapResult.getEtag());
                response.setCharacterEncoding("UTF-8");
                PrintWriter writer = response.getWriter();
                if (xcapResult.getString() != null) {
                    writer.println(xcapResult.getString());
                }
                response.setStatus(xcapResult.getStatusCode());
            } finally {
                releaseLock(xcapRequest);
            }
        }

    }

    private String getXcapPart(HttpServletRequest request) {
        // Strips the context path from the request URI, e.g. context /xcap and URI
        // /xcap/pres-rules/users/a/index give /pres-rules/users/a/index.
        return request.getRequestURI().substring(request.getContextPath().length());

    }
    /**
     * Records the last code passed to setStatus or sendError(int), so service can log it after
     * dispatch; a new wrapper is made for each request.
     */
    class StatusSavingHttpResponseWrapper extends HttpServletResponseWrapper {

        private int status;

        public StatusSavingHttpResponseWrapper(HttpServletResponse resp) {
            super(resp);
        }
        public void setStatus(int sc) {
            status=sc;
            super.setStatus(sc);
        }
        public void setStatus(int sc, String sm) {
            status=sc;
            super.setStatus(sc, sm);
        }
        public void sendError(int sc) throws IOException {
            status=sc;
            super.sendError(sc);
        }
        int getStatus() {
            return status;
        }
    }
}
