/*
 * Carries one message as an id, a type code, a text body, an extension string and an untyped
 * payload, with getters and setters only.
 */
package com.quadatra.udprealtime.u3d.api.mode;

public class MessageInfo {

    /**
     * Values meant for the type field; setType accepts any int, so nothing here limits type to one
     * of these three codes.
     */
    public static final int TYPE_TEXT_MESSAGE = 0;
    public static final int TYPE_VOICE_MESSAGE = 1;
    public static final int TYPE_RICH_MESSAGE = 2;

    private String id;
    private int type;
    private String message;
    private String expand;
    private Object msg;

    public String getExpand() {
        return expand;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public Object getMsg() {
        return msg;
    }

    public int getType() {
        return type;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMsg(Object msg) {
        this.msg = msg;
    }

    public void setType(int type) {
        this.type = type;
    }
}
