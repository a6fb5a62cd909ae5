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
        Properties serverProps = new Properties();
        // The server's object references name the loopback host.
        serverProps.setProperty("com.sun.corba.ee.ORBServerHost", "localhost");
        ORB server = ORB.init(new String[0], serverProps);
        String ior = server.object_to_string(
                new TransientNameService((com.sun.corba.ee.spi.orb.ORB) server).initialNamingContext());
        Properties props = new Properties();
        props.setProperty("org.omg.PortableInterceptor.ORBInitializerClass."
                + ClientInterceptorInitializer.class.getName(), "");
        ORB client = ORB.init(new String[0], props);
        try {
            NamingContextExt context = NamingContextExtHelper.narrow(client.string_to_object(ior));
            for (String arg : args) {
                NameComponent[] name = context.to_name(arg);
                context.rebind(name, context);
                context.resolve(name);
            }
        } finally {
            client.destroy();
            server.destroy();
        }
    }
}
