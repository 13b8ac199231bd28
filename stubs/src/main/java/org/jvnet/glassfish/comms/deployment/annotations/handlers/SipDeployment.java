/*
 * Stand-in for the SIP app server's deployment (host side): deploying a bean class of a SIP module
 * hands each of its methods that carries a handler's annotation type to that handler.
 */
package org.jvnet.glassfish.comms.deployment.annotations.handlers;

import com.sun.enterprise.deployment.annotation.AnnotationInfo;
import com.sun.enterprise.deployment.annotation.AnnotationProcessorException;
import com.sun.enterprise.deployment.annotation.HandlerProcessingResult;
import com.sun.enterprise.deployment.annotation.context.ResourceContainerContext;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.jvnet.glassfish.comms.deployment.backend.SipApplication;

public final class SipDeployment {

    private SipDeployment() {
    }

    public static List<HandlerProcessingResult> deploy(SipApplication sipApplication, Class<?> beanClass,
            AbstractSipAnnotationHandler... handlers) throws AnnotationProcessorException {
        List<HandlerProcessingResult> results = new ArrayList<>();
        for (Method method : beanClass.getDeclaredMethods()) {
            for (AbstractSipAnnotationHandler handler : handlers) {
                if (method.isAnnotationPresent(handler.getAnnotationType())) {
                    results.add(handler.processAnnotation(sipApplication, new AnnotationInfo(method),
                            new ResourceContainerContext[0]));
                }
            }
        }
        return results;
    }
}
