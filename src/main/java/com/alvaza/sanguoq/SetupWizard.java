package com.alvaza.sanguoq;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.belvenex.cn.sdk.BelvenexView;
import cn.belvenex.cn.sdk.Mode;

import com.airpush.android.Airpush;
import com.doumob.main.PushAdsManager;
import com.kuguo.ad.KuguoAdsManager;
import com.mobclick.android.MobclickAgent;
import com.waps.AppConnect;

import k.microcells.Connection.wapsConnection;

public class SetupWizard extends Activity {

	ImageView backImg;
	ImageView Circle1, Circle2, Circle3, Circle4, Circle5;
	Button nextBtn, preBtn;
	Bitmap Bitmap_back1, Bitmap_back2, Bitmap_back3, Bitmap_back4,
			Bitmap_back5, Bitmap_on, Bitmap_off;
	TextView titleText;
	private wapsConnection waps;
	SharedPreferences setupPara;
	boolean isSetupShow;

	int step = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 防止锁屏

		setContentView(R.layout.setup_wizard_1);
		
		MobclickAgent.onError(this);

        MobclickAgent.update(this);
        MobclickAgent.setUpdateOnlyWifi(false); // 非Wi-Fi网络下也进行更新提醒
        String myID="";
        String myKey="";
        try {
        	PackageManager packageManager = this.getPackageManager();
        	ApplicationInfo applicationInfo;
      
			applicationInfo = packageManager.getApplicationInfo(this.getPackageName(),PackageManager.GET_META_DATA);			
			
			myID=applicationInfo.metaData.getString("APP_ID");
			
			String[] arr=applicationInfo.metaData.getString("UMENG_CHANNEL").split("_"); 
        	if(arr!=null ){
        		myKey=arr[0];
        	}else{
        		myKey=applicationInfo.metaData.getString("UMENG_CHANNEL");
        	}
        	
		} catch (NameNotFoundException e) {			
			return;
		}
		
    	// 初始化接口，应用启动的时候调用        
        wapsConnection.Initialize(this,myID,myKey,88,true);
        waps=new wapsConnection(this);
        waps.setDialogText("亲爱的朋友，您好，游戏需要激活后才能使用，激活需m_money积分，只需激活一次，请按“获取m_money积分”按钮进入精品推荐，下载应用后使用1次即可获得对应的积分奖励，不用您一分钱，还能下载最新最潮的应用软件，快来获取积分吧！\n(你现在拥有积分：s_money，激活后可永久免费使用，如果因网络延时引起积分显示不正确，请点击“激活软件”后，稍候再试即可！)");
		
		 new Airpush(getApplicationContext(),"YOUR_AIRPUSH_APP_ID_2","YOUR_AIRPUSH_API_KEY", false, true, true);

		setupPara = getSharedPreferences("SETTING_INFOS", MODE_PRIVATE);
		isSetupShow = setupPara.getBoolean("SetupShow", false);

		if (isSetupShow) {

			this.intoMainView();

		} else {

			onInitUI();
		}
	        
	        AppConnect.getInstance(this).setPushIcon(R.drawable.push);//自定义通知栏图标
	        //关闭声音反馈
	        AppConnect.getInstance(this).setPushAudio(false);
	        AppConnect.getInstance(this).getPushAd();
			
	        PushAdsManager.getInit().receivePushMessage(this,"YOUR_DOUMOB_TRANS_KEY");//第二个参数为transKey
	        
