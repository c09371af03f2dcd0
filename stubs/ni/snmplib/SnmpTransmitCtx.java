// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

public class SnmpTransmitCtx {
    // the object given with the request
    public Object userObj;
    // null with a response; SnmpCommunicationException(TIME_OUT) when none came in time
    public Exception error;
}
