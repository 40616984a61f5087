/*
 * Draws a 3×3 grid of circles and turns a drag across it into a string of node numbers. Internally
 * the nodes are 0 to 8, and nodeX and nodeY map each one to the centre of its cell. onTouchEvent
 * records the finger position, adds nodes to the linked list while the finger moves, and reports
 * the list and clears it on lift. onDraw reads the same list and finger position to draw the
 * links, the line trailing to the finger, and highlighted nodes.
 */
package com.raldera.mobilesafetyalarm.util;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * The 3×3 pattern lock. Nodes are numbered 1 to 9, row by row. The finger links each node it
 * passes over once; when it lifts, onFinish gets the linked numbers in order, for example "1235".
 */
public class Lock9View extends View {

    public interface CallBack {
        void onFinish(String password);
    }

    private CallBack callBack;
    /**
     * Holds node indices 0 to 8 in the order they were linked, with no repeats.
     */
    private final List<Integer> linked = new ArrayList<>();
    private final Paint nodePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float fingerX, fingerY;

    public Lock9View(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.CYAN);
        linePaint.setStrokeWidth(8);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private float nodeX(int node) {
        // Column is node % 3. Example: node 4 is column 1, so x = 1.5 × width / 3, the middle of
        // the view.
        return (node % 3 + 0.5f) * getWidth() / 3;
    }

    private float nodeY(int node) {
        return (node / 3 + 0.5f) * getHeight() / 3;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        fingerX = event.getX();
        fingerY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                linked.clear();
                // then, as a move does, links the node under the finger
            case MotionEvent.ACTION_MOVE:
                // Half a cell on the shorter side. Centres are at least a third of that side apart
                // and the test is strict, so one event can link at most one node.
                float radius = Math.min(getWidth(), getHeight()) / 6f;
                for (int node = 0; node < 9; node++) {
                    if (!linked.contains(node) && Math.hypot(fingerX - nodeX(node), fingerY - nodeY(node)) < radius) {
                        linked.add(node);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                StringBuilder password = new StringBuilder();
                for (int node : linked) {
                    // Adds 1 so stored indices 0 to 8 come out as the digits 1 to 9.
                    password.append(node + 1);
                }
                linked.clear();
                // A tap or drag that touched no node gives an empty string, and that is not
                // reported.
                if (password.length() > 0 && callBack != null) {
                    callBack.onFinish(password.toString());
                }
                break;
        }
        invalidate();
        // Returning true keeps the move and up events of this gesture coming to this view.
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Dots are half the hit radius, so a finger counts as on a node a little outside its drawn
        // circle.
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        for (int i = 1; i < linked.size(); i++) {
            canvas.drawLine(nodeX(linked.get(i - 1)), nodeY(linked.get(i - 1)), nodeX(linked.get(i)), nodeY(linked.get(i)), linePaint);
        }
        if (!linked.isEmpty()) {
            int last = linked.get(linked.size() - 1);
            // After a lift the list is empty, so no trailing line is drawn.
            canvas.drawLine(nodeX(last), nodeY(last), fingerX, fingerY, linePaint);
        }
        for (int node = 0; node < 9; node++) {
            nodePaint.setColor(linked.contains(node) ? Color.CYAN : Color.LTGRAY);
            canvas.drawCircle(nodeX(node), nodeY(node), radius, nodePaint);
        }
    }
}
