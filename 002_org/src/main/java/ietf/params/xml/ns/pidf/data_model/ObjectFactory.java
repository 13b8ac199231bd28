/*
 * JAXB registry that makes empty Person elements for the data-model namespace.
 */
package ietf.params.xml.ns.pidf.data_model;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Person createPerson() {
        return new Person();
    }
}
