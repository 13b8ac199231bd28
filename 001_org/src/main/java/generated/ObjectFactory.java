/*
 * JAXB registry that creates the generated types and wraps an ImplementationsType as the
 * implementations element inside XcapConfig.
 */
package generated;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

	private final static QName _XcapConfigImplementations_QNAME = new QName("", "implementations");

	public ImplementationsType createImplementationsType() {
		return new ImplementationsType();
	}

	public ImplementationType createImplementationType() {
		return new ImplementationType();
	}
	
	public XcapConfig createXcapConfig() {
		return new XcapConfig();
	}	

	/**
	 * The XcapConfig scope limits this declaration to implementations children of xcap-config,
	 * which XcapConfig's element reference resolves through this method.
	 */
	@XmlElementDecl(namespace = "", name = "implementations", scope = XcapConfig.class)	
	public JAXBElement<ImplementationsType> createXcapConfigImplementations(ImplementationsType value) {
		return new JAXBElement<ImplementationsType>(_XcapConfigImplementations_QNAME, ImplementationsType.class, XcapConfig.class, value);
	}

}
