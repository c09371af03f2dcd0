/*
 * Plugin entry point registered as the PluginMgmt service: one eagerly created instance hands out
 * per-node management objects and reports the property schema and capabilities defined in
 * AvocentConfig. init and fina bracket the SNMP library's lifetime, guarded by a flag so a
 * repeated call does nothing.
 */
package ralralia;

import com.intel.dcm.core.PluginLogger;
import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.ServerMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginInitializationException;

import java.io.IOException;
import java.util.Properties;

import ni.snmplib.SnmpBaseImpl;

public class RalraLiaMgmt implements PluginMgmt {

    private static boolean SnmpInitialized = false;
    private static RalraLiaMgmt instance = new RalraLiaMgmt();

    private RalraLiaMgmt() {
    }

    public static void init() throws IOException {
        if (!SnmpInitialized) {
            try {
                // The flag is set only after SnmpBaseImpl.init returns, so a failed init is
                // logged, rethrown, and can be attempted again.
                SnmpBaseImpl.init();
                SnmpInitialized = true;
            } catch (IOException e) {
                PluginLogger.error("faile to initialize SNMP :" + e.getMessage());
                throw e;
            }
        }
    }

    public static void fina() throws IOException {
        if (SnmpInitialized) {
            SnmpBaseImpl.fina();
            SnmpInitialized = false;
        }
    }

    public static RalraLiaMgmt getInstance() {
        return instance;
    }
   
    @Override
    public NodeMgmt getNodeMgmtInstance(Properties profile) throws PluginIllegalArgumentException, PluginInitializationException {
        // Each call builds a new node object from the given profile.
        return new AvocentPduNodeMgmt(profile);
    }
    
    @Override
    public NodeCapabilities getPluginCapabilities() {
        return AvocentConfig.pluginCapability;
    }

    @Override
    public PropertyEx[] getPluginProperties() {
        return AvocentConfig.AvocentPduProperties;
    }

    @Override
    public ServerMgmt getServerMgmtInstance(Properties profile) throws PluginIllegalArgumentException, PluginInitializationException {
        // Server management is not offered, so callers receive null.
        return null;
    }

}
