/*
 * Extends u3.a0_2 and changes several overridden methods according to a mode number. Mode 0 comes
 * from the constructor taking a CenterScaleLayoutManager: it centers the target in the box and
 * asks that layout manager for directions. Modes 1 and 2 come with a CenterSnapHelper, whose
 * calculateScrollDistance supplies the final move. Wherever a mode has no case, the superclass
 * result is used. The target is cast according to the mode, so mode 0 needs a
 * CenterScaleLayoutManager target and modes 1 and 2 need a CenterSnapHelper.
 */
package com.obrenor.seadroid2.ui.media.image;

import android.content.Context;
import android.graphics.PointF;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import u3.v0_2;

public final class SnapSmoothScroller extends u3.a0_2 {
    /**
     * The mode of this {@link SnapSmoothScroller}.
     */
    public final int mode;
    /**
     * The target object.
     */
    public final Object target;

    public SnapSmoothScroller(final CenterSnapHelper snapHelper, final Context context, final int mode) {
        super(context);
        this.mode = mode;
        target = snapHelper;
    }

    public SnapSmoothScroller(final CenterScaleLayoutManager layoutManager) {
        super(layoutManager.context);
        mode = 0;
        target = layoutManager;
    }

    @Override
    public int a(final int viewStart, final int viewEnd, final int boxStart, final int boxEnd, final int snapPreference) {
        return switch (mode) {
            case 0 -> {
                // Returns the offset that moves the view's center onto the box's center; for a
                // view from 100 to 300 in a box from 0 to 1000 that is 500 - 200 = 300. Integer
                // division truncates odd sums.
                final int viewCenter = (viewStart + viewEnd) / 2, boxCenter = (boxStart + boxEnd) / 2;
                yield boxCenter - viewCenter;
            }
            default -> super.a(viewStart, viewEnd, boxStart, boxEnd, snapPreference);
        };
    }

    @Override
    public float d(final DisplayMetrics displayMetrics) {
        return switch (mode) {
            // Modes 1 and 2 return 100 divided by the screen density, for example 0.25 at 400 dpi;
            // mode 0 keeps the superclass value.
            case 1 -> 100f / displayMetrics.densityDpi;
            case 2 -> 100f / displayMetrics.densityDpi;
            default -> super.d(displayMetrics);
        };
    }

    @Override
    public int e(final int dx) {
        return switch (mode) {
            // Caps the superclass result at 200 for mode 0 and at 100 for mode 1; mode 2 is not
            // capped.
            case 0 -> Math.min(200, super.e(dx));
            case 1 -> Math.min(100, super.e(dx));
            default -> super.e(dx);
        };
    }

    @Nullable
    @Override
    public PointF f(final int targetPosition) {
        return switch (mode) {
            // Mode 0 forwards the position to the CenterScaleLayoutManager passed in; modes 1 and
            // 2 keep the superclass answer.
            case 0 -> ((CenterScaleLayoutManager) target).f(targetPosition);
            default -> super.f(targetPosition);
        };
    }

    @Override
    public void h(@NonNull final View targetView, @NonNull final v0_2 action) {
        switch (mode) {
            case 1: {
                final int[] snapDistances = ((CenterSnapHelper) target).calculateScrollDistance(((CenterSnapHelper) target).recyclerView.getLayoutManager(), targetView);
                final int dx = snapDistances[0];
                final int dy = snapDistances[1];
                // Deceleration time derived from the scrolling time.
                final int time = (int) Math.ceil(e(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
                // The action fields are written only for a positive time, so a computed time of
                // zero leaves the action unchanged.
                if (time > 0) {
                    action.a = dx;
                    action.b = dy;
                    action.c = time;
                    action.e = j;
                    action.f = true;
                }
                break;
            }
            case 2: {
                final CenterSnapHelper snapHelper = (CenterSnapHelper) target;
                final RecyclerView recyclerView = snapHelper.recyclerView;
                // Mode 2 checks that the snap helper still has a RecyclerView before asking for
                // its layout manager; with none, the action is left unchanged.
                if (recyclerView != null) {
                    final androidx.recyclerview.widget.a_2 layoutManager = recyclerView.getLayoutManager();
                    final int[] snapDistances = snapHelper.calculateScrollDistance(layoutManager, targetView);
                    final int dx = snapDistances[0];
                    final int dy = snapDistances[1];
                    // e() is applied to the larger of |dx| and |dy|, divided by 0.3356 and rounded
                    // up; if e() gives 100, time is ceil(297.97) = 298.
                    final int time = (int) Math.ceil(e(Math.max(Math.abs(dx), Math.abs(dy))) / 0.3356);
                    if (time > 0) {
                        action.a = dx;
                        action.b = dy;
                        action.c = time;
                        action.e = j;
                        action.f = true;
                    }
                }
                break;
            }
            default: {
                super.h(targetView, action);
                break;
            }
        }
    }
}
