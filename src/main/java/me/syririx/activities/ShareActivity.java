/*
 * Share sheet that sends a titled link to QQ, Qzone, WeChat friends, WeChat Moments or Weibo.
 * onCreate binds the buttons and reads the title, description, thumbnail bitmap and a params mode
 * from the launching intent. It also sets the link and image URL to fixed values and creates one
 * client per service. onClick routes each button to its share method and then finishes the screen.
 * Weibo replies reach onResponse through handleWeiboResponse in onCreate and onNewIntent, while QQ
 * and Qzone report to this activity's IUiListener callbacks. Umeng page timing starts in onResume
 * and ends in onPause.
 */
package me.syririx.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.utils.Utility;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import me.syririx.R;
import me.syririx.utils.ImageUtils;
import me.syririx.utils.LogUtils;
import me.syririx.utils.Utils;

import net.qiujuer.genius.blur.StackBlur;

public class ShareActivity extends Activity implements
		View.OnClickListener, IWeiboHandler.Response,IUiListener {

	private static final String SHARE_WECHAT_APPID = "YOUR_WECHAT_APP_ID";
	private static final String SHARE_WEIBO_KEY = "YOUR_WEIBO_APP_KEY";

	@Bind(R.id.btn_qq)
	LinearLayout shareQQ;
	@Bind(R.id.btn_weixin_circle)
	LinearLayout shareTimeline;
	@Bind(R.id.btn_weixin)
	LinearLayout shareWeixin;
	@Bind(R.id.btn_weibo)
	LinearLayout shareWeibo;
	@Bind(R.id.btn_qzone)
	LinearLayout shareQzone;
	@Bind(R.id.iv_close)
	ImageView cancel;

	private String link;
	private String description;
	private String title;
	private String type;
	private String imageUrl;
	/**
	 * Thumbnail bitmap passed in by the caller as a parcelable extra. It is used for the WeChat
	 * and Weibo shares.
	 */
	private Bitmap image;
	/**
	 * Chooses how WeChat titles are picked in shareWeChat. It defaults to 1 when the intent
	 * carries no value.
	 */
	private int params;

	private ShareActivity instance;
	private IWeiboShareAPI mWeiboApi;
	protected IWXAPI mWechatApi;
	private Tencent mTencent;
	protected SsoHandler mSsoHandler;

	@Bind(R.id.root)
	RelativeLayout mBackground;

	private Bitmap mBitmap = null;
	private Bitmap overlay = null;
	private int statusBarHeight;
	private int mWidth;
	private int mHeight;

	public void ShareActivity() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		// Binding must come before the listener calls below, which would otherwise act on null
		// fields.
		ButterKnife.bind(this);
		instance = this;
		cancel.setOnClickListener(this);
		shareQQ.setOnClickListener(this);
		shareTimeline.setOnClickListener(this);
		shareWeixin.setOnClickListener(this);
		shareWeibo.setOnClickListener(this);
		shareQzone.setOnClickListener(this);
		title = getIntent().getStringExtra("title");
		link = "http://www.baidu.com";
		image = getIntent().getParcelableExtra("image");
		imageUrl = "http://img5.duitang.com/uploads/item/201602/23/20160223081717_54zuf.thumb.700_0.jpeg";
		params = getIntent().getIntExtra("params", 1);
		description = getIntent().getStringExtra("description");
		mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", this);
		mWechatApi = WXAPIFactory.createWXAPI(this, SHARE_WECHAT_APPID);
		mWeiboApi = WeiboShareSDK.createWeiboAPI(this, SHARE_WEIBO_KEY);
		mWeiboApi.registerApp();
		// Handles a Weibo reply carried by the launching intent itself and reports it to
		// onResponse. Replies that arrive while the activity already exists come through
		// onNewIntent instead.
		mWeiboApi.handleWeiboResponse(getIntent(), this);
	}
	/**
	 * Records the status bar height as the top of the window's visible display frame, and the
	 * screen width and height in pixels.
	 */
	public void init(){
		Rect rect = new Rect();
		Window window =getWindow();
		window.getDecorView().getWindowVisibleDisplayFrame(rect);
		 statusBarHeight = rect.top;
		LogUtils.d("EditDigest",""+statusBarHeight);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		mWidth = dm.widthPixels;
		mHeight = dm.heightPixels;
	}
	private Bitmap blur(int blurMethod){
		long startMs = System.currentTimeMillis();
		View view = getWindow().getDecorView();

		mBitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.RGB_565);
		//Make an canvas and put on bitmap
		Canvas canvas = new Canvas(mBitmap);
		canvas.translate(-view.getScrollX(), -view.getScrollY());
		view.draw(canvas);

		int deswidth1 =mBitmap.getWidth();
		int desheight1 =mBitmap.getHeight();
		mBitmap=Bitmap.createBitmap(mBitmap,0,statusBarHeight,deswidth1,desheight1-statusBarHeight);
		//Get the overlay bitmap (Decimation 1/8)
		overlay = Bitmap.createBitmap((int) (deswidth1 / 8f), (int) ((desheight1-statusBarHeight) / 8f), Bitmap.Config.ARGB_8888);
		Canvas overlayCanvas = new Canvas(overlay);
		//Here canvas matrix set scale (scale=1/8f)
		overlayCanvas.scale(1f / 8, 1f / 8);
		Paint paint = new Paint();
		paint.setFlags(Paint.FILTER_BITMAP_FLAG);
		overlayCanvas.drawBitmap(mBitmap, 0, 0, paint);


		// blurMethod selects one of three StackBlur calls. Any other value returns the downscaled
		// overlay unchanged.
		if(blurMethod==1) {
			overlay = StackBlur.blurNativelyPixels(overlay, 8, false);
		}else if(blurMethod==2) {
			overlay = StackBlur.blur(overlay, 8, false);
		}else if(blurMethod==3) {
			overlay = StackBlur.blurNatively(overlay, 8, false);
		}
		long costMs = System.currentTimeMillis() - startMs;
		LogUtils.d("EditDigestWindow", "blur time is:" + costMs);
		return overlay;
	}
	@Override
	public void onClick(View v) {
		// Each share button finishes the activity right after its share call returns, so the
		// screen closes once the request is handed off. The close-related ids only finish.
		switch (v.getId()) {
			case R.id.btn_qq:
				shareQQ();
				finish();
				break;

			case R.id.btn_qzone:
				shareQzone();
				finish();
				break;
			case R.id.btn_weixin_circle:
				shareWeChatTimeline();
				finish();
				break;
			case R.id.btn_weixin:
				shareWeChatFriends();
				finish();
				break;
			case R.id.btn_weibo:
				shareWeibo();
				finish();
				break;
			case R.id.iv_close:
			case R.id.cancel:
			case R.id.background:
				finish();
				break;


		}
	}
	/**
	 * Builds the QQ share Bundle from the title, a summary cut to 40 characters, the image URL and
	 * the target link, skipping empty optional values. For example, a 55-character description
	 * sends only its first 40 characters. This activity is passed as the result listener.
	 */
	private void shareQQ() {
		Bundle params = new Bundle();
		params.putString("title",title);
		if(!TextUtils.isEmpty(description)){
			final String summary = description.length()>40?description.substring(0,40):description;params.putString("summary", summary);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			params.putString("imageUrl", imageUrl);
		}
		if (!TextUtils.isEmpty(link)) {
			params.putString("targetUrl", link);
		}
		params.putString("appName",getString(R.string.app_name));
		params.putInt("req_type", 1);
		params.putInt("cflag", 2);
		mTencent.shareToQQ(this,params,this);
	}

	/**
	 * Uses the same fields as shareQQ, but Qzone takes the image URL as a one-element string list
	 * and no cflag is set.
	 */
	private void shareQzone() {
		Bundle params = new Bundle();
		params.putString("title",title);
		if(!TextUtils.isEmpty(description)){
			final String summary = description.length()>40?description.substring(0,40):description;
			params.putString("summary", summary);
		}
		if (!TextUtils.isEmpty(imageUrl)) {
			ArrayList<String> imgUrlList = new ArrayList<>();
			imgUrlList.add(imageUrl);
			params.putStringArrayList("imageUrl", imgUrlList);
		}
		if (!TextUtils.isEmpty(link)) {
			params.putString("targetUrl", link);
		}
		params.putString("appName",getString(R.string.app_name));
		params.putInt("req_type", 1);
		mTencent.shareToQzone(this,params,this);
	}

	/**
	 * 分享链接到微信朋友圈
	 */
	protected void shareWeChatTimeline() {
		shareWeChat(mWechatApi, link,
				title, description,ImageUtils.getWeChatShareBitmap(image), true);
	}

	/**
	 * 分享链接到微信好友
	 */
	protected void shareWeChatFriends() {
		shareWeChat(mWechatApi, link,
				title, description,ImageUtils.getWeChatShareBitmap(image), false);
	}

	/**
	 * 分享链接到微信
	 * @param api 微信API接口
	 * @param data 链接地址
	 * @param title 分享的标题
	 * @param description 分享的描述
	 * @param thumb 缩略图
	 * @param timeline 是否是朋友圈
	 */
	private void shareWeChat(IWXAPI api, String data, String title,
							 String description, Bitmap thumb, boolean timeline) {
		// Both checks stop the share with a toast and send nothing. The activity is still finished
		// afterwards by onClick.
		if (!api.isWXAppInstalled()) {
			Toast.makeText(this, "uninstall weixin", Toast.LENGTH_SHORT).show();
			return;
		}
		if (!api.isWXAppSupportAPI()) {
			Toast.makeText(this, "unsupport weixin", Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = data;
		WXMediaMessage msg = new WXMediaMessage(webpage);
		// With params 2, Moments shows the description as title and friends see the title. With
		// any other params, including the default 1, both scenes use the description as title.
		if (params == 2) {
			if (timeline) {
				msg.title = description;
			} else {
				msg.title = title;
			}
		} else {
			msg.title = description;
		}
		// A null description leaves the message description unset, though it may already have been
		// used as the title above.
		if (description != null) {
			msg.description = description;
		}
		msg.setThumbImage(thumb);
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time keeps each transaction string distinct per millisecond: "webpage"
		// followed by the epoch milliseconds.
		req.transaction = "webpage" + System.currentTimeMillis();
		req.message = msg;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline
				: SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}

	/**
	 * 分享链接到微博
	 */
	protected void shareWeibo() {
		// 创建微博 SDK 接口实例
		mWeiboApi = WeiboShareSDK.createWeiboAPI(this, SHARE_WEIBO_KEY);
		// 注册第三方应用到微博客户端中
		mWeiboApi.registerApp();
		// The client was recreated and registered just above, replacing the one from onCreate, so
		// later replies in onNewIntent use it. Without the Weibo app installed, only a toast is
		// shown.
		if (!mWeiboApi.isWeiboAppInstalled()) {
			Utils.showToast("uninstall weibo");
		} else {
			WeiboMultiMessage weiboMessage = new WeiboMultiMessage();//初始化微博的分享消息
			WebpageObject mediaObject = new WebpageObject();
			mediaObject.identify = Utility.generateGUID();
			mediaObject.title = title;
			mediaObject.description = description;

			// The caller's bitmap is attached twice: once as the webpage thumbnail and once as a
			// separate image object in the multi-message.
			Bitmap imageData = image;
			mediaObject.setThumbImage(image);
			ImageObject picbj = new ImageObject();
			picbj.setImageObject(imageData);

			mediaObject.actionUrl = link;
			mediaObject.defaultText = "";
			weiboMessage.imageObject = picbj;
			weiboMessage.mediaObject = mediaObject;

			SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
			//用transaction唯一标识一个请求
			request.transaction = String.valueOf(System.currentTimeMillis());
			request.multiMessage = weiboMessage;
			// 发送请求消息到微博，唤起微博分享界面
			mWeiboApi.sendRequest(this, request);
		}
	}


	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// 从当前应用唤起微博并进行分享后，返回到当前应用时，在此处接收微博客户端返回的数据
		mWeiboApi.handleWeiboResponse(intent, this);
	}

	@Override
	public void onResponse(BaseResponse baseResponse) {
		Log.e("baseResponse","baseResponse"+baseResponse);
		// Only errCode 0 closes the screen. Codes 1 and 2 leave it open with a cancel or failure
		// toast, the failure toast including errMsg. Other codes are ignored apart from the log
		// line above.
		switch (baseResponse.errCode) {
			case 0:
				Toast.makeText(this, "微博分享成功", Toast.LENGTH_LONG).show();
				finish();
				break;
			case 1:
				Toast.makeText(this, "微博分享取消", Toast.LENGTH_LONG).show();
				break;
			case 2:
				Toast.makeText(this,
						"微博分享失败" + ": " + baseResponse.errMsg, Toast.LENGTH_LONG).show();
				break;
		}
	}

	@Override
	public void onComplete(Object o) {
		// A QQ or Qzone success only shows a toast. Unlike errors and cancels, it does not finish
		// the activity here.
		Toast.makeText(this,"分享成功",Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError uiError) {
		// A failure or cancel from QQ or Qzone closes the screen without any message.
		finish();
	}

	@Override
	public void onCancel() {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards activity results to the Weibo SSO handler only when one has been assigned. With
		// mSsoHandler null, the result goes no further than super.
		if (mSsoHandler != null) {
			mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(200);
		alphaAnimation.setFillAfter(true);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Pairs with the calls in onPause, so Umeng records the time this screen spends in front.
		MobclickAgent.onPageStart("SplashScreen");
		MobclickAgent.onResume(this);
	}

	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("SplashScreen");
		MobclickAgent.onPause(this);
	}
}
