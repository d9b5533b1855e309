/*
 * Keeps one shared MDS customization document in which each item gets an insert element holding a
 * data-control entry, keyed by the item name and pointing at a path filled in from a per-type
 * template. The first constructor runs init, which loads the stored document or creates and stores
 * an empty one; the second works on a caller-supplied document. testUpdateCPXXMLFile is the core:
 * it appends the item's entry when the ID is absent (status UPDATE), accepts an entry with the
 * same path (NO_CHANGE), and fails when the path differs. create reloads the document, reruns that
 * check and writes back only on UPDATE.
 */
package oracle.beam.impexp.xporter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.beam.common.exceptions.BeamRuntimeException;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMDSException;
import oracle.beam.mds.BeamMDSManagerLocal;
import oracle.beam.mds.BeamMetadataNamespace;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class DataBindingsCustXPorter extends DefaultXPorter {
	
	private final static Log logger = new Log(DataBindingsCustXPorter.class.getName(), Log.BeamLogModule.IMPEXP);
	
	private BeamMetadataNamespace.MetadataType _type;
	private String _itemName;
	private String _projectName;
	private Document _doc;
	/**
	 * Null until initDocument finds no stored document (NEW) or testUpdateCPXXMLFile sets UPDATE
	 * or NO_CHANGE; init and create branch on it.
	 */
	private STATUS status;
	
	private enum STATUS {NO_CHANGE, NEW, UPDATE};
	
	public DataBindingsCustXPorter(String itemName, BeamMetadataNamespace.MetadataType type, String projectName,
			DefaultXPorter parent) throws ConfigurationException {
		super(itemName, parent);
		this._itemName = itemName;
		this._projectName = projectName;
		this._type = type;
		// Must run after the fields are set, since init logs the project and item names.
		init();
	}
	
	/**
	 * The entry check runs at once, so the given document may gain an entry, or construction fails
	 * on a clashing path.
	 */
	public DataBindingsCustXPorter(String queryName, String projectName, Document doc, DefaultXPorter parent) {
		super(queryName, parent);
		this._itemName = queryName;
		this._projectName = projectName;
		if (doc == null) {
			throw new IllegalArgumentException("invalid value");
		}
		this._doc = doc;
		// This constructor is for a query's data control.
		this._type = BeamMetadataNamespace.MetadataType.BusinessQuery;
		testUpdateCPXXMLFile();
	}

	@Override
	public void create() throws ConfigurationException, BeamMDSException {
		BeamMDSManagerLocal mdsSession = getRequest().getContext().getBeamMDSManager();
		// Reloads the stored document first, replacing _doc whenever MDS returns a map, so the
		// check below runs against the current copy.
		initDocument();
		testUpdateCPXXMLFile();
		// testUpdateCPXXMLFile always leaves UPDATE or NO_CHANGE, so NEW never reaches here and
		// only an appended entry is written.
		switch (this.status) {
		case UPDATE:
			mdsSession.updateCustomizationDocument(IMPEXP_DATABINDING_CUST_ID_FILE,
					this._doc, true);
			logger.log(_normalLogLevel, "Update " + getType() + " " + getName() + " with "
					+ this._projectName + ":" + this._itemName + " recursively successful", "create");
			break;
		default:
			break;
		}
	}
	
	private void testUpdateCPXXMLFile() {
		NodeList insertEleList = this._doc.getElementsByTagName(IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_TAG_NAME);
		Map<String, String> dcs = new HashMap<String, String>();
		if (insertEleList != null) {
			for (int i = 0; i < insertEleList.getLength(); i++) {
				Element insertEle = (Element)insertEleList.item(i);
				NodeList dcEleList = insertEle.getElementsByTagName(IMPEXP_DATABINDING__CUST_ELEMENT_DC_TAG_NAME);
				if (dcEleList == null) {
					continue;
				}
				for (int j = 0; j < dcEleList.getLength(); j++) {
					Element dcEle = (Element)dcEleList.item(j);
					String queryName = dcEle.getAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_PATH);
					String dcID = dcEle.getAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_ID);
					// Maps ID to path; if an ID repeats, the last one read wins.
					dcs.put(dcID, queryName);
				}
			}
		}
		// For item Q1 with no entry whose ID is Q1, an insert element is added at the end of the
		// root, holding a data control with ID Q1 and the path from getIDPath.
		if (! dcs.containsKey(genID())) {
			Element newInsertEle = this._doc.createElementNS(IMPEXP_DATABINDING__CUST_NAMESPACE_MDS, IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_TAG_NAME);
			newInsertEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_PARENT, IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_PARENT_VALUE);
			newInsertEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_POSITION, IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_POSITION_VALUE);
			Element newDCEle = this._doc.createElementNS(IMPEXP_DATABINDING__CUST_NAMESPACE_APPLICTION, IMPEXP_DATABINDING__CUST_ELEMENT_DC_TAG_NAME);
			newDCEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_ID, genID());
			newDCEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_PATH, getIDPath());
			newInsertEle.appendChild(newDCEle);
			this._doc.getDocumentElement().appendChild(newInsertEle);
			this.status = STATUS.UPDATE;
		} else {
			String queryName = dcs.get(genID());
			// Same ID with a different path: log a warning and fail, leaving status as it was.
			if (! queryName.equals(getIDPath())) {
				logger.log(Level.WARNING, "Duplicate dataControl id is found. Maybe your view will be broken. ",
						"testUpdateCPXXMLFile");
				throw new XPortServiceException(MessageID.Validationfailed, getType(), getName());
			}
			this.status = STATUS.NO_CHANGE;
		}
	}
	
	/**
	 * Returns the live document, including any entry the check appended.
	 */
	Document getDocument() {
		return this._doc;
	}

	@Override
	public void delete() throws ConfigurationException {
	}

	@Override
	public boolean exist() throws ConfigurationException {
		return false;
	}

	@Override
	public boolean validate() throws ConfigurationException {
		testUpdateCPXXMLFile();
		// Also appends the entry when it is absent; returns true only in that case.
		return this.status != STATUS.NO_CHANGE;
	}

	@Override
	public String getType() {
		return IMPEXP_DATABINDING_CUST_TYPE;
	}

	@Override
	public void export() throws ConfigurationException {
	}
	
	@Override
	protected void init() throws ConfigurationException {
		super.init();
		initDocument();
		// NEW means no stored document was found, so the empty one is stored before any entry is
		// added.
		if (this.status == STATUS.NEW) {
			try {
				BeamMDSManagerLocal mdsSession = getRequest().getContext().getBeamMDSManager();
				mdsSession.createCustomizationDocument(IMPEXP_DATABINDING_CUST_ID_FILE,
						this._doc, true);
			} catch (BeamMDSException e) {
				throw new XPortServiceException(MessageID.GeneralException, e,
						new Serializable[] { getType(), getName(), e.getMessage() });
			}
			logger.log(_normalLogLevel, "Create " + getType() + " " + getName() + " with "
					+ this._projectName + ":" + this._itemName + " recursively successful", "create");
		}		
	}

	
	private void initDocument() {
		BeamMDSManagerLocal mdsSession = getRequest().getContext().getBeamMDSManager();
		try {
			Map<String, Document> cpxFiles = mdsSession
					.findAllCustDocuments(IMPEXP_DATABINDING_CUST_ID, true);
			// A null map leaves _doc as it was; under the first constructor it is still null, so
			// an empty document is built.
			if (cpxFiles != null) {
				this._doc = cpxFiles.get(IMPEXP_DATABINDING_CUST_ID_FILE);
			}
			if (this._doc == null) {
				this._doc = createEmptyCustCPXXMLDoc();
				this.status = STATUS.NEW;
			}
		} catch (Exception e) {
			throw new XPortServiceException(MessageID.GeneralException, e, 
					new Serializable[]{ getType(), getName() , e.getMessage() });
		}
	}
	private Document createEmptyCustCPXXMLDoc() throws ParserConfigurationException {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Needed so the elements made with createElementNS keep their namespaces.
		factory.setNamespaceAware(true);
		DocumentBuilder builder = factory.newDocumentBuilder();
		Document doc = builder.newDocument();
		Element customizationEle = doc.createElementNS(IMPEXP_DATABINDING__CUST_NAMESPACE_MDS, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_TAG_NAME);
		customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION_VALUE);
		customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME_VALUE);
		customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI_VALUE);
		doc.appendChild(customizationEle);
		return doc;
	}
	
	/**
	 * The ID is the bare item name, so the same item name in another project maps to a different
	 * path and fails the check.
	 */
	private String genID() {
		return this._itemName;
	}
	
	private String getIDPath() {
		// Only these two types have a template; any other type throws.
		switch (this._type) {
		case BusinessQuery: 
			// For item "Q1" in project "P", this gives
			// beam.project.P.businessquery.Q1.datacontrol.Q1.Q1. Names are put in as they stand.
			return IMPEXP_DATABINDING_MDS_INSERT_TEMPLATE_FOR_QUERY
					  .replace("${QUERY}", this._itemName)
					  .replace("${PROJECT}", this._projectName);
		// For a KPI the item name fills the view slot of its template.
		case KPI: 
			return IMPEXP_DATABINDING_MDS_INSERT_TEMPLATE_FOR_KPI
				  .replace("${VIEW}", this._itemName)
				  .replace("${PROJECT}", this._projectName);
		default:
			throw new BeamRuntimeException("UnsupportedMetaDataType", 
					new Serializable[]{});
		}		
	}
	
	@Override
	public String generateID(String name) {
		return getParentXporter().generateID(name);
	}

}
