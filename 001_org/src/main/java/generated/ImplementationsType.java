/*
 * JAXB binding that holds the repeated implementation child elements as a list of
 * ImplementationType.
 */
package generated;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "implementationsType", propOrder = { "implementation" })
public class ImplementationsType {
	
	protected List<ImplementationType> implementation;

	public List<ImplementationType> getImplementation() {
		// The list is created on first access, so callers never get null, and adding to the
		// returned list changes what is marshalled.
		if (implementation == null) implementation = new ArrayList<ImplementationType>();
		return this.implementation;
	}
	
}
