/**
 * Puts this package in the pgmSim SIP application; a zero sessionTimeout stops application
 * sessions from expiring.
 */
@SipApplication(name = "pgmSim", sessionTimeout = 0)
package org.glassfish.cafe.simulator.pgm.server;

import javax.servlet.sip.annotation.SipApplication;
