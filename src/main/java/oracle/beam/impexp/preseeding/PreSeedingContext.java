/*
 * Supplies a preseeding import or export run with handles to the configuration, persistence, MDS
 * and enterprise-message services. Each handle is fetched lazily on first request and cached on
 * the instance. Instances come only from the two factories, which fix the import/export action
 * passed to the base context. Each getter uses the same check, lock, check pattern on this object,
 * so concurrent first calls create or look up a service once. A failed enterprise-message lookup
 * leaves its field null, so a later call tries again.
 */
package oracle.beam.impexp.preseeding;

import java.util.logging.Level;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import oracle.beam.common.client.service.enterprisemessage.BeamEnterpriseMessage;
import oracle.beam.common.client.service.impexp.ImportExportAction;
import oracle.beam.common.client.service.persistence.BeamPersistence;
import oracle.beam.common.logging.Log;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.impexp.context.DefaultXPortContext;
import oracle.beam.mds.BeamMDSManagerLocal;
import oracle.beam.mds.internal.BeamMDSManagerBean;
import oracle.beam.service.BeamServiceLocator;

public class PreSeedingContext extends DefaultXPortContext
{
    private static final Log logger = new Log(PreSeedingContext.class.getName(), Log.BeamLogModule.IMPEXP);

    private ConfigSession configSession;
    private BeamPersistence persistenceSession;
    private BeamMDSManagerLocal mdsManager;
    private BeamEnterpriseMessage emsSession;

    /**
     * Private so that callers must choose import or export through the factories below.
     */
    private PreSeedingContext(ImportExportAction action)
    {
        super(action);
    }

    public static PreSeedingContext getContextForImport()
    {
        return new PreSeedingContext(ImportExportAction.IMPORT);
    }

    public static PreSeedingContext getContextForExport()
    {
        return new PreSeedingContext(ImportExportAction.EXPORT);
    }

    @Override
    public ConfigSession getBeanConfig()
    {
        // Checked once outside the lock for the fast path and again inside it, because another
        // thread may have filled the field while this one waited for the lock.
        if (configSession == null)
        {
            synchronized (this)
            {
                if (configSession == null)
                {
                    configSession = (ConfigSession)BeamServiceLocator.getInstance().getService("composerAPIService", true);
                }
            }
        }
        return configSession;
    }

    @Override
    public BeamPersistence getBeamPersistence()
    {
        if (persistenceSession == null)
        {
            synchronized (this)
            {
                if (persistenceSession == null)
                {
                    persistenceSession = (BeamPersistence)BeamServiceLocator.getInstance().getService("persistenceService", true);
                }
            }
        }
        return persistenceSession;
    }

    @Override
    public BeamMDSManagerLocal getBeamMDSManager() {
        if (mdsManager == null) {
            synchronized (this) {
                if (mdsManager == null) {
                    // Unlike the other services, the MDS manager is constructed directly instead
                    // of being obtained from the service locator or JNDI.
                    mdsManager = new BeamMDSManagerBean();
                }
            }
        }
        return mdsManager;
    }

    @Override
    public BeamEnterpriseMessage getEMSBean()
    {
        if (emsSession == null)
        {
            synchronized (this)
            {
                if (emsSession == null)
                {
                    InitialContext ctx = null;
                    try
                    {
                        ctx = new InitialContext();
                        // The JNDI name is the fixed prefix followed by the interface's fully
                        // qualified class name.
                        emsSession = (BeamEnterpriseMessage)ctx.lookup("OracleBeam#"+BeamEnterpriseMessage.class.getName());
                    }
                    catch (javax.naming.NamingException ne)
                    {
                        // A lookup failure is only logged: the method then returns null, and the
                        // next call repeats the lookup.
                        logger.log(Level.SEVERE, ne.getMessage(), "getEMSBean", ne);
                    }
                    finally
                    {
                        // The naming context is closed whether or not the lookup worked, and an
                        // error while closing is ignored so it cannot replace the lookup's
                        // outcome.
                        if (ctx != null)
                        {
                            try
                            {
                                ctx.close();
                            }
                            catch (NamingException ne) {}
                        }
                    }
                }
            }
        }
        return emsSession;
    }

}
