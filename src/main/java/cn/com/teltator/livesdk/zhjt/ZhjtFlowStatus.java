/*
 * One node in a work order's flow history: the node id, the user who handled it, when it started
 * and any remark. It has getters only.
 */
package cn.com.teltator.livesdk.zhjt;

import java.util.Date;

/**
 * 工单流水节点
 */
public class ZhjtFlowStatus {
    private String id;
    private int nodeId;
    private String opUserName;
    /**
     * A Date, so how it is read from a response depends on the date format the deserializer uses.
     */
    private Date startTime;
    private String remark;

    public String getId() {
        return id;
    }

    public int getNodeId() {
        return nodeId;
    }

    public String getOpUserName() {
        return opUserName;
    }

    public Date getStartTime() {
        return startTime;
    }

    public String getRemark() {
        return remark;
    }
}
