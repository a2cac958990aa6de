/*
 * Draws a vertical list of adapter texts with the current item on a grey band in the middle. A
 * drag builds up a pixel offset, and each time the offset reaches about half an item the current
 * item moves by one and listeners are told. The offset then shrinks by one item, so the text keeps
 * following the finger. Lifting the finger clears the offset and snaps the current item back onto
 * the band.
 */
package com.torsarex.myapplication.ui.widgets.wheel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.torsarex.myapplication.ui.widgets.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A vertical wheel of text items: dragging turns it a whole item at a time, the item in the
 * middle band is the current one.
 */
public class WheelView extends View {
    private WheelViewAdapter viewAdapter;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
    private int visibleItems = 5;
    private int currentItem = 0;
    private final int itemHeight;
    private float lastY;
    private float offset;
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint bandPaint = new Paint();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // An item is 40 dp tall, so at density 2 it is 80 px, and five visible items give a height
        // of 400 px.
        itemHeight = (int) (40 * density);
        textPaint.setTextSize(16 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
        bandPaint.setColor(Color.parseColor("#DDDDDD"));
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // The current item goes back to the first without telling listeners.
        currentItem = 0;
        offset = 0;
        requestLayout();
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    private int count() {
        return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(itemHeight * visibleItems, heightMeasureSpec));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                // This keeps a scrolling parent from taking over the drag. Returning true for the
                // down event is needed to receive the move events.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // a drag of a whole item up moves to the next item, down to the previous one
                int steps = Math.round(offset / itemHeight);
                // The result is clamped to the adapter's range. With no items, count() - 1 is -1
                // and the result is 0.
                int item = Math.max(0, Math.min(count() - 1, currentItem - steps));
                if (steps != 0 && item != currentItem) {
                    // With an item height of 80, an offset of -45 rounds to a step of -1. The
                    // wheel moves to the next item and the offset becomes 35.
                    offset -= (currentItem - item) * itemHeight;
                    setCurrent(item);
                } else if (steps != 0) {
                    // At either end the item cannot move, so the drag is dropped instead of piling
                    // up.
                    offset = 0;
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    private void setCurrent(int item) {
        int old = currentItem;
        currentItem = item;
        for (OnWheelChangedListener listener : changingListeners) {
            listener.onChanged(this, old, item);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int centerY = getHeight() / 2;
        canvas.drawRect(0, centerY - itemHeight / 2, getWidth(), centerY + itemHeight / 2, bandPaint);
        // Half of ascent plus descent is subtracted, so the middle of the text, not its baseline,
        // sits on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2;
        for (int i = 0; i < count(); i++) {
            float y = centerY + (i - currentItem) * itemHeight + offset;
            // Items more than one item height outside the view are skipped.
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            textPaint.setColor(i == currentItem ? Color.BLACK : Color.GRAY);
            canvas.drawText(viewAdapter.getItemText(i).toString(), getWidth() / 2, y - textOffset, textPaint);
        }
    }
}
