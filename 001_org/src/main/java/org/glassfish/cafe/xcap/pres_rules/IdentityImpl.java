/*
 * Holds the identity condition of a presence rule as one ordered list that mixes OneImpl and
 * ManyImpl entries, and converts it to and from the JAXB IdentityType. The JAXB constructor wraps
 * each one or many element it finds, and toJaxb writes the entries back in list order. The query
 * methods filter that shared list by type on every call. The create and delete methods add to or
 * remove from the same list, so entries keep the order in which they were read or created.
 */
package org.glassfish.cafe.xcap.pres_rules;

import ietf.params.xml.ns.common_policy.IdentityType;
import ietf.params.xml.ns.common_policy.ManyType;
import ietf.params.xml.ns.common_policy.ObjectFactory;
import ietf.params.xml.ns.common_policy.OneType;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.xml.bind.JAXBElement;

import org.glassfish.cafe.util.Log;
import org.glassfish.cafe.xcap.client.pres_rules.Identity;
import org.glassfish.cafe.xcap.client.pres_rules.Many;
import org.glassfish.cafe.xcap.client.pres_rules.One;

public final class IdentityImpl implements Identity {
    /**
     * The logger name is the CAFE logger name plus this class name, so its level can be set apart
     * from other classes.
     */
    private static final Logger logger
            = Logger.getLogger(Log.CAFE_LOGGER
            + "." + IdentityImpl.class.getName());

    /**
     * Holds both kinds of entry in one list so that toJaxb keeps their relative order, which two
     * separate lists would lose.
     */
    private List<Object> itsElements = new LinkedList<Object>();

    /**
     * Starts with no entries, so toJaxb then yields an identity element with no children.
     */
    public IdentityImpl() {

    }

    public IdentityImpl(IdentityType aJaxb) {
        // Entries that are not a JAXBElement, and wrapped values that are neither OneType nor
        // ManyType, are skipped, so toJaxb will not write them back.
        for (Object obj : aJaxb.getOneOrManyOrAny()) {
            if (!(obj instanceof JAXBElement)) {
                continue;
            }

            JAXBElement elem = (JAXBElement) obj;
            Object value = elem.getValue();

            if (value instanceof OneType) {
                itsElements.add(new OneImpl((OneType) value));

            } else if (value instanceof ManyType) {
                itsElements.add(new ManyImpl((ManyType) value));

            }
        }
    }

