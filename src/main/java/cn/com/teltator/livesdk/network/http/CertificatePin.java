/*
 * Immutable generic pair. getPattern and getPins return the same two fields as getKey and
 * getValue, so either naming reads the one stored pair.
 */
package cn.com.teltator.livesdk.network.http;

/**
 * 键值对：证书锁定时为 pattern 与 pins，@Path 时为名称与值
 */
public class CertificatePin<K, V> {

    private final K key;
    private final V value;

    public CertificatePin(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }

    public K getPattern() {
        return key;
    }

    public V getPins() {
        return value;
    }
}
