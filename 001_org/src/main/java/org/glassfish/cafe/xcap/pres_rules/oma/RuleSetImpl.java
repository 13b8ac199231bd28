package org.glassfish.cafe.xcap.pres_rules.oma;

import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.RuleType;
import ietf.params.xml.ns.common_policy.Ruleset;

import java.io.StringReader;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.namespace.QName;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.AbstractXcapElement;
import org.glassfish.cafe.xcap.XcapMarshaller;
import org.glassfish.cafe.xcap.client.XcapException;
import org.glassfish.cafe.xcap.client.pres_rules.oma.Rule;
import org.glassfish.cafe.xcap.client.pres_rules.oma.RuleSet;

/**
 * Root common-policy ruleset element. It owns an ordered list of rules, and toJaxb keeps that
 * order.
 */
public final class RuleSetImpl extends AbstractXcapElement implements RuleSet{

    private static final Logger logger = Logger.getLogger(Log.CAFE_LOGGER + "."
                                                          + RuleSetImpl.class.getName());
    
    private static final String ELEMENT = "ruleset";
    
    private List<Rule> itsRules;
    
    /**
     * The rule list starts empty and is never null.
     */
    public RuleSetImpl(final PRDocumentImpl aParent) {
        super(aParent);
        this.itsRules = new LinkedList<Rule>();
    }

    //interface org.glassfish.cafe.xcap.client.XcapElement
    
    /**
     * Return step part of xcap uri.
     * @return <code>String</code> Return step part of xcap uri.
     */
    @Override
    public String step() throws XcapException {
        return ELEMENT;
    }
    
    public String getNamespace() {
        String result = "urn:ietf:params:xml:ns:common-policy";
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }

        return result;
    }

    //interface org.glassfish.cafe.xcap.client.XcapElement END
    
    public String getContent() throws XcapException {
        Ruleset value = this.toJaxb();
        
        QName qname =
            new QName(this.getNamespace(),ELEMENT);
        Class<Ruleset> declaredType = Ruleset.class;
        JAXBElement jaxb =
            new JAXBElement<Ruleset>(qname, declaredType, value);

        XcapMarshaller marshaller =
            new XcapMarshaller(
                "ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy",
                this.getNamespace2PrefixMap());
                
        // Passes XcapMarshaller.INCLUDE_NS, which RuleImpl.getContent does not.
        String result = marshaller.getContent(jaxb, XcapMarshaller.INCLUDE_NS);
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }

        return result;
    }
    
    Ruleset toJaxb() {
        ObjectFactory objFact = new ObjectFactory();
        Ruleset jaxbRuleset = objFact.createRuleset();
        
        for (Rule rule:this.itsRules) {
            // The cast holds because rules only enter the list through createRule or init, and
            // both add RuleImpl instances.
            RuleType jaxbRule = ((RuleImpl)rule).toJaxb();
            jaxbRuleset.getRule().add(jaxbRule);
        }
        return jaxbRuleset;
    }
    
    public void setContent(String xml) throws XcapException {
        try {
            JAXBContext context = 
                JAXBContext.newInstance("ietf.params.xml.ns.common_policy:ietf.params.xml.ns.pres_rules:oma.xml.xdm.common_policy");
            Unmarshaller u = context.createUnmarshaller();
            
            // Parse without DTDs and external entities.
            XMLInputFactory xif = XMLInputFactory.newInstance();
            xif.setProperty(XMLInputFactory.SUPPORT_DTD, Boolean.FALSE);
            xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, Boolean.FALSE);
            // No declared type is given, so the root element must map directly to Ruleset. Any
            // other root makes the cast below throw ClassCastException rather than XcapException.
            Object obj = u.unmarshal(xif.createXMLStreamReader(
                                new StringReader(xml)));
            Ruleset jaxb = (Ruleset) obj;
            
            // Init instance variables.
            this.init(jaxb);
        } catch (JAXBException ex) {
            throw new XcapException(ex);
        } catch (XMLStreamException ex) {
            throw new XcapException(ex);
        }
    }
    
    private void init(final Ruleset aJaxb) {
       // The list is cleared first so setContent replaces the rules rather than appending. Rule
       // objects handed out earlier are no longer part of this ruleset.
       this.itsRules.clear();
       for( RuleType rule : aJaxb.getRule() ){
          this.itsRules.add(new RuleImpl(this, rule));
       } 
    }

    /**
     * Return child elements rule elements of this element. If there are no
     * child elements a non-null list with no elements must be returned
     *
     * @return <code>List</code> of child <code>Rule</code> elements or empty
     * list.
     */
    public List<Rule> getRules() {
        // The returned view cannot be modified but is live: later createRule and deleteRule calls
        // show through it.
        List<Rule> result = Collections.unmodifiableList(this.itsRules);
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }

        return result;
    }
    
    /**
     * Return the element whose id attribute matches the specified id
     * argument (the last one, if several match). If there is no such
     * element, a null must be returned.
     *
     * @param anId id of wanted rule
     * @return matched child rule element.
     */
    public Rule getRule(final String anId) {
        if ( anId == null ) {
            if (logger.isLoggable(Level.FINEST)) {
                logger.finest("return: null");
            }

            return null;
        }
        // The loop does not stop at the first match, so with duplicate ids the last matching rule
        // wins. createRule does not reject duplicates.
        Rule result = null;
        for (Rule rule:this.itsRules) {
            if (anId.equals(rule.getId())) {
                result = rule;
            }
        }
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        
        return result;
    }
    
    /**
     * Create a new <code>Rule</code> element that is added to child list
     * of this element.
     *
     * @param anId id of rule.
     * @return new created <code>Rule</code> element.
     */
    public Rule createRule(final String anId){
        // Same checks as the RuleImpl constructor. The new rule is appended at the end of the
        // list.
        if( anId == null ){
            throw new IllegalArgumentException("null argument not allowed.");
        }
        if( "".equals(anId) ){
            throw new IllegalArgumentException("empty string argument " +
                                               "not allowed");
        }
        
        RuleImpl result = new RuleImpl(this, anId);
        this.itsRules.add(result);
        
        if (logger.isLoggable(Level.FINEST)) {
            logger.finest("return: " + result);
        }
        
        return result;
    }
    
    /**
     * Delete the specified rule element.
     * 
     * @param aRule the <code>Rule</code> that is to be removed.
     */
    public void deleteRule(Rule aRule) {
        if (aRule == null) {
            throw new IllegalArgumentException(
                    "null arg not allowed for aRule");
        }
        // Removes only the first entry equal to aRule. A rule not in the list is ignored without
        // error.
        itsRules.remove(aRule);
    }

}
