/*
 * Creates the sample transaction project in the composer repository from BeamTransactionGenerator,
 * unless a project with that name already exists. run reuses any stored data object with the same
 * name, creates the rest, and saves the project pointing at those stored instances. superSynRun
 * runs a Runnable on a new thread as the BAM admin.
 */
package oracle.beam.impexp.preseeding;

import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import oracle.beam.common.client.service.composer.BeamComposerClient;
import oracle.beam.common.security.authentication.assertion.BeamPrivilegedExceptionAction;
import oracle.beam.config.ConfigurationException;
import oracle.beam.config.common.ConfigSession;
import oracle.beam.config.model.BeamProject;
import oracle.beam.config.model.dataobject.BeamDataObject;
import oracle.beam.config.model.sample.BeamTransactionGenerator;
import oracle.beam.config.util.New;

public class CreateTransactionTable implements Runnable {
    private static final Logger log = Logger.getLogger(CreateTransactionTable.class.getName());
    private static final String BEAM_SCHEMA = "Beam";

    @Override
    public void run() {
        ConfigSession session = getSession();
        if (session == null) {
            // Without a composer session nothing can be looked up or created, so the task fails at
            // once.
            throw new RuntimeException("Cannot get composer EJB.");
        }
        BeamProject prj = BeamTransactionGenerator.create(BEAM_SCHEMA);

        try {
            // An existing project of the generated name makes the whole run a no-op, so repeating
            // it does not create duplicates.
            if (session.findProjectByName(prj.getName()) != null) {
                return;
            }
        } catch (ConfigurationException e) {
            throw new RuntimeException(e);
        }

        List<BeamDataObject> dos = New.arrayList();
        for (BeamDataObject dataObject : prj.getDataObjects()) {
            try {
                // Data objects are matched by name only; an existing one is reused as stored, even
                // if its definition differs from the generated one.
                BeamDataObject existing = session.findDataObjectByName(dataObject.getName());
                if (existing != null) {
                    dos.add(existing);
                    continue;
                }
                dos.add(session.create(dataObject));
            } catch (ConfigurationException e) {
                throw new RuntimeException(e);
            }
        }
        // The resolved objects are gathered in a separate list because the loop iterates this same
        // list; swapping them in afterwards makes the saved project refer to stored instances
        // rather than the generated ones.
        prj.getDataObjects().clear();
        prj.getDataObjects().addAll(dos);
        try {
            session.create(prj);
        } catch (ConfigurationException e) {
            throw new RuntimeException(e);
        }
    }

    private ConfigSession getSession() {
        BeamComposerClient client = new BeamComposerClient();
        return (ConfigSession) client.getEjbSession();
    }

    @SuppressWarnings("unchecked")
    public static void superSynRun(final Runnable r) {
        // The caller returns as soon as the thread starts, so failures inside never reach the
        // caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                BeamPrivilegedExceptionAction oBeamPrivilegedExceptionAction = new BeamPrivilegedExceptionAction() {
                    public Object run() {
                        r.run();
                        return null;
                    }
                };
                try {
                    oBeamPrivilegedExceptionAction.executeAsBamAdmin();
                } catch (Exception e) {
                    log.log(Level.SEVERE, e.getMessage(), e);
                    // The exception is logged first because, once rethrown, it only ends this
                    // background thread.
                    throw new RuntimeException(e);
                }
            }
        }).start();
    }
}
