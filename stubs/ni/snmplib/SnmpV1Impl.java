// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Target;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

// an SNMPv1 session with a community string
public class SnmpV1Impl extends SnmpBaseImpl {
    private OctetString community;

    public void setCommunity(String community) {
        this.community = new OctetString(community);
    }

    @Override
    protected Target<UdpAddress> newTarget() {
        CommunityTarget<UdpAddress> target = new CommunityTarget<>();
        target.setVersion(SnmpConstants.version1);
        target.setCommunity(community);
        return target;
    }

    @Override
    protected PDU newPdu() {
        return new PDUv1();
    }
}
