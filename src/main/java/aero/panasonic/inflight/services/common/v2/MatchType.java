package aero.panasonic.inflight.services.common.v2;

/**
 * The Enum MatchType contains values to define how media search string must
 * match. The content included in this enum does not only affect broad match
 * searches but also other forms of search.
 */
public enum MatchType {
    /**
     * Find a String that contains search terms that match in any order and are
     * not consecutive. Example: 'soupquiche' is found when searching
     * 'quiche s'.
     */
    BROAD_MATCH,
    /**
     * Find a String that contains search terms that match in order and are
     * left-aligned. Example: 'soupquiche' is found when searching 'soup', not
     * when searching 'qui'.
     */
    PHRASE_MATCH,
    /**
     * Find a String that matches exactly the search terms. Example: 'soup' is
     * found when searching 'soup' but not when searching 'meatsoup'.
     */
    EXACT_MATCH;

}
