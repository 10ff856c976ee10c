package com.quadatra.voice.lib.model.msg.base;

/**
 * A reply from the server: its result code and message, both null until set.
 */
public abstract class BaseRevMessage extends BaseMessage {

	private Integer result;
	private String msg;

	public BaseRevMessage(int messageId) {
		super(messageId);
	}
	public String getMsg() {
		return msg;
	}
	public Integer getResult() {
		return result;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public void setResult(Integer result) {
		this.result = result;
	}
}
