/*
 * Acts as a resource-list server for one incoming SUBSCRIBE: it fans the request out into one
 * outgoing subscription per user of the RlsService and merges their NOTIFYs into multipart/related
 * RLMI NOTIFYs sent back on the incoming session. handleInitialRequest vets the request, then
 * handleRequest moves the state from INIT into a pending round, where the 200 is held until every
 * outgoing subscription has notified and one full-state NOTIFY goes out. In ACTIVE each backend
 * notification is forwarded alone as partial state. refreshUsers reconciles the outgoing set with
 * the service's users and defers while a round is pending. terminated() unregisters from the
 * service and is reached on rejection, timeout, explicit termination or a terminating merged
 * NOTIFY.
 */
package org.glassfish.cafe.simulator.pgm.data;

import ietf.params.xml.ns.rlmi.Instance;
import ietf.params.xml.ns.rlmi.List;
import ietf.params.xml.ns.rlmi.ObjectFactory;
import ietf.params.xml.ns.rlmi.Resource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.mail.MessagingException;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMultipart;
import javax.servlet.sip.SipServletRequest;
import javax.servlet.sip.SipServletResponse;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import org.glassfish.cafe.simulator.util.AddressUtil;
import org.glassfish.cafe.simulator.util.TimerUtil;

public class IncomingSubscriptionImpl extends SubscriptionImpl implements IncomingSubscription, SubscriptionListener {

    private static final long serialVersionUID = 1L;

    /**
     * Codes for a negative Expires and for a request arriving in a state that cannot take it; both
     * are 500.
     */
    private static final int INVALID_DURATION = 500;
    private static final int ERROR = 500;

    /**
     * Its user set decides which outgoing subscriptions exist, and it is told when this
     * subscription registers and unregisters.
     */
    final RlsService service;

    /**
     * One entry per user of the service; a pending round is complete once the notification map has
     * as many entries as this set.
     */
    final Set<OutgoingSubscription> outgoingSubscriptions = new HashSet<>();

    /**
     * Picks the branch in handleRequest, notification and refreshUsers; only terminated() sets
     * TERMINATED.
     */
    IncomingSubscriptionState state = IncomingSubscriptionState.INIT;

    private Set<SipServletRequest> pendingSubs;

    /**
     * The SUBSCRIBE whose 200 response is held back until every outgoing subscription has notified
     * in the current round.
     */
    private SipServletRequest pendingRequest;

    /**
     * Notifications gathered in a pending round, one per outgoing subscription: a second from the
     * same one replaces the first, and a null value is reported as a terminated resource with
     * reason error.
     */
    private Map<OutgoingSubscription, SipServletRequest> receivedNotifications = new HashMap<>();

    /**
     * RLMI list version, bumped on each merge: the first NOTIFY carries 0, the next 1.
     */
    private int version = 0;

    /**
     * Set when refreshUsers arrives mid-round so the user change is replayed after the round's
     * NOTIFY has gone out.
     */
    private boolean changedListWhilePending;

    private static final Logger logger = Logger.getLogger(IncomingSubscriptionImpl.class.getName());

    private static final String SUBSCRIPTION_STATE_HEADER = "Subscription-State";

    private static final String TERMINATED = "terminated";

    private static final String REASONTIMEOUT = ";reason=timeout";

