package aero.panasonic.inflight.services.common.v2;

/**
 * The Class PagingOption. A PagingOption object can define startOffset, pageSize
 * and paging direction for a service call.
 *
 * Paging direction is of the type {@link PagingDirection}.
 *
 */
public class PagingOption {

    private int startOffset;
    private int pageSize;
    private PagingDirection direction = PagingDirection.UNDEFINED;

    /**
     * A null direction is stored as given, which replaces the UNDEFINED default.
     */
    public PagingOption(int startOffset, int pageSize, PagingDirection direction)
    {
        this.startOffset = startOffset;
        this.pageSize = pageSize;
        this.direction = direction;
    }

    public PagingOption(int startOffset, int pageSize)
    {
        // Passes null as the direction, so getDirection returns null rather than UNDEFINED for
        // objects built this way.
        this(startOffset, pageSize, null);
    }

    public int getStartOffset()
    {
        return startOffset;
    }

    public int getPageSize()
    {
        return pageSize;
    }

    public PagingDirection getDirection()
    {
        return direction;
    }

    public void setStartOffset(int startOffset)
    {
        this.startOffset = startOffset;
    }

    public void setPageSize(int pageSize)
    {
        this.pageSize = pageSize;
    }

    public void setDirection(PagingDirection direction)
    {
        this.direction = direction;
    }

    /** The Enum PagingDirection. */
    enum PagingDirection {
        /** The start. */
        START("start"),

        /** The end. */
        END("end"),

        /** The undefined. */
        UNDEFINED("undefined");

        /** The name. */
        private final String name;

        /**
         * Instantiates a new paging direction.
         *
         * @param aName the a name
         */
        private PagingDirection(String aName)
        {
            this.name = aName;
        }

        @Override
        public final String toString()
        {
            // Returns the lower-case name, for example "start", not the enum constant name
            // "START".
            return this.name;
        }

        /**
         * Paging direction from a {@link String} name.
         *
         * @param string the the name (case insensitive)
         * @return the paging direction
         * @throws IllegalArgumentException if the name is not known, or an invalid
         *             value for PagingDirection.
         */
        static PagingDirection fromString(String string) throws IllegalArgumentException
        {
            // Upper-cases the input and then matches the constant name, so "end" and "End" both
            // give END. A null argument throws NullPointerException, and an unknown name throws
            // IllegalArgumentException.
            return PagingDirection.valueOf(string.toUpperCase());
        }

    }
}
