package org.glassfish.cafe.imscore.impl.core.media;

import org.glassfish.cafe.imscore.api.core.media.ImsStreamMedia;

/**
 * Abstract class generalizing stream based media.
 */
public abstract class ImsStreamMediaImpl extends ImsMediaImpl implements ImsStreamMedia {

}
