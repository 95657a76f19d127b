/*
 * The constructor sets up a round-capped stroke paint and a looping ValueAnimator. The animator's
 * updates write the shared rotation field and invalidate the drawable, and draw reads that field
 * as the start angle of the arc. start and stop only drive the animator, while setAlpha and
 * setColorFilter change the paint and redraw.
 */
package au.edu.drarinex.msa.presentation.components;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

/**
 * A spinning arc of the given colour and stroke width, centred in the drawable's bounds. It turns
 * while started and stands still after stop.
 */
public class LoadingSpinnerDrawable extends Drawable implements Animatable
{
    /**
     * The arc covers three quarters of the circle, and the 90 degree gap is what makes the turning
     * visible.
     */
    private static final float SWEEP_ANGLE = 270f;

    private final Paint paint;
    private final float strokeWidth;
    private final RectF arcBounds = new RectF();
    private final ValueAnimator animator;
    /**
     * Start angle in degrees, from 0 to 360, written on each animation frame and read by draw.
     */
    private float rotation = 0f;

    public LoadingSpinnerDrawable(final int color, final float strokeWidth)
    {
        this.strokeWidth = strokeWidth;

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setStrokeCap(Paint.Cap.ROUND);

        // One turn a second, repeated until stop.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            rotation = (Float) animation.getAnimatedValue();
            invalidateSelf();
        });
    }

    @Override
    public void draw(final Canvas canvas)
    {
        final Rect bounds = getBounds();
        // A square around the centre of the bounds, inset so the stroke stays inside.
        final float size = Math.min(bounds.width(), bounds.height()) / 4f;
        // For example, 96 by 64 bounds with a stroke of 4 give size 16 and radius 14. A stroke
        // wider than twice the size clamps the radius to 0.
        final float radius = Math.max(size - strokeWidth / 2f, 0f);

        arcBounds.set(bounds.exactCenterX() - radius, bounds.exactCenterY() - radius,
                bounds.exactCenterX() + radius, bounds.exactCenterY() + radius);
        canvas.drawArc(arcBounds, rotation, SWEEP_ANGLE, false, paint);
    }

    @Override
    public void start()
    {
        // The guard stops a second start from restarting the turn at 0 degrees.
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    @Override
    public void stop()
    {
        // cancel leaves rotation at its last value, so the arc stays where it stopped.
        animator.cancel();
    }

    @Override
    public boolean isRunning()
    {
        return animator.isRunning();
    }

    @Override
    public void setAlpha(final int alpha)
    {
        paint.setAlpha(alpha);
        invalidateSelf();
    }

    @Override
    public void setColorFilter(final ColorFilter colorFilter)
    {
        paint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity()
    {
        return PixelFormat.TRANSLUCENT;
    }
}
