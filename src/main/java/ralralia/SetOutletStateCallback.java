/*
 * Reports the outcome of an outlet-state set request to the caller's handler: any transport error,
 * timeouts included, or a positive error index becomes a PluginOperationFailedException, and
 * otherwise the operation succeeds.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

//callback to handle setoutletstate responses
public class SetOutletStateCallback implements SnmpGetResponseListener{

    @Override
    public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
        CallbackContext context = (CallbackContext) ctx.userObj;
        NodeCommEventHandler nech = context.callerCallback;

        if (ctx.error != null) {
            nech.handleEvent(null,
                    new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));
            return;
        }

        if (response.getErrorIndex() > 0) {
            nech.handleEvent(null, new PluginOperationFailedException("Response error:" + response.getErrorStatus()));
            return;
        }
                
        // Success is signalled with neither a result nor an exception.
        nech.handleEvent(null, null);
    }
  
}
