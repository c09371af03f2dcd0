// Stand-in for an Avocent PDU (a device, not rebuilt): an SNMP agent on port 161 of a loopback address, answering
// GET, GETNEXT and SET (SNMPv1, v2c with a community, v3 with one USM user: SHA and AES) from a table that holds
// what the plug-in reads. A SET on an outlet's control switches the outlet, and the total power follows.
package standin;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Map;
import java.util.TreeMap;

import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.MessageDispatcherImpl;
import org.snmp4j.MessageException;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.mp.MPv1;
import org.snmp4j.mp.MPv2c;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.MessageProcessingModel;
import org.snmp4j.mp.StatusInformation;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.SecurityProtocols;
import org.snmp4j.security.USM;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.Null;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

public class AvocentPdu implements CommandResponder {
    public static final String MODEL = "PM3024V";
    public static final String FIRMWARE = "2.4.0";
    public static final byte[] MAC = {0x00, (byte) 0xE0, (byte) 0x86, 0x1A, 0x2B, 0x3C};
    // an outlet N that is on draws DRAW * N tenths of a watt; the odd outlets start on, the even ones off
    public static final int DRAW = 123;
    public static final int OFF = 1;
    public static final int ON = 2;
    private static final String AVOCENT = "1.3.6.1.4.1.10418.17.2.";
    private static final OID TOTAL_POWER = new OID(AVOCENT + "5.3.1.60.1.1");

    private final TreeMap<OID, Variable> table = new TreeMap<>();
    private final OctetString community;
    private final int outlets;

    public AvocentPdu(String address, String community, int outlets, String user, String authPass, String privPass) throws IOException {
        InetAddress host = InetAddress.getByName(address);
        if (!host.isLoopbackAddress()) {
            throw new IllegalArgumentException(address + " is not a loopback address");
        }
        this.community = new OctetString(community);
        this.outlets = outlets;
        table.put(new OID(AVOCENT + "1.2.0"), new OctetString(MODEL));
        table.put(new OID(AVOCENT + "1.7.0"), new OctetString(FIRMWARE));
        table.put(new OID("1.3.6.1.2.1.2.2.1.6.1"), new OctetString(MAC));
        table.put(new OID(AVOCENT + "5.3.1.8.1.1"), new Integer32(outlets));
        for (int n = 1; n <= outlets; n++) {
            table.put(outlet(4, n), new OctetString("Outlet " + n));
            switchOutlet(n, n % 2 == 1 ? 2 : 3);
        }

        SecurityProtocols protocols = SecurityProtocols.getInstance().addDefaultProtocols();
        protocols.addAuthenticationProtocol(new AuthSHA());
        USM usm = new USM(protocols, new OctetString(MPv3.createLocalEngineID(new OctetString("AvocentPdu " + address))), 0);
        usm.addUser(new UsmUser(new OctetString(user), AuthSHA.ID, new OctetString(authPass), PrivAES128.ID, new OctetString(privPass)));
        MessageDispatcherImpl dispatcher = new MessageDispatcherImpl();
        dispatcher.addMessageProcessingModel(new MPv1());
        dispatcher.addMessageProcessingModel(new MPv2c());
        dispatcher.addMessageProcessingModel(new MPv3(usm));
        Snmp snmp = new Snmp(dispatcher, new DefaultUdpTransportMapping(new UdpAddress(host, 161)));
        snmp.addCommandResponder(this);
        snmp.listen();
    }

    // column 4 name, 5 state (1 off, 2 on), 6 control (2 on, 3 off) of outlet n
    private static OID outlet(int column, int n) {
        return new OID(AVOCENT + "5.5.1." + column + ".1.1." + n);
    }

    private void switchOutlet(int n, int control) {
        table.put(outlet(6, n), new Integer32(control));
        table.put(outlet(5, n), new Integer32(control == 2 ? ON : OFF));
        int power = 0;
        for (int i = 1; i <= outlets; i++) {
            if (table.containsKey(outlet(5, i)) && table.get(outlet(5, i)).toInt() == ON) {
                power += DRAW * i;
            }
        }
        table.put(TOTAL_POWER, new Integer32(power));
    }

