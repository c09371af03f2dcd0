/*
 * Turns the plug-in's handler-based jobs into blocking calls for the tests: each job gets a
 * handler that completes a future, the caller waits on that future, and then it checks whether the
 * job succeeded or failed.
 */
package ralralia;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

// what the tests do as DCM does: make a node through the plug-in, and wait for a job's handler
final class Dcm {
    /**
     * A job may also throw directly, and that exception reaches the test instead of the handler.
     */
    interface Job {
        void run(NodeCommEventHandler handler) throws Exception;
    }

    static final String[] V2 = {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V2", "SNMP_COMMUNITY_STRING=public"};

    static Properties properties(String... keyValues) {
        Properties properties = new Properties();
        for (String keyValue : keyValues) {
            properties.setProperty(keyValue.substring(0, keyValue.indexOf('=')), keyValue.substring(keyValue.indexOf('=') + 1));
        }
        return properties;
    }

    static AvocentPduNodeMgmt node(String... keyValues) throws Exception {
        RalraLiaMgmt.init();
        return (AvocentPduNodeMgmt) RalraLiaMgmt.getInstance().getNodeMgmtInstance(properties(keyValues));
    }

    // what the handler receives: {result, error}
    static Object[] call(Job job) throws Exception {
        CompletableFuture<Object[]> answer = new CompletableFuture<>();
        job.run((result, error) -> answer.complete(new Object[] {result, error}));
        // Only the first handler call counts, since complete ignores later ones; if there is no
        // call within 10 seconds, get throws TimeoutException and the test fails.
        return answer.get(10, TimeUnit.SECONDS);
    }

    static Object result(Job job) throws Exception {
        Object[] answer = call(job);
        assertNull(answer[1]);
        return answer[0];
    }

    static Exception error(Job job) throws Exception {
        Object[] answer = call(job);
        assertNotNull(answer[1]);
        return (Exception) answer[1];
    }
}
