// Stand-in for Intel DCM's plug-in API (DCM is the host program; its API is not served): written from this plug-in's callers.
package com.intel.dcm.intf.plugin.helpers;

// a node property that the plug-in asks the host for
public class PropertyEx {
    private final String name;
    private final Option[] options;

    public PropertyEx(String name, Option... options) {
        this.name = name;
        this.options = options;
    }

    public String getName() {
        return name;
    }
}
