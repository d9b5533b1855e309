/*
 * Shared base of the xporters: each one is the root or a node of a tree of pre- and post-xporters,
 * and every node uses the request set on the root. process on the root sets the request, runs init
 * and parse, then walks the tree depth-first: pre-xporters, then this node's create or export,
 * then post-xporters. Each step writes an action log into the request, and a node whose type and
 * name are already logged is skipped. add2PreXPorter and add2PostXPorter refuse an xporter that is
 * already anywhere in the tree, so each type and id appears once.
 */
package oracle.beam.impexp.xporter;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.logging.Level;

import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import oracle.beam.common.logging.Log;
import oracle.beam.common.resources.Resource;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.store.Persister;
import oracle.beam.config.store.SimpleStorage;
import oracle.beam.config.util.Cache;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.ImportExportLog;
import oracle.beam.impexp.ImportExportRequest;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMDSException;

import org.w3c.dom.Document;

/**
 * Base of every xporter: the dependency tree of pre- and post-xporters, the request they share,
 * and the process flow described in IXPorter.
 */
public abstract class DefaultXPorter implements IXPorter {

    private static final Log logger = new Log(DefaultXPorter.class.getName(), Log.BeamLogModule.IMPEXP);

    protected String _name;
    protected String _id;
    /**
     * Null for a root; the constructors require any parent to be a DefaultXPorter, since it is
     * cast on assignment.
     */
    protected DefaultXPorter _parent;
    protected ImportExportRequest _request;
    protected Level _normalLogLevel = Level.INFO;

    private List<IXPorter> _preXPorters = new ArrayList<IXPorter>();
    private List<IXPorter> _postXPorters = new ArrayList<IXPorter>();

    public DefaultXPorter(String name) {
        this(name, null);
    }

    public DefaultXPorter(String name, IXPorter parent) {
        _name = name;
        // A parent of another IXPorter class throws ClassCastException here.
        _parent = (DefaultXPorter) parent;
    }

    /**
     * Takes the request from the parent and computes the id from the name.
     */
    protected void init() throws ConfigurationException {
        // A child takes its request from the parent, so the parent must hold its request before
        // the child calls init; MDSXPorter does this inside its constructor.
        _request = initRequest();
        _id = generateID(_name);
    }

    protected ImportExportRequest initRequest() {
        // A root keeps its own _request, which process has set just before calling init.
        return _parent != null ? _parent.getRequest() : _request;
    }

    protected abstract String generateID(String name);

    public ImportExportRequest getRequest() {
        return _request;
    }

    @Override
    public DefaultXPorter getParentXporter() {
        return _parent;
    }

    public void setParentXporter(IXPorter parent) {
        _parent = (DefaultXPorter) parent;
    }

    @Override
    public List<IXPorter> getPreXPorters() {
        return _preXPorters;
    }

    @Override
    public List<IXPorter> getPostXPorters() {
        return _postXPorters;
    }

    /**
     * Adds the xporter unless the whole tree, from its root, already holds one of the same type
     * and id.
     */
    protected boolean add2PreXPorter(IXPorter xporter) {
        // The search starts at the root, so a duplicate anywhere in the tree is refused, not only
        // among this node's children; false tells the caller nothing was added.
        if (getRoot().contains(xporter)) {
            return false;
        }
        return _preXPorters.add(xporter);
    }

    protected boolean add2PostXPorter(IXPorter xporter) {
        if (getRoot().contains(xporter)) {
            return false;
        }
        return _postXPorters.add(xporter);
    }

    /**
     * Follows parent links to the top; a cycle in the links would loop forever.
     */
    private DefaultXPorter getRoot() {
        DefaultXPorter root = this;
        while (root.getParentXporter() != null) {
            root = root.getParentXporter();
        }
        return root;
    }

