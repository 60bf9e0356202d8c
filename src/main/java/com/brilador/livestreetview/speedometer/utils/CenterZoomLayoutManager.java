/*
 * Recomputes the scale of every visible child after each layout pass and each horizontal scroll.
 */
package com.brilador.livestreetview.speedometer.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/** A horizontal list that zooms each item by its nearness to the centre, the centred one most. */
public class CenterZoomLayoutManager extends LinearLayoutManager {
    /**
     * Extra scale at the exact centre, so the centred item reaches 1.5.
     */
    private static final float ZOOM = 0.5f;

    public CenterZoomLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
        zoomChildren();
    }

    /**
     * Only horizontal scrolling re-zooms, so with a vertical orientation the scale changes only on
     * layout.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scrolled = super.scrollHorizontallyBy(dx, recycler, state);
        zoomChildren();
        return scrolled;
    }

    private void zoomChildren() {
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (getDecoratedLeft(child) + getDecoratedRight(child)) / 2f;
            // E.g. width 1000 and centre 500: a child centred at 250 gets 1 + 0.5 * (1 - 250 /
            // 500) = 1.25, and a child half the width or more away stays at 1.
            float scale = 1f + ZOOM * Math.max(0f, 1f - Math.abs(centre - childCentre) / centre);
            child.setScaleX(scale);
            child.setScaleY(scale);
        }
    }
}
