package org.glassfish.cafe.core.statemachine.transition.conference;

import java.util.logging.Logger;

import org.glassfish.cafe.api.CommunicationException;
import org.glassfish.cafe.api.bean.CommunicationEvent;
import org.glassfish.cafe.api.bean.ParticipantEvent;
import org.glassfish.cafe.core.statemachine.Input;
import org.glassfish.cafe.core.statemachine.agent.ConferenceParticipantAgent;
import org.glassfish.cafe.core.statemachine.annotations.Transition;
import org.glassfish.cafe.core.statemachine.context.RuntimeContext;
import org.glassfish.cafe.core.statemachine.input.ACKInput;
import org.glassfish.cafe.core.statemachine.input.ByeInput;
import org.glassfish.cafe.core.statemachine.input.ErrorResponseInput;
import org.glassfish.cafe.core.statemachine.input.InfoInput;
import org.glassfish.cafe.core.statemachine.input.InviteInput;
import org.glassfish.cafe.core.statemachine.input.NewPartyInput;
import org.glassfish.cafe.core.statemachine.input.RejectInput;
import org.glassfish.cafe.core.statemachine.input.RemovePartyInput;
import org.glassfish.cafe.core.statemachine.input.SuccessResponseInput;
import org.glassfish.cafe.core.statemachine.transition.AbstractTransition;
import org.glassfish.cafe.core.statemachine.transition.CafeInternalState;
import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.util.StringManager;

/**
 * Transitions for one user participant's leg in a conference. The signalling work is done by the
 * ConferenceParticipantAgent, and the return value is that participant's new state.
 */
public class ConferenceParty extends AbstractTransition {

    private Log log = Log.get();
    private Logger logger = log.getLogger();

