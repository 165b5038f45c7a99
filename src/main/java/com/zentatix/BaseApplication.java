/*
 * Serves as the process-wide application object. onCreate sets up the customer-service SDK, push
 * and the foreground callback in every process, and sets up the rest only in the main process: the
 * image loader, crash handler, lock-pattern helper, a Volley queue, the screen-off observer and
 * analytics. Screens share session state through getInstance, which stays null outside the main
 * process. The logged-in User is cached in memory, loaded lazily from a serialized file in the
 * app's files directory, and written back on a background thread whenever setUser runs. When the
 * screen turns off, a listener may open the gesture-unlock screen over the newest tracked
 * activity.
 */
package com.zentatix;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.PowerManager;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.zentatix.activity.UnlockGesturePasswordActivity;
import com.zentatix.crash.CustomCrashHandler;
import com.zentatix.entity.BankInfo;
import com.zentatix.entity.City;
import com.zentatix.entity.MessageList;
import com.zentatix.entity.Province;
import com.zentatix.entity.User;
import com.zentatix.manager.ScreenObserver;
import com.zentatix.manager.ThreadPool;
import com.zentatix.manager.UIManager;
import com.zentatix.push.SharedUtil;
import com.zentatix.qiyu.DemoCache;
import com.zentatix.qiyu.UILImageLoader;
import com.zentatix.utils.CommonUtils;
import com.zentatix.utils.ForegroundCallback;
import com.zentatix.utils.ssl.SslHttpStack;
import com.zentatix.view.LockPatternUtils;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.qiyukf.unicorn.api.OnBotEventListener;
import com.qiyukf.unicorn.api.StatusBarNotificationConfig;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.PlatformConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BaseApplication extends MultiDexApplication {

    /**
     * Set in onCreate only when running in the main process, so getInstance returns null in any
     * other process.
     */
    private static BaseApplication mInstance;


    /**
     * The screen-off lock and exit() act on this list, and the lock treats its last element as the
     * activity on top. It is separate from acts, which only the addActivity, remoteActivity and
     * clearActivity methods touch.
     */
    public ArrayList<Activity> activitys = new ArrayList<>();
    /**
     * Built in onCreate with an SslHttpStack. getRequestQueue hands out a different queue, created
     * lazily with Volley's default stack.
     */
    public static RequestQueue requestQueue; // 请求队列

    private static List<Activity> acts = new ArrayList<Activity>();

    /**
     * exit() takes one of these codes. EXIT_ACCOUNT and EXIT_ALERT_PWD re-save the current user
     * before finishing activities, while EXIT_APP only finishes them.
     */
    public static final int EXIT_ACCOUNT = 0; // 注销账号
    public static final int EXIT_APP = 1; // 退出应用
    public static final int EXIT_ALERT_PWD = 2; // 密码更改

    public static boolean isCleanBadger = true;

    // 保存用户信息的文件名
    private static final String SAVE_USER_FILENAME = "user";

    private User user;

    private ScreenObserver mScreenObserver;
    private boolean isLockScreen;
    private LockPatternUtils mLockPatternUtils;
    private Province province;
    private City city;
    private BankInfo bankInfo;
    public String cookieId;
    /**
     * Starts empty, so the first getCookie call falls back to the stored preference value.
     */
    private String cookie="";
    public LockPatternUtils getLockPatternUtils() {
        return mLockPatternUtils;
    }
    private String gotoMain="1";
    private boolean isRegisterGoto=false;
    /**
     * Overwritten in startObserver from the "isfirst_reg" preference, and the screen-off lock
     * fires only when it equals "2".
     */
    String first_log = "1";
    private String splashEventURL;
    public boolean isOldUserDialog() {
        return isOldUserDialog;
    }

    public void setOldUserDialog(boolean oldUserDialog) {
        isOldUserDialog = oldUserDialog;
    }

    private boolean isOldUserDialog = false;
    public BankInfo getBankInfo() {
        return bankInfo;
    }

    public void setBankInfo(BankInfo bankInfo) {
        this.bankInfo = bankInfo;
    }

    public boolean isRegisterGoto() {
        return isRegisterGoto;
    }

    public void setRegisterGoto(boolean registerGoto) {
        isRegisterGoto = registerGoto;
    }

    public String getGotoMain() {
        return gotoMain;
    }

    public void setGotoMain(String gotoMain) {
        this.gotoMain = gotoMain;
    }

    public City getCity() {
        return city;
    }

    public void setCity(City city) {
        this.city = city;
    }

    public Province getProvince() {
        return province;
    }

    public void setProvince(Province province) {
        this.province = province;
    }
    public void setCookie(String cookie){
        this.cookie=cookie;
    }
    public String getCookie(){
        // When the cached value is empty, it is refilled from the "cookie" key of SharedUtil. A
        // non-empty result stays cached until setCookie replaces it, while an empty one means the
        // lookup repeats on the next call.
        if(TextUtils.isEmpty(cookie)) {
            cookie = new SharedUtil(getBaseContext()).getStringValueByKey("cookie");
        }
        return cookie;
    }
    public void addActivity(Activity act) {
        acts.add(act);
    }

    public void addActivity(int num, Activity act) {
        acts.add(num, act);
    }

    /**
     * Removes by index from acts, so an index outside 0..size-1 throws.
     */
    public void remoteActivity(int num) {
        acts.remove(num);
    }

    // 退出所有的Activity
    public void clearActivity() {
        if (acts != null) {
            // Finishes every registered activity, then empties the list so finished activities are
            // not held or finished again.
            for (Activity act : acts) {
                act.finish();
            }
            acts.clear();
        }
    }

    public boolean isLockScreen() {
        return isLockScreen;
    }

    public void setLockScreen(boolean isLockScreen) {
        this.isLockScreen = isLockScreen;
    }

    public static BaseApplication getInstance() {
        return mInstance;
    }

    /**
     * Runs before onCreate, so the sharing platform keys are registered before any component can
     * use them.
     */
    public BaseApplication() {
        PlatformConfig.setWeixin("YOUR_WEIXIN_APP_ID",  "YOUR_WEIXIN_APP_SECRET");
        PlatformConfig.setSinaWeibo("YOUR_SINA_APP_KEY", "YOUR_SINA_APP_SECRET",
                "http://sns.whalecloud.com");
        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // 《七鱼》客服SDK集成
        Unicorn.init(this,QiYu_APP_KEY, ysfOptions(), new UILImageLoader());

        // Only the main process runs this block, so image loading, crash handling, the lock
        // helper, the static queue, the screen observer and analytics exist there alone.
        // Unicorn.init above and push init below run in every process.
        if (CommonUtils.inMainProcess(this)) {
            initImageLoader(getApplicationContext());
            CustomCrashHandler mCustomCrashHandler = CustomCrashHandler
                    .getInstance();
            mCustomCrashHandler.setCustomCrashHanler(getApplicationContext());
            mInstance = this;
            mLockPatternUtils = new LockPatternUtils(this);

            requestQueue = Volley.newRequestQueue(getApplicationContext(), new SslHttpStack(false));

            startObserver();

            //声明友盟统计容器设值模式
            UMConfigure.init(this, 1, null);
            MobclickAgent.setDebugMode(BuildConfig.DEBUG);
            MobclickAgent.openActivityDurationTrack(false);
            MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
            // 设置日志加密
            MobclickAgent.enableEncrypt(true);
        }
        // 设置开启log,发布时请关闭调试模式
        JPushInterface.setDebugMode(BuildConfig.DEBUG);
        JPushInterface.init(getApplicationContext());
        initBackgroundCallBack();
    }


    private void initBackgroundCallBack() {
        new ForegroundCallback().init(this);
    }

    public void startObserver(){
        SharedPreferences pre = getSharedPreferences("isfirst_reg", MODE_PRIVATE);
        // Read once here, so a later change to the preference takes effect only if startObserver
        // runs again.
        first_log = pre.getString("isfirst_reg", "");
        mScreenObserver = new ScreenObserver(this);
        mScreenObserver.requestScreenStateUpdate(new ScreenObserver.ScreenStateListener() {
            @Override
            public void onScreenOn() {

            }

            @Override
            public void onScreenOff() {
                // Locks at most once per pending lock. Nothing happens if a lock is already
                // flagged, no activity is tracked, the stored user is not logged in, or first_log
                // is not "2". For example, with the flag false, two tracked activities, a
                // logged-in user and first_log "2", the flag is set and activitys.get(1) is
                // checked.
                if(!isLockScreen() && activitys.size()>0 && getUser_2().isLogged()&& first_log.equals("2")){
                    setLockScreen(true);
                    Map<String,Object> params = new HashMap<>();
                    params.put("startMode",0);
                 // Opens UnlockGesturePasswordActivity with startMode 0 only if this app's package
                 // owns the top task and the screen reports off. Otherwise it resets the flag so
                 // the next screen-off can try again.
                 if(isRunningForeground(activitys.get(activitys.size()-1))&&!isScreenOn(activitys.get(activitys.size()-1))){
                        UIManager.switcher(activitys.get(activitys.size()-1), UnlockGesturePasswordActivity.class, params);
                    }else{
                       setLockScreen(false);
                    }
                }
            }
        });
    }
    private static final String QiYu_APP_KEY = "YOUR_QIYU_APP_KEY";
    /**
     * Builds the SDK options: it sets the small notification icon and opens bot URL clicks in an
     * ACTION_VIEW activity. The same instance is also stored in DemoCache.ysfOptions for other
     * code to reuse.
     */
    private YSFOptions ysfOptions() {
        YSFOptions options = new YSFOptions();
        options.statusBarNotificationConfig = new StatusBarNotificationConfig();
        options.statusBarNotificationConfig.notificationSmallIconId = R.drawable.newapplogo;
        options.onBotEventListener = new OnBotEventListener() {
            @Override
            public boolean onUrlClick(Context context, String url) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                context.startActivity(intent);
                return true;
            }
        };
        DemoCache.ysfOptions=options;
        return options;
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Looks only at the single most recent task and compares its top activity's package with
        // this app's package.
        ComponentName cn = am.getRunningTasks(1).get(0).topActivity;
        String currentPackageName = cn.getPackageName();
        if (!TextUtils.isEmpty(currentPackageName) && currentPackageName.equals(getPackageName())) {
            return true;
        }
        return false;
    }

    public boolean isScreenOn(Context context) {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // Reports the PowerManager screen state for the given context's device.
        boolean screenOn = pm.isScreenOn();// 如果为true，则表示屏幕“亮”了，否则屏幕“暗”了。
        return screenOn;
    }

    /**
     * 初始化ImageLoader
     */
    public void initImageLoader(Context context) {
        // Loads with 3 threads at priority NORM_PRIORITY - 2 (5 - 2 = 3), below normal so UI work
        // wins. The disk cache is capped at 100 * 1024 * 1024 = 104857600 bytes and at 100 files.
        // LIFO means the most recently requested image loads first.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
                context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 线程池内加载的数量
                .threadPoolSize(3)
                .diskCacheSize(100 * 1024 * 1024)
                .denyCacheImageMultipleSizesInMemory()
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100) // 缓存的文件数量
                .build();
        // Initialize ImageLoader with configuration.
        ImageLoader.getInstance().init(config);
    }

    public void exit(int type) {
        if (type == EXIT_ACCOUNT || type == EXIT_ALERT_PWD) {
            // Re-saves the loaded user through setUser, which also schedules a file write before
            // the activities finish.
            User oldUser = this.getUser_2();
            setUser(oldUser);
        }
        for (Activity act : activitys) {
            act.finish();
        }
    }


    // 从文件读取用户信息；文件不存在时先创建文件并返回新的User（不缓存）
    public User getUser_2() {
        // Returns the cached user once one exists. If the file is missing, it creates an empty
        // file and returns a fresh User without caching it. On the next call, that empty file
        // makes ObjectInputStream throw, the catch leaves user null, and a default User is cached.
        if (user == null) {
            File userFile = new File(getFilesDir().getAbsolutePath(),
                    SAVE_USER_FILENAME);
            FileInputStream userIn = null;
            ObjectInputStream ois = null;
            try {

                if (!userFile.exists()) {
                    userFile.createNewFile();
                    return new User();
                } else {
                    userIn = new FileInputStream(userFile);
                    ois = new ObjectInputStream(userIn);
                    // The file must hold a serialized User. Any other content throws, is printed,
                    // and leads to the default User below.
                    user = (User) ois.readObject();
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (userIn != null) {
                    try {
                        userIn.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // Covers any read failure, so callers always get a non-null User.
            if (user == null) {
                user = new User();
            }
        }
        return user;
    }

    public void setUser(User user) {
        // The in-memory copy changes at once, but the file write runs later on ThreadPool, so
        // getUser_2 keeps serving this object rather than rereading the file.
        this.user = user;
        saveUserInfoToFile(user);
    }

    /**
     *  清除用户数据
     */
    public void clearUserInfo() {
        // Stores an empty User in memory and in the file, wipes the "user_info" preferences, and
        // removes the saved gesture lock. The lock step needs mLockPatternUtils, which only the
        // main process creates.
        setUser(new User());

        BaseApplication.getInstance().getUser_2().getId();
        //清除保存的用户信息
        SharedPreferences shared = getSharedPreferences("user_info", MODE_PRIVATE);
        SharedPreferences.Editor edit = shared.edit();
        edit.clear();//清空信息
        edit.commit();

        getLockPatternUtils().clearLock();
    }

    private void saveUserInfoToFile(final User user) {
        // Serializes the user passed in, captured as final, on a pool thread. Failures are only
        // printed, so the caller never learns whether the write succeeded.
        ThreadPool.getInstance().addTask(new Runnable() {
            @Override
            public void run() {
                File userFile = new File(getFilesDir().getAbsolutePath(),
                        SAVE_USER_FILENAME);
                FileOutputStream userOut = null;
                ObjectOutputStream oos = null;
                try {

                    if (!userFile.exists()) {
                        userFile.createNewFile();
                    }
                    // Opening FileOutputStream truncates the old file, so each save fully replaces
                    // the previous User.
                    userOut = new FileOutputStream(userFile);
                    oos = new ObjectOutputStream(userOut);
                    oos.writeObject(user);
                    oos.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (userOut != null) {
                        try {
                            userOut.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (oos != null) {
                        try {
                            oos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }


    /**
     * Created on the first call and reused afterwards. It is independent of the static
     * requestQueue and does not use the SslHttpStack.
     */
    public RequestQueue getRequestQueue() {
        if (requen == null) {
            requen = Volley.newRequestQueue(getApplicationContext());
        }
        return requen;
    }

    private RequestQueue requen;

    public String getSplashEventURL() {
        return splashEventURL;
    }

    public void setSplashEventURL(String splashEventURL) {
        this.splashEventURL = splashEventURL;
    }

    //消息全局变量
    private int msgUnreadCount=0;
    private MessageList message;

    public int getMsgUnreadCount() {
        return msgUnreadCount;
    }

    /**
     * A plain holder for the unread message count shared between screens. It starts at 0 and
     * nothing here updates it automatically.
     */
    public void setMsgUnreadCount(int msgUnreadCount) {
        this.msgUnreadCount = msgUnreadCount;
    }

    public MessageList getMessage() {
        return message;
    }

    public void setMessage(MessageList Message) {
        message = Message;
    }

}
