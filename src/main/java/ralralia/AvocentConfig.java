/*
 * Holds the constants the plugin shares: SNMP OIDs that the response callbacks match bindings
 * against, divisors for scaling raw readings, the property schema and capability set that
 * RalraLiaMgmt reports to the host, and protocol and trap constants. Every member is static, and
 * the constructor only fills the static specificTrapTypes set. Several OIDs are prefixes of
 * others, so code testing with startsWith must try the longer OID first.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.EntityProperty;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilities;
import com.intel.dcm.intf.plugin.helpers.NodeCapabilityType;
import com.intel.dcm.intf.plugin.helpers.Option;
import com.intel.dcm.intf.plugin.helpers.OptionType;
import com.intel.dcm.intf.plugin.helpers.PropertyEx;

import java.util.HashSet;

/**
 * Building an instance matters only for specificTrapTypes; every other member is initialized when
 * the class loads.
 */
public class AvocentConfig {

    //constructor
    public AvocentConfig() {
        // The trap codes go into the static set on each construction; HashSet drops repeats, so
        // any number of instances leaves four entries, and until one is built the set is empty.
        specificTrapTypes.add(303);
        specificTrapTypes.add(304);
        specificTrapTypes.add(312);
        specificTrapTypes.add(313);
    }
    //OIDs of properties
    public static final int[] model = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 1, 2};
    /**
     * CommonCallback matches connect bindings against model and firmwareVer by prefix, so any
     * instance suffix the agent appends still matches.
     */
    public static final int[] firmwareVer = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 1, 7};
    /**
     * IfPhysAddress is the column prefix and IfPhysAddress2 adds instance 1, the first interface
     * row; CommonCallback uses the prefix form, so a MAC from any interface row is accepted.
     */
    public static final int[] IfPhysAddress = {1, 3, 6, 1, 2, 1, 2, 2, 1, 6};
    public static final int[] IfPhysAddress2 = {1, 3, 6, 1, 2, 1, 2, 2, 1, 6, 1};
    //OIDs of capabilities in PduRealTime
    public static final int[] totalPower = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1, 60};
    /**
     * tableEntry is a prefix of totalPower (tableEntry plus 60), so startsWith checks must test
     * totalPower first, or every total-power binding would match tableEntry.
     */
    public static final int[] tableEntry = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1};
    /**
     * outletNumber3 and outletNumber4 are outletNumber1 and outletNumber2 with instance 1
     * appended; GetOutletNumberCallback requires an exact match on outletNumber4.
     */
    public static final int[] outletNumber1 = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1, 7, 1};
    public static final int[] outletNumber2 = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1, 8, 1};
    public static final int[] outletNumber3 = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1, 7, 1, 1};
    public static final int[] outletNumber4 = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 3, 1, 8, 1, 1};
    /**
     * outlet2State without its last component is the base OID that GetOutletStateCallback walks
     * with getNext when the first state value is not an integer.
     */
    public static final int[] outlet1State = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 5, 1, 4, 1, 1};
    public static final int[] outlet2State = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 5, 1, 5, 1, 1, 1};
    //unit divisors of the PduRealTime values
    public static int powerUnitDivisor = 10;
    /**
     * These divisors are mutable statics: powerUnitDivisor scales GETPOWER readings directly and
     * is passed to PduRealTimeInfo for GETDATA, while the load and voltage divisors are copied
     * into the single PduPhaseInfo.
     */
    public static int voltageUnitDivisor = 1;
    public static int loadUnitDivisor = 10;
    //Node capabilities
    public static final NodeCapabilityType instantPower = NodeCapabilityType.INSTANT_POWER;
    /**
     * Only instantPower and powerEvent are added to pluginCapability below; the other aliases are
     * not advertised there.
     */
    public static final NodeCapabilityType powerEvent = NodeCapabilityType.INSTANT_POWER_UNIT_EVENT;
    public static final NodeCapabilityType outletstatemonitoring = NodeCapabilityType.OUTLET_STATE_MONITORING;
    public static final NodeCapabilityType outletstatecontrol = NodeCapabilityType.OUTLET_STATE_CONTROL;
    public static final NodeCapabilityType realTimeMonitoring = NodeCapabilityType.REAL_TIME_MONITORING;


    /**
     * Schema returned by getPluginProperties: address and protocol are mandatory, protocol is
     * limited to V1, V2 or V3, passwords are write-only and hidden, PLATFORM_ID is writable once
     * and unique, REQUESTED_TIMEOUT defaults to "2", and the identity fields are read-only.
     */
    public static final PropertyEx[] AvocentPduProperties = {
        new PropertyEx("SNMP_COMMUNITY_STRING"),
        new PropertyEx("SNMP_USER"),
        new PropertyEx("SNMP_ADDRESS",
        new Option(OptionType.MANDATORY, "True")),
        new PropertyEx("SNMP_PROTOCOL",
        new Option(OptionType.MANDATORY, "True"),
        new Option(OptionType.SELECTION, "V1|V2|V3")),
        new PropertyEx("SNMP_AUTHENTICATION_PASSWORD",
        new Option(OptionType.ACCESS_MODE, "WRITE_ONLY"),
        new Option(OptionType.HIDDEN, "True")),
        new PropertyEx("SNMP_ENCRYPTION_PASSWORD",
        new Option(OptionType.ACCESS_MODE, "WRITE_ONLY"),
        new Option(OptionType.HIDDEN, "True")),
        new PropertyEx("SNMP_AUTHENTICATION_PROTOCOL",
        new Option(OptionType.ACCESS_MODE, "READ_WRITE")),
        new PropertyEx("SNMP_ENCRYPTION_PROTOCOL",
        new Option(OptionType.ACCESS_MODE, "READ_WRITE")),
        new PropertyEx("PLATFORM_ID",
        new Option(OptionType.ACCESS_MODE, "WRITE_ONCE"),
        new Option(OptionType.UNIQUE, "True")),
        new PropertyEx("DEVICE_TYPE",
        new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
        new Option(OptionType.DEFAULT, "PDU")),
        new PropertyEx("DEVICE_MODEL",
        new Option(OptionType.ACCESS_MODE, "READ_ONLY"),
        new Option(OptionType.DEFAULT, "Unknown")),
        new PropertyEx("REQUESTED_TIMEOUT",
        new Option(OptionType.ACCESS_MODE, "READ_WRITE"),
        new Option(OptionType.DEFAULT, "2")),
        new PropertyEx(EntityProperty.NODE_IDRAC_TYPE.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") } ),
        new PropertyEx(EntityProperty.BLADE_FORM_FACTOR.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") } ),
        new PropertyEx(EntityProperty.ASSET_TAG.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") } ),
        new PropertyEx(EntityProperty.MGMT_CONSOLE_URL.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY")}),
        new PropertyEx(EntityProperty.IDRAC_TAG.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
        new PropertyEx(EntityProperty.FIRMWARE_VERSION.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
        new PropertyEx(EntityProperty.MGMT_PROCESSOR_TYPE.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") }),
        new PropertyEx(EntityProperty.BMC_GUID.toString(),
        new Option[] { new Option(OptionType.ACCESS_MODE, "READ_ONLY") })
    };
    /**
     * Static initializers run in textual order, so this object exists before the static block
     * below adds capabilities to it.
     */
    public static NodeCapabilities pluginCapability = new NodeCapabilities();

    static {
        pluginCapability.addCapability(instantPower);
        pluginCapability.addCapability(powerEvent);
    }
    /**
     * These strings are the same values offered by the SELECTION option of SNMP_PROTOCOL.
     */
    public static final String SnmpV2 = "V2";
    public static final String SnmpV3 = "V3";
    public static final String SnmpV1 = "V1";
    public static final int powerTrap = 3;
    public static final int enterpriseSpecific = 6;
    public static final int maxPeriod = 32767;
    public static final int minPeriod = 1;
    public static final int minPasswordLength = 8;
    public static final int trapType = 6;
    public static final HashSet<Integer> specificTrapTypes = new HashSet<Integer> () ;
}
