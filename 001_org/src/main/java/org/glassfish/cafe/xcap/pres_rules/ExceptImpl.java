package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.ExceptType;
import ietf.params.xml.ns.common_policy.ObjectFactory;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.xcap.client.pres_rules.Except;

/**
 * Except entry of a many element: an optional domain and an optional id.
 */
final class ExceptImpl implements Except {
    private String itsDomain;
    private String itsId;

    ExceptImpl() {

    }

    ExceptImpl(ExceptType aJaxb) {
        itsDomain = aJaxb.getDomain();
        itsId = aJaxb.getId();
    }

    /**
     * Wrapped as the except child of a many element; null attributes stay unset.
     */
    JAXBElement<ExceptType> toJaxb() {
        final ObjectFactory fact = new ObjectFactory();
        final ExceptType value = fact.createExceptType();
        value.setDomain(itsDomain);
        value.setId(itsId);
        return fact.createManyTypeExcept(value);
    }

    @Override
    public String getDomain() {
        return itsDomain;
    }

    @Override
    public void setDomain(String aDomain) {
        itsDomain = aDomain;
    }

    @Override
    public void deleteDomain() {
        itsDomain = null;
    }

    @Override
    public String getId() {
        return itsId;
    }

    @Override
    public void setId(String anId) {
        itsId = anId;
    }

    @Override
    public void deleteId() {
        itsId = null;
    }
}
