package org.glassfish.cafe.xcap.client.rls.services;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

/**
 * The packages element of a service; packages are created by service name.
 */
public interface RlssPackages extends XcapElement {

    public List<RlssPackage> getPackages();
    public RlssPackage createPackage(String service);
    public void deletePackage(RlssPackage rlssPackage);
}
