/*
 * Builds a request template from the class-level annotations of a service interface, covering base
 * URL, SSL key and trust material, certificate pins, debug flag, timeouts and proxy, and takes the
 * HTTP client and converter list from the adapter. ServiceMethod then writes method-level settings
 * into this template, and copy() gives each call its own task object carrying all of those
 * settings.
 */
package cn.com.teltator.livesdk.network.http;

import cn.com.teltator.livesdk.network.http.annotations.BaseUrl;
import cn.com.teltator.livesdk.network.http.annotations.CertificatePinner;
import cn.com.teltator.livesdk.network.http.annotations.Debuggable;
import cn.com.teltator.livesdk.network.http.annotations.Ssl;
import cn.com.teltator.livesdk.network.http.annotations.SslKey;
import cn.com.teltator.livesdk.network.http.annotations.SslTrust;
import cn.com.teltator.livesdk.network.http.annotations.Timeout;
import cn.com.teltator.livesdk.network.http.ssl.SslConfig;

import java.util.Collections;
import java.util.List;

/**
 * 接口的配置，非具体某个方法
 */
class ClassTask extends HttpTask {
    private Class<?> annotatedClass;

    /**
     * Used only by copy(), which fills the empty task one setter at a time.
     */
    public ClassTask() {
    }

    /**
     * Each class annotation is read once. A missing annotation leaves that setting untouched,
     * except that debuggable is always set (false when absent) and client and converter are always
     * set, to null when no adapter is given.
     */
    public ClassTask(Class<?> clas, HttpAdapter adapter) {
        // Stays null, so the converter list is null whenever the adapter or its converter list is
        // missing.
        List list = null;
        annotatedClass = clas;
        // 获取当前类的注解

        BaseUrl baseUrl = clas.getAnnotation(BaseUrl.class);
        Ssl ssl = clas.getAnnotation(Ssl.class);
        SslKey sslKey = clas.getAnnotation(SslKey.class);
        SslTrust sslTrust = clas.getAnnotation(SslTrust.class);
        CertificatePinner pinner = clas.getAnnotation(CertificatePinner.class);
        Debuggable debug = clas.getAnnotation(Debuggable.class);
        Timeout timeout = clas.getAnnotation(Timeout.class);

        if (baseUrl != null)
            baseUrl(baseUrl.value());

        // 配置ssl
        SslConfig ssl2 = new SslConfig();

        // The SslConfig is created and attached even when no SSL annotation is present.
        if (ssl != null) {
            ssl2.ssl(ssl.value());
        }

        if (sslKey != null) {
            // A nonzero id is passed boxed as an Integer and the path is ignored, so an id of 0
            // selects the path string instead; for example, id=5 passes Integer 5.
            ssl2.sslKey(sslKey.id() != 0 ? Integer.valueOf(sslKey.id()) : sslKey.path(), sslKey.pwd(), sslKey.keyType(),
                    sslKey.managerType());
        }

        if (sslTrust != null) {
            ssl2.sslTrust(sslTrust.id() != 0 ? Integer.valueOf(sslTrust.id()) : sslTrust.path(), sslTrust.pwd(),
                    sslTrust.keyType(), sslTrust.managerType());
        }
        // 将注解配置应用到HttpTask中
        debuggable(debug != null ? debug.value() : false).client(adapter != null ? adapter.getHttpClient() : null)
                .proxy(HttpUtils.getProxy(clas)).ssl(ssl2)
                .converter(adapter != null && adapter.getConverters() != null
                        ? Collections.unmodifiableList(adapter.getConverters()) : list);

        if (timeout != null)
            timeout(timeout.connect(), timeout.write(), timeout.read());

        if (pinner != null) {
            certificatePinner(pinner.pattern(), pinner.pins());
        }

    }

    /**
     * The copy carries url, fields, queries, params and headers as well as the connection
     * settings, but not a Download, so fillArguments sees getDownload() == null on every fresh
     * copy.
     */
    protected ClassTask copy() {
        ClassTask task = new ClassTask();

        task.debuggable(isDebuggable());
        task.baseUrl(getBaseUrl());
        task.url(getUrl());
        task.tag(getTag());
        task.client(getHttpClient());
        task.ssl(getSslConfig());
        task.cache(getCache());
        task.proxy(getProxy());
        task.certificatePinner(getCertificatePinner());
        task.timeout(getTimeoutConnect(), getTimeoutWrite(), getTimeoutRead());
        task.field(this.getFields());
        task.query(getQueries());
        task.params(getParams());
        task.headers(getHeaders());
        task.converter(getConverterList());
        task.returnClass(getReturnClass());
        task.returnType(getReturnType());
        // Multipart is tested first, so if both flags were set only multipart carries over.
        if (isMultipart()) {
            task.multipart(getMultiType());
        } else if (isFormUrlEncoded()) {
            task.formUrlEncoded();
        }

        return task;
    }

}
