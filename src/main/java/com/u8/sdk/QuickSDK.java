/*
 * Adapts the QuickSDK library to the U8 layer. initSDK stores the U8SDK activity, reads
 * productCode and productKey, and registers an activity callback. Only when that callback's
 * onCreate runs are the library notifiers registered and the library initialised; every later
 * lifecycle callback is forwarded with the same stored activity. The notifiers turn library
 * results into U8SDK calls for init success, login token and uid, logout and account switch.
 * Login, logout, exit, role submission and payment all use the stored activity, so initSDK must
 * run first.
 */
package com.u8.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;
import android.util.Log;
import android.widget.Toast;

import com.quicksdk.Payment;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.math.BigDecimal;

import org.json.JSONException;
import org.json.JSONObject;

public class QuickSDK {
	/**
	 * Single shared instance, created on the first getInstance call.
	 */
	private static QuickSDK instance;
	private static String TAG = "U8SDK";
	private String productCode;
	private String productKey;

	/**
	 * Passed to the library as its landscape flag before init; nothing in this class changes it
	 * from true.
	 */
	boolean isLandscape = true;

	/**
	 * Activity taken from U8SDK in initSDK and used for every library call, dialog and toast in
	 * this class.
	 */
	private   Activity mActivity ;
	
	private QuickSDK(){
		
	}

	public static QuickSDK getInstance() {
		if (instance == null) {
			instance = new QuickSDK();
		}
		return instance;
	}

	public void initSDK(SDKParams sdkParams) {
		// The activity is captured before the callback is registered, so the callbacks and all
		// later calls share this one reference.
		mActivity = U8SDK.getInstance().getContext();
		parseSDKParams(sdkParams);
		initSDK();
	}

