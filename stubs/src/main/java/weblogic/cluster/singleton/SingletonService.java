package weblogic.cluster.singleton;

/**
 * Stand-in for the host application server: a service that runs on one
 * server of a cluster at a time, activated and deactivated by the server.
 */
public interface SingletonService {

    void activate();

    void deactivate();
}
