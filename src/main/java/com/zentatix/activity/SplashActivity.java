/*
 * Shows the splash screen in two phases driven by one main-thread Handler: a three-tick countdown,
 * then an optional server-supplied image with its own countdown. After the image phase it opens
 * the guide, gesture unlock, login or main screen and finishes. onCreate resets the static
 * counters, starts the countdown and sends one request. If that reply arrives while the countdown
 * still runs, it sets the image path, the click-through URL and the image countdown. When the
 * first countdown ends, launch() hands over to showImg(), which loads the image once and then
 * calls finishImg() to pick the message code that drives the second countdown.
 */
package com.zentatix.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.zentatix.BaseApplication;
import com.zentatix.R;
import com.zentatix.activity.user.activity.LoginExerciseActivity;
import com.zentatix.engine.DataHandler;
import com.zentatix.entity.User;
import com.zentatix.manager.ImageManager;
import com.zentatix.manager.JSONManager;
import com.zentatix.manager.PersonUtils;
import com.zentatix.manager.UIManager;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//启动页
@SuppressLint("HandlerLeak")
public class SplashActivity extends BaseActivity implements View.OnClickListener
{

	/**
	 * Message codes for the second countdown: finishImg() sends FIRSTLOGIN when the user is not
	 * logged in and UNFIRSTLOGIN when they are. Codes 3 (first countdown) and 4 (countdown ending
	 * at the guide) are written as literals.
	 */
	private static final int FIRSTLOGIN = 0;
	private static final int UNFIRSTLOGIN = 1;

	private ImageView ivSplash;
	private TextView tvSkip;
	/**
	 * Image URL built from the first fileNames entry of the reply; read only when showImgTime > 0.
	 */
	private String splashImgPath;
	/**
	 * Read from the first_pref preferences with a default of true; when true, the second phase
	 * ends at GuideActivity whatever the login state.
	 */
	boolean isFirst = false;
	/**
	 * splashTime counts initial one-second ticks, so 3 gives about 3 s. showImgTime stays 0 unless
	 * the server returns an image, and then it is 3. Both are static, so onCreate sets them afresh
	 * for each start of the splash in the same process.
	 */
	private static int splashTime = 3;
	private static int showImgTime = 0;
	/**
	 * Length of one tick for both countdowns, and the delay before the first image-phase message.
	 */
	private static long delayMillis = 1000;

	/**
	 * Makes showImg() start the image phase at most once. launch() can be reached from the tick
	 * and both clicks.
	 */
	private boolean isShow = false;
	private BaseApplication app;
	/**
	 * Click-through URL from fileUrl; while it is empty, tapping the image does nothing.
	 */
	private String eventURL;

