/*
 * Starts the SNMP layer and registers the plugin singleton as the PluginMgmt service when the
 * bundle starts, then shuts SNMP down and withdraws the registration when it stops.
 */
package ralralia;

import com.intel.dcm.intf.plugin.PluginMgmt;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;

public class Activator implements BundleActivator {
    private ServiceRegistration reg;
    
    public void start(BundleContext context) throws Exception {
        RalraLiaMgmt.init();
        reg = context.registerService(PluginMgmt.class.getName(), RalraLiaMgmt.getInstance(), null);
    }

    public void stop(BundleContext context) throws Exception {
        RalraLiaMgmt.fina();
        reg.unregister();
    }
}
