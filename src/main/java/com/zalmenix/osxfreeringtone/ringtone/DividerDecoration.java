/*
 * Reserves a gap below each RecyclerView child and paints a line into it. The line takes the
 * child's alpha and translation, so the divider fades and moves with animated items.
 */
package com.zalmenix.osxfreeringtone.ringtone;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Draws a divider line below each list item.
 */
public class DividerDecoration extends RecyclerView.ItemDecoration {
    private final Paint paint = new Paint();
    private final int alpha;

    public DividerDecoration(int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        // Keeps the colour's own alpha as the full-opacity base that onDraw scales for each child.
        alpha = paint.getAlpha();
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition() < state.getItemCount()) {
            outRect.set(0, 0, 0, (int) paint.getStrokeWidth());
        } else {
            outRect.setEmpty();
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Half the stroke centres the line in the reserved gap: a stroke of 4 gives a 4 px gap and
        // a line at bottom plus 2.
        int offset = (int) (paint.getStrokeWidth() / 2);
        for (int i = 0; i < parent.getChildCount(); i++) {
            View view = parent.getChildAt(i);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();
            if (position < state.getItemCount()) {
                // A base alpha of 255 on a child at alpha 0.5 gives 127, so the divider fades with
                // the item.
                paint.setAlpha((int) (view.getAlpha() * alpha));
                float startX = view.getLeft() + view.getTranslationX();
                float stopX = view.getRight() + view.getTranslationX();
                float y = view.getBottom() + offset + view.getTranslationY();
                c.drawLine(startX, y, stopX, y, paint);
            }
        }
    }
}
