/*
 * Draws three sine-driven bars, requesting another frame only while animating.
 */
package es.claucookie.miniequalizerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the mini equalizer library's view, which no registry serves: three bars that rise
 * and fall from animateBars() until stopBars(), and rest low while stopped.
 */
public class EqualizerView extends View {
    private final Paint paint = new Paint();
    private boolean animating;

    public EqualizerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFE65100);
    }

    public void animateBars() {
        Log.d("EqualizerView", "animate");
        animating = true;
        invalidate();
    }

    public void stopBars() {
        Log.d("EqualizerView", "stop");
        animating = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float barWidth = getWidth() / 5f;
        long time = SystemClock.uptimeMillis();
        for (int bar = 0; bar < 3; bar++) {
            // Animated level spans 0.2 to 1.0; the stopped height is 0.2.
            float level = animating ? 0.6f + 0.4f * (float) Math.sin(time / 150.0 + bar * 2) : 0.2f;
            canvas.drawRect(bar * 2 * barWidth, getHeight() * (1 - level), (bar * 2 + 1) * barWidth, getHeight(), paint);
        }
        if (animating) {
            postInvalidateOnAnimation();
        }
    }
}
