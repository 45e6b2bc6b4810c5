/*
 * Runs one RequestListener.onLoading call per task on a shared static thread pool and reports the
 * outcome through a static Handler, in the style of AsyncTask. execute fills the WorkerRunnable,
 * calls onPreExecute on the caller thread and submits the FutureTask. When the future ends, done
 * turns the result, failure or cancellation into a handler message that InternalHandler routes to
 * finish, onPostFail or onCancelled. Tasks bound to a screen register as its lifecycle listener,
 * cancel on destroy, and unregister and dismiss their dialog through mCleanupRunner.
 */
package com.library.framework.thread;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import com.library.framework.base.LifeCycleListener;
import com.library.framework.dialog.LightProgressDialog;
import com.library.framework.net.http.FailResponse;
import com.library.framework.net.http.RequestListener;
import com.library.framework.net.http.RequestParam;
import com.library.framework.util.LogUtil;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 请求加载线程控制
 * <p>
 * AsyncTask enables proper and easy use of the UI thread. This class allows to
 * perform background operations and publish results on the UI thread without
 * having to manipulate threads and/or handlers.
 * </p>
 * 
 * 
 * <ul>
 * <li>onLoadingStarted()</li>
 * <li>onLoading(RequestParam)</li>
 * <li>onLoadingComplete(RequestParam result)</li>
 * </ul>
 */
public class LoadingThreadPool extends LifeCycleListener.LifeCycleAdapter {
	/**
	 * With a core of 5 and a queue of 10, the first 5 tasks get threads, the next 10 wait, and the
	 * 16th starts a sixth thread; threads above the core end after 10 idle seconds, and with 128
	 * threads and a full queue the executor's default policy throws RejectedExecutionException.
	 */
	private static final int CORE_POOL_SIZE = 5;
	private static final int MAXIMUM_POOL_SIZE = 128;
	private static final int KEEP_ALIVE = 10;