    /**
     *
     * INITIAL with InviteInput
     *
     * Fire joining event and register for the response.
     *
     * return state PARTY_JOINING
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(InviteInput i) {
        return __initial(i);
    }

    /**
     *
     * INITIAL with RejectInput
     *
     * When reject comes, reject the leg.
     *
     * return state PARTY_LEFT
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(RejectInput i) {
        return __initial(i);
    }

    /**
     *
     * INITIAL with NewPartyInput
     *
     * Manual case. Register for the invite.
     *
     * return state PARTY_JOINING
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewPartyInput i) {
        return __initial(i);
    }

    /**
     *
     * PARTY_JOINING with ACKinput.
     *
     * Fire joined event.
     *
     * return state PARTY_JOINED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(ACKInput i) {
        return __partyJoining(i);
    }

    /**
     *
     * Manual party with SuccessInput.
     *
     * Acknowledge the response and fire joined event.
     *
     * return state PARTY_JOINED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(SuccessResponseInput i) {
        return __partyJoining(i);
    }

    /**
     *
     * Manual party with ErrorRespoInput.
     *
     * Release and fire rejected event.
     *
     * return state PARTY_LEFT
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_JOINING)
    public CafeInternalState partyJoining(ErrorResponseInput i) {
        return __partyJoining(i);
    }

    /**
     *
     * PARTY_JOINED with InfoInput.
     *
     * fire message-arrived event.
     *
     * return state PARTY_JOINED.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_JOINED)
    public CafeInternalState partyJoined(InfoInput i) {
        return __partyJoined(i);
    }

    /**
     *
     * PARTY_JOINED with ByeInput.
     *
     * fire left event.
     *
     * return state PARTY_LEFT.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_JOINED)
    public CafeInternalState partyJoined(ByeInput i) {
        return __partyJoined(i);
    }

    /**
     *
     * PARTY_BEING_HELD with SuccessInput.
     *
     * The party goes from PARTY_BEING_HELD ==> PARTY_ON_HOLD on 200
     *
     * return state PARTY_ON_HOLD.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.PARTY_BEING_HELD)
    public CafeInternalState partyBeingHeld(SuccessResponseInput i) {
        return __partyBeingHeld(i);
    }

    /**
     *
     * ANY RejectInput.
     *
     * This is an error: throws CommunicationException.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(RejectInput i) {
        return __any(i);
    }

    /**
     *
     * ANY RemovePartyInput.
     *
     * Case 1: no purge: hold the participant ==> return state PARTY_BEING_HELD
     *
     * Case 2: purge: purge the participant and release ==> return state
     * PARTY_LEFT
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(RemovePartyInput i) {
        return __any(i);
    }

    private CafeInternalState __initial(NewPartyInput i) {
        getActiveAgent(i).registerForInvite();
        return CafeInternalState.PARTY_JOINING;
    }

    private CafeInternalState __initial(InviteInput i) {
        // The JOINING event can change this participant's state while it runs. If it does, that
        // state is kept and no response registration is made.
        sendEvent(ParticipantEvent.Type.JOINING, i);

        // check any change in state
        if (getCurrentState(i) != CafeInternalState.INITIAL) {
            return getCurrentState(i);
        }

        // everything ok, move to correct state
        getActiveAgent(i).registerForResponse();
        return CafeInternalState.PARTY_JOINING;
    }

    private CafeInternalState __initial(RejectInput i) {
        getActiveAgent(i).reject();
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyJoining(ErrorResponseInput i) {
        // failed, release and mark as gone
        getActiveAgent(i).release();
        sendEvent(ParticipantEvent.Type.REJECTED, i);
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyJoining(ACKInput i) {
        sendEvent(ParticipantEvent.Type.JOINED, i);
        return CafeInternalState.PARTY_JOINED;
    }

    private CafeInternalState __partyJoining(SuccessResponseInput i) {
        // manual 200... ack it, fire joined event and move to right state
        getActiveAgent(i).acknowledgeResponse();
        sendEvent(ParticipantEvent.Type.JOINED, i);
        return CafeInternalState.PARTY_JOINED;
    }

    private CafeInternalState __partyJoined(InfoInput i) {
        // send msg-arrived bean event
        RuntimeContext rc = i.getRuntimeContext();
        // The bean sees the message before the request is accepted.
        rc.getContainer().invokeBean(rc, CommunicationEvent.Type.MESSAGEARRIVED);

        getActiveAgent(i).acceptRequest();
        return CafeInternalState.PARTY_JOINED;
    }

    private CafeInternalState __partyJoined(ByeInput i) {
        // The BYE is accepted and the leg released before LEFT is fired.
        getActiveAgent(i).acceptBye();
        getActiveAgent(i).release();
        sendEvent(ParticipantEvent.Type.LEFT, i);
        return CafeInternalState.PARTY_LEFT;
    }

    private CafeInternalState __partyBeingHeld(SuccessResponseInput i) {
        // Finishes a hold: the 200 is acknowledged, then the leg is released, leaving the party
        // PARTY_ON_HOLD.
        getActiveAgent(i).acknowledgeResponse();
        getActiveAgent(i).release();
        return CafeInternalState.PARTY_ON_HOLD;
    }

    /**
     * A reject outside INITIAL always throws, and the state is never changed.
     */
    private CafeInternalState __any(RejectInput i) {
        StringManager sm = StringManager.get(this.getClass());
        String msg =sm.getString("invalidstate.cannot.reject.participant");
        throw new CommunicationException(msg);
    }

    private CafeInternalState __any(RemovePartyInput i) {
        // Purge releases the leg and ends in PARTY_LEFT. Without purge the party is put on hold
        // and waits in PARTY_BEING_HELD for the 200.
        if (i.isPurge()) {
            getActiveAgent(i).purgeParticipant();
            getActiveAgent(i).release();
            return CafeInternalState.PARTY_LEFT;
        } else {
            getActiveAgent(i).holdParticipant();
            return CafeInternalState.PARTY_BEING_HELD;
        }
    }

    @Override
    protected ConferenceParticipantAgent getActiveAgent(Input i) {
        // The agent for this transition must be a ConferenceParticipantAgent or this cast fails.
        return (ConferenceParticipantAgent)super.getActiveAgent(i);

    }
}
