/*
 * Stand-in server endpoints of the certificate capture (OrcNActivity): the OCR token server's getOcrToken and
 * the SDK server's cer/save.do. Part of the stand-in for the app's servers (see StubServer).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Base64;

class CertEndpoints {

    static void register(StubServer s) {
        // The token server hands out the seed's token ("ocrToken"), valid for expiresin seconds from now.
        s.register("wxwy/ocrToken/getOcrToken.do", (m, p, f) -> {
            JsonObject token = s.store.settings.getAsJsonObject("ocrToken").deepCopy();
            token.addProperty("expirestime", System.currentTimeMillis() + token.get("expiresin").getAsLong() * 1000L);
            JsonObject out = new JsonObject();
            out.add("result", token);
            return out.toString();
        });
        // Stores the posted certificate for its holder (maintenceUserId, the user's card number, which
        // cer/getByUserId.do looks up as userId) and its photo.
        s.register("appInterface/cer/save.do", (m, p, f) -> {
            JsonObject cer = StubServer.GSON.fromJson(p.get("cerInfo"), JsonObject.class);
            String id = "c" + (s.store.table("certificates").size() + 1) + "-" + System.nanoTime();
            cer.addProperty("Id", id);
            cer.addProperty("userId", StubServer.str(cer, "maintenceUserId"));
            byte[] photo = f.get("file");
            if (photo != null) {
                cer.addProperty("phoneUrl", "/images/cer/" + id + ".jpg");
                JsonObject file = new JsonObject();
                file.addProperty("Id", id);
                file.addProperty("data", Base64.getEncoder().encodeToString(photo));
                s.store.table("cerPhotos").add(file);
            }
            s.store.table("certificates").add(cer);
            JsonObject out = new JsonObject();
            out.addProperty("status", "1");
            out.addProperty("value", id);
            return out.toString();
        });
    }
}