    public JAXBElement<IdentityType> toJaxb() {
        final ObjectFactory objFact = new ObjectFactory();
        final IdentityType jaxbIdentity = objFact.createIdentityType();

        // Each entry is converted by its own toJaxb. The two type checks exclude each other, so
        // each OneImpl or ManyImpl adds exactly one child.
        for (Object e : itsElements) {
            if (e instanceof OneImpl) {
                jaxbIdentity.getOneOrManyOrAny().add(((OneImpl) e).toJaxb());
            }

            if (e instanceof ManyImpl) {
                jaxbIdentity.getOneOrManyOrAny().add(((ManyImpl) e).toJaxb());
            }
        }

        // The identity type is wrapped with the factory's conditions identity element so that it
        // can sit under a conditions element.
        final JAXBElement<IdentityType> result
                = objFact.createConditionsTypeIdentity(jaxbIdentity);
        // The guard keeps the string concatenation from running when FINEST logging is off.
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#getOnes()
     */
    @Override
    public List<One> getOnes() {
        // A fresh list is built on each call, so later createOne or deleteOne calls do not show in
        // a list already returned, though the One objects in it are the live ones.
        final List<One> ones = new LinkedList<One>();
        for (Iterator<Object> iterator = itsElements.iterator();
                iterator.hasNext();
                ) {
            Object element = iterator.next();
            if (element instanceof One) {
                ones.add((One) element);
            }
        }

        // Callers cannot add to or remove from this copy; changes go through createOne and
        // deleteOne.
        final List<One> result = Collections.unmodifiableList(ones);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#getOne(java.lang.String)
     */
    @Override
    public One getOne(final String anId) {
        // A null id is rejected here rather than being treated as a match for a One that has no
        // id.
        if (anId == null) {
            throw new IllegalArgumentException("null argument not allowed");
        }

        One result = null;
        // Linear scan that returns the first match. createOne does not check for duplicates, so if
        // two Ones both have id x, the one created or read earlier is returned.
        for (Iterator<Object> iterator = itsElements.iterator();
                iterator.hasNext();
                ) {
            Object element = iterator.next();
            if (element instanceof One) {
                One one = (One) element;
                if (anId.equals(one.getId())) {
                    result = one;
                    if (logger.isLoggable(Level.FINER))
                        logger.finer("return: " + result);
                    return result;
                }
            }
        }
        if (logger.isLoggable(Level.FINER)) logger.finer("return: " + result);
        // Reached only when no One has the id, so result is still null here.
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#createOne(java.lang.String)
     */
    @Override
    public One createOne(final String anId) {
        // Any non-null id is accepted, even one already present, and the new entry goes to the end
        // of the list.
        if (anId == null) {
            throw new IllegalArgumentException("null argument not allowed");
        }

        OneImpl result = new OneImpl(anId);
        itsElements.add(result);
        if (logger.isLoggable(Level.FINER)) logger.finer("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#deleteOne(org.glassfish.cafe.xcap.client.pres_rules.One)
     */
    @Override
    public void deleteOne(final One aOne) {
        // if there is no definition of the aOne parameter do nothing
        if (aOne == null) {
            return;
        }

        // List.remove uses equals and removes only the first occurrence. A OneImpl keeps Object's
        // equals, so when aOne is a OneImpl only that same instance is removed, not another One
        // with the same id.
        boolean isRemoved = itsElements.remove(aOne);
        if (isRemoved) {
            if (logger.isLoggable(Level.FINER)) {
                logger.finer(aOne.toString() + " was found and removed");
            }

        } else {
            if (logger.isLoggable(Level.FINER)) {
                logger.finer(aOne.toString() + "was not found.");
            }

        }
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#getManies()
     */
    @Override
    public List<Many> getManies() {
        // Like getOnes, this builds a new read-only list on each call, holding the live Many
        // objects in list order.
        final List<Many> manies = new LinkedList<Many>();
        for (Iterator<Object> iterator = itsElements.iterator();
                iterator.hasNext();
                ) {
            Object element = iterator.next();
            if (element instanceof Many) {
                manies.add((Many) element);
            }
        }

        final List<Many> result = Collections.unmodifiableList(manies);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#getMany(java.lang.String)
     */
    @Override
    public Many getMany(final String aDomain) {
        // The first Many whose domain equals aDomain wins. A null aDomain matches only a Many with
        // no domain: with entries Many(null) then Many("example.com"), getMany(null) returns the
        // first and getMany("example.com") returns the second.
        Many result = null;
        for (Iterator<Object> iterator = itsElements.iterator();
                iterator.hasNext();
                ) {
            Object element = iterator.next();
            if (!(element instanceof Many)) {
                continue;
            }

            Many many = (Many) element;
            if (aDomain == null) {
                if (many.getDomain() != null) {
                    continue;
                }

                result = many;
                break;
            }

            if (!aDomain.equals(many.getDomain())) {
                continue;
            }

            result = many;
            break;
        }

        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }


    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#createMany(java.lang.String)
     */
    @Override
    public Many createMany(String aDomain) {
        // There is no null check, so createMany(null) adds a Many without a domain, just as
        // createMany() does.
        Many result = new ManyImpl(aDomain);
        itsElements.add(result);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#deleteMany(org.glassfish.cafe.xcap.client.pres_rules.Many)
     */
    @Override
    public void deleteMany(Many aMany) {
        // Removes the first entry equal to aMany and does nothing when it is absent or null.
        itsElements.remove(aMany);
    }

    /**
     * @see org.glassfish.cafe.xcap.client.pres_rules.Identity#createMany()
     */
    @Override
    public Many createMany() {
        Many result = new ManyImpl();
        itsElements.add(result);
        if (logger.isLoggable(Level.FINEST)) logger.finest("return: " + result);
        return result;
    }
}
