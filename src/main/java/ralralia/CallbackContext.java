package ralralia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;

//Context to hold information which will be passed to callback functions
public class CallbackContext {
    /**
     * Passed as ctx.userObj of the SNMP request. Every callback casts it back to this type.
     */
    public NodeCommEventHandler callerCallback;
    public AvocentPduNodeMgmt node;
    public Operation action;
}
