/*
 * Exports and imports one business query of a project. getDependentBeamObjects resolves the
 * query's data object and referenced parameters, caches them, and is the only place that sets
 * _beamDataObject. parse() and create() do nothing beyond the base behaviour while that field is
 * null. Otherwise parse() queues two MDS exporters, one for the query details and one for the
 * query paired with its data object, and create() adds the data object to the project when the
 * project lacks it and pushes the updated project through the configuration session. Opaque
 * queries have no dependencies.
 */
package oracle.beam.impexp.xporter;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.common.modifier.QueryType;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BeamObjectList;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.parameter.Parameter;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.mds.BeamMetadataNamespace;

public class BeamBusinessQueryXPoter extends BeamProjectInnerObjectXPoter<BusinessQuery> {

    /**
     * Data object resolved by getDependentBeamObjects; stays null when the query is opaque or
     * names no data object.
     */
    private BeamDataObject _beamDataObject;
    public BeamBusinessQueryXPoter(BusinessQuery objBeamObject, IXPorter parent) {
        super(objBeamObject, parent);
    }
    
    public BeamBusinessQueryXPoter(String strName) {
        super(strName);
    }
    

    @Override
    public String getType() {
        return BeamMetadataNamespace.MetadataType.BusinessQuery.toString();
    }

    
    @Override
    public void create() throws ConfigurationException {
        super.create();
        if(_beamDataObject == null)
            return;
        ConfigSession configSession = this.getRequest().getContext().getBeanConfig();
        BeamProject project = this.getProject();
        BeamObjectList<BeamDataObject> dataObjects = project.getDataObjects();
        // The contains check keeps the same data object from being added to the project twice.
        if(dataObjects.contains(_beamDataObject))
            return;
        
        //now configuration lacks related dataobject, let's add it
        project.addDataObject(new BeamDataObject[]{_beamDataObject});
        configSession.update(project);
    }


    @Override
    public void parse() throws ConfigurationException {
        super.parse();

        BeamDataObject dataobject = _beamDataObject;
        if(dataobject == null)
            return;
        // Both names append a constant to _name and are marked recursive; the second is the query
        // name, the separator constant and the data object's name.
        BeamMetadataNamespace name = this.generateName(_name+IMPEXP_BUSINESS_QUERY_DETAILS).recursive(true);
        this.add2PostXPorter(new MDSXPorter(name,false,this));
        name = this.generateName(_name+IMPEXP_MDS_NAME_SEPERATOR+dataobject.getName()).recursive(true);
        this.add2PostXPorter(new MDSXPorter(name,false,this));
    }


    private BusinessQuery getBusinessQuery() {
        BusinessQuery obj = this.getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(this.getID());
        return obj;

    }

    @Override
    protected String generateID(String name) {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.BusinessQuery).project(_projectName).businessQuery(name)
                .buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name) {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.BusinessQuery).project(_projectName).businessQuery(name);
    }

    @Override
    protected BusinessQuery getBeamObjectFromServer() throws ConfigurationException {
        return getRequest().getContext().getBeanConfig().findBusinessQueryByName(_projectName, _name);
    }


    @Override
    protected BeamObject[] getDependentBeamObjects() throws ConfigurationException {
        // Once built, the array is reused, so later changes to the query are not seen.
        if (dependentBeamObjects != null){
            return dependentBeamObjects;
        }

        List<BeamObject> objects = new ArrayList<BeamObject>();
        // Opaque queries return an empty array that is not cached, so this check runs again on
        // each call.
        if (this.getBusinessQuery().isOpaque()) {
            return objects.toArray(new BeamObject[0]);
        }
        
        BeamDataObject obj = this.getBusinessQuery().getDataObject();
        // When the query holds only a data object name, it is resolved through its fully qualified
        // ID; an unresolved ID throws ValidationFailedException, and a null name leaves no data
        // object dependency.
        if(obj == null){
            String doName = this.getBusinessQuery().getDataObjectName();
            if(doName != null){
                String id = BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.DataObject).dataobject(doName)
                        .buildFullyQualifiedName();
                obj = (BeamDataObject)this.getBeamObjectByID(id);
                if(obj == null)
                    throw new ValidationFailedException(id, this.getType(),this.getName());
                _beamDataObject =obj;
                objects.add(obj);                
            }
        }
        else {
            _beamDataObject = obj;
            objects.add(obj);
        }
        
        
        // Parameters follow the data object, so the data object, when present, comes first in the
        // result.
        ArrayList<Parameter> parameters = this.getBusinessQuery().getReferencedParameters();
        if(parameters != null){
            objects.addAll(parameters);
        }
        
        dependentBeamObjects= objects.toArray(new BeamObject[0]);
        return dependentBeamObjects;
    }


    @Override
    protected BeamMetadataNamespace getFullQualifiedName() {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.BusinessQuery).project(_projectName).businessQuery(_name);
    }

    private boolean isGroupQuery() throws ConfigurationException {
        return this.getBusinessQuery().getType() == QueryType.GROUP;
    }


    private boolean isCQLQuery() throws ConfigurationException {
        return getBusinessQuery().getType() == QueryType.CQL;
    }


    private boolean isFlatQuery() throws ConfigurationException {
        return getBusinessQuery().getType() == QueryType.FLAT;
    }

    @Override
    public boolean isInternal(){
        // Uses getBeamObject directly, without the not-found check in getBusinessQuery.
        return this.getBeamObject().isInternal();
    }
}
