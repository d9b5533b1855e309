/*
 * An xporter child of a BeamObjectXPorter that carries the metadata documents under one namespace;
 * the namespace's fully qualified name serves as both its name and its id. Export delegates to the
 * parent's exportMDS and can also copy the namespace's cust documents into the archive. Import
 * writes each archive document under the id into the metadata store. Its delete and exist do
 * nothing, and validate skips an import when the archive has no documents for it.
 */
package oracle.beam.impexp.xporter;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import oracle.beam.config.ConfigurationException;
import oracle.beam.impexp.IXPortContext;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.mds.BeamMDSException;
import oracle.beam.mds.BeamMDSManagerLocal;
import oracle.beam.mds.BeamMetadataNamespace;

import org.w3c.dom.Document;

/**
 * Carries the metadata documents under one namespace: export writes them through the parent's
 * exportMDS, import creates the archive's documents under the namespace in the metadata store.
 */
public class MDSXPorter extends DefaultXPorter {

    private BeamMetadataNamespace _namespace;
    /**
     * On import, leave the object's own document out; the configuration service writes it.
     */
    private boolean _exclude;
    /**
     * When set, export also writes every cust document found under the namespace.
     */
    private boolean _custDocumented;

    public MDSXPorter(BeamMetadataNamespace namespace, boolean exclude, BeamObjectXPorter<?> parent)
        throws ConfigurationException {
        this(namespace, exclude, false, parent);
    }

    public MDSXPorter(BeamMetadataNamespace namespace, boolean exclude, boolean custDocumented,
                      BeamObjectXPorter<?> parent) throws ConfigurationException {
        // The namespace's fully qualified name becomes the name, and generateID returns it
        // unchanged as the id.
        super(namespace.buildFullyQualifiedName(), parent);
        _namespace = namespace;
        _exclude = exclude;
        _custDocumented = custDocumented;
        // init runs here, so the parent must already hold its request when this object is built.
        init();
    }

    @Override
    protected String generateID(String name) {
        return name;
    }

    @Override
    public String getType() {
        return IMPEXP_MDS_TYPE;
    }

    private Map<String, String> getDocuments() {
        return getRequest().getContext().getRepoContentReader().getInsideObjects(_id, _exclude);
    }

    @Override
    public void create() throws ConfigurationException, BeamMDSException {
        // A preview import writes nothing, yet process still logs this node as imported.
        if (getRequest().isPreview()) {
            return;
        }
        // Each archive entry under the id is created with its key as the path and its text encoded
        // as UTF-8.
        BeamMDSManagerLocal mds = getRequest().getContext().getBeamMDSManager();
        for (Map.Entry<String, String> document : getDocuments().entrySet()) {
            mds.createMetadata(document.getKey(), document.getValue().getBytes(StandardCharsets.UTF_8));
        }
    }

    @Override
    public void export() throws ConfigurationException, BeamMDSException {
        // The cast requires a BeamObjectXPorter parent, which both constructors enforce.
        IXPortContext context = getRequest().getContext();
        ((BeamObjectXPorter<?>) getParentXporter()).exportMDS(_namespace, _namespace.isRecursive());
        // Recursion follows the namespace's own flag, the same one passed to exportMDS.
        if (_custDocumented) {
            Map<String, Document> documents = context.getBeamMDSManager().findAllCustDocuments(_id, _namespace.isRecursive());
            for (Map.Entry<String, Document> document : documents.entrySet()) {
                context.getRepoContentWriter().write(document.getKey(), document2bytes(document.getValue()));
            }
        }
        // Export reports success itself; create reports nothing.
        context.getResults().addImportExportResult(getType(), getName(), MessageID.ExportSuccess.getID());
    }

    @Override
    public void delete() throws ConfigurationException {
    }

    @Override
    public boolean exist() throws ConfigurationException {
        // Always false, so callers never see this node as already present on the server.
        return false;
    }

    /**
     * On import, whether the archive holds any document under the namespace.
     */
    @Override
    public boolean validate() throws ConfigurationException {
        // Checked by process before the pre-xporters run, so an empty namespace skips the whole
        // subtree.
        return getRequest().isExport() || !getDocuments().isEmpty();
    }
}
