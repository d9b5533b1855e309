/*
 * Base for objects that belong to a project. It finds the owning project, from the parent xporter
 * when there is one or else from the project named in the request. It stores the project name and
 * builds the id from it, so subclasses can name and locate their objects inside that project. Its
 * metadata handling always takes the whole subtree, on import and on export alike.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.ProjectInnerObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMetadataNamespace;

public abstract class BeamProjectInnerObjectXPoter<K extends ProjectInnerObject> extends BeamObjectXPorter<K>{
	
    /**
     * Owning project, resolved once by initProject() and shared with child xporters through
     * getProject().
     */
    private BeamProject _project;
    protected String _projectName;

    public BeamProjectInnerObjectXPoter(String name) {
        super(name);
    }


    public BeamProjectInnerObjectXPoter(K obj) {
	      super(obj);
	    
    }

    public BeamProjectInnerObjectXPoter(K obj, IXPorter parent) {
        super(obj, parent);
        
    }

    public BeamProjectInnerObjectXPoter(String name, IXPorter parent) {
        super(name, parent);
    }

    protected String getProjectID(String name){
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Project).project(name).buildFullyQualifiedName();
    }
    
   /**
    * Prefers the parent's project so children reuse what is already loaded: a sibling parent's
    * cached project, or a project parent's object. Otherwise it fetches by the request's project
    * name, and config errors become XPortServiceException.
    */
   private BeamProject initProject() {
        if (_project == null) {
            if(_parent instanceof BeamProjectInnerObjectXPoter) {
                BeamProjectInnerObjectXPoter parent = (BeamProjectInnerObjectXPoter)_parent;
                _project = parent.getProject();
            }else if (_parent instanceof BeamProjectXPorter) {
                BeamProjectXPorter parent = (BeamProjectXPorter)_parent;
                _project = parent.getBeamObject();
            }else{
                ConfigSession configSession = getRequest().getContext().getBeanConfig();
                String projectName = _request.getProjectName();
                try {
                    _project = (BeamProject)configSession.get(getProjectID(projectName));
                } catch (ConfigurationException e) {
                    throw new XPortServiceException(MessageID.GeneralException, e, getType(), getName(), e.getMessage());
                }
            }
        }
                
        return _project;
                
    }
    
    
    /**
     * Returns only the cached value and never triggers a lookup, so it is null until init() has
     * run on this xporter.
     */
    public BeamProject getProject(){
        return this._project;
    }
    
     
    @Override
    protected void init() throws ConfigurationException {
        // The request must be set first, because initProject() may read it for the project name
        // and config session.
        _request = initRequest();
        
        BeamProject project =  initProject();
        if(project == null) {
            throw new XPortServiceException(MessageID.ProjectNotExist, getRequest().getProjectName());
        }
        
        //initialize the project name and the id.
        _projectName = project.getName();
        // The id needs _projectName, so it is generated only after the project has been resolved.
        _id =generateID(_name);
    }
      
    
    /**
     * Unlike the base version, this ignores the LAYOUT option, passes whether the request is an
     * import, and adds the xporter only when it validates.
     */
    @Override
    protected void parseMDSXPorter() throws ConfigurationException{
            BeamMetadataNamespace name = this.getFullQualifiedName().recursive(true);
            MDSXPorter xporter = new MDSXPorter(name, _request.isImport(), this);  
            if(xporter.validate()) {
                this.getPostXPorters().add(xporter);
            }        
    }

}
