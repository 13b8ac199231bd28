package org.glassfish.cafe.core.statemachine.transition.conference;

import java.util.Iterator;
import java.util.logging.Logger;

import org.glassfish.cafe.api.CommunicationException;
import org.glassfish.cafe.api.MediaParticipant;
import org.glassfish.cafe.api.Participant;
import org.glassfish.cafe.api.UserParticipant;
import org.glassfish.cafe.api.bean.CommunicationEvent;
import org.glassfish.cafe.core.BaseParticipantImpl;
import org.glassfish.cafe.core.CommunicationImpl;
import org.glassfish.cafe.core.ConferenceImpl;
import org.glassfish.cafe.core.ParticipantImpl;
import org.glassfish.cafe.core.statemachine.AgentException;
import org.glassfish.cafe.core.statemachine.Input;
import org.glassfish.cafe.core.statemachine.InputBuilder;
import org.glassfish.cafe.core.statemachine.annotations.Transition;
import org.glassfish.cafe.core.statemachine.context.RuntimeContext;
import org.glassfish.cafe.core.statemachine.input.ACKInput;
import org.glassfish.cafe.core.statemachine.input.AbstractInput;
import org.glassfish.cafe.core.statemachine.input.ByeInput;
import org.glassfish.cafe.core.statemachine.input.CommunicationEndInput;
import org.glassfish.cafe.core.statemachine.input.ErrorResponseInput;
import org.glassfish.cafe.core.statemachine.input.InviteInput;
import org.glassfish.cafe.core.statemachine.input.MediaOperationInput;
import org.glassfish.cafe.core.statemachine.input.NewMediaPartyInput;
import org.glassfish.cafe.core.statemachine.input.NewPartyInput;
import org.glassfish.cafe.core.statemachine.input.OperationInput;
import org.glassfish.cafe.core.statemachine.input.RejectInput;
import org.glassfish.cafe.core.statemachine.input.RemoveMediaPartyInput;
import org.glassfish.cafe.core.statemachine.input.RemovePartyInput;
import org.glassfish.cafe.core.statemachine.input.SuccessResponseInput;
import org.glassfish.cafe.core.statemachine.transition.AbstractTransition;
import org.glassfish.cafe.core.statemachine.transition.CafeInternalState;
import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.util.StringManager;

/**
 * Transitions for a conference communication. Most party inputs go first to the active
 * participant's state machine and then to the mixer's, and the conference state machine moves
 * through INITIAL, CONF_STARTED, CONF_ESTABLISHED and CONF_ENDED.
 */
public class Conference extends AbstractTransition {

    private Log log = Log.get();
    private Logger logger = log.getLogger();

