/*
 * Bundle key names for the language, class and survey-id list of a survey request.
 */
package aero.panasonic.inflight.services.surveys;

public class Constants {
    public static final String SURVEY_LANG = "SURVEY_LANG";
    public static final String SURVEY_CLASS = "SURVEY_CLASS";
    public static final String SURVEYS_IDS = "SURVEY_IDS";
}
