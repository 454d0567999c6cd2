// Stand-in for RangeSeekBar (com.jaygoo.widget), which no registry serves: only the members the
// app calls. A bar with two thumbs between rsb_min and rsb_max; dragging a thumb reports the range.
package com.jaygoo.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnoto.android.linghua.R;

public class RangeSeekBar extends View {
    private float min;
    private float max;
    private float leftValue;
    private float rightValue;
    private String leftDescription;
    private String rightDescription;
    private OnRangeChangedListener listener;
    private boolean draggingLeft;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint thumbPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;

    public RangeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only rsb_min, rsb_max and rsb_progress_color are read; any other attribute of the
        // library set in a layout is ignored.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        min = a.getFloat(R.styleable.RangeSeekBar_rsb_min, 0);
        max = a.getFloat(R.styleable.RangeSeekBar_rsb_max, 100);
        int selectedColor = a.getColor(R.styleable.RangeSeekBar_rsb_progress_color, Color.RED);
        a.recycle();
        density = context.getResources().getDisplayMetrics().density;
        leftValue = min;
        rightValue = max;
        linePaint.setColor(Color.LTGRAY);
        linePaint.setStrokeWidth(2 * density);
        selectedPaint.setColor(selectedColor);
        selectedPaint.setStrokeWidth(2 * density);
        thumbPaint.setColor(selectedColor);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(12 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public interface OnRangeChangedListener {
        void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser);
    }

    public void setOnRangeChangedListener(OnRangeChangedListener listener) {
        this.listener = listener;
    }

    public void setValue(float left, float right) {
        leftValue = clamp(Math.min(left, right));
        rightValue = clamp(Math.max(left, right));
        if (listener != null) {
            listener.onRangeChanged(this, leftValue, rightValue, false);
        }
        invalidate();
    }

    public void setProgressDescription(String description) {
        leftDescription = description;
        invalidate();
    }

    public void setRightProgressDescription(String description) {
        rightDescription = description;
        invalidate();
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        return 10 * density;
    }

    private float xOf(float value) {
        float start = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - start;
        return max == min ? start : start + width * (value - min) / (max - min);
    }

    private float valueAt(float x) {
        float start = getPaddingLeft() + thumbRadius();
        float width = getWidth() - getPaddingRight() - thumbRadius() - start;
        return width <= 0 ? min : clamp(min + (x - start) / width * (max - min));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = (int) (48 * density) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() - getPaddingBottom() - thumbRadius() - 2 * density;
        float left = xOf(leftValue);
        float right = xOf(rightValue);
        canvas.drawLine(xOf(min), y, xOf(max), y, linePaint);
        canvas.drawLine(left, y, right, y, selectedPaint);
        canvas.drawCircle(left, y, thumbRadius(), thumbPaint);
        canvas.drawCircle(right, y, thumbRadius(), thumbPaint);
        float textY = y - thumbRadius() - 4 * density;
        if (leftDescription != null) {
            canvas.drawText(leftDescription, left, textY, textPaint);
        }
        if (rightDescription != null) {
            canvas.drawText(rightDescription, right, textY, textPaint);
        }
    }

    /**
     * Pressing anywhere on the bar moves the nearer thumb to the touch point, and the listener is
     * called with isFromUser true on every down, move and up.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        float value = valueAt(event.getX());
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                draggingLeft = Math.abs(event.getX() - xOf(leftValue)) <= Math.abs(event.getX() - xOf(rightValue))
                        && !(leftValue == rightValue && event.getX() > xOf(rightValue));
                // fall through
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                if (draggingLeft) {
                    leftValue = Math.min(value, rightValue);
                } else {
                    rightValue = Math.max(value, leftValue);
                }
                if (listener != null) {
                    listener.onRangeChanged(this, leftValue, rightValue, true);
                }
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
