// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

public class NodeSysInfo {
    public String nodeDesc;
    public String deviceModel;
    public String deviceType;
    public String nodeFirmwareVer;
    public String nodeMacAddress;
    public String nodePlatformId;
}
