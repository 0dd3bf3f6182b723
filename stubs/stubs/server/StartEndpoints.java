package stubs.server;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Map;

/**
 * Stand-in endpoints of the program's start: the update file that an offered update (the Pgyer stand-in,
 * com.pgyersdk.h.b.offerUpdate) downloads, and the login request's signature check.
 */
public class StartEndpoints {

    /** The salt as the login screen writes it (the real one was taken out of the code). */
    static final String SALT = "SALT_PLACEHOLDER";

    static void register(StubServer s) {
        // an update file of 64 KiB, so the download reports its progress in steps
        register(s, "update/compositeExam.apk", new String(new char[64 * 1024]).replace('\0', 'A'));
    }

    private static void register(StubServer s, String path, String body) {
        s.register(path, (m, p, f) -> body);
    }

    /** extra1 of user/applogin.do: the MD5 of salt + card number (title), as hex in either case. */
    static boolean signed(Map<String, String> p) {
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest((SALT + p.get("title")).getBytes(StandardCharsets.UTF_8));
            return p.get("extra1") != null && new BigInteger(1, md5).equals(new BigInteger(p.get("extra1"), 16));
        } catch (Exception e) {
            return false;
        }
    }
}
