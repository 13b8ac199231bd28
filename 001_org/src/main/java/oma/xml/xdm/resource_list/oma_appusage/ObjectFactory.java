/*
 * Registry JAXB uses to create new, empty Appusages roots and their nested Nodeuri entries.
 */
package oma.xml.xdm.resource_list.oma_appusage;

import javax.xml.bind.annotation.XmlRegistry;

@XmlRegistry
public class ObjectFactory {

    public ObjectFactory() {
    }

    public Appusages createAppusages() {
        return new Appusages();
    }

    public Appusages.Nodeuri createAppusagesNodeuri() {
        return new Appusages.Nodeuri();
    }

}
