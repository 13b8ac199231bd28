/*
 * String constants for media group states (idle, active, paused, detecting) and two
 * recordable-type tags, conference and call.
 */
package org.glassfish.comms.mscontrol.impl;

public class MediaGroupConstants {

    public static final String IDLE = "idle";
    public static final String ACTIVE = "active";
    public static final String PAUSED = "paused";
    public static final String RECORDABLE_TYPE_CONF = "conf";
    public static final String RECORDABLE_TYPE_CALL = "call";
    public static final String DETECTING = "detecting";
}
