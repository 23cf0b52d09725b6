package aero.panasonic.inflight.services.surveys.request;

/**
 * Constants used for Survey Request.
 */
public class SurveyRequestConstants {

    /* Key used for SurveyId request*/
    public static final String SURVEY_ID = "SURVEY_ID".toLowerCase();

    /**
     * Types of questions available in service.
     */
    public static final class QuestionType {
        /* multiple choice questions (MCQ), with only one selectable response. */
        public static final String MCQ = "mcq";

        /* multiple choice questions (MCQ), with multiple selectable response. */
        public static final String MCQ_MANY = "mcqMany";

        /* multiple choice questions (MCQ), with only one selectable response & other answer option. */
        public static final String MCQ_OTHER = "mcqOther";

        /* multiple choice questions (MCQ), with multiple selectable response & other answer option. */
        public static final String MCQ_OTHER_MANY = "mcqOtherMany";

        /* Questions predicated on a scale driven "agree / disagree", "love / hate" type response. */
        public static final String LIKERT = "likertScale";

        /* Questions answered with a free text response. */
        public static final String FREE_TEXT = "freeTextResponse";

        /* A response to a Likert scale question can be expressed as a number, part of an
         * ordered set of numbers arranged in a row where the relative distance between each number
         * decreases along the scale. */
        public static final String ORDINAL = "ordinalResponse";

        /* Questions predicated on a scale where semantic opposites are anchored to either end of the scale  */
        public static final String SEMANTIC_DEFFERENTIAL = "semanticDifferential";
    }

    /**
     * Joins several values of one query parameter, for example "id=3,7".
     */
    protected static final String PARAM_COMMA = ",";
    /**
     * Separates a query parameter name from its value.
     */
    protected static final String PARAM_SEAPRATOR = "=";
    /**
     * Starts the query string after the service path.
     */
    protected static final String PARAM_DELIMITER = "?";
    /**
     * Placed before every query parameter after the first.
     */
    protected static final String PARAM_COMBINE = "&";

    /**
     * Constant used for JsonKeys
     */
    public static final String DATA = "data";
    /**
     * JSON keys shared with the response parsing code; renaming them changes the wire format.
     */
    public static final String COMPLETED = "completed";
    public static final String INDEX = "current_index";
    public static final String ERROR = "error";

}
