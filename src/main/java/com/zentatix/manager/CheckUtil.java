/*
 * Static checks for network state, phone number format and a password pair. checkPwd reports only
 * the first rule that fails, as a toast shown through the static context.
 */
package com.zentatix.manager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;

public class CheckUtil {
	
	/**
	 * Context for checkPwd's toasts; it has to be non-null before checkPwd reaches any failing
	 * check.
	 */
	static Context context;
	public static boolean checkNetAvabile(Context cxt) {
		ConnectivityManager cm = (ConnectivityManager) cxt
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Falls back to the application context when the given context returns no connectivity
		// service.
		if (cm == null) {
			cm = (ConnectivityManager) cxt.getApplicationContext()
					.getSystemService(Context.CONNECTIVITY_SERVICE);
		}
		if (cm == null) {
			return false;
		}
		NetworkInfo[] nets = cm.getAllNetworkInfo();
		if (nets == null) {
			return false;
		} else {
			for (NetworkInfo net : nets) {
				// Returns true on the first network found in the CONNECTED state; a null array, or
				// no connected network, gives false.
				if (net.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
		}
		return false;
	}
	public static boolean isMobileNO(String mobiles) {
		// Matches exactly 11 digits starting with 13, 14, 15 (but not 154), 17 or 18. So
		// "13812345678" matches and "15412345678" does not. A null argument throws from matcher.
		String telRegex = "^((13[0-9])|(14[0-9])|(15[0-35-9])|(17[0-9])|(18[0-9]))\\d{8}$";
		Pattern p = Pattern.compile(telRegex);
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Checks run in this order and stop at the first failure: empty pwd, empty rePwd, pwd shorter
	 * than 6, then a mismatch. For example, "abc12" with "abc12" fails on length.
	 */
	public static boolean checkPwd(String pwd,String rePwd){
		boolean valid = false;
		if(StringUtils.isEmpty(pwd)){
			Toast.makeText(context, "请输入密码", Toast.LENGTH_SHORT).show();
		} else if(StringUtils.isEmpty(rePwd)){
			Toast.makeText(context, "请确认密码", Toast.LENGTH_SHORT).show();			
		} else if(pwd.length()<6){
			Toast.makeText(context, "密码长度少于6位", Toast.LENGTH_SHORT).show();
		} else if(!pwd.equals(rePwd)){
			Toast.makeText(context, "两次密码不一致", Toast.LENGTH_SHORT).show();
		} else{
			valid = true;			
		}
		return valid;
	}
}
