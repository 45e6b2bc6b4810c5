/*
 * Base activity that the rest of the app extends to get window setup, lifecycle-listener dispatch,
 * HTTP request dispatch, error toasts, a single progress dialog and back navigation with a chosen
 * animation. onCreate runs init, which requests the indeterminate-progress window feature, copies
 * the launch animation, creates the UI Handler and notifies listeners; only then does it call
 * super. The Handler is the bridge for every *OnUiThread helper, which posts to it so that worker
 * threads can touch the dialog or message box. The progress dialog field is shared by the show,
 * update and cancel methods, and each of them reads and writes it under a lock on the activity.
 * Request failures reported to this class as RequestListener become short toasts through one
 * reused Toast.
 */
package com.library.framework.base;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.Toast;

import com.library.framework.ComApplication;
import com.library.framework.R;
import com.library.framework.dialog.OnDialogListener;
import com.library.framework.net.API;
import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestListener;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.IntentUtil;
import com.library.framework.util.LogUtil;
import com.library.framework.util.StringUtils;

import java.util.ArrayList;

/**
 * activity基类.<br/>
 *
 * 继承该类需设置LAUNCH_ANIM, FINISH_ANIM在onCreate时取LAUNCH_ANIM的值,
 * 在点击按钮的时候调用finishDefault()方法<br/>
 */
public class BaseActivity extends FragmentActivity implements RequestListener, OnDialogListener{

    /**
     * Animation style codes handed to IntentUtil.backActivity through finish(int); LAUNCH_ANIM and
     * FINISH_ANIM hold one of these.
     */
    public static final int LAUNCH_DEFAULT = 0;
    public static final int LAUNCH_ROLL_ANIM = 1;
    public static final int LAUNCH_PUSH_ANIM = 2;
    public static final int LAUNCH_PULL_ANIM = 3;

    public static final String TAG = BaseActivity.class.getCanonicalName();

    /**
     * 是否显示"进度条正在加载"
     */
    protected boolean isShowProgressOnActionBar = false;

    /**
     * 启动动画类型.
     */
    protected static int LAUNCH_ANIM = LAUNCH_PUSH_ANIM;
    protected int FINISH_ANIM;

    /**
     * activity之间回传参数
     */
    protected boolean isActivityResult;
    /**
     * Set to true by any widget registered through addConfigurationListener; nothing in this class
     * resets it.
     */
    protected boolean mComputeConfiguration;

    /**
     * Created in init, so the OnUiThread helpers may only be called once onCreate has run; it is
     * built on the thread running onCreate, which is the main thread.
     */
    protected Handler mHanler;
    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();
    private ProgressDialog mProgressDialog;
    private Toast toast;

    protected boolean isThemeCustom;

    /**
     * Same as onCreate(Bundle) but also sets the title from a string resource after the action bar
     * is initialised.
     */
    protected void onCreate(Bundle savedInstanceState, int mTitleRes) {

        // init must come before super.onCreate because requestWindowFeature has to be called
        // before any content is added to the window.
        init(savedInstanceState);

    	super.onCreate(savedInstanceState);

        initActionBar();
    	
    	setTitle(mTitleRes);

    }
    
