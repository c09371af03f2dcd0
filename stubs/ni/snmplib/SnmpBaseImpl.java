// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.Target;
import org.snmp4j.event.ResponseEvent;
import org.snmp4j.event.ResponseListener;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv3;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

// what SNMP V1 and V3 sessions share: the one client, its USM, and the requests
public abstract class SnmpBaseImpl {
    private static Snmp snmp;
    protected static USM usm;
    // hands every response to its listener on one thread, one at a time
    private static ExecutorService receiver;

    private UdpAddress address;
    private long timeoutMillis;

    public static synchronized void init() throws IOException {
        SecurityProtocols protocols = SecurityProtocols.getInstance().addDefaultProtocols();
        protocols.addAuthenticationProtocol(new AuthMD5());
        protocols.addAuthenticationProtocol(new AuthSHA());
        usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID()), 0);
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping());
        receiver = Executors.newSingleThreadExecutor();
        snmp.listen();
    }

    public static synchronized void fina() throws IOException {
        snmp.close();
        receiver.shutdown();
    }

    public void setTimeout(int seconds) {
        timeoutMillis = seconds * 1000L;
    }

    public void setAddress(String host) throws IOException {
        address = new UdpAddress(InetAddress.getByName(host), 161);
    }

    protected abstract Target<UdpAddress> newTarget();

    protected abstract PDU newPdu();

    public void asynGet(SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(PDU.GET, req.vars, listener, userObj);
    }

    public void asynGetNext(SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(PDU.GETNEXT, req.vars, listener, userObj);
    }

    public void asynSet(SnmpV1PayloadReq req, SnmpGetResponseListener listener, Object userObj) throws IOException {
        send(PDU.SET, req.vars, listener, userObj);
    }

    // the variable bindings under root, asked for with GETNEXT from the request's variables on
    public List<VariableBinding> walk(SnmpV1PayloadReq req, OID root) throws IOException {
        List<VariableBinding> result = new ArrayList<>();
        List<VariableBinding> next = req.vars;
        while (true) {
            ResponseEvent<UdpAddress> event = snmp.send(pdu(PDU.GETNEXT, next), target());
            PDU response = event.getResponse();
            if (response == null) {
                throw event.getError() != null ? new IOException(event.getError()) : timeout();
            }
            if (response.getErrorStatus() != PDU.noError && response.getErrorStatus() != PDU.noSuchName) {
                throw new IOException(response.getErrorStatusText());
            }
            VariableBinding vb = response.get(0);
            if (response.getErrorStatus() == PDU.noSuchName || vb.isException() || !vb.getOid().startsWith(root)) {
                return result;
            }
            result.add(vb);
            next = List.of(new VariableBinding(vb.getOid()));
        }
    }

    private void send(int type, List<VariableBinding> vars, SnmpGetResponseListener listener, Object userObj) throws IOException {
        snmp.send(pdu(type, vars), target(), userObj, new ResponseListener() {
            @Override
            public <A extends Address> void onResponse(ResponseEvent<A> event) {
                ((Snmp) event.getSource()).cancel(event.getRequest(), this);
                SnmpTransmitCtx ctx = new SnmpTransmitCtx();
                ctx.userObj = event.getUserObject();
                PDU response = event.getResponse();
                if (response == null) {
                    ctx.error = event.getError() != null ? event.getError() : timeout();
                }
                receiver.execute(() -> listener.onResponse(response == null ? null : new SnmpPayloadRespBase(response), ctx));
            }
        });
    }

    private PDU pdu(int type, List<VariableBinding> vars) {
        PDU pdu = newPdu();
        pdu.setType(type);
        pdu.addAll(vars);
        return pdu;
    }

    private Target<UdpAddress> target() {
        Target<UdpAddress> target = newTarget();
        target.setAddress(address);
        target.setTimeout(timeoutMillis);
        target.setRetries(0);
        return target;
    }

    private SnmpCommunicationException timeout() {
        return new SnmpCommunicationException(SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT,
                "no answer from " + address + " in " + timeoutMillis + " ms");
    }
}
