/*
 * Models a survey question: id, text, type, required flag, answer options, nested sub-questions
 * and the answers saved for it. The JSON constructor parses answers and sub-questions recursively.
 * It also fills an id lookup table that contains and getQuestion use. A parcel carries only the
 * id, text, type, flag, answers and sub-questions. toJson writes the full question including saved
 * answers. toPostJson instead writes the saved answers in the format for posting, passing the
 * question type to each one.
 */
package aero.panasonic.inflight.services.ifedataservice.aidl.surveys.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyQuestion implements Parcelable {

    public static final Creator<SurveyQuestion> CREATOR = new Creator<SurveyQuestion>() {
        public SurveyQuestion[] newArray(int i) {
            return new SurveyQuestion[i];
        }

        public SurveyQuestion createFromParcel(Parcel parcel) {
            return new SurveyQuestion(parcel);
        }
    };
    private static final String ANSWERS = "answers";
    private static final String IS_REQUIRED = "required";
    private static final String QUESTION_ID = "qid";
    private static final String QUESTION_TEXT = "question_text";
    private static final String QUESTION_TYPE = "question_type";
    private static final String SAVED_ANSWER = "saved_answer";
    private static final String TAG = SurveyQuestion.class.getSimpleName();
    private static final String SUB_QUESTIONS = "sub_questions";
    private List<SurveyAnswer> answers;

    private boolean isRequired;

    private Integer questionId;

    private String questionText;

    private String questionType;

    private ArrayList<SurveyQuestion> subQuestions;

    /**
     * Id lookup filled by the JSON constructor: this question's own id plus the ids of its direct
     * sub-questions. Deeper sub-questions appear only in their own parent's table.
     */
    private HashMap<Integer, SurveyQuestion> mQuestionAggregate;

    /**
     * Null until setSavedAnswer is called; toJson and toPostJson treat null as no saved answers
     * and write an empty array.
     */
    private List<SurveySavedAnswer> mSavedAnswer;

    public SurveyQuestion(Parcel parcel) {

        this.readFromParcel(parcel);
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Order mirrors writeToParcel: id, text, type, required flag as an int, then the answer and
     * sub-question lists. Only a stored 1 reads back as true.
     */
    public void readFromParcel(Parcel parcel) {
        this.questionId = parcel.readInt();
        this.questionText = parcel.readString();
        this.questionType = parcel.readString();
        boolean required = true;

        if (parcel.readInt() != 1) {
            required = false;
        }
        this.isRequired = required;

        this.answers = new ArrayList<>();
        this.subQuestions = new ArrayList<>();
        parcel.readList(this.answers, SurveyAnswer.class.getClassLoader());
        parcel.readList(this.subQuestions, SurveyQuestion.class.getClassLoader());
    }

    /**
     * The required flag is written as 1 or 0 because the layout stores it as an int.
     */
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.questionId);
        parcel.writeString(this.questionText);
        parcel.writeString(this.questionType);
        int required = 0;
        if (this.isRequired) {
            required = 1;
        }
        parcel.writeInt(required);
        parcel.writeList(this.answers);
        parcel.writeList(this.subQuestions);
    }

    public SurveyQuestion(JSONObject json) throws JSONException {
        if (json != null) {
            // Created first because addSubQuestions registers each child in it while the loop
            // runs. Since this question's own id is put last, a child that shares the parent's id
            // is replaced by the parent in the table.
            mQuestionAggregate = new HashMap<>();
            // A missing qid becomes -1, missing text and type become empty strings, and a missing
            // required flag becomes false.
            setId(json.optInt("qid", -1));
            setText(json.optString("question_text", ""));
            setType(json.optString("question_type", ""));
            setRequired(json.optBoolean("required", false));

            setAnswers(new ArrayList<>());
            JSONArray answerArray = json.optJSONArray("answers");
            if (answerArray != null) {
                for (int i = 0; i < answerArray.length(); i++) {
                    addAnswer(new SurveyAnswer(answerArray.getJSONObject(i)));
                }
            }

            setSubQuestions(new ArrayList<>());
            JSONArray subQuestionArray = json.optJSONArray("sub_questions");
            if (subQuestionArray != null) {
                for (int i2 = 0; i2 < subQuestionArray.length(); i2++) {
                    // Each child runs this same constructor and builds its own table before the
                    // parent records it.
                    addSubQuestions(new SurveyQuestion(subQuestionArray.getJSONObject(i2)));
                }
            }
            //Include itself so contains() also finds its own id
            mQuestionAggregate.put(questionId, this);
            return;
        }
        throw new JSONException("null json object");
    }

    private void addSubQuestions(SurveyQuestion surveyQuestion) {
        this.subQuestions.add(surveyQuestion);
        mQuestionAggregate.put(surveyQuestion.getId(), surveyQuestion);
    }

    private void addAnswer(SurveyAnswer surveyAnswer) {
        this.answers.add(surveyAnswer);
    }

    /**
     * Saved answers go under saved_answer and answer options under answers; like the
     * sub-questions, they are rendered by their own toJson.
     */
    JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("qid", this.questionId);
        json.put("question_text", this.questionText);
        json.put("question_type", this.questionType);
        json.put("required", this.isRequired);
        JSONArray savedAnswerArray = new JSONArray();
        if (this.mSavedAnswer != null) {
            for (SurveySavedAnswer surveySavedAnswer : this.mSavedAnswer) {
                savedAnswerArray.put(surveySavedAnswer.toJson());
            }
        }

        json.put(SAVED_ANSWER, savedAnswerArray);
        JSONArray answerArray = new JSONArray();
        for (SurveyAnswer surveyAnswer : this.answers) {
            answerArray.put(surveyAnswer.toJson());
        }
        json.put(ANSWERS, answerArray);

        JSONArray subQuestionArray = new JSONArray();
        for (SurveyQuestion surveyQuestion : this.subQuestions) {
            subQuestionArray.put(surveyQuestion.toJson());
        }
        json.put("sub_questions", subQuestionArray);
        return json;
    }

    /**
     * Here the answers key carries the saved answers, each rendered by
     * SurveySavedAnswer.toPostJson with this question's type. The answer options are left out.
     * Sub-questions are written with toJson.
     */
    JSONObject toPostJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("qid", this.questionId);
        json.put("question_text", this.questionText);
        json.put("question_type", this.questionType);
        json.put("required", this.isRequired);
        JSONArray answerArray = new JSONArray();
        if (this.mSavedAnswer != null) {
            for (SurveySavedAnswer surveySavedAnswer : this.mSavedAnswer) {
                answerArray.put(surveySavedAnswer.toPostJson(this.questionType));
            }
        }
        json.put(ANSWERS, answerArray);

        JSONArray subQuestionArray = new JSONArray();
        for (SurveyQuestion surveyQuestion : this.subQuestions) {
            subQuestionArray.put(surveyQuestion.toJson());
        }
        json.put("sub_questions", subQuestionArray);
        return json;
    }


    public Integer getId() {
        return this.questionId;
    }

    public void setId(Integer num) {
        this.questionId = num;
    }

    public String getType() {
        return this.questionType;
    }

    public void setType(String str) {
        this.questionType = str;
    }

    public String getText() {
        return this.questionText;
    }

    public void setText(String str) {
        this.questionText = str;
    }

    public boolean getRequired() {
        return this.isRequired;
    }

    public void setRequired(boolean required) {
        this.isRequired = required;
    }

    public List<SurveyAnswer> getAnswers() {
        return this.answers;
    }

    public void setAnswers(ArrayList<SurveyAnswer> arrayList) {
        this.answers = arrayList;
    }

    public List<SurveyQuestion> getSubQuestions() {
        return this.subQuestions;
    }

    public void setSubQuestions(ArrayList<SurveyQuestion> arrayList) {
        this.subQuestions = arrayList;
    }

    public List<SurveySavedAnswer> getSavedAnswer() {
        return mSavedAnswer;
    }

    public void setSavedAnswer(List<SurveySavedAnswer> list) {
        this.mSavedAnswer = list;
    }

    /**
     * The int argument is boxed to Integer for the lookup, matching the keys stored from getId.
     */
    public boolean contains(int questionId) {
        return this.mQuestionAggregate.containsKey(questionId);
    }

    /**
     * Checks its own id before the table. Example: question 10 has sub-questions 11 and 12, and 12
     * has sub-question 13. getQuestion(11) returns that child. getQuestion(13) returns null,
     * because 13 is only in question 12's table.
     */
    public SurveyQuestion getQuestion(int questionId) {
        if (this.questionId == questionId) return this;
        if (this.mQuestionAggregate.containsKey(questionId)) return this.mQuestionAggregate.get(questionId);
        return null;
    }

    public String toString() {
        return "QuestionId: " + questionId + ", SubQuestions: " + subQuestions + ", Saved answers: " + mSavedAnswer;
    }
}
