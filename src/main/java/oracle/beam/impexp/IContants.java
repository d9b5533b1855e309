/*
 * String constants shared by the import/export code: path and name separators, type labels, file
 * names used inside the archive, templates for data-binding MDS keys, and the element, attribute
 * and namespace names used to build an MDS customization document for data bindings.
 * IRepoContentProcessor, IXPorter and their implementations get these by extending the interface.
 */
package oracle.beam.impexp;

public interface IContants
{
  /**
   * Three separators are kept apart: archive paths use "/", MDS names join parts with "_", and
   * suffixes follow ":".
   */
  public String IMPEXP_FILE_SEPERATOR="/";
  public String IMPEXP_MDS_NAME_SEPERATOR="_";
  public String IMPEXP_SUFFIX_SPERATOR=":";
  public String IMPEXP_DATA_TYPE="Data";
  public String IMPEXP_MDS_DATA_TYPE="MDSData";
  public String IMPEXP_DATA_FILE_NAME="data.csv";
  public String IMPEXP_DATA_FILE_SUFFIX=".csv";
  public String IMPEXP_DASHBOARD_IMAGE_TYPE="Dashboard Image";
  public String IMPEXP_DASHBOARD_IMAGE_PATH="Images";
  public String IMPEXP_SECURITY_PERMISSIONS_TYPE="SecurityPermissions";
  public String IMPEXP_SECURITY_PERMISSIONS_NAME="securityPermissions.xml";
  public String IMPEXP_DC_FILE_NAME="DataControls.dcx";
  public String IMPEXP_DC_PERSONALIZATION_FILE_NAME="DataControls.dcx.xml";
  public String IMPEXP_SECURITY_FILTER_TYPE="SecurityFilter";
  /**
   * The two security-filter names are spelled differently, so a lookup by one name does not find a
   * file saved under the other.
   */
  public String IMPEXP_SECURITY_FILTER_FILE_NAME="securitfilter.xml";
  public String IMPEXP_SECURITY_FILTER_FILE_NAME2="securityfilter.xml";
  public String IMPEXP_MDS_TYPE="MDS";
  public String IMPEXP_DATABINDING_CUST_TYPE="Databindings";
  /**
   * With each placeholder replaced, project P and query Q give
   * beam.project.P.businessquery.Q.datacontrol.Q.Q; the KPI template uses the view name in the
   * same three places.
   */
  public String IMPEXP_DATABINDING_MDS_INSERT_TEMPLATE_FOR_QUERY = "beam.project.${PROJECT}.businessquery.${QUERY}.datacontrol.${QUERY}.${QUERY}";
  public String IMPEXP_DATABINDING_MDS_INSERT_TEMPLATE_FOR_KPI = "beam.project.${PROJECT}.view.${VIEW}.datacontrol.${VIEW}.${VIEW}";
  /**
   * The customization file path is the IMPEXP_DATABINDING_CUST_ID prefix followed by the mdssys
   * customization subpath.
   */
  public String IMPEXP_DATABINDING_CUST_ID_FILE = "/oracle/integration/console/beam/views/mdssys/cust/site/site/DataBindings.cpx.xml";
  public String IMPEXP_DATABINDING_CUST_ID = "/oracle/integration/console/beam/views";
  
  public String IMPEXP_DATABINDING__CUST_NAMESPACE_APPLICTION = "http://xmlns.oracle.com/adfm/application";
  public String IMPEXP_DATABINDING__CUST_NAMESPACE_MDS = "http://xmlns.oracle.com/mds";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_TAG_NAME = "mds:customization";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION = "version";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION_VALUE = "12.1.2.61.67";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME = "motype_local_name";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME_VALUE = "Application";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI = "motype_nsuri";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI_VALUE = "http://xmlns.oracle.com/adfm/application";
  /**
   * Together these describe an mds:insert element whose parent attribute points at
   * dataControlUsages and whose position is first, and which holds dc elements with id and path
   * attributes.
   */
  public String IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_TAG_NAME = "mds:insert";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_PARENT = "parent";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_PARENT_VALUE = "DataBindings(xmlns(mds_ns1=http://xmlns.oracle.com/adfm/application))/mds_ns1:dataControlUsages";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_POSITION = "position";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_INSERT_ATTRIBUTE_POSITION_VALUE = "first";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_DC_TAG_NAME = "dc";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_ID = "id";
  public String IMPEXP_DATABINDING__CUST_ELEMENT_DC_ATTRIBUTE_PATH = "path";

  public String IMPEXP_BUSINESS_QUERY_DETAILS = "_Detail";
  
  public String IMPEXP_INPUT_PARAM_CONTINUE_WHEN_EXIST = "CONTINUE_WHEN_EXIST";
  public String IMPEXP_INPUT_PARAM_PREVIEW = "PREVIEW";
  
}
