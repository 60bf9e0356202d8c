/*
 * Redraws the dial and needle on each invalidate, which setSpeed and setMaxSpeed trigger; the
 * needle angle is linear in speed / maxSpeed.
 */
package com.brilador.livestreetview.speedometer.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brilador.streetviewlive.speedometer.R;

/** The speed gauge: a dial from 0 to the maximum speed and a needle at the current speed. */
public class SpeedometerView extends View {
    private final Paint dialPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint needlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Full-scale value until setMaxSpeed is called.
     */
    private float maxSpeed = 100f;
    private float speed;

    public SpeedometerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dialPaint.setStyle(Paint.Style.STROKE);
        dialPaint.setStrokeWidth(8f);
        dialPaint.setColor(ContextCompat.getColor(context, R.color.app_blue));
        needlePaint.setStrokeWidth(6f);
        needlePaint.setColor(ContextCompat.getColor(context, R.color.buttonRed));
    }

    public void setMaxSpeed(float maxSpeed) {
        this.maxSpeed = maxSpeed;
        invalidate();
    }

    /** Turns the needle to the given speed. */
    public void setSpeed(float speed) {
        this.speed = speed;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Inset by 8, the dial's stroke width, so the arc is not clipped at the view's edge.
        float radius = Math.min(cx, cy) - 8f;
        // The dial sweeps 270 degrees clockwise from the lower left.
        canvas.drawArc(cx - radius, cy - radius, cx + radius, cy + radius, 135f, 270f, false, dialPaint);
        // Canvas angles grow clockwise with y pointing down: speed 0 points to 135 degrees (lower
        // left), half of maxSpeed to 270 (straight up), and maxSpeed to 405, the same as 45 (lower
        // right). Speeds above maxSpeed swing past the end of the dial.
        double angle = Math.toRadians(135f + 270f * speed / maxSpeed);
        canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), needlePaint);
    }
}
