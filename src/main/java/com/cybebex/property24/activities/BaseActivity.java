/*
 * Gives map-based screens a set of shared services: background work, lazy image loading, blocking
 * connection-error dialogs, foreground-activity tracking and one shared database handle. AsyncWork
 * runs through createAsync, which wraps it in an AsyncTask and records the handle in running so
 * onDestroy can cancel it. Image requests first check the static in-memory imageCache. On a miss
 * they enter lazyLoadRequestQueue, and scheduleLazyLoadRequest starts at most
 * IMAGE_DOWNLOAD_CONCURRENCY downloads through the persistent ResourceCache. Each finished
 * download frees a permit and schedules the next. HTTP clients get a handler that quietly retries
 * CONNECT failures, then blocks the failing thread on a dialog shared by all concurrent failures.
 */
package com.cybebex.property24.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.maps.MapActivity;
import com.cybebex.android.App;
import com.cybebex.android.utils.Tracker;
import com.cybebex.caching.PriorityCache;
import com.cybebex.caching.PriorityCacheSource;
import com.cybebex.data.ConcurrentHashMapQueue;
import com.cybebex.data.LinkedList;
import com.cybebex.data.Ref;
import com.cybebex.http.HttpClient;
import com.cybebex.http.HttpClientErrorHandler;
import com.cybebex.http.HttpClientErrorReaction;
import com.cybebex.http.HttpClientHttpNotModifiedResponseException;
import com.cybebex.http.HttpClientHttpResponseException;
import com.cybebex.property24.Constants;
import com.cybebex.property24.ErrorLog;
import com.cybebex.property24.Helpers;
import com.cybebex.property24.R;
import com.cybebex.property24.Settings;
import com.cybebex.property24.database.DbOpenHelper;
import com.cybebex.property24.persistence.Errors;
import com.cybebex.property24.persistence.Favourites;
import com.cybebex.property24.persistence.RecentSuburbs;
import com.cybebex.property24.persistence.ResourceCache;
import com.cybebex.property24.searchservice.AreaRestrictions;
import com.cybebex.property24.searchservice.CredentialsHeader;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClient;
import com.cybebex.property24.searchservice.Property24_x0020_Search_x0020_ServiceClientImpl;
import com.cybebex.threading.ManualResetEvent;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Semaphore;

public class BaseActivity extends MapActivity {

	/**
	 * Receives the final bitmap for a request. That may be a cached or downloaded image, the
	 * "none" placeholder, or the broken-image placeholder when loading failed.
	 */
	public interface LazyLoadComplete {
		public void complete(Bitmap bitmap);
	}

	/**
	 * Adapter for the target of an image load. setTemporaryImage gets the loading placeholder.
	 * setFinalImage gets fromCache true for cache hits and the "none" placeholder, and false after
	 * a download. The view's tag holds the latest request and is used to detect stale results.
	 */
	public interface LazyLoadImage {
		public void setTemporaryImage(Bitmap bitmap);

		public void setFinalImage(Bitmap bitmap, boolean fromCache);

		public View getView();
	}

	/**
	 * A queued image load. It is used as both key and value in lazyLoadRequestQueue, so equality
	 * decides which queued entries count as the same request.
	 */
	private class LazyLoadRequest {
		LazyLoadImage lazyLoadImage;
		String imageUrl;
		LazyLoadComplete lazyLoadComplete;
		ImageSize imageSize;
		LazyLoadPriority priority;

		public LazyLoadRequest(LazyLoadImage lazyLoadImage, String imageUrl,
				ImageSize imageSize, LazyLoadComplete lazyLoadComplete,
				LazyLoadPriority priority) {
			super();
			this.lazyLoadImage = lazyLoadImage;
			this.imageUrl = imageUrl;
			this.lazyLoadComplete = lazyLoadComplete;
			this.imageSize = imageSize;
			this.priority = priority;
		}

		@Override
		public int hashCode() {
			// Must agree with equals: requests equal by view identity and URL get the same
			// view-hash XOR URL-hash. Requests without a view hash by URL alone.
			return lazyLoadImage == null ? imageUrl.hashCode() : lazyLoadImage
					.getView().hashCode()
					^ imageUrl.hashCode();
		}

		@Override
		public boolean equals(Object obj) {
			if (obj instanceof LazyLoadRequest) {
				LazyLoadRequest req = (LazyLoadRequest) obj;
				// A request with no target view never compares equal. Cache-only requests are
				// therefore never merged in the queue or matched by cancelLazyLoadImage.
				return (this.lazyLoadImage != null
						&& this.lazyLoadImage.getView() == req.lazyLoadImage
								.getView() && this.imageUrl
							.equals(req.imageUrl));
			}

			return false;
		}
	}

	/**
	 * Keeps the encoded image bytes rather than a Bitmap, so the cache holds compact data.
	 * prepared is false for raw bytes added through tryAddToCache and true once the bytes have
	 * been resized and re-encoded.
	 */
	private static class ImageCacheEntry {
		private String key;
		private byte[] data;
		private boolean prepared;

		public ImageCacheEntry(String key, byte[] data, boolean prepared) {
			super();
			this.key = key;
			this.data = data;
			this.prepared = prepared;
		}

		/**
		 * On the first call for unprepared bytes, this resizes them for imageSize, swaps in the
		 * smaller bytes and re-registers the entry with its new byte length so the cache's size
		 * accounting follows. Later calls just decode the stored bytes and ignore imageSize, so
		 * the size of the first request wins.
		 */
		public Bitmap getBitmap(Context context, ImageSize imageSize) {
			if (!prepared) {
				PreparedBitmap pb = prepareBitmap(context, data, imageSize);
				data = pb.bitmapData;
				prepared = true;
				imageCache.update(key,
						new PriorityCache.Item<ImageCacheEntry>(this, data.length));
				return pb.bitmap;
			} else {
				return BitmapFactory.decodeByteArray(data, 0, data.length);
			}
		}
	}

	/**
	 * Pairs the decoded bitmap with the bytes that should be cached for it.
	 */
	private static class PreparedBitmap {
		public Bitmap bitmap;
		public byte[] bitmapData;
	}

	public enum LazyLoadPriority {
		NORMAL, HIGH
	}

	public enum ImageSize {
		SMALL, MEDIUM, LARGE
	}

	/**
	 * Handle returned by createAsync. Nothing runs until execute; cancel before execute returns
	 * true and does nothing.
	 */
	public interface Async {
		public AsyncWork getWork();

		public boolean cancel(boolean mayInterruptIfRunning);

		public void execute();
	}

	/**
	 * background runs on a worker thread. foreground runs on the UI thread only if background
	 * returned normally. cancelled runs instead of foreground when the task was cancelled.
	 */
	public interface AsyncWork {
		public void background() throws Throwable;

		public void foreground();

		public void cancelled();
	}

	/**
	 * One-shot listener: onActivityResult delivers to it once and then drops it.
	 */
	public interface IOnActivityResult {
		public void onActivityResult(int requestCode, int resultCode,
				Intent data);
	}

