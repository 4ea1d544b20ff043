/*
 * Sends a GET, form POST or multipart POST on a new thread, turns the JSON answer into the
 * subclass's type argument, and posts the chosen callback to the main looper. start fills the
 * cache key and starts the thread. load picks between a fresh cache entry, the network with one
 * retry after a re-login, and a cached fallback. read converts results by the kind of request
 * class and may write the answer to the URL cache through store or saveUrlCache.
 */
package com.elverix.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.elverix.doctor.base.BaseActivity;
import com.elverix.doctor.db.base.BaseDBServer;
import com.elverix.doctor.db.cache.UrlCache;
import com.elverix.doctor.gloable.GloableValue;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.ParameterizedType;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Runs one request off the UI thread, reads the answer {"status","errMsg","results"} into T (the
 * type argument of the subclass) by field name, caches it as the LoadConfig says, and calls one
 * callback on the UI thread.
 */
public class Loader<T> {
	private static final Gson GSON = new Gson();
	private static final String NET_ERROR = "网络连接失败，请稍后再试";

	/**
	 * Fallback context for calls that pass none; with neither, load skips every cache read and
	 * write.
	 */
	private Context context;

	public Loader() {
	}

	public Loader(Context context) {
		this.context = context;
	}

	public void loadAssessByAsync(String url) {
		loadAssessByAsync(url, null, LoadConfig.getInstance());
	}

	public void loadAssessByAsync(String url, Context ctx, LoadConfig config) {
		start(url, null, null, null, ctx, config);
	}

	public void loadAssessByPostAsync(String url, String params) {
		loadAssessByPostAsync(url, params, null, LoadConfig.getInstance());
	}

	public void loadAssessByPostAsync(String url, String params, Context ctx, LoadConfig config) {
		// A null body becomes "" so call still sends a form POST rather than a GET.
		start(url, params == null ? "" : params, null, null, ctx, config);
	}

	public void loadAssessByPostAsyncForFiles(String url, Map<String, String> params, Map<String, File> files) {
		start(url, null, params, files, null, LoadConfig.getInstance());
	}

	/**
	 * Callbacks do nothing until overridden; deliver picks the List forms when read answers a List
	 * and the single forms otherwise, including a null bean for empty results.
	 */
	public void onSuccess(T bean) {
	}

	public void onSuccess(List<T> beans) {
	}

	public void onCacheSuccess(T bean) {
	}

	public void onCacheSuccess(List<T> beans) {
	}

	public void onSuccessLocal(UrlCache urlCache) {
	}

	public void onCacheLocal(UrlCache urlCache) {
	}

	public void onError(String error) {
	}

