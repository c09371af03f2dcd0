// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.*;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.net.InetAddress;
import java.util.Properties;

// a managed node: connection, system info, events and properties
public interface NodeMgmt {
    void connect(NodeCommEventHandler handler) throws PluginIllegalArgumentException, PluginInitializationException;

    void disconnect(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    boolean setNodeProperties(Properties properties) throws PluginIllegalArgumentException, PluginInitializationException;

    void getNodeCapabilities(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void getNodeSysInfo(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void getNodeSysInfoBottomHalf(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void getNodePowerOnOffState(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void setNodePowerOnOffState(NodeCommEventHandler handler, SystemOnStatusData systemOnStatusData, boolean powerState) throws PluginIllegalArgumentException;

    void executeNodePowerControl(NodeCommEventHandler handler, PowerControlOption powerCtlOption) throws PluginIllegalArgumentException;

    void getNodeSelState(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    byte[] getNodeSNMPEngineID();

    boolean isSlave();

    void setNodeLocationInfo(NodeCommEventHandler handler, LocationInfo locationInfo) throws PluginIllegalArgumentException;

    void snmpWalk(NodeCommEventHandler handler, String oid) throws PluginIllegalArgumentException;

    void registerOnEvents(NodeCommEventHandler handler, NodeCapabilityType[] capabilityTypes) throws PluginIllegalArgumentException;

    void deregisterOnEvents(NodeCommEventHandler handler, NodeCapabilityType[] capabilityTypes) throws PluginIllegalArgumentException;

    PlatformEventData parsePlatformEvent(byte[] rawEvent) throws PluginIllegalArgumentException;

    void sendTestPlatformEvent(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void setNodeEventsDestinationAddress(NodeCommEventHandler handler, InetAddress destinationAddress) throws PluginIllegalArgumentException;

    void clearNodeEventsDestinationAddress(NodeCommEventHandler handler) throws PluginIllegalArgumentException;

    void verifyEventRoute(NodeCommEventHandler handler, InetAddress localAddress) throws PluginIllegalArgumentException;

    void recycleNodeEventResource(NodeCommEventHandler handler, String resourceId) throws PluginIllegalArgumentException;
}
