package oracle.beam.mds;

import java.util.Map;

import org.w3c.dom.Document;

/**
 * Stand-in for the host server: the metadata store's service, documents and bytes by path.
 * Customization documents are the ones under a "/mdssys/cust/" path.
 */
public interface BeamMDSManager {

    /**
     * The documents under the namespace, with its descendants when it is recursive or else its
     * direct children only; customization documents are left out.
     */
    Map<String, Document> findMetadatas(BeamMetadataNamespace namespace) throws BeamMDSException;

    /**
     * Stores the document as the namespace's own, at "<namespace>/<Type>.xml".
     */
    void createMetadata(BeamMetadataNamespace namespace, Document document) throws BeamMDSException;

    /**
     * Stores the bytes at the path, replacing what was there.
     */
    void createMetadata(String path, byte[] content) throws BeamMDSException;

    Map<String, byte[]> getAllMOAsBytes(String path, boolean recursive) throws BeamMDSException;

    Map<String, Document> findAllCustDocuments(String path, boolean recursive) throws BeamMDSException;

    void createCustomizationDocument(String path, Document document, boolean recursive) throws BeamMDSException;

    void updateCustomizationDocument(String path, Document document, boolean recursive) throws BeamMDSException;
}
