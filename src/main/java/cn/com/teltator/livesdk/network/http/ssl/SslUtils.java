package cn.com.teltator.livesdk.network.http.ssl;

import android.content.Context;
import android.text.TextUtils;

import cn.com.teltator.livesdk.network.http.HttpUtils;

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

import okhttp3.OkHttpClient;

/**
 * Ssl工具箱
 */

public class SslUtils {

    private static final String TAG = SslUtils.class.getSimpleName();

    /**
     * Http Ssl配置
     */
    public static void configure(OkHttpClient.Builder builder, SslConfig config) {
        SSLSocketFactory  factory = getSocketFactory(config);
        // If the factory could not be built, the builder keeps whatever socket factory it already
        // had.
        if (factory != null) {
            builder.sslSocketFactory(factory);
        }
    }

    /**
     * 获取SslSocketFactory
     */
    public static SSLSocketFactory getSocketFactory(SslConfig config) {
        SSLSocketFactory socketFactory = null;
        try {
            // A null config throws here, and the catch below turns that into a null result.
            String sslType = config.getSslType();
            KeyManager[] keyManagers = loadKeyManagers(config);
            TrustManager[] trustManagers = loadTrustManagers(config);
            // A protocol name made only of digits is replaced: "12" becomes "TLS", while "TLSv1.2"
            // passes through unchanged.
            SSLContext sslContext = SSLContext.getInstance(TextUtils.isDigitsOnly(sslType) ? "TLS" : sslType);
            // Null key or trust manager arrays are handed to init unchanged, so the SSLContext
            // picks its own defaults for that side.
            sslContext.init(keyManagers, trustManagers, new SecureRandom());
            socketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
        }
        return socketFactory;
    }

    /**
     * 加载公钥证书
     */
    private static KeyManager[] loadKeyManagers(SslConfig config) {
        if (config == null) return null;
        KeyManager[] keyManagers = null;
        try {
            Object srcKey = config.getSslKeySrc();
            String type = config.getSslKeyType();
            String manager = config.getSslKeyManagerType();
            char[] password = null;
            // A null or empty password becomes a null char array for both KeyStore.load and the
            // key managers.
            if (!TextUtils.isEmpty(config.getSslKeyPassword())) {
                password = config.getSslKeyPassword().toCharArray();
            }
            InputStream inputStream = getInputStream(HttpUtils.getContext(), srcKey);
            // With no resolvable key source, no client key managers are built.
            if (inputStream == null) return null;
            try {
                KeyStore keyStore = KeyStore.getInstance(type);
                keyStore.load(inputStream, password);
                Enumeration<String> en = keyStore.aliases();
                List<KeyManager> managers = new ArrayList<>();
                while (en.hasMoreElements()) {
                    String alias = en.nextElement();
                    // Only key entries become managers, and certificate-only aliases are skipped.
                    // A store with key alias "a" and certificate alias "b" yields one manager.
                    if (!keyStore.isKeyEntry(alias)) continue;
                    // Builds one AliasKeyManager per key alias, each fixed to that alias and sharing
                    // the store and password.
                    managers.add(new AliasKeyManager(keyStore, alias, password));
                }
                if (managers.size() > 0) {
                    keyManagers = managers.toArray(new AliasKeyManager[managers.size()]);
                } else {
                    // The factory path runs only for a store with no key aliases. It uses the
                    // configured algorithm, or the platform default when that is empty.
                    KeyManagerFactory kmf = KeyManagerFactory.getInstance(!TextUtils.isEmpty(manager) ? manager : KeyManagerFactory.getDefaultAlgorithm());
                    kmf.init(keyStore, password);
                    keyManagers = kmf.getKeyManagers();
                }
            } catch (Exception e) {
                // The rethrow reaches the outer catch, which discards it, so any load failure
                // gives null. The finally block first closes the stream, including an InputStream
                // the caller placed in SslConfig.
                throw e;
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
        }
        return keyManagers;
    }

    /**
     * 加载信任证书
     */
    private static TrustManager[] loadTrustManagers(SslConfig config) {
        if (config != null) {
            try {
                Object srcTrust = config.getSslTrustSrc();
                String type = config.getSslTrustType();
                String manager = config.getSslTrustManagerType();
                char[] password = null;
                if (!TextUtils.isEmpty(config.getSslTrustPassword())) {
                    password = config.getSslTrustPassword().toCharArray();
                }
                InputStream inputStream = getInputStream(HttpUtils.getContext(), srcTrust);
                // Without a trust source, the platform default trust is used.
                if (inputStream == null) return null;
                try {
                    KeyStore keyStore = KeyStore.getInstance(type);
                    keyStore.load(inputStream, password);
                    TrustManagerFactory tmf = TrustManagerFactory.getInstance(TextUtils.isEmpty(manager) ? TrustManagerFactory.getDefaultAlgorithm() : manager);
                    // The factory is built to trust the certificates in this loaded store.
                    tmf.init(keyStore);
                    TrustManager[] trustManagers = tmf.getTrustManagers();
                    // A null array falls through to the final return null, which means the
                    // platform default trust.
                    if (trustManagers != null) {
                        return trustManagers;
                    }
                } catch (Exception e) {
                    throw e;
                } finally {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
            }
        }
        // 使用系统默认的信任证书
        return null;
    }

    /**
     * 证书输入流
     */
    public static InputStream getInputStream(Context context, Object obj) {
        // Resolves a certificate source by its runtime type. An InputStream is returned as is. A
        // String is tried as an asset path, then as a file path, then as its own bytes. An Integer
        // is opened as a raw resource id. Any other value, including null, gives null.
        InputStream inputStream = null;
        try {
            if (obj instanceof InputStream) {
                inputStream = (InputStream) obj;
            } else if (obj instanceof String) {
                String value = (String) obj;
                // Strings starting with "/" skip the assets and go straight to the file system. A
                // relative name such as "certs/ca.bks" is tried as an asset first, then as a file.
                if (!value.startsWith("/") && context != null) { // assets
                    try {
                        inputStream = context.getAssets().open(value);
                    } catch (Exception e) {
                    }
                }
                if (inputStream == null) { // file
                    try {
                        inputStream = new FileInputStream(value);
                    } catch (Exception e) {
                    }
                }
                if (inputStream == null) { // bytes
                    try {
                        // Last resort: the string's own characters, encoded with the platform
                        // default charset, become the stream contents. As a result, a String
                        // source never resolves to null.
                        inputStream = new ByteArrayInputStream(value.getBytes());
                    } catch (Exception e) {
                    }
                }
            } else if (obj instanceof Integer) { // R.raw.*
                int resourceId = (Integer) obj;
                if (context != null) {
                    // The raw resource stream is returned directly. Without a context, an Integer
                    // source gives null, and an unknown id is caught and also gives null.
                    return context.getResources().openRawResource(resourceId);
                }
            }
        } catch (Exception e) {
        }
        return inputStream;
    }

}
