/*
 * Maps the transformations element of a presence rule to up to four child objects: device, service
 * and person permissions and the provide-all-attributes marker. Reading goes through init, which
 * walks the element's any-content and sorts each child into its slot by type. Writing goes through
 * toJaxb, which rebuilds the any-content from whichever slots are set. Each slot holds at most one
 * child; create methods replace it and delete methods set it to null. Children that init does not
 * recognise are logged and dropped, so they are absent from the next toJaxb.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ExtensibleType;
import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.pres_rules.ProvideAllAttributes;
import ietf.params.xml.ns.pres_rules.ProvideDevicePermission;
import ietf.params.xml.ns.pres_rules.ProvidePersonPermission;
import ietf.params.xml.ns.pres_rules.ProvideServicePermission;

import java.util.List;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractJaxbXcapElement;
import org.glassfish.cafe.xcap.client.XcapElement;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideActivities;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideClass;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideDeviceId;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideDevices;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideMood;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideNote;
import org.glassfish.cafe.xcap.client.pres_rules.ProvidePersons;
import org.glassfish.cafe.xcap.client.pres_rules.ProvidePlaceIs;
import org.glassfish.cafe.xcap.client.pres_rules.ProvidePlaceType;
import org.glassfish.cafe.xcap.client.pres_rules.ProvidePrivacy;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideRelationship;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideServices;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideSphere;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideStatusIcon;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideTimeOffset;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideUnknownAttribute;
import org.glassfish.cafe.xcap.client.pres_rules.ProvideUserInput;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;

public final class TransformationsImpl extends AbstractJaxbXcapElement<ExtensibleType> implements Transformations {

    private final static Logger logger = Logger.getLogger(Log.CAFE_LOGGER+"."+TransformationsImpl.class.getName());

    /**
     * The four slots; each is null when its child is absent and is written by toJaxb only when
     * set.
     */
    private ProvideDeviceImpl itsProvideDevices;
    private ProvideServiceImpl itsProvideServices;
    private ProvidePersonImpl itsProvidePersons;
    private ProvideAllAttributesImpl itsProvideAllAttributes;

    
    /**
     * Starts with all four slots empty, for a transformations element being built rather than
     * read.
     */
    public TransformationsImpl(XcapElement aParent) {
        super(aParent);
        this.itsProvideDevices = null;
        this.itsProvideServices = null;
        this.itsProvidePersons = null;
        this.itsProvideAllAttributes = null;
    }

    /**
     * Fills the slots from a parsed ExtensibleType through init.
     */
    public TransformationsImpl(XcapElement aParent, ExtensibleType aJaxb) {
        super(aParent);
        init(aJaxb);
    }
    
    @Override
    protected void init(ExtensibleType aJaxb) {
        // Slots are only assigned, never cleared first, so a slot with no matching child in aJaxb
        // keeps whatever it held. If the same kind appears twice, the later child replaces the
        // earlier one. An empty any-list changes nothing.
        for (Object child : aJaxb.getAny()) {
            // The three permission kinds arrive wrapped in JAXBElement, and only the wrapper's
            // declared type tells them apart.
            if (child instanceof JAXBElement<?>) {
                JAXBElement<?> jaxbelem = (JAXBElement<?>)child;
                Class<?> declaredType = jaxbelem.getDeclaredType();
                // The comparison is by exact class with ==, so a subclass of one of these types
                // falls to the warning branch.
                if (declaredType == ProvideDevicePermission.class) {
                    this.itsProvideDevices = new ProvideDeviceImpl(this, (ProvideDevicePermission)jaxbelem.getValue());
                }
                else if (declaredType == ProvideServicePermission.class) {
                    this.itsProvideServices = new ProvideServiceImpl(this, (ProvideServicePermission)jaxbelem.getValue());
                }
                else if (declaredType == ProvidePersonPermission.class) {
                    this.itsProvidePersons = new ProvidePersonImpl(this, (ProvidePersonPermission)jaxbelem.getValue());
                }
                else {
                    // Any other wrapped element is logged at WARNING and not kept, so toJaxb will
                    // not write it back.
                    logger.warning("skipping transformation child as jaxbelement of type "+  declaredType);
                }
            }
            else if (child instanceof ProvideAllAttributes) {
                this.itsProvideAllAttributes = new ProvideAllAttributesImpl(this);
            }
            else {
                // Anything else is logged and dropped in the same way.
                logger.warning("skipping transformation child "+  child);
            }
        }
    }

    /**
     * The local name of this element, supplied to the AbstractJaxbXcapElement base.
     */
    @Override
    protected String element() {
        return "transformations";
    }
    
    /**
     * The transformations element sits in the common-policy namespace even though its children
     * come from the pres-rules JAXB package.
     */
    @Override
    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }

    
    /**
     * Builds a new ExtensibleType on each call. Children go in a fixed order (devices, services,
     * persons, then all-attributes) whatever their order when read; for example, XML read with
     * all-attributes before persons is written back with persons first.
     */
    @Override
    public ExtensibleType toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        ExtensibleType jaxbExtensibleType = objFact.createExtensibleType();
        if (this.itsProvideDevices != null) {
            // The permission children supply their own JAXBElement wrapper, whose QName names the
            // element that the bare permission type does not.
            jaxbExtensibleType.getAny().add(this.itsProvideDevices.getJaxbElementWrapper());
        }
        if (this.itsProvideServices != null) {
            jaxbExtensibleType.getAny().add(this.itsProvideServices.getJaxbElementWrapper());
        }
        if (this.itsProvidePersons != null) {
            jaxbExtensibleType.getAny().add(this.itsProvidePersons.getJaxbElementWrapper());
        }
        if (this.itsProvideAllAttributes != null) {
            // The all-attributes child is added through its own toJaxb, matching the bare form
            // that init accepts.
            jaxbExtensibleType.getAny().add(this.itsProvideAllAttributes.toJaxb());
        }
        return jaxbExtensibleType;
    }

    @Override
    public ProvideDevices getProvideDevices() {
        // Null when there is no devices child.
        return this.itsProvideDevices;
    }

    @Override
    public ProvideDevices createProvideDevices() {
        // Replaces any current devices child with a fresh one built from this parent only; the old
        // object is no longer written, so edits made to it afterwards are lost.
        this.itsProvideDevices = new ProvideDeviceImpl(this);
        return this.itsProvideDevices;
    }

    @Override
    public void deleteProvideDevices() {
        // Only clears the slot; the next toJaxb omits the element.
        this.itsProvideDevices = null;
    }


    @Override
    public ProvidePersons getProvidePersons() {
        // Null when there is no persons child.
        return this.itsProvidePersons;
    }

    @Override
    public ProvidePersons createProvidePersons() {
        // As with devices, this replaces any current persons child and detaches the old one from
        // output.
        this.itsProvidePersons = new ProvidePersonImpl(this);
        return this.itsProvidePersons;
    }

    @Override
    public void deleteProvidePersons() {
        this.itsProvidePersons = null;
    }

    @Override
    public ProvideServices getProvideServices() {
        // Null when there is no services child.
        return this.itsProvideServices;
    }

    @Override
    public ProvideServices createProvideServices() {
        // Replaces any current services child; later changes to the previous object are not
        // written.
        this.itsProvideServices = new ProvideServiceImpl(this);
        return this.itsProvideServices;
    }

    @Override
    public void deleteProvideServices() {
        this.itsProvideServices = null;
    }

    @Override
    public ProvideActivities getProvideActivities() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideActivities createProvideActivities(boolean activities) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideActivities() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideClass getProvideClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideClass createProvideClass(boolean isClass) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideClass() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideDeviceId getProvideDeviceId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideDeviceId createprovideDeviceId(boolean isId) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideDeviceId() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideMood getProvideMood() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideMood createProvideMood(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideMood() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePlaceIs getProvicePlaceIs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePlaceIs createProvidePlaceIs(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvidePlaceIs() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePlaceType getProvidePlaceType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePlaceType createProvidePlaceType(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvidePlaceType() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePrivacy getProvidePrivacy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvidePrivacy createProvidePrivacy(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvidePrivacy() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideRelationship getProvideRelationship() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideRelationship createProvideRelationship(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideRelationship() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideSphere getProvideSphere() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideSphere createProvideSphere(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideSphere() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideStatusIcon getProvideStatusIcon() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideStatusIcon createProvideStatusIcon(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideStatusIcon() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideTimeOffset getProvideTimeOffset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideTimeOffset createProvideTimeOffset(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideTimeOffset() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideUserInput getProvideUserInput() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideUserInput createProvideUserInput(ProvideUserInput.Token token) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideUserInput() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideNote getProvideNote() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideNote createProvideNote(boolean isProvided) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideNote() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public List<ProvideUnknownAttribute> getProvideUnknownAttributes() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public ProvideUnknownAttribute createProvideUnknownAttribute(String name, String ns) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void deleteProvideUnknownAttribute(ProvideUnknownAttribute unknown) {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public org.glassfish.cafe.xcap.client.pres_rules.ProvideAllAttributes getProvideAllAttributes() {
        // Null when the rule does not provide all attributes.
        return this.itsProvideAllAttributes;
    }

    @Override
    public org.glassfish.cafe.xcap.client.pres_rules.ProvideAllAttributes createProvideAllAttributes() {
        // Replaces any existing one; toJaxb then writes the all-attributes child after the
        // permission children.
        this.itsProvideAllAttributes = new ProvideAllAttributesImpl(this);
        return this.itsProvideAllAttributes;
    }

    @Override
    public void deleteProvideAllAttributes() {
        // After this, the all-attributes child is left out of toJaxb's output, while the three
        // permission slots are untouched.
        this.itsProvideAllAttributes = null;
    }

}
