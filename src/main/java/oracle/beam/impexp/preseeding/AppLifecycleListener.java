/*
 * Hooks BAM preseeding into the WebLogic application lifecycle. postStart runs the
 * PreseedingHandler unless HA is enabled and keeps the handler and the thread it returns. preStop
 * then uses those two fields to flag termination, interrupt and join that thread. postStop
 * releases the shared MDS instance. The start/stop calls only log the application id.
 */
package oracle.beam.impexp.preseeding;

import java.io.Serializable;
import java.util.logging.Level;

import oracle.beam.BeamProperties;
import oracle.beam.common.exceptions.BeamRuntimeException;
import oracle.beam.common.logging.Log;
import oracle.beam.mds.BeamMDSInstance;

import weblogic.application.ApplicationLifecycleEvent;
import weblogic.application.ApplicationLifecycleListener;

public class AppLifecycleListener extends ApplicationLifecycleListener {
    /**
     * Logger
     */
    private static final Log logger = new Log(ApplicationLifecycleListener.class.getName(), Log.BeamLogModule.IMPEXP);

    /**
     * Handler running the preseeding
     */
    private PreseedingHandler handler;

    /**
     * Thread returned by the preseeding handler
     */
    private Thread thread;

    /**
     * preStart
     * 
     * @param evt
     */
    @Override
    public void preStart(ApplicationLifecycleEvent evt) {
        String appId = evt.getApplicationContext().getApplicationId();
        logger.log(Level.FINE, appId + "preStart", "preStart");
    }

    /**
     * postStart Starts the preseeding unless HA is enabled.
     * 
     * @param evt
     */
    @Override
    public void postStart(ApplicationLifecycleEvent evt) {
        String appId = evt.getApplicationContext().getApplicationId();
        logger.log(Level.FINE, appId + "postStart", "postStart");
        try {
            // With HA enabled, handler and thread stay unset, so preStop skips the shutdown block.
            if (BeamProperties.isHAEnabled()) {
                return;
            }
            logger.log(Level.INFO, "BAM Preseeding is started by ApplicationLifecycleListener.", "postStart");

            handler = new PreseedingHandler();
            thread = handler.process();
        } catch (Exception e) {
            // Any failure while starting, including a handler that cannot be constructed, is
            // rethrown as a BeamRuntimeException with the ImpExp.ConfigurationException key and
            // the original message as its argument.
            throw new BeamRuntimeException(e, "ImpExp.ConfigurationException", new Serializable[] { e.getMessage() });
        }
    }

    /**
     * preStop Stops the preseeding thread and waits for it to finish.
     * 
     * @param evt
     */
    @Override
    public void preStop(ApplicationLifecycleEvent evt) {
        logger.log(Level.INFO, "BAM Preseeding is stopped by ApplicationLifecycleListener.", "preStop");

        if (thread != null) {
            // The terminate flag is set before the interrupt, so the thread sees the flag when the
            // interrupt wakes it; join then blocks until the thread has ended.
            handler.setTerminate(true);
            try {
                thread.interrupt();
                thread.join();
            } catch (Exception e) {
                // An InterruptedException from join or any other failure here is wrapped the same
                // way as in postStart, and the closing log line is then skipped.
                throw new BeamRuntimeException(e, "ImpExp.ConfigurationException", new Serializable[] { e.getMessage() });
            }
        }

        String appId = evt.getApplicationContext().getApplicationId();
        logger.log(Level.FINE, appId + "preStop", "preStop");
    }

    /**
     * postStop
     * 
     * @param evt
     */
    @Override
    public void postStop(ApplicationLifecycleEvent evt) {
        // Release the MDS instance.
        BeamMDSInstance.INSTANCE.releaseMds();
        // The MDS instance is released before the application id is logged.
        String appId = evt.getApplicationContext().getApplicationId();
        logger.log(Level.FINE, appId + "postStop", "postStop");
    }

}
