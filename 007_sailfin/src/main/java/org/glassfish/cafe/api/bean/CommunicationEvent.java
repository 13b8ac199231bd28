package org.glassfish.cafe.api.bean;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a method of a communication bean that is called on the events of a communication (its start, establishment, arriving messages).
 * The deployment records each such method in the AnnotationDictionary.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface CommunicationEvent {
}
