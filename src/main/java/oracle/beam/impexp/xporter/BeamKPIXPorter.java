/*
 * Handles a KPI inside a project during import or export. Its dependencies are gathered by
 * subtype: a real-time KPI contributes its risk indicator query, its measure data object and its
 * alerts, and any other KPI is treated as tactical and contributes its business query and alerts.
 * Computing dependencies also stores the alert list in a field, and create later reads that field
 * to activate each alert, so dependencies must be computed before create for alerts to be
 * activated.
 */
package oracle.beam.impexp.xporter;

import java.util.ArrayList;
import java.util.List;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.Alert;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.ContinuousQuery;
import oracle.beam.config.model.KPI;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.kpi.RealtimeKPI;
import oracle.beam.config.model.kpi.TacticalKPI;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.ValidationFailedException;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMetadataNamespace;
import oracle.beam.mds.BeamMetadataNamespace.MetadataType;

public class BeamKPIXPorter extends BeamProjectInnerObjectXPoter<KPI>
{
    /**
     * Filled as a side effect of the subtype dependency helpers and read by create; it stays null
     * until getDependentBeamObjects has computed the dependencies.
     */
    private List<Alert> alerts;

    public BeamKPIXPorter(KPI obj, IXPorter parent)
    {
        super(obj, parent);
    }

    public BeamKPIXPorter(String name)
    {
        super(name);
    }

    @Override
    public void create()
            throws ConfigurationException
    {
        // Alerts are activated only after the KPI itself has been created by the base class.
        super.create();

        try
        {
            // activating alerts
            if (alerts != null && alerts.size() > 0)
            {
                for (Alert alert: alerts)
                {
                    alert.setIsActive(true);
                    // Each alert is marked active and then loaded; any failure in the loop stops
                    // the remaining alerts and is rethrown as XPortServiceException carrying the
                    // original message.
                    alert.load("LAYER.BAMCOMMAND");
                }
            }
        }
        catch (Exception e)
        {
            throw new XPortServiceException(MessageID.GeneralException, e, getType(), 
                                                                      getName(), e.getMessage());
        }
    }

    @Override
    public String getType()
    {
        return MetadataType.KPI.toString();
    }

    private List<BeamObject> getDependentBeamObjects(TacticalKPI kpi)
            throws ConfigurationException
    {
        List<BeamObject> objs = new ArrayList<BeamObject>();

        // A null business query is left out rather than failing validation; alerts follow the
        // query in the returned list.
        BusinessQuery query = kpi.getBusinessQuery();
        if (query != null)
            objs.add(query);

        alerts = kpi.getAlerts();
        if (alerts != null && alerts.size() > 0)
            objs.addAll(alerts);

        return objs;
    }

    private List<BeamObject> getDependentBeamObjects(RealtimeKPI kpi)
            throws ConfigurationException
    {
        List<BeamObject> objs = new ArrayList<BeamObject>();

        // The result is ordered risk indicator, measure data object, then alerts; a null risk
        // indicator is simply omitted.
        ContinuousQuery cquery = kpi.getRiskIndicator();
        if (cquery != null)
            objs.add(cquery);

        // Measure DO is handled as a dependency
        String doName = kpi.getMeasureDataObject();
        if (doName != null && doName.length() > 0)
        {
            // The measure data object is held by name, so it is qualified into a data object ID
            // before lookup; a name that does not resolve fails validation.
            String id = BeamMetadataNamespace.create(MetadataType.DataObject)
                    .dataobject(doName).buildFullyQualifiedName();
            BeamDataObject obj = (BeamDataObject)getBeamObjectByID(id);
            if (obj == null)
                throw new ValidationFailedException(id, getType(), getName());
            objs.add(obj);
        }

        // Overwrites the alerts field with this KPI's alerts so create can activate them.
        alerts = kpi.getAlerts();
        if (alerts != null && alerts.size() > 0)
            objs.addAll(alerts);

        return objs;
    }

    private KPI getKPI()
            throws ConfigurationException
    {
        KPI obj = getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(getID());
        return obj;
    }

    @Override
    protected String generateID(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.KPI)
                    .project(_projectName).kpi(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name)
    {
        return BeamMetadataNamespace.create(MetadataType.KPI)
                    .project(_projectName).kpi(name);
    }

    @Override
    protected KPI getBeamObjectFromServer()
            throws ConfigurationException
    {
        return getRequest().getContext().getBeanConfig().findKPIByName(_projectName, _name);
    }

    @Override
    protected BeamObject[] getDependentBeamObjects()
            throws ConfigurationException
    {
        // Because the result is cached, the helpers and their assignment to alerts run only on the
        // first call.
        if (dependentBeamObjects == null)
        {
            List<BeamObject> objs = new ArrayList<BeamObject>();

            // The subtype helper adds the alerts. A KPI that is not real-time is cast to
            // TacticalKPI; any other subtype would throw ClassCastException.
            if (isRealTime())
                objs.addAll(getDependentBeamObjects((RealtimeKPI)getKPI()));
            else
                objs.addAll(getDependentBeamObjects((TacticalKPI)getKPI()));

            dependentBeamObjects = objs.toArray(new BeamObject[objs.size()]);
        }

        return dependentBeamObjects;
    }

    @Override
    protected BeamMetadataNamespace getFullQualifiedName()
    {
        return BeamMetadataNamespace.create(MetadataType.KPI)
                .project(_projectName).kpi(_name);
    }

    /**
     * Each type test resolves the KPI through getKPI, so an absent KPI raises
     * BeamObjectNotFoundException here too.
     */
    private boolean isRealTime()
            throws ConfigurationException
    {
        return (getKPI() instanceof RealtimeKPI);
    }

    private boolean isTactical()
            throws ConfigurationException
    {
        return (getKPI() instanceof TacticalKPI);
    }
}
