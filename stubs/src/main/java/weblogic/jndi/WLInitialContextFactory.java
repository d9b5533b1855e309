package weblogic.jndi;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.ServiceLoader;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.OperationNotSupportedException;
import javax.naming.spi.InitialContextFactory;

/**
 * Stand-in for the host application server: a JNDI context factory whose
 * context answers lookups of the form {@code OracleBeam#<interface name>}
 * with the implementation registered for that interface under
 * {@code META-INF/services}, one instance per name for the whole JVM.
 */
public class WLInitialContextFactory implements InitialContextFactory {

    private static final String PREFIX = "OracleBeam#";

    private static final ConcurrentMap<String, Object> INSTANCES =
            new ConcurrentHashMap<String, Object>();

    /**
     * The environment is ignored in this stub, so a provider URL or credentials reach no server,
     * unlike WebLogic, where they choose the server to connect to and the identity to use.
     */
    public Context getInitialContext(Hashtable<?, ?> env) throws NamingException {
        return (Context) Proxy.newProxyInstance(WLInitialContextFactory.class.getClassLoader(),
                new Class<?>[] {Context.class}, new Handler());
    }

    private static Object lookup(String name) throws NamingException {
        Object cached = INSTANCES.get(name);
        if (cached != null) {
            return cached;
        }
        synchronized (INSTANCES) {
            cached = INSTANCES.get(name);
            if (cached == null) {
                cached = create(name);
                INSTANCES.put(name, cached);
            }
            return cached;
        }
    }

    private static Object create(String name) throws NamingException {
        if (name == null || !name.startsWith(PREFIX)) {
            throw new NameNotFoundException("Name not found: " + name);
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) {
            loader = WLInitialContextFactory.class.getClassLoader();
        }
        Class<?> type;
        try {
            type = Class.forName(name.substring(PREFIX.length()), false, loader);
        } catch (ClassNotFoundException e) {
            NameNotFoundException nnfe = new NameNotFoundException(
                    "Name not found (unknown class): " + name);
            nnfe.setRootCause(e);
            throw nnfe;
        }
        Iterator<?> it = ServiceLoader.load(type, loader).iterator();
        if (!it.hasNext()) {
            throw new NameNotFoundException(
                    "Name not found (no registered implementation): " + name);
        }
        return it.next();
    }

    private static final class Handler implements InvocationHandler {

        public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
            String m = method.getName();
            int argc = args == null ? 0 : args.length;
            if (m.equals("lookup") && argc == 1) {
                if (args[0] instanceof Name) {
                    return WLInitialContextFactory.lookup(args[0].toString());
                }
                return WLInitialContextFactory.lookup((String) args[0]);
            }
            if (m.equals("close") && argc == 0) {
                return null;
            }
            if (m.equals("toString") && argc == 0) {
                return "WLInitialContext@" + Integer.toHexString(System.identityHashCode(proxy));
            }
            if (m.equals("hashCode") && argc == 0) {
                return System.identityHashCode(proxy);
            }
            if (m.equals("equals") && argc == 1) {
                return proxy == args[0];
            }
            // Only lookup and close are answered here, and bind, list and the other Context
            // operations throw, unlike WebLogic's context, which supports them.
            throw new OperationNotSupportedException(
                    "Not supported by this context: " + m);
        }
    }
}
