package weblogic.application;

/**
 * Stand-in for the host application server: the event passed to an
 * {@link ApplicationLifecycleListener}, giving access to the application's
 * context.
 */
public class ApplicationLifecycleEvent {

    private final ApplicationContext context;

    public ApplicationLifecycleEvent(String applicationId) {
        this.context = new ApplicationContext(applicationId);
    }

    public ApplicationContext getApplicationContext() {
        return context;
    }

    /**
     * Stand-in for the host application server: the context of a deployed
     * application, of which only the application id is provided.
     */
    public static class ApplicationContext {

        private final String applicationId;

        ApplicationContext(String applicationId) {
            this.applicationId = applicationId;
        }

        public String getApplicationId() {
            return applicationId;
        }
    }
}
