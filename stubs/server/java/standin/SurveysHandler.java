/*
 * The on-board server stand-in's surveys (/inflight/services/surveys/v1). survey_questions answers
 * the surveys named by "id" (a comma list; all of them when none is named) from
 * surveys/v1/survey_questions.json under the data folder, and 404 when none of them is there;
 * survey_response (POST) keeps the submitted survey (responses()). The summary is a plain data
 * file.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SurveysHandler extends JsonHandler {

    private static final List<JSONObject> RESPONSES = new CopyOnWriteArrayList<JSONObject>();

    private final File questions;

    SurveysHandler(File dataDir) {
        questions = new File(dataDir, "inflight/services/surveys/v1/survey_questions.json");
    }

    /**
     * The submitted surveys, oldest first.
     */
    public static List<JSONObject> responses() {
        return RESPONSES;
    }

    @Override
    void answer(HttpExchange exchange) throws IOException, JSONException {
        if (exchange.getRequestURI().getPath().endsWith("/survey_response")) {
            RESPONSES.add(body(exchange));
            reply(exchange, new JSONObject());
            return;
        }
        String id = OnboardServer.params(exchange).get("id");
        List<String> ids = id == null || id.isEmpty() ? null : Arrays.asList(id.split(","));
        JSONArray surveys = read(questions).getJSONArray("data");
        JSONArray found = new JSONArray();
        for (int i = 0; i < surveys.length(); i++) {
            if (ids == null || ids.contains(surveys.getJSONObject(i).optString("survey_id"))) {
                found.put(surveys.getJSONObject(i));
            }
        }
        if (found.length() == 0) {
            error(exchange, 404, "no survey " + id);
        } else {
            reply(exchange, new JSONObject().put("data", found));
        }
    }
}
