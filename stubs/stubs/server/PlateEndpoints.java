/*
 * Stand-in for the SDK server's plate check (API_BASE_URL .../appInterface/car/discernPlateNumber.do):
 * is the recognised plate registered to the contractor and region the capture was started for?
 * Plates come from the "plates" table of seed.json ({carNo, contractor, regionid}).
 */
package stubs.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

class PlateEndpoints {

    static void register(StubServer s) {
        // multipart parts cmd, imei, info = {carNo, contractor, regionid}; answers LoginRequestResult {code}:
        // 0 = registered to that contractor and region, -1 = not
        s.register("appInterface/car/discernPlateNumber.do", (m, p, f) -> {
            JsonObject info = new JsonParser().parse(p.get("info")).getAsJsonObject();
            boolean registered = false;
            for (JsonObject plate : s.store.findAll("plates", "carNo", StubServer.str(info, "carNo"))) {
                registered |= eq(plate, info, "contractor") && eq(plate, info, "regionid");
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", registered ? 0 : -1);
            return out.toString();
        });
    }

    private static boolean eq(JsonObject a, JsonObject b, String field) {
        String v = StubServer.str(a, field);
        return v != null && v.equals(StubServer.str(b, field));
    }
}
