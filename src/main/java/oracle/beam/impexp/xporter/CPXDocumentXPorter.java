/*
 * Holds a set of project inner objects and installs or removes their data controls through
 * DataControlInstaller when create or delete runs. The set is a HashSet, so an object added twice
 * (by equals) is installed once, in no fixed order. exist always reports false, validate always
 * true, and export writes nothing. IDs are delegated to the parent xporter, so a parent must be
 * set.
 */
package oracle.beam.impexp.xporter;

import java.util.HashSet;
import java.util.Set;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.beam.common.config.editor.cmd.DataControlInstaller;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.ProjectInnerObject;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class CPXDocumentXPorter extends DefaultXPorter {
  private static final Log logger = new Log(CPXDocumentXPorter.class.getName(), Log.BeamLogModule.IMPEXP);
  private BeamProject _project=null;
  private Set<ProjectInnerObject> _objs = new HashSet<ProjectInnerObject>();
  
  public CPXDocumentXPorter(BeamProject project, DefaultXPorter parent) {
    super(project.getName(), parent);
    this._project=project;
  }
  
  public void addProjectInnerObject(ProjectInnerObject obj) {
    this._objs.add(obj);
  }
  
  public void  removeProjectInnerObject(ProjectInnerObject obj) {
    this._objs.remove(obj);
  }
  
  public String generateID(String name) {
    return getParentXporter().generateID(name);
  }

  @Override
  public void create() throws ConfigurationException {
    for (ProjectInnerObject obj : this._objs) {
       // Each object gets its own installer, and an exception from commit ends the loop, so later
       // objects are left uninstalled.
       new DataControlInstaller(obj).commit();
    }
  }

  @Override
  public void delete() throws ConfigurationException {
    for (ProjectInnerObject obj : this._objs) {
       new DataControlInstaller(obj).delete();
    }
  }

  @Override
  public boolean exist() {
    return false;
  }

  @Override
  public boolean validate() {
    return true;
  }

  @Override
  public String getType() {
    return IMPEXP_DATABINDING_CUST_TYPE;
  }

  @Override
  public void export() {
  }
  
  private Document createEmptyCustCPXXMLDoc() throws ParserConfigurationException {
    DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
    factory.setNamespaceAware(true);
    DocumentBuilder builder = factory.newDocumentBuilder();
    Document doc = builder.newDocument();        
    // Builds a namespace-aware document whose single root is the customization element. That root
    // carries version, local-name and namespace-URI attributes and has no children.
    Element customizationEle = doc.createElementNS(IMPEXP_DATABINDING__CUST_NAMESPACE_MDS, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_TAG_NAME);
    customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_VERSION_VALUE);
    customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_LOCAL_NAME_VALUE);
    customizationEle.setAttribute(IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI, IMPEXP_DATABINDING__CUST_ELEMENT_CUSTOMIZTION_ATTRIBUTE_MO_NS_URI_VALUE);        
    doc.appendChild(customizationEle);
    return doc;
  }  

}
