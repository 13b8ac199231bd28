/*
 * Deploys a bean through the three event handlers and checks that the shared AnnotationDictionary
 * records each event method under module "chat", the bean's class name and its annotation type,
 * and records nothing else.
 */
package org.glassfish.cafe.integration.sailfin;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.glassfish.cafe.api.bean.CommunicationEvent;
import org.glassfish.cafe.api.bean.ParticipantEvent;
import org.glassfish.cafe.api.bean.UserProcedureEvent;
import org.glassfish.cafe.deployment.AnnotationDictionary;
import org.junit.jupiter.api.Test;
import org.jvnet.glassfish.comms.deployment.annotations.handlers.SipDeployment;
import org.jvnet.glassfish.comms.deployment.backend.SipApplication;

class EventHandlersTest {

    public static class Bean {
        @CommunicationEvent
        public void communication() {
        }

        @Deprecated
        @ParticipantEvent
        public void participant() {
        }

        @UserProcedureEvent
        public void procedure() {
        }

        /**
         * This method has no event annotation, so no key should list it.
         */
        @Deprecated
        public void other() {
        }
    }

    @Test
    void eachHandlerForwardsItsAnnotation() throws Exception {
        // The three entries match the three event-annotated methods of Bean.
        assertEquals(3, SipDeployment.deploy(new SipApplication("chat"), Bean.class,
                new CommunicationEventHandler(), new ParticipantEventHandler(), new UserProcedureEventHandler()).size());

        // The dictionary is a JVM-wide singleton, so entries added by other deployments in the
        // same run stay in it.
        AnnotationDictionary ad = AnnotationDictionary.get();
        String bean = Bean.class.getName();
        assertEquals(List.of(Bean.class.getMethod("communication")), ad.getMethods("chat", bean, CommunicationEvent.class));
        assertEquals(List.of(Bean.class.getMethod("participant")), ad.getMethods("chat", bean, ParticipantEvent.class));
        assertEquals(List.of(Bean.class.getMethod("procedure")), ad.getMethods("chat", bean, UserProcedureEvent.class));
        // getMethods returns an empty list for a key that was never added, so an unrecorded
        // annotation and an unknown module both equal List.of().
        assertEquals(List.of(), ad.getMethods("chat", bean, Deprecated.class));
        assertEquals(List.of(), ad.getMethods("other-module", bean, CommunicationEvent.class));
    }
}
