// Stand-in for the LrcView library (not served here): a scrolling column of lyric lines that
// keeps the line at the given time highlighted in the middle, and, when the user drags the lines,
// reports the one left at the middle (the play indicator) with its time.
package com.lauzy.freedom.library;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LrcView extends ScrollView {

    public interface OnPlayIndicatorLineListener {
        void onPlay(long time, String content);
    }

    /**
     * The highlight colours are fixed in this stub, whereas the library takes its line colours
     * from the view's XML attributes.
     */
    private static final int NORMAL = 0xFFB3B3B3;
    private static final int CURRENT = 0xFF1DB954;

    private final LinearLayout lines;
    private List<Lrc> lrcs = new ArrayList<>();
    private OnPlayIndicatorLineListener listener;
    private int current = -1;
    private boolean touching;
    private int scrollAtDown;

    public LrcView(Context context, AttributeSet attrs) {
        super(context, attrs);
        lines = new LinearLayout(context);
        lines.setOrientation(LinearLayout.VERTICAL);
        addView(lines, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLrcData(List<Lrc> lrcs) {
        this.lrcs = lrcs;
        current = -1;
        lines.removeAllViews();
        for (Lrc lrc : lrcs) {
            TextView line = new TextView(getContext());
            line.setText(lrc.getText());
            line.setTextColor(NORMAL);
            line.setGravity(Gravity.CENTER_HORIZONTAL);
            line.setPadding(0, 12, 0, 12);
            lines.addView(line);
        }
    }

    /** Highlights the last line that starts at or before time (ms) and centres it. */
    public void updateTime(long time) {
        int index = -1;
        for (int i = 0; i < lrcs.size() && lrcs.get(i).getTime() <= time; i++) {
            index = i;
        }
        if (index != current) {
            style(current, NORMAL, Typeface.NORMAL);
            style(index, CURRENT, Typeface.BOLD);
            current = index;
        }
        if (!touching && index >= 0) {
            View line = lines.getChildAt(index);
            scrollTo(0, line.getTop() + line.getHeight() / 2 - getHeight() / 2);
        }
    }

    public void setOnPlayIndicatorLineListener(OnPlayIndicatorLineListener listener) {
        this.listener = listener;
    }

    private void style(int index, int color, int typeface) {
        if (index >= 0 && index < lines.getChildCount()) {
            TextView line = (TextView) lines.getChildAt(index);
            line.setTextColor(color);
            line.setTypeface(null, typeface);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // room above the first and below the last line, so that each can reach the middle
        lines.setPadding(0, h / 2, 0, h / 2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touching = true;
            scrollAtDown = getScrollY();
        }
        boolean handled = super.onTouchEvent(ev);
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touching = false;
            int picked = lineAtMiddle();
            // This stub reports the middle line as soon as a drag that moved the view ends,
            // whereas the library calls onPlay only when the user taps the play button it shows on
            // the indicator line.
            if (action == MotionEvent.ACTION_UP && getScrollY() != scrollAtDown && picked >= 0 && listener != null) {
                listener.onPlay(lrcs.get(picked).getTime(), lrcs.get(picked).getText());
            }
        }
        return handled;
    }

    private int lineAtMiddle() {
        int middle = getScrollY() + getHeight() / 2;
        int best = -1;
        int bestDistance = Integer.MAX_VALUE;
        for (int i = 0; i < lines.getChildCount(); i++) {
            View line = lines.getChildAt(i);
            int distance = Math.abs(line.getTop() + line.getHeight() / 2 - middle);
            if (distance < bestDistance) {
                best = i;
                bestDistance = distance;
            }
        }
        return best;
    }
}
