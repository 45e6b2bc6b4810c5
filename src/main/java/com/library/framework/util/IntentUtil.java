/*
 * Starts and finishes activities and picks their transition animation from a small int code. Every
 * method makes the Activity or Fragment call first and only then calls overridePendingTransition,
 * because Android applies that override to the transition just requested. An optional Bundle is
 * copied into the Intent's extras before launch. Codes other than 1, 2 and 3 keep the system's
 * default animation. The string constants are extra keys shared by the screens that pass results
 * to each other.
 */
package com.library.framework.util;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.library.framework.R;

/**
 * Intent工具
 * 
 */
public class IntentUtil {

	//intent 的 key
	public static final String INTENT_SWEET_EDIT_ALBUM_RESULT_KEY = "edit_album_result_key";
	
	public static final String INTENT_SWEET_DELETE_ALBUM_RESULT = "delete_album_result";
	
	public static final String INTENT_SWEET_DELETE_COMMENT_KEY = "delete_comment_key";
	
	public static final String INTENT_SWEET_MOVE_PHOTOS_RESULT_KEY = "move_photo_result_key";
	
	public static final String INTENT_SWEET_ALBUM_VISITOR_LIST_KEY = "album_visitor_key";
	public static final String INTENT_SWEET_ALBUM_VISITOR_SELECTED_KEY = "album_visitor_selector_key";
	
	public static final String INTENT_SYSTEM_UPDATE_URL_KEY="system_update_url_key";
	
	public static final String INTENT_DIALOG_MSG_KEY = "dialog_msg_key";
	
	
	/**
	 * @desc_inf 关闭Activity
	 * @param act
	 * @param exitAnim
	 * 	0-直接关闭
	 * 	1-下滑动画
	 * 	2-Push右进动画
	 * 	3-Push左进动画
	 */
	public static void backActivity(Activity act, int exitAnim) {
		// Finishing comes first so that the override below applies to this activity's closing
		// transition.
		act.finish();
		switch (exitAnim) {
		case 1:
			// Code 1 gives the incoming screen no animation (0) and slides this one out with
			// roll_down.
			act.overridePendingTransition(0,R.anim.library_framework_roll_down);
			break;
		case 2:
			act.overridePendingTransition(
					R.anim.library_framework_push_right_in, 
					R.anim.library_framework_push_right_out);
			break;
		case 3:
			act.overridePendingTransition(
					R.anim.library_framework_push_left_in, 
					R.anim.library_framework_push_left_out);
			break;
		case 0:
			break;
		default:
			break;
		}
	}
	
	/**
	 * @desc_inf 打开 Activity
	 * @param act 
	 * @param activityClass
	 * @param pBundle
	 * @param launchActivityAnim
	 *  0-不做操作
	 *  1-向上动画
	 *  2-push右进动画
	 *  3-push左进动画
	 */
	public static void launchActivity(Activity act,Class<?> activityClass,Bundle pBundle,int launchActivityAnim){
		// Explicit intent built from act as the context and the given target class.
		Intent _tempIntent = new Intent(act, activityClass);
		// A null bundle simply launches the activity without extras.
		if(pBundle != null){
			_tempIntent.putExtras(pBundle);
		}
		act.startActivity(_tempIntent);
		switch (launchActivityAnim) {
		case 1:
			// When opening, 1 maps to roll_up/roll, 2 to the push_left pair and 3 to the
			// push_right pair; backActivity uses the opposite pair for 2 and 3.
			act.overridePendingTransition(R.anim.library_framework_roll_up, R.anim.library_framework_roll);
			break;
		case 2:
			act.overridePendingTransition(R.anim.library_framework_push_left_in, R.anim.library_framework_push_left_out);
			break;
		case 3:
			act.overridePendingTransition(R.anim.library_framework_push_right_in, R.anim.library_framework_push_right_out);
			break;
		case 0:
			break;
		default:
			break;
		}
	}
	
	public static void launchActivity(Activity act,String url,Bundle pBundle,int launchActivityAnim){
		// The string goes to Intent(String), so it is used as the intent action. The target is
		// resolved from activities whose filters declare that action; it is not opened as a web
		// address.
		Intent _tempIntent = new Intent(url);
		if(pBundle != null){
			_tempIntent.putExtras(pBundle);
		}
		act.startActivity(_tempIntent);
		switch (launchActivityAnim) {
		case 1:
			act.overridePendingTransition(R.anim.library_framework_roll_up, R.anim.library_framework_roll);
			break;
		case 2:
			act.overridePendingTransition(R.anim.library_framework_push_left_in, R.anim.library_framework_push_left_out);
			break;
		case 3:
			act.overridePendingTransition(R.anim.library_framework_push_right_in, R.anim.library_framework_push_right_out);
			break;
		case 0:
			break;
		default:
			break;
		}
	}
	
	/**
	 * @desc_inf 打开带返回值的 Activity
	 * @param act
	 * @param activityClass
	 * @param pBundle
	 * @param launchActivityAnim
	 * @param requestCode
	 */
	public static void launchActivityForResult(Activity act,Class<?> activityClass,Bundle pBundle,int launchActivityAnim,int requestCode){
		Intent _tempIntent = new Intent(act, activityClass);
		if(pBundle != null){
			_tempIntent.putExtras(pBundle);
		}
		// requestCode comes back in act's onActivityResult when the started activity finishes.
		act.startActivityForResult(_tempIntent,requestCode);
		switch (launchActivityAnim) {
		case 1:
			act.overridePendingTransition(R.anim.library_framework_roll_up, R.anim.library_framework_roll);
			break;
		case 2:
			act.overridePendingTransition(R.anim.library_framework_push_left_in, R.anim.library_framework_push_left_out);
			break;
		case 3:
			act.overridePendingTransition(R.anim.library_framework_push_right_in, R.anim.library_framework_push_right_out);
			break;
		case 0:
			break;
		default:
			break;
		}
	}
	
	public static void launchActivityForResult(Fragment frg,Class<?> activityClass,Bundle pBundle,int launchActivityAnim,int requestCode){
		// The fragment must be attached, because getActivity() supplies both the Intent's context
		// and the window whose transition is overridden.
		Intent _tempIntent = new Intent(frg.getActivity(), activityClass);
		if(pBundle != null){
			_tempIntent.putExtras(pBundle);
		}
		// Starting through the Fragment rather than its Activity routes the result to this
		// fragment's onActivityResult.
		frg.startActivityForResult(_tempIntent,requestCode);
		switch (launchActivityAnim) {
		case 1:
			frg.getActivity().overridePendingTransition(R.anim.library_framework_roll_up, R.anim.library_framework_roll);
			break;
		case 2:
			frg.getActivity().overridePendingTransition(R.anim.library_framework_push_left_in, R.anim.library_framework_push_left_out);
			break;
		case 3:
			frg.getActivity().overridePendingTransition(R.anim.library_framework_push_right_in, R.anim.library_framework_push_right_out);
			break;
		case 0:
			break;
		default:
			break;
		}
	}
}
