// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

public enum NodeCapabilityType {
    INSTANT_POWER,
    INSTANT_POWER_UNIT_EVENT,
    OUTLET_STATE_MONITORING,
    OUTLET_STATE_CONTROL,
    REAL_TIME_MONITORING
}
