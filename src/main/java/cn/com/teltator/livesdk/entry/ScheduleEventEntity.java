/*
 * Serializable carrier for a schedule event: a source string and a flag telling whether the event
 * marks a start.
 */
package cn.com.teltator.livesdk.entry;

import java.io.Serializable;

public class ScheduleEventEntity implements Serializable {

    private String from;

    private boolean isStart;

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isStart() {
        return isStart;
    }

    public void setStart(boolean start) {
        isStart = start;
    }
}