    /**
     * INITIAL state.
     *
     * Incoming INVITE, invite the mixer.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(InviteInput i) {
        return __initial(i);
    }

    /**
     * INITIAL state.
     *
     * NEWPARTY from app, invite the mixer.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewPartyInput i) {
        return __initial(i);
    }

    /**
     * CONF_STARTED State.
     *
     * NEWPARTY from app. Act on linkedinput if available.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(NewPartyInput i) {
        return __started(i);
    }

    /**
     * CONF_STARTED State.
     *
     * ErrorResponseInput, the call failed. Remove the participant.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(ErrorResponseInput i) {
        return __started(i);
    }

    /**
     * CONF_STARTED State.
     *
     * All other centralized inputs come here for mixer to handle.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(AbstractInput i) {
        return __started(i);
    }

    /**
     * CONF_STARTED State.
     *
     * Reject, reject the party and remove the participant.
     *
     * return state CONF_STARTED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(RejectInput i) {
        return __started(i);
    }

    /**
     * CONF_STARTED State.
     *
     * SuccessResponseInput, the call got the 200. Send the established event.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(SuccessResponseInput i) {
        return __started(i);
    }

    /**
     * CONF_STARTED State.
     *
     * ACKInput, send the established event.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_STARTED)
    public CafeInternalState started(ACKInput i) {
        return __started(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * All other centralized inputs come here for mixer to handle.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(AbstractInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * ADD-PARTY, invite party. Act on linkedinput if available.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(NewPartyInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * ErrorResponseInput, the call failed. Remove the participant.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(ErrorResponseInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * Reject, reject the party and remove the participant.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(RejectInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * ByeInput, remove the participant.
     *
     * return state CONF_ESTABLISHED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(ByeInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * CommunicationEndInput. End the Conference.
     *
     * return state CONF_ENDED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(CommunicationEndInput i) {
        return __established(i);
    }

    /**
     * CONF_ESTABLISHED State.
     *
     * RemovePartyInput. Remove the participant if it is in the Conference,
     * otherwise fail.
     *
     * return state same as old one.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.CONF_ESTABLISHED)
    public CafeInternalState established(RemovePartyInput i) {
        return __established(i);
    }

    /**
     * ANY State.
     *
     * RemovePartyInput. Remove the participant if it is in the Conference,
     * otherwise fail.
     *
     * return state same as old one.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(RemovePartyInput i) {
        return __any(i);
    }

    /**
     * ANY State.
     *
     * CommunicationEndInput. End the Conference.
     *
     * return state CONF_ENDED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(CommunicationEndInput i) {
        return __any(i);
    }

    /**
     * ANY State.
     *
     * NewMediaPartyInput.
     *
     * return state same as old one.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(NewMediaPartyInput i) {
        return __any(i);
    }

    /**
     * ANY State.
     *
     * RemoveMediaPartyInput.
     *
     * return state same as old one.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(RemoveMediaPartyInput i) {
        return __any(i);
    }

    /**
     * ANY State.
     *
     * MediaOperationInput.
     *
     * return state same as old one.
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.ANY)
    public CafeInternalState any(MediaOperationInput i) {
        return __any(i);
    }

    private CafeInternalState __initial(InviteInput i) {
        try {
            RuntimeContext rc = i.getRuntimeContext();

            // invite the mixer
            getMixer(i).getStateMachine().run(i);

            // send the event
            rc.getContainer().invokeBean(rc,
                    CommunicationEvent.Type.STARTED);
            // STARTED is fired only after the mixer run returns. An AgentException from the mixer
            // skips the event and yields ERROR.
            return CafeInternalState.CONF_STARTED;
        } catch (AgentException ae) {
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __initial(NewPartyInput i) {
        try {
            if (i.isUseLinkedInput()) {
                // When a linked input is used, it must be an InviteInput or this cast fails. It is
                // then handled exactly like an incoming INVITE.
                return __initial((InviteInput) i.getReadyLinkedInput());
            }

            RuntimeContext rc = i.getRuntimeContext();

            // invite the mixer
            getMixer(i).getStateMachine().run(i);

            // send the event
            rc.getContainer().invokeBean(rc,
                    CommunicationEvent.Type.STARTED);
            return CafeInternalState.CONF_STARTED;
        } catch (AgentException ae) {
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __started(ErrorResponseInput i) {
        RuntimeContext rc = i.getRuntimeContext();
        // The participant state machine runs before the removal below. runParticipantSM only feeds
        // the mixer while the participant is still a member, so removing first would skip the
        // mixer.
        runParticipantSM(i);

        // remove this Participant from the conference
        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        // getActiveParticipant resolves the active participant again and stores it in the context
        // before removal.
        c.__removeParticipant(getActiveParticipant(i));

        return CafeInternalState.CONF_STARTED;
    }

    private CafeInternalState __started(NewPartyInput i) {
        if (i.isUseLinkedInput()) {
            runParticipantSM(i.getReadyLinkedInput());
        } else {
            runParticipantSM(i);
        }
        return CafeInternalState.CONF_STARTED;
    }

    private CafeInternalState __started(AbstractInput i) {
        runParticipantSM(i);
        return CafeInternalState.CONF_STARTED;
    }

    private CafeInternalState __started(RejectInput i) {
        // Reject always resolves from recipient and sender, never from a specified participant.
        __setActive(i);

        RuntimeContext rc = i.getRuntimeContext();

        // Unlike runParticipantSM, both the participant and the mixer state machines run here with
        // no membership check.
        getStateMachine(rc.getActiveParticipant()).run(i);

        // run the mixer SM
        getMixer(i).getStateMachine().run(i);

        //Participant is gone
        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        c.__removeParticipant(rc.getActiveParticipant());

        return CafeInternalState.CONF_STARTED;
    }

    private CafeInternalState __started(ACKInput i) {
        RuntimeContext rc = i.getRuntimeContext();

        // route to correct SM
        runParticipantSM(i);

        // send the event
        rc.getContainer().invokeBean(rc,
                CommunicationEvent.Type.ESTABLISHED);
        return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __started(SuccessResponseInput i) {
        RuntimeContext rc = i.getRuntimeContext();

        // route to correct SM
        runParticipantSM(i);

        //re-associate participants to new Communication
        BaseParticipantImpl bpi = (BaseParticipantImpl)rc.getActiveParticipant();
        CommunicationImpl thisComm = rc.getCommunication();
        CommunicationImpl old = bpi.getCommunication();
        // The participant may still belong to another communication. It is moved here first, and
        // only then is the old one ended.
        if (old != thisComm) {
            bpi.setCommunication(thisComm);
            old.end();
        }

       // send the event
       rc.getContainer().invokeBean(rc,
                CommunicationEvent.Type.ESTABLISHED);
        return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __established(AbstractInput i) {

        runParticipantSM(i);
        return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __established(NewPartyInput i) {
        if (i.isUseLinkedInput()) {
            runParticipantSM(i.getReadyLinkedInput());
        } else {
            runParticipantSM(i);
        }
        return CafeInternalState.CONF_ESTABLISHED;
    }


    private CafeInternalState __established(ErrorResponseInput i) {
        RuntimeContext rc = i.getRuntimeContext();

        // The participant and mixer runs happen before re-association and removal, so both see the
        // participant as a member.
        runParticipantSM(i);

        //re-associate participants to new Communication
        BaseParticipantImpl bpi = (BaseParticipantImpl)rc.getActiveParticipant();
        CommunicationImpl thisComm = rc.getCommunication();
        CommunicationImpl old = bpi.getCommunication();
        if (old != thisComm) {
            bpi.setCommunication(thisComm);
            old.end();
        }

       //remove Participant from Communication
       thisComm.__removeParticipant(getActiveParticipant(i));

       return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __established(RejectInput i) {
        __setActive(i);
        RuntimeContext rc = i.getRuntimeContext();
        // As in CONF_STARTED, the mixer run here is unconditional.
        getStateMachine(rc.getActiveParticipant()).run(i);

        // run the mixer SM
        getMixer(i).getStateMachine().run(i);

        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        c.__removeParticipant(rc.getActiveParticipant());

        return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __established(ByeInput i) {
        RuntimeContext rc = i.getRuntimeContext();

        // route to correct SM
        runParticipantSM(i);

        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        // Removal follows the state machine runs, so the mixer still sees the party when handling
        // the BYE.
        c.__removeParticipant(getActiveParticipant(i));
        return CafeInternalState.CONF_ESTABLISHED;
    }

    private CafeInternalState __established(RemovePartyInput i) {
        return __any(i);
    }

    /**
     * Shared by CONF_ESTABLISHED and any other state. The conference state is left unchanged.
     */
    private CafeInternalState __any(RemovePartyInput i) {
        RuntimeContext rc = i.getRuntimeContext();
        ConferenceImpl c = (ConferenceImpl) rc.getCommunication();
        BaseParticipantImpl p = getActiveParticipant(i);
        // A participant that is not in the conference is rejected with a CommunicationException
        // before any state machine runs.
        if(!c.getAllParticipants().contains(p)) {
            StringManager sm = StringManager.get(this.getClass());
            String msg =sm.getString("participant.doesnot.exist",p);
            throw new CommunicationException(msg);
        }
        runParticipantSM(i);
        c.__removeParticipant(p);
        // This returns the conference state machine's current state, so removal never moves the
        // conference.
        return getCurrentState(i);
    }

