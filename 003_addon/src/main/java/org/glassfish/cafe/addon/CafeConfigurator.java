/*
 * Rewrites the domain's config/domain.xml by applying an XSL stylesheet found on the class path,
 * keeping the previous file as domain.xml.backup. configure builds the paths, has transform write
 * its output to a ".result" file next to domain.xml, and only then copies the original to the
 * backup and the result over domain.xml before deleting the result. transform parses domain.xml
 * with a SAX reader that has external entities switched off and a resolver that answers DTD
 * references with blank content. unconfigure does nothing; the other lifecycle methods throw
 * UnsupportedOperationException.
 */
package org.glassfish.cafe.addon;

import com.sun.appserv.addons.AddonException;
import com.sun.appserv.addons.AddonVersion;
import com.sun.appserv.addons.ConfigurationContext;
import com.sun.appserv.addons.Configurator;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.sax.SAXSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class CafeConfigurator implements Configurator {

    @Override
    public void configure(ConfigurationContext ctx) throws AddonException {
        try {
            // The path is built from the domain directory, so a domain directory of /d gives
            // /d/config/domain.xml.
            String domain_xml = ctx.getDomainDirectory().getAbsolutePath()
                      +  File.separator + "config" + File.separator + "domain.xml";
            // The name is resolved by transform through this class's class loader, so the
            // stylesheet must be packaged on the add-on's class path.
            String xsl = "cafeAddon.xsl";
            String transformed_domain_xml = domain_xml + ".result";
            // Any failure here reaches the catch block before domain.xml has been touched, leaving
            // the original in place.
            transform(domain_xml,  xsl, transformed_domain_xml);
            File transformedFile = new File(transformed_domain_xml);
            if ( transformedFile.exists() ) {
                File domainxmlFile = new File(domain_xml);
                // copy domain.xml to domain.xml.backup, then replace it with the result
                FileUtil.copyFile(domainxmlFile, new File(domain_xml + ".backup"));
                FileUtil.copyFile(transformedFile, domainxmlFile);
                // The return value of delete is ignored, so a leftover .result file does not fail
                // configuration.
                transformedFile.delete();
            }
        } catch(Exception ex) {
            ex.printStackTrace();
            // Every exception, checked or not, reaches the caller wrapped as an AddonException.
            throw new AddonException(ex);
        }
    }


    @Override
    public void unconfigure(ConfigurationContext ctx) throws AddonException {
        // no-op
    }

    @Override
    public void disable(ConfigurationContext ctx) throws AddonException {
        // These throw an unchecked exception rather than AddonException.
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void enable(ConfigurationContext ctx) throws AddonException {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    public void upgrade(ConfigurationContext ctx, AddonVersion av) throws AddonException {
        throw new UnsupportedOperationException("Not supported yet.");
    }


    public void transform(String inXML, String inXSL, String outXML) 
        throws TransformerConfigurationException, TransformerException, Exception {

        // 1. setup a TransformerFactory
        TransformerFactory factory = TransformerFactory.newInstance();

        // 2. load the stylesheet from the classpath
        InputStream is = this.getClass().getClassLoader().getResourceAsStream(inXSL);

        // 3. create the XMLReader
        XMLReader reader = XMLReaderFactory.createXMLReader();
        // Turning off external general and parameter entities stops the parser from loading entity
        // content from outside domain.xml.
        reader.setFeature("http://xml.org/sax/features/external-general-entities", false);
        reader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);

        // 4. set up the entity resolver
        reader.setEntityResolver(new DummyResolver());

        // 5. Setup sources, target
        StreamSource xslStream = new StreamSource(is);
        // This stream is closed in the finally block below through getByteStream.
        InputSource xmlInput = new InputSource(new FileInputStream(inXML));
        SAXSource in = new SAXSource(reader, xmlInput);
        StreamResult out = new StreamResult(outXML);

        // 6. output result, then close the two input streams
        try {
            // The stylesheet is compiled inside the try so both input streams are closed even when
            // compilation fails.
            Transformer transformer = factory.newTransformer(xslStream);
            transformer.transform(in, out);
        } finally {
            xmlInput.getByteStream().close();
            is.close();
        }
    }    

    /** Replaces any referenced DTD with empty content. */
    class DummyResolver implements EntityResolver {
        @Override
        public InputSource resolveEntity(String publicId, String systemId) {
            // A single space stands in for any DTD, so the parser never reads the DTD file itself.
            if (systemId.endsWith(".dtd")) {
                return new InputSource(new StringReader(" "));
            }
            // Returning null lets the parser resolve every other entity in its default way.
            return null;
        }
        
    }
}
