package weblogic.application;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import weblogic.cluster.singleton.SingletonService;

/**
 * Stand-in for the host application server: "deploys" one class from the
 * command line, sends it the start events, waits for Enter or end of input
 * on standard input, then sends it the stop events.
 *
 * <p>Usage: {@code ApplicationLauncher <class name> [application id]}. The
 * class must have a no-argument constructor and be either an
 * {@link ApplicationLifecycleListener} or a {@link SingletonService}.
 */
public class ApplicationLauncher {

    private static final String DEFAULT_APPLICATION_ID = "beam-impexp";

    public static void main(String[] args) throws Exception {
        if (args.length == 0) {
            System.err.println("usage: java " + ApplicationLauncher.class.getName()
                    + " <listener or singleton class> [application id]");
            System.exit(2);
            return;
        }
        String applicationId = args.length > 1 ? args[1] : DEFAULT_APPLICATION_ID;
        Object app = Class.forName(args[0]).getDeclaredConstructor().newInstance();
        ApplicationLifecycleEvent evt = new ApplicationLifecycleEvent(applicationId);

        if (app instanceof ApplicationLifecycleListener) {
            ApplicationLifecycleListener listener = (ApplicationLifecycleListener) app;
            listener.preStart(evt);
            listener.postStart(evt);
        } else if (app instanceof SingletonService) {
            ((SingletonService) app).activate();
        } else {
            throw new IllegalArgumentException(args[0] + " is neither a subclass of "
                    + ApplicationLifecycleListener.class.getName() + " nor an implementation of "
                    + SingletonService.class.getName());
        }

        System.out.println("Application " + applicationId
                + " started; press Enter (or end input) to stop it.");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        in.readLine();

        if (app instanceof ApplicationLifecycleListener) {
            ApplicationLifecycleListener listener = (ApplicationLifecycleListener) app;
            listener.preStop(evt);
            listener.postStop(evt);
        } else {
            ((SingletonService) app).deactivate();
        }
        System.out.println("Application " + applicationId + " stopped.");
    }
}
