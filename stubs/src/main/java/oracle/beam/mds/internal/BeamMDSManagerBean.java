package oracle.beam.mds.internal;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.beam.mds.BeamMDSException;
import oracle.beam.mds.BeamMDSInstance;
import oracle.beam.mds.BeamMDSManagerLocal;
import oracle.beam.mds.BeamMetadataNamespace;

import org.w3c.dom.Document;

/**
 * Stand-in for the host server: the metadata store's service over {@link BeamMDSInstance}.
 */
public class BeamMDSManagerBean implements BeamMDSManagerLocal {
    private static final String CUST = "/mdssys/cust/";

    private final BeamMDSInstance store = BeamMDSInstance.INSTANCE;

    @Override
    public Map<String, Document> findMetadatas(BeamMetadataNamespace namespace) throws BeamMDSException {
        Map<String, Document> found = new TreeMap<String, Document>();
        String prefix = namespace.buildFullyQualifiedName() + "/";
        for (Map.Entry<String, byte[]> entry : getAllMOAsBytes(prefix, namespace.isRecursive()).entrySet()) {
            if (entry.getKey().endsWith(".xml") && !entry.getKey().contains(CUST)) {
                found.put(entry.getKey(), parse(entry.getKey(), entry.getValue()));
            }
        }
        return found;
    }

    @Override
    public void createMetadata(BeamMetadataNamespace namespace, Document document) throws BeamMDSException {
        createMetadata(namespace.buildFullyQualifiedName() + "/" + namespace.getType() + ".xml", toBytes(document));
    }

    @Override
    public void createMetadata(String path, byte[] content) throws BeamMDSException {
        store.write(path, content);
    }

    @Override
    public Map<String, byte[]> getAllMOAsBytes(String path, boolean recursive) {
        String prefix = path.endsWith("/") ? path : path + "/";
        Map<String, byte[]> found = store.readUnder(prefix);
        if (!recursive) {
            found.keySet().removeIf(key -> key.indexOf('/', prefix.length()) >= 0);
        }
        return found;
    }

    @Override
    public Map<String, Document> findAllCustDocuments(String path, boolean recursive) throws BeamMDSException {
        Map<String, Document> found = new TreeMap<String, Document>();
        for (Map.Entry<String, byte[]> entry : getAllMOAsBytes(path, true).entrySet()) {
            String key = entry.getKey();
            if (key.contains(CUST) && (recursive || key.startsWith(path + CUST))) {
                found.put(key, parse(key, entry.getValue()));
            }
        }
        return found;
    }

    @Override
    public void createCustomizationDocument(String path, Document document, boolean recursive) throws BeamMDSException {
        if (store.read(path) != null) {
            throw new BeamMDSException("Document exists: " + path, null);
        }
        store.write(path, toBytes(document));
    }

    @Override
    public void updateCustomizationDocument(String path, Document document, boolean recursive) throws BeamMDSException {
        store.write(path, toBytes(document));
    }

    private static Document parse(String path, byte[] content) throws BeamMDSException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            return factory.newDocumentBuilder().parse(new ByteArrayInputStream(content));
        } catch (Exception e) {
            throw new BeamMDSException("Not a document: " + path, e);
        }
    }

    private static byte[] toBytes(Document document) throws BeamMDSException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (Exception e) {
            throw new BeamMDSException("Document not written", e);
        }
    }
}
