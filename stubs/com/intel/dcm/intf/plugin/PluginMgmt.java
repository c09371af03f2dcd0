// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin;

import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.util.Properties;

public interface PluginMgmt {
    NodeMgmt getNodeMgmtInstance(Properties profile) throws PluginIllegalArgumentException, PluginInitializationException;

    ServerMgmt getServerMgmtInstance(Properties profile) throws PluginIllegalArgumentException, PluginInitializationException;

    NodeCapabilities getPluginCapabilities();

    PropertyEx[] getPluginProperties();
}
