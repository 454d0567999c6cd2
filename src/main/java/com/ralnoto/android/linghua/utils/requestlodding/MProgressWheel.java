/*
 * Circular progress view drawn as a full rim plus an arc bar, with two modes chosen by isSpinning.
 * While spinning, each onDraw advances the bar's start by elapsed time times spinSpeed, and
 * updateAnimation grows and shrinks the bar; the view invalidates itself every frame. Otherwise
 * onDraw moves progress toward targetProgress at spinSpeed, bends it through an easing curve
 * unless linearProgress is set, and reports changes through ProgressCallback. Angles are held in
 * degrees, 360 being full, while the public getters and setters use fractions. State survives
 * recreation through WheelSavedState.
 */
package com.ralnoto.android.linghua.utils.requestlodding;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.ralnoto.android.linghua.R;

public class MProgressWheel extends View {


    /**
     * False when the system animator duration scale is 0; onDraw then draws only the rim.
     */
    private boolean animationEnabled;
    private boolean linearProgress;
    private boolean fillParent = false;
    private boolean isSpinning = false;
    /**
     * Whether the bar is in the growing or the shrinking half-cycle of the spin animation.
     */
    private boolean growing = true;

    /**
     * Degrees per second, used both for spinning and for animating toward targetProgress; 230 is
     * about 0.64 turns per second.
     */
    private float spinSpeed = 230;
    /**
     * Current angle in degrees: the bar's start while spinning, the drawn amount otherwise.
     */
    private float progress = 0f;
    private float targetProgress = 0f;
    /**
     * Extra arc length in degrees while spinning, from 0 to 254, set by updateAnimation.
     */
    private float barLength = 0f;

    /**
     * Pixels at run time; parseAttributes treats these defaults as dp and converts them.
     */
    private int circleRadius = 28;
    private int barWidth = 4;
    private int rimWidth = 4;
    private double spinTimeAccum = 0;
    /**
     * Length in ms of each grow or shrink half-cycle of the spinning bar.
     */
    private double spinDuration = 460.0f;
    private int barColor =0xAA000000;
    private int rimColor = 0x00FFFFFF;
    /**
     * Ms waited since the last half-cycle ended; updateAnimation holds the bar length until this
     * reaches 200.
     */
    private long pauseTime = 0;

    private Paint barPaint = new Paint();
    private Paint rimPaint = new Paint();
    private RectF circleBounds = new RectF();
    private ProgressCallback callback;
    /**
     * Uptime of the last frame, the base for the next elapsed-time step; it is reset wherever a
     * gap in drawing must not count as elapsed time.
     */
    private long lastTimeMillis = 0;

    public MProgressWheel(Context context) {
        super(context);
        checkAnimationEnabled();
    }