	/**
	 * Minimal callback used for destroy-time work and the dialog release action.
	 */
	private interface Work {
		public void go();
	}

	/**
	 * Wraps the single shared database and creates each persistence helper on its first getter
	 * call, reusing it afterwards.
	 */
	public static class DataAccess {
		SQLiteDatabase sqlLiteDatabase;
		RecentSuburbs recentSuburbs;
		Favourites favourites;
		Errors errors;
		ResourceCache resourceCache;

		public DataAccess(SQLiteDatabase sqlLiteDatabase) {
			this.sqlLiteDatabase = sqlLiteDatabase;
		}

		public void close() {
			sqlLiteDatabase.close();
		}

		public Errors getErrors() {
			if (errors == null)
				errors = new Errors(sqlLiteDatabase);

			return errors;
		}

		public Favourites getFavourites() {
			if (favourites == null)
				favourites = new Favourites(sqlLiteDatabase);

			return favourites;
		}

		public RecentSuburbs getRecentSuburbs() {
			if (recentSuburbs == null)
				recentSuburbs = new RecentSuburbs(sqlLiteDatabase);

			return recentSuburbs;
		}

		public ResourceCache getResourceCache() {
			if (resourceCache == null)
				resourceCache = new ResourceCache(sqlLiteDatabase);

			return resourceCache;
		}
	}

	/**
	 * Starts at class-load time, so a warning within 5 s of the class loading shows no toast.
	 */
	private static Date lastLowMemoryWarning = new Date();

	private static void lowMemoryWarning(Context context) {

		// Every call resets the timestamp, not only calls that toast. Warnings at 10 s, 14 s and
		// 18 s after load give a toast only at 10 s, because each later one is within 5 s of the
		// previous call.
		if (Helpers.millisecondsFrom(lastLowMemoryWarning) >= 5 * 1000) {
			Helpers.toast(context, "Memory is getting low", Helpers.ToastLength.SHORT);
		}

		lastLowMemoryWarning = new Date();
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		reduceMemory(this);
	}

	/**
	 * Shrinks the shared static image cache to IMAGE_CACHE_MIN_SIZE before warning the user.
	 */
	public static void reduceMemory(Context context) {
		reduceImageCache(Constants.IMAGE_CACHE_MIN_SIZE);
		lowMemoryWarning(context);
	}

	/**
	 * Most recently resumed activity at the front. Weak references keep finished activities
	 * collectable. All access synchronizes on the list itself.
	 */
	static LinkedList<WeakReference<BaseActivity>> foregroundActivities = new LinkedList<WeakReference<BaseActivity>>();

