/*
 * Base fragment that logs each lifecycle step under LOGTAG, tells registered LifeCycleListeners
 * when it is created, started, stopped and when its view is destroyed, and sends HTTP requests
 * through LoadingThreadPool with itself as the RequestListener. LOGTAG is not assigned in this
 * class, so subclasses set it or the logs print "null". The context field is set in onAttach and
 * again in onActivityCreated, and showToast builds its single reused Toast from it. Request
 * failures turn into short toasts, but only while the app is in the foreground.
 */
package com.library.framework.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.library.framework.ComApplication;
import com.library.framework.R;
import com.library.framework.net.API;
import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestListener;
import com.library.framework.net.http.RequestParam;
import com.library.framework.thread.LoadingThreadPool;
import com.library.framework.util.LogUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 *
 * fragment.
 *
 */
public class BaseFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>, RequestListener  {

    /**
     * Created when the fragment is constructed, so it is bound to the looper of the constructing
     * thread.
     */
    protected Handler mHandler = new Handler();
    private final ArrayList<LifeCycleListener> mListeners = new ArrayList<LifeCycleListener>();
    private Toast toast = null;

    protected String LOGTAG;
    /**
     * Assigned in onAttach and again in onActivityCreated. showToast builds its Toast from this.
     */
    protected Context context;
    /**
     * Set from onCreateView through init.
     */
    protected LayoutInflater inflater;
    protected RelativeLayout rootLayout;

    /**
     * 是否显示"进度条正在加载"
     */
    protected boolean isShowProgressOnActionBar = false;

    @Override
    public void addLifeCycleListener(LifeCycleListener listener) {
        if (!mListeners.contains(listener)){
        	mListeners.add(listener);
        }
    }

    public void init( LayoutInflater inflater) {
    	this.inflater = inflater;
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        context = getActivity();

        LogUtil.d("FragmentState", LOGTAG + " onActivityCreated");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,Intent data) {
        LogUtil.d("FragmentState", LOGTAG + " onActivityResult");
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        LogUtil.d("FragmentState", LOGTAG + " onAttach");
        super.onAttach(activity);
        context = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Listeners hear onActivityCreated before the framework create runs, and only those added
        // before onCreate are called.
        for (LifeCycleListener listener : mListeners) {
            listener.onActivityCreated(this);
        }
        super.onCreate(savedInstanceState);
        LogUtil.d("FragmentState", LOGTAG + " onCreate");
        // Makes the fragment take part in the host's options menu callbacks.
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle bundle) {
		LogUtil.d(LOGTAG, " onCreateLoader");
		// No loader is created here; subclasses that use loaders override this to return one.
		return null;
	}

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	
    	LogUtil.d("FragmentState", LOGTAG + " onCreateView");

        // Stores the inflater for subclasses, then returns Fragment's default view; subclasses
        // build their own layout.
        init(inflater);
        
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        LogUtil.d("FragmentState", LOGTAG + " onDestroy");
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
    	LogUtil.d("FragmentState", LOGTAG + " onDestroyView");

        // Listeners get onActivityDestroyed when the view goes away, before the framework tears it
        // down, not when the fragment itself is destroyed.
        for (int i = 0; i < mListeners.size(); i++) {
            LifeCycleListener listener = mListeners.get(i);
            listener.onActivityDestroyed(this);
        }
        
        super.onDestroyView();
    }
    
    @Override
    public void onDetach() {
    	LogUtil.d("FragmentState", LOGTAG + " onDetach");
        super.onDetach();
    }
    
    @Override
    public void onLoaderReset(Loader<Cursor> loader) {
        LogUtil.d(LOGTAG, " onLoaderReset");
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        LogUtil.d(LOGTAG, " onLoadFinished");
    }

    /**
     * Runs the request through API.http; exceptions pass back to the caller.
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

        // Same mapping as the activity: each listed type gets its own message, types not listed
        // show nothing, and a null response counts as a network error.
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
    public void onPause() {
        LogUtil.d("FragmentState", LOGTAG + " onPause");
        super.onPause();
    }

    @Override
    public void onResume() {
        LogUtil.d("FragmentState", LOGTAG + " onResume");
        super.onResume();
    }

    
    @Override
    public void onStart() {
    	LogUtil.d("FragmentState", LOGTAG + " onStart");

        // Listeners are notified before super in both onStart and onStop, the reverse of the
        // activity's order.
        for (LifeCycleListener listener : mListeners) {
            listener.onActivityStarted(this);
        }
        
        super.onStart();
    }

    @Override
    public void onStop() {
    	LogUtil.d("FragmentState", LOGTAG + " onStop");

        for (LifeCycleListener listener : mListeners) {
            listener.onActivityStopped(this);
        }
        
        super.onStop();
    }

    /**
     * Each pair becomes a String extra keyed by its name; with no pairs the activity starts with a
     * plain Intent. Needs the fragment to be attached, since it uses getActivity.
     */
    public void openActivity(Class<?> cls, BasicNameValuePair... name) {
    	
		Intent intent = new Intent();
		intent.setClass(getActivity(), cls);

		for (int i = 0; i < name.length; i++) {
			intent.putExtra(name[i].getName(), name[i].getValue());
		}

		startActivity(intent);
	}

    protected void openActivity(Class<?> pClass, Bundle pBundle) {
        final Intent intent = new Intent(getActivity(), pClass);
        // A null bundle is skipped rather than passed to putExtras.
        if (pBundle != null) {
            intent.putExtras(pBundle);
        }
        startActivity(intent);
	}

    @Override
    public void removeLifeCycleListener(LifeCycleListener listener) {
        mListeners.remove(listener);
    }

    /**
     * @param params: http 参数
     */
    protected LoadingThreadPool runApi(RequestParam params) {
        // Passes this fragment with isBindActivityLife false and does not pass a show-dialog flag.
        return LoadingThreadPool.execute(this, params, false);
    }

    protected LoadingThreadPool runApi(RequestParam params, boolean isBindActivityLife,boolean isShowDialog) {
       // Passes the host activity and this fragment as the listener.
       return LoadingThreadPool.execute(getActivity(), this,params, isBindActivityLife,isShowDialog);
    }
    
    protected void showToast(int resId) {
    	// Nothing is shown while the app is in the background; otherwise one Toast is reused, and
    	// an attached one is cancelled first so only the latest message stays visible.
    	if (ComApplication.isAppOnForeground()){

	        if (toast == null) {
                toast = Toast.makeText(context, resId, Toast.LENGTH_SHORT);
            } else {
                LogUtil.d(LOGTAG, "toast != null");

                if(toast.getView()!=null && toast.getView().getWindowToken()!=null){
                    toast.cancel();
                }

                toast.setText(resId);
                toast.setDuration(Toast.LENGTH_SHORT);
            }

	        toast.show();
        }
    }
    
    protected void showToast(final String message) {
    	
    	 if (ComApplication.isAppOnForeground()){

             if (toast == null) {
                 // Built from context, so this needs onAttach to have run.
                 toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
             } else {

                 if(toast.getView()!=null && toast.getView().getWindowToken()!=null){
                     toast.cancel();
                 }

                 toast.setText(message);
                 toast.setDuration(Toast.LENGTH_SHORT);
             }

             toast.show();
         }
    }
}
