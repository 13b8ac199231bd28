package org.glassfish.cafe.xdm;

/**
 * A rule of a shared group document.
 */
public interface SharedGroupRule extends Rule {
}
