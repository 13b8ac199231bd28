/*
 * Represents a many identity entry, made of an optional domain and a list of except entries, and
 * converts it to and from the JAXB ManyType. The JAXB constructor copies the domain and wraps each
 * except. toJaxb rebuilds a ManyType from the current domain and excepts. The domain setters and
 * the except create and delete methods edit this state in place, so a later toJaxb reflects them.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ExceptType;
import ietf.params.xml.ns.common_policy.ManyType;
import ietf.params.xml.ns.common_policy.ObjectFactory;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.Except;
import org.glassfish.cafe.xcap.client.pres_rules.Many;

final class ManyImpl implements Many {
    private static final Logger logger
            = Logger.getLogger(Log.CAFE_LOGGER
            + "." + ManyImpl.class.getName());

    /**
     * Null means no domain. toJaxb then leaves the ManyType domain unset, and
     * IdentityImpl.getMany(null) matches this entry.
     */
    private String itsDomain;
    /**
     * Holds only ExceptImpl objects, because both create methods and the JAXB constructor add only
     * that type; toJaxb relies on this when it casts each entry.
     */
    private List<Except> itsExcepts = new LinkedList<Except>();

    ManyImpl() {

    }

    ManyImpl(ManyType aJaxb) {
        itsDomain = aJaxb.getDomain();

        // Only JAXBElement entries that wrap an ExceptType become ExceptImpl; anything else in the
        // except-or-any list is dropped.
        for (Iterator<Object> it = aJaxb.getExceptOrAny().iterator();
             it.hasNext();
                ) {
            Object obj = it.next();
            if (!(obj instanceof JAXBElement)) {
                continue;
            }
            JAXBElement elem = (JAXBElement) obj;
            Object value = elem.getValue();

            if (value instanceof ExceptType) {
                itsExcepts.add(new ExceptImpl((ExceptType) value));
            }
        }
    }

    public JAXBElement<ManyType> toJaxb() {
        final ObjectFactory objFact = new ObjectFactory();
        final ManyType jaxbMany = objFact.createManyType();
        final List<Object> lst = jaxbMany.getExceptOrAny();

        if (itsDomain != null) {
            jaxbMany.setDomain(itsDomain);
        }

        for (Except e : itsExcepts) {
            lst.add(((ExceptImpl) e).toJaxb());
        }

        // Wrapped as the identity type's many element so that IdentityImpl can add it straight to
        // its one-or-many-or-any list.
        final JAXBElement<ManyType> result
                = objFact.createIdentityTypeMany(jaxbMany);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    ManyImpl(String aDomain) {
        itsDomain = aDomain;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#getDomain()
     */
    @Override
    public String getDomain() {
        return itsDomain;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#createDomain(java.lang.String)
     */
    @Override
    public void createDomain(String aDomain) {
        // Replaces any existing domain; passing null has the same effect as deleteDomain.
        itsDomain = aDomain;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#deleteDomain()
     */
    @Override
    public void deleteDomain() {
        itsDomain = null;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#getExepts()
     */
    @Override
    public List<Except> getExepts() {
        // A read-only view over the live list, so excepts created or deleted later show through
        // it.
        return Collections.unmodifiableList(itsExcepts);
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#createExceptWithDomain(java.lang.String)
     */
    @Override
    public Except createExceptWithDomain(String aDomain) {
        // Calls setDomain only, so the new except gets no id.
        ExceptImpl result = new ExceptImpl();
        result.setDomain(aDomain);
        itsExcepts.add(result);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#createExceptWithId(java.lang.String)
     */
    @Override
    public Except createExceptWithId(String anId) {
        // Calls setId only, so the new except gets no domain.
        ExceptImpl result = new ExceptImpl();
        result.setId(anId);
        itsExcepts.add(result);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Many#deleteExcept(org.glassfish.cafe.xcap.client.pres_rules.Except)
     */
    @Override
    public void deleteExcept(Except anExcept) {
        // Removes the first equal except; an absent or null argument leaves the list unchanged.
        itsExcepts.remove(anExcept);
    }
}
