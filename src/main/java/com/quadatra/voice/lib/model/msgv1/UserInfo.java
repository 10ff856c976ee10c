package com.quadatra.voice.lib.model.msgv1;

/**
 * The member a troops or mic notify is about; no caller reads its contents.
 */
public class UserInfo {
}
