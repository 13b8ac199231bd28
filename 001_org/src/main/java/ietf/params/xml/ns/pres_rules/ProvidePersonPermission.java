package ietf.params.xml.ns.pres_rules;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for providePersonPermission complex type, the content of provide-persons. Only its
 * all-persons child is bound.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "providePersonPermission", propOrder = {
    "allPersons"
})
public class ProvidePersonPermission {

    @XmlElement(name = "all-persons")
    protected ProvidePersonPermission.AllPersons allPersons;

    public ProvidePersonPermission.AllPersons getAllPersons() {
        return allPersons;
    }

    public void setAllPersons(ProvidePersonPermission.AllPersons value) {
        this.allPersons = value;
    }

    /**
     * <p>Java class for the empty all-persons element.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class AllPersons {
    }
}
