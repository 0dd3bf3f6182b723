/*
 * Chainable holder of SSL context settings: a protocol name, an optional client key store and an
 * optional trust store. Each store is described by its source, password, store type and manager
 * algorithm. Each setter returns this for chaining, and code in this package reads the values
 * through protected getters.
 */
package cn.com.teltator.livesdk.network.http.ssl;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

/**
 * Ssl配置类
 */

@Keep
public class SslConfig {

    /**
     * 默认ssl类型
     */
    private String mSslType = "TLS";

    /**
     * 公钥证书
     */
    private Object mSslKeySrc;
    /**
     * Null unless sslKey is called. The loader treats an empty password the same as none and
     * passes null to KeyStore.load.
     */
    private String mSslKeyPassword;
    /**
     * Store type given to KeyStore.getInstance when loading the client key source.
     */
    private String mSslKeyType = "PKCS12";
    /**
     * KeyManagerFactory algorithm. It is used only when the loaded store holds no key entries, and
     * an empty value falls back to the platform default.
     */
    private String mSslKeyManagerType = "X509";

    /**
     * 信任证书(客户端校验服务端)
     */
    private Object mSslTrustSrc;
    /**
     * Null unless sslTrust is called; an empty value is passed to KeyStore.load as null.
     */
    private String mSslTrustPassword;
    /**
     * Store type given to KeyStore.getInstance when loading the trust source.
     */
    private String mSslTrustType = "bks";
    /**
     * TrustManagerFactory algorithm; an empty value falls back to the platform default.
     */
    private String mSslTrustManagerType = "X509";

    /**
     * 设置Ssl版本
     */
    public SslConfig ssl(@NonNull String value) {
        // A null or empty value leaves the current protocol in place.
        if (!TextUtils.isEmpty(value)) {
            this.mSslType = value;
        }
        return this;
    }

    /**
     * 设置公钥证书(双向认证)
     */
    public SslConfig sslKey(@NonNull Object value, @NonNull String password) {
        // This form keeps the current store type and manager algorithm, PKCS12 and X509 unless
        // changed earlier.
        this.mSslKeySrc = value;
        this.mSslKeyPassword = password;
        return this;
    }

    /**
     * 设置公钥证书(双向认证)
     */
    public SslConfig sslKey(@NonNull Object value, @NonNull String password, @NonNull String type, @NonNull String manager) {
        this.mSslKeySrc = value;
        this.mSslKeyPassword = password;
        this.mSslKeyType = type;
        // Type and manager are stored as given, without the emptiness check that ssl applies.
        this.mSslKeyManagerType = manager;
        return this;
    }

    /**
     * 设置信任证书(客户端校验服务端)
     */
    public SslConfig sslTrust(@NonNull Object value, @NonNull String password) {
        // Keeps the current trust store type and manager algorithm, bks and X509 unless changed
        // earlier.
        this.mSslTrustSrc = value;
        this.mSslTrustPassword = password;
        return this;
    }

    /**
     * 设置信任证书(客户端校验服务端)
     */
    public SslConfig sslTrust(@NonNull Object value, @NonNull String password, @NonNull String type, @NonNull String manager) {
        this.mSslTrustSrc = value;
        this.mSslTrustPassword = password;
        this.mSslTrustType = type;
        this.mSslTrustManagerType = manager;
        return this;
    }

    // protected method

    /**
     * @see #mSslType
     */
    protected String getSslType() {
        return mSslType;
    }

    /**
     * @see #mSslKeySrc
     */
    protected Object getSslKeySrc() {
        return mSslKeySrc;
    }

    /**
     * @see #mSslKeyPassword
     */
    protected String getSslKeyPassword() {
        return mSslKeyPassword;
    }

    /**
     * @see #mSslKeyType
     */
    protected String getSslKeyType() {
        return mSslKeyType;
    }

    /**
     * @see #mSslKeyManagerType
     */
    protected String getSslKeyManagerType() {
        return mSslKeyManagerType;
    }

    /**
     * @see #mSslTrustSrc
     */
    protected Object getSslTrustSrc() {
        return mSslTrustSrc;
    }

    /**
     * @see #mSslTrustPassword
     */
    protected String getSslTrustPassword() {
        return mSslTrustPassword;
    }

    /**
     * @see #mSslTrustType
     */
    protected String getSslTrustType() {
        return mSslTrustType;
    }

    /**
     * @see #mSslTrustManagerType
     */
    protected String getSslTrustManagerType() {
        return mSslTrustManagerType;
    }
}
