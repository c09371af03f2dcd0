/*
 * Runs each PDU job of AvocentPduNodeMgmt against the AvocentPdu agent, which is started once for
 * the class, and reads results and errors through Dcm. All tests share that agent, so a test that
 * switches an outlet switches it back. Every outlet job here runs after getOutletNumber, which
 * also stores the count on the node.
 */
package ralralia;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static ralralia.Dcm.error;
import static ralralia.Dcm.result;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.NodeSysInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginIllegalArgumentException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginUnsupportedOperationException;

import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

import standin.AvocentPdu;

// each job against the stand-in PDU on 127.0.0.2: 8 outlets, the odd ones on
class PduJobsTest {
    /**
     * With outlets 1, 3, 5 and 7 on and outlet n drawing n times DRAW, the raw total is 16 × DRAW;
     * switching outlet 1 off below takes exactly one DRAW away.
     */
    static final int POWER = AvocentPdu.DRAW * (1 + 3 + 5 + 7);
    static final String[] STATES = {"On", "Off", "On", "Off", "On", "Off", "On", "Off"};

    @BeforeAll
    static void startPdu() throws Exception {
        // Only the construction matters here; its arguments match the community of Dcm.V2 and the
        // user and passwords of NodePropertiesTest.V3.
        new AvocentPdu("127.0.0.2", "public", 8, "dcmuser", "authpass123", "privpass123");
    }

    static AvocentPduNodeMgmt connected(String... properties) throws Exception {
        AvocentPduNodeMgmt node = Dcm.node(properties);
        assertEquals(true, result(node::connect));
        return node;
    }

    @Test
    void connectReadsTheSystemInfo() throws Exception {
        NodeSysInfo info = (NodeSysInfo) result(connected(Dcm.V2)::getNodeSysInfo);
        assertEquals("Avocent " + AvocentPdu.MODEL + " PDU", info.deviceModel);
        assertEquals(AvocentPdu.FIRMWARE, info.nodeFirmwareVer);
        assertEquals("00:E0:86:1A:2B:3C", info.nodeMacAddress);
    }

    @Test
    void instantPowerIsTheTotalOverTheDivisor() throws Exception {
        InstantaneousPowerData power = (InstantaneousPowerData) result(connected(Dcm.V2)::getNodeInstantaneousPowerData);
        // Integer division drops the remainder here, while the real-time data below keeps the raw
        // POWER and the divisor apart.
        assertEquals(POWER / AvocentConfig.powerUnitDivisor, power.data);
    }

    @Test
    void realTimeDataHoldsTheRawPowerAndAnEntryPerOutlet() throws Exception {
        AvocentPduNodeMgmt node = connected(Dcm.V2);
        result(node::getOutletNumber);
        PduRealTimeInfo data = (PduRealTimeInfo) result(node::getRealTimePduData);
        assertEquals(POWER, data.powerConsumption);
        assertEquals(AvocentConfig.powerUnitDivisor, data.powerUnitDivisor);
        assertEquals(8, data.outlets.length);
    }

    @Test
    void outletNumberIsCountedAndKept() throws Exception {
        AvocentPduNodeMgmt node = connected(Dcm.V2);
        assertEquals(8, result(node::getOutletNumber));
        assertEquals(8, node.outletNumber);
    }

    @Test
    void outletStatesComeInOutletOrder() throws Exception {
        AvocentPduNodeMgmt node = connected(Dcm.V2);
        result(node::getOutletNumber);
        // 8 is the outlet count passed in; the answer holds one state string per outlet.
        assertArrayEquals(STATES, (String[]) result(handler -> node.getOutletState(8, handler)));
    }

    // a response with outlet 1's and outlet 4's answers not integers: one retry, for outlet 1, and one answer
    @Test
    void outletStatesRetryOnlyOutletOne() throws Exception {
        AvocentPduNodeMgmt node = connected(Dcm.V2);
        result(node::getOutletNumber);
        // Builds the GETNEXT request by hand: index 0 is the plug-in's outlet1State OID, and the
        // other indexes point into column 5, except index 3, which points into column 4.
        int[][] oids = new int[8][];
        oids[0] = AvocentConfig.outlet1State;
        for (int i = 1; i < 8; i++) {
            // GETNEXT answers the OID after the one sent, so an OID ending in i yields outlet i +
            // 1. For example, i = 2 sends .5.1.1.2 and gets outlet 3's state, while i = 3 sends
            // .4.1.1.3 and gets outlet 4's entry in column 4, which the walk test shows holds
            // names.
            oids[i] = new OID("1.3.6.1.4.1.10418.17.2.5.5.1." + (i == 3 ? 4 : 5) + ".1.1." + i).getValue();
        }
        String[] states = STATES.clone();
        // Outlet 4's non-integer answer becomes unknown, while outlet 1 still ends up On after its
        // retry.
        states[3] = "unknown";
        assertArrayEquals(states, (String[]) result(handler -> {
            CallbackContext context = new CallbackContext();
            context.callerCallback = handler;
            context.node = node;
            // Goes past getOutletState to the session and GetOutletStateCallback directly, so the
            // hand-made OIDs are what is sent; the context gives the callback the handler and the
            // node.
            node.snmp.getNext(oids, new GetOutletStateCallback(), context);
        }));
    }