    @Override
    public boolean contains(IXPorter xporter) {
        // Matches on type plus id, with Objects.equals so two null ids also match, then searches
        // the subtrees recursively.
        if (getType().equals(xporter.getType()) && Objects.equals(getID(), xporter.getID())) {
            return true;
        }
        for (IXPorter pre : _preXPorters) {
            if (pre.contains(xporter)) {
                return true;
            }
        }
        for (IXPorter post : _postXPorters) {
            if (post.contains(xporter)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void parse() throws ConfigurationException {
    }

    @Override
    public void process(ImportExportRequest request) throws ConfigurationException, BeamMDSException {
        // Only the root sets the request and runs init and parse; children are expected to have
        // been set up by their parent.
        if (getParentXporter() == null) {
            _request = request;
            init();
            parse();
        }
        // A node already logged by name in this request, including through earlier requests' logs,
        // is skipped along with its pre- and post-xporters.
        if (request.processed(getType(), getName()) || !validate()) {
            return;
        }
        // Pre-xporters, typically what this object depends on, run first so they exist before
        // create or export.
        for (IXPorter pre : _preXPorters) {
            pre.process(request);
        }
        try {
            if (request.isImport()) {
                create();
            } else {
                export();
            }
        } catch (ConfigurationException | BeamMDSException | RuntimeException e) {
            // An UNDO entry is logged before the exception is rethrown; the exception then stops
            // the parent as well, so later siblings and post-xporters do not run.
            request.addActionLog(new ImportExportLog(ImportExportLog.Action.UNDO, getType(), getName()));
            throw e;
        }
        // Logged only after success, so a node that failed is not marked as processed.
        request.addActionLog(new ImportExportLog(request.isImport() ? ImportExportLog.Action.IMPORT
                                                                    : ImportExportLog.Action.EXPORT, getType(), getName()));
        // Post-xporters run after this node has been logged as done.
        for (IXPorter post : _postXPorters) {
            post.process(request);
        }
    }

    @Override
    public String getName() {
        return _name;
    }

    @Override
    public String getID() {
        return _id;
    }

    /**
     * On import, whether the archive holds this xporter's id; on export the server is the source.
     */
    @Override
    public boolean has() {
        // Export always answers true; import checks the archive by _id, so init must have run
        // first.
        return getRequest().isExport() || getRequest().getContext().getRepoContentReader().has(_id);
    }

    @Override
    public boolean isInternal() {
        return false;
    }

    @Override
    public boolean isDummy() {
        return false;
    }

    /**
     * On import the object comes from the archive, or from the server when the archive lacks it;
     * on export it comes from the server.
     */
    @SuppressWarnings("unchecked")
    protected <T extends BeamObject> T getBeamObjectByID(String id) {
        ImportExportRequest request = getRequest();
        try {
            if (request.isImport()) {
                // On import the archive is searched first and the server storage second. When
                // Persister.getStorage() returns null, the archive alone is used.
                SimpleStorage store = new SimpleStorageZipRepImpl(request.getContext().getRepoContentReader());
                SimpleStorage server = Persister.getStorage();
                if (server != null) {
                    store = new CompositeStorage(Arrays.asList(store, server));
                }
                BeamObject obj = new Persister.P(store, Cache.threadCache()).get(id);
                if (obj != null) {
                    return (T) obj;
                }
            }
            // On export, and also on import when neither storage finds the id, the object is read
            // from the context's bean configuration.
            return (T) request.getContext().getBeanConfig().get(id);
        } catch (Exception e) {
            // Any failure, including a bad cast inside the lookups, is wrapped with the id.
            throw new XPortServiceException(MessageID.FailedtoUnSerializeObj, e, id);
        }
    }

    protected byte[] document2bytes(Document document) {
        if (document == null) {
            return null;
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // An identity transform writes the DOM out with the transformer's default settings.
            TransformerFactory.newInstance().newTransformer().transform(new DOMSource(document), new StreamResult(out));
            return out.toByteArray();
        } catch (TransformerException e) {
            throw new XPortServiceException(MessageID.GeneralException, e, getType(), getName());
        }
    }

    protected void print(String id, Object... args) {
        // Messages come from the BeamClient resource bundle and are logged at _normalLogLevel,
        // INFO unless a subclass changes it.
        logger.log(_normalLogLevel, Resource.getString("BeamClient", id, args), "print");
    }
}
