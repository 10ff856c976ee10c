/*
 * Holds the settings for a speech recognition request and renders them as a request URL and a JSON
 * parameter string. The setters overwrite every field except sampleRate, trunkDataSize and url,
 * which keep their defaults. getUrl and toParamJson read the current values when called, so
 * everything must be set before either is used.
 */
package com.quadatra.voice.lib.common.baidu;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 请求配置文件封装
 *
 */
public class Config {
	

	private String apikey;
	private int appid;
	private String secretkey;
	private String cuid="21514t23f4";
	private String format ="pcm";
	private int sampleRate=16000;
	private int taskId;
	private String requestId="abc";
	private int trunkDataSize=320;
	private  String url="http://vop.baidu.com/open/asr";
	
	
	
	public int getTruncDataSize() {
		return trunkDataSize;
	}
	

	/**
	 * Appends the URL-encoded requestId to the base url as an id query parameter, so the defaults
	 * give the base URL plus ?id=abc. The result is also printed to standard output.
	 */
	public String getUrl() {
		String url=null;
		try {
			url=this.url+"?id="+URLEncoder.encode(this.requestId,"UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		
		System.out.println("url1:"+url);
		return url;
	}

	public void setApikey(String apikey) {
		this.apikey = apikey;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public void setCuid(String cuid) {
		this.cuid = cuid;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setRequestId(String requestId) {
		this.requestId = requestId;
	}


	public void setSecretkey(String secretkey) {
		this.secretkey = secretkey;
	}

	public void setTaskId(int taskId) {
		this.taskId = taskId;
	}



	/**
	 * [Map] 转为 [Json String]
	 * @return
	 */
	public  String toParamJson(){
		// LinkedHashMap keeps insertion order, so the keys appear in the JSON exactly in this
		// order.
		Map<String, Object> map =new LinkedHashMap<String, Object>();
		map.put("appid", appid);
		map.put("apikey", apikey);
		map.put("secretkey", secretkey);
		map.put("format", format);
		map.put("task_id", taskId);
		map.put("sample_rate", sampleRate);
		map.put("cuid", cuid);

		StringBuilder sb=new StringBuilder();;
		sb.append("{");
		Set<Entry<String, Object>> entrySet = map.entrySet();
		for (Entry<String, Object> entry : entrySet) {
			String key = entry.getKey();
			Object value = entry.getValue();
			sb.append("\"").append(key).append("\"");
			sb.append(":");
			// Strings are quoted and ints written bare: with appid 5 and format pcm the output
			// holds "appid":5 and "format":"pcm".
			if(value instanceof String){
				sb.append("\"");
			}
			// apikey and secretkey start as null, so both must be set before this call, or
			// toString throws NullPointerException.
			sb.append(value.toString());
			
			if(value instanceof String){
				sb.append("\"");
			}
			sb.append(",");
		}
		// Drops the comma after the last entry. The map always has seven entries, so there is
		// always one to drop.
		sb=sb.delete(sb.length()-1, sb.length());


		sb.append("}");
		return sb.toString();
	}




}
