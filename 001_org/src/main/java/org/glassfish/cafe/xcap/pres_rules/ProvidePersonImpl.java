/*
 * Maps the provide-persons permission between its JAXB form and an XcapElement tree, and keeps
 * only whether an all-persons child is present. The two-argument constructor reads that presence
 * through init, and toJaxb writes it back. createAllPersons and deleteAllPersons set and clear it
 * in between.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.pres_rules.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvidePersonPermission;

import java.util.List;

import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.AllPersons;
import org.glassfish.cafe.xcap.client.pres_rules.OccurenceId;
import org.glassfish.cafe.xcap.client.pres_rules.PRClass;
import org.glassfish.cafe.xcap.client.pres_rules.ProvidePersons;

public class ProvidePersonImpl extends AbstractJaxbXcapElement<ProvidePersonPermission>
        implements ProvidePersons {
    /**
     * Null means there is no all-persons child; any non-null value makes toJaxb emit one.
     */
    private AllPersonsImpl itsAllPersons;



    @Override
    protected void init(ProvidePersonPermission providePersonPermission) {
        if (providePersonPermission.getAllPersons() != null) {
            // Only presence is carried over: the child is built from this element alone, and
            // nothing else is read from the JAXB all-persons object.
            itsAllPersons = new AllPersonsImpl(this);
        }
    }

    @Override
    public ProvidePersonPermission toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        // A new JAXB object is built from the current state on each call, so changes made after
        // init are written out.
        final ProvidePersonPermission jaxb = objFact.createProvidePersonPermission();

        if (itsAllPersons != null) {
            jaxb.setAllPersons(itsAllPersons.toJaxb());

        }

        return jaxb;


    }

    public ProvidePersonImpl(XcapElement parent, ProvidePersonPermission providePersonPermission) {
        super(parent);
        // Runs after super(parent), so the parent is already passed on when init creates a child
        // that names this element as its parent.
        init(providePersonPermission);

    }

    /**
     * Starts with no all-persons child, so toJaxb yields an empty permission until
     * createAllPersons is called.
     */
    public ProvidePersonImpl(XcapElement parent) {
        super(parent);


    }

    public String element() {
        return "provide-persons";

    }

    public String getNamespace() {
        return PRConstants.NS_PRES_RULES;
    }

    public AllPersons createAllPersons() {
        // Replaces any existing all-persons child with a new one.
        itsAllPersons = new AllPersonsImpl(this);
        return itsAllPersons;
    }

    public OccurenceId createOccurenceId(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public PRClass createPRClass(String aValue) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deleteAllPersons() {
        // After this call, toJaxb leaves the all-persons field unset.
        itsAllPersons = null;
    }

    public void deleteOccurenceId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public void deletePRClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public AllPersons getAllPersons() {
        return itsAllPersons;
    }

    public List<OccurenceId> getOccurenceIds() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    public List<PRClass> getPRClasses() {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
