/*
 * Config symbol whose equals check is plain object identity, inherited from Object.
 */
package org.glassfish.comms.mscontrol.impl;

import javax.media.mscontrol.resource.ConfigSymbol;

public class ConfigSymbolImpl implements ConfigSymbol {
    @Override
    public boolean equals(Object other) {
        return super.equals(other);
    }
}
