/*
 * Builds an SSLSocketFactory from an SslConfig and passes it to builder.a. getSocketFactory loads
 * key managers and trust managers from the configured key stores, resolving each source through
 * getInputStream, and then initializes an SSLContext with them. Failures at each step are
 * swallowed: a null manager array lets SSLContext use its defaults, and a null factory leaves the
 * builder untouched.
 */
package library.http.ssl;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;

import library.http.HttpUtils;

import okhttp3.t;

public class SslUtils {

    private final static String TAG = SslUtils.class.getSimpleName();

    public static void configure(t.a_2 builder, SslConfig config) {
        // A null factory, from any exception including a null config, means the builder is left as
        // it was.
        SSLSocketFactory factory = getSocketFactory(config);
        if (factory != null)
            builder.a(factory);
    }

    /**
     * 根据配置创建SSLSocketFactory
     */
    public static SSLSocketFactory getSocketFactory(SslConfig config) {
        SSLSocketFactory factory = null;
        try {
            String sslType = config.getSslType();

            KeyManager[] kms = loadKeyManagers(config);
            TrustManager[] tms = loadTrustManagers(config);

            // A protocol name made only of digits is replaced by "TLS"; any other name is passed
            // straight to SSLContext.
            SSLContext ctx = SSLContext.getInstance(TextUtils.isDigitsOnly(sslType) ? "TLS" : sslType);
            // Null kms or tms make init use the platform default key or trust managers.
            ctx.init(kms, tms, new SecureRandom());

            factory = ctx.getSocketFactory();
        } catch (Exception e) {
        }

        return factory;
    }

    private static KeyManager[] loadKeyManagers(SslConfig config) {
        if (config == null)
            return null;
        KeyManager[] kms = null;
        try {
            Object keySrc = config.getSslKeySrc();
            String keyStoreType = config.getSslKeyType();
            String keyAlgorithmType = config.getSslKeyManagerType();
            // A null or empty password is passed as null both to load and to the key managers.
            char[] keyStorePassword = null != config.getSslKeyPassword() && !TextUtils.isEmpty(config.getSslKeyPassword()) ? config.getSslKeyPassword().toCharArray() : null;

            InputStream stream = getInputStream(HttpUtils.getContext(), keySrc);
            if (stream == null)
                return kms;

            KeyStore ks = null;
            try {
                ks = KeyStore.getInstance(keyStoreType);
                // The stream is closed in finally whether load succeeds or throws; a failure
                // propagates to the outer catch, leaving kms null.
                ks.load(stream, keyStorePassword);

            } catch (Exception e) {
                throw e;
            } finally {
                try {
                    stream.close();
                } catch (Exception e) {
                }
            }

            Enumeration<String> aliasesEnum = ks.aliases();
            List<KeyManager> list = new ArrayList<KeyManager>();
            // One AliasKeyManager is made per key alias, so every key entry in the store is offered.
            // The factory below is used only for a store with no key aliases.
            while (aliasesEnum.hasMoreElements()) {
                String alias = aliasesEnum.nextElement();
                if (!ks.isKeyEntry(alias))
                    continue;
                list.add(new AliasKeyManager(ks, alias, keyStorePassword));
            }
            if (list.size() > 0) {
                kms = list.toArray(new AliasKeyManager[list.size()]);
            } else {

                // This is the fallback for a store with no key entries: an empty or missing
                // manager type selects the platform default algorithm.
                KeyManagerFactory kmf = KeyManagerFactory.getInstance(!TextUtils.isEmpty(keyAlgorithmType) ? keyAlgorithmType : KeyManagerFactory.getDefaultAlgorithm());
                kmf.init(ks, keyStorePassword);
                kms = kmf.getKeyManagers();
            }

        } catch (Exception e) {
        }

        return kms;
    }

    private static TrustManager[] loadTrustManagers(SslConfig config) {
        TrustManager[] trustManagers = null;

        if (config != null) {
            try {
                Object trustSrc = config.getSslTrustSrc();
                String trustKeyStoreType = config.getSslTrustType();
                String trustAlgorithmType = config.getSslTrustManagerType();
                char[] trustKeyPassword = null != config.getSslTrustPassword() && !TextUtils.isEmpty(config.getSslTrustPassword()) ? config.getSslTrustPassword().toCharArray() : null;

                // The same source rules apply as for the key store: a stream, an asset or file
                // path, the raw string bytes, or a raw resource id.
                InputStream stream = getInputStream(HttpUtils.getContext(), trustSrc);
                // No trust source means the system default trust managers are used.
                if (stream == null)
                    return null;

                KeyStore ks = null;
                try {
                    ks = KeyStore.getInstance(trustKeyStoreType);
                    ks.load(stream, trustKeyPassword);

                } catch (Exception e) {
                    throw e;
                } finally {
                    try {
                        stream.close();
                    } catch (Exception e) {
                    }
                }

                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TextUtils.isEmpty(trustAlgorithmType) ? TrustManagerFactory.getDefaultAlgorithm() : trustAlgorithmType);
                // tmf.init(ks) trusts the certificates in the loaded store; the trust password is
                // used only to load the store.
                tmf.init(ks);

                trustManagers = tmf.getTrustManagers();
                if (trustManagers != null)
                    return trustManagers;

            } catch (Exception e) {
            }
        }

        // 未配置或加载失败时使用系统默认的证书校验
        return null;
    }

    /**
     * Resolves a key or trust source. An InputStream is returned as is, and an Integer is opened
     * as a raw resource when a Context is available. A String is tried in turn as an asset path
     * (only when it does not start with "/" and a Context is given), then as a file path, then as
     * its own bytes. Any other type, or an exception, yields null.
     */
    public static InputStream getInputStream(Context ctx, Object src) {
        try {
            if (src instanceof InputStream) {
                return (InputStream) src;
            } else if (src instanceof String) {
                InputStream stream = null;
                String string = (String) src;
                if (!string.startsWith("/") && ctx != null) {
                    try {
                        stream = ctx.getAssets().open(string);
                    } catch (Exception e) {
                    }
                }

                if (stream == null) {
                    FileInputStream fis = null;
                    try {
                        fis = new FileInputStream(string);
                    } catch (Exception e) {

                    }
                    stream = fis;
                }

                // Reached when neither an asset nor a file opened, so a String that names nothing
                // is read as literal content in the platform default charset.
                if (stream == null) {
                    stream = new ByteArrayInputStream(string.getBytes());
                }

                return stream;
            } else if (src instanceof Integer) {
                if (ctx != null)
                    return ctx.getResources().openRawResource((Integer) src);
            }
        } catch (Exception e) {
        }

        return null;
    }

}
