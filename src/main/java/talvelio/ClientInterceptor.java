/*
 * Client-side CORBA interceptor that tags outgoing remote calls: send_request attaches a fresh
 * random UUID as a service context and logs it, and receive_reply logs the request id. Both act
 * only for remote targets whose operation, resolved by getMethodName, is not in the filter list,
 * and the other hooks do nothing.
 */
package talvelio;

import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.omg.CORBA.Context;
import org.omg.CORBA.ContextList;
import org.omg.CORBA.DomainManager;
import org.omg.CORBA.ExceptionList;
import org.omg.CORBA.NVList;
import org.omg.CORBA.NamedValue;
import org.omg.CORBA.Policy;
import org.omg.CORBA.Request;
import org.omg.CORBA.SetOverrideType;
import org.omg.CORBA.portable.ObjectImpl;
import org.omg.IOP.ServiceContext;
import org.omg.PortableInterceptor.ClientRequestInfo;
import org.omg.PortableInterceptor.ClientRequestInterceptor;
import org.omg.PortableInterceptor.ForwardRequest;

public class ClientInterceptor implements ClientRequestInterceptor {

    /**
     * Service context id under which send_request attaches the UUID text.
     */
    public static final int APM_CONTEXT_ID = 1229081890;

    /**
     * Operation names that are never traced; matching is exact and case-sensitive, so "Create"
     * would still be traced.
     */
    private List<String> filters = Arrays.asList("_is_a,create,remove,load,resolve_complete_info,getProperties,get_context_id_string,resolve,_get_interface_def".split(","));

    @Override
    public void send_request(ClientRequestInfo ri)
            throws ForwardRequest {
        // Assumes the target is an ObjectImpl; any other reference type raises ClassCastException
        // before anything is logged.
        ObjectImpl objImpl = (ObjectImpl) ri.effective_target();
        String methodName = getMethodName(ri, "send_request");

        if ((! objImpl._is_local()) && (! filters.contains(methodName))) {
            // Each traced call gets a new random UUID, sent as its text in the platform default
            // charset; true replaces any context already held under this id.
            UUID uuid = UUID.randomUUID();
            byte[] uuidBytes = uuid.toString().getBytes();
            ServiceContext ctx = new ServiceContext(APM_CONTEXT_ID, uuidBytes);
            ri.add_request_service_context(ctx, true);
            System.out.println("Enter method send_request, running on " + Thread.currentThread().getId());
            System.out.println(methodName + " request id =" + ri.request_id() + ", uuid = " + new String(ctx.context_data));
        }
    }

    /**
     * Returns the request's operation name, or defaultName when there is no request, the operation
     * is null or empty, or it equals "invoke" in any case; for example "say" stays "say" while
     * "INVOKE" becomes "send_request", which is not filtered.
     */
    private String getMethodName(ClientRequestInfo ri, String defaultName) {
        String methodName = defaultName;

        if (ri != null) {
            String op = ri.operation();

            if ((op != null) && (! op.equalsIgnoreCase("invoke")) && (! op.isEmpty())) {
                methodName = op;
            }
        }

        return methodName;
    }

    @Override
    public void send_poll(ClientRequestInfo ri) {
    }

    @Override
    public void receive_reply(ClientRequestInfo ri) {
        ObjectImpl objImpl = (ObjectImpl) ri.effective_target();
        String methodName = getMethodName(ri, "receive_reply");

        // Same checks as send_request, but nothing is added to the reply; only the request id is
        // logged.
        if ((! objImpl._is_local()) && (! filters.contains(methodName))) {
            System.out.println("Enter method receive_reply  " + Thread.currentThread().getId());
            System.out.println(methodName + " request id =" + ri.request_id());
        }
    }

    @Override
    public void receive_exception(ClientRequestInfo ri)
            throws ForwardRequest {
    }

    @Override
    public void receive_other(ClientRequestInfo ri)
            throws ForwardRequest {
    }

    @Override
    public String name() {
        // Uses the fully qualified class name as the interceptor name.
        return this.getClass().getName();
    }

    @Override
    public void destroy() {
    }

    /**
     * The org.omg.CORBA.Object methods below are required by the interface type and return
     * constant false, 0 or null, or do nothing, without touching any reference.
     */
    @Override
    public boolean _is_a(String repositoryIdentifier) {
        return false;
    }

    @Override
    public boolean _is_equivalent(org.omg.CORBA.Object other) {
        return false;
    }

    @Override
    public boolean _non_existent() {
        return false;
    }

    @Override
    public int _hash(int maximum) {
        return 0;
    }

    @Override
    public org.omg.CORBA.Object _duplicate() {
        return null;
    }

    @Override
    public void _release() {
    }

    @Override
    public org.omg.CORBA.Object _get_interface_def() {
        return null;
    }

    @Override
    public Request _request(String operation) {
        return null;
    }

    @Override
    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result) {
        return null;
    }

    @Override
    public Request _create_request(Context ctx, String operation, NVList arg_list, NamedValue result, ExceptionList exclist, ContextList ctxlist) {
        return null;
    }

    @Override
    public Policy _get_policy(int policy_type) {
        return null;
    }

    @Override
    public DomainManager[] _get_domain_managers() {
        return null;
    }

    @Override
    public org.omg.CORBA.Object _set_policy_override(Policy[] policies, SetOverrideType set_add) {
        return null;
    }
}
