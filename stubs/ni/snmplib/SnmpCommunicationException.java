// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

import java.io.IOException;

public class SnmpCommunicationException extends IOException {
    public enum SnmpCommunicationExceptionReason {
        TIME_OUT
    }

    private final SnmpCommunicationExceptionReason reason;

    public SnmpCommunicationException(SnmpCommunicationExceptionReason reason, String message) {
        super(message);
        this.reason = reason;
    }

    public SnmpCommunicationExceptionReason getReason() {
        return reason;
    }
}
