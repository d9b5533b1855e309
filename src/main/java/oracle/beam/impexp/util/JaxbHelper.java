/*
 * Converts the two security document types to and from XML strings through one shared JAXBContext.
 * toString and fromString throw IllegalArgumentException on a JAXB failure, while fromBytes
 * returns null instead, and securityFilterMapFromString turns both a null and a policy document
 * into that exception. The context knows only SecurityPolicy and SecurityFilterList, so any other
 * class fails to marshal.
 */
package oracle.beam.impexp.util;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Map;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;

import oracle.beam.config.model.query.Filter;
import oracle.beam.impexp.common.SecurityFilterList;
import oracle.beam.impexp.common.SecurityPolicy;

/**
 * Turns the security documents (SecurityPolicy, SecurityFilterList) into XML and back.
 */
public class JaxbHelper {
    /**
     * Created on first use and then shared by all threads.
     */
    private static JAXBContext context;

    private JaxbHelper() {
    }

    /**
     * Synchronized so two threads calling this together cannot both build a context.
     */
    private static synchronized JAXBContext getContext() throws JAXBException {
        if (context == null) {
            context = JAXBContext.newInstance(SecurityPolicy.class, SecurityFilterList.class);
        }
        return context;
    }

    public static String toString(Object document) {
        try {
            Marshaller marshaller = getContext().createMarshaller();
            // Indented output, so the written XML spreads over several lines.
            marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, Boolean.TRUE);
            StringWriter writer = new StringWriter();
            marshaller.marshal(document, writer);
            return writer.toString();
        } catch (JAXBException e) {
            // The document's toString goes into the message, so an object of a class unknown to
            // the context is named in the error.
            throw new IllegalArgumentException("Not a security document: " + document, e);
        }
    }

    public static Object fromString(String xml) {
        try {
            return getContext().createUnmarshaller().unmarshal(new StringReader(xml));
        } catch (JAXBException e) {
            throw new IllegalArgumentException("Not a security document", e);
        }
    }

    /**
     * Null when the bytes are not a security document.
     */
    public static Object fromBytes(byte[] bytes) {
        try {
            // Bytes are handed to JAXB as a stream, so the XML declaration or JAXB's default
            // decides the character encoding.
            return getContext().createUnmarshaller().unmarshal(new ByteArrayInputStream(bytes));
        } catch (JAXBException e) {
            return null;
        }
    }

    public static String securityFilterMapToString(Map<String, Filter> filters) {
        return toString(new SecurityFilterList(filters));
    }

    /**
     * Any parse failure gives null from fromBytes, which fails this instanceof test just like a
     * SecurityPolicy document does; the caller always gets the same IllegalArgumentException for
     * both.
     */
    public static Map<String, Filter> securityFilterMapFromString(byte[] bytes) {
        Object document = fromBytes(bytes);
        if (!(document instanceof SecurityFilterList)) {
            throw new IllegalArgumentException("Not a security filter document");
        }
        // The document's own map, not a copy.
        return ((SecurityFilterList) document).getSecurityFilterMap();
    }
}
