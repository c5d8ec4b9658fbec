package unnamed;

import android.util.Pair;

import com.google.android.exoplayer2.source.ShuffleOrder;

/**
 * Abstract base class for the concatenation of one or more {@link MediaTimeline}s.
 */
public abstract class ConcatenatedTimeline extends MediaTimeline {

    /**
     * childCount is read from shuffleOrder, so the shuffle order must hold exactly one entry per
     * child.
     */
    public final int childCount;
    public final boolean isAtomic;
    public final ShuffleOrder shuffleOrder;

    /**
     * @param isAtomic    Whether the child timelines shall be treated as atomic, i.e., treated as a single item for
     *                    repeating and shuffling.
     * @param shuffleOrder The {@link ShuffleOrder} to use when shuffling the child timelines.
     */
    public ConcatenatedTimeline(boolean isAtomic, ShuffleOrder shuffleOrder) {
        this.isAtomic = isAtomic;
        this.shuffleOrder = shuffleOrder;
        this.childCount = shuffleOrder.c();
    }

    @Override
    public int getPreviousWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (isAtomic) {
            // An atomic concatenation repeats as one unit: repeat-one (1) becomes repeat-all (2),
            // and shuffle is turned off so children stay in index order.
            repeatMode = repeatMode == 1 ? 2 : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexInChild(childIndex);
        // Inside the child, repeat-all (2) is passed as off (0), so the child returns -1 at its
        // edge and traversal moves on to a neighbouring child. Repeat-one stays inside the child.
        int nextIndexInChild =
                getChildTimeline(childIndex)
                        .getPreviousWindowIndex(
                                windowIndex - firstWindowIndexInChild, repeatMode == 2 ? 0 : repeatMode, shuffleModeEnabled);
        if (nextIndexInChild != -1) {
            return firstWindowIndexInChild + nextIndexInChild;
        }
        int nextChildIndex = getPreviousChildIndex(childIndex, shuffleModeEnabled);
        // Empty children have no windows and are skipped.
        while (nextChildIndex != -1 && getChildTimeline(nextChildIndex).isEmpty()) {
            nextChildIndex = getPreviousChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        if (nextChildIndex != -1) {
            // Stepping back lands on the last window of the previous non-empty child. For example,
            // with children of 3 and 2 windows, going back from window 3 (the first in child 1)
            // gives 0 + 2 = 2.
            return getFirstWindowIndexInChild(nextChildIndex)
                    + getChildTimeline(nextChildIndex).getLastWindowIndex(shuffleModeEnabled);
        }
        // Past the first child, it wraps to the end only under repeat-all; otherwise it returns
        // -1.
        return repeatMode == 2 ? getLastWindowIndex(shuffleModeEnabled) : -1;
    }

    @Override
    public int getNextWindowIndex(int windowIndex, int repeatMode, boolean shuffleModeEnabled) {
        if (isAtomic) {
            repeatMode = repeatMode == 1 ? 2 : repeatMode;
            shuffleModeEnabled = false;
        }
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexInChild(childIndex);
        int nextIndexInChild =
                getChildTimeline(childIndex)
                        .getNextWindowIndex(
                                windowIndex - firstWindowIndexInChild, repeatMode == 2 ? 0 : repeatMode, shuffleModeEnabled);
        if (nextIndexInChild != -1) {
            return firstWindowIndexInChild + nextIndexInChild;
        }
        int nextChildIndex = getNextChildIndex(childIndex, shuffleModeEnabled);
        while (nextChildIndex != -1 && getChildTimeline(nextChildIndex).isEmpty()) {
            nextChildIndex = getNextChildIndex(nextChildIndex, shuffleModeEnabled);
        }
        // Stepping forward lands on the first window of the next non-empty child. For example,
        // with children of 3 and 2 windows, going on from window 2 gives 3 + 0 = 3.
        if (nextChildIndex != -1) {
            return getFirstWindowIndexInChild(nextChildIndex)
                    + getChildTimeline(nextChildIndex).getFirstWindowIndex(shuffleModeEnabled);
        }
        // Past the last child, it wraps to the start only under repeat-all.
        return repeatMode == 2 ? getFirstWindowIndex(shuffleModeEnabled) : -1;
    }

    @Override
    public int getLastWindowIndex(boolean shuffleModeEnabled) {
        // Find last non-empty timeline.
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        // Under shuffle, the starting child comes from shuffleOrder; otherwise it is childCount -
        // 1. Empty children are then walked backwards until one has windows, or -1 if none do.
        int lastChildIndex =
                shuffleModeEnabled ? shuffleOrder.a() : childCount - 1;
        while (getChildTimeline(lastChildIndex).isEmpty()) {
            lastChildIndex = getPreviousChildIndex(lastChildIndex, shuffleModeEnabled);
            if (lastChildIndex == -1) {
                return -1;
            }
        }
        return getFirstWindowIndexInChild(lastChildIndex)
                + getChildTimeline(lastChildIndex).getLastWindowIndex(shuffleModeEnabled);
    }

    @Override
    public int getFirstWindowIndex(boolean shuffleModeEnabled) {
        // Find first non-empty timeline.
        if (childCount == 0) {
            return -1;
        }
        if (isAtomic) {
            shuffleModeEnabled = false;
        }
        // Under shuffle, the starting child comes from shuffleOrder; otherwise it is 0. Empty
        // children are then walked forwards until one has windows, or -1 if none do.
        int firstChildIndex = shuffleModeEnabled ? shuffleOrder.d() : 0;
        while (getChildTimeline(firstChildIndex).isEmpty()) {
            firstChildIndex = getNextChildIndex(firstChildIndex, shuffleModeEnabled);
            if (firstChildIndex == -1) {
                return -1;
            }
        }
        return getFirstWindowIndexInChild(firstChildIndex)
                + getChildTimeline(firstChildIndex).getFirstWindowIndex(shuffleModeEnabled);
    }

    @Override
    public final MediaTimeline.WindowInfo getWindow(
            int windowIndex, MediaTimeline.WindowInfo window, long defaultPositionProjectionUs) {
        int childIndex = getChildIndexForWindow(windowIndex);
        int firstWindowIndexInChild = getFirstWindowIndexInChild(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexInChild(childIndex);
        getChildTimeline(childIndex)
                .getWindow(windowIndex - firstWindowIndexInChild, window, defaultPositionProjectionUs);
        Object childUid = getChildUid(childIndex);
        // A child window with the default uid takes the bare child uid. Otherwise the pair of
        // child uid and window uid keeps uids distinct across children.
        window.uid = !MediaTimeline.WindowInfo.DEFAULT_UID.equals(window.uid)
                ? createPair(childUid, window.uid)
                : childUid;
        // Shifts child-local period indices to concatenated ones. For example, if the child starts
        // at period 5, its local periods 0 and 1 become 5 and 6.
        window.firstPeriodIndex += firstPeriodIndexInChild;
        window.lastPeriodIndex += firstPeriodIndexInChild;
        return window;
    }

    @Override
    public final int getIndexOfPeriod(Object uid) {
        // Only Pair uids, as built by createPair, can name a period here; anything else gives -1.
        if (!(uid instanceof Pair)) {
            return -1;
        }
        Pair<?, ?> childAndPeriodUid = (Pair<?, ?>) uid;
        Object childUid = getFirstUid(childAndPeriodUid);
        Object periodUid = getSecondUid(childAndPeriodUid);
        int childIndex = getChildIndexForUid(childUid);
        if (childIndex == -1) {
            return -1;
        }
        int periodIndexInChild = getChildTimeline(childIndex).getIndexOfPeriod(periodUid);
        return periodIndexInChild != -1 ? getFirstPeriodIndexInChild(childIndex) + periodIndexInChild
                : -1;
    }

    @Override
    public final MediaTimeline.PeriodInfo getPeriodByUid(Object uid, MediaTimeline.PeriodInfo period) {
        // uid must be a Pair whose first element is the uid of an existing child.
        Object childUid = getFirstUid(uid);
        Object periodUid = getSecondUid(uid);
        final int childIndex = getChildIndexForUid(childUid);
        final int firstWindowIndexInChild = getFirstWindowIndexInChild(childIndex);
        getChildTimeline(childIndex).getPeriodByUid(periodUid, period);
        period.windowIndex += firstWindowIndexInChild;
        // period.uid is set to the full concatenated pair, not the child's own period uid.
        period.uid = uid;
        return period;
    }

    @Override
    public final MediaTimeline.PeriodInfo getPeriod(int periodIndex, MediaTimeline.PeriodInfo period, boolean setIds) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int firstWindowIndexInChild = getFirstWindowIndexInChild(childIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexInChild(childIndex);
        getChildTimeline(childIndex).getPeriod(periodIndex - firstPeriodIndexInChild, period, setIds);
        period.windowIndex += firstWindowIndexInChild;
        // Pair uids are built only when setIds is true, and the child must then supply a non-null
        // period uid.
        if (setIds) {
            Object childUid = getChildUid(childIndex);
            Object periodUid = period.uid;
            AssertUtils.checkNotNull(periodUid);
            period.uid = createPair(childUid, periodUid);
        }
        return period;
    }

    @Override
    public final Object getUidOfPeriod(int periodIndex) {
        int childIndex = getChildIndexForPeriod(periodIndex);
        int firstPeriodIndexInChild = getFirstPeriodIndexInChild(childIndex);
        Object childUid = getChildTimeline(childIndex).getUidOfPeriod(periodIndex - firstPeriodIndexInChild);
        // Builds the same child-uid and period-uid pair that getIndexOfPeriod splits apart.
        return createPair(getChildUid(childIndex), childUid);
    }

    /**
     * Returns the child timeline at the given index.
     *
     * @param childIndex A child index, between 0 (inclusive) and {@link #childCount}
     *                   (exclusive).
     */
    public abstract MediaTimeline getChildTimeline(int childIndex);

    /**
     * Returns the child UID at the given index.
     *
     * @param childIndex A child index, between 0 (inclusive) and {@link #childCount}
     *                   (exclusive).
     */
    public abstract Object getChildUid(int childIndex);

    /**
     * Returns the first period index that belongs to the given child index.
     *
     * @param childIndex A child index, between 0 (inclusive) and {@link #childCount}
     *                   (exclusive).
     * @return The first period index belonging to the child.
     */
    public abstract int getFirstPeriodIndexInChild(int childIndex);

    /**
     * Returns the child index the given period index belongs to.
     *
     * @param periodIndex A period index of this timeline.
     * @return The child index the period belongs to.
     */
    public abstract int getChildIndexForPeriod(int periodIndex);

    /**
     * Returns the child index that the given window index belongs to.
     *
     * @param windowIndex A window index of this timeline.
     * @return The child index the window belongs to.
     */
    public abstract int getChildIndexForWindow(int windowIndex);

    /**
     * Returns the first window index that belongs to the given child index.
     *
     * @param childIndex A child index, between 0 (inclusive) and {@link #childCount}
     *                   (exclusive).
     * @return The first window index belonging to the child.
     */
    public abstract int getFirstWindowIndexInChild(int childIndex);

    /**
     * Returns the child index for the given child UID, or -1 if no child has that UID.
     */
    public abstract int getChildIndexForUid(Object childUid);

    /**
     * Without shuffle, children follow index order, and -1 is returned past the last child.
     */
    public final int getNextChildIndex(int childIndex, boolean shuffle) {
        if (shuffle) {
            return shuffleOrder.b(childIndex);
        } else {
            return childIndex < childCount - 1 ? childIndex + 1 : -1;
        }
    }

    /**
     * Without shuffle, children follow index order, and -1 is returned before child 0.
     */
    public final int getPreviousChildIndex(int childIndex, boolean shuffle) {
        if (shuffle) {
            return shuffleOrder.a(childIndex);
        } else {
            return childIndex > 0 ? childIndex - 1 : -1;
        }
    }

    /**
     * The argument must be a Pair, or the cast throws ClassCastException.
     */
    public static Object getFirstUid(Object objectPairUid) {
        return ((Pair<?, ?>) objectPairUid).first;
    }

    public static Object getSecondUid(Object objectPairUid) {
        return ((Pair<?, ?>) objectPairUid).second;
    }

    public static Object createPair(Object a, Object b) {
        return Pair.create(a, b);
    }
}
