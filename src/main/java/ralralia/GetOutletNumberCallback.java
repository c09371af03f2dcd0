/*
 * Reads a PDU's outlet count, stores it on the node and reports it, retrying once with a direct
 * get of outletNumber4 when the first response lacks it. num and step live on the instance across
 * both responses, so the retry must reuse this same callback and a new query needs a new one.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class GetOutletNumberCallback implements SnmpGetResponseListener {
    /**
     * num holds the count found so far and step records whether the retry has been sent; both
     * start at 0.
     */
    int num = 0;
    int step = 0;

    @Override
    public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
        CallbackContext context = (CallbackContext)ctx.userObj;
        AvocentPduNodeMgmt node = context.node;
        NodeCommEventHandler nech = context.callerCallback;

        if (ctx.error != null) { 
            if (ctx.error instanceof SnmpCommunicationException) {
                SnmpCommunicationException e = (SnmpCommunicationException) ctx.error;
                if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT)
                {
                    nech.handleEvent(null,
                      new PluginCommunicationException(ctx.error.getMessage()));
                    return;
                }
            }

            nech.handleEvent(null,
                new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));
                       
            return;
        }
        
        // An agent error is recognized here only by a positive error index, reported with the
        // numeric status.
        if (response.getErrorIndex() >0)
        {
            nech.handleEvent(null, new PluginOperationFailedException ("Response error:" + response.getErrorStatus()));
            return;
        }
       
        for (int i = 0; i< response.getVariableNumber(); i++)
        {            
            VariableBinding vb = response.getVariable(i);
            // Exact OID equality is required, so a binding under any other instance is ignored.
            if (vb.getOid().equals(new OID(AvocentConfig.outletNumber4)))
            {               
                int count = vb.getVariable().toInt();
                // A negative count fails the query without touching node.outletNumber.
                if (count < 0)
                {
                    nech.handleEvent(null, new PluginOperationFailedException("invalid outlet number " + count));
                    return;
                }
                num = count;
                node.outletNumber = num;

                nech.handleEvent(num, null);
                break;
            }         
        }
        
        if (num == 0 && step == 0 ) 
        {            
            // step is set to 1 before sending, so the retry's response, handled by this same
            // instance, cannot start another retry; a send failure is reported instead.
            try
            {                      
                step = 1;
                node.snmp.get(AvocentConfig.outletNumber4, this, context);
            }
            catch(Exception e)
            {
                nech.handleEvent(null,
                new PluginOperationFailedException(e.getMessage()));
            }          
        }else if (num == 0)
        {
            // After the retry, a count still not found ends the query as a failure.
            nech.handleEvent(null, new PluginOperationFailedException("Response error"));
        }
    }
}
