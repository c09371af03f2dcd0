// Replacement for the ni.snmplib SNMP library (not served by any registry): written from this plug-in's callers, doing real SNMP through snmp4j.
package ni.snmplib;

// the variables of one SNMPv3 request: the same as an SNMPv1 one's
public class SnmpV3PayloadReq extends SnmpV1PayloadReq {
}
