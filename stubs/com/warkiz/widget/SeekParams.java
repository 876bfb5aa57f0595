// Stand-in for the IndicatorSeekBar library (not served here): what one move of the bar reports.
package com.warkiz.widget;

public class SeekParams {
    /** True when the user's touch moved the bar, false when code set the progress. */
    public boolean fromUser;
    public int progress;

    SeekParams(int progress, boolean fromUser) {
        this.progress = progress;
        this.fromUser = fromUser;
    }
}
