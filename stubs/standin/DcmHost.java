// Stand-in for Intel DCM (the host program, not rebuilt): a short example that does DCM's part. It starts an Apache
// Felix framework whose system bundle runs ralralia.Activator, takes the PluginMgmt service that it registers, makes
// a node from the KEY=VALUE node properties on its command line, calls the node's jobs in turn and prints what each
// handler receives; then it stops the framework, which runs Activator.stop.
package standin;

import com.intel.dcm.intf.plugin.NodeMgmt;
import com.intel.dcm.intf.plugin.NodeMonitoring;
import com.intel.dcm.intf.plugin.PDUMgmt;
import com.intel.dcm.intf.plugin.PluginMgmt;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.StringJoiner;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.apache.felix.framework.Felix;
import org.osgi.framework.BundleContext;
import org.osgi.framework.Constants;

import ralralia.Activator;

public class DcmHost {
    interface Job {
        void run(NodeCommEventHandler handler) throws Exception;
    }

    public static void main(String[] args) throws Exception {
        Felix framework = new Felix(Map.of(
                Constants.FRAMEWORK_STORAGE, "target/felix-cache",
                Constants.FRAMEWORK_STORAGE_CLEAN, Constants.FRAMEWORK_STORAGE_CLEAN_ONFIRSTINIT,
                "felix.systembundle.activators", List.of(new Activator())));
        framework.start();
        try {
            BundleContext context = framework.getBundleContext();
            PluginMgmt plugin = (PluginMgmt) context.getService(context.getServiceReference(PluginMgmt.class.getName()));
            System.out.println("plug-in properties: " + show(Stream.of(plugin.getPluginProperties()).map(PropertyEx::getName).toArray()));
            System.out.println("plug-in capabilities: " + show(plugin.getPluginCapabilities()));

            Properties properties = new Properties();
            for (String arg : args) {
                String[] keyValue = arg.split("=", 2);
                properties.setProperty(keyValue[0], keyValue.length > 1 ? keyValue[1] : "");
            }
            NodeMgmt node = plugin.getNodeMgmtInstance(properties);
            NodeMonitoring monitoring = (NodeMonitoring) node;
            PDUMgmt pdu = (PDUMgmt) node;
            call("connect", node::connect);
            call("getNodeSysInfo", node::getNodeSysInfo);
            call("getNodeCapabilities", node::getNodeCapabilities);
            call("getNodeInstantaneousPowerData", monitoring::getNodeInstantaneousPowerData);
            Object count = call("getOutletNumber", pdu::getOutletNumber);
            int outlets = count instanceof Integer ? (Integer) count : 0;
            Object states = call("getOutletState", handler -> pdu.getOutletState(outlets, handler));
            String state = states instanceof String[] && "On".equals(((String[]) states)[0]) ? "off" : "on";
            call("setOutletState 1 " + state, handler -> pdu.setOutletState(1, state, handler));
            call("getOutletState", handler -> pdu.getOutletState(outlets, handler));
            call("getRealTimePduData", pdu::getRealTimePduData);
            call("snmpWalk 1.3.6.1.4.1.10418.17.2", handler -> node.snmpWalk(handler, "1.3.6.1.4.1.10418.17.2"));
            call("disconnect", node::disconnect);
        } finally {
            framework.stop();
            framework.waitForStop(0);
        }
    }

    // runs a job and waits for its handler: prints and returns the result, or prints the error
    private static Object call(String name, Job job) {
        CompletableFuture<Object> answer = new CompletableFuture<>();
        try {
            job.run((result, error) -> {
                if (error != null) {
                    answer.completeExceptionally(error);
                } else {
                    answer.complete(result);
                }
            });
            Object result = answer.get(30, TimeUnit.SECONDS);
            System.out.println(name + ": " + show(result));
            return result;
        } catch (ExecutionException e) {
            System.out.println(name + ": error " + e.getCause());
        } catch (Exception e) {
            System.out.println(name + ": " + e);
        }
        return null;
    }

    // a result as text: arrays and collections by element, DCM's data types by their public fields
    private static String show(Object value) throws IllegalAccessException {
        if (value instanceof NodeCapabilities) {
            return show(((NodeCapabilities) value).getCapabilities());
        }
        if (value instanceof Object[]) {
            value = Arrays.asList((Object[]) value);
        }
        if (value instanceof Collection) {
            StringJoiner items = new StringJoiner(", ", "[", "]");
            for (Object item : (Collection<?>) value) {
                items.add(show(item));
            }
            return items.toString();
        }
        if (value == null || value instanceof Enum || !value.getClass().getName().startsWith("com.intel.dcm")) {
            return String.valueOf(value);
        }
        StringJoiner fields = new StringJoiner(", ", value.getClass().getSimpleName() + "{", "}");
        for (Field field : value.getClass().getFields()) {
            fields.add(field.getName() + "=" + show(field.get(value)));
        }
        return fields.toString();
    }
}
