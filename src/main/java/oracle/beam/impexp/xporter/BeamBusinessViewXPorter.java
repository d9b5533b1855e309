/*
 * Exports and imports one business view of a project and collects what it needs. On import,
 * parse() registers the view's query, or a KPI watchlist view itself, with one CPX document
 * exporter shared through the request context. For a non-internal view it follows the
 * drill-through path to a second view and an internal query, creating, queueing and parsing
 * exporters for them, and it queues a dashboard image exporter for the view.
 * getDependentBeamObjects reports the view's query or, when there is none, its resolved KPIs, and
 * caches the result.
 */
package oracle.beam.impexp.xporter;

import oracle.beam.config.ConfigurationException;
import oracle.beam.config.model.BeamObject;
import oracle.beam.config.model.BusinessView;
import oracle.beam.config.model.query.BusinessQuery;
import oracle.beam.config.model.view.BusinessViewType;
import oracle.beam.config.model.view.drill.DrillObject;
import oracle.beam.impexp.IXPorter;
import oracle.beam.impexp.exception.BeamObjectNotFoundException;
import oracle.beam.impexp.exception.MessageID;
import oracle.beam.impexp.exception.XPortServiceException;
import oracle.beam.mds.BeamMetadataNamespace;

public class BeamBusinessViewXPorter extends BeamProjectInnerObjectXPoter<BusinessView> {

    public BeamBusinessViewXPorter(String name, IXPorter parent) {
        super(name, parent);
    }

    public BeamBusinessViewXPorter(BusinessView obj, IXPorter parent) {
        super(obj, parent);
    }

    public BeamBusinessViewXPorter(String name) {
        super(name);
    }

    public BeamBusinessViewXPorter(BusinessView obj) {
        super(obj);
    }


    @Override
    public String getType() {
        return BeamMetadataNamespace.MetadataType.View.toString();
    }

    
    @Override
    public void parse() throws ConfigurationException {
         super.parse();
         // Registration with the CPX document exporter happens only on import.
         if(_request.isImport()) {
             BusinessView view = this.getBusinessView();
             BusinessQuery query = view.getBusinessQuery();
             if (query != null) {
                 getCPXDocumentXPorter().addProjectInnerObject(query);
             } else if (view.isKPIWatchlistView() && view.getKPIs() != null && view.getKPIs().length != 0){
                 getCPXDocumentXPorter().addProjectInnerObject(view);
             }
         }
         if (!this.getBusinessView().isInternal()) {
             BusinessView view = this.getBusinessView();
             DrillObject oDrillThroughObject = view.getDrillThroughObject();
             String drillName = null;
             String strInternalQueryName = null;
             // Both drill-through names come from the path artifact; without one they stay null.
             if (oDrillThroughObject != null && oDrillThroughObject.getDrillThroughPathArtifact() != null) {
                 drillName = oDrillThroughObject.getDrillThroughPathArtifact().getBusinessViewName();
                 strInternalQueryName = oDrillThroughObject.getDrillThroughPathArtifact().getBusinessQueryName();
             }
             // Without a drill target the method returns here, so only GEO_MAP views get an image
             // exporter and the one at the end is skipped; internal views skip this whole block
             // and reach the final image exporter.
             if (drillName == null || drillName.length() == 0) {
                if(view.getBusinessViewType() == BusinessViewType.GEO_MAP){
                    this.add2PostXPorter(new DashBoardImageXPorter(this.getFullQualifiedName(),this));
                }
                return;
             }
             BeamBusinessViewXPorter drillViewXporter = new BeamBusinessViewXPorter(drillName,this);
             // Each new exporter is initialised before it is queued, and parsed only when
             // add2PostXPorter returns true.
             drillViewXporter.init();
             if(this.add2PostXPorter(drillViewXporter)){
                 drillViewXporter.parse();
             }
             if(strInternalQueryName != null && strInternalQueryName.length() >0){
                 // The internal query is looked up by name in the same project; if it is not found
                 // it is skipped without error.
                 BusinessQuery internalQuery = this.getRequest().getContext().getBeanConfig().findBusinessQueryByName(_projectName, strInternalQueryName);
                 if(internalQuery != null){
                     BeamBusinessQueryXPoter queryXporter = new BeamBusinessQueryXPoter(internalQuery,this);
                     queryXporter.init();
                     if(this.add2PostXPorter(queryXporter)){
                         queryXporter.parse();
                     }
                 }
             }
        }
        // Reached for internal views and for non-internal views that have a drill target.
        this.add2PostXPorter(new DashBoardImageXPorter(this.getFullQualifiedName(),this));

    }


    private BusinessView getBusinessView() throws ConfigurationException {
        BusinessView obj = this.getBeamObject();
        if (obj == null)
            throw new BeamObjectNotFoundException(this.getID());
        return obj;

    }

    @Override
    protected String generateID(String name) {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.View).project(_projectName).view(name).buildFullyQualifiedName();
    }

    @Override
    protected BeamMetadataNamespace generateName(String name) {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.View).project(_projectName).view(name);
    }

    @Override
    protected BusinessView getBeamObjectFromServer() throws ConfigurationException {
        return getRequest().getContext().getBeanConfig().findBusinessViewByName(_projectName, _name);
    }


    @Override
    protected BeamObject[] getDependentBeamObjects() throws ConfigurationException{
        if (dependentBeamObjects != null){
            return dependentBeamObjects;
        }
        
        // A view's query takes precedence; its KPIs are looked at only when it has no query.
        BusinessQuery obj = this.getBusinessView().getBusinessQuery();
        if (obj != null) {
            dependentBeamObjects = new BeamObject[] { obj };
        }
        else{
            String[] kpiIDs = this.getBusinessView().getKPIs();
            if (kpiIDs != null && kpiIDs.length > 0) {
                // Cached only once every KPI has resolved.
                BeamObject[] kpis = new BeamObject[kpiIDs.length];
                int index = 0;
                for (String kpiID : kpiIDs) {
                    BeamObject kpi = this.getBeamObjectByID(kpiID);
                    if (kpi == null) {
                        // An unresolved KPI ID throws with the Validationfailed message before
                        // anything is cached, so the next call tries again.
                        throw new XPortServiceException(MessageID.Validationfailed, kpiID, this.getType(),this.getName());
                    }
                    kpis[index++] = kpi;
                }
                dependentBeamObjects = kpis;
            }
            else {
                // No query and no KPIs is cached as an empty array.
                dependentBeamObjects = new BeamObject[0];
            }
        }
        return dependentBeamObjects;
    }


    @Override
    protected BeamMetadataNamespace getFullQualifiedName() {
        return BeamMetadataNamespace.create(BeamMetadataNamespace.MetadataType.View).project(_projectName).view(_name);
    }
    

    @Override
    public boolean isInternal(){
        return this.getBeamObject().isInternal();
    }
    
    private CPXDocumentXPorter getCPXDocumentXPorter(){
        // One CPXDocumentXPorter is created per request context and registered under
        // IMPEXP_DATABINDING_CUST_TYPE, so all views share it; anything else stored under that key
        // fails the cast with ClassCastException.
        IXPorter xporter = this.getRequest().getContext().getGlobalXPorter(IMPEXP_DATABINDING_CUST_TYPE);
        if(xporter == null){
            xporter = new CPXDocumentXPorter(this.getProject(),this);
            this.getRequest().getContext().addGlobalXPorter(IMPEXP_DATABINDING_CUST_TYPE, xporter);
        }
        return (CPXDocumentXPorter)xporter;
    }
}
