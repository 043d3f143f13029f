/*
 * Runs work off the main thread and hands the result back to it. execute calls start on the
 * caller's thread, which shows the loading UI and submits work to a shared cached thread pool. The
 * result is posted back through a main-looper Handler, which hides the loading UI and calls over
 * unless cancel was called. Exceptions from work are printed and turn into a null result.
 */
package com.fenvelio.gamestrategy.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * 后台任务：AsyncTask.work 在后台线程执行，结果交给主线程上的 AsyncTask.over。
 * 执行期间显示 loadingView（结束后隐藏），showLoading 为 true 且 context 是界面时另显示进度框。
 */
public class AsyncUtils {

	/**
	 * Threads are created on demand and reused, with no upper bound on how many tasks run at once.
	 */
	private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

	private static final Handler HANDLER = new Handler(Looper.getMainLooper());

	public static <Params> void execute(AsyncTask<Params, ?, ?> task, Params... params) {
		task.start(params);
	}

	public static abstract class AsyncTask<Params, Progress, Result> {

		protected Context context;

		protected View loadingView;

		protected boolean showLoading;

		private ProgressDialog progressDialog;

		private volatile boolean cancelled;

		private Future<?> future;

		public AsyncTask(Context context, View loadingView, boolean showLoading) {
			this.context = context;
			this.loadingView = loadingView;
			this.showLoading = showLoading;
		}

		/** 后台线程执行。 */
		public abstract Result work(Params... params);

		/** 主线程执行，work 抛出异常时 result 为 null；取消后不再调用。 */
		public abstract void over(Result result);

		/**
		 * Sets the flag first so a result already posted is dropped. hideLoading runs here and
		 * again in the posted runnable; the second call is harmless because the dialog reference
		 * is already cleared. A task cancelled before its thread started never runs work. Always
		 * returns true.
		 */
		public boolean cancel(boolean mayInterruptIfRunning) {
			cancelled = true;
			if (future != null) {
				future.cancel(mayInterruptIfRunning);
			}
			hideLoading();
			return true;
		}

		public boolean isCancelled() {
			return cancelled;
		}

		/**
		 * Call on the main thread: showLoading changes view visibility and creates a dialog.
		 */
		final void start(final Params[] params) {
			showLoading();
			future = EXECUTOR.submit(new Runnable() {
				@Override
				public void run() {
					Result result = null;
					try {
						result = work(params);
					} catch (Exception e) {
						e.printStackTrace();
					}
					final Result done = result;
					HANDLER.post(new Runnable() {
						@Override
						public void run() {
							hideLoading();
							// Checked on the main thread after the result arrives, so a cancel
							// made at any point before this suppresses over.
							if (!cancelled) {
								over(done);
							}
						}
					});
				}
			});
		}

		private void showLoading() {
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			// The dialog is shown only for an Activity that is not finishing, since a finishing
			// one cannot show a new window.
			if (showLoading && context instanceof Activity && !((Activity) context).isFinishing()) {
				progressDialog = new ProgressDialog(context);
				progressDialog.setMessage("正在加载...");
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();
			}
		}

		private void hideLoading() {
			if (loadingView != null) {
				loadingView.setVisibility(View.GONE);
			}
			if (progressDialog != null) {
				try {
					progressDialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
				progressDialog = null;
			}
		}
	}
}
