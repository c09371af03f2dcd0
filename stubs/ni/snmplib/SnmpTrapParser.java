// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.snmp4j.PDUv1;
import org.snmp4j.asn1.BER;
import org.snmp4j.asn1.BERInputStream;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

// decodes an SNMPv1 trap message: SEQUENCE { version, community, Trap-PDU }
public class SnmpTrapParser {
    private final PDUv1 pdu = new PDUv1();

    public SnmpTrapParser(byte[] message) throws IOException {
        BERInputStream in = new BERInputStream(ByteBuffer.wrap(message));
        BER.decodeHeader(in, new BER.MutableByte());
        new Integer32().decodeBER(in);
        new OctetString().decodeBER(in);
        pdu.decodeBER(in);
    }

    public int getGenericTrap() {
        return pdu.getGenericTrap();
    }

    public int getSpecificTrap() {
        return pdu.getSpecificTrap();
    }
}
