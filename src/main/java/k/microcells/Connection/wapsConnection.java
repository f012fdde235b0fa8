/*
 * Gates the app's features behind an activation that is paid for with offer-wall points. A static
 * Initialize must run first: it compares the manifest APP_ID with the given ID and sets the shared
 * valid, maxmoney and netConfig fields, which the constructor and dialogs then read. When valid is
 * set, the constructor fetches points, records the push choice from online config and schedules
 * the AlmService alarm. isValid decides from online or cached config whether to open the
 * activation dialog. Point callbacks use buyState (0 idle, 1 earning, 2 activating) to pick a
 * follow-up runnable, and activation is stored in ShareData under the active key.
 */
package k.microcells.Connection;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;

import com.mobclick.android.MobclickAgent;
import com.waps.AppConnect;
import com.waps.UpdatePointsNotifier;

/*
 * 用于联系Waps积分墙的连接类。
 * 使用细节：
 * 1. 必需在应用程序的Activity的onResume方法中添加onResume()进行调用，该类自动检测积分系统。
 */

public class wapsConnection implements UpdatePointsNotifier {
	/**
	 * Points needed to activate; both the dialog text and the positive button compare money
	 * against it.
	 */
	private static int maxmoney =50;
	/**
	 * Last total from getUpdatePoints; it stays 0 until the first callback arrives.
	 */
	private static int money = 0;
	/**
	 * When false, isValid skips online config and uses key "1", so activation is required unless
	 * it is already stored.
	 */
	private static boolean netConfig = false;
	private static int buyState = 0; // 0:空闲, 1:获取积分中, 2:激活中
	private static boolean valid = false; // ID是否有效
	/**
	 * Serves both as the online config parameter name and as the ShareData key of the activation
	 * flag; only the five-argument Initialize changes it.
	 */
	private static String active = "active";
	private ShareData share;
	private Handler mHandler = new Handler();
	private String dialogText = null;

	/**
	 * Set by the constructor so that the next pushInfo call returns early once; test mode leaves
	 * it false.
	 */
	private static boolean isFirst = false;
	
	private Context parent;

