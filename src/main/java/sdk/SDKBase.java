/*
 * Default no-op version of the channel SDK interface that SDKManager calls; subclasses override
 * what they support. The static token, uid and username are shared by every subclass and read by
 * worker threads.
 */
package sdk;

import android.app.Activity;
import android.content.Intent;

import demo.MainActivity;

import org.json.JSONObject;

public class SDKBase
{
    
    public static String SDK_Token = "";
    public static String SDK_UID = "";
    public static String SDK_Username = "";
	
	public boolean isInitilized = false;
	protected Activity mContext = null;
	
	/**
	 * Type 0 launches the game once init has stored an activity, which must then be a MainActivity
	 * for the cast.
	 */
	public void onInited(int type){
		if(type == 0){
			if(mContext!=null)
				((MainActivity)mContext).launchGame();
		}
	}
	public String getSDKChannelID(){ return ""; };
	public void init(Activity ctx){mContext = ctx;};
	public void doSDKInit(Activity ctx){};
	
	public void initQkNotifiers() {};
	
	public void showLoginUI() {};
	
	public void loginOut() {};
	
	public void sdkRoleInfo(JSONObject json) {};
	public void pay(JSONObject json) {};
	
	
	public void onCreate(){};

    public void onStart() {};

    public void onRestart(){};

    public void onPause(){};

    public void onResume(){};

    public void onStop(){};

    public void onDestroy(){};

    public void onNewIntent(Intent intent){};

    public void onActivityResult(int requestCode, int resultCode, Intent data){};

    public void onExit() {};
}
