/*
 * JAXB-bound element whose text body maps to value and whose required interface attribute maps to
 * _interface, through plain getters and setters.
 */
package generated;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "implementationType", propOrder = { "value" })
public class ImplementationType {
	
	@XmlValue
	protected String value;
	
	// The underscore is needed because interface is a Java keyword; the XML attribute name comes
	// from this annotation.
	@XmlAttribute(name = "interface", required = true)
	protected String _interface;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getInterface() {
		return _interface;
	}

	public void setInterface(String value) {
		this._interface = value;
	}
	
}