    @Test
    void switchingAnOutletChangesItsStateAndThePower() throws Exception {
        AvocentPduNodeMgmt node = connected(Dcm.V2);
        result(node::getOutletNumber);
        // Switched back on afterwards, since later tests expect the agent's starting states.
        result(handler -> node.setOutletState(1, "off", handler));
        assertEquals("Off", ((String[]) result(handler -> node.getOutletState(8, handler)))[0]);
        assertEquals((POWER - AvocentPdu.DRAW) / AvocentConfig.powerUnitDivisor, ((InstantaneousPowerData) result(node::getNodeInstantaneousPowerData)).data);
        result(handler -> node.setOutletState(1, "on", handler));
        assertArrayEquals(STATES, (String[]) result(handler -> node.getOutletState(8, handler)));

        // Outlet 9 is past the 8 counted outlets, and the refusal comes through the handler, not
        // as a thrown exception.
        Exception outOfRange = error(handler -> node.setOutletState(9, "on", handler));
        assertInstanceOf(PluginIllegalArgumentException.class, outOfRange);
        assertEquals("Port is out of range!", outOfRange.getMessage());
    }

    @Test
    void walkGivesTheBindingsUnderTheOid() throws Exception {
        String names = "1.3.6.1.4.1.10418.17.2.5.5.1.4";
        List<?> bindings = (List<?>) result(handler -> connected(Dcm.V2).snmpWalk(handler, names));
        assertEquals(8, bindings.size());
        assertEquals(names + ".1.1.1 = Outlet 1", bindings.get(0).toString());
        // Every binding must lie strictly under the root, so the walk ends where column 4 does.
        assertTrue(bindings.stream().allMatch(vb -> ((VariableBinding) vb).getOid().toString().startsWith(names + ".")));
    }

    @Test
    void v3WithAuthenticationAndEncryption() throws Exception {
        // Covers the V3 path with SHA authentication and AES privacy; a request made after connect
        // shows that the session keeps working.
        AvocentPduNodeMgmt node = connected(NodePropertiesTest.V3);
        assertEquals(8, result(node::getOutletNumber));
    }

    @Test
    void withoutAPduJobsEndInErrors() throws Exception {
        AvocentPduNodeMgmt node = Dcm.node("SNMP_ADDRESS=127.0.0.3", "SNMP_PROTOCOL=V2", "SNMP_COMMUNITY_STRING=public", "REQUESTED_TIMEOUT=1");
        // Before connect, a job is refused with the disconnect-mode message.
        assertTrue(error(node::getNodeInstantaneousPowerData).getMessage().contains("node is on disconnect mode"));
        long start = System.nanoTime();
        assertInstanceOf(PluginCommunicationException.class, error(node::connect));
        // At least 0.9 s must pass, so the failure comes from waiting out the timeout rather than
        // from an immediate error.
        assertTrue(System.nanoTime() - start >= 900_000_000L);
    }

    @Test
    void powerEventsRegisterAndDeregister() throws Exception {
        AvocentPduNodeMgmt node = Dcm.node(Dcm.V2);
        NodeCapabilityType[] power = {NodeCapabilityType.INSTANT_POWER_UNIT_EVENT};
        // Both answer null on success. Deregistering the same capability again is refused through
        // the handler, while an unsupported capability makes registerOnEvents throw at once.
        assertEquals(null, result(handler -> node.registerOnEvents(handler, power)));
        assertEquals(null, result(handler -> node.deregisterOnEvents(handler, power)));
        assertInstanceOf(PluginIllegalArgumentException.class, error(handler -> node.deregisterOnEvents(handler, power)));
        assertThrows(PluginIllegalArgumentException.class,
            () -> node.registerOnEvents((result, error) -> { }, new NodeCapabilityType[] {NodeCapabilityType.OUTLET_STATE_CONTROL}));
    }

    @Test
    void unsupportedJobsSaySo() throws Exception {
        // The node is not connected, yet the unsupported-operation error still comes through the
        // handler.
        assertInstanceOf(PluginUnsupportedOperationException.class, error(Dcm.node(Dcm.V2)::getNodePowerMeasurement));
    }
}