	private void start(final String url, final String form, final Map<String, String> params,
			final Map<String, File> files, Context ctx, final LoadConfig config) {
		final Context c = ctx != null ? ctx : context;
		// The cache key is written onto the config object itself, so a config passed again keeps
		// the key set here.
		if (config.getSaveUrl() == null) {
			config.setSaveUrl(url);
		}
		if (config.getSaveParams() == null) {
			config.setSaveParams("");
		}
		// Bound to the main looper, so the callback runs on the UI thread whatever thread called
		// start.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Runnable callback = load(url, form, params, files, c, config);
				handler.post(callback);
			}
		}).start();
	}

	/** Works on the background thread; answers the callback to run on the UI thread. */
	private Runnable load(String url, String form, Map<String, String> params, Map<String, File> files,
			final Context ctx, final LoadConfig config) {
		// Looked up once and used twice: as a fresh answer, and as the fallback when the network
		// answer is not a success.
		final UrlCache cache = ctx == null ? null
				: BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(), config.getSaveParams());
		// A cached entry is served without any request only when caching is on and the database
		// does not report the entry as overdue.
		if (config.isCache() && cache != null
				&& !BaseDBServer.getInstance(ctx).isOverdue(config.getSaveUrl(), config.getSaveParams())) {
			return fromCache(cache, config);
		}
		String body = call(url, form, params, files);
		JsonObject answer = parse(body);
		// On a "nologin" status the stored account logs in again and the request is repeated once;
		// if that login fails, the nologin answer reaches the error branch.
		if (config.isCheckLogin() && isNoLogin(answer) && relogin()) {
			body = call(url, form, params, files);
			answer = parse(body);
		}
		if (config.isShowLog()) {
			HealLog.debugLog(url + " -> " + body);
		}
		if (answer != null && "success".equals(text(answer, "status"))) {
			try {
				final Object result = read(answer.get("results"), body, ctx, config);
				// Local mode reads back the row that read just saved and hands over that database
				// row instead of the bean.
				if (config.isLocal()) {
					final UrlCache saved = BaseDBServer.getInstance(ctx).queryUrl(config.getSaveUrl(),
							config.getSaveParams());
					return new Runnable() {
						public void run() {
							onSuccessLocal(saved);
						}
					};
				}
				return deliver(result, false);
			} catch (RuntimeException e) {
				HealLog.errorLog("parse " + url + ": " + e);
				return error("数据解析失败");
			}
		}
		// This fallback also serves an overdue entry, and covers unreachable servers, server
		// errors and an unrecovered nologin.
		if (config.isCacheResult() && cache != null) {
			return fromCache(cache, config);
		}
		if (answer == null) {
			return error(NET_ERROR);
		}
		final String msg = text(answer, "errMsg");
		// An activity gets a still-expired session reported twice: first the error callback, then
		// its login-check handler.
		if (config.isCheckLogin() && isNoLogin(answer) && ctx instanceof BaseActivity) {
			return new Runnable() {
				public void run() {
					onError(msg);
					// several requests may meet the expired session; the screen is left once
					if (!((BaseActivity) ctx).isFinishing()) {
						((BaseActivity) ctx).loginCheckError();
					}
				}
			};
		}
		return error(msg);
	}

	/**
	 * Cached answers go through read with no json and no context, so nothing is written back.
	 */
	private Runnable fromCache(final UrlCache cache, LoadConfig config) {
		if (config.isLocal()) {
			return new Runnable() {
				public void run() {
					onCacheLocal(cache);
				}
			};
		}
		JsonObject answer = parse(cache.getJson());
		if (answer == null) {
			return error(NET_ERROR);
		}
		return deliver(read(answer.get("results"), null, null, config), true);
	}

	private Runnable error(final String msg) {
		return new Runnable() {
			public void run() {
				onError(msg);
			}
		};
	}

	@SuppressWarnings("unchecked")
	private Runnable deliver(final Object result, final boolean cached) {
		return new Runnable() {
			public void run() {
				if (result instanceof List) {
					if (cached) {
						onCacheSuccess((List<T>) result);
					} else {
						onSuccess((List<T>) result);
					}
				} else if (cached) {
					onCacheSuccess((T) result);
				} else {
					onSuccess((T) result);
				}
			}
		};
	}

	/**
	 * Reads results into T or List&lt;T&gt;; with a json and a context the answer is also saved as
	 * the config says (a null context skips the database).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private Object read(JsonElement results, String json, Context ctx, LoadConfig config) {
		// T comes from the generic superclass, so the loader must be a subclass such as new
		// Loader<Foo>(){...}; a plain new Loader<Foo>() has no type argument to read.
		Class<?> cls = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		boolean save = json != null && ctx != null && config.isSaveCache();
		boolean empty = results == null || results.isJsonNull();
		// String and empty request types are built from "{}"; a string results is copied without
		// quotes, anything else as its JSON text.
		if (StringRequest.class.isAssignableFrom(cls) || EmptyRequest.class.isAssignableFrom(cls)) {
			Object bean = GSON.fromJson("{}", cls);
			if (bean instanceof StringRequest && !empty) {
				((StringRequest) bean).setResults(results.isJsonPrimitive() ? results.getAsString() : results.toString());
			}
			if (save) {
				saveUrlCache(ctx, config, json, config.isAdd());
			}
			return bean;
		}
		// An array or empty results becomes List<T>, empty when there is none; a fresh holder
		// carries the list and body for storing.
		if (ArrayRequest.class.isAssignableFrom(cls) && (empty || results.isJsonArray())) {
			List list = empty ? new ArrayList() : (List) GSON.fromJson(results, TypeToken.getParameterized(List.class, cls).getType());
			if (save) {
				ArrayRequest holder = (ArrayRequest) GSON.fromJson("{}", cls);
				holder.setResults(list, json);
				store(holder, ctx, config);
			}
			return list;
		}
		if (empty) {
			return null;
		}
		// An ObjectRequest holds itself as its results; an ArrayRequest type answered with one
		// object is stored as a one-element list but delivered as the bean.
		Object bean = GSON.fromJson(results, cls);
		if (bean instanceof ObjectRequest) {
			((ObjectRequest) bean).setResults(bean, json);
			if (save) {
				store(bean, ctx, config);
			}
		} else if (bean instanceof ArrayRequest) {
			List list = new ArrayList();
			list.add(bean);
			((ArrayRequest) bean).setResults(list, json);
			if (save) {
				store(bean, ctx, config);
			}
		}
		return bean;
	}

	private static void store(Object holder, Context ctx, LoadConfig config) {
		if (holder instanceof ArrayRequest) {
			if (config.isAdd()) {
				((ArrayRequest<?>) holder).add(ctx, config);
			} else {
				((ArrayRequest<?>) holder).save(ctx, config);
			}
		} else if (config.isAdd()) {
			((ObjectRequest<?>) holder).add(ctx, config);
		} else {
			((ObjectRequest<?>) holder).save(ctx, config);
		}
	}

	/**
	 * Writes the answer into T_urlcache under the config's save key: save replaces the entry's
	 * json, add only renews an existing entry.
	 */
	static void saveUrlCache(Context ctx, LoadConfig config, String json, boolean add) {
		if (ctx == null || json == null) {
			return;
		}
		BaseDBServer db = BaseDBServer.getInstance(ctx);
		UrlCache cache = db.queryUrl(config.getSaveUrl(), config.getSaveParams());
		long now = System.currentTimeMillis();
		// With no entry, add mode writes nothing and save mode inserts a row whose start and
		// overdue times are both now.
		if (cache == null) {
			if (add) {
				return;
			}
			cache = new UrlCache();
			cache.setUrl(config.getSaveUrl());
			cache.setParams(config.getSaveParams());
			cache.setStartTime(now);
			cache.setType(config.getType().getValue());
			cache.setOverdue(now);
			cache.setCacheTime(config.getCacheTime());
			cache.setJson(json);
			db.insert(cache);
			return;
		}
		// An existing row gets its overdue and cache times renewed; only save mode replaces its
		// json.
		cache.setOverdue(now);
		cache.setCacheTime(config.getCacheTime());
		if (!add) {
			cache.setJson(json);
		}
		db.updatNew(cache);
	}

	private String call(String url, String form, Map<String, String> params, Map<String, File> files) {
		HttpOperation http = new HttpOperation();
		// Branch order matters: multipart wins over a form body, and a form body, even empty, wins
		// over GET.
		if (files != null || params != null) {
			return http.postMultipart(url, params, files);
		}
		if (form != null) {
			return http.connectPostbyForm(url, form);
		}
		return http.getDatabyNet("GET", url, null);
	}

	/** Logs in again with the stored account after the server reported an expired session. */
	private boolean relogin() {
		// Needs stored credentials; the login is a blocking GET on the worker thread, judged by
		// the same success status.
		if (Constant.USERNAME == null || Constant.PASSWORD == null) {
			return false;
		}
		JsonObject answer = parse(new HttpOperation().getDatabyNet("GET", HttpOperation.BASE_URL_INIT
				+ GloableValue.URL_DOCTOR_LOGIN + "?username=" + Constant.USERNAME + "&password=" + Constant.PASSWORD, null));
		return answer != null && "success".equals(text(answer, "status"));
	}

	private static boolean isNoLogin(JsonObject answer) {
		return answer != null && "nologin".equals(text(answer, "status"));
	}

	private static JsonObject parse(String body) {
		if (body == null || body.length() == 0) {
			return null;
		}
		try {
			JsonElement e = JsonParser.parseString(body);
			return e.isJsonObject() ? e.getAsJsonObject() : null;
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static String text(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}
}
