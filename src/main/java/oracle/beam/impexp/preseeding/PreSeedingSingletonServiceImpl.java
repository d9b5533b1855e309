/*
 * Runs preseeding as a WebLogic cluster singleton service. When this server is given the
 * singleton, activate creates a PreseedingHandler whose process call returns a worker thread. When
 * the singleton moves away, deactivate asks that handler to stop and waits for the thread to
 * finish. The handler and thread fields carry this state from activate to deactivate, and
 * deactivate only logs if no thread was recorded.
 */
package oracle.beam.impexp.preseeding;

import java.io.Serializable;
import java.util.logging.Level;

import oracle.beam.common.exceptions.BeamRuntimeException;
import oracle.beam.common.logging.Log;
import oracle.beam.config.ConfigurationException;

import weblogic.cluster.singleton.SingletonService;

public class PreSeedingSingletonServiceImpl implements SingletonService
{
    private static final Log logger = new Log(PreSeedingSingletonServiceImpl.class.getName(), Log.BeamLogModule.IMPEXP);
    private PreseedingHandler handler;
    private Thread thread;

    public void activate()
    {
        logger.log(Level.INFO, "Preseeding singleton service activate. It's started by SingletonService.", "activate");

        try
        {
            doPreseeding();
        }
        catch (ConfigurationException e)
        {
            // The checked configuration error is wrapped in the unchecked BeamRuntimeException
            // because activate declares no exceptions.
            throw new BeamRuntimeException(e, "ImpExp.ConfigurationException", 
                                                 new Serializable[] { e.getMessage() });
        }
    }

    public void deactivate()
    {
        if (thread != null)
        {
            // The terminate flag is set before join so the worker can end; join then blocks until
            // it has.
            handler.setTerminate(true);
            try
            {
                thread.join();
            }
            catch (Exception e)
            {
                throw new BeamRuntimeException(e, "ImpExp.ConfigurationException", 
                                                 new Serializable[] { e.getMessage() });
            }
        }
        logger.log(Level.INFO, "Preseeding singleton service deactivate. ", "deactivate");
    }

    public void doPreseeding() throws ConfigurationException
    {
        handler = new PreseedingHandler();
        thread = handler.process();        
    }
}
