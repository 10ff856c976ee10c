/*
 * Helpers for the login exchange. encodeString wraps text in two layers of Base64 with random hash
 * padding, and decodeString removes them in reverse order. submitPostData sends a URL-encoded form
 * POST built by getRequestData and reads the reply through dealResponseResult. encodeString2 takes
 * its padding from stringMD5 of the current Unix second, and no state is shared between calls.
 */
package com.selnelia.common;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.util.Map;
import java.util.Random;

public class J8Util {
	/**
	 * Reads 1024-byte chunks until read returns -1, then builds a String with the platform default
	 * charset; an IOException yields "err: " plus its message.
	 */
	public static String dealResponseResult(InputStream inputStream) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		byte[] data = new byte[1024];
		int len = 0;
		try {
			while((len = inputStream.read(data)) != -1) {
				byteArrayOutputStream.write(data, 0, len);
			}
		} catch (IOException e) {
			e.printStackTrace();
			return "err: "+ e.getMessage();
		}
		return new String(byteArrayOutputStream.toByteArray());    
	}
	
	/**
	 * The outer layer has its count digit in front, so it is peeled with flag 0, then the inner
	 * layer, whose digit is last, with flag 1.
	 */
	public static String decodeString(String content)
	{
		return decodeString2(decodeString2(content.trim(),0),1); 
	}
	/**
	 * With flag 0, "3YWI|abc" reads count 3, drops the first char and the last 3, and turns "YWI|"
	 * into "YWI=", giving "ab"; with flag above 0, the last char is the count and that many chars
	 * go from the front.
	 */
	public static String decodeString2(String content,int flag)
	{
		String before="0";
		int len = content.length();
		if(flag>0){
			before = content.substring(len - 1,len);
		}else{
			before = content.substring(0, 1);
		}

		int befor=0;
		try {
			befor = Integer.parseInt(before);
		} catch (NumberFormatException e1) {
			e1.printStackTrace();
		}
		if(befor>len)
		{
			return "";
		}else{
			String sub="";
			if(flag>0){
				sub = content.substring(befor,len-1);
			}else{
				sub = content.substring(1,len-befor);
			}
			
			// Restores the '=' padding that encodeString2 swapped for '|'.
			sub = sub.replace('|', '=');
			byte[] b = Base64.decode(sub, Base64.NO_WRAP);
			return new String(b);
		}
	}
	public static String encodeString(String content)
	{
		String s =encodeString2(content.trim(),0);
		return encodeString2(s,1); 
	}
	/**
	 * "ab" becomes "YWI=" then "YWI|"; i2 is 1 to 8, so it fits in the one digit decodeString2
	 * reads, and j is the first i2 hex chars of the hash. Flag 0 gives j+"YWI|"+i2, and any higher
	 * flag gives i2+"YWI|"+j.
	 */
	public static String encodeString2(String content,int flag)
	{
		 byte[] s=null;
		 try{
			 s = content.getBytes("utf-8");
		 }catch(UnsupportedEncodingException e)
		 {
			 e.printStackTrace();
		 }
		String mm=null;
		if(s!=null)mm=Base64.encodeToString(s, Base64.NO_WRAP);
		mm=mm.replace('=', '|');

		Random random=new Random();
		long i1 = System.currentTimeMillis()/1000L;
		int i2 = random.nextInt(8)+1;
		
		String j = stringMD5(String.valueOf(i1)).substring(0, i2);
		
		if(flag>0){
			return i2+mm+j;
		}else{
			return j+mm+i2;
		}
	}
	
	 /**
	  * Keys are appended as is and values URL-encoded; for an empty map, deleteCharAt(-1) throws,
	  * is caught, and an empty buffer is returned.
	  */
	 public static StringBuffer getRequestData(Map<String, String> params, String encode) {
	        StringBuffer stringBuffer = new StringBuffer(); // 存储封装好的请求体信息
	        try {
	            for(Map.Entry<String, String> entry : params.entrySet()) {
	                stringBuffer.append(entry.getKey())
	                        .append("=")
	                        .append(URLEncoder.encode(entry.getValue(), encode))
	                        .append("&");
	            }
	            stringBuffer.deleteCharAt(stringBuffer.length() - 1);    //删除最后的一个"&"
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return stringBuffer;
	    }
	/**
	 * Each char is cut to its low byte before hashing; the result is 32 lowercase hex chars,
	 * zero-padded per byte, or "" if MD5 is unavailable.
	 */
	public static String stringMD5(String input) {  
        char[] inputByteArray = null;
	 MessageDigest messageDigest=null;
	try {
	 messageDigest = MessageDigest.getInstance("MD5");
	} catch (Exception e) {
		System.out.println(e.toString());
	    e.printStackTrace();
	     Log.d("lylx", "\ufffd\ufffd\u0221MD5\ufffd\ufffd\ufffd\ufffd");
	    return "";
	 }
	    inputByteArray = input.toCharArray();
        byte[] digest = new byte[inputByteArray.length];
        for (int i = 0; i < inputByteArray.length; i++) {
            digest[i] = (byte) inputByteArray[i];
        }
        messageDigest.update(digest);  
        byte[] updateByteArray = messageDigest.digest();  
        StringBuffer hexValue = new StringBuffer();  
        for (int i = 0; i < updateByteArray.length; i++) {  
            int val = ((int) updateByteArray[i]) & 0xff;  
            if (val < 16) {  
                hexValue.append("0");  //转换16进制格式如“ab”
            }  
            hexValue.append(Integer.toHexString(val));  
        }  
        return hexValue.toString();  
    }  
	 
	 /**
	  * Returns the body on HTTP 200, "-1" for any other status, or "err: " plus the message on
	  * IOException; connection times out after 3000 ms.
	  */
	 public static String submitPostData(String strUrlPath, Map<String, String> params,String encode) {
	        byte[] data = getRequestData(params, encode).toString().getBytes(); //获得请求体
	        try {
	            URL url = new URL(strUrlPath);
	            HttpURLConnection httpURLConnection = (HttpURLConnection) url.openConnection();
	            httpURLConnection.setConnectTimeout(3000);     //设置连接超时时间
	            httpURLConnection.setDoInput(true);                  //打开输入流，以便从服务器获取数据
	            httpURLConnection.setDoOutput(true);                 //打开输出流，以便向服务器提交数据
	            httpURLConnection.setRequestMethod("POST");     //设置以Post方式提交数据
	            httpURLConnection.setUseCaches(false);               //使用Post方式不能使用缓存
	            //设置请求体的类型是文本类型
	            httpURLConnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
	            //设置请求体的长度
	            httpURLConnection.setRequestProperty("Content-Length", String.valueOf(data.length));
	            //获得输出流，向服务器写入数据
	            OutputStream outputStream = httpURLConnection.getOutputStream();
	            outputStream.write(data);
	            outputStream.close();
	            
	            
	            int response = httpURLConnection.getResponseCode();            //获得服务器的响应码
	            if(response == HttpURLConnection.HTTP_OK) {
	                InputStream inputStream = httpURLConnection.getInputStream();
	                //处理服务器的响应结果
	                String result = dealResponseResult(inputStream);
	                inputStream.close();
	                return result;
	            }else{
	            	return "-1";
	            }
	        } catch (IOException e) {
	            return "err: "+ e.getMessage().toString();
	        }     
	    }

};
