/*
 * Creates the common-policy bound classes and the JAXBElement wrappers their mixed lists hold.
 * Each element declaration is scoped to its parent class, so a name such as identity or except is
 * matched only inside ConditionsType or ManyType. A wrapper built here carries the same name and
 * scope as one produced by unmarshalling. Children added to those lists are wrapped through these
 * methods so they keep their element name.
 */
package ietf.params.xml.ns.common_policy;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.datatype.XMLGregorianCalendar;
import javax.xml.namespace.QName;

/**
 * Factory methods for the classes and local elements of the
 * ietf.params.xml.ns.common_policy package.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * One namespace string shared by every QName and declaration below, equal to the one in the
     * bound classes' element references.
     */
    private final static String NS = "urn:ietf:params:xml:ns:common-policy";
    /**
     * The wrapper's QName is what gets written as the element name, so each one must equal the
     * name in its matching declaration.
     */
    private final static QName _Identity_QNAME = new QName(NS, "identity");
    private final static QName _Sphere_QNAME = new QName(NS, "sphere");
    private final static QName _Validity_QNAME = new QName(NS, "validity");
    private final static QName _One_QNAME = new QName(NS, "one");
    private final static QName _Many_QNAME = new QName(NS, "many");
    private final static QName _Except_QNAME = new QName(NS, "except");
    private final static QName _From_QNAME = new QName(NS, "from");
    private final static QName _Until_QNAME = new QName(NS, "until");

    public ObjectFactory() {
    }

    /**
     * Each create method returns a fresh instance; the wrapper methods below take such an instance
     * as their value.
     */
    public Ruleset createRuleset() {
        return new Ruleset();
    }

    public RuleType createRuleType() {
        return new RuleType();
    }

    public ConditionsType createConditionsType() {
        return new ConditionsType();
    }

    public ExtensibleType createExtensibleType() {
        return new ExtensibleType();
    }

    public IdentityType createIdentityType() {
        return new IdentityType();
    }

    public OneType createOneType() {
        return new OneType();
    }

    public ManyType createManyType() {
        return new ManyType();
    }

    public ExceptType createExceptType() {
        return new ExceptType();
    }

    public SphereType createSphereType() {
        return new SphereType();
    }

    public ValidityType createValidityType() {
        return new ValidityType();
    }

    /**
     * The third constructor argument is the scope: for example,
     * createConditionsTypeIdentity(createIdentityType()) gives an element named identity in
     * ConditionsType scope, ready to add to getIdentityOrSphereOrValidity().
     */
    @XmlElementDecl(namespace = NS, name = "identity", scope = ConditionsType.class)
    public JAXBElement<IdentityType> createConditionsTypeIdentity(IdentityType value) {
        return new JAXBElement<IdentityType>(_Identity_QNAME, IdentityType.class, ConditionsType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "sphere", scope = ConditionsType.class)
    public JAXBElement<SphereType> createConditionsTypeSphere(SphereType value) {
        return new JAXBElement<SphereType>(_Sphere_QNAME, SphereType.class, ConditionsType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "validity", scope = ConditionsType.class)
    public JAXBElement<ValidityType> createConditionsTypeValidity(ValidityType value) {
        return new JAXBElement<ValidityType>(_Validity_QNAME, ValidityType.class, ConditionsType.class, value);
    }

    /**
     * one and many are scoped to IdentityType, so they are matched only inside identity and go
     * into getOneOrManyOrAny().
     */
    @XmlElementDecl(namespace = NS, name = "one", scope = IdentityType.class)
    public JAXBElement<OneType> createIdentityTypeOne(OneType value) {
        return new JAXBElement<OneType>(_One_QNAME, OneType.class, IdentityType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "many", scope = IdentityType.class)
    public JAXBElement<ManyType> createIdentityTypeMany(ManyType value) {
        return new JAXBElement<ManyType>(_Many_QNAME, ManyType.class, IdentityType.class, value);
    }

    /**
     * except is matched only inside many and goes into getExceptOrAny().
     */
    @XmlElementDecl(namespace = NS, name = "except", scope = ManyType.class)
    public JAXBElement<ExceptType> createManyTypeExcept(ExceptType value) {
        return new JAXBElement<ExceptType>(_Except_QNAME, ExceptType.class, ManyType.class, value);
    }

    /**
     * from and until both carry an XMLGregorianCalendar, so only the QName tells a start from an
     * end in ValidityType's list.
     */
    @XmlElementDecl(namespace = NS, name = "from", scope = ValidityType.class)
    public JAXBElement<XMLGregorianCalendar> createValidityTypeFrom(XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(_From_QNAME, XMLGregorianCalendar.class, ValidityType.class, value);
    }

    @XmlElementDecl(namespace = NS, name = "until", scope = ValidityType.class)
    public JAXBElement<XMLGregorianCalendar> createValidityTypeUntil(XMLGregorianCalendar value) {
        return new JAXBElement<XMLGregorianCalendar>(_Until_QNAME, XMLGregorianCalendar.class, ValidityType.class, value);
    }
}
