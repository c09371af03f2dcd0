/*
 * Collects the on/off state of a PDU's outlets and reports them as a String array in outlet order.
 * The first response is parsed at step 0; if its first binding is not an integer, a getNext on
 * Outletretry is sent with this same instance and the later response supplies outlet one's state,
 * inserted at the front. Arrays, list and step live on the instance, so each query needs a fresh
 * callback. Nothing is reported on the first pass while the first outlet's value is still 0.
 */
package ralralia;

import com.intel.dcm.intf.plugin.helpers.NodeCommEventHandler;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginCommunicationException;
import com.intel.dcm.intf.plugin.helpers.pluginexceptions.PluginOperationFailedException;

import java.util.LinkedList;

import ni.snmplib.SnmpCommunicationException;
import ni.snmplib.SnmpGetResponseListener;
import ni.snmplib.SnmpPayloadRespBase;
import ni.snmplib.SnmpTransmitCtx;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.VariableBinding;

//the call back to handle the outletState responses from devices
public class GetOutletStateCallback implements SnmpGetResponseListener {

    /**
     * Base OID for the retry; getNext returns the first object that follows it.
     */
    private final int Outletretry[] = {1, 3, 6, 1, 4, 1, 10418, 17, 2, 5, 5, 1, 5, 1, 1};
    int step = 0;
    /**
     * The 32-slot arrays cap how many outlets one response can describe.
     */
    int[] num = new int[32];
    String[] state = new String[32];
    LinkedList<String> outletstate = new LinkedList<String>();

    @Override
    public void onResponse(SnmpPayloadRespBase snmpRespBase,
            SnmpTransmitCtx ctx) {

        CallbackContext context = (CallbackContext) ctx.userObj;
        NodeCommEventHandler nech = context.callerCallback;
        AvocentPduNodeMgmt node = context.node;

        if (ctx.error != null) {

            if (ctx.error instanceof SnmpCommunicationException) {

                SnmpCommunicationException e = (SnmpCommunicationException) ctx.error;

                if (e.getReason() == SnmpCommunicationException.SnmpCommunicationExceptionReason.TIME_OUT) {
                    nech.handleEvent(null, new PluginCommunicationException(ctx.error.getMessage()));
                    return;
                }
            }

            nech.handleEvent(null,
                    new PluginOperationFailedException("Response error:" + ctx.error.getMessage()));

            return;
        }

        if (snmpRespBase.getErrorIndex() > 0) {
            nech.handleEvent(null, new PluginOperationFailedException("Response error:" + snmpRespBase.getErrorStatus()));
            return;
        }

        if (step == 0) {

            // Bounded by the node's outlet count, the bindings returned and the array size: 40
            // outlets with 40 bindings reads 32, and an outletNumber of 0 or less reads none.
            int count = Math.min(node.outletNumber,
                    Math.min(snmpRespBase.getVariableNumber(), num.length));

            for (int i = 0; i < count; i++) {

                VariableBinding vb = snmpRespBase.getVariable(i);

                if (vb.getVariable() instanceof Integer32) {

                    num[i] = vb.getVariable().toInt();

                    // On the first pass 2 means "On" and any other integer "Off".
                    if (num[i] == 2) {
                        state[i] = "On";
                        outletstate.add(state[i]);
                    } else {
                        state[i] = "Off";
                        outletstate.add(state[i]);
                    }

                } else if (i == 0) {
                    // Only a non-integer first binding triggers the retry; its slot gets no entry,
                    // leaving the front of the list for the retry's result.
                    try {
                        node.snmp.getNext(Outletretry, this, context);
                    } catch (Exception e) {
                        nech.handleEvent(null,
                                new PluginOperationFailedException(e.getMessage()));
                    }
                } else {
                    // Later non-integer bindings become "unknown" in their own position.
                    state[i] = "unknown";
                    outletstate.add(state[i]);
                }
            }

        } else if (snmpRespBase.getVariableNumber() > 0) {

            // On the retry only the first binding counts: 2 is "On", 1 is "Off", and anything else
            // adds nothing here.
            VariableBinding vb = snmpRespBase.getVariable(0);

            if (vb.getVariable() instanceof Integer32) {

                num[0] = vb.getVariable().toInt();

                if (num[0] == 2) {
                    state[0] = "On";
                    outletstate.addFirst(state[0]);
                } else if (num[0] == 1) {
                    state[0] = "Off";
                    outletstate.addFirst(state[0]);
                }
            }
        }        
       
        // Trace: a non-integer first binding leaves num[0] at 0 with step 0, so this pass reports
        // nothing; the retry response arrives with step 1 and reports.
        if (num[0] == 0 && step != 1) {
            
        } else {
            
            if (num[0] == 1 || num[0] == 2) {             
         
            } else {
                // A first-outlet value other than 1 or 2, including a retry that returned no
                // bindings, puts "unknown" at the front.
                state[0] = "unknown";
                outletstate.addFirst(state[0]);
            }
            nech.handleEvent(outletstate.toArray(new String[0]), null);
        }
        // Advanced after every response that passes the error checks; error returns leave step
        // unchanged.
        step++;
    }
}
