/*
 * Root xcap-config element whose children all go into one ordered list: implementations children
 * as JAXBElement wrappers, any other element as lax content.
 */
package generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "implementationsAndAny" })
@XmlRootElement(name = "xcap-config")
public class XcapConfig {	
	
	// With lax set, unknown elements that have a known binding become objects; the rest stay as
	// DOM elements.
	@XmlAnyElement(lax = true)
	@XmlElementRef(name = "implementations", type = JAXBElement.class)
	protected List<Object> implementationsAndAny;

	public List<Object> getImplementationsAndAny() {
		if (implementationsAndAny == null) implementationsAndAny = new ArrayList<Object>();
		return this.implementationsAndAny;
	}
	
}
