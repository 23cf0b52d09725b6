package aero.panasonic.inflight.services.analytics;

/**
 * TimeSpan class, ordered by its start.
 */
final class TimeSpan implements Comparable {
    /**
     * The TimeSpan id
     */
    private int id;
    /**
     * The TimeSpan start
     */
    private long start;
    /**
     * The TimeSpan end
     */
    private long end;

    @Override
    public final int compareTo(Object o)
    {
        TimeSpan span = (TimeSpan) o;
        // Orders by start only. For example, a span starting at 100 compared with one starting at
        // 40 gives 60, so it sorts after.
        return (int) (this.start - span.start);
    }

    /**
     * Constructor
     *
     * @param id The TimeSpan id
     * @param start The TimeSpan start
     * @param end The timeSpan end
     */
    public TimeSpan(int id, long start, long end) {
        this.id = id;
        this.start = start;
        this.end = end;
    }

    /**
     * Get the duration of this TimeSpan
     *
     * @return duration The duration
     */
    public final long getDuration() {
        return end - start;
    }

    /**
     * Checks whether another TimeSpan lies within this one
     *
     * @param containedSpan The TimeSpan to test
     * @return true if the containedSpan is contains by this
     */
    public final boolean contains(TimeSpan containedSpan) {
        // Both bounds are inclusive, so a span contains itself and any span with identical start
        // and end.
        return (start <= containedSpan.start && containedSpan.end <= end);
    }

    /**
     * @param id The TimeSpan id
     * @return true if the id is the same
     */
    public final boolean matchesId(int id) {
        return this.id == id;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof TimeSpan) {
            TimeSpan otherTimeSpan = (TimeSpan) obj;
            // Equality is by id only. Two spans with the same id but different start or end are
            // equal.
            return id == otherTimeSpan.id;
        }
        return false;
    }
}