	/**
	 * Numbers threads from 1 across all tasks, giving names such as AsyncTask #1 and AsyncTask #2.
	 */
	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		}
	};

	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(10);

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

	private static final int MESSAGE_POST_RESULT = 0x1;
	private static final int MESSAGE_POST_PROGRESS = 0x2;

	private static final int MESSAGE_POST_CANCEL = 0x3;
	private static final int MESSAGE_POST_FAIL = 0x4;

	/**
	 * The no-argument Handler binds to the Looper of the thread that initialises this class, so
	 * that thread needs a Looper; every loading callback except onLoading and onLoadingStarted
	 * runs there.
	 */
	private static final InternalHandler sHandler = new InternalHandler();

	/**
	 * Volatile because execute writes it on the caller thread while the handler thread sets
	 * FINISHED.
	 */
	private volatile Status mStatus = Status.PENDING;

	/**
	 * Indicates the current status of the task. Each status will be set only
	 * once during the lifetime of a task.
	 */
	public enum Status {
		/**
		 * Indicates that the task has finished.
		 */
		FINISHED,
		/**
		 * Indicates that the task is pending execution.
		 */
		PENDING,
		/**
		 * Indicates that the task is running.
		 */
		RUNNING,
	}

	public static final LoadingThreadPool execute(Context mActivity, RequestListener listener, RequestParam params,boolean isBindActivityLife,boolean isShowDialog) {
		final LoadingThreadPool threadPool = new LoadingThreadPool();
		threadPool.mWorker.mListener = listener;
		// A null Context turns the dialog off, so lifecycle callbacks never reach a missing
		// mDialog.
		threadPool.mWorker.isShowDialog = isShowDialog && mActivity != null;
		threadPool.mStatus = Status.RUNNING;
		threadPool.mWorker.mParams = params;
		threadPool.mWorker.isBindAcvitiyLife = isBindActivityLife;
		// A dialog is created only for bound tasks; cancelling it cancels the future, which
		// reaches the listener as onLoadingCancelled.
		if (isBindActivityLife) {
			threadPool.mWorker.mListener.addLifeCycleListener(threadPool);
			if (isShowDialog && mActivity != null) {
				threadPool.mWorker.mDialog = LightProgressDialog.create(mActivity, "正在加载");
				threadPool.mWorker.mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						threadPool.cancel(true);
					}
				});
				threadPool.mWorker.mDialog.show();
			}
		}

		// Calls onLoadingStarted synchronously on the calling thread before the task is queued, so
		// it precedes onLoading.
		threadPool.onPreExecute();
		sExecutor.execute(threadPool.mFuture);
		return threadPool;
	}

	/**
	 * Variant without a dialog; the task joins the listener's lifecycle only when
	 * isBindActivityLife is true.
	 */
	public static final LoadingThreadPool execute(RequestListener listener, RequestParam params,boolean isBindActivityLife) {
		final LoadingThreadPool threadPool = new LoadingThreadPool();

		if (threadPool.mStatus != Status.PENDING) {
			switch (threadPool.mStatus) {
			case RUNNING:
				String msg = "Cannot execute task: the task is already running.";
				LogUtil.e(msg);
				sHandler.obtainMessage(MESSAGE_POST_FAIL, new AsyncTaskResult(threadPool, new FailResponse(FailResponse.FailType.IO_ERROR, new Throwable(msg)))).sendToTarget();
				// falls through: the "already executed" failure is reported as well
			case FINISHED:
				String msg2 = "Cannot execute task: the task has already been executed (a task can be executed only once)";
				LogUtil.e(msg2);
				sHandler.obtainMessage(MESSAGE_POST_FAIL, new AsyncTaskResult(threadPool, new FailResponse(FailResponse.FailType.IO_ERROR, new Throwable(msg2)))).sendToTarget();
				break;
			default:
				break;
			}
		}
		
		threadPool.mStatus = Status.RUNNING;
		threadPool.mWorker.mParams = params;
		threadPool.mWorker.mListener = listener;
		threadPool.mWorker.isBindAcvitiyLife = isBindActivityLife;
		if (isBindActivityLife) {
			listener.addLifeCycleListener(threadPool);
		}
		threadPool.onPreExecute();
		sExecutor.execute(threadPool.mFuture);
		return threadPool;
	}

	/**
	 * Cancelling makes the future call done, where get throws CancellationException and the
	 * handler then calls onCancelled; true also interrupts the worker thread.
	 */
	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mFuture.cancel(mayInterruptIfRunning);
	}

	/**
	 * onPostExecute runs before the status changes, so getStatus still reports RUNNING inside
	 * onLoadingComplete.
	 */
	private void finish(RequestParam result) {
		onPostExecute(result);
		mStatus = Status.FINISHED;
	}

	/**
	 * Returns the computed result.
	 * 
	 * @return The computed result.
	 * 
	 * @throws CancellationException
	 *             If the computation was cancelled.
	 * @throws ExecutionException
	 *             If the computation threw an exception.
	 * @throws InterruptedException
	 *             If the current thread was interrupted while waiting.
	 */
	public final RequestParam get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	/**
	 * Returns the computed result.
	 * 
	 * @param timeout
	 *            Time to wait before cancelling the operation.
	 * @param unit
	 *            The time unit for the timeout.
	 * 
	 * @return The computed result.
	 * 
	 * @throws CancellationException
	 *             If the computation was cancelled.
	 * @throws ExecutionException
	 *             If the computation threw an exception.
	 * @throws InterruptedException
	 *             If the current thread was interrupted while waiting.
	 * @throws TimeoutException
	 *             If the wait timed out.
	 */
	public final RequestParam get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException,
			TimeoutException {
		return mFuture.get(timeout, unit);
	}

	public final Status getStatus() {
		return mStatus;
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	@Override
	public void onActivityDestroyed(RequestListener activity) {
		// Interrupts the worker, runs the cleanup at once and removes any copy already posted so
		// it does not run twice; without a dialog the cleanup is left to done.
		if (mWorker.isBindAcvitiyLife) {
			mFuture.cancel(true);
			if (sHandler != null && mWorker.isShowDialog) {
				mCleanupRunner.run();
				sHandler.removeCallbacks(mCleanupRunner);
			}
		}
	}

	@Override
	public void onActivityStarted(RequestListener activity) {
		if (mWorker.isBindAcvitiyLife && mWorker.isShowDialog) {
			// onActivityStopped only hides the dialog, so a bound task shows the same dialog again
			// when the screen starts.
			if (!mWorker.mDialog.isShowing()) {
				mWorker.mDialog.show();
			}
		}
	}

	@Override
	public void onActivityStopped(RequestListener activity) {
		if (mWorker.isBindAcvitiyLife && mWorker.isShowDialog) {
			mWorker.mDialog.hide();
		}
	}

	/**
	 * Unlike the other callbacks this one skips the isCancelled check, since only a cancellation
	 * reaches it.
	 */
	protected void onCancelled() {
		mStatus = Status.FINISHED;
		mWorker.mListener.onLoadingCancelled(mWorker.mParams);
	}

	protected void onPostExecute(RequestParam result) {
		// 防止用户的取消后的回调
		if (!isCancelled()) {
			mWorker.mListener.onLoadingComplete(result);
		}
	}

	protected void onPostFail(FailResponse failType) {
		mStatus = Status.FINISHED;
		// 防止用户的取消后的回调
		if (!isCancelled()) {
			mWorker.mListener.onLoadingFailed(mWorker.mParams, failType);
		}
	}

	protected void onPreExecute() {
		// 防止用户的取消后的回调
		if (!isCancelled()) {
			mWorker.mListener.onLoadingStarted(mWorker.mParams);
		}
	}

	protected void onProgressUpdate(int values) {
		// 防止用户的取消后的回调
		if (!isCancelled()) {
			mWorker.mListener.onLoadingProgress(mWorker.mParams, values);
		}
	}

	public final void publishProgress(int values) {
		// May be called from the worker thread; the value is delivered on the handler thread and
		// dropped there if the task was cancelled meanwhile.
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new AsyncTaskResult(this, values))
				.sendToTarget();
	}

	private static class InternalHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			AsyncTaskResult result = (AsyncTaskResult) msg.obj;
			switch (msg.what) {
			case MESSAGE_POST_RESULT:
				result.mTask.finish(result.mData);
				break;
			case MESSAGE_POST_PROGRESS:
				result.mTask.onProgressUpdate(result.mProgress);
				break;
			case MESSAGE_POST_CANCEL:
				result.mTask.onCancelled();
				break;
			case MESSAGE_POST_FAIL:
				result.mTask.onPostFail(result.mFailResponse);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Per-task state written by execute before submission and read later by the worker, the
	 * handler callbacks and the lifecycle methods.
	 */
	private static abstract class WorkerRunnable implements Callable<RequestParam> {
		RequestParam mParams;
		RequestListener mListener;
		Dialog mDialog;
		boolean isShowDialog;
		boolean isBindAcvitiyLife;
	}

	/**
	 * Each constructor fills one payload; the message code tells the handler which field to read.
	 */
	private static class AsyncTaskResult {
		final LoadingThreadPool mTask;
		int mProgress;
		RequestParam mData;
		FailResponse mFailResponse;

		AsyncTaskResult(LoadingThreadPool task, FailResponse failType) {
			mTask = task;
			mFailResponse = failType;
		}

		AsyncTaskResult(LoadingThreadPool task, int progress) {
			mTask = task;
			mProgress = progress;
		}

		AsyncTaskResult(LoadingThreadPool task, RequestParam data) {
			mTask = task;
			mData = data;
		}

	}

	/**
	 * Runs on the handler thread after done, or directly from onActivityDestroyed; dismiss is
	 * skipped when the dialog has no window.
	 */
	private final Runnable mCleanupRunner = new Runnable() {
		@Override
		public void run() {
			mWorker.mListener.removeLifeCycleListener(LoadingThreadPool.this);
			if (mWorker.isShowDialog) {
				if (mWorker.mDialog.getWindow() != null) {
					mWorker.mDialog.dismiss();
				}
			}
		}
	};

	private final WorkerRunnable mWorker = new WorkerRunnable() {

		// Runs on a pool thread; any exception thrown here reaches done wrapped in an
		// ExecutionException.
		public RequestParam call() throws Exception {
			return mListener.onLoading(mParams);
		}

	};

	/**
	 * Must stay declared after mWorker, because the FutureTask constructor throws
	 * NullPointerException for a null callable.
	 */
	private final FutureTask<RequestParam> mFuture = new FutureTask<RequestParam>(mWorker) {
		@Override
		protected void done() {
			RequestParam result = null;
			try {
				result = get();
			} catch (InterruptedException e) {
				sHandler.obtainMessage(
						MESSAGE_POST_FAIL,
						new AsyncTaskResult(LoadingThreadPool.this, new FailResponse(FailResponse.FailType.NETWORK_DENIED, e)))
						.sendToTarget();
				return;
			} catch (ExecutionException e) {
				// Errors from onLoading arrive here and are reported as NETWORK_DENIED, like every
				// other failure in this method.
				sHandler.obtainMessage(
						MESSAGE_POST_FAIL,
						new AsyncTaskResult(LoadingThreadPool.this, new FailResponse(FailResponse.FailType.NETWORK_DENIED, e)))
						.sendToTarget();
				return;
			} catch (CancellationException e) {
				// The 0 only selects the progress constructor to carry the task; onCancelled
				// ignores it.
				sHandler.obtainMessage(MESSAGE_POST_CANCEL, new AsyncTaskResult(LoadingThreadPool.this, 0))
						.sendToTarget();
				return;
			} catch (Exception t) {
				sHandler.obtainMessage(
						MESSAGE_POST_FAIL,
						new AsyncTaskResult(LoadingThreadPool.this, new FailResponse(FailResponse.FailType.NETWORK_DENIED, t)))
						.sendToTarget();
				LogUtil.e(t.getMessage());
				return;
			}finally{
				if (mWorker.isBindAcvitiyLife) {
					sHandler.post(mCleanupRunner);
				}
			}
			sHandler.obtainMessage(MESSAGE_POST_RESULT, new AsyncTaskResult(LoadingThreadPool.this, result))
					.sendToTarget();

		}
	};
}
