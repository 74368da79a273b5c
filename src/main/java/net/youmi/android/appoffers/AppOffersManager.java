/*
 * Static entry points. init stores the debug flag, app id and secret, then calls f.a.
 * showAppOffers opens AppOffersActivity only when k.a returns 0. getPoints and spendPoints
 * delegate to av.a() and turn any exception into 0 or false.
 */
package net.youmi.android.appoffers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 有米积分管理 通过该类管理用户的积分信息。
 */
public class AppOffersManager {

	
	/**
	 * 初始化游米平台,建议在应用启动时执行初始化
	 * 
	 * @param activity
	 *            application的主页
	 * @param appId
	 *            应用的Id
	 * @param appSecret
	 *            应用的密钥
	 * @param isDebug
	 *            开发者是否开启Debug，供测试使用。true开启log, false关闭log
	 */
	public static void init(final Activity activity,final String appId, final String appSecret, final boolean isDebug) {
		//设置是否开启log, false关闭log
		v.a(isDebug);
		
		// 设置appId
		v.a(activity, appId);

		// 设置appSecret
		v.b(activity, appSecret);
		
		// Exceptions from f.a are swallowed, so init always returns normally to the caller.
		try{
		f.a(activity);
		}catch(Exception ex){	
			
		}
	}

	public static boolean showAppOffers(Context context) {
		
		try{
			
		// If this check itself throws, the exception is ignored and execution goes on to the
		// second check instead of returning.
		if (k.b(context) == false) {
			bh.b("Android 1.5 is not supported");
			return false;
		}
		}catch(Exception ex){
	
		}

		try{

		int code = k.a(context);
		if (code == 0) {
			context.startActivity(new Intent(context, AppOffersActivity.class));
			return true;
		} else {
			// Codes 1 to 5 each call the matching k method, and any other non-zero code does
			// nothing; every non-zero code, like any exception, ends in false.
			switch (code) {
			case 1:
				k.a();
				break;
			case 2:
				k.b();
				break;
			case 3:
				k.c();
				break;
			case 4:
				k.d();
				break;
			case 5:
				k.e();
				break;
			}
		}
		
		}catch(Exception ex){
		}
		return false;

		
	}

	/**
	 * 查询用户的消费虚拟币总数
	 * 
	 * @param context
	 * @return 用户的总积分，获取失败返回值为0；
	 */
	public static int getPoints(Context context) {
		try{
			return av.a().a(context);
		}
		catch(Exception ex){
			return 0;
		}
	}

	/**
	 * 该方法供开发者在用户消费时调用。
	 * 
	 * @param points
	 *            该受调用，用户本次的消费积分数
	 * @return true:消费成功 false:金额不足，消费失败或其他意外导致消费失败
	 */
	public static boolean spendPoints(Context context, int points) {
		
		try{
			
		return av.a().a(context, points);
		
		}catch(Exception ex){
			
			return false;
			
		}
		
		
	}
}