	private void initSDK() {
		// Library set-up waits for the activity's onCreate. The orientation flag and notifiers are
		// set before Sdk.init, so the init notifier is already in place when init reports its
		// result.
		U8SDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
			@Override
			public void onCreate() {
				super.onCreate();

				com.quicksdk.QuickSDK.getInstance().setIsLandScape(isLandscape);
				initQkNotifiers();
				Sdk.getInstance().init(mActivity, productCode, productKey);
				Sdk.getInstance().onCreate(mActivity);
			}

			@Override
			public void onStart() {
				super.onStart();
				Sdk.getInstance().onStart(mActivity);
			}

			@Override
			public void onRestart() {
				super.onRestart();

				Sdk.getInstance().onRestart(mActivity);
			}

			@Override
			public void onPause() {
				super.onPause();
				Sdk.getInstance().onPause(mActivity);
			}

			@Override
			public void onResume() {
				super.onResume();
				Sdk.getInstance().onResume(mActivity);
			}

			@Override
			public void onStop() {
				super.onStop();
				Sdk.getInstance().onStop(mActivity);
			}

			@Override
			public void onDestroy() {
				super.onDestroy();
				Sdk.getInstance().onDestroy(mActivity);
			}

			@Override
			public void onNewIntent(Intent intent) {
				super.onNewIntent(intent);

				Sdk.getInstance().onNewIntent(intent);
			}

			@Override
			public void onActivityResult(int requestCode, int resultCode,
					Intent data) {
				super.onActivityResult(requestCode, resultCode, data);
				Sdk.getInstance().onActivityResult(mActivity, requestCode,
						resultCode, data);
			}
		});
	}

	/**
	 * Registers the six notifiers by chaining setters on the library's own QuickSDK singleton. The
	 * fully qualified name keeps it apart from this class of the same simple name.
	 */
	private void initQkNotifiers() {
		// 注册初始化回调
		com.quicksdk.QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				// Code 1 reports init success to U8SDK; a failure is only logged, so U8SDK hears
				// nothing in that case.
				U8SDK.getInstance().onResult(1, "init success");
				Log.d(TAG, "init success");
			}

			@Override
			public void onFailed(String error, String message) {
				Log.d(TAG, "初始化失败:" + error);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				// 登陆成功，把 token 和 uid 交给 U8SDK 验证
				if (userInfo != null) {
					Log.d(TAG,
							"登陆成功\n\rUserID:  " + userInfo.getUID()
									+ "\n\rUserName:  "
									+ userInfo.getUserName());
					// Token and uid are packed as JSON, e.g. {"token":"t","uid":"42"}. The string
					// is sent twice: as an onResult code 4 message prefixed with token=, and as
					// the login result for U8 verification. A null userInfo reports nothing.
					JSONObject jo = new JSONObject();
					try {
						jo.put("token", userInfo.getToken());
						jo.put("uid", userInfo.getUID());
						U8SDK.getInstance().onResult(4,
								"token=" + jo.toString());
						U8SDK.getInstance().onLoginResult(jo.toString());

					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onCancel() {
				Log.d(TAG, "取消登陆");
			}

			@Override
			public void onFailed(String error, String message) {
				// 登陆失败
				Log.d(TAG, "登陆失败:" + error + "    trace:" + message);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				Log.d(TAG, "logout 3");
				// A library logout is passed on to U8SDK so the game returns to its logged-out
				// state.
				U8SDK.getInstance().onLogout();
			}

			@Override
			public void onFailed(String error, String message) {
				// 注销失败
				Log.d(TAG, "注销失败:" + error);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				// 切换账号成功：通知游戏注销当前账号
				if (userInfo != null) {
					// A switched account is reported to U8SDK as a logout of the current account;
					// the new user's details are only logged.
					U8SDK.getInstance().onLogout();
					Log.d(TAG,
							"切换账号成功\n\rUserID:  " + userInfo.getUID()
									+ "\n\rUserName:  "
									+ userInfo.getUserName());
				}
			}

			@Override
			public void onFailed(String error, String message) {
				// 切换账号失败
				Log.d(TAG, "切换账号失败:" + error);
			}

			@Override
			public void onCancel() {
				// 取消切换账号
				Log.d(TAG, "取消切换账号");
			}

		}).setPayNotifier(new PayNotifier() {

			// Pay outcomes are only logged; U8SDK receives no result from these three callbacks.
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID,
					String extrasParams) {
				// 支付成功
				Log.d(TAG, "支付成功，sdkOrderID:" + sdkOrderID + ",cpOrderID:"
						+ cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String error, String message) {
				// 支付失败
				Log.d(TAG, "支付失败:pay failed,cpOrderID:" + cpOrderID + ",message:"
						+ error);
			}

			@Override
			public void onCancel(String cpOrderID) {
				Log.d(TAG, "支付取消，cpOrderID:" + cpOrderID);
			}

		}).setExitNotifier(new ExitNotifier() {
			
			@Override
			public void onSuccess() {
				// Once the library confirms exit, the activity finishes and the process ends with
				// status 0.
				mActivity.finish();
				System.exit(0);
			}
			
			@Override
			public void onFailed(String error, String message) {
				Log.d(TAG, "退出失败：" + error);
			}
		});
	}

	private void parseSDKParams(SDKParams sdkParams) {
		// Both values come from the U8 SDK params and are needed later by Sdk.init in the deferred
		// onCreate.
		productCode = sdkParams.getString("productCode");
		productKey = sdkParams.getString("productKey");
	}

	public void login() {
		User.getInstance().login(mActivity);
	}

	/**
	 * Does not call the library; it only tells U8SDK the user logged out, leaving a fresh login to
	 * the game.
	 */
	public void switchLogin() {
		Log.d(TAG, "logout 1");
		U8SDK.getInstance().onLogout();
	}

	public void logout() {
		// 注销当前账号
		Log.d(TAG, "login2");
		User.getInstance().logout(mActivity);
	}

	/**
	 * Has no body, so an account center request does nothing.
	 */
	public void showUserCenter() {
	}

	public void exit() {
		// 游戏退出接口
		if (com.quicksdk.QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(mActivity);
		} else {
			new AlertDialog.Builder(mActivity).setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(mActivity);
							Process.killProcess(Process.myPid());
						}
					}).setNegativeButton("取消", null).show();
		}
	}

	/**
	 * 角色提交，SDK平台统计
	 */
	public void submitGameData(UserExtraData data) {
		// Any exception while building or submitting the role is swallowed, so the caller never
		// sees a failure.
		try {
			// 把用户信息提交给SDK
			GameRoleInfo gameRoleInfo = new GameRoleInfo();

			// The numeric server id becomes a string by concatenation, e.g. 7 becomes "7".
			gameRoleInfo.setServerID(data.getServerID() + "");
			gameRoleInfo.setServerName(data.getServerName());
			gameRoleInfo.setGameRoleName(data.getRoleName());
			gameRoleInfo.setGameRoleID(data.getRoleID());
			gameRoleInfo.setGameUserLevel(data.getRoleLevel());
			Log.d(TAG, "level:" + data.getRoleLevel());
			// VIP level, balance, power, party role, profession and friend list are fixed values,
			// not taken from data.
			gameRoleInfo.setVipLevel("1");
			gameRoleInfo.setGameBalance("1");
			gameRoleInfo.setPartyName(data.getPartyName());
			// Integer division by 1000 drops the last three digits, e.g. 12345 gives "12".
			gameRoleInfo.setRoleCreateTime(data.getRoleCreateTime() / 1000 + "");
			gameRoleInfo.setPartyId(data.getPartyID());
			gameRoleInfo.setGameRoleGender(data.getRoleGender() + "");
			gameRoleInfo.setGameRolePower("1");
			gameRoleInfo.setPartyRoleId("1");
			gameRoleInfo.setPartyRoleName("帮主");
			gameRoleInfo.setProfessionId("1");
			gameRoleInfo.setProfession("法师");
			Log.d(TAG, "lopg 1");
			gameRoleInfo.setFriendlist("无");

			// Type 2 submits with the create flag true, and types 3 and 4 submit with false. Any
			// other type builds the object but submits nothing.
			switch (data.getDataType()) {
			case 2:
				// 创建角色提交信息
				User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo,
						true);
				Log.d(TAG, "创建角色");
				break;
			case 3:
			case 4:
				// 其余角色信息提交
				User.getInstance().setGameRoleInfo(mActivity, gameRoleInfo,
						false);
				Log.d(TAG, "上传角色");
			default:
				break;
			}
		} catch (Exception e) {
		}
	
		
	}

	public void pay(PayParams data) {
		// Role info is rebuilt from the pay params rather than the last submitted role, with party
		// name, VIP level and balance fixed.
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(data.getServerId());
		gameRoleInfo.setServerName(data.getServerName());
		gameRoleInfo.setGameRoleName(data.getRoleName());
		gameRoleInfo.setGameRoleID(data.getRoleId());
		gameRoleInfo.setGameUserLevel(data.getRoleLevel() + "");
		gameRoleInfo.setVipLevel("1");
		gameRoleInfo.setGameBalance("1");
		gameRoleInfo.setPartyName("xx联盟");

		OrderInfo orderInfo = new OrderInfo();
		// The U8 order id serves as both the CP order id and the extras parameter, and the params'
		// extension string is passed as the callback URL. Count is always 1, and the amount is the
		// params price.
		orderInfo.setCpOrderID(data.getOrderID());
		orderInfo.setGoodsName(data.getProductName());
		orderInfo.setCount(1);
		orderInfo.setAmount(data.getPrice());
		orderInfo.setGoodsID(data.getProductId());
		orderInfo.setExtrasParams(data.getOrderID());
		orderInfo.setCallbackUrl(data.getExtension());
		Payment.getInstance().pay(mActivity, orderInfo, gameRoleInfo);
	}

	/**
	 * Toast提示消息
	 */
	public void showToast(String result) {
		// Uses the stored activity as the toast context.
		Toast.makeText(mActivity, result, Toast.LENGTH_SHORT).show();
	}

	/**
	 * 判断输入字符串是否为数字
	 */
	public boolean isNumber(String strNumber) {
		// Any string BigDecimal accepts counts as a number, e.g. "12.5" and "-3e2" give true and
		// "12a" gives false.
		boolean bolResult = false;
		try {
			new BigDecimal(strNumber);
			bolResult = true;
		} catch (NumberFormatException e) {
			bolResult = false;
			e.getStackTrace();
		}
		return bolResult;
	}
	
	
}
