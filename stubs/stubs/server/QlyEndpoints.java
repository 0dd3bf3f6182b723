/*
 * Stand-in for the camera-install order server (API_QLY_URL .../qly/, paths qlyorder/* and api/file/uploadFile).
 * Seed: qly-seed.json (orders with their worker "peopleNo", equipment types, equipment serials, return reasons,
 * flow nodes). Lists are filtered by worker, tab type and search key and paged; the buffer pool (state 15,
 * tab "15") is served only by getOrderSlowLoading. State changes follow the order flow (accept 1/2 -> 3; out of
 * the buffer pool 15 -> 3; appointment 3 -> 4, 12 -> 7 with a visit time "yyyy-MM-dd HH:mm:ss", failed
 * 3/12 -> 12; completion 4/7 -> 5; return request -> 8), each appending a flow node. A verified serial is taken
 * out of the worker's stock by EqOut and marked installed by the completion; uploads are stored and completion
 * checks them.
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.*;

import static stubs.server.ZhjtEndpoints.addFlow;
import static stubs.server.ZhjtEndpoints.list;
import static stubs.server.ZhjtEndpoints.ownOrder;
import static stubs.server.ZhjtEndpoints.page;
import static stubs.server.ZhjtEndpoints.registerLookups;
import static stubs.server.ZhjtEndpoints.reOrder;
import static stubs.server.ZhjtEndpoints.result;
import static stubs.server.ZhjtEndpoints.tdOrder;
import static stubs.server.ZhjtEndpoints.upload;
import static stubs.server.ZhjtEndpoints.v;
import static stubs.server.ZhjtEndpoints.validateEqNo;
import static stubs.server.ZhjtEndpoints.validatedBy;

class QlyEndpoints {

    static final String EQUIPMENTS = "qly.equipments";

    /** Tab type -> order states shown under it, for the plain list. */
    static final Map<String, List<String>> TAB_STATES = new HashMap<>();
    /** Tab type -> order states shown under it, for the slow-loading list (the buffer pool). */
    static final Map<String, List<String>> SLOW_TAB_STATES = new HashMap<>();

    static {
        TAB_STATES.put("1", Arrays.asList("1", "2"));
        TAB_STATES.put("2", Arrays.asList("3", "12"));
        TAB_STATES.put("3", Arrays.asList("4", "7"));
        TAB_STATES.put("4", Arrays.asList("5", "6", "10"));
        TAB_STATES.put("5", Arrays.asList("8", "9", "13"));
        SLOW_TAB_STATES.put("15", Collections.singletonList("15"));
    }

    /** Target state -> states it may be reached from, and the flow node it appends. */
    static final Map<String, List<String>> ALLOWED_FROM = new HashMap<>();
    static final Map<String, Integer> NODE_OF_STATE = new HashMap<>();

    static {
        ALLOWED_FROM.put("3", Arrays.asList("1", "2", "15"));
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
        s.loadSeedFile("qly-seed.json", "qly.");
        s.register("qly/qlyorder/getWaitByPeopleNo", (m, p, f) -> list(st, "qly", p, TAB_STATES));
        s.register("qly/qlyorder/getOrderSlowLoading", (m, p, f) -> list(st, "qly", p, SLOW_TAB_STATES));
        s.register("qly/qlyorder/updateOrderState", (m, p, f) -> updateState(st, p));
        registerLookups(s, "qly", "qly/qlyorder/");
        s.register("qly/qlyorder/validateEqNo", (m, p, f) -> validateEqNo(st, "qly", p, "used", "out"));
        s.register("qly/qlyorder/EqOut", (m, p, f) -> eqOut(st, p));
        s.register("qly/qlyorder/tdOrder", (m, p, f) -> tdOrder(st, "qly", p, Arrays.asList("5", "6", "8", "9", "10", "13", "15")));
        s.register("qly/api/file/uploadFile", (m, p, f) -> upload(st, "qly", f));
        s.register("qly/qlyorder/reOrder", (m, p, f) -> reOrder(st, "qly", p, (order, man) -> {
            if (!"0".equals(StubServer.str(order, "isProvide"))) return null;
            String sn = v(p, "equSN");
            JsonObject eq = st.find(EQUIPMENTS, "eqNo", sn);
            if (eq == null || !validatedBy(st, "qly", sn, man)) return "设备未校验";
            if (!"1".equals(StubServer.str(eq, "out"))) return "设备未出库";
            eq.addProperty("used", "1");
            return null;
        }));
    }

    static String updateState(StubServer.Store st, Map<String, String> p) {
        JsonObject order = ownOrder(st, "qly", v(p, "orderNo"), v(p, "peopleNo"));
        if (order == null) return page(404, "工单不存在");
        String target = v(p, "state");
        String current = StubServer.str(order, "orderState");
        List<String> from = ALLOWED_FROM.get(target);
        if (from == null || !from.contains(current)) return page(400, "工单状态不允许该操作");
        boolean booked = "4".equals(target) || "7".equals(target);
        if (booked && !v(p, "bespokeTime").matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}")) return page(400, "预约时间格式不正确");
        order.addProperty("orderState", target);
        if (booked) order.addProperty("bespokeTime", v(p, "bespokeTime"));
        addFlow(st, "qly", StubServer.str(order, "id"), NODE_OF_STATE.get(target), v(p, "peopleNo"),
                "15".equals(current) ? "移出缓装池" : v(p, "remark"));
        return page(200, "操作成功");
    }

    /**
     * Equipment outbound: a serial the worker verified leaves the worker's stock (once). A completion without a
     * serial (no back-end-issued equipment) has nothing to take out.
     */
    static String eqOut(StubServer.Store st, Map<String, String> p) {
        String eqNo = v(p, "eqNo");
        if (eqNo.isEmpty() && v(p, "skuCode").isEmpty()) return result(true, "无设备出库");
        JsonObject eq = st.find(EQUIPMENTS, "eqNo", eqNo);
        if (eq == null) return result(false, "设备不存在");
        if (!v(p, "skuCode").equals(StubServer.str(eq, "skuCode"))) return result(false, "设备型号不符");
        if (!validatedBy(st, "qly", eqNo, v(p, "peopleNo"))) return result(false, "设备未校验");
        if ("1".equals(StubServer.str(eq, "out"))) return result(false, "设备已出库");
        eq.addProperty("out", "1");
        return result(true, "出库成功");
    }
}
