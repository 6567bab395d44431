/*
 * Stand-in for the MPAndroidChart x axis, which no registry here serves: only the members that the
 * app calls. BarChart draws its labels under the bars.
 */
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    public enum XAxisPosition {
        BOTTOM
    }

    private XAxisPosition position = XAxisPosition.BOTTOM;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