    /**
     * Registers with the service before the request is vetted; the rejection paths in
     * handleInitialRequest undo this through terminated(). The subscriber is the normalised From
     * address and the event package comes from the Event header.
     */
    public IncomingSubscriptionImpl(RlsService service, SipServletRequest req) {
        super(req.getSession(), AddressUtil.normalise(req.getFrom()),service.getServiceId(), req.getHeader("Event"));
        this.service = service;
        service.addIncoming(this);
        state = IncomingSubscriptionState.INIT;
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "created incoming subscription " + this);
        }
    }

    public RlsService getService() {
        return service;
    }

    /**
     * Unregisters and marks TERMINATED without sending anything further.
     */
    @Override
    public void handleTerminatedResponse() {
        terminated();
    }

    public void handleInitialRequest(SipServletRequest req) throws IOException {
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "Initial request incoming subscription");
        }
        // Checks run in this order and the first failure answers and ends: no eventlist in
        // Supported gives 421, a failed Accept check gives 406, a negative Expires gives 500.
        if (!isEventListSupported(req)) {
            sendResponse(req.createResponse(421));
            terminated();
            if (logger.isLoggable(Level.FINEST)) {
                logger.log(Level.FINEST, "Not supported eventlist");
            }
            return;
        }
        if (!isAccepting(req)) {
            sendResponse(req.createResponse(406));
            terminated();
            if (logger.isLoggable(Level.FINEST)) {
                logger.log(Level.FINEST, "Not accepting");
            }
            return;
        }
        if (invalidExpires(req)) {
            sendResponse(req.createResponse(INVALID_DURATION));
            terminated();
            return;
        }
        handleRequest(req);
    }

    /**
     * Only a negative value fails, so 0 passes; a request with no Expires header, which getExpires
     * reports as -1, is rejected.
     */
    private boolean invalidExpires(SipServletRequest req) {
        return req.getExpires()<0;
    }

    @Override
    public void handleRequest(SipServletRequest req) throws IOException {
        if (logger.isLoggable(Level.FINE)) {
            logger.log(Level.FINE, "handling incoming request" + req + " in state " + state);
        }
        // INIT fans out new subscriptions; ACTIVE treats the request as a refresh of the existing
        // set; any other state answers 500, since a round is in progress or the subscription has
        // ended.
        switch (state) {
            case INIT:
                // Outgoing subscriptions are created only here and in refreshUsers, so later
                // refreshes reuse this set.
                for (String user : service.getUsers()) {
                    outgoingSubscriptions.add(new OutgoingSubscriptionImpl(getSipApplicationSession(), getFromUri(), user, eventPackage));
                }
                handleExpires(req);
                sendSubscribesToOutgoing();
                pendingRequest = req;
                state = IncomingSubscriptionState.INITIAL_PENDING;
                break;
            case ACTIVE:
                handleExpires(req);
                // Pending before the subscribes go out, so an outgoing subscription that answers
                // at once (one that has ended) is counted in this round.
                pendingRequest = req;
                state = IncomingSubscriptionState.SUBSEQUENT_PENDING;
                sendSubscribesToOutgoing();
                break;
            case INITIAL_PENDING:
            case SUBSEQUENT_PENDING:
            case TERMINATED:
                //should not happen
                sendResponse(req.createResponse(ERROR));
                break;
        }
    }

    private void handleExpires(SipServletRequest req) {
        // Expires is in seconds and is scaled by 1000: an Expires of 3600 passes 3600000.
        startTimer(req.getExpires() * 1000);
    }

    private void sendSubscribesToOutgoing() {
        // Each outgoing subscription gets this object as its listener, so its NOTIFYs come back
        // through notification, together with the inherited expires value.
        for (OutgoingSubscription outgoing : outgoingSubscriptions) {
            outgoing.subscribe(this, expires);
        }
    }

    @Override
    public void notification(OutgoingSubscription sub, SipServletRequest notification) {
        if (logger.isLoggable(Level.FINEST)) {
            logger.log(Level.FINEST, "incoming notification " + notification + " in state " + state + " expecting " + outgoingSubscriptions.size() + " got " + receivedNotifications.size());
        }
        switch (state) {
            case INIT:
            case TERMINATED:
                //not expected: ignoring
                if (logger.isLoggable(Level.FINEST)) {
                    logger.log(Level.FINEST, "ignoring notification " + notification);
                }
                break;
            case ACTIVE:
                // Forwarded alone, so the RLMI list is partial unless there is a single outgoing
                // subscription: with three, 1 against 3 gives fullState false.
                SipServletRequest notify = getSession().createRequest("NOTIFY");

                Map<OutgoingSubscription, SipServletRequest> mapOfOne = new HashMap<>();
                mapOfOne.put(sub, notification);

                merge(notify, mapOfOne);
                // merge set the header; an active one is replaced by one that gives the time left
                if (!isTerminating(notify)) {
                    notify.setHeader(SUBSCRIPTION_STATE_HEADER, "active;expires=" + TimerUtil.absoluteToRelativeInSeconds(getExpires()));
                }
                sendRequest(notify);
                // A terminating merged header ends the whole list subscription, and a pending user
                // change is then not replayed.
                if (isTerminating(notify)) {
                    terminated();
                    break;
                }
                state = IncomingSubscriptionState.ACTIVE;
                if (changedListWhilePending) {
                    refreshUsers();
                }
                break;
            case INITIAL_PENDING:
            case SUBSEQUENT_PENDING:
                // A repeat from the same subscription overwrites and does not raise the count;
                // with three outgoing and two entries the round keeps waiting.
                receivedNotifications.put(sub, notification);

                if (outgoingSubscriptions.size() != receivedNotifications.size()) {
                    //not ready yet
                    break;
                }

                try {
                    // The held SUBSCRIBE is answered only now, and the full-state NOTIFY follows
                    // on the same session.
                    sendResponse(pendingRequest.createResponse(200));
                    notify = getSession().createRequest("NOTIFY");

                    merge(notify, receivedNotifications);
                    if (!isTerminating(notify)) {
                        notify.setHeader(SUBSCRIPTION_STATE_HEADER, "active;expires=" + TimerUtil.absoluteToRelativeInSeconds(getExpires()));
                    }
                    sendRequest(notify);
                    if (isTerminating(notify)) {
                        terminated();
                        break;
                    }
                    // Only after the first round are subscriptions whose notification was null
                    // dropped for good; in later rounds they stay in the set.
                    if (state==IncomingSubscriptionState.INITIAL_PENDING) {
                        for (OutgoingSubscription out : receivedNotifications.keySet()) {
                            if (receivedNotifications.get(out)==null) {
                                outgoingSubscriptions.remove(out);
                            }
                        }
                    }
                    receivedNotifications = new HashMap<>();
                    state = IncomingSubscriptionState.ACTIVE;
                    if (changedListWhilePending) {
                        refreshUsers();
                    }
                } catch (IOException e) {
                    logger.log(Level.WARNING, "could not send notify ", e);
                }
                break;
        }
    }

    @Override
    public void handleTimeout() throws IOException {
            // Ends only the incoming side: a terminated NOTIFY with reason timeout, then
            // unregistering, while the outgoing subscriptions are left as they are.
            SipServletRequest notify = getSession().createRequest("NOTIFY");
            notify.addHeader(SUBSCRIPTION_STATE_HEADER, TERMINATED + REASONTIMEOUT);
            sendRequest(notify);
    
            terminated();
    }

    /**
     * Diffs the service's current users against the outgoing set by user name. With old users a
     * and b and new users b and c, a is terminated and dropped, b is kept, and c is created and
     * subscribed at once. While a round is pending only the flag is set; in INIT or TERMINATED the
     * call is logged and ignored.
     */
    public void refreshUsers() {
        switch (state) {
            case ACTIVE:
                Set<String> newUsers = service.getUsers();
                HashSet<String> usersToAdd = new HashSet<>(newUsers);
                HashSet<OutgoingSubscription> usersToRemove = new HashSet<>();
                for (OutgoingSubscription outgoing : outgoingSubscriptions) {
                    if (!newUsers.contains(outgoing.getUserName())) {
                        outgoing.terminate();
                        usersToRemove.add(outgoing);
                    } else {
                        usersToAdd.remove(outgoing.getUserName());
                    }
                }
                // Removal waits until after the loop, since removing from the HashSet while
                // iterating it would throw ConcurrentModificationException.
                outgoingSubscriptions.removeAll(usersToRemove);
                for (String user : usersToAdd) {
                    OutgoingSubscriptionImpl out = new OutgoingSubscriptionImpl(getSipApplicationSession(), getFromUri(), user, eventPackage);
                    outgoingSubscriptions.add(out);
                    out.subscribe(this, expires);
                }
                break;
            case INITIAL_PENDING:
            case SUBSEQUENT_PENDING:
                changedListWhilePending = true;
                break;
            default:
                logger.warning("ignored refresh in state " + state);
        }
    }

    /**
     * Ends every outgoing subscription first, then sends the subscriber a terminated NOTIFY, also
     * with reason timeout, and unregisters.
     */
    public void terminate() {
        for (OutgoingSubscription outgoing : outgoingSubscriptions) {
            outgoing.terminate();
        }
        SipServletRequest notify = getSession().createRequest("NOTIFY");
        notify.addHeader(SUBSCRIPTION_STATE_HEADER, TERMINATED + REASONTIMEOUT);
        sendRequest(notify);
            
        terminated();
    }

    @Override
    public String toString() {
        StringBuffer result = new StringBuffer("GroupSubscription:").
                append("\nserviceId : ").
                append(service==null?"NULL":service.getServiceId()).
                append(super.toString());
        if (outgoingSubscriptions!=null) {
            for (OutgoingSubscription outgoingSubscription : outgoingSubscriptions) {
                result.append("\noutgoing ").append(outgoingSubscription);
            }
        } else {
            result.append("NO OUTGOING");
        }
        result.append("\nstate=").append(state);
        return result.toString();
    }

    /**
     * Logs each checked exception from doMerge and rethrows it wrapped in a RuntimeException, so
     * callers only handle failures from sending.
     */
    private void merge(SipServletRequest notify, Map<OutgoingSubscription, SipServletRequest> receivedNotifications) {
        try {
            doMerge(notify, receivedNotifications);
        } catch (IOException e) {
            logger.log(Level.WARNING, "count not merge notify", e);
            throw new RuntimeException(e);
        } catch (MessagingException e) {
            logger.log(Level.WARNING, "count not merge notify", e);
            throw new RuntimeException(e);
        } catch (JAXBException e) {
            logger.log(Level.WARNING, "count not merge notify", e);
            throw new RuntimeException(e);
        }
    }

    /**
     * The body's first part holds the RLMI list and each further part is one backend NOTIFY's
     * body, linked by Content-ID. fullState is true only when the map has an entry for every
     * outgoing subscription.
     */
    private void doMerge(SipServletRequest notify, Map<OutgoingSubscription, SipServletRequest> receivedNotifications) throws UnsupportedEncodingException, MessagingException, IOException, JAXBException {
        MimeMultipart mp = new MimeMultipart("related");
        MimeBodyPart rlmiPart = new MimeBodyPart();
        mp.addBodyPart(rlmiPart);

        ObjectFactory factory = new ObjectFactory();
        List list = factory.createList();
        list.setFullState(receivedNotifications.size()==outgoingSubscriptions.size());
        list.setUri(AddressUtil.sippify(userId));
        list.setVersion(version++);
        java.util.List<Resource> resources = list.getResource();

        for (OutgoingSubscription outgoing : receivedNotifications.keySet()) {
            SipServletRequest req = receivedNotifications.get(outgoing);
            // A null notification becomes a terminated resource with reason error and no body
            // part, keyed by user name instead of a From URI.
            if (req==null) {
                Resource resource = factory.createResource();
                resource.setUri(outgoing.getUserName());
                Instance instance = factory.createInstance();
                instance.setState(TERMINATED);
                instance.setReason("error");
                resource.getInstance().add(instance);
                resources.add(resource);
                continue;
            }
            String substate = req.getHeader(SUBSCRIPTION_STATE_HEADER);

            Resource resource = factory.createResource();
            String localUri = req.getFrom().getURI().toString();
            resource.setUri(localUri);

            Instance instance = factory.createInstance();
            // The backend's Subscription-State is mapped by prefix: pending, terminated, or
            // anything else as active.
            if (substate.startsWith("pending")) {
                instance.setState("pending");
            } else {
                if (substate.startsWith(TERMINATED)) {
                    instance.setState(TERMINATED);
                    // The greedy pattern drops everything up to the last reason=:
                    // terminated;reason=noresource gives noresource, while plain terminated has no
                    // match and is kept whole.
                    instance.setReason(substate.replaceFirst(".*reason=", ""));
                } else {
                    instance.setState("active");
                }
            }

            MimeBodyPart bp = new MimeBodyPart();
            bp.setContent(req.getContent(), req.getContentType());
            bp.addHeader("Content-Type", req.getContentType());
            // The backend's From URI serves as both the resource URI and this part's Content-ID,
            // which the instance's cid then points back to.
            bp.setContentID(localUri);
            mp.addBodyPart(bp);

            instance.setCid(bp.getContentID());
            instance.setId("theid");

            resource.getInstance().add(instance);
            resources.add(resource);
        }

        // The list is marshalled to formatted UTF-8 XML and filled into the first part, which was
        // reserved at the start so it precedes every body part.
        JAXBContext context = JAXBContext.newInstance(List.class);
        Marshaller marshaller = context.createMarshaller();
        marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
        marshaller.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        marshaller.marshal(list, os);
        rlmiPart.setContent(os.toString("UTF-8"), "application/rlmi+xml");
        rlmiPart.addHeader("Content-Type", "application/rlmi+xml");

        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        mp.writeTo(stream);

        // The multipart content type carries the boundary the receiver needs to split the parts.
        notify.setContent(stream.toByteArray(), mp.getContentType());
        // This header only tells whether the timer still runs; callers replace an active value
        // with the seconds left.
        if (isTimerRunning()) {
            notify.setHeader(SUBSCRIPTION_STATE_HEADER, "active");
        } else {
            notify.setHeader(SUBSCRIPTION_STATE_HEADER, TERMINATED + REASONTIMEOUT);
        }
    }

    /**
     * Sends nothing itself, so each caller sends any final NOTIFY or response before or after
     * calling it.
     */
    private void terminated() {
        service.removeIncoming(this);
        state = IncomingSubscriptionState.TERMINATED;
    }

    /**
     * INIT until the first SUBSCRIBE is handled; the two pending states while a round of backend
     * notifications is collected; ACTIVE between rounds; TERMINATED once unregistered.
     */
    enum IncomingSubscriptionState {
        INIT, INITIAL_PENDING, SUBSEQUENT_PENDING, ACTIVE, TERMINATED
    }

    /**
     * Every NOTIFY gets the eventlist requirement and the Event header; a send failure is only
     * logged, so callers go on as if it was sent.
     */
    private void sendRequest(SipServletRequest notify) {
        notify.addHeader("Require", "eventlist");
        notify.addHeader("Event", getEventPackage());
        try {
            notify.send();
        } catch (IOException e) {
            logger.log(Level.WARNING, "could not send request ", e);
        }
    }

    /**
     * Every response requires eventlist; a 200 echoes the request's Expires when it is
     * non-negative, and a send failure propagates as IOException.
     */
    private void sendResponse(SipServletResponse resp) throws IOException {
        resp.addHeader("Require", "eventlist");
        if (resp.getStatus()==200) {
            if (resp.getRequest().getExpires()>=0) {
                resp.setExpires(resp.getRequest().getExpires());
            }
        }
        resp.send();
    }

    private boolean isAccepting(SipServletRequest req) {
        if ("x".equals("x")) {
            return true;
        }
        ListIterator<String> accept = req.getHeaders("Accept");
        boolean foundRLMI = false;
        boolean foundRelated = false;
        boolean foundPidf = false;
        while (accept.hasNext() && (!foundPidf || !foundRelated || !foundRLMI)) {
            String next = accept.next();
            if (next.equalsIgnoreCase("application/pidf+xml")) {
                foundPidf = true;
            } else {
                if (next.equalsIgnoreCase("application/rlmi+xml")) {
                    foundRLMI = true;
                } else {
                    if (next.equalsIgnoreCase("multipart/related")) {
                        foundRelated = true;
                    }
                }
            }
        }
        return foundRLMI && foundPidf && foundPidf;
    }

    /**
     * Scans each Supported value case-insensitively and stops at the first eventlist.
     */
    private boolean isEventListSupported(SipServletRequest req) {
        ListIterator<String> supported = req.getHeaders("Supported");
        boolean found = false;
        while (supported.hasNext() && !found) {
            if (supported.next().equalsIgnoreCase("eventlist")) {
                found = true;
            }
        }
        return found;
    }

}
