package com.obrenor.seadroid2.ui.media.image;

import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import u3.c0_2;
import u3.d0_2;

/**
 * Snaps the item closest to the center of the attached {@link RecyclerView}.
 */
public class CenterSnapHelper extends u3.o0_2 {

    /**
     * The attached {@link RecyclerView}.
     */
    public RecyclerView recyclerView;

    /**
     * Scroll listener added to the attached {@link RecyclerView}.
     */
    public final u3.e1_2 scrollListener;

    /**
     * {@link c0_2} instance for the horizontal
     * orientation.
     */
    public c0_2 horizontalHelper;

    /**
     * The orientation of this {@link CenterSnapHelper}.
     */
    public final int orientation;

    /**
     * {@link c0_2} instance for the vertical
     * orientation.
     */
    public c0_2 verticalHelper;

    /**
     * {@link Scroller} instance used for determining target snap
     * positions.
     */
    public Scroller scroller;

    /**
     * Creates the helper.
     *
     * @param orientation The orientation.
     */
    public CenterSnapHelper(final int orientation) {
        super();
        this.orientation = orientation;
        scrollListener = new u3.e1_2(this);
    }

    /**
     * Calculates the distance to the center for a {@link View}.
     */
    public static int distanceToCenter(final View view, final d0_2 horizontalHelper) {
        // The result is signed and is negative when the child center lies before the container
        // center. Example: e 300, c 200, k 0 and l 1080 give 400 - 540 = -140.
        final int childLeft = horizontalHelper.e(view), childCenter = childLeft + horizontalHelper.c(view) / 2, containerCenter = horizontalHelper.k() + horizontalHelper.l() / 2;
        return childCenter - containerCenter;
    }

    /**
     * Finds the center {@link View} for a {@link RecyclerView}. <br/>
     * <br/>
     * This method is used in the both orientations.
     */
    public static @Nullable View findCenterView(final androidx.recyclerview.widget.a_2 layoutManager, final d0_2 helper) {
        // Returns null when the layout manager has no children.
        final int childCount = layoutManager.H();
        if (childCount == 0) {
            return null;
        }
        final int center = helper.k() + helper.l() / 2;
        int absClosest = Integer.MAX_VALUE;
        View closestView = null;
        for (int i = 0; i < childCount; ++i) {
            final View child = layoutManager.G(i);
            final int childLeft = helper.e(child), childCenter = childLeft + helper.c(child) / 2, absDistance = Math.abs(childCenter - center);
            // If child center is closer than previous closest, set it as
            // closest
            if (absDistance < absClosest) {
                absClosest = absDistance;
                closestView = child;
            }
        }
        return closestView;
    }

    /**
     * Passing null only detaches. The previous view loses both listeners before the field changes,
     * so one helper never listens on two views.
     */
    public final void attachToRecyclerView(@Nullable final RecyclerView recyclerView) {
        // If we're attaching to the same RecyclerView, stop here.
        if (this.recyclerView != recyclerView) {
            // Remove the listeners from the previous RecyclerView
            if (this.recyclerView != null) {
                if (this.recyclerView.z0 != null) this.recyclerView.z0.remove(scrollListener);
                this.recyclerView.setOnFlingListener(null);
            }
            this.recyclerView = recyclerView;
            if (this.recyclerView != null) {
                // Throws IllegalStateException when the new view already has a fling listener.
                if (this.recyclerView.getOnFlingListener() != null)
                    throw new IllegalStateException(
                            "An instance of OnFlingListener already set.");
                this.recyclerView.h(scrollListener);
                // The scroller is only created here, so findTargetSnapPosition needs a prior
                // attach. The initial snap runs last, after both listeners are in place.
                this.recyclerView.setOnFlingListener(this);
                // Create a scroller using the DecelerateInterpolator
                scroller = new Scroller(
                        this.recyclerView.getContext(), new DecelerateInterpolator());
                // Snap to center
                snapToTargetView();
            }
        }
    }

