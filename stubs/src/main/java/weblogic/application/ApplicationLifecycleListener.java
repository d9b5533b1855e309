package weblogic.application;

/**
 * Stand-in for the host application server: the base class of listeners that
 * are told when an application starts and stops. All methods do nothing;
 * subclasses override the ones they need.
 */
public abstract class ApplicationLifecycleListener {

    public void preStart(ApplicationLifecycleEvent evt) {
    }

    public void postStart(ApplicationLifecycleEvent evt) {
    }

    public void preStop(ApplicationLifecycleEvent evt) {
    }

    public void postStop(ApplicationLifecycleEvent evt) {
    }
}
