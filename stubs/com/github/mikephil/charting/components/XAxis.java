/*
 * Stand-in for the MPAndroidChart x axis, which no registry here serves: only the members that the
 * app calls. BarChart draws its labels under the bars.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    /** The labels are always drawn under the bars here. */
    public void setPosition(XAxisPosition position) {
    }
}
