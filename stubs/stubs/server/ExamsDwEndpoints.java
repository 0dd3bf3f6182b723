/*
 * Stand-in for the exam server's 代维 (dwExam/, dwuser/) and 人力资源 (rlzyExam/, rlzyuser/) endpoints and the
 * generic exam/ sign-up endpoints the legacy screens call. Seed: the "examsDw" key of seed.json, with
 * "exams" (times given in minutes relative to the server's start), "questions" (with the answer key),
 * "signups" and "answers".
 * The server computes each exam's status from its times, pages and filters the lists, registers users,
 * stores sign-ups and answers, scores the answers and answers the validate rule ("-1" = already answered).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ExamsDwEndpoints {

    static final String EXAMS = "dwExams";
    static final String QUESTIONS = "dwQuestions";
    static final String USERS = "dwExamUsers";     // addUser records
    static final String SIGNUPS = "dwExamSignups"; // updateExamUser records
    static final String ANSWERS = "dwExamAnswers"; // addUserExamAnswer rows

    private static final String[] TIMES = {"signupstarttime", "signupendtime", "starttime", "endtime"};

    static void register(StubServer s) {
        seed(s.store);
        for (String m : new String[]{"dw", "rlzy"}) {
            String exam = m.equals("dw") ? "dwExam/" : "rlzyExam/";
            String user = m.equals("dw") ? "dwuser/" : "rlzyuser/";
            String businessParam = m.equals("dw") ? "inbusiness" : "business";
            s.register(exam + "getWaitExamByUerid.do", (meth, p, f) -> waitExams(s.store, m, p, businessParam));
            s.register(exam + "getPublishExamData.do", (meth, p, f) -> publishData(s.store, p.get("examid")));
            s.register(exam + "validateUserExam.do", (meth, p, f) -> validate(s.store, p));
            s.register(exam + "getExamQuestionBank.do", (meth, p, f) -> questionBank(s.store, QUESTIONS, p.get("examid")));
            s.register(exam + "addUserExamAnswer.do", (meth, p, f) -> addAnswers(s.store, p.get("datas")));
            s.register(user + "addUser.do", (meth, p, f) -> addUser(s.store, p));
        }
        // the 代维 wait screen validates through the jcwh interface and the jcwh one through dwExam/; the rule
        // is the same for every module
        s.register("jcwhExam/validateUserExam.do", (meth, p, f) -> validate(s.store, p));
        s.register("exam/getWaitExamList.do", (meth, p, f) -> legacyPublished(s.store, p));
        s.register("exam/getWaitExamByUerid.do", (meth, p, f) -> legacyUserExams(s.store, p));
        s.register("exam/getExamUser.do", (meth, p, f) -> examUser(s.store, p));
        s.register("rlzyExam/getExamUser.do", (meth, p, f) -> examUser(s.store, p));
        s.register("exam/updateExamUser.do", (meth, p, f) -> signUp(s.store, p));
        s.register("rlzyExam/updateExamUser.do", (meth, p, f) -> signUp(s.store, p));
    }

    /** Copies the seed's exams (relative minutes -> epoch ms) and questions into the store's tables. */
    private static void seed(StubServer.Store store) {
        JsonElement e = store.settings.get("examsDw");
        if (e == null || store.table(EXAMS).size() > 0) return;
        seedExams(store, e.getAsJsonObject(), EXAMS);
        String[][] tables = {{"questions", QUESTIONS}, {"signups", SIGNUPS}, {"answers", ANSWERS}};
        for (String[] t : tables) {
            for (JsonElement x : e.getAsJsonObject().getAsJsonArray(t[0])) {
                store.table(t[1]).add(x.getAsJsonObject().deepCopy());
            }
        }
    }

    /** The seed's exams into the table, their times (minutes from now) as epoch ms. */
    static void seedExams(StubServer.Store store, JsonObject seed, String table) {
        long now = System.currentTimeMillis();
        for (JsonElement x : seed.getAsJsonArray("exams")) {
            JsonObject exam = x.getAsJsonObject().deepCopy();
            for (String t : TIMES) {
                if (exam.has(t)) exam.addProperty(t, now + exam.get(t).getAsLong() * 60000L);
            }
            store.table(table).add(exam);
        }
    }

    /** Main-flow status: "1" not started, "2" in progress, "3" ended. */
    static String examStatus(JsonObject exam, long now) {
        if (now < exam.get("starttime").getAsLong()) return "1";
        return now < exam.get("endtime").getAsLong() ? "2" : "3";
    }

    /** Legacy status: 1 sign-up not open, 2 signing up, 3 sign-up closed, 5 in progress, 6 ended, 7 scores out. */
    static String legacyStatus(JsonObject exam, long now) {
        if (now < exam.get("signupstarttime").getAsLong()) return "1";
        if (now < exam.get("signupendtime").getAsLong()) return "2";
        if (now < exam.get("starttime").getAsLong()) return "3";
        if (now < exam.get("endtime").getAsLong()) return "5";
        return exam.has("published") && exam.get("published").getAsBoolean() ? "7" : "6";
    }

    /** "'1','2'" -> [1, 2]; empty or absent -> null (no filter). */
    static List<String> quotedList(String s) {
        if (s == null || s.trim().isEmpty()) return null;
        List<String> out = new ArrayList<>();
        for (String part : s.split(",")) out.add(part.trim().replaceAll("^'|'$", ""));
        return out;
    }

    /** Whether the user has answers for the exam, in this module's or the tt/jcwh modules' rows. */
    static boolean answered(StubServer.Store store, String examid, String cardno) {
        for (String table : new String[]{ANSWERS, ExamsTtEndpoints.ANSWERS}) {
            for (JsonObject a : store.findAll(table, "examid", examid)) {
                if (cardno != null && cardno.equals(StubServer.str(a, "userid"))) return true;
            }
        }
        return false;
    }

    /** One page of the module's exams in the given statuses and businesses, with the user's state in orgid. */
    private static String waitExams(StubServer.Store store, String module, Map<String, String> p, String businessParam) {
        long now = System.currentTimeMillis();
        List<String> statuses = quotedList(p.get("instatus"));
        List<String> businesses = quotedList(p.get(businessParam));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject exam : store.findAll(EXAMS, "module", module)) {
            if (exam.has("legacy")) continue;
            String status = examStatus(exam, now);
            if (statuses != null && !statuses.contains(status)) continue;
            if (businesses != null && !businesses.contains(StubServer.str(exam, "business"))) continue;
            JsonObject row = publicCopy(exam);
            row.addProperty("status", status);
            row.addProperty("nowDate", now);
            // orgid carries the user's state: "1" = has finished this exam
            if (answered(store, StubServer.str(exam, "id"), p.get("userid"))) row.addProperty("orgid", "1");
            else row.remove("orgid");
            rows.add(row);
        }
        return page(rows, p);
    }

    private static JsonObject publicCopy(JsonObject exam) {
        JsonObject row = exam.deepCopy();
        row.remove("module");
        row.remove("legacy");
        row.remove("published");
        return row;
    }

    static String page(List<JsonObject> rows, Map<String, String> p) {
        rows.sort(Comparator.comparingLong(o -> o.get("starttime").getAsLong()));
        int pageNo = Math.max(1, Integer.parseInt(p.getOrDefault("pageNo", "1")));
        int pageSize = Math.max(1, Integer.parseInt(p.getOrDefault("pageSize", "10")));
        JsonArray list = new JsonArray();
        for (int i = (pageNo - 1) * pageSize; i < Math.min(rows.size(), pageNo * pageSize); i++) list.add(rows.get(i));
        JsonObject pageInfo = new JsonObject();
        pageInfo.add("list", list);
        pageInfo.addProperty("total", rows.size());
        JsonObject out = new JsonObject();
        out.add("result", pageInfo);
        return out.toString();
    }

    /** The exam with its paper summary: question counts and scores per type, total, positions. */
    private static String publishData(StubServer.Store store, String examid) {
        JsonObject exam = store.find(EXAMS, "id", examid);
        JsonObject out = new JsonObject();
        if (exam == null) {
            out.addProperty("status", "0");
            return out.toString();
        }
        JsonObject data = publicCopy(exam);
        String[][] types = {{"AW001", "dxs", "dxfs"}, {"AW002", "duoxs", "duoxfs"}, {"AW004", "tks", "tktfs"},
                {"AW003", "pdts", "pdtfs"}, {"AW005", "jdts", "jdtfs"}, {"AW006", "alts", "altfs"}};
        int total = 0;
        for (String[] t : types) {
            int count = 0, score = 0;
            for (JsonObject q : store.findAll(QUESTIONS, "examid", examid)) {
                if (t[0].equals(StubServer.str(q, "type"))) {
                    count++;
                    score += q.has("score") ? q.get("score").getAsInt() : 0;
                }
            }
            data.addProperty(t[1], count);
            data.addProperty(t[2], score);
            total += score;
        }
        data.addProperty("zf", total);
        data.add("examPositionList", new JsonArray());
        out.addProperty("status", "1");
        out.add("result", data);
        return out.toString();
    }

    /** "-1" when the user (card number) has already handed in answers for the exam, else "1". */
    private static String validate(StubServer.Store store, Map<String, String> p) {
        JsonObject out = new JsonObject();
        out.addProperty("status", answered(store, p.get("examid"), p.get("userid")) ? "-1" : "1");
        out.addProperty("result", "");
        return out.toString();
    }

    /** The exam's questions without the answer key; "answer" is the number of blanks for the input types. */
    static String questionBank(StubServer.Store store, String questions, String examid) {
        JsonArray list = new JsonArray();
        for (JsonObject q : store.findAll(questions, "examid", examid)) {
            JsonObject row = q.deepCopy();
            row.remove("key");
            row.remove("score");
            row.remove("examid");
            list.add(row);
        }
        JsonObject out = new JsonObject();
        out.add("result", list);
        return out.toString();
    }

    /** Stores the rows and scores the user's paper: choice and judge by their key, fill-in blank by blank. */
    private static String addAnswers(StubServer.Store store, String datas) {
        JsonArray rows = StubServer.GSON.fromJson(datas, JsonArray.class);
        for (JsonElement r : rows) store.table(ANSWERS).add(r.getAsJsonObject());
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        out.addProperty("result", rows.size() == 0 ? 0 : score(store, rows));
        return out.toString();
    }

    static int score(StubServer.Store store, JsonArray rows) {
        int total = 0;
        for (JsonElement r : rows) {
            JsonObject row = r.getAsJsonObject();
            JsonObject q = store.find(QUESTIONS, "id", StubServer.str(row, "questionid"));
            if (q == null || !q.has("key") || !q.has("score")) continue;
            String answer = StubServer.str(row, "answer");
            String type = StubServer.str(q, "type");
            if (type.equals("AW004")) {
                List<String> keys = Arrays.asList(StubServer.str(q, "key").split("\\|"));
                int blank = Integer.parseInt(StubServer.str(row, "sort")) - 1;
                if (blank < keys.size() && keys.get(blank).equals(answer)) total += q.get("score").getAsInt() / keys.size();
            } else if (StubServer.str(q, "key").equals(answer)) {
                total += q.get("score").getAsInt();
            }
        }
        return total;
    }

    /** Registers (or updates) the user for the module named in business. */
    private static String addUser(StubServer.Store store, Map<String, String> p) {
        JsonObject user = null;
        for (JsonObject u : store.findAll(USERS, "cardno", p.get("cardno"))) {
            if (String.valueOf(p.get("business")).equals(StubServer.str(u, "business"))) user = u;
        }
        if (user == null) {
            user = new JsonObject();
            store.table(USERS).add(user);
        }
        for (Map.Entry<String, String> e : p.entrySet()) user.addProperty(e.getKey(), e.getValue());
        JsonObject out = new JsonObject();
        out.addProperty("status", "1");
        return out.toString();
    }

    private static JsonObject legacyRow(JsonObject exam, long now) {
        JsonObject row = publicCopy(exam);
        row.addProperty("status", legacyStatus(exam, now));
        return row;
    }

    /** Legacy list 1: the published exams of the user's organisation and region. */
    private static String legacyPublished(StubServer.Store store, Map<String, String> p) {
        long now = System.currentTimeMillis();
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject exam : store.table(EXAMS)) {
            if (!exam.has("legacy")) continue;
            if (p.get("inorgid") != null && !p.get("inorgid").equals(StubServer.str(exam, "orgid"))) continue;
            if (p.get("regionid") != null && !p.get("regionid").equals(StubServer.str(exam, "regionid"))) continue;
            rows.add(legacyRow(exam, now));
        }
        return page(rows, p);
    }

    /** Legacy lists 2 and 3: the exams the user signed up for, in the given statuses. */
    private static String legacyUserExams(StubServer.Store store, Map<String, String> p) {
        long now = System.currentTimeMillis();
        List<String> statuses = quotedList(p.get("instatus"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject signup : store.findAll(SIGNUPS, "label", p.get("userid"))) {
            JsonObject exam = store.find(EXAMS, "id", StubServer.str(signup, "note"));
            if (exam == null) continue;
            JsonObject row = legacyRow(exam, now);
            if (statuses == null || statuses.contains(StubServer.str(row, "status"))) rows.add(row);
        }
        return page(rows, p);
    }

    /** The user's record for an exam: code = sign-up number ("" if not signed up), value "1" + count once answered. */
    private static String examUser(StubServer.Store store, Map<String, String> p) {
        String examid = p.get("examid");
        JsonObject result = new JsonObject();
        result.addProperty("code", "");
        result.addProperty("value", "0");
        result.addProperty("count", "");
        for (JsonObject signup : store.findAll(SIGNUPS, "note", examid)) {
            if (p.get("userid") != null && p.get("userid").equals(StubServer.str(signup, "label"))) {
                result.addProperty("code", StubServer.str(signup, "code"));
            }
        }
        JsonObject user = store.find("users", "userid", p.get("userid"));
        String cardno = user == null ? null : StubServer.str(user, "cardno");
        JsonArray rows = new JsonArray();
        for (JsonObject a : store.findAll(ANSWERS, "examid", examid)) {
            if (cardno != null && cardno.equals(StubServer.str(a, "userid"))) rows.add(a);
        }
        if (rows.size() > 0) {
            result.addProperty("value", "1");
            result.addProperty("count", String.valueOf(score(store, rows)));
        }
        JsonObject out = new JsonObject();
        out.add("result", result);
        return out.toString();
    }

    /** Signs the user (label) up for the exam (note) while sign-up is open; repeated sign-ups keep the first. */
    private static String signUp(StubServer.Store store, Map<String, String> p) {
        JsonObject out = new JsonObject();
        JsonObject exam = store.find(EXAMS, "id", p.get("note"));
        if (exam == null || !"2".equals(legacyStatus(exam, System.currentTimeMillis()))) {
            out.addProperty("status", "0");
            return out.toString();
        }
        for (JsonObject signup : store.findAll(SIGNUPS, "note", p.get("note"))) {
            if (String.valueOf(p.get("label")).equals(StubServer.str(signup, "label"))) {
                out.addProperty("status", "1");
                return out.toString();
            }
        }
        JsonObject signup = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) signup.addProperty(e.getKey(), e.getValue());
        signup.addProperty("code", String.format("BM%04d", store.table(SIGNUPS).size() + 1));
        store.table(SIGNUPS).add(signup);
        out.addProperty("status", "1");
        return out.toString();
    }
}
