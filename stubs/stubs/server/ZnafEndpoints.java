/*
 * Stand-in for the home-security order server "jtaf" (API_JTAF_URL .../jtaf/, paths jtaforder/*).
 * Seed: the "jtaf" object of seed.json (orders with their worker "peopleNo" and device number "devicenum",
 * equipment types, equipment serials with the worker they were issued to and whether they are online,
 * return reasons, flow nodes, order images; "isJiHe" is the audit switch, "imageBase" the stored images' URL).
 * Lists are filtered by worker, tab type and search key and paged (tab "15", the buffer pool, only through
 * getOrderSlowLoading); state changes follow the order flow (accept 1/2 -> 3, out of the pool 15 -> 3,
 * appointment 3 -> 4 and 12 -> 7, failed appointment 3/12 -> 12, reschedule 4 -> 7 with a time type,
 * return request -> 8, completion 4/7 -> 5), each appending a flow node; devices are bound to an order up to
 * its device number and replaced; the audit checks a device online for the order's phone; uploads are stored
 * as the order's images; completion needs the images, the bound devices and, with the switch on, their audit.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.ZhjtEndpoints.addFlow;
import static stubs.server.ZhjtEndpoints.completed;
import static stubs.server.ZhjtEndpoints.list;
import static stubs.server.ZhjtEndpoints.now;
import static stubs.server.ZhjtEndpoints.ownOrder;
import static stubs.server.ZhjtEndpoints.page;
import static stubs.server.ZhjtEndpoints.paged;
import static stubs.server.ZhjtEndpoints.registerLookups;
import static stubs.server.ZhjtEndpoints.returned;
import static stubs.server.ZhjtEndpoints.v;

class ZnafEndpoints {

    static final String ORDERS = "jtaf.orders", EQU_TYPES = "jtaf.equTypes", EQUIPMENTS = "jtaf.equipments",
            IMAGES = "jtaf.images", DEVICES = "jtaf.devices";

    /** Tab type -> order states shown under it, for the plain list. */
    static final Map<String, List<String>> TAB_STATES = new HashMap<>();
    /** Tab type -> order states shown under it, for the slow-loading list (the buffer pool). */
    static final Map<String, List<String>> SLOW_TAB_STATES = new HashMap<>();
    /** Target state -> states it may be reached from (reschedule handled apart), and the flow node it appends. */
    static final Map<String, List<String>> ALLOWED_FROM = new HashMap<>();
    static final Map<String, Integer> NODE_OF_STATE = new HashMap<>();

    static {
        TAB_STATES.put("1", Arrays.asList("1", "2"));
        TAB_STATES.put("2", Arrays.asList("3", "12"));
        TAB_STATES.put("3", Arrays.asList("4", "7"));
        TAB_STATES.put("4", Arrays.asList("5", "6", "10"));
        TAB_STATES.put("5", Arrays.asList("8", "9", "13"));
        SLOW_TAB_STATES.put("15", Collections.singletonList("15"));
        ALLOWED_FROM.put("3", Arrays.asList("1", "2", "15"));
        ALLOWED_FROM.put("4", Collections.singletonList("3"));
        ALLOWED_FROM.put("7", Arrays.asList("12", "4"));
        NODE_OF_STATE.put("3", 3);
        NODE_OF_STATE.put("4", 4);
        NODE_OF_STATE.put("7", 4);
    }

    static void register(StubServer s) {
        StubServer.Store st = s.store;
        s.addSeedTables(st.settings.get("jtaf"), "jtaf.");
        s.register("jtaf/jtaforder/getWaitByPeopleNo", (m, p, f) -> list(st, "jtaf", p, TAB_STATES));
        s.register("jtaf/jtaforder/getOrderSlowLoading", (m, p, f) -> list(st, "jtaf", p, SLOW_TAB_STATES));
        s.register("jtaf/jtaforder/updateOrderState", (m, p, f) -> updateState(st, p));
        s.register("jtaf/jtaforder/appointmentNoSuccess", (m, p, f) -> appointmentNoSuccess(st, p));
        s.register("jtaf/jtaforder/getIsJiHe", (m, p, f) -> pageResult("1", "", new com.google.gson.JsonPrimitive(setting(st, "isJiHe"))));
        registerLookups(s, "jtaf", "jtaf/jtaforder/");
        s.register("jtaf/jtaforder/validateEqNo", (m, p, f) -> validateEqNo(st, p));
        s.register("jtaf/jtaforder/selectEQUByOrderNo", (m, p, f) ->
                pageResult("1", "", listOf(paged(st.findAll(DEVICES, "ORDERNO", v(p, "orderno")), p, "pagesize", "pageno"))));
        s.register("jtaf/jtaforder/checkDeviceInfoByDeviceId", (m, p, f) -> checkDevice(st, p));
        s.register("jtaf/jtaforder/tdOrder", (m, p, f) -> tdOrder(st, p));
        s.register("jtaf/jtaforder/getOrderImages", (m, p, f) ->
                pageResult("1", "", listOf(paged(st.findAll(IMAGES, "IDOFTABLE", v(p, "orderNo")), p, "pageSize", "pageNo"))));
        s.register("jtaf/jtaforder/uploadPictureList", (m, p, f) -> upload(st, p, f));
        s.register("jtaf/jtaforder/reOrder", (m, p, f) -> reOrder(st, p));
    }

    static String setting(StubServer.Store st, String key) {
        JsonElement e = st.settings.getAsJsonObject("jtaf").get(key);
        return e == null ? "" : e.getAsString();
    }

    /** {status, message, result} */
    static String pageResult(String status, String message, JsonElement result) {
        JsonObject o = new JsonObject();
        o.addProperty("code", 200);
        o.addProperty("status", status);
        o.addProperty("message", message);
        if (result != null) o.add("result", result);
        return o.toString();
    }

    static JsonObject listOf(List<JsonObject> rows) {
        JsonObject o = new JsonObject();
        o.add("list", StubServer.GSON.toJsonTree(rows));
        return o;
    }

    static String updateState(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "jtaf", v(p, "orderNo"), v(p, "peopleNo"));
        if (order == null) return page(404, "工单不存在");
        String target = v(p, "state");
        String current = StubServer.str(order, "orderState");
        List<String> from = ALLOWED_FROM.get(target);
        if (from == null || !from.contains(current)) return page(400, "工单状态不允许该操作");
        boolean reschedule = "4".equals(current);
        if (("4".equals(target) || "7".equals(target)) && v(p, "bespokeTime").isEmpty()) return page(400, "预约时间不能为空");
        if (reschedule && !Arrays.asList("0", "1", "2").contains(v(p, "timeType"))) return page(400, "请选择改约时间发送类型");
        order.addProperty("orderState", target);
        if (!v(p, "bespokeTime").isEmpty()) order.addProperty("bespokeTime", v(p, "bespokeTime"));
        if (reschedule) order.addProperty("timeType", v(p, "timeType"));
        addFlow(st, "jtaf", StubServer.str(order, "id"), reschedule ? 7 : NODE_OF_STATE.get(target), v(p, "peopleNo"), v(p, "remark"));
        return page(200, "操作成功");
    }

    static String appointmentNoSuccess(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "jtaf", v(p, "orderNo"), v(p, "peopleNo"));
        if (order == null) return page(404, "工单不存在");
        if (!Arrays.asList("3", "12").contains(StubServer.str(order, "orderState"))) return page(400, "工单状态不允许该操作");
        order.addProperty("orderState", "12");
        addFlow(st, "jtaf", StubServer.str(order, "id"), 12, v(p, "peopleNo"), "");
        return page(200, "操作成功");
    }

    /**
     * Bind (oldeqNo "-1") or replace (oldeqNo = the bound serial): the serial exists, is of the chosen model, whose
     * indoor/outdoor kind matches queryType ("0" outdoor), was issued to the worker and is not in use; a bind stays
     * within the order's device number. A bound device waits for its audit ("99").
     */
    static String validateEqNo(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "jtaf", v(p, "orderno"), v(p, "peopleNo"));
        if (order == null) return pageResult("0", "工单不存在", null);
        JsonObject eq = st.find(EQUIPMENTS, "eqNo", v(p, "eqNo"));
        if (eq == null) return pageResult("0", "设备不存在", null);
        if (v(p, "skuCode").isEmpty() || !v(p, "skuCode").equals(StubServer.str(eq, "skuCode"))) return pageResult("0", "设备型号不符", null);
        JsonObject sku = st.find(EQU_TYPES, "skuCode", v(p, "skuCode"));
        boolean outdoor = sku != null && String.valueOf(StubServer.str(sku, "type")).contains("室外");
        if (!(outdoor ? "0" : "1").equals(v(p, "queryType"))) return pageResult("0", "设备室内外类型不符", null);
        if (!v(p, "peopleNo").equals(StubServer.str(eq, "peopleNo"))) return pageResult("0", "设备不属于该装维人员", null);
        if ("1".equals(StubServer.str(eq, "used"))) return pageResult("0", "设备已使用", null);
        String orderId = StubServer.str(order, "id");
        JsonObject device;
        if ("-1".equals(v(p, "oldeqNo"))) {
            if (st.findAll(DEVICES, "ORDERNO", orderId).size() >= order.get("devicenum").getAsInt())
                return pageResult("0", "设备数量已达上限", null);
            device = new JsonObject();
            device.addProperty("ID", "D" + (st.table(DEVICES).size() + 1));
            device.addProperty("ORDERNO", orderId);
            st.table(DEVICES).add(device);
        } else {
            device = null;
            for (JsonObject d : st.findAll(DEVICES, "ORDERNO", orderId))
                if (v(p, "oldeqNo").equals(StubServer.str(d, "HOME_SECURITYSN"))) device = d;
            if (device == null) return pageResult("0", "原设备不存在", null);
            JsonObject old = st.find(EQUIPMENTS, "eqNo", v(p, "oldeqNo"));
            if (old != null) old.addProperty("used", "0");
        }
        device.addProperty("HOME_SECURITYSN", v(p, "eqNo"));
        device.addProperty("HOME_SECURITYMAC", StubServer.str(eq, "mac"));
        device.addProperty("HOME_SECURITYTYPE", v(p, "skuCode"));
        device.addProperty("ISCHECK", "99");
        eq.addProperty("used", "1");
        return pageResult("1", "-1".equals(v(p, "oldeqNo")) ? "设备绑定成功" : "设备替换成功", null);
    }

    /** Audit: the device is bound to an order of that phone and is online. */
    static String checkDevice(StubServer.Store st, Map<String, String> p) {
        JsonObject device = st.find(DEVICES, "HOME_SECURITYSN", v(p, "deviceId"));
        JsonObject order = device == null ? null : st.find(ORDERS, "id", StubServer.str(device, "ORDERNO"));
        if (order == null || !v(p, "phone").equals(StubServer.str(order, "relaPhone"))) return pageResult("0", "设备未绑定该用户", null);
        JsonObject eq = st.find(EQUIPMENTS, "eqNo", v(p, "deviceId"));
        boolean online = eq != null && "1".equals(StubServer.str(eq, "online"));
        device.addProperty("ISCHECK", online ? "1" : "0");
        return pageResult(online ? "1" : "0", online ? "稽核成功" : "设备不在线", null);
    }

    static String tdOrder(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "jtaf", v(p, "EOMS_NO"), v(p, "COMPLETE_MAN"));
        if (order == null) return page(404, "工单不存在");
        if (Arrays.asList("5", "6", "8", "9", "10", "13").contains(StubServer.str(order, "orderState"))) return page(400, "工单状态不允许退单");
        if (v(p, "TD_CODE").isEmpty() || v(p, "RETURN_CONTENT").isEmpty()) return page(400, "请填写退单原因和说明");
        return returned(st, "jtaf", order, p);
    }

    /** Stores the picture as an image of the order; answers the stored file's name. */
    static String upload(StubServer.Store st, Map<String, String> p, Map<String, byte[]> f) {
        byte[] file = f.get("file");
        if (file == null || file.length == 0) return pageResult("0", "文件为空", null);
        JsonObject order = ownOrder(st, "jtaf", v(p, "orderno"), v(p, "peopleNo"));
        if (order == null) return pageResult("0", "工单不存在", null);
        String name = v(p, "file.filename");
        JsonObject image = new JsonObject();
        image.addProperty("ID", "I" + (st.table(IMAGES).size() + 1));
        image.addProperty("IDOFTABLE", v(p, "orderno"));
        image.addProperty("TABLENAME", "JTAF_ORDER");
        image.addProperty("UPUSERID", v(p, "peopleNo"));
        image.addProperty("UPUSER", v(p, "peopleNo"));
        image.addProperty("UPTIME", now());
        image.addProperty("URL", setting(st, "imageBase") + name);
        image.addProperty("size", file.length);
        st.table(IMAGES).add(image);
        JsonArray names = new JsonArray();
        names.add(name);
        return pageResult("1", "上传成功", names);
    }

    /** Completion: state 4/7, images stored, the order's devices all bound and, with the audit on, passed. */
    static String reOrder(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "jtaf", v(p, "EOMS_NO"), v(p, "COMPLETE_MAN"));
        if (order == null) return pageResult("0", "工单不存在", null);
        String id = StubServer.str(order, "id");
        if (!Arrays.asList("4", "7").contains(StubServer.str(order, "orderState"))) return pageResult("0", "工单状态不允许回单", null);
        if (!"1".equals(v(p, "ISUPLOADIMAGE")) || st.findAll(IMAGES, "IDOFTABLE", id).isEmpty()) return pageResult("0", "请上传照片", null);
        List<JsonObject> devices = st.findAll(DEVICES, "ORDERNO", id);
        if (devices.size() < order.get("devicenum").getAsInt()) return pageResult("0", "请先完成终端扫码", null);
        if ("Y".equals(setting(st, "isJiHe")))
            for (JsonObject d : devices)
                if (!"1".equals(StubServer.str(d, "ISCHECK"))) return pageResult("0", "设备未通过稽核：" + StubServer.str(d, "HOME_SECURITYSN"), null);
        completed(st, "jtaf", order, p, v(p, "CONFIRM_RESULT") + " 网线" + v(p, "NETWORKCABLELENGTH") + "米 水晶头" + v(p, "CRYSTALHEADSNUM") + "个");
        return pageResult("1", "回单成功", null);
    }
}
