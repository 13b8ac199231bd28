/*
 * JAXB registry for RLMI. It makes empty List, Resource and Instance objects, and each of those
 * classes is its own root element.
 */
package ietf.params.xml.ns.rlmi;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public List createList() {
        return new List();
    }

    public Resource createResource() {
        return new Resource();
    }

    public Instance createInstance() {
        return new Instance();
    }
}
