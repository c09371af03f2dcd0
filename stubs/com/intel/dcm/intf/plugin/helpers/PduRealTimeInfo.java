// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

import java.util.Date;

public class PduRealTimeInfo {
    public final int powerConsumption;
    public final int powerUnitDivisor;
    public final PduPhaseInfo[] phases;
    public final int outletCount;
    public final PduOutletInfo[] outlets;
    public final Date time;

    public PduRealTimeInfo(int powerConsumption, int powerUnitDivisor, PduPhaseInfo[] phases,
            int outletCount, PduOutletInfo[] outlets, Date time) {
        this.powerConsumption = powerConsumption;
        this.powerUnitDivisor = powerUnitDivisor;
        this.phases = phases;
        this.outletCount = outletCount;
        this.outlets = outlets;
        this.time = time;
    }
}
