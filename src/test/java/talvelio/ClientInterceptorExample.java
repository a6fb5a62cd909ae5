package talvelio;

import java.util.Properties;

import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;

import com.sun.corba.ee.impl.naming.cosnaming.TransientNameService;

/**
 * Example client: a server ORB holds a naming service; a client ORB with ClientInterceptor
 * installed rebinds and resolves each argument on it.
 */
public class ClientInterceptorExample {

    public static void main(String[] args)
            throws Exception {
        ORB server = serverOrb(new Properties());
        // The stringified reference carries the naming context to the client ORB without any
        // naming bootstrap.
        String ior = server.object_to_string(namingService(server));
        // Only the client ORB installs ClientInterceptorInitializer; the server ORB is started
        // without it.
        ORB client = ORB.init(new String[0], initializer(ClientInterceptorInitializer.class));
        try {
            NamingContextExt context = NamingContextExtHelper.narrow(client.string_to_object(ior));
            for (String arg : args) {
                NameComponent[] name = context.to_name(arg);
                // Binds the root context to itself so resolve has a target; rebind replaces an
                // existing binding, so repeated arguments do not fail.
                context.rebind(name, context);
                context.resolve(name);
            }
        } finally {
            client.destroy();
            server.destroy();
        }
    }

    /** Starts an ORB whose object references name the loopback host. */
    static ORB serverOrb(Properties props) {
        // Set on the caller's Properties, which are changed as well as used.
        props.setProperty("com.sun.corba.ee.ORBServerHost", "localhost");
        return ORB.init(new String[0], props);
    }

    /** ORB properties that install the given ORBInitializer. */
    static Properties initializer(Class<?> initializerClass) {
        Properties props = new Properties();
        // The initializer class is named by the property key; the value is ignored, so it is left
        // empty.
        props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass." + initializerClass.getName(), "");
        return props;
    }

    /** Starts a transient naming service in the ORB and returns its root context. */
    static org.omg.CORBA.Object namingService(ORB orb) {
        // The cast fails unless the ORB is this implementation's ORB.
        return new TransientNameService((com.sun.corba.ee.spi.orb.ORB) orb).initialNamingContext();
    }
}
