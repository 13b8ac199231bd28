/*
 * Declares the client-side view of a presence-rules transformations element as an XcapElement,
 * with one child element per kind of presence data that a rule can release. Each child is reached
 * through a get, create and delete trio. Most create methods take a boolean that sets whether that
 * data is provided. The devices, persons, services and all-attributes children take no argument,
 * and user input takes a ProvideUserInput.Token. Unknown attributes are the exception to the
 * single-child pattern: they form a list, each is created from a name and a namespace, and each is
 * deleted by passing back its instance.
 */
package org.glassfish.cafe.xcap.client.pres_rules;

import java.util.List;

import org.glassfish.cafe.xcap.client.XcapElement;

public interface Transformations extends XcapElement {
    // <provide-devices>
    public ProvideDevices getProvideDevices();
    /**
     * Takes no argument, unlike the boolean-taking creators further down; any content of the new
     * element is reached through the returned ProvideDevices.
     */
    public ProvideDevices createProvideDevices();
    public void deleteProvideDevices();

    // <provide-persons>
    public ProvidePersons getProvidePersons();
    public ProvidePersons createProvidePersons();
    public void deleteProvidePersons();

    // <provide-services>
    public ProvideServices getProvideServices();
    public ProvideServices createProvideServices();
    public void deleteProvideServices();

    // <provide-activities>
    public ProvideActivities getProvideActivities();
    /**
     * The isProvided flag is the only value given at creation, and the same pattern repeats for
     * each boolean-valued child down to provide-note.
     */
    public ProvideActivities createProvideActivities(boolean isProvided);
    public void deleteProvideActivities();

    // <provide-class>
    public ProvideClass getProvideClass();
    public ProvideClass createProvideClass(boolean isProvided);
    public void deleteProvideClass();

    // <provide-device-id>
    public ProvideDeviceId getProvideDeviceId();
    public ProvideDeviceId createprovideDeviceId(boolean isProvided);
    public void deleteProvideDeviceId();

    // <provide-mood>
    public ProvideMood getProvideMood();
    public ProvideMood createProvideMood(boolean isProvided);
    public void deleteProvideMood();

    // <provide-place-is>
    public ProvidePlaceIs getProvicePlaceIs();
    public ProvidePlaceIs createProvidePlaceIs(boolean isProvided);
    public void deleteProvidePlaceIs();

    // <provide-place-type>
    public ProvidePlaceType getProvidePlaceType();
    public ProvidePlaceType createProvidePlaceType(boolean isProvided);
    public void deleteProvidePlaceType();

    // <provide-privacy>
    public ProvidePrivacy getProvidePrivacy();
    public ProvidePrivacy createProvidePrivacy(boolean isProvided);
    public void deleteProvidePrivacy();

    // <provide-relationship>
    public ProvideRelationship getProvideRelationship();
    public ProvideRelationship createProvideRelationship(boolean isProvided);
    public void deleteProvideRelationship();

    // <provide-sphere>
    public ProvideSphere getProvideSphere();
    public ProvideSphere createProvideSphere(boolean isProvided);
    public void deleteProvideSphere();

    // <provide-status-icon>
    public ProvideStatusIcon getProvideStatusIcon();
    public ProvideStatusIcon createProvideStatusIcon(boolean isProvided);
    public void deleteProvideStatusIcon();

    // <provide-time-offset>
    public ProvideTimeOffset getProvideTimeOffset();
    public ProvideTimeOffset createProvideTimeOffset(boolean isProvided);
    public void deleteProvideTimeOffset();

    // <provide-user-input>
    public ProvideUserInput getProvideUserInput();
    /**
     * User input is set from a ProvideUserInput.Token value rather than a boolean.
     */
    public ProvideUserInput createProvideUserInput(ProvideUserInput.Token token);
    public void deleteProvideUserInput();

    // <provide-note>
    public ProvideNote getProvideNote();
    public ProvideNote createProvideNote(boolean isProvided);
    public void deleteProvideNote();
    
    // <unknown attribute>
    public List<ProvideUnknownAttribute> getProvideUnknownAttributes();
    /**
     * Takes an attribute name and a namespace string; several such children can coexist, so they
     * are read back as a List rather than a single child.
     */
    public ProvideUnknownAttribute createProvideUnknownAttribute(String name, String ns);
    /**
     * Removal is by the object itself, so a caller first obtains it from
     * getProvideUnknownAttributes.
     */
    public void deleteProvideUnknownAttribute(ProvideUnknownAttribute unknown);
    
    // <provide-all-attributes>
    public ProvideAllAttributes getProvideAllAttributes();
    /**
     * Like the devices, persons and services creators, this takes no argument.
     */
    public ProvideAllAttributes createProvideAllAttributes();
    public void deleteProvideAllAttributes();
    
}
