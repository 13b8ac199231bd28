/*
 * Drives the callee side of a call through a no-media leg and then a media leg. A NewPartyInput
 * moves INITIAL to PARTY_JOINING_NOMEDIA. A success there sends an invite and moves to
 * PARTY_JOINING_MEDIA, the next success moves to PARTY_JOINED_MEDIA, and a further success sends
 * an ACK and reports JOINED on the way to PARTY_JOINED. An error response at any of these stages
 * ends in PARTY_LEFT, and a failing agent call gives ERROR.
 */
package org.glassfish.cafe.core.statemachine.transition.conversation;

import java.util.logging.Logger;

import org.glassfish.cafe.api.bean.ParticipantEvent;
import org.glassfish.cafe.core.statemachine.AgentException;
import org.glassfish.cafe.core.statemachine.annotations.Transition;
import org.glassfish.cafe.core.statemachine.input.ErrorResponseInput;
import org.glassfish.cafe.core.statemachine.input.NewPartyInput;
import org.glassfish.cafe.core.statemachine.input.SuccessResponseInput;
import org.glassfish.cafe.core.statemachine.transition.CafeInternalState;
import org.glassfish.cafe.util.Log;

public class WebCallee extends AbstractConversationParty {
    private Log log = Log.get();

    private Logger logger = log.getLogger();

    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewPartyInput i) {
        return __initial(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_NOMEDIA)
    public CafeInternalState partyJoiningNoMedia(ErrorResponseInput i) {
        return __partyJoiningNoMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_NOMEDIA)
    public CafeInternalState partyJoiningNoMedia(SuccessResponseInput i) {
        return __partyJoiningNoMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_MEDIA)
    public CafeInternalState partyJoiningWithMedia(ErrorResponseInput i) {
        return __partyJoiningWithMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_MEDIA)
    public CafeInternalState partyJoiningMedia(SuccessResponseInput i) {
        return __partyJoiningWithMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED_MEDIA)
    public CafeInternalState partyJoinedWithMedia(ErrorResponseInput i) {
        return __partyJoinedWithMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED_MEDIA)
    public CafeInternalState partyJoinedWithMedia(SuccessResponseInput i) {
        return __partyJoinedWithMedia(i);
    }

    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(ErrorResponseInput i) {
        return __any(i);
    }

    /**
     * No agent call is made here, so the next input handled is a response in
     * PARTY_JOINING_NOMEDIA.
     */
    private CafeInternalState __initial(NewPartyInput i) {

        try {


            return CafeInternalState.PARTY_JOINING_NOMEDIA;

        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }

    }

    /**
     * An error on the no-media leg leaves silently, with no event or agent call.
     */
    private CafeInternalState __partyJoiningNoMedia(ErrorResponseInput i) {
        return CafeInternalState.PARTY_LEFT;
    }

    /**
     * Only after the no-media leg succeeds does the agent send the invite that starts the media
     * leg.
     */
    private CafeInternalState __partyJoiningNoMedia(SuccessResponseInput i) {
        try {
            getActiveAgent(i).sendInvite();
            return CafeInternalState.PARTY_JOINING_MEDIA;
        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }
    }

    /**
     * An error on the media leg is reported as REJECTED.
     */
    private CafeInternalState __partyJoiningWithMedia(ErrorResponseInput i) {
        sendEvent(ParticipantEvent.Type.REJECTED, i);
        return CafeInternalState.PARTY_LEFT;
    }

    /**
     * This success only advances the state; the ACK and the JOINED event wait for the success
     * handled in PARTY_JOINED_MEDIA.
     */
    private CafeInternalState __partyJoiningWithMedia(SuccessResponseInput i) {
        return CafeInternalState.PARTY_JOINED_MEDIA;
    }

    /**
     * The agent accepts the error response before the party is marked as left.
     */
    private CafeInternalState __partyJoinedWithMedia(ErrorResponseInput i) {
        getActiveAgent(i).acceptErrorResponse();
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyJoinedWithMedia(SuccessResponseInput i) {
        try {
            // The ACK is sent before JOINED, so when sendAck throws no JOINED event goes out and
            // the state is ERROR.
            getActiveAgent(i).sendAck();
            sendEvent(ParticipantEvent.Type.JOINED, i);
            return CafeInternalState.PARTY_JOINED;
        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __any(ErrorResponseInput i) {

        // An error response handled under ANY goes to ERROR with no agent call or event.
        return CafeInternalState.ERROR;

    }
}