    /**
     * Calculates the scroll distances from the given target {@link View} to
     * the RecyclerView center.
     *
     * @param layoutManager The layout manager.
     * @param targetView    The target view.
     * @return [x, y] arrays of distances resp. to be snapped.
     */
    public final @NonNull int[] calculateScrollDistance(
            @NonNull androidx.recyclerview.widget.a_2 layoutManager,
            @NonNull View targetView
    ) {
        // Any orientation other than LinearLayoutManager.HORIZONTAL, which is 0, takes the default
        // branch.
        return switch (orientation) {
            case LinearLayoutManager.HORIZONTAL -> {
                if (layoutManager instanceof final LinearLayoutManager linearLayoutManager) {
                    // Example: D 1080 with start and end padding 40 gives a center of 540. A child
                    // spanning 300..500 then yields -140. The y distance here is always 0.
                    final int[] distances = new int[2];
                    // Center of the RecyclerView in pixels
                    final int parentCenter = (linearLayoutManager.D - linearLayoutManager.getPaddingStart() - linearLayoutManager.getPaddingEnd()) / 2 + linearLayoutManager.getPaddingStart(),
                        childCenter = (targetView.getLeft() + targetView.getRight()) / 2;
                    // Distance from the center of the RecyclerView to the center of the item
                    distances[0] = childCenter - parentCenter;
                    distances[1] = 0;
                    yield distances;
                } else {
                    // A zero pair makes snapToTargetView skip scrolling.
                    yield new int[]{0, 0}; // Return 0 for both x and y if not a LinearLayoutManager
                }
            }
            default -> {
                // Distances Array [x, y]
                final int[] distances = new int[2];
                // Each axis is measured only when its p or q check passes and stays 0 otherwise.
                if (layoutManager.p()) {
                    distances[0] = distanceToCenter(targetView, getHorizontalHelper(layoutManager));
                } else {
                    distances[0] = 0;
                }
                if (layoutManager.q()) {
                    distances[1] = distanceToCenter(targetView, getVerticalHelper(layoutManager));
                } else {
                    distances[1] = 0;
                }
                yield distances;
            }
        };
    }

    /**
     * Returns a signed item count for the fling, not an adapter position. It needs an attached
     * helper, because scroller is null until then.
     */
    public int findTargetSnapPosition(
            final androidx.recyclerview.widget.a_2 layoutManager,
            final d0_2 helper,
            final int velocityX,
            final int velocityY
    ) {
        final int[] scrollDistances;
        // Let the scroller calculate the destination on it's own to avoid
        // some complicated calculation.
        scroller.fling(0, 0, velocityX, velocityY,
                Integer.MIN_VALUE, Integer.MAX_VALUE,
                Integer.MIN_VALUE, Integer.MAX_VALUE);
        // Unbounded limits let the fling run its full distance on both axes.
        scrollDistances = new int[]{scroller.getFinalX(), scroller.getFinalY()};
        // Then estimate how many items the fling distance covers, based on
        // the average size of the visible items.
        float millisecondsPerPx = 1;
        // millisecondsPerPx ends up holding the average pixels per item. That is the span from the
        // lowest to the highest shown position, divided by the inclusive count of positions
        // between them.
        final int childCount = layoutManager.H();
        if (childCount != 0) {
            View minPosView = null, maxPosView = null;
            int minPos = Integer.MAX_VALUE, maxPos = Integer.MIN_VALUE;
            for (int i = 0; i < childCount; ++i) {
                final View child = layoutManager.G(i);
                final int pos = androidx.recyclerview.widget.a_2.T(child);
                // Skip views without a position.
                if (-1 == pos) continue;
                if (pos < minPos) {
                    minPos = pos;
                    minPosView = child;
                }
                if (pos > maxPos) {
                    maxPos = pos;
                    maxPosView = child;
                }
            }
            if (null != minPosView && null != maxPosView) {
                // Example: positions 3 to 5 spanning 0..900 give 900 / 3 = 300 px per item, so a
                // 1500 px fling returns 5.
                final int start = Math.min(helper.e(minPosView), helper.e(maxPosView)), end = Math.max(helper.b(minPosView), helper.b(maxPosView)), distance = end - start;
                // With no positioned children, or a zero span, the divisor stays 1 and the result
                // is the raw pixel distance.
                if (distance != 0) millisecondsPerPx = distance * 1.0F / (maxPos - minPos + 1);
            }
        }
        // A divisor of zero or less returns 0 instead of dividing.
        if (millisecondsPerPx <= 0) return 0;
        // The axis with the larger absolute distance wins. On a tie the y distance is used.
        final int distance = Math.abs(scrollDistances[0]) > Math.abs(scrollDistances[1])
            ? scrollDistances[0] : scrollDistances[1];
        return Math.round(distance / millisecondsPerPx);
    }

