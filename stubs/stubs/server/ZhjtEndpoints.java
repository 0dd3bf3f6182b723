/*
 * Stand-in for the smart-home order server (API_ZHJT_URL .../zhjt/, paths order/* and api/file/uploadFile).
 * Seed: the "zhjt" object of seed.json (orders with their worker "peopleNo", equipment types, equipment serials,
 * return reasons, flow nodes). Lists are filtered by worker, tab type and search key and paged; state changes
 * follow the order flow (accept 1/2 -> 3; appointment 3 -> 4, 12 -> 7, failed 3/12 -> 12; completion 4/7 -> 5;
 * return request -> 8) and each change appends a flow node; uploads are stored and completion checks them.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

class ZhjtEndpoints {

    static final String ORDERS = "zhjt.orders", EQU_TYPES = "zhjt.equTypes", EQUIPMENTS = "zhjt.equipments",
            TD_REASONS = "zhjt.tdReasons", FLOWS = "zhjt.flows", FILES = "zhjt.files", VALIDATED = "zhjt.validated",
            RETURNS = "zhjt.returns", COMPLETIONS = "zhjt.completions";

    /** Tab type -> order states shown under it. */
    static final Map<String, List<String>> TAB_STATES = new HashMap<>();

    static {
        TAB_STATES.put("1", Arrays.asList("1", "2"));
        TAB_STATES.put("2", Arrays.asList("3", "12"));
        TAB_STATES.put("3", Arrays.asList("4", "7"));
        TAB_STATES.put("4", Arrays.asList("5", "6", "10"));
        TAB_STATES.put("5", Arrays.asList("8", "9"));
    }

    /** Target state -> states it may be reached from, and the flow node it appends. */
    static final Map<String, List<String>> ALLOWED_FROM = new HashMap<>();
    static final Map<String, Integer> NODE_OF_STATE = new HashMap<>();

    static {
        ALLOWED_FROM.put("3", Arrays.asList("1", "2"));
        ALLOWED_FROM.put("4", Collections.singletonList("3"));
        ALLOWED_FROM.put("7", Collections.singletonList("12"));
        ALLOWED_FROM.put("12", Arrays.asList("3", "12"));
        NODE_OF_STATE.put("3", 3);
        NODE_OF_STATE.put("4", 4);
        NODE_OF_STATE.put("7", 4);
        NODE_OF_STATE.put("12", 12);
    }

    static void register(StubServer s) {
        StubServer.Store st = s.store;
        JsonElement seed = st.settings.get("zhjt");
        if (seed != null && seed.isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : seed.getAsJsonObject().entrySet())
                for (JsonElement el : e.getValue().getAsJsonArray()) st.table("zhjt." + e.getKey()).add(el.getAsJsonObject());
        }
        s.register("zhjt/order/getWaitByPeopleNo", (m, p, f) -> list(st, p));
        s.register("zhjt/order/updateOrderState", (m, p, f) -> updateState(st, p));
        s.register("zhjt/order/getEquType", (m, p, f) -> ok(StubServer.GSON.toJsonTree(st.table(EQU_TYPES))));
        s.register("zhjt/order/validateEqNo", (m, p, f) -> validateEqNo(st, p));
        s.register("zhjt/order/getTdReason", (m, p, f) -> ok(StubServer.GSON.toJsonTree(st.table(TD_REASONS))));
        s.register("zhjt/order/tdOrder", (m, p, f) -> tdOrder(st, p));
        s.register("zhjt/order/getOrderOpList", (m, p, f) -> {
            List<JsonObject> flows = st.findAll(FLOWS, "orderId", p.get("orderId"));
            Collections.reverse(flows); // newest first
            return ok(StubServer.GSON.toJsonTree(flows));
        });
        s.register("zhjt/api/file/uploadFile", (m, p, f) -> upload(st, f));
        s.register("zhjt/order/reOrder", (m, p, f) -> reOrder(st, p));
    }

    /** A form/query value; missing and the text "null" both count as empty. */
    static String v(Map<String, String> p, String key) {
        String s = p.get(key);
        return s == null || "null".equals(s) ? "" : s.trim();
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX").format(new Date());
    }

    static String ok(JsonElement data) {
        JsonObject o = new JsonObject();
        o.addProperty("status", true);
        o.add("data", data);
        return o.toString();
    }

    static String result(boolean status, String msg) {
        JsonObject o = new JsonObject();
        o.addProperty("status", status);
        o.addProperty("msg", msg);
        return o.toString();
    }

    static String page(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("status", code == 200 ? "1" : "0");
        o.addProperty("message", message);
        return o.toString();
    }

    static void addFlow(StubServer.Store st, String orderId, int nodeId, String peopleNo, String remark) {
        addFlowTo(st, FLOWS, orderId, nodeId, peopleNo, remark);
    }

    static void addFlowTo(StubServer.Store st, String flows, String orderId, int nodeId, String peopleNo, String remark) {
        JsonObject flow = new JsonObject();
        flow.addProperty("id", "F" + (st.table(flows).size() + 1) + "-" + orderId);
        flow.addProperty("orderId", orderId);
        flow.addProperty("nodeId", nodeId);
        flow.addProperty("opUserName", peopleNo);
        flow.addProperty("startTime", now());
        flow.addProperty("remark", remark);
        st.table(flows).add(flow);
    }

    /** The worker's orders of the tab's states whose id, order no, title, customer or phone holds the key. */
    static String list(StubServer.Store st, Map<String, String> p) {
        List<String> states = TAB_STATES.getOrDefault(v(p, "type"), Collections.emptyList());
        String key = v(p, "key");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : st.findAll(ORDERS, "peopleNo", v(p, "peopleNo"))) {
            if (!states.contains(StubServer.str(o, "orderState"))) continue;
            if (!key.isEmpty()) {
                boolean match = false;
                for (String field : new String[]{"id", "orderNo", "title", "customerName", "contactName", "relaPhone", "prodAddr"})
                    match |= String.valueOf(StubServer.str(o, field)).contains(key);
                if (!match) continue;
            }
            hits.add(o);
        }
        int size = Math.max(1, Integer.parseInt(v(p, "pageSize").isEmpty() ? "20" : v(p, "pageSize")));
        int num = Math.max(1, Integer.parseInt(v(p, "pageNum").isEmpty() ? "1" : v(p, "pageNum")));
        JsonArray rows = new JsonArray();
        for (int i = (num - 1) * size; i < Math.min(hits.size(), num * size); i++) rows.add(hits.get(i));
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("status", "1");
        out.addProperty("total", hits.size());
        out.add("rows", rows);
        return out.toString();
    }

    static String updateState(StubServer.Store st, Map<String, String> p) {
        JsonObject order = st.find(ORDERS, "id", v(p, "orderNo"));
        if (order == null || !v(p, "peopleNo").equals(StubServer.str(order, "peopleNo"))) return page(404, "工单不存在");
        String target = v(p, "state");
        String current = StubServer.str(order, "orderState");
        List<String> from = ALLOWED_FROM.get(target);
        if (from == null || !from.contains(current)) return page(400, "工单状态不允许该操作");
        if (("4".equals(target) || "7".equals(target)) && v(p, "bespokeTime").isEmpty()) return page(400, "预约时间不能为空");
        order.addProperty("orderState", target);
        if (!v(p, "bespokeTime").isEmpty()) order.addProperty("bespokeTime", v(p, "bespokeTime"));
        addFlow(st, StubServer.str(order, "id"), NODE_OF_STATE.get(target), v(p, "peopleNo"), v(p, "remark"));
        return page(200, "操作成功");
    }

    /** The serial exists, is of the chosen model, was issued to the worker and is not yet installed. */
    static String validateEqNo(StubServer.Store st, Map<String, String> p) {
        JsonObject eq = st.find(EQUIPMENTS, "eqNo", v(p, "eqNo"));
        if (eq == null) return result(false, "设备不存在");
        if (v(p, "skuCode").isEmpty() || !v(p, "skuCode").equals(StubServer.str(eq, "skuCode"))) return result(false, "设备型号不符");
        if (!v(p, "peopleNo").equals(StubServer.str(eq, "peopleNo"))) return result(false, "设备不属于该装维人员");
        if ("1".equals(StubServer.str(eq, "used"))) return result(false, "设备已使用");
        JsonObject mark = new JsonObject();
        mark.addProperty("eqNo", v(p, "eqNo"));
        mark.addProperty("peopleNo", v(p, "peopleNo"));
        st.table(VALIDATED).add(mark);
        return result(true, "校验成功");
    }

    static String tdOrder(StubServer.Store st, Map<String, String> p) {
        JsonObject order = st.find(ORDERS, "id", v(p, "ORDER_NO"));
        if (order == null || !v(p, "COMPLETE_MAN").equals(StubServer.str(order, "peopleNo"))) return page(404, "工单不存在");
        if (Arrays.asList("5", "6", "8", "9", "10").contains(StubServer.str(order, "orderState"))) return page(400, "工单状态不允许退单");
        if (v(p, "TD_CODE").isEmpty()) return page(400, "请选择退单原因");
        JsonObject td = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) td.addProperty(e.getKey(), e.getValue());
        st.table(RETURNS).add(td);
        order.addProperty("orderState", "8");
        addFlow(st, StubServer.str(order, "id"), 8, v(p, "COMPLETE_MAN"), v(p, "RETURN_CONTENT"));
        return page(200, "退单申请已提交");
    }

    static String upload(StubServer.Store st, Map<String, byte[]> f) {
        byte[] file = f.get("file");
        if (file == null || file.length == 0) return result(false, "文件为空");
        String url = "http://files.zhjt.example/upload/" + UUID.randomUUID() + ".jpg";
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("size", file.length);
        st.table(FILES).add(o);
        return ok(new com.google.gson.JsonPrimitive(url));
    }

    /** Completion: state 4/7, each photo group holds stored uploads, and a validated serial where one is needed. */
    static String reOrder(StubServer.Store st, Map<String, String> p) {
        JsonObject order = st.find(ORDERS, "id", v(p, "EOMS_NO"));
        String man = v(p, "COMPLETE_MAN");
        if (order == null || !man.equals(StubServer.str(order, "peopleNo"))) return result(false, "工单不存在");
        if (!Arrays.asList("4", "7").contains(StubServer.str(order, "orderState"))) return result(false, "工单状态不允许回单");
        for (String group : new String[]{"PHOTO1", "PHOTO2", "PHOTO3"}) {
            String photos = v(p, group);
            if (photos.isEmpty()) return result(false, "请上传照片");
            for (String url : photos.split(";"))
                if (!url.isEmpty() && st.find(FILES, "url", url) == null) return result(false, "照片未上传：" + url);
        }
        if ("27".equals(StubServer.str(order, "goodsName")) && "0".equals(StubServer.str(order, "isProvide"))) {
            String sn = v(p, "equSN");
            boolean validated = false;
            for (JsonObject mark : st.findAll(VALIDATED, "eqNo", sn)) validated |= man.equals(StubServer.str(mark, "peopleNo"));
            if (!validated) return result(false, "设备未校验");
            st.find(EQUIPMENTS, "eqNo", sn).addProperty("used", "1");
        }
        JsonObject done = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) done.addProperty(e.getKey(), e.getValue());
        st.table(COMPLETIONS).add(done);
        order.addProperty("orderState", "5");
        order.addProperty("hdXml", v(p, "CONFIRM_RESULT") + " " + v(p, "EXPANSION_DESC"));
        addFlow(st, StubServer.str(order, "id"), 5, man, v(p, "EXPANSION_DESC"));
        return result(true, "回单成功");
    }
}
