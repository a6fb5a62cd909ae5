/*
 * Registers a ClientInterceptor as a client request interceptor while an ORB naming this class
 * among its initializer properties starts up; post_init adds nothing.
 */
package talvelio;

import org.omg.CORBA.LocalObject;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;

/**
 * Installs ClientInterceptor in an ORB started with the property
 * org.omg.PortableInterceptor.ORBInitializerClass.talvelio.ClientInterceptorInitializer.
 */
public class ClientInterceptorInitializer extends LocalObject implements ORBInitializer {

    @Override
    public void pre_init(ORBInitInfo info) {
        try {
            info.add_client_request_interceptor(new ClientInterceptor());
        } catch (DuplicateName e) {
            // pre_init declares no checked exceptions, so DuplicateName is rethrown unchecked and
            // fails ORB startup.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void post_init(ORBInitInfo info) {
    }
}
