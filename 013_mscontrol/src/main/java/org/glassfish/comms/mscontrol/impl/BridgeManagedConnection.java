/*
 * Declares an empty package-private class with no members or behavior.
 */
package org.glassfish.comms.mscontrol.impl;

class BridgeManagedConnection {
}