    public MProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        // parseAttributes reads each attribute by its index in the MNProgressWheel styleable.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.MNProgressWheel);
        parseAttributes(attributes);
        checkAnimationEnabled();
    }

    /**
     * Carries the -1 sent after each full spin; rounded fractions go through
     * notifyProgressCallback instead.
     */
    private void notifyCallback(float pf) {
        if (callback != null) {
            callback.onProgress(pf);
        }
    }

    private void calculateBounds(int w, int h) {
        int paddingTop = getPaddingTop();
        int paddingBottom = getPaddingBottom();
        int paddingLeft = getPaddingLeft();
        int paddingRight = getPaddingRight();

        // The circle takes the smaller of the padded area and twice the radius minus two bar
        // widths, is centred, then is inset by barWidth; e.g. 200x200, no padding, radius 56 and
        // bar 8 give diameter 96, offset 52 and bounds from 60 to 140.
        if (!fillParent) {
            int minValue = Math.min(w - paddingLeft - paddingRight, h - paddingBottom - paddingTop);
            int circleDiameter = Math.min(minValue, circleRadius * 2 - barWidth * 2);

            int xOffset = (w - paddingLeft - paddingRight - circleDiameter) / 2 + paddingLeft;
            int yOffset = (h - paddingTop - paddingBottom - circleDiameter) / 2 + paddingTop;

            circleBounds = new RectF(xOffset + barWidth,
                    yOffset + barWidth,
                    xOffset + circleDiameter - barWidth,
                    yOffset + circleDiameter - barWidth);
        } else {
            // Fill mode uses the whole padded area inset by barWidth, so a view that is not square
            // gives an oval.
            circleBounds = new RectF(paddingLeft + barWidth,
                    paddingTop + barWidth,
                    w - paddingRight - barWidth,
                    h - paddingBottom - barWidth);
        }
    }

    private void updateAnimation(long deltaTimeInMs) {
        // Each half-cycle starts with a 200 ms pause in which only pauseTime advances and the bar
        // length holds.
        if (pauseTime >= 200) {
            spinTimeAccum += deltaTimeInMs;
            if (spinTimeAccum > spinDuration) {
                // Carries the overshoot into the next half-cycle instead of dropping it.
                spinTimeAccum -= spinDuration;
                pauseTime = 0;
                growing = !growing;
            }
            // Eases from 0 at the start of the half-cycle to 1 at its end along a half cosine;
            // halfway through the 460 ms default gives 0.5, a bar of 127 degrees.
            float x = (float) Math.cos((spinTimeAccum / spinDuration + 1.0) * Math.PI) / 2.0f + 0.5f;
            if (growing) {
                barLength = x * 254.0f;
            } else {
                float eX = (1.0f - x) * 254.0f;
                // While shrinking, the start moves forward by the length the bar lost, so the far
                // end of the arc holds its place and only the tail catches up.
                progress += barLength - eX;
                barLength = eX;
            }
        } else {
            pauseTime += deltaTimeInMs;
        }
    }

    private void parseAttributes(TypedArray attributes) {
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        // Defaults are converted from dp to px before the attributes are read, so an absent
        // attribute still yields a dp-based size.
        barWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, barWidth, metrics);
        rimWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, rimWidth, metrics);
        circleRadius = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, circleRadius, metrics);
        circleRadius = (int) attributes.getDimension(R.styleable.MNProgressWheel_mn_circleRadius, circleRadius);

        fillParent = attributes.getBoolean(R.styleable.MNProgressWheel_mn_fillRadius, false);
        barWidth = (int) attributes.getDimension(R.styleable.MNProgressWheel_mn_barWidth, barWidth);
        rimWidth = (int) attributes.getDimension(R.styleable.MNProgressWheel_mn_rimWidth, rimWidth);
        // The attribute is in turns per second and is stored as degrees per second; the default
        // 230 is divided first so it comes back unchanged.
        spinSpeed = attributes.getFloat(R.styleable.MNProgressWheel_mn_spinSpeed, spinSpeed / 360.0f) * 360;

        spinDuration = attributes.getInt(R.styleable.MNProgressWheel_mn_barSpinCycleTime, (int) spinDuration);
        barColor = attributes.getColor(R.styleable.MNProgressWheel_mn_barColor, barColor);
        rimColor = attributes.getColor(R.styleable.MNProgressWheel_mn_rimColor, rimColor);
        linearProgress = attributes.getBoolean(R.styleable.MNProgressWheel_mn_linearProgress, false);

        if (attributes.getBoolean(R.styleable.MNProgressWheel_mn_progressIndeterminate, false)) {
            startSpinning();
        }
        // The TypedArray must not be read after this recycle.
        attributes.recycle();
    }

    private void notifyProgressCallback() {
        if (callback != null) {
            // Degrees to a fraction rounded to two decimals, e.g. 90 degrees gives 25, then 0.25.
            float pf = Math.round((progress * 100f) / 360f) / 100f;
            callback.onProgress(pf);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void checkAnimationEnabled() {
        // A scale of 0 turns animations off; API 17 and later read it from Settings.Global and
        // older versions from Settings.System, both defaulting to 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            animationEnabled = Settings.Global.getFloat(getContext()
                    .getContentResolver(), Settings.Global.ANIMATOR_DURATION_SCALE, 1) != 0;
        else animationEnabled = Settings.System.getFloat(getContext()
                .getContentResolver(), Settings.System.ANIMATOR_DURATION_SCALE, 1) != 0;
    }

    /**
     * Called from onSizeChanged and the colour setters; the strokes are centred on circleBounds,
     * which calculateBounds insets by barWidth.
     */
    private void updatePaints() {
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        barPaint.setStyle(Paint.Style.STROKE);
        barPaint.setStrokeWidth(barWidth);

        rimPaint.setColor(rimColor);
        rimPaint.setAntiAlias(true);
        rimPaint.setStyle(Paint.Style.STROKE);
        rimPaint.setStrokeWidth(rimWidth);
    }

    public void startSpinning() {
        // Resetting the frame time first keeps the first spinning frame from counting time spent
        // idle.
        lastTimeMillis = SystemClock.uptimeMillis();
        isSpinning = true;
        invalidate();
    }

    public void resetProgress() {
        isSpinning = false;
        progress = 0f;
        targetProgress = 0f;
        invalidate();
    }

    public int getBarColor() {
        return barColor;
    }

    public int getBarWidth() {
        return barWidth;
    }

    public int getCircleRadius() {
        return circleRadius;
    }

    public float getProgress() {
        return isSpinning ? -1 : progress / 360.0f;
    }

    public int getRimColor() {
        return rimColor;
    }

    public int getRimWidth() {
        return rimWidth;
    }

    public float getSpinSpeed() {
        return spinSpeed / 360.0f;
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // The rim is a full circle; the bar, drawn after it, lies on top.
        canvas.drawArc(circleBounds, 360, 360, false, rimPaint);

        // Returning here draws no bar and schedules no further frame, so with animations off the
        // view stays still until something else redraws it.
        if (!animationEnabled) return;

        boolean mustInvalidate = false;

        if (isSpinning) {
            // While spinning the view keeps redrawing itself
            mustInvalidate = true;
            long deltaTime = (SystemClock.uptimeMillis() - lastTimeMillis);
            // Elapsed ms turned into degrees, e.g. a 16 ms frame at 230 degrees per second moves
            // 3.68 degrees.
            float deltaNormalized = deltaTime * spinSpeed / 1000.0f;
            updateAnimation(deltaTime);
            progress += deltaNormalized;

            if (progress > 360) {
                progress -= 360f;

                // A full turn has been completed
                // we notify the callback and reset the progress
                notifyCallback(-1f);
            }
            lastTimeMillis = SystemClock.uptimeMillis();
            // drawArc measures clockwise from 3 o'clock, so subtracting 90 puts angle 0 at 12
            // o'clock; the extra 16 degrees keep the bar visible at its shortest.
            float from = progress - 90;
            float length = barLength + 16;

            // Layout preview draws a fixed 135-degree arc from 3 o'clock.
            if (isInEditMode()) {
                from = 0;
                length = 135;
            }

            canvas.drawArc(circleBounds, from, length, false, barPaint);
        } else {
            float oldProgress = progress;

            if (progress != targetProgress) {
                // We smoothly increase the progress bar
                mustInvalidate = true;
                float deltaTime = (SystemClock.uptimeMillis() - lastTimeMillis) / 1000f;
                float deltaNormalized = deltaTime * spinSpeed;

                // Only a rise is animated, because a lower target is always below progress plus
                // delta and is taken at once; e.g. progress 90 with target 180 after 100 ms at 230
                // degrees per second becomes 113.
                progress = Math.min(progress + deltaNormalized, targetProgress);
                lastTimeMillis = SystemClock.uptimeMillis();
            }

            // The callback hears only about frames in which progress changed.
            if (oldProgress != progress) {
                notifyProgressCallback();
            }

            float offset = 0;
            float currentProgress = progress;

            if (!linearProgress) {
                // Ease-out curves on the fraction p: the start uses 1-(1-p)^4 and the sweep uses
                // 1-(1-p)^2, e.g. p of 0.5 gives start 337.5 and sweep 270, and p of 1 gives a
                // full circle.
                offset = (float) (1f - Math.pow(1f - progress / 360f, 4f)) * 360f;
                currentProgress = (float) (1f - Math.pow(1f - progress / 360f, 2f)) * 360f;
            }

            if (isInEditMode()) {
                currentProgress = 360;
            }

            canvas.drawArc(circleBounds, offset - 90, currentProgress, false, barPaint);
        }

        // A frame schedules the next one only while spinning or while still catching up to the
        // target.
        if (mustInvalidate) {
            invalidate();
        }
    }

    @Override protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Preferred size is circleRadius plus the padding on each axis, used when the spec is
        // AT_MOST or UNSPECIFIED.
        int viewWidth = circleRadius + this.getPaddingLeft() + this.getPaddingRight();
        int viewHeight = circleRadius + this.getPaddingTop() + this.getPaddingBottom();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width;
        int height;

        //Measure Width
        if (widthMode == MeasureSpec.EXACTLY) {
            //Must be this size
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            width = Math.min(viewWidth, widthSize);
        } else {
            //Be whatever you want
            width = viewWidth;
        }

        //Measure Height
        if (heightMode == MeasureSpec.EXACTLY) {
            //Must be this size
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            //Can't be bigger than...
            height = Math.min(viewHeight, heightSize);
        } else {
            //Be whatever you want
            height = viewHeight;
        }

        // Height takes heightSize only when the height spec is exact; an exact width alone leaves
        // the height to its own spec.
        setMeasuredDimension(width, height);
    }

    @Override public void onRestoreInstanceState(Parcelable state) {
        // Other state types, such as a plain superclass state, go straight to View.
        if (!(state instanceof WheelSavedState)) {
            super.onRestoreInstanceState(state);
            return;
        }

        WheelSavedState ss = (WheelSavedState) state;
        super.onRestoreInstanceState(ss.getSuperState());


        progress = ss.progress;
        targetProgress = ss.targetProgress;
        isSpinning = ss.spinning;
        spinSpeed = ss.spinSpeed;
        barWidth = ss.barWidth;
        barColor = ss.barColor;
        rimWidth = ss.rimWidth;
        rimColor = ss.rimColor;
        circleRadius = ss.circleRadius;
        linearProgress = ss.linearMode;
        fillParent = ss.fillParentState;

        // Restarts the frame clock so that a restored spin does not jump by the time spent saved.
        lastTimeMillis = SystemClock.uptimeMillis();
    }

    @Override public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();

        // Every field set here is restored in onRestoreInstanceState and travels through
        // WheelSavedState's Parcel order.
        WheelSavedState ss = new WheelSavedState(superState);

        ss.progress = progress;
        ss.targetProgress = targetProgress;
        ss.spinning = isSpinning;

        ss.spinSpeed = spinSpeed;
        ss.barWidth = barWidth;
        ss.barColor = barColor;

        ss.rimWidth = rimWidth;
        ss.rimColor = rimColor;

        ss.circleRadius = circleRadius;
        ss.linearMode = linearProgress;

        ss.fillParentState = fillParent;

        return ss;
    }

    @Override protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Bounds depend on size and padding, so they are recomputed here, and the paints are
        // refreshed as well.
        calculateBounds(w, h);
        updatePaints();
        invalidate();
    }

    @Override protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == View.VISIBLE) {
            // Time spent hidden is not counted, so the bar does not jump when it is shown again.
            lastTimeMillis = SystemClock.uptimeMillis();
        }
    }

    public void setBarColor(int barColor) {
        this.barColor = barColor;
        updatePaints();
        // While spinning, onDraw already redraws every frame, so only the idle state needs an
        // invalidate.
        if (!isSpinning) invalidate();
    }

    public void setBarWidth(int barWidth) {
        this.barWidth = barWidth;
        if (!isSpinning) invalidate();
    }

    public void setCallback(ProgressCallback progressCallback) {
        callback = progressCallback;
        // An idle wheel reports its current progress to the new callback at once.
        if (!isSpinning) notifyProgressCallback();
    }

    public void setCircleRadius(int circleRadius) {
        this.circleRadius = circleRadius;
        if (!isSpinning) invalidate();
    }

    public void setInstantProgress(float progress) {
        if (isSpinning) {
            // Leaving spin mode restarts from 0 degrees before the new value applies.
            this.progress = 0;
            isSpinning = false;
        }

        // Values above 1 wrap by one turn, e.g. 1.25 becomes 0.25, and negatives become 0; the
        // result is then scaled to degrees and capped at 360.
        if (progress > 1.0f) progress -= 1.0f;
        else if (progress < 0) progress = 0;

        if (progress == targetProgress) return;
        targetProgress = Math.min(progress * 360.0f, 360.0f);
        // Unlike setProgress, progress jumps straight to the target, so onDraw has nothing to
        // animate.
        this.progress = this.targetProgress;
        lastTimeMillis = SystemClock.uptimeMillis();
        invalidate();
    }

    public void setLinearProgress(boolean isLinear) {
        linearProgress = isLinear;
        if (!isSpinning) invalidate();
    }

    public void setProgress(float progress) {
        if (isSpinning) {
            this.progress = 0;
            isSpinning = false;
            // Tells the callback about the reset to 0 before the new target applies.
            notifyProgressCallback();
        }

        if (progress > 1.0f) progress -= 1.0f;
        else if (progress < 0) progress = 0;

        if (progress == targetProgress) return;
        // An idle wheel's frame clock is stale, so it is reset to keep onDraw's first step from
        // covering the idle gap; a wheel still animating keeps its clock.
        if (this.progress == targetProgress) lastTimeMillis = SystemClock.uptimeMillis();
        targetProgress = Math.min(progress * 360.0f, 360.0f);
        invalidate();
    }

    public void setRimColor(int rimColor) {
        this.rimColor = rimColor;
        updatePaints();

        if (!isSpinning) {
            invalidate();
        }
    }

    public void setRimWidth(int rimWidth) {
        this.rimWidth = rimWidth;
        if (!isSpinning) invalidate();
    }

    public void setSpinSpeed(float spinSpeed) {
        // Takes turns per second and stores degrees, e.g. 0.5 gives 180; no redraw is requested.
        this.spinSpeed = spinSpeed * 360.0f;
    }

    public interface ProgressCallback {
        /**
         * Method to call when the progress reaches a value
         * in order to avoid float rounding errors, the progress
         * has been rounded to 2 decimals
         *
         * @param progress The progress between 0 and 1, or -1 after a full spin
         */
        void onProgress(float progress);
    }

    /**
     * Parcelled form of the wheel's state; the Parcel constructor must read the fields in the same
     * order that writeToParcel writes them, with booleans stored as single bytes.
     */
    static class WheelSavedState extends BaseSavedState {
        float progress;
        float targetProgress;
        boolean spinning;
        float spinSpeed;
        int barWidth;
        int barColor;
        int rimWidth;
        int rimColor;
        int circleRadius;
        boolean linearMode;
        boolean fillParentState;

        WheelSavedState(Parcelable parcelable) {
            super(parcelable);
        }

        private WheelSavedState(Parcel in) {
            super(in);
            progress = in.readFloat();
            targetProgress = in.readFloat();
            spinning = in.readByte() != 0;
            spinSpeed = in.readFloat();
            barWidth = in.readInt();
            barColor = in.readInt();
            rimWidth = in.readInt();
            rimColor = in.readInt();
            circleRadius = in.readInt();
            linearMode = in.readByte() != 0;
            fillParentState = in.readByte() != 0;
        }

        @Override public void writeToParcel(Parcel out, int flags) {
            super.writeToParcel(out, flags);
            out.writeFloat(progress);
            out.writeFloat(targetProgress);
            out.writeByte(spinning ? (byte) 1 : 0);
            out.writeFloat(spinSpeed);
            out.writeInt(barWidth);
            out.writeInt(barColor);
            out.writeInt(rimWidth);
            out.writeInt(rimColor);
            out.writeInt(circleRadius);
            out.writeByte(linearMode ? (byte) 1 : 0);
            out.writeByte(fillParentState ? (byte) 1 : 0);
        }

        public static final Parcelable.Creator<WheelSavedState> CREATOR = new Parcelable.Creator<WheelSavedState>() {
            @Override public WheelSavedState createFromParcel(Parcel in) {
                return new WheelSavedState(in);
            }

            @Override public WheelSavedState[] newArray(int size) {
                return new WheelSavedState[size];
            }
        };
    }

}
