/*
 * Stand-in server endpoints of the certificate capture (OrcNActivity): the OCR token server's getOcrToken (always
 * refused) and the SDK server's cer/save.do. Part of the stand-in for the app's servers (see StubServer).
 */
package stubs.server;

import com.google.gson.JsonObject;

import java.util.Base64;

class CertEndpoints {

    static void register(StubServer s) {
        // The token server hands out the OCR licence, and that licence check stays in force: every request is
        // refused with an HTTP error (the screen's onFailure), with no token and no licence.
        s.register("wxwy/ocrToken/getOcrToken.do", (m, p, f) -> {
            throw new SecurityException("no OCR token or licence is handed out");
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
