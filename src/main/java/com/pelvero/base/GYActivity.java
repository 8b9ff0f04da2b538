/*
 * Unity host activity that a channel-specific subclass extends to plug a platform SDK into the
 * game. onCreate sets up crash reporting, notifications, speech, camera and a splash animation. It
 * then deletes stale downloaded game resources once per version, then calls the doPackageVarsInit
 * and doSDKInit hooks. Public methods called from the game check the _isInitSuccess and _isLogin
 * flags before forwarding to the empty do* hooks, and results go back to Unity as JSON through
 * callbackToGame. Gallery picks and camera shots return through onActivityResult, which hands the
 * image to CameraManager after a short wait on a background thread.
 */
package com.pelvero.base;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.Toast;

import com.pelvero.camera.CameraManager;
import com.pelvero.cqbt.MainActivity;
import com.pelvero.notification.PushNotificationCenter;
import com.pelvero.utils.LogUtil;
import com.pelvero.utils.ResourceUtils;
import com.pelvero.utils.UtilsHelper;
import com.pelvero.voice.VoiceRecorder;
import com.iflytek.cloud.SpeechUtility;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;

import org.json.JSONObject;

public class GYActivity extends UnityPlayerActivity {
	
	private final static String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
	private final static String IFLY_APP_ID = "YOUR_IFLYTEK_APP_ID";

	// 裁切和启动图数据
	private Uri _cropURI = null;
	/**
	 * Created in onCreate before any activity result can show it; each CropThread dismisses it
	 * after its wait.
	 */
	private ProgressDialog _cropDialog = null;
	/**
	 * Set by showSplash and cleared by hideSplash, which treats a non-null value as "a splash is
	 * on screen".
	 */
	private ImageView _splashAnimationView = null;
    private AnimationDrawable _splashAnimation = null;
    
    // 包内变量
    protected String _gameId = "0";
    /**
     * Defaults returned by getGameId, getPackageId and so getChannel unless doPackageVarsInit
     * replaces them.
     */
    protected String _packageId = "0";
    
    // SDK数据
    protected boolean _isLogin = false;
    /**
     * Both flags start false and this class only reads them, so login, logout, pay and the other
     * guarded calls log a warning and do nothing until they are set outside these methods.
     */
    protected boolean _isInitSuccess = false; 
    
    /**
     * Stays empty until hideSplash removes a shown splash and reads the id from UtilsHelper;
     * getDeviceId_2 returns it.
     */
    protected String _deviceId = "";
    
    // 辅助工具类
    protected UtilsHelper _utilsHelper;
    
	// com.unity3d.player.UnityPlayerActivity Override Begin

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// The order below matters: the crop dialog exists before any activity result can show it,
		// and doPackageVarsInit runs before doSDKInit so package values are in place when the SDK
		// starts.
		super.onCreate(savedInstanceState);
		
