/*
 * Registers methods annotated with CommunicationEvent with the shared CafeAnnotationHandler while
 * a SIP application is processed. processAnnotation takes the element from the annotation info,
 * scans every annotation on it, and forwards each one whose type matches getAnnotationType,
 * together with the module name and the name of the method's declaring class. It returns the
 * default processed result whether or not anything matched.
 */
package org.glassfish.cafe.integration.sailfin;

import com.sun.enterprise.deployment.annotation.AnnotationInfo;
import com.sun.enterprise.deployment.annotation.AnnotationProcessorException;
import com.sun.enterprise.deployment.annotation.HandlerProcessingResult;
import com.sun.enterprise.deployment.annotation.context.ResourceContainerContext;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

import org.glassfish.cafe.annotations.CafeAnnotationHandler;
import org.glassfish.cafe.api.bean.CommunicationEvent;
import org.glassfish.cafe.deployment.AnnotationDictionary;
import org.jvnet.glassfish.comms.deployment.annotations.handlers.AbstractSipAnnotationHandler;
import org.jvnet.glassfish.comms.deployment.backend.SipApplication;

public class CommunicationEventHandler extends AbstractSipAnnotationHandler {

    private AnnotationDictionary ad = AnnotationDictionary.get();

    protected HandlerProcessingResult processAnnotation(SipApplication sipApplication, AnnotationInfo ainfo,
            ResourceContainerContext[] rcContexts)
            throws AnnotationProcessorException {


        String moduleName = sipApplication.getModuleName();

        AnnotatedElement annotatedElement = ainfo.getAnnotatedElement();
        // All annotations on the element are scanned, not only the one described by ainfo, so the
        // type check below picks out the relevant ones.
        Annotation[] annotation = annotatedElement.getAnnotations();

        for (int i=0;i<annotation.length;i++) {

            Class annotationClass = annotation[i].annotationType();
            // Class objects are compared by identity, so a match needs the same Class object that
            // getAnnotationType returns.
            if(annotationClass == this.getAnnotationType()) {

                // Assumes the annotated element is a method; any other element kind makes this
                // cast throw ClassCastException.
                Method m = (Method)annotatedElement;
                // Uses the class that declares the method, which for an inherited method is the
                // superclass rather than the scanned subclass.
                String beanClassName = m.getDeclaringClass().getName();

                CafeAnnotationHandler.getInstance().handle(moduleName, beanClassName, annotatedElement, annotation[i]);

            }

        }

        // Failures surface only as exceptions from the cast or the handler, never through this
        // result.
        return getDefaultProcessedResult();
    }

    public Class<? extends Annotation> getAnnotationType() {
        return CommunicationEvent.class;
    }


}
