/*
 * Starts an embedded Felix framework with the plug-in's Activator run as a system-bundle
 * activator. It fetches the PluginMgmt service that was registered and checks it against the
 * RalraLiaMgmt singleton, its properties and its capabilities, then stops the framework and checks
 * that the registration is gone.
 */
package ralralia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;

import java.util.EnumSet;
import java.util.List;
import java.util.Map;

import org.apache.felix.framework.Felix;
import org.junit.jupiter.api.Test;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;
import org.osgi.framework.ServiceReference;

class ActivatorTest {
    @Test
    void theFrameworkRegistersThePluginUntilItStops() throws Exception {
        // Storage under target is wiped on first init, so bundles from an earlier run are not
        // reloaded; the activators entry starts the Activator together with the system bundle
        // itself.
        Felix framework = new Felix(Map.of(
                Constants.FRAMEWORK_STORAGE, "target/felix-test",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                "felix.systembundle.activators", List.of(new Activator())));
        framework.start();
        BundleContext context = framework.getBundleContext();
        ServiceReference<?> reference = context.getServiceReference(PluginMgmt.class.getName());
        PluginMgmt plugin = (PluginMgmt) context.getService(reference);
        assertSame(RalraLiaMgmt.getInstance(), plugin);
        assertArrayEquals(AvocentConfig.AvocentPduProperties, plugin.getPluginProperties());
        assertEquals(EnumSet.of(NodeCapabilityType.INSTANT_POWER, NodeCapabilityType.INSTANT_POWER_UNIT_EVENT),
                plugin.getPluginCapabilities().getCapabilities());

        framework.stop();
        // stop is asynchronous; waitForStop blocks for up to 10 seconds until it finishes.
        framework.waitForStop(10_000);
        // The reference of an unregistered service has no bundle, so null here means the service
        // was unregistered when the framework stopped.
        assertNull(reference.getBundle());
    }
}
