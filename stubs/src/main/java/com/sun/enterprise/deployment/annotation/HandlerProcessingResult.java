/*
 * Stand-in for the app server's deployment annotation API: what an annotation handler answers the
 * deployment, that it processed an annotation of the given type.
 */
package com.sun.enterprise.deployment.annotation;

import java.lang.annotation.Annotation;

public class HandlerProcessingResult {

    private final Class<? extends Annotation> annotationType;

    public HandlerProcessingResult(Class<? extends Annotation> annotationType) {
        this.annotationType = annotationType;
    }

    @Override
    public String toString() {
        return "processed @" + annotationType.getName();
    }
}
