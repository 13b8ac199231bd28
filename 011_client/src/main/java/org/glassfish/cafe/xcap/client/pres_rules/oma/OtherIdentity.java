package org.glassfish.cafe.xcap.client.pres_rules.oma;

/* XXX - marker interface as currently no methods on this */
public interface OtherIdentity {
}
