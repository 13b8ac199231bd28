/*
 * Binds the xcap-directory root element: a list of folders, each naming an application usage
 * through its auid and holding document entries and an optional error-code. Each entry describes
 * one document through attributes only: uri and etag, with last-modified and size optional. Lists
 * are created on first access and edited in place, and propOrder writes a folder's entries before
 * its error-code.
 */
package oma.xml.xdm.xcap_directory;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Root xcap-directory element: one folder per auid, each listing the documents of the user in
 * that application usage, or an error-code when they cannot be listed.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "folder"
})
@XmlRootElement(name = "xcap-directory")
public class XcapDirectory {

    // Written as repeated folder elements in list order; an empty list gives a root with no
    // folders.
    protected List<XcapDirectory.Folder> folder;

    public List<XcapDirectory.Folder> getFolder() {
        if (folder == null) {
            folder = new ArrayList<XcapDirectory.Folder>();
        }
        return this.folder;
    }

    // Anonymous type for each folder; the element name folder comes from the field name, as no
    // rename is given.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "entry",
        "errorCode"
    })
    public static class Folder {

        // Entries come before error-code in the written XML, and the code lets both be set at
        // once.
        protected List<XcapDirectory.Folder.Entry> entry;
        @XmlElement(name = "error-code")
        protected String errorCode;
        // Required auid attribute, held as a plain string.
        @XmlAttribute(required = true)
        protected String auid;

        // Created on first call and edited in place.
        public List<XcapDirectory.Folder.Entry> getEntry() {
            if (entry == null) {
                entry = new ArrayList<XcapDirectory.Folder.Entry>();
            }
            return this.entry;
        }

        public String getErrorCode() {
            return errorCode;
        }

        public void setErrorCode(String value) {
            this.errorCode = value;
        }

        public String getAuid() {
            return auid;
        }

        public void setAuid(String value) {
            this.auid = value;
        }

        /**
         * One document: its URI and etag, and optionally its last modification and size.
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "")
        public static class Entry {

            @XmlAttribute(required = true)
            @XmlSchemaType(name = "anyURI")
            protected String uri;
            /**
             * etag kept as an opaque string.
             */
            @XmlAttribute(required = true)
            protected String etag;
            /**
             * Read and written as an xsd dateTime attribute; null when absent.
             */
            @XmlAttribute(name = "last-modified")
            @XmlSchemaType(name = "dateTime")
            protected XMLGregorianCalendar lastModified;
            /**
             * BigInteger so any size fits; the setter does not enforce the non-negative rule of
             * the schema type.
             */
            @XmlAttribute
            @XmlSchemaType(name = "nonNegativeInteger")
            protected BigInteger size;

            public String getUri() {
                return uri;
            }

            public void setUri(String value) {
                this.uri = value;
            }

            public String getEtag() {
                return etag;
            }

            public void setEtag(String value) {
                this.etag = value;
            }

            public XMLGregorianCalendar getLastModified() {
                return lastModified;
            }

            public void setLastModified(XMLGregorianCalendar value) {
                this.lastModified = value;
            }

            public BigInteger getSize() {
                return size;
            }

            public void setSize(BigInteger value) {
                this.size = value;
            }
        }
    }
}
