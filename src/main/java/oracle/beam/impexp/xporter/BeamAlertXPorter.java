/*
 * Handles one alert of a project during import and export: its ID and metadata names are built
 * from the project name and an alert name, and the alert is looked up by name through the
 * request's configuration session. After the base create(), a non-KPI alert is loaded again with a
 * fixed layer name, and any failure there is wrapped in an XPortServiceException carrying the
 * alert's type and name. Alerts report no dependent objects.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.Alert;
import oracle.beam.config.model.BeamObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMetadataNamespace;

public class BeamAlertXPorter extends BeamProjectInnerObjectXPoter<Alert> {

    public BeamAlertXPorter(Alert objBeamObject, IXPorter parent) {
        super(objBeamObject, parent);
    }

    public BeamAlertXPorter(String strName) {
        super(strName);
    }

    @Override
    public void create() throws ConfigurationException {
        super.create();
        try {
            // KPI alerts skip this extra load.
            if (!getAlert().getIsKPIAlert()) {
                getAlert().load("LAYER.BAMCOMMAND");
            }
        } catch (Exception e) {
            throw new XPortServiceException(MessageID.GeneralException, e, getType(), getName(), e.getMessage());
        }
    }

    @Override
    public String getType() {
        return BeamMetadataNamespace.MetadataType.Alert.toString();
    }

    /**
     * Throws BeamObjectNotFoundException with the ID rather than returning null, so callers can
     * use the result directly.
     */
    private Alert getAlert() throws ConfigurationException {
        Alert obj = getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(this.getID());
        return obj;
    }

    @Override
    protected String generateID(String name) {
        // Same namespace as getFullQualifiedName, but for any given name rather than _name.
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Alert).project(_projectName).alert(name)
                .buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name) {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Alert).project(_projectName).alert(name);
    }

    @Override
    protected Alert getBeamObjectFromServer() throws ConfigurationException {
        return getRequest().getContext().getBeanConfig().findAlertByName(_projectName, _name);
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName() {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.Alert).project(_projectName).alert(_name);
    }

    @Override
    protected BeamObject[] getDependentBeamObjects() throws ConfigurationException {
        // no dependency
        return new BeamObject[0];
    }
}
