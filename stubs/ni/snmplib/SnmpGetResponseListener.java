// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

// called once per request, on the library's receiving thread, one response at a time
public interface SnmpGetResponseListener {
    void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx);
}
