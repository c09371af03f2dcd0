/*
 * Checks node property handling: each malformed property set is refused when the node is made. On
 * an existing V2 or V3 node, setNodeProperties returns false for the same values and true once one
 * value differs.
 */
package ralralia;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;

import org.junit.jupiter.api.Test;

class NodePropertiesTest {
    /**
     * A full V3 profile with SHA authentication and AES privacy; index 3 holds the authentication
     * password, which the change test replaces.
     */
    static final String[] V3 = {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V3", "SNMP_USER=dcmuser",
        "SNMP_AUTHENTICATION_PASSWORD=authpass123", "SNMP_AUTHENTICATION_PROTOCOL=SHA",
        "SNMP_ENCRYPTION_PASSWORD=privpass123", "SNMP_ENCRYPTION_PROTOCOL=AES"};

    @Test
    void eachWrongNodeIsRefused() {
        // In order: no address, unknown protocol V4, V2 without a community, V3 without a user, a
        // short authentication password, and an encryption password given without authentication
        // settings.
        String[][] wrong = {
            {"SNMP_PROTOCOL=V2", "SNMP_COMMUNITY_STRING=public"},
            {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V4", "SNMP_COMMUNITY_STRING=public"},
            {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V2"},
            {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V3"},
            {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V3", "SNMP_USER=dcmuser", "SNMP_AUTHENTICATION_PASSWORD=short"},
            {"SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V3", "SNMP_USER=dcmuser", "SNMP_ENCRYPTION_PASSWORD=privpass123"},
        };
        for (String[] node : wrong) {
            // The joined entries are the failure message, so a failing case names itself.
            assertThrows(PluginIllegalArgumentException.class, () -> Dcm.node(node), String.join(" ", node));
        }
    }

    @Test
    void setNodePropertiesTellsWhetherTheyChanged() throws Exception {
        AvocentPduNodeMgmt v2 = Dcm.node(Dcm.V2);
        assertFalse(v2.setNodeProperties(Dcm.properties(Dcm.V2)));
        assertTrue(v2.setNodeProperties(Dcm.properties("SNMP_ADDRESS=127.0.0.2", "SNMP_PROTOCOL=V2", "SNMP_COMMUNITY_STRING=private")));

        AvocentPduNodeMgmt v3 = Dcm.node(V3);
        assertFalse(v3.setNodeProperties(Dcm.properties(V3)));
        // Cloned so that the shared V3 array, which PduJobsTest also uses, keeps its values.
        String[] changed = V3.clone();
        changed[3] = "SNMP_AUTHENTICATION_PASSWORD=otherpass123";
        assertTrue(v3.setNodeProperties(Dcm.properties(changed)));
    }
}