    @Override
    public synchronized <A extends Address> void processPdu(CommandResponderEvent<A> event) {
        PDU request = event.getPDU();
        if (request == null || event.getSecurityModel() != SecurityModel.SECURITY_MODEL_USM
                && !community.equals(new OctetString(event.getSecurityName()))) {
            return; // a wrong community gets no answer
        }
        boolean v1 = event.getMessageProcessingModel() == MessageProcessingModel.MPv1;
        PDU response = (PDU) request.clone();
        response.setType(PDU.RESPONSE);
        // A GETBULK, or any type other than GET, GETNEXT and SET, falls through every branch
        // below, so its bindings come back unchanged in a RESPONSE with no error, unlike an
        // SNMPv2c or v3 agent under RFC 3416, which answers GETBULK with the entries that follow
        // each requested OID.
        for (int i = 0; i < response.size(); i++) {
            VariableBinding vb = response.get(i);
            int error = PDU.noError;
            if (request.getType() == PDU.GET) {
                Variable value = table.get(vb.getOid());
                error = value == null ? PDU.noSuchName : PDU.noError;
                vb.setVariable(value == null ? Null.noSuchObject : value);
            } else if (request.getType() == PDU.GETNEXT) {
                Map.Entry<OID, Variable> next = table.higherEntry(vb.getOid());
                error = next == null ? PDU.noSuchName : PDU.noError;
                vb.setOid(next == null ? vb.getOid() : next.getKey());
                vb.setVariable(next == null ? Null.endOfMibView : next.getValue());
            } else if (request.getType() == PDU.SET) {
                // Each SET binding switches its outlet as soon as it is reached. When a later
                // binding fails, the error response goes out but the outlets switched by earlier
                // bindings stay switched. RFC 1157 and RFC 3416 require a SET to take effect for
                // all bindings or for none.
                error = set(vb, v1);
            }
            if (error != PDU.noError && (v1 || request.getType() == PDU.SET)) {
                response = (PDU) request.clone();
                response.setType(PDU.RESPONSE);
                response.setErrorStatus(error);
                response.setErrorIndex(i + 1);
                break;
            }
        }
        try {
            event.getMessageDispatcher().returnResponsePdu(event.getMessageProcessingModel(), event.getSecurityModel(),
                    event.getSecurityName(), event.getSecurityLevel(), response, event.getMaxSizeResponsePDU(),
                    event.getStateReference(), new StatusInformation());
        } catch (MessageException e) {
            System.err.println("no answer sent: " + e.getMessage());
        }
        event.setProcessed(true);
    }

    // only an outlet's control is writable, with 2 (on) or 3 (off)
    private int set(VariableBinding vb, boolean v1) {
        int n = vb.getOid().last();
        if (n < 1 || n > outlets || !vb.getOid().equals(outlet(6, n))) {
            return v1 ? PDU.noSuchName : PDU.notWritable;
        }
        if (!(vb.getVariable() instanceof Integer32) || vb.getVariable().toInt() < 2 || vb.getVariable().toInt() > 3) {
            return v1 ? PDU.badValue : PDU.wrongValue;
        }
        switchOutlet(n, vb.getVariable().toInt());
        return PDU.noError;
    }

    public static void main(String[] args) throws Exception {
        if (args.length != 6) {
            System.err.println("usage: AvocentPdu <loopback address> <community> <outlets> <V3 user> <SHA password> <AES password>");
            System.exit(2);
        }
        new AvocentPdu(args[0], args[1], Integer.parseInt(args[2]), args[3], args[4], args[5]);
        System.out.println("Avocent PDU stand-in: " + args[2] + " outlets, SNMP on " + args[0] + "/161");
        Thread.currentThread().join();
    }
}
