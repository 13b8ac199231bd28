/*
 * Drives the caller side of a call: an initial invite without media, then a re-invite that adds
 * media. A NewPartyInput makes the agent invite and moves to PARTY_JOINING_NOMEDIA. A success
 * there moves to PARTY_JOINED_NOMEDIA, where the next success sends a re-invite and moves to
 * PARTY_JOINING_MEDIA. A success in PARTY_JOINING_MEDIA acknowledges the invite and reports
 * JOINED. Error responses end in PARTY_LEFT, with REJECTED before any media, acceptErrorResponse
 * after the first join and an ERROR event on the media leg.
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

public class WebCaller extends AbstractConversationParty {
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

    @Transition(state = CafeInternalState.PARTY_JOINED_NOMEDIA)
    public CafeInternalState partyJoinedNoMedia(ErrorResponseInput i) {
        return __partyJoinedNoMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED_NOMEDIA)
    public CafeInternalState partyJoinedNoMedia(SuccessResponseInput i) {
        return __partyJoinedNoMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_MEDIA)
    public CafeInternalState partyJoiningWithMedia(ErrorResponseInput i) {
        return __partyJoiningWithMedia(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING_MEDIA)
    public CafeInternalState partyJoiningMedia(SuccessResponseInput i) {
        return __partyJoiningWithMedia(i);
    }

    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(ErrorResponseInput i) {
        return __any(i);
    }

    private CafeInternalState __initial(NewPartyInput i) {

        try {

            // If the invite fails with AgentException, the exception is dumped and the state
            // becomes ERROR instead of PARTY_JOINING_NOMEDIA.
            getActiveAgent(i).invite();

            return CafeInternalState.PARTY_JOINING_NOMEDIA;

        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }

    }

    private CafeInternalState __partyJoiningNoMedia(ErrorResponseInput i) {
        // A failure of the first, no-media invite counts as a rejection.
        sendEvent(ParticipantEvent.Type.REJECTED, i);
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyJoiningNoMedia(SuccessResponseInput i) {
        // The first success only records the no-media join; the re-invite is triggered by the next
        // success in PARTY_JOINED_NOMEDIA.
        return CafeInternalState.PARTY_JOINED_NOMEDIA;
    }

    private CafeInternalState __partyJoinedNoMedia(ErrorResponseInput i) {
        try {
            // After the no-media join, an error response is accepted through the agent and the
            // party leaves without an event.
            getActiveAgent(i).acceptErrorResponse();
            return CafeInternalState.PARTY_LEFT;
        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __partyJoinedNoMedia(SuccessResponseInput i) {
        try {
            // The re-invite starts the media leg, and a failure to send it gives ERROR.
            getActiveAgent(i).sendReInvite();
            return CafeInternalState.PARTY_JOINING_MEDIA;
        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __partyJoiningWithMedia(ErrorResponseInput i) {
        // Unlike the first leg, a media-leg failure is reported as an ERROR event, not REJECTED.
        sendEvent(ParticipantEvent.Type.ERROR, i);
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyJoiningWithMedia(SuccessResponseInput i) {
        try {
            // The invite is acknowledged before JOINED is sent, so listeners hear of the join only
            // after the acknowledgement succeeded.
            getActiveAgent(i).acknowledgeInvite();
            sendEvent(ParticipantEvent.Type.JOINED, i);
            return CafeInternalState.PARTY_JOINED;
        } catch (AgentException ae) {
            log.dump(ae);
            return CafeInternalState.ERROR;
        }
    }

    /**
     * Error responses handled under ANY go to ERROR with no agent call or event.
     */
    private CafeInternalState __any(ErrorResponseInput i) {
        return CafeInternalState.ERROR;
    }

}