    /**
     * The horizontal branch accepts only a LinearLayoutManager. It returns null for any other
     * manager or when there are no children.
     */
    public @Nullable View findSnapView(@NonNull final androidx.recyclerview.widget.a_2 layoutManager) {
        return switch (orientation) {
            case LinearLayoutManager.HORIZONTAL -> {
                if (layoutManager instanceof final LinearLayoutManager linearLayoutManager) {
                    // Center of the RecyclerView in pixels
                    final int parentCenter = (linearLayoutManager.D - linearLayoutManager.getPaddingStart() - linearLayoutManager.getPaddingEnd()) / 2 + linearLayoutManager.getPaddingStart();
                    // Nearest distance to the center so far
                    // Nearest view so far
                    int nearestDistance = Integer.MAX_VALUE;
                    View nearestView = null;
                    // Loop through every child to find the one closest to the center.
                    for (int i = 0; i < layoutManager.H(); i++) {
                        final View child = layoutManager.G(i);
                        final int childCenter = (child.getLeft() + child.getRight()) / 2, distance = Math.abs(childCenter - parentCenter);
                        // Using >= keeps the first of several equally near children.
                        if (distance >= nearestDistance) continue;
                        nearestDistance = distance;
                        nearestView = child;
                    }
                    yield nearestView;
                } else {
                    yield null;
                }
            }
            default -> {
                // q is checked before p, so when both pass the vertical helper is used.
                if (layoutManager.q()) {
                    yield findCenterView(layoutManager, getVerticalHelper(layoutManager));
                } else if (layoutManager.p()) {
                    yield findCenterView(layoutManager, getHorizontalHelper(layoutManager));
                } else {
                    yield null;
                }
            }
        };
    }

    public @NonNull d0_2 getHorizontalHelper(
            final @NonNull androidx.recyclerview.widget.a_2 layoutManager
    ) {
        // The cached helper is reused only while its b is the same layoutManager instance,
        // compared by reference. A different manager gets a new helper.
        if (horizontalHelper == null || horizontalHelper.b != layoutManager) {
            horizontalHelper = new c0_2(
                    layoutManager, LinearLayoutManager.HORIZONTAL);
        }
        return horizontalHelper;
    }

    public @NonNull d0_2 getVerticalHelper(final @NonNull androidx.recyclerview.widget.a_2 layoutManager) {
        if (verticalHelper == null || verticalHelper.b != layoutManager) {
            verticalHelper = new c0_2(layoutManager, LinearLayoutManager.VERTICAL);
        }
        return verticalHelper;
    }

    /**
     * Does nothing when detached, when there is no layout manager or snap view, or when the snap
     * view is already centered.
     */
    public final void snapToTargetView() {
        if (null != recyclerView) {
            final androidx.recyclerview.widget.a_2 layoutManager = recyclerView.getLayoutManager();
            if (null != layoutManager) {
                // Snap to target view.
                final @Nullable View targetSnapView = findSnapView(layoutManager);
                if (null != targetSnapView) {
                    // Request scroll to snap view, but only if needed.
                    final int[] scrollDistances = calculateScrollDistance(layoutManager, targetSnapView);
                    if (0 == scrollDistances[0] && 0 == scrollDistances[1]) {
                        return;
                    }
                    recyclerView.g0(scrollDistances[0], scrollDistances[1], false);
                }
            }
        }
    }
}
