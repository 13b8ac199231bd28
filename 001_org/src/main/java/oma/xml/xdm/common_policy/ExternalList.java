/*
 * Root object for an external-list document, holding its entries as AnchorType elements in
 * document order.
 */
package oma.xml.xdm.common_policy;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "entry"
})
@XmlRootElement(name = "external-list")
public class ExternalList {

    protected List<AnchorType> entry;

    // Creates the list on first call; callers add entries to the returned live list, as there is
    // no setter.
    public List<AnchorType> getEntry() {
        if (entry == null) {
            entry = new ArrayList<AnchorType>();
        }
        return this.entry;
    }

}
