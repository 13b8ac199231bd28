/*
 * Stand-in for the SIP app server's deployment: the base of the handlers of one annotation type
 * found in a SIP module. SipDeployment calls a handler for each element carrying its type.
 */
package org.jvnet.glassfish.comms.deployment.annotations.handlers;

import com.sun.enterprise.deployment.annotation.AnnotationInfo;
import com.sun.enterprise.deployment.annotation.AnnotationProcessorException;
import com.sun.enterprise.deployment.annotation.HandlerProcessingResult;
import com.sun.enterprise.deployment.annotation.context.ResourceContainerContext;

import java.lang.annotation.Annotation;

import org.jvnet.glassfish.comms.deployment.backend.SipApplication;

public abstract class AbstractSipAnnotationHandler {

    public abstract Class<? extends Annotation> getAnnotationType();

    protected abstract HandlerProcessingResult processAnnotation(SipApplication sipApplication,
            AnnotationInfo ainfo, ResourceContainerContext[] rcContexts)
            throws AnnotationProcessorException;

    protected HandlerProcessingResult getDefaultProcessedResult() {
        return new HandlerProcessingResult(getAnnotationType());
    }
}
