package ralralia;

/**
 * Mutable statics, so any assignment here applies process-wide.
 */
public class SnmpConfig {

     //snmp authentication protocol
    public static byte AuthAlg = 1;

    //snmp privacy protocol
    public static byte PrivAlg = 1;

}
