/*
 * Implements the U8 IUser interface on top of QuickSDK. Constructing it initialises QuickSDK with
 * the U8SDK params, and login, switch, logout, account center and exit are passed straight
 * through. Extra role data always goes to QuickSDK; for data type 3 it is also sent to the U8
 * server by an HTTP GET run on an AsyncTask.
 */
package com.u8.sdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.u8.sdk.utils.Arrays;
import com.u8.sdk.utils.U8HttpUtils;

import java.util.HashMap;
import java.util.Map;

public class QuickUser implements IUser {
    /**
     * Method names reported through isSupportMethod; the interface methods not listed here have
     * empty bodies.
     */
    private String[] supportedMethods = new String[]{
            "login",
            "switchLogin",
            "submitExtraData",
            "showAccountCenter",
            "logout",
            "exit"
    };

    /**
     * QuickSDK gets its activity from U8SDK, not from this argument.
     */
    public QuickUser(Activity context){
    	QuickSDK.getInstance().initSDK(U8SDK.getInstance().getSDKParams());
    }

    @Override
    public boolean isSupportMethod(String methodName) {
        return Arrays.contain(this.supportedMethods, methodName);
    }

    @Override
    public void login() {
    	
    		QuickSDK.getInstance().login();
    		
    		

    }

    @Override
    public void loginCustom(String viewName) {

    }

    @Override
    public void switchLogin() {
    	QuickSDK.getInstance().switchLogin();
    }

    @Override
    public boolean showAccountCenter() {
    	QuickSDK.getInstance().showUserCenter();
        // Returns false in every case, since QuickSDK.showUserCenter does nothing.
        return false;
    }

    @Override
    public void logout() {
    	QuickSDK.getInstance().logout();
    }

    @Override
    public void submitExtraData(final UserExtraData extraData) {
        int dataType = extraData.getDataType();

        // Only type 3 reports the role to the U8 server's /user/upserveruser endpoint, using the
        // U8 user id, app id and current channel.
        if(dataType == 3) {
	        // 通过 U8 服务器接口更新玩家角色信息
	        final String url = U8SDK.getInstance().getU8ServerURL() + "/user/upserveruser";
	        final Map<String, String> params = new HashMap<String, String>();
	        params.put("userID", U8SDK.getInstance().getUToken().getUserID()+"");
	        params.put("appID", U8SDK.getInstance().getAppID()+"");
	        params.put("ServerID", extraData.getServerID()+"");
	        params.put("ServerName", extraData.getServerName());
	        params.put("ServerType", 2+"");
	        params.put("roleID", extraData.getRoleID());
	        params.put("roleName", extraData.getRoleName());
	        params.put("roleLevel", extraData.getRoleLevel());
	        params.put("channelIDA", U8SDK.getInstance().getCurrChannel()+"");
	        // 等级大于1的即非首次登陆
	        try {
	        	// firstLogin is 0 when the level is above 1 and 1 otherwise; a level that does not
	        	// parse as an int, e.g. "abc", gives 0.
	        	if(Integer.parseInt(extraData.getRoleLevel()) > 1) {
	        		params.put("firstLogin", 0+"");
	        	}else {
	        		params.put("firstLogin", 1+"");
	        	}
	        }catch(Exception e) {
	        	params.put("firstLogin", 0+"");
	        }
	        
	        // The GET runs in doInBackground, off the main thread, and its response is only
	        // logged. The task does not block, so submitGameData below runs without waiting for
	        // the server.
	        SubmitTask task = new SubmitTask(new ISubmitListener() {
	            @Override
	            public void run() {
	                String result = U8HttpUtils.httpGet(url, params);
	                Log.e("U8SDK", "result=="+result);
	                
	            }
	        });
	        task.execute();
        }
        QuickSDK.getInstance().submitGameData(extraData);
    }

    @Override
    public void exit() {
    	QuickSDK.getInstance().exit();
    	
    }

    @Override
    public void realNameRegister() {

    }

    @Override
    public void queryAntiAddiction() {

    }

    @Override
    public void postGiftCode(String giftcode) {

    }

    interface ISubmitListener {
        void run();
    }

    /**
     * Runs the listener once on the AsyncTask background thread and returns no result; a null
     * listener makes it do nothing.
     */
    class SubmitTask extends AsyncTask<Void, Void, Void> {
        private ISubmitListener runListener;

        public SubmitTask(ISubmitListener run) {
            this.runListener = run;
        }

        @Override
        protected Void doInBackground(Void... arg) {
            if(runListener!=null){
                runListener.run();
            }
            return null;
        }

    }
}
