/*
 * Drives one user participant of a conversation through a state machine in which media can be put
 * on hold and resumed. Each public @Transition method is chosen by the current state and the input
 * type, and passes the input to a private handler with the same input type. That handler calls the
 * active ConversationParticipantAgent, may send a ParticipantEvent, and returns the next state.
 * The main path is INITIAL to PARTY_JOINING to PARTY_JOINED. From PARTY_JOINED a media removal
 * goes through PARTY_BEING_HELD to PARTY_ON_HOLD, and a new media party goes through
 * PARTY_RESUMING_HOLD back to PARTY_JOINED.
 */
package org.glassfish.cafe.core.statemachine.transition.conversation;

import java.util.logging.Logger;

import org.glassfish.cafe.api.CommunicationException;
import org.glassfish.cafe.api.Participant;
import org.glassfish.cafe.api.UserParticipant;
import org.glassfish.cafe.api.bean.ParticipantEvent;
import org.glassfish.cafe.core.BaseParticipantImpl;
import org.glassfish.cafe.core.ConversationImpl;
import org.glassfish.cafe.core.statemachine.AgentException;
import org.glassfish.cafe.core.statemachine.Input;
import org.glassfish.cafe.core.statemachine.agent.ConversationParticipantAgent;
import org.glassfish.cafe.core.statemachine.annotations.Transition;
import org.glassfish.cafe.core.statemachine.context.RuntimeContext;
import org.glassfish.cafe.core.statemachine.input.ACKInput;
import org.glassfish.cafe.core.statemachine.input.ByeInput;
import org.glassfish.cafe.core.statemachine.input.ErrorResponseInput;
import org.glassfish.cafe.core.statemachine.input.InfoInput;
import org.glassfish.cafe.core.statemachine.input.InviteInput;
import org.glassfish.cafe.core.statemachine.input.NewMediaPartyInput;
import org.glassfish.cafe.core.statemachine.input.NewPartyInput;
import org.glassfish.cafe.core.statemachine.input.RejectInput;
import org.glassfish.cafe.core.statemachine.input.RemoveMediaPartyInput;
import org.glassfish.cafe.core.statemachine.input.RemovePartyInput;
import org.glassfish.cafe.core.statemachine.input.SuccessResponseInput;
import org.glassfish.cafe.core.statemachine.transition.CafeInternalState;
import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.util.StringManager;

public class UserPartyWithMedia extends AbstractConversationParty {
    /**
     * Used only to dump an AgentException in the bye handler.
     */
    private Log log = Log.get();

    private Logger logger = log.getLogger();

