/*
 * A device model entry, with SKU name, SKU code and type, that can be passed between screens as
 * Serializable.
 */
package cn.com.teltator.livesdk.zhjt;

import java.io.Serializable;

/**
 * 设备型号
 */
public class ZhjtEquType implements Serializable {
    private String skuName;
    private String skuCode;
    private String type;
    // 是否选中（仅界面使用）
    private boolean selected;

    public String getSkuName() {
        return skuName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public String getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The selected flag is not transient, so it is serialized together with the other fields.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