	/**
	 * Created on the main thread, so every tick, launch() call and navigation below runs there;
	 * pending messages are dropped in onDestroy.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			switch (msg.what)
			{

				case 3:
					// First countdown: from 3 the ticks leave 2, 1, then 0, so launch() runs about
					// 3 s after onCreate and, with splashTime at 0, goes straight on to showImg().
					splashTime--;
					if (splashTime > 0)
					{
						handler.sendEmptyMessageDelayed(3, delayMillis);
					}
					else
					{
						launch();
					}
					break;

				case 4:
					// With showImgTime 3 the label reads 2, then 1, and the third tick opens the
					// guide; with 0 the first tick drops it to -1 and opens the guide at once.
					showImgTime--;
					if (showImgTime > 0)
					{
						tvSkip.setText(showImgTime + "  跳过");
						handler.sendEmptyMessageDelayed(4, delayMillis);
					}
					else
					{
						goGuide();
					}
					break;

				case FIRSTLOGIN:
					showImgTime--;
					if (showImgTime > 0)
					{
						tvSkip.setText(showImgTime + "  跳过");
						handler.sendEmptyMessageDelayed(0, delayMillis);
					}
					else
					{

						// Restoring needs all three: a stored user_info JSON, a saved lock pattern
						// and a first_log of "2"; then that user is restored and gesture unlock
						// opens. Otherwise a new empty User replaces the application user, and the
						// main screen opens on either login branch.
						SharedPreferences sp = SplashActivity.this.getSharedPreferences("user_info", Context.MODE_PRIVATE);
						String info = sp.getString("user_info", null);
						if (info != null && app.getLockPatternUtils().savedPatternExists() && first_log.equals("2"))
						{
							User user = JSON.parseObject(info, User.class);
							app.setUser(user);
							UIManager.switcher(SplashActivity.this, UnlockGesturePasswordActivity.class);
						}
						else
						{
							User user = new User();
							app.setUser(user);
							if (app.getUser_2().isLogged())
							{
								UIManager.switcher(SplashActivity.this, MainActivityChange.class);
							}
							else
							{
								UIManager.switcher(SplashActivity.this, MainActivityChange.class);
							}
						}
						finish();
					}
					break;
				case UNFIRSTLOGIN:
					showImgTime--;
					if (showImgTime > 0)
					{
						tvSkip.setText(showImgTime + "  跳过");
						handler.sendEmptyMessageDelayed(1, delayMillis);
					}
					else
					{
						// A first_log of "2" routes to gesture unlock when logged in, or to login
						// otherwise; any other value, including the default empty string, opens
						// the main screen.
						if (first_log.equals("2"))
						{
							if (app.getUser_2().isLogged())
							{
								UIManager.switcher(SplashActivity.this, UnlockGesturePasswordActivity.class);
							}
							else
							{
								UIManager.switcher(SplashActivity.this, LoginExerciseActivity.class);
							}
						}
						else
						{
							UIManager.switcher(SplashActivity.this, MainActivityChange.class);
						}
						finish();
					}
					break;
				default:
					break;
			}
		}

	};
	/**
	 * The application's shared Volley queue, not one owned by this screen.
	 */
	RequestQueue requen;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_splash);

		// FLAG_TRANSLUCENT_STATUS exists only from KitKat on, hence the version check.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
		{
			Window window = getWindow();
			window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
	
		}
		requen = BaseApplication.getInstance().getRequestQueue();
		tvSkip = (TextView)findViewById(R.id.tv_skip);
		ivSplash = (ImageView)findViewById(R.id.iv_splash);
		tvSkip.setOnClickListener(this);
		ivSplash.setOnClickListener(this);

		app = (BaseApplication)getApplication();
		splashTime = 3;
		showImgTime = 0;
		SharedPreferences preferences = getSharedPreferences("first_pref", MODE_PRIVATE);
		isFirst = preferences.getBoolean("isFirst", true);
		try
		{
			Map<String, String> map = DataHandler.getParameters("161");
			JsonObjectRequest request = new JsonObjectRequest(DataHandler.getBuildUrl(map), null, initListen, errorListener);
			// A 1000 ms timeout with one retry keeps the request close to the three-second
			// countdown; a reply that arrives after the countdown ends is ignored by onResponse.
			request.setRetryPolicy(new DefaultRetryPolicy(1000, 1, 1.0f)); //设置请求超时时间 和尝试次数
			requen.add(request);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		// Read before the first tick can fire, so the handler's later checks of first_log never
		// see null.
		first_log = getSharedPreferences("isfirst_reg", Context.MODE_PRIVATE).getString("isfirst_reg", "");
		handler.sendEmptyMessageDelayed(3, delayMillis);//每1000毫秒发送一次
	}

	/**
	 * Reached from the last first-countdown tick and from both clicks. While the first countdown
	 * still runs, it removes the pending tick and schedules a fresh one. A click then only pushes
	 * the next tick a full second out, instead of starting a second chain. Once splashTime is 0 it
	 * moves to showImg().
	 */
	private void launch()
	{
		if (splashTime > 0)
		{
			handler.removeMessages(3);
			handler.sendEmptyMessageDelayed(3, delayMillis);
		}
		else
		{
			showImg();
		}
	}

	private void showImg()
	{
		if (!isShow)
		{
			// showImgTime > 0 only when the reply supplied an image and no click has zeroed it
			// since; isShow stays false on the else path.
			if (showImgTime > 0)
			{
				isShow = true;
				ImageManager.getInstance().displayImage(splashImgPath, ivSplash, ImageManager.getDiskCacheOptions(), new SimpleImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{
						// The skip label becomes visible only once an image has loaded; a failed
						// or cancelled load still moves on to finishImg().
						ivSplash.setScaleType(ImageView.ScaleType.CENTER_CROP);
						tvSkip.setVisibility(View.VISIBLE);
						finishImg();

					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason)
					{
						finishImg();

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{
						finishImg();
					}
				});
			}
			else
			{
				finishImg();
			}
		}
	}

	/**
	 * Starts the second countdown one tick later with the code that decides the destination: 4 for
	 * the guide when isFirst, otherwise 0 when not logged in and 1 when logged in. Each of those
	 * cases counts showImgTime down the same way.
	 */
	private void finishImg()
	{
		if (isFirst)
		{
			handler.sendEmptyMessageDelayed(4, delayMillis);
		}
		else
		{
			if (!app.getUser_2().isLogged())
			{
				handler.sendEmptyMessageDelayed(0, delayMillis);
			}
			else
			{
				handler.sendEmptyMessageDelayed(1, delayMillis);
			}
		}
	}

	private void goGuide()
	{
		Intent intent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(intent);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		// Drops pending ticks so a countdown cannot navigate or touch views after the activity is
		// gone.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.iv_splash:
				// Acts only when the reply gave a click-through URL. It stores the URL on the
				// application, where SplashEventActivity reads and clears it, and zeroes
				// showImgTime so a running image countdown ends at its next tick.
				if (!TextUtils.isEmpty(eventURL))
				{
					BaseApplication.getInstance().setSplashEventURL(eventURL);
					showImgTime = 0;
					launch();
				}
				break;
			case R.id.tv_skip:
				// Zeroing showImgTime makes the next image-phase tick fall to -1 and navigate.
				showImgTime = 0;
				launch();
				break;
			default:
				break;
		}
	}

	private Response.Listener<JSONObject> initListen = new Response.Listener<JSONObject>()
	{

		@Override
		public void onResponse(JSONObject response)
		{
			// Only a reply with error -1 that arrives while splashTime > 0 sets the image.
			// getJSONArray throws JSONException for a missing key, which is caught and leaves
			// showImgTime at 0, so no image shows. A fileNames array whose JSON text is a single
			// empty string also means no image.
			int error = JSONManager.getError(response);
			if (error == -1)
			{
				try
				{
					if (splashTime > 0 && response.getJSONArray("fileNames") != null && !"[\"\"]".equals(response.getJSONArray("fileNames").toString()))
					{
						JSONArray jsonArray = response.getJSONArray("fileNames");
						splashImgPath = PersonUtils.getImgPath(jsonArray.get(0).toString());
						showImgTime = 3;

						if (response.getJSONArray("fileUrl") != null && !"[\"\"]".equals(response.getJSONArray("fileUrl").toString()))
						{
							JSONArray eventArray = response.getJSONArray("fileUrl");
							eventURL = PersonUtils.getImgPath(eventArray.get(0).toString());

						}

					}
				}
				catch (JSONException e)
				{
					e.printStackTrace();
				}
			}
			// The countdown started in onCreate goes on by itself and shows the image when it ends;
			// the reply starts no second one.
		}
	};

	/**
	 * Registration flag from the isfirst_reg preferences, default empty; only the value "2"
	 * changes routing in the handler.
	 */
	String first_log;

	/**
	 * A failed request needs no handling: showImgTime stays 0 and the countdown proceeds without
	 * an image.
	 */
	private Response.ErrorListener errorListener = new Response.ErrorListener()
	{
		@Override
		public void onErrorResponse(VolleyError volleyError)
		{
		}
	};
}
