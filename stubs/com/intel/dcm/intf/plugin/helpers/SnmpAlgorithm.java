// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

// SNMP V3 authentication (MD5, SHA) and privacy (DES, AES) protocols
public enum SnmpAlgorithm {
    MD5,
    SHA,
    DES,
    AES
}
