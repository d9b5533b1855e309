/*
 * Handles the import and export of a project parameter. Its id and namespace are built from the
 * owning project name and the parameter name. A list parameter that takes its values from a data
 * object declares that data object as its single dependency, which the base parse() then validates
 * or exports first.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.parameter.ListParameter;
import oracle.beam.config.model.parameter.Parameter;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.mds.BeamMetadataNamespace;

public class BeamParameterXPorter extends BeamProjectInnerObjectXPoter<Parameter>{
  
    public BeamParameterXPorter(Parameter obj, IXPorter parent) {
        super(obj, parent);
    }
    
    public BeamParameterXPorter(String name) {
        super(name);
    }
    
    @Override
    public String getType() {  
        return BeamMetadataNamespace.MetadataType.Parameter.toString();   
    }  
      
    @Override
    public BeamObject[] getDependentBeamObjects() throws ConfigurationException {             
        // The result is cached only when a dependency is found. A non-list parameter, or a list
        // with no source name, returns null and is recomputed on the next call.
        if (dependentBeamObjects == null) {
            Parameter param = getParameter();
            if( param instanceof ListParameter){
            	ListParameter listParam = (ListParameter)param;
            	String doName = listParam.getSourceDataObjectName();
            	//dependency
                if(doName !=null && doName.length()>0){
                	// Builds the data object's fully qualified id from its name alone, then
                	// resolves it by id. For example, a source name "Orders" resolves the
                	// DataObject id built from "Orders".
                	String id = BeamMetadataNamespace.create (BeamMetadataNamespace.MetadataType.DataObject).dataobject(doName).buildFullyQualifiedName();
                	BeamDataObject obj = (BeamDataObject) this.getBeamObjectByID(id);
                    // the referenced data object could not be resolved
                    if (obj == null) {
                      throw new ValidationFailedException(id, getType() ,getName());
                    }                            
                    dependentBeamObjects = new BeamObject[]{obj};
                }
            }
        }
        return dependentBeamObjects;
    }
      		
    /**
     * Turns a missing object into BeamObjectNotFoundException for this id, instead of returning
     * null the way getBeamObject() does on import.
     */
    private Parameter getParameter() throws ConfigurationException {
	    Parameter obj = getBeamObject();
	    if(obj==null){
	    	 throw new BeamObjectNotFoundException(getID());	    	
	    }
	    	    
	    return obj;
	}
	  

  @Override
  protected String generateID(String name) {
      // Depends on _projectName, which init() sets before calling this.
      return BeamMetadataNamespace.create (BeamMetadataNamespace.MetadataType.Parameter).project(_projectName).parameter(name).buildFullyQualifiedName();
  }


  @Override
  protected BeamMetadataNamespace generateName(String name) {
      return BeamMetadataNamespace.create (BeamMetadataNamespace.MetadataType.Parameter).project(_projectName).parameter(name);

  }
    
  @Override
  protected Parameter getBeamObjectFromServer() throws ConfigurationException {
      // Export looks the parameter up by project name and parameter name, not by id.
      return getRequest().getContext().getBeanConfig().findParameterByName(_projectName, _name);
  }
    
  @Override
  protected BeamMetadataNamespace getFullQualifiedName(){
      return BeamMetadataNamespace.create (BeamMetadataNamespace.MetadataType.Parameter).project(_projectName).parameter(_name);   
   }

}
