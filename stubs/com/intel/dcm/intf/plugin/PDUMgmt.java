// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

// a power distribution unit: outlets, real-time data, humidity
public interface PDUMgmt {
    void getOutletNumber(NodeCommEventHandler handler) throws PluginIllegalArgumentException, PluginInitializationException;

    void getOutletState(int outletNumber, NodeCommEventHandler handler) throws PluginIllegalArgumentException, PluginInitializationException;

    void setOutletState(int outlet, String state, NodeCommEventHandler handler) throws PluginIllegalArgumentException, PluginInitializationException;

    int getOutletPower(int outletIndex) throws PluginIllegalArgumentException, PluginInitializationException;

    void getRealTimePduData(NodeCommEventHandler handler) throws PluginIllegalArgumentException, PluginInitializationException;

    void getPDUhumidity(NodeCommEventHandler handler) throws PluginIllegalArgumentException;
}