	/**
	 * Walks from the front, pruning cleared references as it goes, and returns the first live
	 * activity, or null when none remain.
	 */
	public static BaseActivity getForegroundActivity() {
		synchronized (foregroundActivities) {
			Iterator<LinkedList<WeakReference<BaseActivity>>.LinkedListNode> iterator = foregroundActivities
					.forwardIterable().iterator();

			while (iterator.hasNext()) {
				BaseActivity activity = iterator.next().getValue().get();
				if (activity != null)
					return activity;
				else
					iterator.remove();
			}

			return null;
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		synchronized (foregroundActivities) {
			Iterator<LinkedList<WeakReference<BaseActivity>>.LinkedListNode> iterator = foregroundActivities
					.forwardIterable().iterator();

			while (iterator.hasNext()) {
				BaseActivity activity = iterator.next().getValue().get();
				// Removes this activity along with any cleared references, so a paused activity is
				// never returned as foreground.
				if (activity == null || activity == this) {
					iterator.remove();
				}
			}
		}
		isRunning = false;
	}

	@Override
	protected void onResume() {
		// _current is set before super.onResume, as in onCreate. It is not reset on pause or
		// destroy, so it keeps pointing at the last created or resumed activity.
		_current = this;
		super.onResume();
		synchronized (foregroundActivities) {
			foregroundActivities.addAtBeginning(new WeakReference<BaseActivity>(
					this));
		}
		// isRunning keeps the debug refresh loop alive. After onPause the next scheduled refresh
		// runs once and stops reposting until onResume starts it again.
		isRunning = true;
		updateDebugText();
	}

	Settings settings;

	protected Settings getSettings() {
		if (settings == null)
			settings = new Settings(this);

		return settings;
	}

	TextView debugTextView;
	/**
	 * Set once a refresh has run, so the footer setup in onCreate does not start a second refresh
	 * chain.
	 */
	Boolean updateDebugTextRun = false;
	boolean isRunning = false;

	/**
	 * Does nothing until the debug footer exists. The text combines memory usage, image cache
	 * entry count against ResourceCache length, and both byte sizes. It then reposts itself every
	 * 3 s while the activity is running.
	 */
	private void updateDebugText() {

		if (debugTextView != null) {
			updateDebugTextRun = true;
			ResourceCache resourceCache = getDataAccess().getResourceCache();
			ResourceCache.Stats stats = resourceCache.getStats();
			debugTextView.setText(Helpers
					.getMemoryUsage(this)
					.replace("\n", "  ")
					+ "  Len: "
					+ imageCache.count()
					+ " / "
					+ stats.length
					+ " Size: "
					+ Helpers.byteCountToString(imageCache.size(),
							Helpers.ByteCountSuffixType.ABBREVIATION)
					+ " / "
					+ Helpers.byteCountToString(stats.size,
							Helpers.ByteCountSuffixType.ABBREVIATION));

			if (isRunning) {
				Handler handler = new Handler();
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						updateDebugText();
					}
				}, 3000);
			}
		}
	}

	protected Tracker.SimpleTracker tracker;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		_current = this;

		super.onCreate(savedInstanceState);

		// The tracker is shared; onDestroy calls tracker.destroy for this activity.
		tracker = Tracker.getInstance();
		tracker.init(this);

		// Android requires window features to be requested before content is added, so this must
		// run before a subclass calls setContentView after super.onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		if (Constants.Debug.ENABLED) {
			if (Constants.Debug.MONITOR_MEMORY) {
				Helpers.toast(this, Helpers.getMemoryUsage(this),
						Helpers.ToastLength.SHORT);
			}

			if (Constants.Debug.SHOW_DEBUG_FOOTER) {
				// Posted so it runs after onCreate returns, when the subclass has set its content
				// view and getRootView has something to move.
				Handler handler = new Handler();
				handler.post(new Runnable() {
					@Override
					public void run() {
						View view = getRootView();
						ViewParent viewParent = view.getParent();
						if (viewParent instanceof ViewGroup) {
							ViewGroup parent = (ViewGroup) viewParent;
							// The activity's root view is detached and rewrapped in a
							// RelativeLayout. The footer is pinned to the bottom and the root view
							// is laid out above R.id.debug.
							parent.removeView(view);

							Context context = getBaseContext();
							RelativeLayout layout = new RelativeLayout(context);

							View footer = View.inflate(context,
									R.layout.include_debug_footer, null);
							debugTextView = (TextView) footer
									.findViewById(R.id.text);
							debugTextView.setText(null);
							if (!updateDebugTextRun) {
								updateDebugText();
							}

							RelativeLayout.LayoutParams footerParams = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.WRAP_CONTENT);
							footerParams
									.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
											RelativeLayout.TRUE);
							footerParams.addRule(
									RelativeLayout.ALIGN_PARENT_RIGHT,
									RelativeLayout.TRUE);
							footerParams
									.addRule(
											RelativeLayout.ALIGN_PARENT_BOTTOM,
											RelativeLayout.TRUE);
							footer.setLayoutParams(footerParams);
							layout.addView(footer);

							RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
									ViewGroup.LayoutParams.MATCH_PARENT,
									ViewGroup.LayoutParams.MATCH_PARENT);
							layoutParams.addRule(
									RelativeLayout.ALIGN_PARENT_LEFT,
									RelativeLayout.TRUE);
							layoutParams.addRule(
									RelativeLayout.ALIGN_PARENT_TOP,
									RelativeLayout.TRUE);
							layoutParams.addRule(
									RelativeLayout.ALIGN_PARENT_RIGHT,
									RelativeLayout.TRUE);
							layoutParams.addRule(RelativeLayout.ABOVE,
									R.id.debug);
							view.setLayoutParams(layoutParams);
							layout.addView(view);

							parent.addView(layout);
						}
					}
				});
			}
		}
	}

	protected String getAnalyticsActivityName() {
		return getClass().getSimpleName();
	}

	/**
	 * Hook for subclasses; by default an unrecoverable async failure does nothing further.
	 */
	protected void unRecoverableError() {

	}

	boolean calledFinish = false;

	/**
	 * Only the first failed async call reaches unRecoverableError; calledFinish stays true
	 * afterwards.
	 */
	protected void onAsyncCallFailed(Throwable t) {
		if (!calledFinish) {
			calledFinish = true;
			unRecoverableError();
		}

	}

	protected void log(Throwable t) {
		ErrorLog.log(this, t);
	}

	/**
	 * Computes a value once, in the background. At most one fetch runs at a time because the
	 * one-permit semaphore must be acquired to start. get starts a fetch if needed and blocks
	 * until fetched is set. If work throws, fetched stays unset and the permit is released, so a
	 * later start retries while get keeps waiting.
	 */
	protected abstract static class FutureValue<T> {

		volatile T result;
		ManualResetEvent fetched = new ManualResetEvent(false);
		Semaphore fetching = new Semaphore(1);

		public void start(final BaseActivity baseActivity) {
			// Only a non-null result counts as fetched here. If work returns null, the next start
			// fetches again, even though fetched was already set.
			if (result != null)
				return;

			if (!fetching.tryAcquire())
				return;

			baseActivity.async(new AsyncWork() {
				@Override
				public void foreground() {

				}

				@Override
				public void cancelled() {

				}

				@Override
				public void background() throws Throwable {
					try {
						result = work(baseActivity);
						fetched.set();
					} finally {
						fetching.release();
					}
				}
			});
		}

		protected abstract T work(BaseActivity baseActivity) throws Throwable;

		public T get(BaseActivity baseActivity) {
			start(baseActivity);
			fetched.waitOne();
			return result;
		}
	}

	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * Wraps the work in an AsyncTask. The handle sits in running from execute until background
	 * finishes or the task is cancelled. It leaves running as soon as background ends, so
	 * onDestroy does not cancel a task that is only waiting to run foreground.
	 */
	public Async createAsync(AsyncWork work) {
		final AsyncWork fwork = work;
		return new Async() {
			AsyncTask<Object, Object, Object> asyncTask;
			Async thisAsync = this;

			@Override
			public boolean cancel(boolean mayInterruptIfRunning) {
				// A handle that was never executed has no task, so cancelling it trivially
				// succeeds.
				return asyncTask == null ? true : asyncTask.cancel(mayInterruptIfRunning);
			}

			@Override
			public void execute() {

				asyncTask = new AsyncTask<Object, Object, Object>() {

					Throwable t;

					@Override
					protected void onPostExecute(Object result) {
						try {
							// If background threw, foreground is skipped. The error is logged and
							// reported through onAsyncCallFailed instead.
							if (t != null) {
								ErrorLog.log(BaseActivity.this, t);
								onAsyncCallFailed(t);
							} else
								fwork.foreground();

						} finally {
							synchronized (running) {
								running.remove(thisAsync);
							}
						}

					}

					@Override
					protected void onCancelled() {
						try {
							fwork.cancelled();
						} finally {
							synchronized (running) {
								running.remove(thisAsync);
							}
						}
					}

					@Override
					protected Object doInBackground(Object... params) {
						// Debug builds raise the worker thread's priority.
						if (Constants.Debug.ENABLED)
							android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
						try {
							fwork.background();
						} catch (Throwable t) {
							this.t = t;
						} finally {
							synchronized (running) {
								running.remove(thisAsync);
							}
						}
						return null;
					}

				};

				// Registered before execute so the task is already tracked when it can start
				// running.
				synchronized (running) {
					running.add(this);
				}

				asyncTask.execute();

			}

			@Override
			public AsyncWork getWork() {
				return fwork;
			}

		};
	}

	public void async(AsyncWork work) {
		Async async = createAsync(work);
		async.execute();
	}

	/**
	 * Async handles that can still be cancelled. Guarded by synchronizing on the set.
	 */
	Set<Async> running = new HashSet<Async>();

	/**
	 * The first child of the window's content frame, which is the view set by setContentView. Null
	 * if no content was set.
	 */
	public View getRootView() {
		return ((ViewGroup) this.findViewById(android.R.id.content))
				.getChildAt(0);
	}

	/**
	 * Callbacks run once each in onDestroy. Other activities add to this list, for example to
	 * release a waiting error dialog.
	 */
	List<Work> destroyWork = Collections
			.synchronizedList(new ArrayList<Work>());

	@Override
	protected void onDestroy() {

		super.onDestroy();

		tracker.destroy();

		// Cancels from a copy, so removals from running during cancellation cannot disturb the
		// iteration.
		synchronized (running) {
			Set<Async> localRunning = new HashSet<Async>(running);
			for (Async async : localRunning) {
				async.cancel(false);
			}
		}

		// Drains in insertion order. Each item is removed before it runs, so work added during a
		// run is also executed.
		while (destroyWork.size() > 0) {
			Work work = destroyWork.remove(0);
			work.go();
		}

		if (Constants.Debug.ENABLED && Constants.Debug.MONITOR_MEMORY) {
			Helpers.toast(this, Helpers.getMemoryUsage(this), Helpers.ToastLength.SHORT);
		}
	}

	protected void userCancelled() {
	}

	/**
	 * Blocks the calling thread until the dialog is answered or goes away. It is meant for
	 * background threads: on the UI thread the second acquire would block the thread that must
	 * deliver the answer. The dialog's outcome is written into result.
	 */
	void synchronousShowConnectErrorDialogOnUiThread(
			final Throwable throwable,
			final Ref<ErrorDialogResult> result) {
		final Semaphore semaphore = new Semaphore(1);

		try {
			// Takes the only permit, so the final acquire waits until release gives it back.
			semaphore.acquire();
		} catch (InterruptedException e) {
			throw new RuntimeException();
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Shows the dialog on whichever activity is in front, so it is visible even when
				// this activity is behind another. Falls back to this activity.
				BaseActivity activity = getForegroundActivity();

				if (activity == null)
					activity = BaseActivity.this;

				final BaseActivity finalActivity = activity;

				AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
						activity);
				alertDialogBuilder.setTitle("Unable to connect...");

				if (isUnderMaintenance(throwable))
					alertDialogBuilder
							.setMessage("We are currently in maintainance mode.\n\nWe appologise for the inconvenience.\n\nPlease try again later.");
				else

					alertDialogBuilder
							.setMessage("Please check your network connection and try again.");

				// The listener is added in onShow instead. A listener set directly on the button
				// replaces the default handler, so tapping Settings does not dismiss the dialog.
				alertDialogBuilder.setNeutralButton("Settings", null);

				alertDialogBuilder.setPositiveButton("Try again",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.value = ErrorDialogResult.RETRY;
							}
						});

				alertDialogBuilder.setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								result.value = ErrorDialogResult.CANCEL;
							}
						});

				final AlertDialog alertDialog = alertDialogBuilder.create();

				// Shared by every release path, so the semaphore is released once no matter how
				// many of them fire.
				final Ref<Boolean> released = new Ref<Boolean>();
				released.value = false;

				final Work release = new Work() {
					@Override
					public synchronized void go() {
						if (!released.value) {
							semaphore.release();
							released.value = true;
						}
					}
				};

				alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {
					@Override
					public void onShow(DialogInterface dialog) {
						Button neutralButton = alertDialog
								.getButton(DialogInterface.BUTTON_NEUTRAL);
						neutralButton.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Settings counts as retry, so once the user comes back and the
								// dialog later goes away, the request is tried again.
								result.value = ErrorDialogResult.RETRY;
								finalActivity
										.startActivity(new Intent(
												android.provider.Settings.ACTION_WIRELESS_SETTINGS));
							}
						});
						// A long press on Settings opens the error log view.
						neutralButton.setLongClickable(true);
						neutralButton
								.setOnLongClickListener(new View.OnLongClickListener() {

									@Override
									public boolean onLongClick(View v) {
										ErrorLog.view(finalActivity);
										return true;
									}
								});
					}
				});
				
				// Detaching the dialog window, for example when its activity goes away, releases
				// the waiting thread even if no dismiss callback arrives.
				Helpers.catchOnDetachedFromWindow(alertDialog.getWindow(), new Helpers.OnDetachedFromWindow() {
					@Override
					public void onDetachedFromWindow() {
						release.go();
					}
				});

				alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						release.go();
					}
				});

				// Release the waiting caller when this activity is destroyed:
				destroyWork.add(new Work() {
					@Override
					public void go() {
						release.go();
					}
				});

				// If the dialog is shown on a different activity, also release
				// the waiting caller when that activity is destroyed:
				if (activity != BaseActivity.this) {
					activity.destroyWork.add(new Work() {
						@Override
						public void go() {
							release.go();
						}
					});
				}

				// If the dialog cannot be shown, the caller gets ERROR and is released at once
				// instead of hanging.
				try {
					alertDialog.show();
				} catch (Throwable t) {
					log(t);
					result.value = ErrorDialogResult.ERROR;
					release.go();
				}
			}
		});

		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			throw new RuntimeException();
		}
	}

	enum ErrorDialogResult {
		ERROR, RETRY, CANCEL,
	};

	/**
	 * HTTP 503 means the service is in maintenance mode; a null exception is not maintenance.
	 */
	private boolean isUnderMaintenance(
			HttpClientHttpResponseException httpClientHttpResponseException) {
		if (httpClientHttpResponseException == null)
			return false;
		return httpClientHttpResponseException.getStatusCode() == 503;
	}

	/**
	 * Follows the cause chain to the first HttpClientHttpResponseException. A RuntimeException
	 * wrapping a 503 response gives true; a chain with no HTTP response exception ends at null and
	 * gives false.
	 */
	private boolean isUnderMaintenance(Throwable throwable) {

		if (throwable == null)
			return false;

		if (throwable instanceof HttpClientHttpResponseException)
			return isUnderMaintenance((HttpClientHttpResponseException) throwable);
		return isUnderMaintenance(throwable.getCause());
	}

	/**
	 * One result slot per showConnectErrorDialog call in progress, keyed by a random id. The map
	 * is static, so calls from different activities share answers.
	 */
	static HashMap<UUID, Ref<ErrorDialogResult>> callsAwaitingRetryNotification = new HashMap<UUID, Ref<ErrorDialogResult>>();
	static Object serializeShowConnectErrorDialogCallsLock = new Object();

	/**
	 * Example: threads A and B fail together. A takes the serialization lock and shows the dialog
	 * while B registers its slot and waits for the lock. The user taps Try again, and A writes
	 * RETRY into every registered slot, B's included. B then gets the lock, finds RETRY already
	 * set and returns it without showing a second dialog.
	 */
	ErrorDialogResult showConnectErrorDialog(
			final Throwable throwable) {

		final UUID uuid = UUID.randomUUID();

		synchronized (callsAwaitingRetryNotification) {
			callsAwaitingRetryNotification.put(uuid, new Ref<ErrorDialogResult>());
		}

		try {

			/*
			 * Calls are serialized so that only one dialog is shown at a time.
			 * A call that waited while a dialog was shown picks up that
			 * dialog's result instead of showing another one.
			 */

			synchronized (serializeShowConnectErrorDialogCallsLock) {
				synchronized (callsAwaitingRetryNotification) {
					Ref<ErrorDialogResult> result = callsAwaitingRetryNotification.get(uuid);
					// A non-null value means a dialog finished while this call was waiting for the
					// lock.
					if (result.value != null)
						return result.value;
				}

				// Starts as ERROR, so a dialog dismissed without any button, for example with the
				// back key, reports ERROR.
				final Ref<ErrorDialogResult> result = new Ref<ErrorDialogResult>(
						ErrorDialogResult.ERROR);

				synchronousShowConnectErrorDialogOnUiThread(throwable, result);

				synchronized (callsAwaitingRetryNotification) {
					for (Ref<ErrorDialogResult> ref : callsAwaitingRetryNotification.values()) {
						ref.value = result.value;
					}
				}

				return result.value;
			}
		} finally {
			synchronized (callsAwaitingRetryNotification) {
				// Removed even on failure, so later calls never read a stale answer.
				callsAwaitingRetryNotification.remove(uuid);
			}
		}
	}

	/**
	 * Attaches the default handling with no caller-specific ErrorHandler.
	 */
	static <T extends HttpClient> T attachErrorHandler(T httpClient) {
		return attachErrorHandler(httpClient,
				(ErrorHandler) null);
	}

	/**
	 * Installs the shared failure policy. A caller's ErrorHandler that returns true ends handling
	 * with no retry. HTTP 410 asks the current activity to force an upgrade and never retries.
	 * IOExceptions whose message contains CONNECT are retried silently a few times. Anything else
	 * is logged and the user is asked through the blocking connect-error dialog.
	 */
	static <T extends HttpClient> T attachErrorHandler(
			T httpClient, final ErrorHandler errorHandler) {
		httpClient.setErrorHandler(new HttpClientErrorHandler() {

			// Counts CONNECT failures across every operation of this client and is never reset.
			// Failures 1 to 3 retry silently; the 4th goes on to the dialog.
			int connectRetry = 0;

			@Override
			public void handleError(final Date operationStartDate,
					final Throwable throwable, final HttpClientErrorReaction reaction) {

				// When the caller's handler claims the error, no logging or dialog happens here.
				if (errorHandler != null && errorHandler.handleError(throwable)) {
					reaction.retry = false;
				} else {
					ErrorLog.info("%s ---- %s", throwable.getClass().getName(),
							throwable.getMessage());

					boolean logged = false;

					if (throwable instanceof HttpClientHttpResponseException) {
						HttpClientHttpResponseException httpEx = (HttpClientHttpResponseException) throwable;
						if (httpEx.getStatusCode() == 410) {
							// requireUpgrade blocks this thread until the user picks Exit or
							// Update; the failing operation is then not retried.
							getCurrent().requireUpgrade();
							reaction.retry = false;
							return;
						}
					}
					
					if (throwable instanceof IOException
							&& throwable.getMessage() != null
							&& throwable.getMessage().contains("CONNECT")) {
						if ((++connectRetry) <= 3) {
							logged = true;
							reaction.retry = true;
							ErrorLog.info("intercepted CONNECT EXCEPTION :) ");
							return;
						}
					}

					if (!logged) {
						ErrorLog.log(throwable);

						// Wait until at least 1.5 s have passed since the
						// operation started before asking the user.
						long elapsedMilliseconds = Helpers
								.millisecondsFrom(operationStartDate);
						// Example: an operation that started 400 ms ago sleeps 1100 ms. One that
						// started 2 s ago asks at once because the sleep is negative.
						long sleep = 1500 - elapsedMilliseconds;
						if (sleep > 0)
							try {
								Thread.sleep(sleep);
							} catch (InterruptedException e) {
							}

						// Without a current activity there is no dialog, and the retry flag is
						// left as it was.
						if (getCurrent() != null)
							switch (getCurrent()
									.showConnectErrorDialog(throwable)) {
							case RETRY:
								reaction.retry = true;
								break;
							// ERROR matches neither case, so it neither retries nor calls
							// userCancelled.
							case CANCEL:
								getCurrent().userCancelled();
								break;
							}
					}
				}
			}
		});
		return httpClient;
	}

	/**
	 * Synchronized on the activity, so concurrent 410 responses on one activity show the dialog
	 * one at a time. It blocks the caller like the connect-error dialog. The dialog cannot be
	 * cancelled, so only Exit, which goes to the home screen, or Update, which opens the store
	 * listing for this package, releases the caller.
	 */
	protected synchronized void requireUpgrade() {

		final Semaphore semaphore = new Semaphore(1);

		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			throw new RuntimeException();
		}

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				AlertDialog dlg = new AlertDialog.Builder(BaseActivity.this)
						.setTitle("Update Required")
						.setMessage(
								"This app is outdated, you need to update to continue")
						.setCancelable(false)
						.setNegativeButton("Exit",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent intent = new Intent(
												Intent.ACTION_MAIN);
										intent.addCategory(Intent.CATEGORY_HOME);
										intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
										startActivity(intent);
										semaphore.release();
									}
								})
						.setPositiveButton("Update",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										Intent i = new Intent(
												Intent.ACTION_VIEW);
										i.setData(Uri
												.parse("market://details?id="
														+ App.str(R.string.packageName)));
										startActivity(i);
										semaphore.release();
									}

								}).create();

				dlg.show();
			}
		});

		try {
			semaphore.acquire();
		} catch (InterruptedException e) {
			throw new RuntimeException();
		}
	}
	

	public static Property24_x0020_Search_x0020_ServiceClientImpl createSearchClient() {
		return createSearchClient(null);
	}

	/**
	 * Builds a new search client with optional request and response trace files, the configured
	 * service URI and credentials from the app config. Its area restrictions hold country id 1.
	 * The shared error handling is attached, and any failure while building is rethrown unchecked.
	 */
	public static Property24_x0020_Search_x0020_ServiceClientImpl createSearchClient(ErrorHandler errorHandler) {
		try {
			Property24_x0020_Search_x0020_ServiceClientImpl client = new Property24_x0020_Search_x0020_ServiceClientImpl();
			if (Constants.Debug.SOAP_TRACING) {
				client.setRequestTraceFilename(Constants.Debug.SOAP_TRACE_REQUEST_FILE);
				client.setResponseTraceFilename(Constants.Debug.SOAP_TRACE_RESPONSE_FILE);
			}

			try {
				client.setUri(new URI(Constants.WebService.SEARCH_URI));
			} catch (URISyntaxException e) {
				throw new RuntimeException(e);
			}

			CredentialsHeader credentialsHeader = new CredentialsHeader();
			credentialsHeader.EMail = App.getConfig().getServiceUsername();
			credentialsHeader.Password = App.getConfig().getServicePassword();
			credentialsHeader.Areas = new AreaRestrictions();
			credentialsHeader.Areas.CountryIds = new ArrayList<Integer>();
			credentialsHeader.Areas.CountryIds.add(1);
			client.CredentialsHeader = credentialsHeader;
			return BaseActivity.attachErrorHandler(client, errorHandler);
		} catch (Throwable t) {
			throw new RuntimeException(t);
		}
	}

	private Property24_x0020_Search_x0020_ServiceClient client;

	/**
	 * Created on first use and then reused for the life of this activity.
	 */
	public Property24_x0020_Search_x0020_ServiceClient getClient() {
		if (client == null) {
			client = createSearchClient();
		}
		return client;
	}

	public HttpClient getHttpClient(String uri) {
		return getHttpClient(URI.create(uri));
	}

	/**
	 * Each call returns a new client with the default error handling attached.
	 */
	public HttpClient getHttpClient(URI uri) {
		return attachErrorHandler(new HttpClient(uri));
	}

	public App getCustomApplication() {
		return (App) super.getApplication();
	}

	/**
	 * Pending downloads keyed by the request itself. HIGH priority requests go to the front and
	 * NORMAL ones to the back.
	 */
	ConcurrentHashMapQueue<LazyLoadRequest, LazyLoadRequest> lazyLoadRequestQueue = new ConcurrentHashMapQueue<LazyLoadRequest, LazyLoadRequest>();
	/**
	 * Each download in flight holds one permit. Fair ordering hands permits out in request order.
	 */
	Semaphore lazyLoadRequestQueueThrottle = new Semaphore(
			Constants.IMAGE_DOWNLOAD_CONCURRENCY.intValue(), true);

	/**
	 * Runs on the caller's thread. A cache hit is delivered right away; only misses are queued.
	 */
	private void lazyLoadImage(LazyLoadRequest lazyLoadRequest) {

		// Tag the view with its latest request so stale downloads can be
		// recognised and dropped.
		if (lazyLoadRequest.lazyLoadImage != null)
			lazyLoadRequest.lazyLoadImage
					.getView().setTag(lazyLoadRequest);

		Bitmap bitmap = null;
		// A hit may still cost a resize the first time, when the entry holds unprepared bytes from
		// tryAddToCache.
		ImageCacheEntry imageCacheEntry = imageCache.tryGet(lazyLoadRequest.imageUrl);
		if (imageCacheEntry != null){
			bitmap = imageCacheEntry.getBitmap(this, lazyLoadRequest.imageSize);
		}

		if (bitmap != null) {
			if (lazyLoadRequest.lazyLoadImage != null)
				lazyLoadRequest.lazyLoadImage
						.setFinalImage(bitmap, true);
			if (lazyLoadRequest.lazyLoadComplete != null)
				lazyLoadRequest.lazyLoadComplete.complete(bitmap);
		} else {

			// Queued with the request as both key and value, at the front or back according to its
			// priority.
			lazyLoadRequestQueue.put(
					lazyLoadRequest,
					lazyLoadRequest,
					lazyLoadRequest.priority == LazyLoadPriority.HIGH ? ConcurrentHashMapQueue.Position.BEGINING
							: ConcurrentHashMapQueue.Position.END);

			scheduleLazyLoadRequest();
		}
	}

	/**
	 * Warms the image cache for a URL without any target view.
	 */
	public void lazyLoadCache(String imageUrl, ImageSize imageSize) {
		lazyLoadCache(imageUrl, imageSize, null, LazyLoadPriority.NORMAL);
	}

	public void lazyLoadCache(String imageUrl, ImageSize imageSize,
			LazyLoadComplete lazyLoadComplete) {
		lazyLoadImage(null, imageUrl, imageSize, lazyLoadComplete,
				LazyLoadPriority.NORMAL);
	}

	public void lazyLoadCache(String imageUrl, ImageSize imageSize,
			LazyLoadComplete lazyLoadComplete, LazyLoadPriority priority) {
		lazyLoadImage(null, imageUrl, imageSize, lazyLoadComplete,
				priority);
	}

	public void lazyLoadImage(LazyLoadImage lazyLoadImage, String thumbnailUrl,
			ImageSize imageSize) {
		lazyLoadImage(lazyLoadImage, thumbnailUrl, imageSize, null,
				LazyLoadPriority.NORMAL);
	}

	/**
	 * Only a request still in the queue is removed, found through equals by view and URL. A
	 * download already taken from the queue carries on.
	 */
	public void cancelLazyLoadImage(LazyLoadImage lazyLoadImage, String imageUrl) {

		lazyLoadRequestQueue.remove(new LazyLoadRequest(lazyLoadImage,
				imageUrl, null, null, LazyLoadPriority.NORMAL));
	}

	/**
	 * Each enum value is handled; a null size throws NullPointerException at the switch.
	 */
	private int toLoadingDrawable(ImageSize imageSize) {
		switch (imageSize) {
		case LARGE:
			return R.drawable.thumb_loading_large;
		case MEDIUM:
			return R.drawable.thumb_loading_medium;
		case SMALL:
			return R.drawable.thumb_loading_small;
		}
		throw new RuntimeException("Unknown ImageSize value.");
	}

	private int toNoneDrawable(ImageSize imageSize) {
		switch (imageSize) {
		case LARGE:
			return R.drawable.thumb_none_large;
		case MEDIUM:
			return R.drawable.thumb_none_medium;
		case SMALL:
			return R.drawable.thumb_none_small;
		}

		throw new RuntimeException("Unknown ImageSize value.");
	}

	private int toBrokenDrawable(ImageSize imageSize) {
		switch (imageSize) {
		case LARGE:
			return R.drawable.thumb_broken_large;
		case MEDIUM:
			return R.drawable.thumb_broken_medium;
		case SMALL:
			return R.drawable.thumb_broken_small;
		}

		throw new RuntimeException("Unknown ImageSize value.");
	}

	/**
	 * Placeholder bitmaps per size, static and shared by all activities, each guarded by
	 * synchronizing on its own map.
	 */
	static HashMap<ImageSize, Bitmap> toLoadingBitmapHashMap = new HashMap<ImageSize, Bitmap>();
	static HashMap<ImageSize, Bitmap> toNoneBitmapHashMap = new HashMap<ImageSize, Bitmap>();
	static HashMap<ImageSize, Bitmap> toBrokenBitmapHashMap = new HashMap<ImageSize, Bitmap>();

	/**
	 * The first call for a size decodes the drawable and resizes it like a downloaded image; later
	 * calls reuse it.
	 */
	protected Bitmap toLoadingBitmap(ImageSize imageSize) {
		Bitmap dest;
		synchronized (toLoadingBitmapHashMap) {
			dest = toLoadingBitmapHashMap.get(imageSize);
		}

		if (dest == null) {
			synchronized (toLoadingBitmapHashMap) {
				dest = resize(
						this,
						BitmapFactory.decodeResource(getResources(),
								toLoadingDrawable(imageSize)), imageSize).bitmap;
				toLoadingBitmapHashMap.put(imageSize, dest);
			}
		}

		return dest;
	}

	protected Bitmap toNoneBitmap(ImageSize imageSize) {
		Bitmap dest;
		synchronized (toNoneBitmapHashMap) {
			dest = toNoneBitmapHashMap.get(imageSize);
		}

		if (dest == null) {
			synchronized (toNoneBitmapHashMap) {
				dest = resize(
						this,
						BitmapFactory.decodeResource(getResources(),
								toNoneDrawable(imageSize)), imageSize).bitmap;
				toNoneBitmapHashMap.put(imageSize, dest);
			}
		}

		return dest;
	}

	protected Bitmap toBrokenBitmap(ImageSize imageSize) {
		Bitmap dest;
		synchronized (toBrokenBitmapHashMap) {
			dest = toBrokenBitmapHashMap.get(imageSize);
		}

		if (dest == null) {
			synchronized (toBrokenBitmapHashMap) {
				dest = resize(
						this,
						BitmapFactory.decodeResource(getResources(),
								toBrokenDrawable(imageSize)), imageSize).bitmap;
				toBrokenBitmapHashMap.put(imageSize, dest);
			}
		}

		return dest;
	}

	public void lazyLoadImage(LazyLoadImage lazyLoadImage, String imageUrl,
			ImageSize imageSize, LazyLoadComplete lazyLoadComplete,
			LazyLoadPriority priority) {
		// A null URL, or one containing "noimage" in any case, skips loading. The "none"
		// placeholder is delivered as a final image marked as from cache.
		if (imageUrl != null && !imageUrl.toLowerCase().contains("noimage")) {
			if (lazyLoadImage != null)
				lazyLoadImage
						.setTemporaryImage(toLoadingBitmap(imageSize));

			lazyLoadImage(new LazyLoadRequest(lazyLoadImage,
					imageUrl, imageSize, lazyLoadComplete, priority));
		} else {

			Bitmap bitmap = toNoneBitmap(imageSize);

			if (lazyLoadImage != null)
				lazyLoadImage.setFinalImage(bitmap, true);
			if (lazyLoadComplete != null)
				lazyLoadComplete.complete(bitmap);
		}
	}

	/**
	 * Runs on the UI thread and starts at most one download. A permit taken while the queue is
	 * empty is returned. Calls come after each enqueue and each finished download. Example with
	 * concurrency 2: three misses start two downloads, and the third starts when the first one's
	 * foreground step releases its permit.
	 */
	private void scheduleLazyLoadRequest() {

		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (lazyLoadRequestQueueThrottle.tryAcquire()) {
					LazyLoadRequest request = lazyLoadRequestQueue.poll();

					if (request != null)
						asyncLazyLoadImage(request);
					else
						lazyLoadRequestQueueThrottle.release();
				}
			}
		});
	}

	/**
	 * Skips the download when the view's tag now holds a newer request, which happens when a
	 * reused view was asked for another URL.
	 */
	private void asyncLazyLoadImage(final LazyLoadRequest lazyLoadRequest) {

		// Was this request dropped?
		if (lazyLoadRequest.lazyLoadImage == null
				|| lazyLoadRequest.lazyLoadImage
						.getView().getTag() == lazyLoadRequest)
		{
			async(new AsyncWork() {
				Bitmap bitmap;

				@Override
				public void foreground() {
					try {
						if (lazyLoadRequest.lazyLoadImage != null) {
							// Checked again because the view may have been rebound during the
							// download. Only setting the image is skipped; the completion callback
							// still runs.
							if (lazyLoadRequest.lazyLoadImage
									.getView()
									.getTag() == lazyLoadRequest)
								lazyLoadRequest.lazyLoadImage.setFinalImage(
										bitmap, false);
							if (lazyLoadRequest.lazyLoadComplete != null)
								lazyLoadRequest.lazyLoadComplete
										.complete(bitmap);
						} else {
							if (lazyLoadRequest.lazyLoadComplete != null)
								lazyLoadRequest.lazyLoadComplete
										.complete(bitmap);
						}
					} finally {
						// Runs even if a callback throws, so a failed delivery cannot leak a
						// permit or stall the queue.
						lazyLoadRequestQueueThrottle.release();
						scheduleLazyLoadRequest();
					}
				}

				@Override
				public void cancelled() {
					// A cancelled download gives its permit back but does not schedule the next
					// one.
					lazyLoadRequestQueueThrottle.release();
				}

				@Override
				public void background() {
					try {

						final Ref<Bitmap> bitmapRef = new Ref<Bitmap>();
						// On a miss the source downloads and prepares the image and caches the
						// entry sized by its bytes. The bitmap decoded during preparation is
						// captured so it is not decoded again. On a hit, for example when another
						// request filled the entry first, the bitmap comes from the entry.
						ImageCacheEntry imageCacheEntry = imageCache.get(lazyLoadRequest.imageUrl, new PriorityCacheSource<String, ImageCacheEntry>() {
							@Override
							public PriorityCache.Item<ImageCacheEntry> get(String key) throws Throwable {
								PreparedBitmap preparedBitmap = prepareBitmap(BaseActivity.this, downloadImage(URI
										.create(lazyLoadRequest.imageUrl)), lazyLoadRequest.imageSize);
								bitmapRef.value = preparedBitmap.bitmap;
								return new PriorityCache.Item<ImageCacheEntry>(
								new ImageCacheEntry(lazyLoadRequest.imageUrl, preparedBitmap.bitmapData, true), preparedBitmap.bitmapData.length);
							}
						});
						
						if (bitmapRef.value != null)
							bitmap = bitmapRef.value;
						else
							bitmap = imageCacheEntry.getBitmap(BaseActivity.this, lazyLoadRequest.imageSize);
					} catch (Throwable throwable) {
						ErrorLog.log(BaseActivity.this, throwable);
						bitmap = toBrokenBitmap(lazyLoadRequest.imageSize);
					}
				}

			});
		}
		else {
			// A dropped request returns the permit it was scheduled with and lets the next one start.
			lazyLoadRequestQueueThrottle.release();
			scheduleLazyLoadRequest();
		}
	}

	/**
	 * Decodes the bytes and resizes them for the size. Resized images are re-encoded as JPEG at
	 * quality 75 so the cached bytes match what is displayed; otherwise the original bytes are
	 * kept.
	 */
	private static PreparedBitmap prepareBitmap(Context context, byte[] content,
			ImageSize imageSize) {

		PreparedBitmap result = new PreparedBitmap();

		Bitmap bitmap = BitmapFactory.decodeByteArray(content, 0, content.length);

		Helpers.ResizeResult resizeResult = resize(context, bitmap,
				imageSize);

		result.bitmap = resizeResult.bitmap;
		if (resizeResult.resized) {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			result.bitmap.compress(Bitmap.CompressFormat.JPEG, 75, bos);
			result.bitmapData = bos.toByteArray();
		} else
			result.bitmapData = content;

		return result;
	}

	/**
	 * Fetches through the persistent ResourceCache. This HttpClient has no error handler attached,
	 * so image failures never raise the connect-error dialog. ResourceCache runs its scheduled
	 * work through this activity's async; failures there are logged with the URI.
	 */
	private byte[] downloadImage(final URI uri) {

		final HttpClient client = new HttpClient(uri);

		ResourceCache.Resource resource = getDataAccess().getResourceCache().get(uri,
				new ResourceCache.CreateResource() {
					HttpClient.HttpResponse httpResponse;

					@Override
					public boolean accept(ResourceCache.Resource resource) {
						// An unexpired resource is used as is. An expired one with a Last-Modified
						// date is revalidated with a conditional GET, and a not-modified reply
						// extends its expiry and keeps it. Any other reply is kept for create, and
						// the stored copy is rejected. Without a date the stored copy is rejected
						// and create does a plain GET.
						if (resource.hasExpired()) {
							if (resource.lastModified != null) {

								try{
									httpResponse = get(resource.lastModified);
								} catch (HttpClientHttpNotModifiedResponseException e){
									Date expires = e.getExpires();

									if (expires != null){
										getDataAccess().getResourceCache().setExpires(resource, expires);
									}
									return true;
								}

							}
							return false;
						} else
							return true;
					}

					// The not-modified exception passes through unchanged so accept can catch it;
					// every other failure is rethrown unchecked.
					private HttpClient.HttpResponse get(Date lastModified) throws HttpClientHttpNotModifiedResponseException {
						try {
							return client.get(lastModified);
						} catch (HttpClientHttpNotModifiedResponseException e){
							throw e;
					    } catch (Throwable e) {
							throw new RuntimeException(e.getMessage(), e);
						}
					}

					private HttpClient.HttpResponse get() {
						try {
							return client.get();
						} catch (Throwable e) {
							throw new RuntimeException(e.getMessage(), e);
						} 
					}

					@Override
					public ResourceCache.Resource create() {
						// Reuses the response from a conditional GET that returned new content, so
						// the resource is not requested twice.
						if (httpResponse == null)
							httpResponse = get();
						return new ResourceCache.Resource(uri.toString(), httpResponse
								.getContentType(), httpResponse
								.getContentEncoding(), httpResponse.getExpires(),
								httpResponse.getLastModified(), httpResponse
										.getContent());
					}
				}, new ResourceCache.AsyncScheduler() {

					@Override
					public void schedule(final ResourceCache.AsyncWork work) {
						BaseActivity.this.async(new AsyncWork() {

							@Override
							public void foreground() {

							}

							@Override
							public void cancelled() {

							}

							@Override
							public void background() throws Throwable {
								try {
									work.perform();
								} catch (Exception e) {
									ErrorLog.log("Failed to download: "
											+ uri.toString());
									ErrorLog.log(e);
								}
							}
						});
					}
				});

		return resource.content;
	}

	/**
	 * LARGE keeps the source. MEDIUM scales to 225 dp high. SMALL uses the thumbnail box for the
	 * screen class: 133x100 dp on large screens, 80x60 dp otherwise.
	 */
	private static Helpers.ResizeResult resize(Context context, Bitmap source,
			ImageSize imageSize) {

		switch (imageSize) {
		case LARGE:
			return new Helpers.ResizeResult(source, false);
		case MEDIUM:
			return resize(context, source, 225);
		case SMALL:
			if (Helpers.isLargeScreen(context)) {
				return resize(context, source,
						PROPERTYLIST_THUMB_WIDTH_LD,
						PROPERTYLIST_THUMB_HEIGHT_LD);
			} else {
				return resize(context, source,
						PROPERTYLIST_THUMB_WIDTH_SD,
						PROPERTYLIST_THUMB_HEIGHT_SD);
			}
		default:
			return new Helpers.ResizeResult(source, false);
		}
	}

	private static final int PROPERTYLIST_THUMB_WIDTH_LD = 133;
	private static final int PROPERTYLIST_THUMB_HEIGHT_LD = 100;
	private static final int PROPERTYLIST_THUMB_WIDTH_SD = 80;
	private static final int PROPERTYLIST_THUMB_HEIGHT_SD = 60;

	private static Helpers.ResizeResult resize(Context context, Bitmap source,
			int width, int height) {
		return Helpers.resize(
				source,
				Helpers.getPx(context,
						width),
				Helpers.getPx(context,
						height));
	}

	// Scales to the given height in dp, keeping the aspect ratio.
	private static Helpers.ResizeResult resize(Context context, Bitmap source,
			int height) {
		// Example: if 225 dp converts to 225 px, an 800x600 source gets width (int)(800/600.0 *
		// 225) = 300.
		height = Helpers.getPx(context, height);
		int width = (int) ((double) (source.getWidth())
				/ source.getHeight() * height);
		return Helpers.resize(source, width, height);
	}

	/**
	 * Static and shared by all activities. Entries are sized by the length of their encoded bytes,
	 * against a limit of IMAGE_CACHE_MAX_SIZE.
	 */
	private static PriorityCache<String, ImageCacheEntry> imageCache = new PriorityCache<String, ImageCacheEntry>(
			Constants.IMAGE_CACHE_MAX_SIZE);

	public static void reduceImageCache(Integer imageCacheMinSize) {
		imageCache.reduceTo(imageCacheMinSize);
    }

	/**
	 * Stores raw bytes unprepared. They are resized on the first getBitmap, at that request's
	 * size. Returns the cache's tryAdd result.
	 */
	public static boolean tryAddToCache(final String uri, final byte[] content) {
		return imageCache.tryAdd(uri, new PriorityCache.Item<ImageCacheEntry>(new ImageCacheEntry(uri, content, false),
				content.length));
	}

	/**
	 * Looks up the entry and discards it; only the cache's own bookkeeping for the lookup matters.
	 */
	public static void bump(String uri) {
		imageCache.tryGet(uri);
    }

	@Override
	protected void onStart() {

		// A tracking failure is logged, so it cannot stop the activity from starting.
		try {
			tracker.pageView(getAnalyticsActivityName());
		} catch (Throwable e) {
			ErrorLog.log(e);
		}

		super.onStart();
	}

	/**
	 * Listeners registered by addOnActivityResult, delivered newest first.
	 */
	List<IOnActivityResult> onActivityResultList = new ArrayList<IOnActivityResult>();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		int last;
		// Every result, whatever its request code, goes to every registered listener, and each is
		// removed after one delivery. A listener added during delivery sits at the end of the
		// list, so it receives this same result next.
		while ((last = onActivityResultList.size() - 1) >= 0) {
			IOnActivityResult iOnActivityResult = onActivityResultList.get(last);
			if (iOnActivityResult != null)
				iOnActivityResult.onActivityResult(requestCode, resultCode, data);
			onActivityResultList.remove(last);
		}
	}

	public void addOnActivityResult(IOnActivityResult onActivityResult) {
		onActivityResultList.add(onActivityResult);
	}

	/**
	 * One writable database for the whole process, opened on first use. Access goes through
	 * dataAccessLock.
	 */
	static DataAccess dataAccess;
	static Object dataAccessLock = new Object();

	/**
	 * The context is only used by the first call, which opens the database.
	 */
	public static DataAccess getDataAccess(Context context) {
		synchronized (dataAccessLock) {
			if (dataAccess == null) {
				DbOpenHelper dbOpenHelper = new DbOpenHelper(context);
				dataAccess = new DataAccess(dbOpenHelper.getWritableDatabase());
			}
			return dataAccess;
		}
	}

	public DataAccess getDataAccess() {
		return getDataAccess(this.getBaseContext());

	}

	public void track(final String category, final String action,
			final String label) {
		// Every event is sent with the value 0.
		tracker.trackEvent(category, action, label, 0);
	}

	public void track(String category, int viewId) {
		track(category, viewId, null);
	}

	/**
	 * The view id's resource entry name becomes the action. An id with no resource entry is
	 * logged, and no event is sent.
	 */
	public void track(String category, int viewId, String label) {
		try {
			track(category, getResources().getResourceEntryName(viewId), label);
		} catch (Exception e) {
			ErrorLog.log(e);
		}
	}

	/**
	 * The last activity created or resumed. Static code such as the HTTP error handler uses it to
	 * reach the UI.
	 */
	private static BaseActivity _current;

	public static BaseActivity getCurrent() {
		return _current;
	}

	public Tracker.SimpleTracker getTracker() {
		return tracker;
	}
}
