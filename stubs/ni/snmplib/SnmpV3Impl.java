// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import com.intel.dcm.intf.plugin.helpers.SnmpAlgorithm;

import org.snmp4j.PDU;
import org.snmp4j.ScopedPDU;
import org.snmp4j.Target;
import org.snmp4j.UserTarget;
import org.snmp4j.security.AuthMD5;
import org.snmp4j.security.AuthSHA;
import org.snmp4j.security.PrivAES128;
import org.snmp4j.security.PrivDES;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.UsmUser;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;

// an SNMPv3 session with a USM user
public class SnmpV3Impl extends SnmpBaseImpl {
    // securityLevel 0, 1, 2 as the plug-in counts it
    private static final int[] LEVELS = {SecurityLevel.NOAUTH_NOPRIV, SecurityLevel.AUTH_NOPRIV, SecurityLevel.AUTH_PRIV};

    private OctetString user;
    private int securityLevel;

    public void setUSMParam(int securityLevel, String user, SnmpAlgorithm auth, String authPass, SnmpAlgorithm priv, String privPass) {
        this.user = new OctetString(user);
        this.securityLevel = LEVELS[securityLevel];
        usm.removeAllUsers(this.user);
        usm.addUser(new UsmUser(this.user,
                securityLevel > 0 ? protocol(auth) : null, securityLevel > 0 ? new OctetString(authPass) : null,
                securityLevel > 1 ? protocol(priv) : null, securityLevel > 1 ? new OctetString(privPass) : null));
    }

    private static OID protocol(SnmpAlgorithm alg) {
        if (alg == null) {
            return null;
        }
        switch (alg) {
            case MD5: return AuthMD5.ID;
            case SHA: return AuthSHA.ID;
            case DES: return PrivDES.ID;
            default: return PrivAES128.ID;
        }
    }

    @Override
    protected Target<UdpAddress> newTarget() {
        UserTarget<UdpAddress> target = new UserTarget<>();
        target.setSecurityName(user);
        target.setSecurityLevel(securityLevel);
        return target;
    }

    @Override
    protected PDU newPdu() {
        return new ScopedPDU();
    }
}
