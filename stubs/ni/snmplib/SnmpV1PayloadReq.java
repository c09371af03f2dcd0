// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

// the variables of one request
public class SnmpV1PayloadReq {
    final List<VariableBinding> vars = new ArrayList<>();

    public void addVar(int[] oid) {
        vars.add(new VariableBinding(new OID(oid)));
    }

    public void addVar(VariableBinding vb) {
        vars.add(vb);
    }
}
