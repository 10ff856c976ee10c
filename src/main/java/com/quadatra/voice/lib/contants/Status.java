/*
 * Enum of numbered states, each pairing a code from 1 to 9 with a description and an extra string
 * that starts empty. statusOf finds a constant by code.
 */
package com.quadatra.voice.lib.contants;

public enum Status {
    Statu1(1,
            "config complete"
    ),
    Statu2(2,
            "had inited"
    ),
    Statu3(3,
            "登出请求"
    ),
    Statu4(4,
            "登出请求响应"
    ),
    Statu5(5,
            "心跳请求"
    ),

    Statu6(6,
            "心跳请求响应"
    ),
    Statu7(7,
            "查询房间人数请求"
    ),
    Statu8(8,
            "查询房间人数请求响应"
    ),
    Statu9(9,
            "发送消息请求"
    ),
    ;

    private String extra;
    private int status;
    private String statusInfo;

    Status(int status, String statusInfo) {
        this.status = status;
        this.statusInfo = statusInfo;
        this.extra = "";
    }

    /**
     * Linear search over all constants; returns null when no code matches, for example for 0 or
     * 10.
     */
    public static Status statusOf(int status) {
        for (Status value : Status.values()) {
            if (value.status == status) {
                return value;
            }
        }
        return null;
    }

    public String getExtra() {
        return extra;
    }

    public int getStatus() {
        return status;
    }

    public String getStatusInfo() {
        return statusInfo;
    }

    /**
     * Enum constants are single shared instances, so these setters change the value for every user
     * of that constant. After setStatus, statusOf matches the new code instead of the old one.
     */
    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusInfo(String statusInfo) {
        this.statusInfo = statusInfo;
    }
}
