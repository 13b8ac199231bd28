package org.glassfish.cafe.annotations;

import java.lang.annotation.Annotation;
import java.lang.reflect.AnnotatedElement;
import java.lang.reflect.Method;

import org.glassfish.cafe.deployment.AnnotationDictionary;

/**
 * Takes the event annotations that the app server's deployment handlers find on bean methods and
 * records each method in the AnnotationDictionary, under its module, bean class and annotation type.
 */
public class CafeAnnotationHandler {

    private static final CafeAnnotationHandler instance = new CafeAnnotationHandler();

    public static CafeAnnotationHandler getInstance() {
        return instance;
    }

    public void handle(String moduleName, String beanClassName, AnnotatedElement annotatedElement,
            Annotation annotation) {
        AnnotationDictionary.get().add(moduleName, beanClassName, annotation.annotationType(),
                (Method) annotatedElement);
    }
}
