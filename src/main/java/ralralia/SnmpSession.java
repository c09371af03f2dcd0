/*
 * Wraps one SNMP target as either a v1 (community string) or v3 (USM) client and sends get,
 * get-next, set and walk requests to whichever version the latest setParam call chose. The
 * setParam overloads fix the version, address and timeout, and start and stop toggle a flag. Each
 * request method checks that flag first and throws PluginInitializationException while it is
 * false. Each request method builds a fresh payload of OIDs or a variable binding and passes it,
 * with the listener and context, to the library's asynchronous call; walk instead hands the walk's
 * return value to the event handler.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.IOException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpV1Impl;
import ni.snmplib.SnmpV1PayloadReq;
import ni.snmplib.SnmpV3Impl;
import ni.snmplib.SnmpV3PayloadReq;

import org.snmp4j.smi.VariableBinding;

public class SnmpSession {
    private SnmpV1Impl v1;
    private SnmpV3Impl v3;
    /**
     * Holds 1 or 3 from the latest setParam. Request methods test only for 1, so any other value,
     * including the initial 0, takes the v3 branch.
     */
    protected int version;

    public void stop() {
        state = false;
    }

    public void start() {
        state = true;
    }

    /**
     * Starts false, so every request throws until start is called. Stop only flips this flag and
     * leaves both clients and the version in place.
     */
    private boolean state = false;

    /**
     * Always builds a new v1 client, replacing any earlier one, and switches version to 1 without
     * touching an existing v3 client.
     */
    public void setParam(String ipAddress, String communityString, int snmpTimeout) throws IOException {
        version = 1;
        v1 = new SnmpV1Impl();
        v1.setTimeout(snmpTimeout);
        v1.setAddress(ipAddress);
        v1.setCommunity(communityString);
    }

    public void setParam(String ipAddress, String user, SnmpAlgorithm authAlg, String authPass, SnmpAlgorithm privAlg, String privPass, int securityLevel, int snmpTimeout) throws PluginInitializationException, IOException, SnmpCommunicationException, PluginIllegalArgumentException {
        version = 3;
        // Unlike v1, the v3 client is created once and reused. Later calls only replace its
        // timeout, address and USM settings.
        if (null == v3)
            v3 = new SnmpV3Impl();
        v3.setTimeout(snmpTimeout);
        v3.setAddress(ipAddress);
        v3.setUSMParam(securityLevel, user, authAlg, authPass, privAlg, privPass);
    }

    public void getNext(int[] OID, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        // The same guard opens every request method, so the stop and start state is checked on
        // each call rather than once at setup.
        if (!state)
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        // The version chooses both the payload class and the client, which must match: a v1
        // payload goes only to v1 and a v3 payload only to v3.
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(OID);
            v1.asynGetNext(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(OID);
            v3.asynGetNext(req, listener, context);
        }
    }

    public void get(int[] OID, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        if (!state) {
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        }

        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(OID);
            v1.asynGet(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(OID);
            v3.asynGet(req, listener, context);
        }
    }

    /**
     * Both OIDs travel in one get-next request, added in argument order, so their results come
     * back through a single listener callback.
     */
    public void getNext(int[] OID1, int[] OID2, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        if (!state)
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(OID1);
            req.addVar(OID2);
            v1.asynGetNext(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(OID1);
            req.addVar(OID2);
            v3.asynGetNext(req, listener, context);
        }
    }

    /**
     * The three-OID form adds OID1, OID2 and OID3 in that order to one request.
     */
    public void getNext(int[] OID1, int[] OID2, int[] OID3, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        if (!state) {
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        }
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(OID1);
            req.addVar(OID2);
            req.addVar(OID3);
            v1.asynGetNext(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(OID1);
            req.addVar(OID2);
            req.addVar(OID3);
            v3.asynGetNext(req, listener, context);
        }
    }

    /**
     * Each row of OID becomes one variable, kept in array order. An empty outer array adds no
     * variables but still sends the request.
     */
    public void getNext(int[][] OID, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        if (!state)
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            for (int i = 0; i < OID.length; i++)
                req.addVar(OID[i]);

            v1.asynGetNext(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            for (int i = 0; i < OID.length; i++) {
                req.addVar(OID[i]);
            }
            v3.asynGetNext(req, listener, context);
        }
    }

    /**
     * The whole binding, value included, goes into the payload, so the caller sets both the target
     * OID and the new value.
     */
    public void set(VariableBinding vb, SnmpGetResponseListener listener, CallbackContext context) throws PluginInitializationException, IOException {
        if (!state)
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(vb);
            v1.asynSet(req, listener, context);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(vb);
            v3.asynSet(req, listener, context);
        }
    }

    public void walk(VariableBinding vb, NodeCommEventHandler nceh) throws PluginInitializationException, IOException {
        if (!state)
            throw new PluginInitializationException("node is on disconnect mode, please connect first");
        if (version == 1) {
            SnmpV1PayloadReq req = new SnmpV1PayloadReq();
            req.addVar(vb);
            // Walks from the binding's OID, then passes the walk's returned value to the handler
            // with null as its second argument. The handler is called from inside this method.
            nceh.handleEvent(v1.walk(req, vb.getOid()), null);
        } else {
            SnmpV3PayloadReq req = new SnmpV3PayloadReq();
            req.addVar(vb);
            nceh.handleEvent(v3.walk(req, vb.getOid()), null);
        }
    }
}
