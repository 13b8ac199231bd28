/*
 * Checks that the JAXB classes reached through ObjectFactory read an ims-descriptor document into
 * typed objects and write it back as the same text. The test unmarshals a fixed string, checks
 * each attribute and element value it holds, then marshals that object and compares the output
 * with the input.
 */
package org.glassfish.cafe.imscore.impl.configuration.xml;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBIntrospector;
import javax.xml.bind.Marshaller;

import org.junit.jupiter.api.Test;

class ImsDescriptorTest {

    /**
     * The round trip compares whole strings, so element order, attribute placement and the single
     * default namespace declaration here must match what the marshaller writes.
     */
    private static final String XML = "<ims-descriptor IARI=\"urn:iari:chat\" xmlns=\"urn:ietf:params:xml:ns:imsjee\">"
            + "<properties><service-router>sip:router@example.org</service-router></properties>"
            + "<service-id id=\"s1\"><register><proxy>sip:proxy@example.org</proxy></register>"
            + "<cscf>sip:cscf@example.org</cscf><key>k1</key></service-id>"
            + "<service-name name=\"chat\"><class>org.example.Chat</class></service-name>"
            + "<media><path-name>/media</path-name></media></ims-descriptor>";

    @Test
    void parsesDescriptorAndWritesItBackInItsNamespace() throws Exception {
        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        // JAXBIntrospector.getValue unwraps a JAXBElement if the unmarshaller returns one, and
        // otherwise returns the object itself, so the cast works either way.
        ImsDescriptor descriptor = (ImsDescriptor) JAXBIntrospector.getValue(context.createUnmarshaller().unmarshal(new StringReader(XML)));
        assertEquals("urn:iari:chat", descriptor.getIARI());
        assertEquals("sip:router@example.org", descriptor.getProperties().getServiceRouter());
        ServiceId id = descriptor.getServiceId().get(0);
        assertEquals("s1", id.getId());
        assertEquals("sip:proxy@example.org", id.getRegister().getProxy());
        assertEquals("sip:cscf@example.org", id.getCscf());
        assertEquals("k1", id.getKey());
        assertEquals("org.example.Chat", descriptor.getServiceName().get(0).getClazz());
        assertEquals("chat", descriptor.getServiceName().get(0).getName());
        assertEquals("/media", descriptor.getMedia().getPathName());

        StringWriter out = new StringWriter();
        Marshaller marshaller = context.createMarshaller();
        // Fragment mode leaves out the XML declaration that would otherwise precede the root
        // element and make the comparison below fail.
        marshaller.setProperty(Marshaller.JAXB_FRAGMENT, true);
        marshaller.marshal(descriptor, out);
        assertEquals(XML, out.toString());
    }
}
