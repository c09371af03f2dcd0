/*
 * Turns an SNMP get response into the result of one node operation, chosen by the Operation stored
 * in the request's CallbackContext. Transport errors, then the agent's error status and index, are
 * checked before any binding is read; a timeout becomes a communication failure and every other
 * error an operation failure. CONNECT copies firmware version, model and MAC into the node,
 * GETPOWER yields instantaneous power and GETDATA yields a real-time snapshot. Each branch reports
 * to the caller's handler with either a result or an exception.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.InstantaneousPowerData;
import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.PduOutletInfo;
import com.intel.dcm.intf.plugin.helpers.PduPhaseInfo;
import com.intel.dcm.intf.plugin.helpers.PduRealTimeInfo;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.Date;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

//the callback to handle responses from devices  
public class CommonCallback implements SnmpGetResponseListener {

    /**
     * ctx.userObj must be the CallbackContext supplied when the request was sent, or the cast
     * below throws ClassCastException.
     */
    @Override
    public void onResponse(SnmpPayloadRespBase response, SnmpTransmitCtx ctx) {
        CallbackContext context = (CallbackContext) ctx.userObj;
        NodeCommEventHandler nech = context.callerCallback;
        AvocentPduNodeMgmt node = context.node;

        if (ctx.error != null) {
            if (context.action == Operation.CONNECT) {
            }
            
            // Only a TIME_OUT reason maps to PluginCommunicationException; other reasons and any
            // other throwable fall through to the generic failure below.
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
        
        if (response.getErrorStatus() != 0)
        {
            nech.handleEvent(null, new PluginOperationFailedException(response.getErrorText()));
            return;
        }
        
        // A nonzero status has already returned above, so only a positive error index reaches this
        // branch.
        if (response.getErrorIndex() > 0 ||
           response.getErrorStatus() > 0)
        {
            nech.handleEvent(null, 
            new PluginOperationFailedException("Response error:" + response.getErrorText()));
            return;
        }

        switch (context.action) {
            case CONNECT: {                
                // Exactly three bindings are required; any other count stops the node's SNMP
                // session before the failure is reported.
                if (response.getVariableNumber() != 3)
                {
                   // 3 variable should be returned
                    node.snmp.stop();
                    nech.handleEvent(null, 
                    new PluginOperationFailedException( " only " + response.getVariableNumber() + " variable are returned"));
                    return;
                }
                
                // Each binding is routed by OID prefix; fields filled from earlier bindings stay
                // set if a later binding is rejected.
                for (int i = 0; i < response.getVariableNumber(); i++)
                {            
                    VariableBinding vb = response.getVariable(i);                                  
                    if (vb.getOid().startsWith(new OID(AvocentConfig.firmwareVer)))
                    {
                        node.firmwareVersion = vb.getVariable().toString();
                    }else if(vb.getOid().startsWith(new OID(AvocentConfig.model)))
                    {
                        node.model = vb.getVariable().toString();                       
                    }
                    else if (vb.getOid().startsWith(new OID(AvocentConfig.IfPhysAddress)))
                    {
                        node.ifPhysAddress = vb.getVariable().toString().toUpperCase();
                    }
                    else
                    {
                        node.snmp.stop();
                        nech.handleEvent(null, new PluginOperationFailedException(
                        "wrong OID" + vb.getOid().toString() + " is returned"));
                        return;
                    }                   
                }
                // Success carries Boolean true as the result.
                nech.handleEvent(true, null);
                break;
            }
            
            case GETPOWER: {                 
                if (response.getVariableNumber() != 1)
                {
                    nech.handleEvent(null, new PluginOperationFailedException( " no data returned "));
                    return;
                }
                 
                    VariableBinding vb = response.getVariable(0);
                    InstantaneousPowerData power = new InstantaneousPowerData();
                    
                    // totalPower is tested before tableEntry because tableEntry is its prefix; in
                    // the other order every total-power reading would be reported as 0.
                    if (vb.getOid().startsWith(new OID(AvocentConfig.totalPower)))
                    {
                        power.data = vb.getVariable().toInt();
                        // With powerUnitDivisor at 10, the reported figure is a tenth of the raw
                        // device value.
                        power.data = power.data/AvocentConfig.powerUnitDivisor;                        
                      
                    }else if (vb.getOid().startsWith(new OID(AvocentConfig.tableEntry)))
                    { 
                        // Any other column under the same table entry yields a zero reading rather
                        // than an error.
                        power.data = 0;
                    }
                    else
                    {
                        nech.handleEvent(null, new PluginOperationFailedException("wrong power data returned"));
                        return;
                    }
                    
                    nech.handleEvent(power, null);
   
                
                break;
            }
            
            case GETDATA:
            {
               // GETDATA also requires exactly one binding, and only a total-power value is taken
               // from it.
               if (response.getVariableNumber() != 1)
                {
                    nech.handleEvent(null, new PluginOperationFailedException( " error data returned "));
                    return;
                }
                
                    // A negative outletNumber is clamped to 0, giving an empty outlet array
                    // instead of a NegativeArraySizeException.
                    int outletCount = Math.max(node.outletNumber, 0);
                    PduOutletInfo[] outletInfo = new PduOutletInfo[outletCount];                    
                    for(int i = 0; i< outletCount; i++)
                    {
                        outletInfo[i] = new PduOutletInfo();
                    }
                    
                    // -1 marks values not read: load and voltage are never filled from this
                    // response, and power stays -1 unless the binding is totalPower.
                    int powerConsumption = -1;
                    PduPhaseInfo[] phaseInfo = new PduPhaseInfo[1];
                    phaseInfo[0] = new PduPhaseInfo();
                    
                    phaseInfo[0].loadUnitDivisor = AvocentConfig.loadUnitDivisor;
                    phaseInfo[0].voltageUnitDivisor = AvocentConfig.voltageUnitDivisor;
                    phaseInfo[0].load = -1; 
                    phaseInfo[0].voltage = -1; 
                    

                    try
                    {
                        for (int i = 0; i< response.getVariableNumber(); i++)
                        {                  
                            VariableBinding vb = response.getVariable(i);                          
                            if (vb.getOid().startsWith(new OID(AvocentConfig.totalPower)))
                            {
                                 // Stored raw, unlike GETPOWER; the divisor travels separately in
                                 // PduRealTimeInfo.
                                 powerConsumption = vb.getVariable().toInt();                         
                     
                            }
                       }

                    }
                    finally
                    {
                        // Placed in finally, so a snapshot, possibly with power -1, is still
                        // delivered if reading the binding throws; that exception then keeps
                        // propagating after handleEvent returns.
                        PduRealTimeInfo data = new PduRealTimeInfo(powerConsumption, AvocentConfig.powerUnitDivisor,
                            phaseInfo,
                            outletCount, outletInfo, new Date());
                    
                        nech.handleEvent(data, null);
                    }
                    
                
                
                
                
                break;
            }
            
            // Any Operation without a case above is reported as unsupported.
            default: {
                nech.handleEvent(null, new PluginOperationFailedException("unsupported operation" + context.action));
                break;
            }

        }

        return;
    }
}
