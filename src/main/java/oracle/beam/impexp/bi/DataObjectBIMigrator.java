package oracle.beam.impexp.bi;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import oracle.beam.common.logging.Log;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.security.Action;
import oracle.beam.config.model.security.Principal;
import oracle.beam.config.server.editor.cmd.CmdException;
import oracle.beam.config.server.extra.bi.xudml.DoAdd;
import oracle.beam.config.server.extra.bi.xudml.DoSetRowFilters;
import oracle.beam.config.server.extra.bi.xudml.RoleSetDataPrivilege;
import oracle.beam.config.store.Persister;
import oracle.beam.config.util.New;
import oracle.beam.extra.bi.xudml.spi.SchemaWriter;
import oracle.beam.impexp.common.PermissionSet;
import oracle.beam.impexp.common.SecurityFilterList;
import oracle.beam.impexp.common.SecurityPolicy;
import oracle.beam.impexp.util.JaxbHelper;

/**
 * Migrator of DataObject to BIEE
 */
public class DataObjectBIMigrator
    extends AbstractBamObjectBIMigrator<BeamDataObject> {
    private final static Log logger =
        new Log(DataObjectBIMigrator.class.getName(),
                Log.BeamLogModule.T2P);
    private SecurityFilterList secFilters;

    public DataObjectBIMigrator(BeamDataObject dataObject) {
        super(dataObject);
    }

    /**
     * @return List<SchemaWriter>
     * @throws CmdException
     */
    public List<SchemaWriter> getWriter() throws CmdException {
        List<SchemaWriter> writers = New.arrayList();
        
        logger.log(Level.INFO, "\"" + getBeamObject().getName()  + "\" of type " + getBeamObject().getTypeName() + " is going to be added", "getWriter");
        // The add writer is always first, so the privilege and row-filter writers that follow act
        // on an object that has already been added.
        writers.add(new DoAdd(getBeamObject()));

        // get security policy
        try {
            // Read the same way as the filter file below. A null or empty result leaves secPolicy
            // as it is.
            String content = Persister.getString("/dataobject/" + getBeamObject().getName() + "/securityPermissions.xml");
            if (content != null && content.length() != 0) {
                secPolicy = (SecurityPolicy) JaxbHelper.fromString(content);
            }
        } catch (Exception ex) {
            throw new CmdException("Not able to generate security policy", ex);
        }

        if (secPolicy != null) {
            // process security policy
            List<PermissionSet> psGrant = secPolicy.getGrantPermissionSets();
            List<PermissionSet> psDeny = secPolicy.getDenyPermissionSets();
            
            // One shared empty list is passed to every privilege writer that has no allows or no
            // denies, instead of passing null.
            List<Action> empty = new ArrayList<Action>();           

            // generate allow and deny
            for (PermissionSet grant : psGrant) {
                List<Action> allows = grant.getActionAsObject();
                List<Action> denies = null;
                
                Principal principal = grant.getPrinciple();
                
                // gather denies information
                for (PermissionSet deny : psDeny) {
                    // Principals are matched by equals. Only the first deny set found for a
                    // principal is used.
                    if (deny.getPrinciple().equals(principal)) {
                        denies = deny.getActionAsObject();
                        break;
                    }
                }
               
                // Exactly one privilege writer is made per grant set. It combines that principal's
                // allows with its denies, if any.
                writers.add(new RoleSetDataPrivilege(principal, 
                        getBeamObject(), allows, denies != null ? denies : empty));
            }
            
            // process remaining denies whose principal has no grant
            for (PermissionSet deny : psDeny) {
                boolean found = false;
                
                
                for (PermissionSet grant : psGrant) {
                    // Uses the same match as the grant loop, so a deny is written
                    // separately only when no grant shares its principal.
                    if (grant.getPrinciple().equals(deny.getPrinciple())) {
                        found = true;
                        break;
                    }
                }
                
                if (!found) {
                    writers.add(new RoleSetDataPrivilege(deny.getPrinciple(), getBeamObject(),empty, deny.getActionAsObject()));
                }
            }
        }

       
        // get row filters
        try {
            // The filter file is read by the object's name. A null or empty result leaves the
            // earlier secFilters value in place.
            String content = Persister.getString("/dataobject/" + getBeamObject().getName() + "/securityfilter.xml");
            if (content != null && content.length() != 0) {
                secFilters = (SecurityFilterList) JaxbHelper.fromString(content);
            }
        } catch (Exception ex) {
            // A read or parse failure is wrapped in CmdException, and any writers already built
            // are discarded.
            throw new CmdException("Not able to generate security filter list", ex);
        }
        
        if (secFilters != null) {
            // The row-filter writer is added last, after the add and privilege writers.
            writers.add(new DoSetRowFilters(getBeamObject(), secFilters.getSecurityFilterMap()));
        }

        return writers;
    }
}
