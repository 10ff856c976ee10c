/*
 * Connects the Unity game to the U8 platform SDK. Game calls such as Login, Pay, CreateRole and
 * Exit are overridden to call U8Platform, and the listener registered in onInit turns SDK
 * callbacks into MessageType messages sent to Unity through U3DInterface. On login result code 4,
 * a worker thread posts the user ID and token, encoded by J8Util, to httpUrl and forwards the
 * decoded reply as ON_LOGIN. Role events share submitExtraData, which reads role and server fields
 * inherited from the superclass. Lifecycle callbacks reach U8SDK before the superclass.
 */
package com.bratetor.maowan14;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import com.selnelia.common.CommonActivityWithJPush;
import com.selnelia.common.J8Util;
import com.selnelia.common.MessageType;
import com.selnelia.common.U3DInterface;
import com.u8.sdk.PayParams;
import com.u8.sdk.U8SDK;
import com.u8.sdk.UserExtraData;
import com.u8.sdk.platform.U8ExitListener;
import com.u8.sdk.platform.U8InitListener;
import com.u8.sdk.platform.U8Platform;
import com.u8.sdk.verify.UToken;
import com.unity3d.player.UnityPlayer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends CommonActivityWithJPush {
	/**
	 * Sent as "package" in the login request and appended as the last part of every payment
	 * extension.
	 */
	private String zPackage = "21200001";
	private String protocol = "12000";
	/**
	 * Unix seconds used as the role creation time when roleCTime is empty; set once and then
	 * reused, so repeated submissions report the same time.
	 */
	private long createTime;
	
	/**
	 * Called from onCreate; registers the listener through which the SDK reports init, login,
	 * logout, pay and account-switch results.
	 */
	private void onInit(){
		Log.e("mine", "SDK  onInit");
        U8Platform.getInstance().init(this, new U8InitListener() {
            @Override
            public void onInitResult(int code, String msg) {
                Log.d("U8SDK", "init result.code:" + code + ";msg:" + msg);
                switch (code) {
                }
            }


            @Override
            public void onLoginResult(int code, final UToken data) {
            	Log.e("mine", "code  "+code);
                switch (code) {
                    // Only result code 4 starts the server check; any other code is just logged.
                    case 4:
                    	// The request runs on its own thread because submitPostData blocks on
                    	// HttpURLConnection, which Android does not allow on the main thread.
                    	new Thread(new Runnable(){
    						@Override
    						public void run() {
    							JSONObject jsonObj = null;
    							try {
    								jsonObj = new JSONObject();
    								jsonObj.put("protocol", protocol);
    								jsonObj.put("userID", data.getUserID());
    								jsonObj.put("token", data.getToken());
    								jsonObj.put("package", zPackage);
    							} catch (JSONException e) {
    								e.printStackTrace();}
    								
    		    					
									// The JSON with protocol, userID, token and package is
									// double-encoded and sent as the single form field "data".
									String content = J8Util.encodeString(jsonObj.toString());
									
									Print("请求链接:"+httpUrl);
					               	
    							
    	   		                Map<String, String> params = new HashMap<String, String>();
    	   		                params.put("data", content);
	    	   		                
	    	   		                // Blocks until a reply; a non-200 status gives "-1" and an I/O
	    	   		                // error gives text starting "err: ".
	    	   		                String response = J8Util.submitPostData(httpUrl, params, "utf-8");
	    	   		                
	    	   		                Print("PHP返回密文==="+response);
		           	        		Print("PHP返回明文==="+J8Util.decodeString(response));
		           	        		
		           	        	// The decoded reply is sent to Unity from this worker thread.
		           	        	U3DInterface.SendMessage(MessageType.ON_LOGIN, J8Util.decodeString(response));
	    	   		             
    							
    						}
    					}).start();
                        break;
                }

            }


            public void onLogout() {
            	 // Unity is told on the UI thread, so the log line below may print first.
            	 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
 					@Override
 					public void run() {
 				
 		                U3DInterface.SendMessage(MessageType.ON_LOGOUT, "");
 					}
 				});
            
            	Print("登出回调 onLogout");
            }


            @Override
            public void onPayResult(int code, String msg) {
                Log.d("U8SDK", "pay result. code:" + code + ";msg:" + msg);
                switch (code){

                }

            }

            @Override
            public void onSwitchAccount(UToken uToken) {
            	Print("登出回调 onSwitchAccount");
                U3DInterface.SendMessage(MessageType.ON_LOGOUT, "");
            }
            

        });
		
	}
	/**
	 * type is the U8 data type: 2 on role creation, 3 on player info, 4 on level change, 5 before
	 * exit. balance and zoneId must hold integer text and roleCTime a long, or parsing throws.
	 */
	private void submitExtraData(int type){
		Log.e("mine", String.valueOf(type));
		// "".equals(null) is false, so a null roleCTime still reaches the second check and gets
		// the fallback time.
		if("".equals(roleCTime)||roleCTime == null){
			if(createTime == 0){
				createTime = System.currentTimeMillis()/1000;
				}
			roleCTime = String.valueOf(createTime);
		}
		UserExtraData data = new UserExtraData();
		data.setDataType(type);
		data.setMoneyNum(Integer.parseInt(balance));
		data.setRoleCreateTime(Long.parseLong(roleCTime));
		data.setRoleID(roleId);
		data.setRoleName(roleName);
		data.setRoleLevel(roleLevel);
		// Level-up time is always the moment of submission, in seconds, whatever the type.
		data.setRoleLevelUpTime(System.currentTimeMillis()/1000);
		data.setServerID(Integer.parseInt(zoneId));
		data.setServerName(zoneName);
		U8Platform.getInstance().submitExtraData(data);
	}

	@Override
    public void Login() {
        super.Login();
        Log.e("mine", "SDK  Login");
        U8Platform.getInstance().login(this);
        
    }
	
	@Override
	public void LoginOut(){
		super.LoginOut();
		 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			
					Print("主动登出");
		            U8Platform.getInstance().logout();
		   
				}
			});
	    
	}
	
	@Override
	public void Exit(){
		 UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
			
		            submitExtraData(5);
		            U8Platform.getInstance().exitSDK(new U8ExitListener() {

		                @Override
		                public void onGameExit() {
		                    // setCancelable(false) leaves only the two buttons to close the
		                    // dialog; confirming finishes the activity and ends the process.
		                    new AlertDialog.Builder(MainActivity.this).setTitle("退出").setMessage("确定要退出游戏吗?").setCancelable(false).setPositiveButton("确定", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int whichButton) {
		                            /*
		                            结束游戏
		                             */
		                            finish();
		                            System.exit(0);
		                        }
		                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
		                        public void onClick(DialogInterface dialog, int whichButton) {
		                            /*
		                            用户点击取消, 不退出游戏
		                             */
		                            dialog.dismiss();
		                        }
		                    }).create().show();

		                }
		            });
				}
			});
	            
	}
	
	@Override
	public void CreateRole(String msg){
		super.CreateRole(msg);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				submitExtraData(2);
			}
		});
	}
	
	@Override
	public void UpdatePlayerInfo(String info){
		super.UpdatePlayerInfo(info);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				submitExtraData(3);
			}
		});
	}
	
	@Override
	public void UpdateLevel(int level){
		super.UpdateLevel(level);
		UnityPlayer.currentActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				submitExtraData(4);
			}
		});
		
	}
	
	@Override
	public void Pay(final String data){
		super.Pay(data);
		String[] str_array = data.split(" ");
		String cost =str_array[0];
		int num = Integer.parseInt(str_array[1]);
		String out_trade_no = str_array[2];
		String subject = str_array[4];
		String name = str_array[3];
		// With order A100 and roleId 77 this gives "A100_77_21200001".
		String extstr =out_trade_no+"_"+roleId+"_"+zPackage;
		PayParams params = new PayParams();
        params.setBuyNum(num);
        params.setCoinNum(Integer.parseInt(balance));
        params.setExtension(extstr);
        params.setPrice(Integer.parseInt(cost));
        params.setProductId(subject);
        params.setProductName(name);
        params.setProductDesc("购买"+name);
        params.setRoleId(roleId);
        params.setRoleLevel(Integer.parseInt(roleLevel));
        params.setRoleName(roleName);
        params.setServerId(zoneId);
        params.setServerName(zoneName);
        params.setVip(vip);
        params.setPayNotifyUrl("http://paycenter.example/csp/maoWan14S00HJS");
        U8Platform.getInstance().pay(this, params);
	}


    /**
     * 以下是U8SDK所需要的代码，请勿动，否则会影响功能！
     */

   public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        Log.e("mine", "SDK onCreate");
        // onInit runs after super.onCreate, so the listener is registered on every activity
        // creation.
        onInit();
    }

    public void onResume(){
        // Each hook tells U8SDK first, then the superclass; onConfigurationChanged below only
        // reaches the superclass.
        U8SDK.getInstance().onResume();
        super.onResume();
        Log.e("mine", "SDK  onResume");
    }
   public void onPause(){
        U8SDK.getInstance().onPause();
        super.onPause();
        Log.e("mine", "SDK  onPause");
    }
   public void onStop(){
    	U8SDK.getInstance().onStop();
        super.onStop();
        Log.e("mine", "SDK  onStop");
    }

    public void onDestroy(){
        U8SDK.getInstance().onDestroy();
        super.onDestroy();
        Log.e("mine", "SDK  onDestroy");
        
    }
   public void onRestart(){
        U8SDK.getInstance().onRestart();
        super.onRestart();
        Log.e("mine", "SDK  onRestart");
    }

    public void onNewIntent(Intent intent){
        U8SDK.getInstance().onNewIntent(intent);
        super.onNewIntent(intent);
        Log.e("mine", "SDK  onNewIntent");
    }

    public void onStart(){
        U8SDK.getInstance().onStart();
        super.onStart();
    }
    
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        U8SDK.getInstance().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.e("mine", "SDK  onConfigurationChanged");
    }
}