    /**
     * The public methods only route by the input's static type; the annotation's state names the
     * state each one handles.
     */
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(InviteInput i) {
        return __initial(i);
    }

    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(RejectInput i) {
        return __initial(i);
    }

    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewPartyInput i) {
        return __initial(i);
    }

    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewMediaPartyInput i) {
        return __initial(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(ACKInput i) {
        return __partyJoining(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(SuccessResponseInput i) {
        return __partyJoining(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(ErrorResponseInput i) {
        return __partyJoining(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED)
    @Override
    public CafeInternalState partyJoined(InfoInput i) {
        return __partyJoined(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED)
    @Override
    public CafeInternalState partyJoined(ByeInput i) {
        return __partyJoined(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED)
    @Override
    public CafeInternalState partyJoined(RemovePartyInput i) {
        return __partyJoined(i);
    }

    @Transition(state = CafeInternalState.PARTY_JOINED)
    public CafeInternalState partyJoined(RemoveMediaPartyInput i) {
        return __partyJoined(i);
    }

    @Transition(state = CafeInternalState.PARTY_BEING_HELD)
    @Override
    public CafeInternalState partyBeingHeld(SuccessResponseInput i) {
        return __partyBeingHeld(i);
    }

    @Transition(state = CafeInternalState.PARTY_ON_HOLD)
    public CafeInternalState partyOnHold(NewMediaPartyInput i) {
        return __partyOnHold(i);
    }

    @Transition(state = CafeInternalState.PARTY_RESUMING_HOLD)
    @Override
    public CafeInternalState partyResumingHold(SuccessResponseInput i) {
        return __partyResumingHold(i);
    }

    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(RejectInput i) {
        return __any(i);
    }

    /**
     * A new party, with or without media, has the agent register for an invite and then waits in
     * PARTY_JOINING for an ACK or a response.
     */
    private CafeInternalState __initial(NewMediaPartyInput i) {
        getActiveAgent(i).registerForInvite();
        return CafeInternalState.PARTY_JOINING;
    }

    private CafeInternalState __initial(NewPartyInput i) {
        getActiveAgent(i).registerForInvite();
        return CafeInternalState.PARTY_JOINING;
    }

    private CafeInternalState __initial(InviteInput i) {

        // The JOINING event goes out before the state check. If the state is no longer INITIAL
        // once the event is sent, that state is returned as it is and no response registration
        // happens.
        sendEvent(ParticipantEvent.Type.JOINING, i);

        if (getCurrentState(i) != CafeInternalState.INITIAL) {
            return getCurrentState(i);
        }

        getActiveAgent(i).registerForResponse();

        return CafeInternalState.PARTY_JOINING;



    }

    private CafeInternalState __initial(RejectInput i) {

        // The agent rejects the incoming request, and the party ends without a REJECTED event.
        getActiveAgent(i).reject();

        return CafeInternalState.PARTY_LEFT;

    }

    /**
     * The agent is released before listeners hear of the rejection.
     */
    private CafeInternalState __partyJoining(ErrorResponseInput i) {
        getActiveAgent(i).release();
        sendEvent(ParticipantEvent.Type.REJECTED, i);
        return CafeInternalState.PARTY_LEFT;
    }

    /**
     * An ACK completes the join directly, with nothing to acknowledge.
     */
    private CafeInternalState __partyJoining(ACKInput i) {
        sendEvent(ParticipantEvent.Type.JOINED, i);
        return CafeInternalState.PARTY_JOINED;
    }

    private CafeInternalState __partyJoining(SuccessResponseInput i) {

        // The success response must be acknowledged through the agent before JOINED is reported.
        getActiveAgent(i).acknowledgeResponse();

        sendEvent(ParticipantEvent.Type.JOINED, i);

        return CafeInternalState.PARTY_JOINED;

    }

    /**
     * An INFO request is accepted and the state stays PARTY_JOINED.
     */
    private CafeInternalState __partyJoined(InfoInput i) {

        getActiveAgent(i).acceptRequest();
        return CafeInternalState.PARTY_JOINED;

    }


    private CafeInternalState __partyJoined(ByeInput i) {

        try {

            // If the active participant equals the recipient, the bye is only forwarded. Otherwise
            // LEFT is sent, the bye is accepted and the agent released. Both branches end in
            // PARTY_LEAVING, and any AgentException gives ERROR.
            RuntimeContext rc = i.getRuntimeContext();
            if (rc.getActiveParticipant().equals(rc.getRecepient())) {
                getActiveAgent(i).forwardBye();
            } else {
                sendEvent(ParticipantEvent.Type.LEFT, i);
                getActiveAgent(i).acceptBye();
                getActiveAgent(i).release();
            }

            return CafeInternalState.PARTY_LEAVING;

        } catch (AgentException ae) {

            log.dump(ae);

            return CafeInternalState.ERROR;

        }

    }

    // When the other party is not a user participant, this party is purged and released
    @Override
    protected CafeInternalState __partyJoined(RemovePartyInput i) {
        // The other party is whichever of caller and callee is not the specified participant,
        // compared by identity. For example, if p is the callee object, other is the caller.
        ConversationImpl c = (ConversationImpl) i.getRuntimeContext().getCommunication();
        Participant p = i.getSpecifiedParticipant();
        BaseParticipantImpl other = (p == c.getCallee()) ? c.getCaller() : c.getCallee();
        if (!other.getType().equals(UserParticipant.class)) {
            // The purge flag is set before the superclass handler runs. Its returned state is
            // ignored because this branch always ends in PARTY_LEFT after the release.
            i.setPurge(true);
            super.__partyJoined(i);
            getActiveAgent(i).release();
            return CafeInternalState.PARTY_LEFT;
        }
        // Another user participant remains, so the superclass decides the next state.
        return super.__partyJoined(i);
    }

    private CafeInternalState __partyJoined(RemoveMediaPartyInput i) {
        // Removing media puts this participant on hold, and the hold is finished by the next
        // success response.
        getActiveAgent(i).holdParticipant();
        return CafeInternalState.PARTY_BEING_HELD;
    }

    /**
     * The hold's success response is acknowledged, then the agent is released while the party sits
     * on hold.
     */
    private CafeInternalState __partyBeingHeld(SuccessResponseInput i) {
        getActiveAgent(i).acknowledgeResponse();
        getActiveAgent(i).release();
        return CafeInternalState.PARTY_ON_HOLD;
    }

    private CafeInternalState __partyOnHold(NewMediaPartyInput i) {
        // A new media party resumes from hold by registering for an invite, as the join from
        // INITIAL does.
        getActiveAgent(i).registerForInvite();
        return CafeInternalState.PARTY_RESUMING_HOLD;
    }

    private CafeInternalState __partyResumingHold(SuccessResponseInput i) {
        getActiveAgent(i).acknowledgeResponse();
        return CafeInternalState.PARTY_JOINED;

    }

    private CafeInternalState __any(RejectInput i) {
        // The message is looked up by key for this class. The method always throws
        // CommunicationException and never returns a state.
        StringManager sm = StringManager.get(getClass());
        String msg = sm.getString("invalidstate.cannot.reject.participant");
        throw new CommunicationException(msg);
    }

    /**
     * Narrows the superclass's agent so that the conversation-specific agent calls above compile.
     * It throws ClassCastException if the agent is of another kind.
     */
    @Override
    protected ConversationParticipantAgent getActiveAgent(Input i) {
        return (ConversationParticipantAgent) super.getActiveAgent(i);
    }
}
