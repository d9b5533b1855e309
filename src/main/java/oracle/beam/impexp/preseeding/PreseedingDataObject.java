/*
 * Ensures that a system-managed data object exists as soon as a subclass is instantiated, creating
 * it when absent. The constructor runs create inside a privileged action executed as the BAM
 * admin. create asks the composer session for the data object by the subclass's name. Only when
 * none is found does it build the subclass's definition, mark it system managed and create it.
 */
package oracle.beam.impexp.preseeding;

import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.common.security.authentication.assertion.BeamPrivilegedExceptionAction;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.dataobject.BeamDataObject;

public abstract class PreseedingDataObject
{
    private static final Logger log = Logger.getLogger(PreseedingDataObject.class.getName());

    /**
     * Because create runs during construction, subclass overrides of the abstract methods run
     * before any subclass instance fields are initialised, so they must not depend on them.
     */
    public PreseedingDataObject() throws Exception
    {
        BeamPrivilegedExceptionAction<Object> action = new BeamPrivilegedExceptionAction() {
            public Object run() throws Exception {
        
                create();
                return null;
            }
        };
        
        action.executeAsBamAdmin();
    }

    protected void create() throws Exception
    {
        log.log(Level.FINEST, "Call to create " + getDataObjectName(), "create");
    
        ConfigSession session = getSession();
    
        if (session == null)
        {
            throw new RuntimeException("Cannot get composer EJB.");
        }
    
        BeamDataObject dataObject = getSession().findDataObjectByName(getDataObjectName());
        if (dataObject == null)
        {
            dataObject = getDataObject();
            dataObject.setSystemManaged(true);
            getSession().create(dataObject);
        }
    }

    protected abstract String getDataObjectName();
    protected abstract BeamDataObject getDataObject();

    protected ConfigSession getSession()
    {
        return (ConfigSession)new BeamComposerClient().getEjbSession();
    }
}
