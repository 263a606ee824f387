// Stand-in for MPAndroidChart's chart part that can be switched off (axis, legend, description).
package com.github.mikephil.charting.components;

public class ComponentBase {

    private boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }
}
