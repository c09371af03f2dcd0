// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

// a response PDU
public class SnmpPayloadRespBase {
    private final PDU pdu;

    SnmpPayloadRespBase(PDU pdu) {
        this.pdu = pdu;
    }

    public int getErrorStatus() {
        return pdu.getErrorStatus();
    }

    public int getErrorIndex() {
        return pdu.getErrorIndex();
    }

    public String getErrorText() {
        return pdu.getErrorStatusText();
    }

    public int getVariableNumber() {
        return pdu.size();
    }

    public VariableBinding getVariable(int index) {
        return pdu.get(index);
    }
}
