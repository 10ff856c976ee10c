/*
 * Plain bean with a getter and setter for each of its four values: err_msg and err_no as strings,
 * an id and a Result. Nothing here checks or derives them.
 */
package com.quadatra.voice.lib.common.baidu;

public class AsrResult {
	
	private String err_msg;
	private String err_no;
	private String id;
	private Result result;
	
	public String getErr_msg() {
		return err_msg;
	}
	public String getErr_no() {
		return err_no;
	}
	public String getId() {
		return id;
	}
	public Result getResult() {
		return result;
	}
	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
	public void setErr_no(String err_no) {
		this.err_no = err_no;
	}
	public void setId(String id) {
		this.id = id;
	}
	
	public void setResult(Result result) {
		this.result = result;
	}

}
