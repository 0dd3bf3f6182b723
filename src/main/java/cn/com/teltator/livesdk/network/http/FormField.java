/*
 * Immutable holder for one form value, plus a flag that says whether the value is already encoded.
 */
package cn.com.teltator.livesdk.network.http;

/**
 * 表单字段的值，以及是否已编码
 */
public class FormField {

    private final String value;
    private final boolean encoded;

    public FormField(String value, boolean encoded) {
        this.value = value;
        this.encoded = encoded;
    }

    public String getValue() {
        return value;
    }

    public boolean isEncoded() {
        return encoded;
    }
}
