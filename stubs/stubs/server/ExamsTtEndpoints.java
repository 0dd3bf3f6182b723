/*
 * Stand-in for the exam server's 家客 timed exam (ttTimingExam/, ttuser/) and 基础维护 per-question exam
 * (jcwhExam/, jcwhuser/) endpoints. Seed: the "examsTt" key of seed.json, with "exams" (module "tt" or
 * "jcwh"; times in minutes relative to the server's start) and "questions" (with the answer key "key",
 * fill-in blanks separated by "|", and the score; a jcwh question's content7 is its analysis).
 * The server computes each exam's status from its times, pages the lists, registers users, stores the
 * answers and scores them; jcwh answers one question at a time with the verdict (the correct answer when
 * wrong, empty when right) and the user's running score. The validate rule is ExamsDwEndpoints' (one rule
 * for every module, over every module's answers).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ExamsTtEndpoints {

    static final String EXAMS = "ttExams";
    static final String QUESTIONS = "ttQuestions";
    static final String USERS = "ttExamUsers";     // addUser records of both modules
    static final String ANSWERS = "ttExamAnswers"; // addUserExamAnswer rows of both modules

    static void register(StubServer s) {
        seed(s.store);
        for (String m : new String[]{"tt", "jcwh"}) {
            String exam = m.equals("tt") ? "ttTimingExam/" : "jcwhExam/";
            s.register(exam + "getWaitExamByUerid.do", (meth, p, f) -> waitExams(s.store, m, p));
            s.register(exam + "getPublishExamData.do", (meth, p, f) -> publishData(s.store, p.get("examid")));
            s.register(exam + "getExamQuestionBank.do", (meth, p, f) -> ExamsDwEndpoints.questionBank(s.store, QUESTIONS, p.get("examid")));
            s.register((m.equals("tt") ? "ttuser/" : "jcwhuser/") + "addUser.do", (meth, p, f) -> addUser(s.store, m, p));
        }
        // jcwhExam/validateUserExam.do is ExamsDwEndpoints'
        s.register("ttTimingExam/validateUserExam.do", (meth, p, f) -> validate(s.store, p));
        s.register("ttTimingExam/addUserExamAnswer.do", (meth, p, f) -> addAnswers(s.store, p.get("datas")));
        s.register("jcwhExam/addUserExamAnswer.do", (meth, p, f) -> answerOne(s.store, p));
    }

    private static void seed(StubServer.Store store) {
        JsonElement e = store.settings.get("examsTt");
        if (e == null || store.table(EXAMS).size() > 0) return;
        ExamsDwEndpoints.seedExams(store, e.getAsJsonObject(), EXAMS);
        for (JsonElement x : e.getAsJsonObject().getAsJsonArray("questions")) {
            store.table(QUESTIONS).add(x.getAsJsonObject().deepCopy());
        }
    }

    /** The user's answer rows for the exam. */
    private static List<JsonObject> answersOf(StubServer.Store store, String examid, String cardno) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : store.findAll(ANSWERS, "examid", examid)) {
            if (cardno != null && cardno.equals(StubServer.str(a, "userid"))) out.add(a);
        }
        return out;
    }

    /**
     * One page of the module's exams in the given statuses. orgid carries the user's state: tt "1" once
     * handed in; jcwh "0" while some questions are answered, "1" once all are.
     */
    private static String waitExams(StubServer.Store store, String module, Map<String, String> p) {
        long now = System.currentTimeMillis();
        List<String> statuses = ExamsDwEndpoints.quotedList(p.get("instatus"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject exam : store.findAll(EXAMS, "module", module)) {
            String status = ExamsDwEndpoints.examStatus(exam, now);
            if (statuses != null && !statuses.contains(status)) continue;
            JsonObject row = exam.deepCopy();
            row.remove("module");
            row.addProperty("status", status);
            row.addProperty("nowDate", now);
            int answered = answersOf(store, StubServer.str(exam, "id"), p.get("userid")).size();
            int total = store.findAll(QUESTIONS, "examid", StubServer.str(exam, "id")).size();
            row.remove("orgid");
            if (answered > 0) row.addProperty("orgid", module.equals("tt") || answered >= total ? "1" : "0");
            rows.add(row);
        }
        return ExamsDwEndpoints.page(rows, p);
    }

    /** The exam with its (empty) list of positions. */
    private static String publishData(StubServer.Store store, String examid) {
        JsonObject exam = store.find(EXAMS, "id", examid);
        JsonObject out = new JsonObject();
        if (exam == null) {
            out.addProperty("status", "0");
            return out.toString();
        }
        JsonObject data = exam.deepCopy();
        data.remove("module");
        data.add("examPositionList", new JsonArray());
        out.addProperty("status", "1");
        out.add("result", data);
        return out.toString();
    }

    /** "-1" when the user (card number) has already answered the exam, else "1". */
    private static String validate(StubServer.Store store, Map<String, String> p) {
        JsonObject out = new JsonObject();
        out.addProperty("status", answersOf(store, p.get("examid"), p.get("userid")).isEmpty() ? "1" : "-1");
        out.addProperty("result", "");
        return out.toString();
    }

    /** Registers (or updates) the user for the module. */
    private static String addUser(StubServer.Store store, String module, Map<String, String> p) {
        JsonObject user = null;
        for (JsonObject u : store.findAll(USERS, "cardno", p.get("cardno"))) {
            if (module.equals(StubServer.str(u, "module"))) user = u;
        }
        if (user == null) {
            user = new JsonObject();
            store.table(USERS).add(user);
        }
        for (Map.Entry<String, String> e : p.entrySet()) user.addProperty(e.getKey(), e.getValue());
        user.addProperty("module", module);
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        return out.toString();
    }

    /** Stores the whole paper (a JSON array of rows) and answers with its score. */
    private static String addAnswers(StubServer.Store store, String datas) {
        JsonArray rows = StubServer.GSON.fromJson(datas, JsonArray.class);
        int total = 0;
        for (JsonElement r : rows) {
            store(store, r.getAsJsonObject());
            total += score(store, r.getAsJsonObject());
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("result", total);
        return out.toString();
    }

    /** One jcwh answer: stored, then the verdict (correct answer if wrong, "" if right) and the running score. */
    private static String answerOne(StubServer.Store store, Map<String, String> p) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) row.addProperty(e.getKey(), e.getValue());
        store(store, row);
        JsonObject q = store.find(QUESTIONS, "id", p.get("questionid"));
        boolean right = q == null || !q.has("key") || score(store, row) == q.get("score").getAsInt();
        int total = 0;
        for (JsonObject a : answersOf(store, p.get("examid"), p.get("userid"))) total += score(store, a);
        JsonObject result = new JsonObject();
        result.addProperty("answer", right ? "" : StubServer.str(q, "key").replace("|", ";"));
        result.addProperty("result", String.valueOf(total));
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.add("result", result);
        return out.toString();
    }

    /** Keeps one row per user and question: a new answer replaces the earlier one. */
    private static void store(StubServer.Store store, JsonObject row) {
        List<JsonObject> answers = store.table(ANSWERS);
        for (JsonObject a : answersOf(store, StubServer.str(row, "examid"), StubServer.str(row, "userid"))) {
            if (String.valueOf(StubServer.str(row, "questionid")).equals(StubServer.str(a, "questionid"))) answers.remove(a);
        }
        answers.add(row);
    }

    /**
     * Points for one answer row: choice and judge answers by their key; fill-in answers ("x;y") blank by
     * blank, each blank its share of the score; questions without a key score nothing.
     */
    static int score(StubServer.Store store, JsonObject row) {
        JsonObject q = store.find(QUESTIONS, "id", StubServer.str(row, "questionid"));
        if (q == null || !q.has("key") || !q.has("score")) return 0;
        String answer = String.valueOf(StubServer.str(row, "answer"));
        int points = q.get("score").getAsInt();
        if (!"AW004".equals(StubServer.str(q, "type"))) {
            return StubServer.str(q, "key").equals(answer) ? points : 0;
        }
        List<String> keys = Arrays.asList(StubServer.str(q, "key").split("\\|"));
        List<String> blanks = Arrays.asList(answer.split(";", -1));
        int right = 0;
        for (int i = 0; i < keys.size(); i++) {
            if (i < blanks.size() && keys.get(i).equals(blanks.get(i).trim())) right++;
        }
        return right == keys.size() ? points : points * right / keys.size();
    }
}
