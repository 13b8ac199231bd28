/*
 * Stand-in for the app server's deployment annotation API: one annotated element (a class, method
 * or field of a deployed module) that the deployment hands to an annotation handler.
 */
package com.sun.enterprise.deployment.annotation;

import java.lang.reflect.AnnotatedElement;

public class AnnotationInfo {

    private final AnnotatedElement annotatedElement;

    public AnnotationInfo(AnnotatedElement annotatedElement) {
        this.annotatedElement = annotatedElement;
    }

    public AnnotatedElement getAnnotatedElement() {
        return annotatedElement;
    }
}
