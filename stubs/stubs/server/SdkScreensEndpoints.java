/*
 * Stand-in server endpoints for the SDK screens: star report and star detail, compensation review, equipment
 * recycling and personnel registration (API_BASE_URL .../appInterface/...). Seed data in sdkscreens-seed.json
 * (tables starDetails, starPunishments, compensations, orgs); posted reviews, recycle entries and registrations
 * are stored in the same store (compensations, equRecycles, registrations).
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Map;

class SdkScreensEndpoints {

    static void register(StubServer s) {
        s.loadSeedFile("sdkscreens-seed.json", "");
        StubServer.Store st = s.store;

        // 星级提醒: the worker's punishment records
        s.register("star/getStarRemind.do", (m, p, f) -> value(StubServer.GSON.toJsonTree(
                st.findAll("starPunishments", "peopleNo", p.get("peopleNo")))));

        // 星级详情: the stored profile plus the worker's punishment records; no profile -> people null
        s.register("appInterface/star/view.do", (m, p, f) -> {
            JsonObject stored = st.find("starDetails", "peopleNo", p.get("peopleNo"));
            JsonObject detail = stored == null ? new JsonObject() : stored.deepCopy();
            detail.remove("peopleNo");
            for (String list : new String[]{"currentMonthList", "awardsList", "problemOrderList"})
                if (!detail.has(list)) detail.add(list, new JsonArray());
            detail.add("punishmentList", StubServer.GSON.toJsonTree(st.findAll("starPunishments", "peopleNo", p.get("peopleNo"))));
            return value(detail);
        });

        // 薪酬: the worker's record for the year and month ("3" and "03" are the same month); null if none
        s.register("appInterface/compensation/selectDetailByApp.do", (m, p, f) -> {
            JsonObject query = new JsonObject();
            for (Map.Entry<String, String> e : p.entrySet()) query.addProperty(e.getKey(), e.getValue());
            st.table("compensationQueries").add(query);
            for (JsonObject c : st.findAll("compensations", "peopleNo", p.get("peopleNo")))
                if (sameNumber(c, "year", p.get("year")) && sameNumber(c, "month", p.get("month"))) return value(c);
            return value(JsonNull.INSTANCE);
        });

        // 复核结果: result "1" 无异议 / "2" 有异议; the record becomes reviewed ("是")
        s.register("appInterface/compensation/updateResult.do", (m, p, f) -> {
            JsonObject c = st.find("compensations", "id", p.get("id"));
            if (c == null || "是".equals(StubServer.str(c, "status"))) return code(1);
            if (!"1".equals(p.get("result")) && !"2".equals(p.get("result"))) return code(1);
            c.addProperty("status", "是");
            c.addProperty("result", "1".equals(p.get("result")) ? "无异议" : "有异议");
            c.addProperty("resultMark", p.getOrDefault("remark", ""));
            return code(0);
        });

        // 设备回收: info is the form as JSON; the equipment code is required
        s.register("appInterface/equRecycle/addDataN.do", (m, p, f) -> {
            JsonObject info = parse(p.get("info"));
            if (info == null || StubServer.str(info, "equCode") == null || StubServer.str(info, "equCode").isEmpty()) return code(1);
            info.addProperty("createTime", System.currentTimeMillis());
            st.table("equRecycles").add(info);
            return code(0);
        });

        // 机构: the organisations under pid
        s.register("appInterface/app/org.do", (m, p, f) -> value(StubServer.GSON.toJsonTree(
                st.findAll("orgs", "pid", p.getOrDefault("pid", "0")))));

        // 人员采集: cmd is the organisation id, info the form as JSON, file the photo; one registration a worker
        s.register("appInterface/reg/upload.do", (m, p, f) -> {
            JsonObject info = parse(p.get("info"));
            byte[] photo = f.get("file");
            if (info == null || StubServer.str(info, "usercode") == null || photo == null || photo.length == 0
                    || st.find("orgs", "id", p.get("cmd")) == null) return code(1);
            st.table("registrations").remove(st.find("registrations", "usercode", StubServer.str(info, "usercode")));
            info.addProperty("orgId", p.get("cmd"));
            info.addProperty("photoBytes", photo.length);
            st.table("registrations").add(info);
            return code(0);
        });
    }

    private static String value(JsonElement v) {
        JsonObject out = new JsonObject();
        out.add("value", v);
        return StubServer.GSON.toJson(out);
    }

    private static String code(int code) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        return out.toString();
    }

    private static boolean sameNumber(JsonObject o, String field, String param) {
        try {
            return o.get(field).getAsInt() == Integer.parseInt(param.trim());
        } catch (RuntimeException e) {
            return false;
        }
    }

    private static JsonObject parse(String json) {
        try {
            return new JsonParser().parse(json).getAsJsonObject();
        } catch (RuntimeException e) {
            return null;
        }
    }
}
