/*
 * Stand-in for the SDK server's face-check endpoints (API_BASE_URL .../appInterface/...), called by the
 * capture screen after a passed liveness check:
 * - common/uploadnew.do (cmd login / collectCard): who is this face? The stand-in cannot compare faces; it
 *   recognises the person enrolled for the uploading device (liveness-seed.json "faces": {imei, cardno},
 *   the person from seed.json "users"). Answers LoginRequestResult {code, data}: 0 + UserInfo, 1 = nobody
 *   enrolled on this device (未注册), -1 = no photo.
 * - cer/isLegal.do (cmd isLeggal, info = the order): IsLegalInfo {code, usercerlist, needcerlist}:
 *   "0" = the face is the order's worker (info.userid) and holds an unexpired certificate of every type the
 *   order type needs (liveness-seed.json "orderCerts": {orderType, cardType}), "1" = certificates missing
 *   (needcerlist), "-1" = not that worker or nobody enrolled.
 * - the SDK's monthly quiz after a face login (API_EXAM_URL .../ttExam/): getUserNowQuestionBank.do (userid =
 *   card number, orgid, business): this month's questions of the user's organisation (liveness-seed.json
 *   "quizQuestions", business filtered when given) that the user has not answered this month, as
 *   {result: [...]}; addUserExamData.do stores an answer (TtExamUserAnwer parts) for this month;
 *   getUserMonthScore.do (userid): {result: this month's correct answers}.
 * Seed data in liveness-seed.json (tables faces, orderCerts, quizQuestions, and one more user in org02).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.List;

class LivenessEndpoints {

    static void register(StubServer s) {
        s.loadSeedFile("liveness-seed.json", "");
        registerQuiz(s);
        StubServer.Store st = s.store;

        s.register("appInterface/common/uploadnew.do", (m, p, f) -> {
            JsonObject out = new JsonObject();
            byte[] photo = f.get("file");
            JsonObject user = photo == null || photo.length == 0 ? null : recognise(st, p.get("imei"));
            out.addProperty("code", photo == null || photo.length == 0 ? -1 : user == null ? 1 : 0);
            if (user != null) {
                JsonObject data = new JsonObject();
                for (String field : new String[]{"userid", "username", "orgid", "orgname", "regionid", "regionname", "cardno"})
                    data.addProperty(field, StubServer.str(user, field));
                out.add("data", data);
            }
            return out.toString();
        });

        s.register("appInterface/cer/isLegal.do", (m, p, f) -> {
            JsonObject info = new JsonParser().parse(p.get("info")).getAsJsonObject();
            byte[] photo = f.get("file");
            JsonObject user = photo == null || photo.length == 0 ? null : recognise(st, p.get("imei"));
            JsonObject out = new JsonObject();
            JsonArray have = new JsonArray();
            JsonArray need = new JsonArray();
            if (user == null || !StubServer.str(user, "userid").equals(StubServer.str(info, "userid"))) {
                out.addProperty("code", "-1");
            } else {
                String today = LocalDate.now().toString();
                for (JsonObject cer : st.findAll("certificates", "userId", StubServer.str(user, "cardno")))
                    if (today.compareTo(StubServer.str(cer, "endDate")) <= 0) have.add(cer);
                for (JsonObject needed : st.findAll("orderCerts", "orderType", StubServer.str(info, "orderType"))) {
                    boolean held = false;
                    for (JsonElement cer : have)
                        held |= StubServer.str(needed, "cardType").equals(StubServer.str(cer.getAsJsonObject(), "cardType"));
                    if (!held) need.add(needed);
                }
                out.addProperty("code", need.size() == 0 ? "0" : "1");
            }
            out.add("usercerlist", have);
            out.add("needcerlist", need);
            return out.toString();
        });
    }

    static void registerQuiz(StubServer s) {
        StubServer.Store st = s.store;
        s.register("ttExam/getUserNowQuestionBank.do", (m, p, f) -> {
            JsonArray out = new JsonArray();
            for (JsonObject q : st.findAll("quizQuestions", "orgid", p.get("orgid"))) {
                String business = p.get("business");
                if (business != null && !business.isEmpty() && !business.equals(StubServer.str(q, "business"))) continue;
                boolean answered = false;
                for (JsonObject a : monthAnswers(st, p.get("userid")))
                    answered |= StubServer.str(q, "id").equals(StubServer.str(a, "questionid"));
                if (!answered) out.add(q);
            }
            return result(out);
        });
        s.register("ttExam/addUserExamData.do", (m, p, f) -> {
            JsonObject answer = StubServer.GSON.toJsonTree(p).getAsJsonObject();
            answer.addProperty("month", YearMonth.now().toString());
            st.table("quizAnswers").add(answer);
            return result(new JsonPrimitive(1));
        });
        s.register("ttExam/getUserMonthScore.do", (m, p, f) -> {
            int score = 0;
            for (JsonObject a : monthAnswers(st, p.get("userid")))
                if ("1".equals(StubServer.str(a, "result"))) score++;
            return result(new JsonPrimitive(score));
        });
    }

    private static List<JsonObject> monthAnswers(StubServer.Store st, String userid) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.findAll("quizAnswers", "userid", userid))
            if (YearMonth.now().toString().equals(StubServer.str(a, "month"))) out.add(a);
        return out;
    }

    private static String result(JsonElement value) {
        JsonObject out = new JsonObject();
        out.add("result", value);
        return out.toString();
    }

    /** The person enrolled on this device, or null. */
    private static JsonObject recognise(StubServer.Store st, String imei) {
        JsonObject face = st.find("faces", "imei", imei);
        return face == null ? null : st.find("users", "cardno", StubServer.str(face, "cardno"));
    }
}
