/*
 * Caches objects by int ID behind soft references, which the garbage collector may clear, and
 * reloads a missing or cleared entry through the subclass's loadObject. In direct mode the reload
 * runs on the caller's thread and the result is stored before get returns it. In lazy mode get
 * returns null at once, a new thread loads the object, and a Handler created by setLazyLoad stores
 * it and notifies the listener on the thread that made that call.
 */
package com.alvorix.lanvilin.managers;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.SparseArray;

import java.lang.ref.SoftReference;

public abstract class CustomCacheManager<E> extends CustomManager {

	public interface OnCacheManagerListener {
		void onObjectLoaded(int id);
	}

	private final static int LOAD_RESULT_OK = 1;
	private final static int LOAD_RESULT_ERROR = LOAD_RESULT_OK;

	private OnCacheManagerListener listener = null;
	private boolean lazyLoad = false;
	private Handler handler;
	private SparseArray<SoftReference<E>> cache = new SparseArray<SoftReference<E>>();

	/**
	 * Registers the ID with no object, so getKeys and reloadManager include it and a later get
	 * triggers a load.
	 */
	public void put(int id) {
		cache.put(id, null);
	}

	public void put(int id, E object) {
		cache.put(id, new SoftReference<E>(object));
	}

	public void setLazyLoad(boolean lazyLoad, OnCacheManagerListener listener) {
		this.lazyLoad = lazyLoad;
		this.listener = listener;

		// A lazy mode set without a listener creates no Handler; unless an earlier call made one,
		// background loads then finish without storing anything.
		if (lazyLoad && listener != null) {
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == LOAD_RESULT_OK) {
						// Error messages carry no object, so this check drops them and only
						// successful loads reach the cache.
						if (msg.obj != null) {
							CustomCacheManager.this.put(msg.arg1, (E) msg.obj);
							if (CustomCacheManager.this.listener != null)
								CustomCacheManager.this.listener.onObjectLoaded(msg.arg1);
						}
					}
				}
			};
		}
	}

	public boolean isLazyLoad() {
		return lazyLoad;
	}

	public void clear() {
		cache.clear();
	}

	public void delete(int id) {
		SoftReference<E> ref = cache.get(id);
		if (ref != null)
			ref.clear();
		cache.delete(id);
	}

	public int size() {
		return cache.size();
	}

	protected abstract E loadObject(int id);

	public E get(int id) {
		E object;
		// A missing key and a cleared reference both lead to reloadObject.
		SoftReference<E> ref = cache.get(id);
		if (ref != null) {
			object = ref.get();
			if (object == null) {
				object = reloadObject(id);
			}
		} else {
			object = reloadObject(id);
		}
		return object;
	}

	private Message createHandlerMessage(int id, int what, Object object) {
		Message msg = new Message();
		msg.arg1 = id;
		msg.what = what;
		msg.obj = object;
		return msg;
	}

	private Message createHandlerMessage(int id, int what) {
		return createHandlerMessage(id, what, null);
	}

	public void reloadManager() {
		if (lazyLoad) {
			// Keys are copied on the calling thread before the worker starts, and getKeys returns
			// null for an empty cache, which the worker checks.
			final int[] keys = getKeys();
			new Thread(new Runnable() {
				@Override
				public void run() {
					if (keys == null)
						return;
					for (int i = 0; i < keys.length; i++) {
						int id = keys[i];
						lazyLoad(id);
					}
				}
			}).start();
		} else {
			// directLoad only replaces values of existing keys, so indices stay stable while the
			// loop runs.
			for (int i = 0; i < size(); i++) {
				directLoad(cache.keyAt(i));
			}
		}
	}

	private void lazyLoad(int id) {
		try {
			E object = loadObject(id);
			if (object != null && handler != null)
				handler.sendMessage(createHandlerMessage(id, LOAD_RESULT_OK, object));
		} catch (Exception e) {
			if (handler != null)
				handler.sendMessage(createHandlerMessage(id, LOAD_RESULT_ERROR));
		}
	}

	private E directLoad(int id) {
		E object = null;
		try {
			// A null result is not cached, so the next get tries again.
			if ((object = loadObject(id)) != null) {
				put(id, object);
			}
		} catch (Exception e) {
			Log.e(LOGTAG, "error load object to cache", e);
			object = null;
		}

		return object;
	}

	private E reloadObject(final int id) {
		if (lazyLoad) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					lazyLoad(id);
				}
			}).start();
			return null;
		} else {
			return directLoad(id);
		}
	}

	public int[] getKeys() {
		int[] keys = null;

		if (cache.size() > 0) {
			keys = new int[cache.size()];

			for (int i = 0; i < cache.size(); i++)
				keys[i] = cache.keyAt(i);
		}

		return keys;
	}

}
