/*
 * Stand-in for the smart-home order server (API_ZHJT_URL .../zhjt/, paths order/* and api/file/uploadFile).
 * Seed: the "zhjt" object of seed.json (orders with their worker "peopleNo", equipment types, equipment serials,
 * return reasons, flow nodes). Lists are filtered by worker, tab type and search key and paged; state changes
 * follow the order flow (accept 1/2 -> 3; appointment 3 -> 4, 12 -> 7, failed 3/12 -> 12; completion 4/7 -> 5;
 * return request -> 8) and each change appends a flow node; uploads are stored and completion checks them.
 * Its list, lookup, serial, return, upload and completion helpers take the area ("zhjt", "qly", "jtaf") and
 * also serve QlyEndpoints and ZnafEndpoints.
 */
package stubs.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

class ZhjtEndpoints {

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
        s.addSeedTables(st.settings.get("zhjt"), "zhjt.");
        s.register("zhjt/order/getWaitByPeopleNo", (m, p, f) -> list(st, "zhjt", p, TAB_STATES));
        s.register("zhjt/order/updateOrderState", (m, p, f) -> updateState(st, p));
        registerLookups(s, "zhjt", "zhjt/order/");
        s.register("zhjt/order/validateEqNo", (m, p, f) -> validateEqNo(st, "zhjt", p, "used"));
        s.register("zhjt/order/tdOrder", (m, p, f) -> tdOrder(st, "zhjt", p, Arrays.asList("5", "6", "8", "9", "10")));
        s.register("zhjt/api/file/uploadFile", (m, p, f) -> upload(st, "zhjt", f));
        s.register("zhjt/order/reOrder", (m, p, f) -> reOrder(st, "zhjt", p, (order, man) -> {
            if (!"27".equals(StubServer.str(order, "goodsName")) || !"0".equals(StubServer.str(order, "isProvide"))) return null;
            String sn = v(p, "equSN");
            if (!validatedBy(st, "zhjt", sn, man)) return "设备未校验";
            st.find("zhjt.equipments", "eqNo", sn).addProperty("used", "1");
            return null;
        }));
    }

    // ------------------------------------------------ shared by the order servers (area = table prefix: zhjt, qly, jtaf)

    /** The lookups every order server has under path: equipment types, return reasons, an order's flow nodes. */
    static void registerLookups(StubServer s, String area, String path) {
        StubServer.Store st = s.store;
        s.register(path + "getEquType", (m, p, f) -> ok(StubServer.GSON.toJsonTree(st.table(area + ".equTypes"))));
        s.register(path + "getTdReason", (m, p, f) -> ok(StubServer.GSON.toJsonTree(st.table(area + ".tdReasons"))));
        s.register(path + "getOrderOpList", (m, p, f) -> {
            List<JsonObject> flows = st.findAll(area + ".flows", "orderId", p.get("orderId"));
            Collections.reverse(flows); // newest first
            return ok(StubServer.GSON.toJsonTree(flows));
        });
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

    static void addFlow(StubServer.Store st, String area, String orderId, int nodeId, String peopleNo, String remark) {
        String flows = area + ".flows";
        JsonObject flow = new JsonObject();
        flow.addProperty("id", "F" + (st.table(flows).size() + 1) + "-" + orderId);
        flow.addProperty("orderId", orderId);
        flow.addProperty("nodeId", nodeId);
        flow.addProperty("opUserName", peopleNo);
        flow.addProperty("startTime", now());
        flow.addProperty("remark", remark);
        st.table(flows).add(flow);
    }

    /** Stores the request's params as one row of the table. */
    static void keep(StubServer.Store st, String table, Map<String, String> p) {
        JsonObject row = new JsonObject();
        for (Map.Entry<String, String> e : p.entrySet()) row.addProperty(e.getKey(), e.getValue());
        st.table(table).add(row);
    }

    /** The page of rows asked for by the size and number params (defaults 20 and 1). */
    static List<JsonObject> paged(List<JsonObject> all, Map<String, String> p, String sizeKey, String numKey) {
        int size = Math.max(1, Integer.parseInt(v(p, sizeKey).isEmpty() ? "20" : v(p, sizeKey)));
        int num = Math.max(1, Integer.parseInt(v(p, numKey).isEmpty() ? "1" : v(p, numKey)));
        return new ArrayList<>(all.subList(Math.min(all.size(), (num - 1) * size), Math.min(all.size(), num * size)));
    }

    /** The worker's orders of the tab's states whose id, order no, title, customer or phone holds the key. */
    static String list(StubServer.Store st, String area, Map<String, String> p, Map<String, List<String>> tabs) {
        List<String> states = tabs.getOrDefault(v(p, "type"), Collections.emptyList());
        String key = v(p, "key");
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : st.findAll(area + ".orders", "peopleNo", v(p, "peopleNo"))) {
            if (!states.contains(StubServer.str(o, "orderState"))) continue;
            if (!key.isEmpty()) {
                boolean match = false;
                for (String field : new String[]{"id", "orderNo", "title", "customerName", "contactName", "relaPhone", "prodAddr"})
                    match |= String.valueOf(StubServer.str(o, field)).contains(key);
                if (!match) continue;
            }
            hits.add(o);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", 200);
        out.addProperty("status", "1");
        out.addProperty("total", hits.size());
        out.add("rows", StubServer.GSON.toJsonTree(paged(hits, p, "pageSize", "pageNum")));
        return out.toString();
    }

    /** The order of that id if it is the worker's, else null. */
    static JsonObject ownOrder(StubServer.Store st, String area, String id, String peopleNo) {
        JsonObject order = st.find(area + ".orders", "id", id);
        return order == null || !peopleNo.equals(StubServer.str(order, "peopleNo")) ? null : order;
    }

    static String updateState(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "zhjt", v(p, "orderNo"), v(p, "peopleNo"));
        if (order == null) return page(404, "工单不存在");
        String target = v(p, "state");
        String current = StubServer.str(order, "orderState");
        List<String> from = ALLOWED_FROM.get(target);
        if (from == null || !from.contains(current)) return page(400, "工单状态不允许该操作");
        if (("4".equals(target) || "7".equals(target)) && v(p, "bespokeTime").isEmpty()) return page(400, "预约时间不能为空");
        order.addProperty("orderState", target);
        if (!v(p, "bespokeTime").isEmpty()) order.addProperty("bespokeTime", v(p, "bespokeTime"));
        addFlow(st, "zhjt", StubServer.str(order, "id"), NODE_OF_STATE.get(target), v(p, "peopleNo"), v(p, "remark"));
        return page(200, "操作成功");
    }

    /**
     * The serial exists, is of the chosen model, was issued to the worker and has none of the usedFlags set
     * ("used": installed, "out": taken out of stock); the check is marked for the worker.
     */
    static String validateEqNo(StubServer.Store st, String area, Map<String, String> p, String... usedFlags) {
        JsonObject eq = st.find(area + ".equipments", "eqNo", v(p, "eqNo"));
        if (eq == null) return result(false, "设备不存在");
        if (v(p, "skuCode").isEmpty() || !v(p, "skuCode").equals(StubServer.str(eq, "skuCode"))) return result(false, "设备型号不符");
        if (!v(p, "peopleNo").equals(StubServer.str(eq, "peopleNo"))) return result(false, "设备不属于该装维人员");
        for (String flag : usedFlags) if ("1".equals(StubServer.str(eq, flag))) return result(false, "设备已使用");
        JsonObject mark = new JsonObject();
        mark.addProperty("eqNo", v(p, "eqNo"));
        mark.addProperty("peopleNo", v(p, "peopleNo"));
        st.table(area + ".validated").add(mark);
        return result(true, "校验成功");
    }

    static boolean validatedBy(StubServer.Store st, String area, String eqNo, String peopleNo) {
        for (JsonObject mark : st.findAll(area + ".validated", "eqNo", eqNo)) if (peopleNo.equals(StubServer.str(mark, "peopleNo"))) return true;
        return false;
    }

    /** Return request for the worker's order (ORDER_NO, COMPLETE_MAN) unless it is in one of the closed states. */
    static String tdOrder(StubServer.Store st, String area, Map<String, String> p, List<String> closed) {
        JsonObject order = ownOrder(st, area, v(p, "ORDER_NO"), v(p, "COMPLETE_MAN"));
        if (order == null) return page(404, "工单不存在");
        if (closed.contains(StubServer.str(order, "orderState"))) return page(400, "工单状态不允许退单");
        if (v(p, "TD_CODE").isEmpty()) return page(400, "请选择退单原因");
        return returned(st, area, order, p);
    }

    /** The return request is stored, the order goes to state 8 with its flow node. */
    static String returned(StubServer.Store st, String area, JsonObject order, Map<String, String> p) {
        keep(st, area + ".returns", p);
        order.addProperty("orderState", "8");
        addFlow(st, area, StubServer.str(order, "id"), 8, v(p, "COMPLETE_MAN"), v(p, "RETURN_CONTENT"));
        return page(200, "退单申请已提交");
    }

    static String upload(StubServer.Store st, String area, Map<String, byte[]> f) {
        byte[] file = f.get("file");
        if (file == null || file.length == 0) return result(false, "文件为空");
        String url = "http://files." + area + ".example/upload/" + UUID.randomUUID() + ".jpg";
        JsonObject o = new JsonObject();
        o.addProperty("url", url);
        o.addProperty("size", file.length);
        st.table(area + ".files").add(o);
        return ok(new com.google.gson.JsonPrimitive(url));
    }

    /** An area's equipment rule for a completion: the refusal message, or null when the order may complete. */
    interface EquipmentRule {
        String check(JsonObject order, String man);
    }

    /** Completion: state 4/7, each photo group holds stored uploads, and the area's equipment rule passes. */
    static String reOrder(StubServer.Store st, String area, Map<String, String> p, EquipmentRule rule) {
        JsonObject order = ownOrder(st, area, v(p, "EOMS_NO"), v(p, "COMPLETE_MAN"));
        String man = v(p, "COMPLETE_MAN");
        if (order == null) return result(false, "工单不存在");
        if (!Arrays.asList("4", "7").contains(StubServer.str(order, "orderState"))) return result(false, "工单状态不允许回单");
        for (String group : new String[]{"PHOTO1", "PHOTO2", "PHOTO3"}) {
            String photos = v(p, group);
            if (photos.isEmpty()) return result(false, "请上传照片");
            for (String url : photos.split(";"))
                if (!url.isEmpty() && st.find(area + ".files", "url", url) == null) return result(false, "照片未上传：" + url);
        }
        String refused = rule.check(order, man);
        if (refused != null) return result(false, refused);
        completed(st, area, order, p, v(p, "CONFIRM_RESULT") + " " + v(p, "EXPANSION_DESC"));
        return result(true, "回单成功");
    }

    /** The completion is stored, the order goes to state 5 with the receipt text and its flow node. */
    static void completed(StubServer.Store st, String area, JsonObject order, Map<String, String> p, String hdXml) {
        keep(st, area + ".completions", p);
        order.addProperty("orderState", "5");
        order.addProperty("hdXml", hdXml);
        addFlow(st, area, StubServer.str(order, "id"), 5, v(p, "COMPLETE_MAN"), v(p, "EXPANSION_DESC"));
    }
}
