/*
 * A return reason entry pairing a reason with its detail, together with the return code,
 * return-reason code and code that go with them; it has getters only.
 */
package cn.com.teltator.livesdk.zhjt;

/**
 * 退单原因（原因 - 明细）
 */
public class ZhjtTdReason {
    private String reason;
    private String detail;
    private String returnCode;
    private String returnReasonCode;
    private String code;

    public String getReason() {
        return reason;
    }

    public String getDetail() {
        return detail;
    }

    public String getReturnCode() {
        return returnCode;
    }

    public String getReturnReasonCode() {
        return returnReasonCode;
    }

    public String getCode() {
        return code;
    }
}