    /**
     * Calls FragmentActivity.onCreate directly and skips init, so no window feature, Handler,
     * FINISH_ANIM or listener notification is set up.
     */
    protected void _onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
    }
    
    /**
     * Skips this class's onDestroy, so the progress dialog is not cancelled and listeners are not
     * told of the destroy.
     */
    protected void _onDestroy(){
    	super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        init(savedInstanceState);
        
        super.onCreate(savedInstanceState);

        initActionBar();
    }

    private void init(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        // FINISH_ANIM takes whatever LAUNCH_ANIM holds right now; finishDefault later uses it as
        // the close animation.
        FINISH_ANIM = LAUNCH_ANIM;
        mHanler = new Handler();
        // Only listeners already added before onCreate, for example from a subclass constructor,
        // receive onActivityCreated.
        for (LifeCycleListener listener : mListeners) {
            listener.onActivityCreated(this);
        }
        LogUtil.d("onCreate");
    }

    /**
     * 初始化,不需要自己actionbar时，在子类中覆盖掉该方法
     */
    protected void initActionBar(){
    }

    /**
     * 添加观察者，参数发生变化时标记mComputeConfiguration
     * @param checkBox
     */
    public void addConfigurationListener(CheckBox checkBox) {
    	
        // setOnCheckedChangeListener replaces any listener already on the box; the flag is set
        // whether it is checked or unchecked.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mComputeConfiguration = true;
			}
		});
    }
    
    public void addConfigurationListener(EditText editText) {
    	
    	// Only onTextChanged marks the change; addTextChangedListener adds to the field's existing
    	// watchers rather than replacing them.
    	editText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				mComputeConfiguration = true;
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
    }
    
    public void addConfigurationListener(RadioButton radioButton){
    	
        radioButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        	
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mComputeConfiguration = true;
			}
		});
    }

    public void addConfigurationListener(final Spinner spinner) {
    	
    	// Only onItemSelected raises the flag; clearing the selection (onNothingSelected) does
    	// not.
    	spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			
			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long id) {
				mComputeConfiguration = true;
			}
		});
    }

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        // contains uses equals, so registering the same listener twice still leaves it in the list
        // only once.
        if (!mListeners.contains(listener)){
            mListeners.add(listener);
        }
    }

    public void cancelInProgress() {
        // The same lock guards showInProgress and updateInProgress, so none of these can see the
        // dialog half created or half cleared.
        synchronized (this) {
            if (mProgressDialog != null) {
                mProgressDialog.cancel();
                // Clearing the field lets the next showInProgress build a fresh dialog.
                mProgressDialog = null;
            }
        }
    }

    /**
     * Convenience method to remove the currently displayed in progress dialog.
     * This method is safe to call off the UI thread.
     *
     */
    public void cancelInProgressOnUiThread() {

        // Runs cancelInProgress on the Handler's thread, so it happens after any work already
        // posted to that thread.
        mHanler.post(new Runnable() {
            @Override
            public void run() {
                cancelInProgress();
            }
        });
    }

    @Override
    public void dialogNegativeOnClick(DialogInterface dialog, Bundle mBundle,
                                      int dialogId) {
        // Default handling only dismisses and logs; subclasses override to act on dialogId and
        // mBundle.
        dialog.dismiss();
        LogUtil.d("dialogNegativeOnClick() dialogId:" + dialogId);
    }

    @Override
    public void dialogPositiveOnClick(DialogInterface dialog, Bundle mBundle,
                                      int dialogId) {
        dialog.dismiss();
        LogUtil.d("dialogPositiveOnClick()"+" dialogId:"+dialogId);
    }

    /**
     * Closing goes through IntentUtil.backActivity with the given style, not through the plain
     * finish() call.
     */
    public void finish(int animLaunchStyle){

        if (isActivityResult) {
            setResult(RESULT_OK, getIntent());
        }

    	IntentUtil.backActivity(this, animLaunchStyle);
    }
    
    /**
     * 默认finish 动画.
     */
    public void finishDefault(){
		 // Uses the style captured in init from LAUNCH_ANIM.
		 finish(FINISH_ANIM);
	}
	
    /**
     * Linear search that returns the first matching position, or 0 when nothing matches or the
     * array is empty; for example 5 in {1, 5, 5} gives 1, while 7 gives 0, the same as a match in
     * the first slot.
     */
    public int getSpinnerIndex(int value, int[] values) {
            int i = 0;
            while (i < values.length) {
                    if (value == values[i]) {
                            return i;
                    }
                    i++;
            }
            return 0;
    }
    
    /**
     * Same search for strings, comparing with StringUtils.equals and its third argument set to
     * true; a miss also gives 0.
     */
    public int getSpinnerIndex(String value, String[] values) {
            int i = 0;
            while (i < values.length) {
                    if (StringUtils.equals(value, values[i],true))
                            return i;
                    i++;
            }
            return 0;
    }

    protected boolean hasExtra(String pExtraKey){
        // Returns false instead of failing when the activity has no Intent.
        return getIntent() != null && getIntent().hasExtra(pExtraKey);
    }

    protected void hideKeyboard(View view) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves the keyboard up if it was opened with SHOW_FORCED.
        imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.d("FragmentActivityState", TAG + " onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
    	LogUtil.d("[BaseActivity onDestroy] : "+TAG);
        super.onDestroy();

        // Cancelled after super.onDestroy so a dialog is not left attached to a destroyed window.
        cancelInProgress();
        // Listeners are told after the activity has finished its own destroy work.
        for (int i = 0; i < mListeners.size(); i++) {
            LifeCycleListener listener = mListeners.get(i);
            listener.onActivityDestroyed(this);
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;

        // Back is consumed here and closes through finishDefault with FINISH_ANIM; every other key
        // goes to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishDefault();
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Not an override, so it only takes effect when a subclass's onKeyDown calls it with the style
     * it wants.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event,int animLaunchStyle) {
        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish(animLaunchStyle);
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }

        return result;
    }

    /**
     * Runs the request through API.http and returns its result; any exception thrown there passes
     * back to the caller.
     */
    @Override
    public RequestParam onLoading(RequestParam param) throws Exception {
        return API.http(param);
    }

    @Override
    public void onLoadingCancelled(final RequestParam param) {
    }

    @Override
    public void onLoadingComplete(RequestParam param) {
    }

    @Override
    public void onLoadingFailed(final RequestParam param, final FailResponse failRresponse) {
        // Each listed failure type maps to its own message; types not listed show nothing, and a
        // null response is treated as a network error.
        if (failRresponse != null) {
            switch (failRresponse.getType()) {
                case NETWORK_DENIED:
                    showToast(R.string.http_error);
                    break;
                case IO_ERROR:
                    showToast(R.string.io_error);
                    break;
                case OUT_OF_MEMORY:
                    showToast(R.string.oom_error);
                    break;
                case DECODING_ERROR:
                    showToast(R.string.code_error);
                    break;
                case UNKNOWN:
                    showToast(R.string.error);
                    break;
            }
        } else {
        	showToast(R.string.http_error);
        }

    }

    @Override
    public void onLoadingProgress(RequestParam pram, int value) {
    }

    @Override
    public void onLoadingStarted(RequestParam param) {
    }
    
    @Override
    protected void onPause() {
    	LogUtil.d(TAG,getClass().getSimpleName()+" onPause() invoked!!");
    	
        super.onPause();
    }

    @Override
    protected void onRestart() {
    	LogUtil.d(TAG,getClass().getSimpleName()+" onRestart() invoked!!");
    	
        super.onRestart();
    }
    
    @Override
    protected void onResume() {
    	
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
    	LogUtil.d("[BaseActivity onStart] : "+TAG);

        super.onStart();
        // Listeners are notified after the framework start, and in onStop after the framework
        // stop.
        for (LifeCycleListener listener : mListeners) {
            listener.onActivityStarted(this);
        }
    }

    @Override
    protected void onStop() {
    	super.onStop();

        LogUtil.d("[BaseActivity onStop] : " + TAG);

        for (LifeCycleListener listener : mListeners) {
            listener.onActivityStopped(this);
        }
    }

    /**
     * Restarts this activity with the same Intent and no visible transition.
     */
    protected void reload() {

        Intent intent = getIntent();
        // Transitions are cleared both before and after finish, and the new launch carries
        // FLAG_ACTIVITY_NO_ANIMATION, so neither the close nor the reopen animates.
        overridePendingTransition(0, 0);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        finish();
        overridePendingTransition(0, 0);
        startActivity(intent);
    }

    @Override
    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    protected void runApi(RequestParam params) {
        // Not bound to the activity's life by default.
        runApi(params, false);
    }

    protected void runApi(RequestParam params, boolean isBindActivityLife) {
        LoadingThreadPool.execute(this, params, isBindActivityLife);
    }

    /**
     *
     * @param params
     * @param isBindActivityLife
     * @param isShowDialog
     * @return
     */
    protected LoadingThreadPool runApi(RequestParam params, boolean isBindActivityLife, boolean isShowDialog) {
        // The activity is passed both as the host and as the listener for the result.
        return LoadingThreadPool.execute(this, this, params,
                isBindActivityLife, isShowDialog);
    }

    public void showErrorMsgBoxOnUiThread(final int message) {
        mHanler.post(new Runnable() {
            @Override
            public void run() {
            	// Always uses the sweet_warn string as the title.
            	showMsgBox(R.string.sweet_warn,message);
            }
        });
    }
    
    /**
    *
    * @param text
    * @param bIndeterminate
    * @param bCancelable
    * @param max
    */
   public void showInProgress(final String text, final boolean bIndeterminate, final boolean bCancelable,final int max) {
           // When the app is in the background nothing is shown and only a log line is written.
           if (ComApplication.isAppOnForeground()){
                   synchronized (this) {
                           // If a dialog is already showing, this call does nothing, so its text
                           // and max stay as they were.
                           if (mProgressDialog == null) {
                                   mProgressDialog = new ProgressDialog(this);
                                   mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                                           @Override
                                           public void onCancel(DialogInterface dialog) {
                                                   // A cancel from the user clears the field so the
                                                   // next call builds a new dialog.
                                                   mProgressDialog = null;
                                           }
                                   });
                                   mProgressDialog.setMessage(text);

                                   // max and the horizontal style are applied only when
                                   // bIndeterminate is false. Otherwise max is ignored.
                                   if (!bIndeterminate) {
                                           mProgressDialog.setIndeterminate(bIndeterminate);
                                           mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                                           mProgressDialog.setMax(max);
                                   }
                                   mProgressDialog.setCancelable(bCancelable);
                                   mProgressDialog.show();
                                   LogUtil.d("在前台。。。");
                           }
                   } 
           }else{
                LogUtil.d("在后台。。。");
           }
   }

   /**
    *
    *
    * @param text
    * @param bIndeterminate
    * @param bCancelable
    * @param max
    */
   public void showInProgressOnUiThread(final String text,
           final boolean bIndeterminate, final boolean bCancelable,final int max) {

           // Posted so that worker threads can call it; the foreground check and the lock run on
           // the Handler's thread.
           mHanler.post(new Runnable() {
                   @Override
                   public void run() {
                           showInProgress(text, bIndeterminate, bCancelable,max);
                   }
           });
   }

    public void showMsgBox(int title, int message) {
        ComApplication.isAppOnForeground();
    }

    public void showMsgBoxOnUiThread(final int title, final int message) {
        // Posts showMsgBox to the Handler's thread with the same title and message resources.
        mHanler.post(new Runnable() {
            @Override
            public void run() {
            	showMsgBox(title,message);
            }
        });
    }

    public void showNetMsgBox(int title, int message) {
        ComApplication.isAppOnForeground();
    }

    public void showToast(int resId) {

    	// One Toast is reused; if its view is still attached, the shown toast is cancelled and the
    	// new text replaces it, so rapid calls show only the latest message instead of queueing
    	// several.
    	if (toast == null) {
            toast = Toast.makeText(this, resId, Toast.LENGTH_SHORT);
        } else {
	        if(toast.getView()!=null && toast.getView().getWindowToken()!=null){
			    toast.cancel();
			}
	        toast.setText(resId);
	        toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

    /**
     * Same reuse logic as showToast(int), with literal text.
     */
    public void showToast(String message) {
    	
    	if (toast == null) {
    		toast = Toast.makeText(this, message, Toast.LENGTH_SHORT);
        } else {
        
	        if(toast.getView()!=null && toast.getView().getWindowToken()!=null){
			    toast.cancel();
			}
	        
	        toast.setText(message);
	        toast.setDuration(Toast.LENGTH_SHORT);
        }

        toast.show();
    }

	/**
     *
     * @param progress
     */
    public void updateInProgress(int progress) {
    	
        // Does nothing when no dialog exists; the value only shows as a bar when the dialog was
        // created with bIndeterminate false.
        synchronized (this) {
            if (mProgressDialog != null) {
                mProgressDialog.setProgress(progress);
            }
        }
    }

    /**
     * Convenience method to update the currently displayed in progress dialog.
     * This method is safe to call off the UI thread.
     *
     * @param progress
     *            new progress value to show
     */
    public void updateInProgressOnUiThread(final int progress) {

        // Posts updateInProgress to the Handler's thread.
        mHanler.post(new Runnable() {
            @Override
            public void run() {
                updateInProgress(progress);
            }
        });
    }
}
