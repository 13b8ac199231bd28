/*
 * Handles the lifecycle of a media participant in a conference as state-machine transitions: in
 * INITIAL a NewMediaPartyInput joins the participant and moves it to PARTY_JOINED, and in
 * PARTY_JOINED media operations start or stop the session without changing state, while a remove
 * input unjoins and releases it and moves it to PARTY_LEFT. Each public transition method hands
 * off to a private helper, and every helper reaches its MediaGroupAgent through
 * getMediaGroupAgent, which binds the current input to the agent first.
 */
package org.glassfish.cafe.core.statemachine.transition.conference;

import java.util.logging.Logger;

import org.glassfish.cafe.core.media.MediaParticipantImpl;
import org.glassfish.cafe.core.statemachine.AgentException;
import org.glassfish.cafe.core.statemachine.Input;
import org.glassfish.cafe.core.statemachine.agent.MediaGroupAgent;
import org.glassfish.cafe.core.statemachine.annotations.Transition;
import org.glassfish.cafe.core.statemachine.input.MediaOperationInput;
import org.glassfish.cafe.core.statemachine.input.NewMediaPartyInput;
import org.glassfish.cafe.core.statemachine.input.OperationInput;
import org.glassfish.cafe.core.statemachine.input.RemoveMediaPartyInput;
import org.glassfish.cafe.core.statemachine.transition.AbstractTransition;
import org.glassfish.cafe.core.statemachine.transition.CafeInternalState;
import org.glassfish.cafe.util.Log;

public class MediaParty extends AbstractTransition {

    protected Log log = Log.get();
    protected Logger logger = log.getLogger();

    /**
     *
     * INITIAL NewMediaPartyInput
     *
     * Join the media participant to the conference
     *
     * return state PARTY_JOINED
     *
     * @param i
     *
     **/
    @Transition(state = CafeInternalState.INITIAL)
    public CafeInternalState initial(NewMediaPartyInput i) {
        return __initial(i);
    }

    /**
     *
     * PARTY_JOINED: MediaOperationInput
     * 
     * STARTED: start media session
     * ENDED: stop media session
     */
    @Transition(state = CafeInternalState.PARTY_JOINED)
    public CafeInternalState partyJoined(MediaOperationInput i) {
        return __partyJoined(i);
    }

    /**
     *
     * PARTY_JOINED:RemoveMediaPartyInput
     * 
     * REMOVE participant
     *
     */
    @Transition(state = CafeInternalState.PARTY_JOINED)
    public CafeInternalState partyJoined(RemoveMediaPartyInput i) {
        return __partyJoined(i);
    }

    private CafeInternalState __initial(NewMediaPartyInput i) {
        // Only an AgentException from the join is caught and turned into the ERROR state; any
        // other exception propagates to the caller.
        try {
            getMediaGroupAgent(i).joinParticipant();
            return CafeInternalState.PARTY_JOINED;
        } catch (AgentException ae) {
            return CafeInternalState.ERROR;
        }
    }

    private CafeInternalState __partyJoined(MediaOperationInput i) {
        // Only STARTED and ENDED act on the agent; any other type falls to default and leaves the
        // session untouched, and the state stays PARTY_JOINED in every case.
        switch(i.getType()) {
            case STARTED:
                getMediaGroupAgent(i).start();
                break;
            case ENDED:
                getMediaGroupAgent(i).stop();
                break;
            default:
                break;
        }
        return CafeInternalState.PARTY_JOINED;
    }

    private CafeInternalState __partyJoined(RemoveMediaPartyInput i) {
        // The participant is unjoined from the media group before the agent is released.
        getMediaGroupAgent(i).unjoinParticipant();
        getMediaGroupAgent(i).release();
        return CafeInternalState.PARTY_LEFT;
    }

    /**
     * The input must be an OperationInput whose specified participant is a MediaParticipantImpl,
     * or a cast throws ClassCastException; setInput runs on each call, so the returned agent acts
     * on the input being handled.
     */
    protected MediaGroupAgent getMediaGroupAgent(Input i) {
        OperationInput oi = (OperationInput) i;
        MediaParticipantImpl mpi = (MediaParticipantImpl)
        oi.getSpecifiedParticipant();
        MediaGroupAgent mga = (MediaGroupAgent) mpi.getSMAgent();
        mga.setInput(i);
        return mga;
    }
}