		// 异常捕捉
		CrashReport.initCrashReport(getApplicationContext(), BUGLY_APP_ID, false);
		// 助手
		_utilsHelper = new UtilsHelper(this);
		// 通知
		PushNotificationCenter.initContext(this);
		// 讯飞语音
		SpeechUtility.createUtility(getApplicationContext(), "appid=" + IFLY_APP_ID);
		// The speech utility is created with its app id just above, before VoiceRecorder builds
		// its recognizer.
		VoiceRecorder.getInstance().init(getApplicationContext());
		VoiceRecorder.getInstance().initSpeechRecognizer();
		// 相机
		CameraManager.init(this);
		// 裁切等待对话框初始化
		_cropDialog = new ProgressDialog(this);
		// 入口加载动画
		showSplash();
		// 首次启动，删除旧资源
		checkFirstRun();
		// 包内变量初始化
		doPackageVarsInit();
		// 初始化SDK
		doSDKInit(savedInstanceState);
	}
	
	private void checkFirstRun()
	{
		// The preference file name ties the flag to both version values: versionName "1.0.0" and
		// getAppVersion 16 give "FirstRun_1.0.0_16", so changing either starts a fresh file whose
		// IsFirst defaults to true and the cleanup runs again.
		SharedPreferences pref = this.getSharedPreferences("FirstRun_" + this.getAppVersionName() + "_" + this.getAppVersion(), MODE_PRIVATE);
		boolean isFirstRun = pref.getBoolean("IsFirst", true);
		if(isFirstRun)
		{
			// The flag is committed synchronously before any delete, so the cleanup runs at most
			// once per version even if a delete fails.
			pref.edit().putBoolean("IsFirst", false).commit();

			// Cached Lua bundles, the server resource list and the update log live in app-specific
			// external storage; each is removed only if it exists as a regular file, and a missing
			// file is skipped.
			String sdcardPath = getExternalFilesDir(null).getPath();

			File fileToDelete;
			fileToDelete = new File(sdcardPath + "/luatotal.unity3d");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
			fileToDelete = new File(sdcardPath + "/luaupdate.unity3d");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
			fileToDelete = new File(sdcardPath + "/luaupdate2.unity3d");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
			fileToDelete = new File(sdcardPath + "/luaupdateex.unity3d");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
			fileToDelete = new File(sdcardPath + "/server_res_list.data");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
			fileToDelete = new File(sdcardPath + "/updateLog.txt");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}

			// The compiled game assembly is looked for in internal app storage, not external
			// storage.
			String dataPath = getFilesDir().getPath();

			fileToDelete = new File(dataPath + "/Assembly-CSharp.dll");
			if(fileToDelete.exists() && fileToDelete.isFile())
			{
				fileToDelete.delete();
			}
		}
	}
	
	// com.unity3d.player.UnityPlayerActivity Override End
	
	// 回调到Unity
	protected void callbackToGame(JSONObject callbackJson)
	{
		// Sends the JSON text to the Unity object GameManager, method OnSDKCallback; the game must
		// have that object and method to receive it.
		UnityPlayer.UnitySendMessage("GameManager", "OnSDKCallback", callbackJson.toString());
	}

	// 退出游戏
	protected void exitGame()
	{
		// When the notification center reports haveRemoveAll, exiting is left to the
		// REMOVE_ALL_AND_EXIT message instead of calling exitApplication here.
		if(PushNotificationCenter.haveRemoveAll())
		{
			PushNotificationCenter.sendMessage(PushNotificationCenter.REMOVE_ALL_AND_EXIT, "");
		}
		else
		{
			exitApplication();
		}
	}
	
	// 私有接口
	// ----------------------------------------------------------------------------------------------------------------------------------------//
	// 公共接口

	public void login()
	{
		// Only initialization is required here; logout and pay also require _isLogin.
		if(!_isInitSuccess)
		{
			LogUtil.w("登录前需要先初始化SDK");
			return;
		}


		doSDKLogin();
	}

	public void logout()
	{
		if(!_isInitSuccess)
		{
			LogUtil.w("登出前需要先初始化SDK");
			return;
		}
		if(!_isLogin)
		{
			LogUtil.w("登出前需要先登录SDK");
			return;
		}


		doSDKLogout();
	}

	public void onLoginRsp(String rsp)
	{
		if(!_isInitSuccess)
		{
			LogUtil.w("二次登录验证前需要先初始化SDK");
			return;
		}

		try
		{
			// Malformed JSON throws here and is caught below with only a stack trace, so
			// doSDKLoginRsp is not called; pay and sendUserInfo treat bad input the same way.
			JSONObject loginRspJson = new JSONObject(rsp);

			doSDKLoginRsp(loginRspJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void pay(String payInfo)
	{
		if(!_isInitSuccess)
		{
			LogUtil.w("支付前需要先初始化SDK");
			return;
		}
		if(!_isLogin)
		{
			LogUtil.w("支付前需要先登录SDK");
			return;
		}

		try
		{
			JSONObject payInfoJson = new JSONObject(payInfo);

			doSDKPay(payInfoJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public void sendUserInfo(String param, String roleInfo)
	{
		// Needs only initialization, not login, so role info can be reported before _isLogin is
		// set.
		if(!_isInitSuccess)
		{
			LogUtil.w("上报信息前需要先初始化SDK");
			return;
		}

		try
		{
			JSONObject roleInfoJson = new JSONObject(roleInfo);

			doSDKUploadUserInfo(param, roleInfoJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}
	
	public boolean isInitSuccess()
	{
		return _isInitSuccess;
	}

	public String getAppName()
	{
		try
		{
			ApplicationInfo applicationInfo = getApplicationInfo();
			// Reads the manifest label resource; if the lookup throws, the hard-coded name below
			// is returned.
			return getResources().getString(applicationInfo.labelRes);    
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "逆火苍穹";
		}
	}


	public String getAppId()
	{
		return "cn.fxzk";
	}

	public int getAppVersion()
	{
		// Fixed number used in the first-run preference name; unlike getAppVersionCode it is not
		// read from the package.
		return 16;
	}

	public String getAppVersionName()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// Fallbacks when package info cannot be read: "1.0.0" here and 0 for the version code.
			return "1.0.0";
		}
	}

	public int getAppVersionCode()
	{
		try
		{
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return 0;
		}
	}
	
	public String getGameId()
	{
		return _gameId;
	}
	
	public String getPackageId()
	{
		return _packageId;
	}

	public String getChannel()
	{
		// Channel and package id are the same value.
		return getPackageId();
	}

	public String getSDKInfo()
	{
		// Fixed string returned as-is, not built with JSONObject.
		return "{'name':'cq'}";
	}

	public String getBasebandVer()
	{
		return "known";
	}

	public String getDeviceId_2()
	{
		return _deviceId;
	}

	public void copyTextToClipboard(final String text)
	{
		// Posted to the UI thread so callers on the game thread can use it; the clip label is
		// always "playerId".
		runOnUiThread(new Runnable()
	    {
	    	@Override
	        public void run() 
	    	{
				 ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				 ClipData clip = ClipData.newPlainText("playerId", text);
				 clipboard.setPrimaryClip(clip);	
	        }
		});
	}

	public void hideSplash()
	{
		// Captured so the anonymous Runnable can pass the activity to UtilsHelper.
		final GYActivity activity = this;
		 
		runOnUiThread(new Runnable()
	    {
	    	@Override
	        public void run() 
	    	{
	    		// The guard makes a repeated call, or one made before showSplash's Runnable has
	    		// run, do nothing, and in that case _deviceId is not read either.
	    		if(_splashAnimationView != null)
	    		{
	    			_splashAnimation.stop();
	    			mUnityPlayer.removeView(_splashAnimationView);
	    			_splashAnimationView = null;
	    			_splashAnimation = null;
	    			
	    			_deviceId = _utilsHelper.getDeviceId(activity);
	    			LogUtil.d("_deviceId:%s", _deviceId);
	    		}
	        }
		});
	}

	public void showSplash()
	{
		final GYActivity activity = this;
		
		runOnUiThread(new Runnable()
	    {
	    	@Override
	        public void run() 
	    	{
	    		_splashAnimationView = new ImageView(activity);
	    		
	    		// The drawable is found by name at runtime, and the cast below needs it to be an
	    		// animation drawable.
	    		int splash_animation = getResources().getIdentifier("splash_animation", "drawable", getPackageName());
	    		_splashAnimationView.setBackgroundResource(splash_animation);
	    		// Added on top of the Unity player view, so it covers the game until hideSplash
	    		// removes it.
	    		mUnityPlayer.addView(_splashAnimationView);
	    		
	    		_splashAnimation = (AnimationDrawable)_splashAnimationView.getBackground();
	    		
	    		_splashAnimation.start();
	        }
		});
	}
	

	public void exitApplication()
	{
		// Finishes the activity, then kills its own process, with System.exit as a further exit
		// step.
		finish();
		Process.killProcess(Process.myPid());
        System.exit(0);
	}

	public void restartApplication()
	{
		Intent intent = new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_ONE_SHOT lets the pending intent fire once. The alarm starts MainActivity 100 ms
		// from now, after exitApplication has ended this process.
		PendingIntent restartIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);
		AlarmManager mgr = (AlarmManager) getSystemService(Context.ALARM_SERVICE);
		mgr.set(AlarmManager.RTC, System.currentTimeMillis() + 100, restartIntent);

		exitApplication();
	}
	
	// 公共接口
	// ----------------------------------------------------------------------------------------------------------------------------------------//
	// 需要override的接口
	
	protected void doSDKInit(Bundle savedInstanceState)
	{
		// 需要override
	}
	
	protected void doPackageVarsInit()
	{
		// 需要override
	}
	
	/**
	 * Sent as SDKName in the back-key callback; overriding changes that value.
	 */
	protected String getSdkName()
	{
		return "SDK";
	}

	public void doFunction(String param, String content)
	{
		// 需要override
	}
	
	public boolean playIntroVideo()
	{
		// By default reports that no intro video is played.
		return false;
	}
	
	protected void doSDKLogin()
	{
		// 需要override
	}
	
	protected void doSDKLogout()
	{
		// 需要override
	}
	
	protected void doSDKLoginRsp(JSONObject loginRspJson)
	{
		// 需要override
	}
	
	protected void doSDKPay(JSONObject payInfoJson)
	{
		// 需要override
	}
	
	protected void doSDKUploadUserInfo(String param, JSONObject roleInfoJson)
	{
		// 需要override
	}
	
	protected void doSDKExit()
	{
		// 需要override
	}
	
	public void showSDKExit()
	{
		// Without initialization the exit request is dropped with no callback to the game.
		if(_isInitSuccess)
		{
			doSDKExit();
		}
	}
	
	// 需要override的接口
	// ----------------------------------------------------------------------------------------------------------------------------------------//
	// 操作系统回调接口
	
	@Override
	public void onBackPressed()
	{
		try
		{
			// With the defaults the payload is {"code":201,"SDKName":"SDK"}. The game decides what
			// back means, since super.onBackPressed is never called.
			JSONObject callbackJson = new JSONObject();			
			callbackJson.put("code", GYSDKCodes.KEY_BACK_UP);
			callbackJson.put("SDKName", getSdkName());
			callbackToGame(callbackJson);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{ 
	      // Both down and up of the back key are consumed so the base class never sees them. Only
	      // the up event calls onBackPressed, giving one callback per press.
	      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK)
	      {
		      if(event.getAction() == KeyEvent.ACTION_UP)
		      {
		    	  onBackPressed();
		      }
		    	  
		      return true; 
	      }
	      
	      return super.dispatchKeyEvent(event);
	} 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		
		switch(requestCode)
		{
			// 通过相册选取照片
			case 171:
				LogUtil.i("调用系统相册获取照片回调");
				if(resultCode == RESULT_OK)
				{
					// A result with no intent gives a null URI, which is still passed on through
					// CropThread.
					Uri selectedImageURI = data == null ? null : data.getData();
					_cropURI = selectedImageURI;
					if(_cropURI != null)
					{
						LogUtil.i("_cropURI:%s", _cropURI);
					}
					
					// 显示等待窗口
					_cropDialog.show();
					// 启动一个线程等待裁切完成
					new CropThread().start();
				}
				else
				{
					// On failure or cancel, shows a toast from the string resource with this name.
					makeToastText("gy_camera_select_failed");
				}
				break;
				// 通过相机拍照
			case 172:
				LogUtil.i("调用系统相机拍照回调");
				if(resultCode == RESULT_OK)
				{
					// Cleared so a URI from an earlier gallery pick is not reused; resizeOrCrop
					// then receives null.
					_cropURI = null;
					// 显示等待窗口
					_cropDialog.show();
					// 启动一个线程等待裁切完成
					new CropThread().start();
				}
				else
				{
					makeToastText("gy_camera_snap_failed");
				}
				break;
				
			// 裁切完成
			case CameraManager.REQUEST_CROP:
				LogUtil.i("截图完成回调");
				CameraManager.cropFinish();
				break;
		}
	}
	
	public void makeToastText(String textName)
	{
		// The string id is resolved by name at runtime through ResourceUtils, and the text stays
		// up for Toast.LENGTH_LONG.
		int id = ResourceUtils.getStringId(this, textName); 
		Toast.makeText(getApplicationContext(), getResources().getString(id), Toast.LENGTH_LONG).show();
	}
	
	// 操作系统回调接口
	// ----------------------------------------------------------------------------------------------------------------------------------------//
	
	public class CropThread	extends Thread 
	{
		@Override
		public void run() 
		{
			try
			{
				// Waits one second on this background thread, then dismisses the dialog and passes
				// _cropURI to CameraManager. The field is read after the wait, so a result that
				// changes it in the meantime changes what is cropped.
				sleep(1000);
	
				_cropDialog.dismiss();
				
				// 裁切或缩放照片
				CameraManager.resizeOrCrop(_cropURI);
			}
			catch(InterruptedException e)
			{
				// If interrupted, the dialog stays shown and no crop or resize starts.
				e.printStackTrace();
			}
		}
	}
}
