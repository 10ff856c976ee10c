/*
 * Base of the message types, holding a messageId given at construction and a messageSerialNum that
 * stays 0 until setMessageSerialNum is called.
 */
package com.quadatra.voice.lib.model.msg.base;

public abstract class BaseMessage {
	protected int messageId;
	protected long messageSerialNum;

	public BaseMessage(int messageId) {
		this.messageId = messageId;
	}
	public int getMessageId() {
		return messageId;
	}
	public long getMessageSerialNum() {
		return messageSerialNum;
	}
	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}
	public void setMessageSerialNum(long messageSerialNum) {
		this.messageSerialNum = messageSerialNum;
	}
}
