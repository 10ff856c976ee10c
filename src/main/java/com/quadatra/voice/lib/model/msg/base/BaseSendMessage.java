/*
 * Adds user, app and room ids and a success flag to BaseMessage, and passes the messageId straight
 * up to BaseMessage's constructor.
 */
package com.quadatra.voice.lib.model.msg.base;

public abstract class BaseSendMessage extends BaseMessage {

	private String userId;
	private String appId;
	private String roomId;
	/**
	 * Starts false and changes only through setSuccess, while the string ids stay null until set.
	 */
	private boolean success = false;
	public BaseSendMessage(int messageId) {
		super(messageId);
	}
	public String getAppId() {
		return appId;
	}
	public String getRoomId() {
		return roomId;
	}
	public String getUserId() {
		return userId;
	}
	public boolean isSuccess() {
		return success;
	}
	public void setAppId(String appId) {
		this.appId = appId;
	}
	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	public void setSuccess(boolean success) {
		this.success = success;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}

}
