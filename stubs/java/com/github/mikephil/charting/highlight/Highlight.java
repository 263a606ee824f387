// Stand-in for MPAndroidChart's Highlight (a selected value); the stand-in chart selects none.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
