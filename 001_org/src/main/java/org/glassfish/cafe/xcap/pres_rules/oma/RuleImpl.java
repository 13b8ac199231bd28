package org.glassfish.cafe.xcap.pres_rules.oma;

import ietf.params.xml.ns.common_policy.ConditionsType;
import ietf.params.xml.ns.common_policy.ExtensibleType;
import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.RuleType;

import java.io.StringReader;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapAttributeImpl;
import org.glassfish.cafe.xcap.XcapImplUtil;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.Actions;
import org.glassfish.cafe.xcap.client.pres_rules.SubHandling;
import org.glassfish.cafe.xcap.client.pres_rules.Transformations;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Conditions;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Rule;
import org.glassfish.cafe.xcap.pres_rules.ActionsImpl;
import org.glassfish.cafe.xcap.pres_rules.TransformationsImpl;

/**
 * In-memory form of one common-policy rule: an id attribute plus optional conditions, actions and
 * transformations children. A null child means the element is absent and is left out of the JAXB
 * and XML form.
 */
public final class RuleImpl extends AbstractXcapElement implements Rule {

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
                                                          + RuleImpl.class.getName());

    private static final String ELEMENT = "rule";
    
    private static final String ID_ATTRIBUTE_NAME = "id";
    
    private XcapAttributeImpl itsId;
    
    private ConditionsImpl itsConditions;
    
    private ActionsImpl itsActions;
    
    private TransformationsImpl itsTransformations;

    /**
     * Used for new rules. The id must be non-null and non-empty because it becomes the predicate
     * in the XCAP step. All children start absent.
     */
    RuleImpl(final RuleSetImpl aParent, final String anId) {
        super(aParent);
        if( anId == null ){
            throw new IllegalArgumentException("null for anId not allowed");
        }
        if( "".equals(anId) ){
            throw new IllegalArgumentException("empty string " +
                                               "for anId not allowed");
        }
        
        this.itsId = new XcapAttributeImpl(this, ID_ATTRIBUTE_NAME, anId);
    }

    /**
     * Used for parsed rules. The id is taken from the JAXB object without the null and empty
     * checks the other constructor applies.
     */
    RuleImpl(final RuleSetImpl aParent, final RuleType aJaxb) {
        super(aParent);
        this.init(aJaxb);
    }
    
    /**
     * Rebuilds all state from the JAXB rule. The children are reset to null first, so a child
     * missing from new content does not survive from earlier content when setContent reuses this.
     */
    private void init(final RuleType aJaxb) {
        this.itsConditions = null;
        this.itsActions = null;
        this.itsTransformations = null;

        this.itsId =
            new XcapAttributeImpl(this, ID_ATTRIBUTE_NAME, aJaxb.getId());
        
        ConditionsType conditions = aJaxb.getConditions();
        if( conditions != null ){
            this.itsConditions =
                new ConditionsImpl(this, aJaxb.getConditions());
        }
        
        ExtensibleType actions = aJaxb.getActions();
        if( actions != null ){
            this.itsActions =
                new ActionsImpl(this, aJaxb.getActions());
        }
        
        ExtensibleType transformations = aJaxb.getTransformations();
        if( transformations != null ){
            this.itsTransformations =
                new TransformationsImpl(this, transformations);
        }
    }

    /**
     * Builds a fresh JAXB object on every call. Absent children are never set, so they do not
     * appear in the marshalled XML.
     */
    RuleType toJaxb(){
        ObjectFactory objFact = new ObjectFactory();
        RuleType jaxbRule = objFact.createRuleType();
        
        jaxbRule.setId(this.itsId.getValue());
        
        if( this.itsConditions != null ){
            jaxbRule.setConditions(this.itsConditions.toJaxb());
        }
        
        if( this.itsActions != null ){
            jaxbRule.setActions(this.itsActions.toJaxb());
        }
        
        if( this.itsTransformations != null ){
            jaxbRule.setTransformations(this.itsTransformations.toJaxb());
        }
        
        if( logger.isLoggable(Level.FINEST) ){
            logger.finest("return: " + jaxbRule);
        }

        return jaxbRule;
    }
    
    //interface org.glassfish.cafe.xcap.client.XcapElement
    
    /**
     * Return step part of xcap uri.
     * @return <code>String</code> Return step part of xcap uri.
     */
    @Override
    public String step() throws XcapException {
        // Brackets and quotes are percent-encoded: %5b is '[', %22 is '"' and %5d is ']'. For id
        // a1 the result is rule%5b, the id attribute selector, then =%22, the encoded a1, and
        // %22%5d. The id value goes through XcapImplUtil.encode before it is wrapped.
        return ELEMENT + 
            "%5b" + 
            this.itsId.getAttributeSelector() + "=%22" + 
            XcapImplUtil.encode(this.itsId.getValue()) + "%22" +
            "%5d";
    }
    
    public String getNamespace() {
        return "urn:ietf:params:xml:ns:common-policy";
    }
    
    //interface org.glassfish.cafe.xcap.client.XcapElement END

    // org.glassfish.cafe.xcap.client.XcapLeaf BEGIN
    
    /**
     * Return xml content of this element.
     *
     * @return xml content of this element.
     */
    public String getContent() throws XcapException {
        // RuleType is wrapped in a JAXBElement with an explicit QName in the common-policy
        // namespace so it can be marshalled as a standalone rule element.
        RuleType value = this.toJaxb();
        
        QName qname =
            new QName(this.getNamespace(),ELEMENT);
        Class<RuleType> declaredType = RuleType.class;
        JAXBElement jaxb =
            new JAXBElement<RuleType>(qname, declaredType, value);

        // The context path lists the common_policy, pres_rules and OMA common_policy packages.
        // XcapMarshaller.INCLUDE_NS is not passed here, unlike RuleSetImpl.getContent.
        XcapMarshaller marshaller =
            new XcapMarshaller(
                "ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy",
                this.getNamespace2PrefixMap());

        String result = marshaller.getContent(jaxb);
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }

        return result;
    }
    
    /**
     * Set content of this element to xml content specified as argument.
     *
     * @param xml the xml content of this element
     */
    public void setContent(String xml) throws XcapException {
        try{
            if (logger.isLoggable(Level.FINER)) {
                logger.finer("xml: " + xml);
            }

            // A new JAXBContext is built on every call, with the same three packages used for
            // marshalling.
            JAXBContext context =
                JAXBContext.newInstance("ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy");
            Unmarshaller u = context.createUnmarshaller();
            StringReader sr = new StringReader(xml);
            // Parse without DTDs and external entities.
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            XMLStreamReader xsr = xif.createXMLStreamReader(sr);
            // Unmarshalling with the declared type RuleType always yields a JAXBElement, which the
            // cast on the next line relies on.
            Object obj = u.unmarshal(xsr, RuleType.class);
            // If parsing throws, this point is never reached, so the id and children from before
            // the call stay unchanged.
            RuleType jaxb = ((JAXBElement<RuleType>) obj).getValue();

            // Init instance variables.
            this.init(jaxb);

        }catch(JAXBException ex){
            // Both JAXB and StAX failures reach callers only as XcapException.
            throw new XcapException(ex);
        }catch(XMLStreamException ex){
            throw new XcapException(ex);
        }
    }

    /**
     * Return value of id attribute.
     *
     * @return value of id attribute.
     */
    public String getId(){
        return this.itsId.getValue();
    }
    
    /**
     * Return child element conditions of this element, or null, if not present.
     * 
     * @return child element conditions of this element, or null, if not present.
     */
    public Conditions getConditions(){
        return this.itsConditions;
    }
    
    /**
     * Create child conditions element.
     *
     * @return newly created child conditions element.
     */
    public Conditions createConditions() {
        // Replaces any existing conditions child; the old one is dropped and no longer marshalled.
        this.itsConditions = new ConditionsImpl(this);
        return this.itsConditions;
    }
    
    /**
     * Remove child conditions element.
     */
    public void removeConditions(){
        // After removal getConditions returns null and the element is omitted from getContent.
        this.itsConditions = null;
    }
    
    /**
     * Return child element actions of this element, or null, if not present.
     * 
     * @return child element actions of this element, or null, if not present.
     */
    public Actions getActions(){
        return this.itsActions;
    }
    
    /**
     * Create child actions element with the specified sub-handling token.
     *
     * @param aToken token of subHandling.
     * @return newly created child actions element.
     */
    public Actions createActions(SubHandling.Token aToken) {
        // Replaces any existing actions child with one built from the given sub-handling token.
        this.itsActions = new ActionsImpl(this, aToken);
        return this.itsActions;
    }
    
    /**
     * Remove child actions element.
     */
    public void deleteActions(){
        this.itsActions = null;
    }
    
    /**
     * Return child element Transformations of this element, or null, if not
     * present.
     * 
     * @return child element Transformations of this element, or null, if not
     * present.
     */
    public Transformations getTransformations(){
        return this.itsTransformations;
    }
    
    /**
     * Create child transformations element.
     *
     * @return newly created child transformations element.
     */
    public Transformations createTransformations() {
        // Replaces any existing transformations child.
        this.itsTransformations = new TransformationsImpl(this);
        return this.itsTransformations;
    }
    
    /**
     * Remove child transformations.
     */
    public void deleteTransformations(){
        this.itsTransformations = null;
    }
   
}
