/*
 * Tests ClientInterceptor end to end with two ORBs in one JVM: a server ORB with a transient
 * naming service and a ContextReader interceptor, and a client ORB with
 * ClientInterceptorInitializer holding a remote reference to that service. The ORBs are started
 * once and shared by all tests, so naming bindings persist between tests. ContextReader stores the
 * APM context of each request in the static received map, and System.out is swapped per test so
 * the interceptor's output can be inspected.
 */
package talvelio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static talvelio.ClientInterceptorExample.initializer;
import static talvelio.ClientInterceptorExample.namingService;
import static talvelio.ClientInterceptorExample.serverOrb;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.omg.CORBA.BAD_PARAM;
import org.omg.CORBA.LocalObject;
import org.omg.CORBA.ORB;
import org.omg.CosNaming.NameComponent;
import org.omg.CosNaming.NamingContextExt;
import org.omg.CosNaming.NamingContextExtHelper;
import org.omg.PortableInterceptor.ORBInitInfo;
import org.omg.PortableInterceptor.ORBInitInfoPackage.DuplicateName;
import org.omg.PortableInterceptor.ORBInitializer;
import org.omg.PortableInterceptor.ServerRequestInfo;
import org.omg.PortableInterceptor.ServerRequestInterceptor;

public class ClientInterceptorTest {

    /** Context data that the server received under APM_CONTEXT_ID, by operation. */
    private static final Map<String, byte[]> received = new ConcurrentHashMap<>();

    /**
     * Saved before any test replaces System.out, so restoreOutput can put the real stream back.
     */
    private static final PrintStream STDOUT = System.out;

    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();

    private static ORB server;
    private static ORB client;
    private static NamingContextExt remote;

    @BeforeClass
    public static void startOrbs() {
        // The server gets ContextReader, not ClientInterceptor, so only the client side tags
        // requests.
        server = serverOrb(initializer(ContextReader.class));
        String ior = server.object_to_string(namingService(server));
        client = ORB.init(new String[0], initializer(ClientInterceptorInitializer.class));
        // Going through the IOR string makes remote a proxy whose calls pass through the client
        // interceptor and reach the server ORB.
        remote = NamingContextExtHelper.narrow(client.string_to_object(ior));
    }

    @AfterClass
    public static void stopOrbs() {
        client.destroy();
        server.destroy();
    }

    @Before
    public void captureOutput() {
        System.setOut(new PrintStream(printed, true));
    }

    @After
    public void restoreOutput() {
        System.setOut(STDOUT);
    }

    @Test
    public void tagsRemoteCallAndLogsItsReply()
            throws Exception {
        remote.to_name("Ann");
        String[] lines = printed.toString().split(System.lineSeparator());

        // Two lines for send_request and two for receive_reply; the header lines are checked by
        // prefix only.
        assertEquals(4, lines.length);
        assertTrue(lines[0].startsWith("Enter method send_request, running on "));
        // For a line "to_name request id =5, uuid = " followed by 36 characters, group(1) is "5"
        // and group(2) is the uuid.
        Matcher request = Pattern.compile("to_name request id =(\\d+), uuid = (.{36})").matcher(lines[1]);
        assertTrue(lines[1], request.matches());
        assertTrue(lines[2].startsWith("Enter method receive_reply  "));
        // The reply line must repeat the request id, tying the reply to the request.
        assertEquals("to_name request id =" + request.group(1), lines[3]);
        // The uuid printed on the client must equal the bytes the server read from the APM
        // context.
        assertArrayEquals(request.group(2).getBytes(), received.get("to_name"));
    }

    @Test
    public void skipsFilteredOperationsAndLocalObjects()
            throws Exception {
        NameComponent[] name = remote.to_name("Bob");
        // Binding Bob lets the later resolve succeed; these setup calls may print, hence the reset
        // below.
        remote.rebind(name, remote);
        // A naming service created inside the client ORB, so local is a local object of that ORB.
        NamingContextExt local = NamingContextExtHelper.narrow(namingService(client));
        printed.reset();
        received.clear();

        remote.resolve(name);
        local.to_name("Bob");
        // Neither resolve nor the call on the local object may print anything.
        assertEquals("", printed.toString());
        assertFalse(received.containsKey("resolve"));
    }

    /** Server side: records the APM context of each request it receives. */
    public static class ContextReader extends LocalObject implements ORBInitializer, ServerRequestInterceptor {

        @Override
        public void pre_init(ORBInitInfo info) {
            try {
                // Registers this same object, so its callbacks run in the server ORB.
                info.add_server_request_interceptor(this);
            } catch (DuplicateName e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public void post_init(ORBInitInfo info) {
        }

        @Override
        public void receive_request_service_contexts(ServerRequestInfo ri) {
            try {
                // get_request_service_context throws BAD_PARAM when the context is absent, so only
                // tagged requests are recorded; a repeated operation overwrites its earlier entry.
                received.put(ri.operation(), ri.get_request_service_context(ClientInterceptor.APM_CONTEXT_ID).context_data);
            } catch (BAD_PARAM e) {
                // the request carries no such context
            }
        }

        @Override
        public void receive_request(ServerRequestInfo ri) {
        }

        @Override
        public void send_reply(ServerRequestInfo ri) {
        }

        @Override
        public void send_exception(ServerRequestInfo ri) {
        }

        @Override
        public void send_other(ServerRequestInfo ri) {
        }

        @Override
        public String name() {
            // An empty name makes this an anonymous interceptor, which cannot raise DuplicateName.
            return "";
        }

        @Override
        public void destroy() {
        }
    }
}
