// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

// receives the result or the error of a job
public interface NodeCommEventHandler {
    void handleEvent(Object result, Exception error);
}