	/**
	 * Sets share and parent in any case; the rest runs only when Initialize has already set valid.
	 */
	public wapsConnection(Context context) {
		wapsInfo info = getWapsInfo(context);
		share = new ShareData(context, info.buyName);
		parent = context;
		// valid is static and only Initialize sets it, so constructing this before Initialize
		// skips all the setup below.
		if (valid) {
			MobclickAgent.updateOnlineConfig(context);
			
			MobclickAgent.update(context);
			MobclickAgent.setUpdateOnlyWifi(false);
			AppConnect.getInstance(context);
			buyState = 0;
			AppConnect.getInstance(context).getPoints(this);
			// push 0 means undecided; online config "0" stores 1 and "1" stores 2, while any other
			// value such as "" leaves 0, so a later construction asks again.
			int push = share.get().getInt("push", 0);
			if (push == 0)
			{
				String config = MobclickAgent.getConfigParams(parent,active);

				if (config.equals("0")) //激活
				{
					share.edit().putInt("push", 1).commit();
				}
				else if( config.equals("1")) //未激活
				{
					share.edit().putInt("push", 2).commit();
				}
			}
			AlarmManager aManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
			Intent intent = new Intent(context,AlmService.class);
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, 0);
			isFirst = true;
			if (info.isTestMode ) 
			{
				isFirst = false;
			}
			// RTC with trigger time 0 fires at once, then repeats every 7,200,000 ms; the
			// PendingIntent equals BootService's, so setting it again replaces that alarm instead
			// of adding one.
			aManager.setRepeating(AlarmManager.RTC, 0, 120*60*1000, pendingIntent);

		}
	}
	
	
	/**
	 * Sets push to 2 when config is false and sets valid by exact comparison with APP_ID, where a
	 * missing APP_ID reads as "".
	 */
	static public void Initialize(Context context,String ID, int max_money,boolean config)
	{
		maxmoney = max_money;
		netConfig = config;
		wapsInfo info = getWapsInfo(context);
		ShareData share = new ShareData(context, info.buyName );
		if(!config) share.edit().putInt("push", 2).commit();
		if (!info.id.equals(ID))
			valid = false;
		else 	valid = true;
	}
	/**
	 * Fills in "" for a missing APP_ID and "WAPS_MONEY" for a missing CLIENT_PACKAGE; returns null
	 * when the package lookup fails.
	 */
	static public wapsInfo getWapsInfo(Context context)
	{

		
		wapsInfo info ;
		//读取APP_ID、TESTMODE及CLIENT_PACKAGE元数据
        try {
                ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
               info = new wapsInfo();
                info.id = ai.metaData.getString("APP_ID");
                if (info.id==null) info.id="";
                info.isTestMode = ai.metaData.getBoolean("TESTMODE");
                info.buyName = ai.metaData.getString("CLIENT_PACKAGE");
                if (info.buyName==null) info.buyName= "WAPS_MONEY";
  
        } catch (PackageManager.NameNotFoundException e) {
        	info = null;
        }

		return info;
	}
	
	/**
	 * Unlike the other overload, it replaces the active key, treats a missing APP_ID as invalid
	 * and leaves push untouched.
	 */
	static public void Initialize(Context context,String ID,String act, int max_money,boolean config)
	{
		maxmoney = max_money;
		netConfig = config;
		
		active = act;
		try {
	        ApplicationInfo ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
	       
	        String appId = ai.metaData.getString("APP_ID");
	        
	        if (appId!=null && appId.equals(ID))
	        	valid = true;
	        else valid = false;
	    } catch (PackageManager.NameNotFoundException e) {
	        valid = false;
	    }
	}
	
	public void setDialogText(String text)
	{
		dialogText = text;
	}
	public void onResume() {
		MobclickAgent.onResume(parent);
		// Resetting to idle first means the points callback only refreshes money and opens no
		// dialog.
		buyState = 0;
		AppConnect.getInstance(parent).getPoints(this);


	}

	public void onPause() {
		MobclickAgent.onPause(parent);
	}

	/**
	 * Returns true if activation is stored or the key is not "1". For example, with netConfig on,
	 * an empty online value and a cached lastConfig of "1", it posts mActive and returns false.
	 */
	public boolean isValid() {
		if (XLocale.isEn()) return true;
		String key;
		if (netConfig){
			key = MobclickAgent.getConfigParams(parent,active);

			if (key.equals("0")) //激活
			{
				// An online "0" stores activation permanently, so later calls return true even if
				// the config changes.
				share.edit().putBoolean(active, true).commit();
			}
			// An empty value means no online answer, so the last nonempty value is used, and "0"
			// (allowed) if none was ever cached.
			if (!key.equals(""))
				share.edit().putString("lastConfig", key).commit();
			else key = share.get().getString("lastConfig", "0");
		}
		
		else key="1";
		
		if(share.get().getBoolean(active, false)) return true;
		if(key.equals("1")){
			mHandler.post(mActive);
			return false;
		}
		return true;
	}
	
	public String getNetConfig()
	{
		// lastConfig is written only by isValid; this method reads it but does not store the
		// fetched value.
		String ret = MobclickAgent.getConfigParams(parent,active);
		if (ret.equals("")) 
			ret = share.get().getString("lastConfig", "0");
		return ret;
	}
	
	public String getNetConfig(String key, String def)
	{
		// A nonempty online value is cached under its own key; an empty one falls back to that
		// cache or to def.
		String ret = MobclickAgent.getConfigParams(parent,key);
		if (ret.equals("")) 
		{
			
			ret = share.get().getString(key, def);
		}
		else
		{
			share.edit().putString(key, ret).commit();
		}
		
		return ret;
	}
	
	public boolean getValid()
	{
		// An invalid ID shows a notice and gives false; otherwise the stored activation flag is
		// returned, with no config check.
		if (!valid)
			mHandler.post(invalid);
		else
		{
			return share.get().getBoolean(active, false);
		}
		return false;
	}

	/**
	 * Posted when spendPoints reports success while buyState is 2.
	 */
	final Runnable mActivated = new Runnable() {
		public void run() {
			share.edit().putBoolean(active, true).commit();
			showMessage("激活成功", "该软件所有功能已经成功激活，可以永久免费使用，感谢您的支持！");
			buyState = 0;
		}
	};

	final Runnable mPointsError = new Runnable() {
		public void run() {
			showMessage("错误提示", "获取积分失败，请检测网络是否正常！");
			buyState = 0;
		}
	};
	
	final Runnable mActivateError = new Runnable() {
		public void run() {
			showMessage("错误提示", "激活失败，请稍后再试！");
			buyState = 0;
		}
	};

	final Runnable invalid = new Runnable() {
		public void run() {
			showMessage("提示", "软件ID无效或已被盗版，不能正常使用！");
		}
	};
	
	final Runnable mActive = new Runnable() {
		public void run() {

			if (!valid) {
				showMessage("提示", "软件ID无效或已经背盗版，不能正常使用！");
				return;
			}

			// A custom dialogText may hold the placeholders m_money and s_money: with maxmoney 50
			// and money 30, "need m_money, have s_money" becomes "need 50, have 30".
			String msg = "软件功能未激活，您现在拥有" + money + "积分,只需要"
			+ maxmoney +"积分就可以永久激活，免费获取积分，激活软件所有功能，不需要花费您一分钱，您还等什么呢？马上行动吧。";
			 
			if (dialogText!=null)
			{
				msg = dialogText;
				
				if (msg.indexOf("m_money")>=0)
				{
					msg = msg.replaceAll("m_money", maxmoney+"");
				}
				if (msg.indexOf("s_money")>=0)
				{
					msg = msg.replaceAll("s_money", money+"");
				}
			}
			AlertDialog.Builder dialog = new AlertDialog.Builder(parent);
			dialog.setTitle("积分系统");
			dialog.setMessage(msg);
			dialog.setCancelable(true);

			dialog.setPositiveButton("激活软件",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// With too few points only a notice is shown; otherwise buyState 2
							// makes the spendPoints callback post mActivated or mActivateError.
							if (money < maxmoney) {
								mHandler.post(new Runnable() {
									public void run() {

										showMessage("激活失败", "您现在只拥有" + money
												+ "积分，激活软件所有功能需要"
												+ maxmoney + "积分，无法进行软件激活！");
									}
								});
							} else 
							{
								buyState = 2;
								AppConnect.getInstance(parent).spendPoints(
										maxmoney, wapsConnection.this);
							}
							dialog.cancel();
						}
					});

			dialog.setNegativeButton("免费获取" + maxmoney + "积分",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {

							// State 1 makes a points callback that arrives before onResume resets
							// it reopen this dialog with the new total.
							buyState = 1;
							AppConnect.getInstance(parent).showOffers(parent);
							dialog.cancel();
						}
					});
			dialog.show();

		}

	};


	/**
	 * Callback for both getPoints and spendPoints; money is always updated, and in state 0 nothing
	 * else happens.
	 */
	public void getUpdatePoints(String currencyName, int pointTotal) {

		money = pointTotal;

		if (buyState == 1) {
			mHandler.post(mActive);
		} else if (buyState == 2) {
			mHandler.post(mActivated);
		}
		
	}

	/**
	 * money keeps its old value; in state 0 the failure is silent.
	 */
	public void getUpdatePointsFailed(String error) {
		
		if (buyState == 1) {
			mHandler.post(mPointsError);
		} else if (buyState == 2) {
			mHandler.post(mActivateError);
		}
	}
	
	
	public void ExitDialog()
	{
		String msg = "选择确定将退出系统，您是否确定退出？";
		  AlertDialog.Builder builder = new AlertDialog.Builder(parent); 
		  builder.setTitle("退出系统"); 
		  builder.setMessage(msg); 
		  builder.setCancelable(true); 

		        builder.setPositiveButton("退出",  
		                new DialogInterface.OnClickListener() 
		                {  

		                    public void onClick(  
		                        DialogInterface dialog, int  
		                            id) 
		                    { 
		                    	// Ends the whole process instead of finishing an activity.
		                    	android.os.Process.killProcess(android.os.Process.myPid());
		                        System.exit(0);  
		                    	dialog.cancel(); 
		                    } 
		                    
		                }); 
		        
		        builder.setNegativeButton("取消",  
		                new DialogInterface.OnClickListener()  
		                { 
		                    public void onClick(DialogInterface dialog, int id) 
		                    { 
		                        
		                        dialog.cancel(); 
		                    }
		                    
		                    
		                });
		        
		        builder.show(); 
	}
	
	
	/**
	 * Callbacks reach this through mHandler, which is bound to the looper of the thread that built
	 * this object.
	 */
	public void showMessage(String title,String text)
	{
		 AlertDialog.Builder builder = new AlertDialog.Builder(parent); 
		  builder.setTitle(title); 
		  builder.setMessage(text); 
		  
		        builder.setPositiveButton("确定",  
		                new DialogInterface.OnClickListener() 
		                {  

		                    public void onClick(  
		                        DialogInterface dialog, int  
		                            id) 
		                    {  
		                    	
		                    	dialog.cancel(); 
		                    }
		                    
		                }); 
		        
		        builder.show(); 
	}
	
	/**
	 * Skips exactly one call after a non-test construction; after that it requests a push ad only
	 * when the stored push value is 2.
	 */
	public static void pushInfo(Context context,String buyName)
	{
		if (isFirst)
		{
			isFirst = false;
			return;
		}
		ShareData share = new ShareData(context, buyName );
		if(share.get().getInt("push",0)==2){
			
			// Unlike AlmService, this path does not set the push icon.
			AppConnect.getInstance(context).setPushAudio(false);
			AppConnect.getInstance(context).getPushAd();

		}
	}
}
