/*
 * Stand-in for the app server's deployment annotation API: the failure an annotation handler
 * reports, which fails the deployment.
 */
package com.sun.enterprise.deployment.annotation;

public class AnnotationProcessorException extends Exception {
}