    private CafeInternalState __established(CommunicationEndInput i) {
        return __any(i);
    }

    /**
     * Ends the conference in this order: user participants, then media participants, then the
     * mixer, and finally the conference's entry in the communication service.
     */
    private CafeInternalState __any(CommunicationEndInput i) {
        RuntimeContext rc = i.getRuntimeContext();
        InputBuilder ib = InputBuilder.get();
        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();

        //remove any remaining Participants
        Iterator participantIterator = c.getAllParticipants().iterator();
        while (participantIterator.hasNext()) {
            // Every entry of getAllParticipants must be a UserParticipant or this cast fails.
            Participant p = (UserParticipant) participantIterator.next();
            RemovePartyInput rpi = ib.buildInput(RemovePartyInput.class, new Object[]{p, Boolean.valueOf(true)});
            // The recipient is set so that __setActive picks p when the input names no
            // participant. The same context is reused for every iteration and for the mixer run
            // below.
            rc.setRecepient(p);
            rpi.setRuntimeContext(rc);
            __any(rpi);
        }

        //remove any remaining media participants
        Iterator mediaParticipantIterator = c.getAllMediaParticipants(MediaParticipant.class).iterator();
        while (mediaParticipantIterator.hasNext()) {
            // Every entry returned for MediaParticipant.class must cast to MediaParticipant.
            Participant mp = (MediaParticipant) mediaParticipantIterator.next();
            RemoveMediaPartyInput rmpi = ib.buildInput(RemoveMediaPartyInput.class, new Object[]{mp});
            rc.setRecepient(mp);
            rmpi.setRuntimeContext(rc);
            __any(rmpi);
        }

        // release media-mixer
        getMixer(i).getStateMachine().run(i);

        //remove conference from communication service
        rc.getContainer().getCommunicationService().removeConference(c);

        // CONF_ENDED is returned even if the participant and media participant lists were empty.
        return CafeInternalState.CONF_ENDED;
    }