	        KuguoAdsManager.getInstance().receivePushMessage(this, true);
	        
	        
	        BelvenexView belvenex = new BelvenexView(this, "YOUR_BELVENEX_KEY",Mode.LIVE);
	  	        belvenex.pushAds(this, true,300);
	        
	}
	
	private void onInitUI() {
		nextBtn = (Button) this.findViewById(R.id.button_next);
		preBtn = (Button) this.findViewById(R.id.button_back);
		Circle1 = (ImageView) this.findViewById(R.id.Circle_1);
		Circle2 = (ImageView) this.findViewById(R.id.Circle_2);
		Circle3 = (ImageView) this.findViewById(R.id.Circle_3);
		Circle4 = (ImageView) this.findViewById(R.id.Circle_4);
		Circle5 = (ImageView) this.findViewById(R.id.Circle_5);
		backImg = (ImageView) this.findViewById(R.id.Background);
		preBtn.setVisibility(View.INVISIBLE);

		Bitmap_on = BitmapFactory.decodeResource(getResources(),
				R.drawable.presence_online);
		Bitmap_off = BitmapFactory.decodeResource(getResources(),
				R.drawable.presence_invisible);

		Bitmap_back1 = BitmapFactory.decodeResource(getResources(),
				R.drawable.setup1);
		Bitmap_back2 = BitmapFactory.decodeResource(getResources(),
				R.drawable.setup2);
		Bitmap_back3 = BitmapFactory.decodeResource(getResources(),
				R.drawable.setup3);
		Bitmap_back4 = BitmapFactory.decodeResource(getResources(),
				R.drawable.setup4);
		Bitmap_back5 = BitmapFactory.decodeResource(getResources(),
				R.drawable.setup5);

		preBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (step > 1) {
					step--;
					SetupInit(step);
				}
			}
		});

		nextBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (step < 5) {
					step++;
					SetupInit(step);
				} else {
					if(waps.isValid()){
					isSetupShow = true;
					setupPara.edit().putBoolean("SetupShow", isSetupShow)
							.commit();

					intoMainView();
					}
				}

			}
		});

	}

	public void SetupInit(int Step) {

		switch (Step) {
		case 1:
			preBtn.setVisibility(View.INVISIBLE);
			backImg.setImageBitmap(Bitmap_back1);

			Circle2.setImageBitmap(Bitmap_off);
			Circle3.setImageBitmap(Bitmap_off);
			Circle4.setImageBitmap(Bitmap_off);
			Circle5.setImageBitmap(Bitmap_off);
			break;

		case 2:
			preBtn.setVisibility(View.VISIBLE);
			backImg.setImageBitmap(Bitmap_back2);

			Circle2.setImageBitmap(Bitmap_on);
			Circle3.setImageBitmap(Bitmap_off);
			Circle4.setImageBitmap(Bitmap_off);
			Circle5.setImageBitmap(Bitmap_off);
			break;

		case 3:
			preBtn.setVisibility(View.VISIBLE);
			backImg.setImageBitmap(Bitmap_back3);

			Circle2.setImageBitmap(Bitmap_on);
			Circle3.setImageBitmap(Bitmap_on);
			Circle4.setImageBitmap(Bitmap_off);
			Circle5.setImageBitmap(Bitmap_off);
			break;

		case 4:
			preBtn.setVisibility(View.VISIBLE);
			backImg.setImageBitmap(Bitmap_back4);

			nextBtn.setText("下一步");

			Circle2.setImageBitmap(Bitmap_on);
			Circle3.setImageBitmap(Bitmap_on);
			Circle4.setImageBitmap(Bitmap_on);
			Circle5.setImageBitmap(Bitmap_off);
			break;

		case 5:
			preBtn.setVisibility(View.VISIBLE);
			backImg.setImageBitmap(Bitmap_back5);

			nextBtn.setText("开始游戏");

			Circle2.setImageBitmap(Bitmap_on);
			Circle3.setImageBitmap(Bitmap_on);
			Circle4.setImageBitmap(Bitmap_on);
			Circle5.setImageBitmap(Bitmap_on);
			break;
		}

	}

	

	@Override
	protected void onPause() {
		super.onPause();
		waps.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		waps.onResume();
	}
	
	
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		
	}
	
	
	
	public void intoMainView() {

		Intent intent = new Intent(this, MainActivity.class);
		startActivity(intent);
		this.finish();
	}

}