    private CafeInternalState __any(NewMediaPartyInput i) {
        // Media inputs go only to the resolved participant's state machine; the mixer is not run.
        getActiveParticipant(i).getStateMachine().run(i);
        return getCurrentState(i);
    }

    private CafeInternalState __any(RemoveMediaPartyInput i) {
        getActiveParticipant(i).getStateMachine().run(i);
        return getCurrentState(i);
    }

    private CafeInternalState __any(MediaOperationInput i) {
        getActiveParticipant(i).getStateMachine().run(i);
        return getCurrentState(i);
    }

    @Override
    protected CafeInternalState getCurrentState(Input i) {
        RuntimeContext rc = i.getRuntimeContext();
        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        // The state comes from the conference's own state machine, not from any participant.
        return c.getStateMachine().getCurrentState();
    }

    /**
     * Routes an input to the active participant, then to the mixer if that participant remains a
     * member.
     */
    private void runParticipantSM(Input i) {
        RuntimeContext rc = i.getRuntimeContext();
        ConferenceImpl c = (ConferenceImpl)rc.getCommunication();
        BaseParticipantImpl p = getActiveParticipant(i);
        p.getStateMachine().run(i);

        //run the mixer only if the participant is still in the conference
        if(c.getAllParticipants().contains(p)) {
            getMixer(i).getStateMachine().run(i);
        } else if(log.isFinestLevel()) {
            logger.finer("Skipping the mixer, since participant is already gone:"+c);
        }
    }

    /**
     * The mixer is the conference's mixer participant, read fresh from the context on every call.
     */
    private ParticipantImpl getMixer(Input i) {
        RuntimeContext rc = i.getRuntimeContext();
        ConferenceImpl ci = (ConferenceImpl)rc.getCommunication();
        return ci.getMixerParticipant();
    }


    @Override
    protected BaseParticipantImpl getActiveParticipant(Input i) {
        RuntimeContext rc = i.getRuntimeContext();
        // A specified participant takes priority over recipient and sender. Any input that names
        // one must be an OperationInput.
        if(i.getSpecifiedParticipant() != null) {
            __setSpecifiedAsActive((OperationInput)i);
        } else {
            __setActive(i);
        }
        return (BaseParticipantImpl) rc.getActiveParticipant();
    }



    /*
     * The recipient is active unless it is missing or the mixer,
     * then the sender is active.
     */
    private void __setActive(Input i) {
        RuntimeContext rc = i.getRuntimeContext();
        Participant active = null;
        ParticipantImpl pi = getMixer(i);
        Participant sender = rc.getSender();
        Participant recepient = rc.getRecepient();

        // With the mixer as recipient, the sender becomes active. With no recipient, the sender
        // becomes active. If recipient and sender are both null, the active participant is set to
        // null.
        active = pi != recepient && recepient != null ? recepient: sender;
        rc.setActiveParticipant(active);
    }

    /*
     *This refers to a specific target Participant involved in this operation.
     */
    private void __setSpecifiedAsActive(OperationInput i) {
        RuntimeContext rc = i.getRuntimeContext();
        Participant active = i.getSpecifiedParticipant();
        rc.setActiveParticipant(active);
    }
}
