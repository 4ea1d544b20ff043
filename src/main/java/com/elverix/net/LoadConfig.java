package com.elverix.net;

/**
 * Options of one Loader request; every setter returns this so that a config is built in one chain.
 */
public class LoadConfig {

	public enum CacheType {
		ALL(1), TIME(2), PAGE(3);

		private final int value;

		CacheType(int value) {
			this.value = value;
		}

		public int getValue() {
			return value;
		}
	}

	private boolean cache;
	private boolean cacheResult;
	private boolean checkLogin;
	private boolean newHttpConn;
	private boolean saveCache = true;
	private boolean local;
	private boolean add;
	private boolean showLog;
	private long cacheTime;
	private String saveUrl;
	private String saveParams;
	private CacheType type = CacheType.ALL;

	/** A new config for each request. */
	public static LoadConfig getInstance() {
		return new LoadConfig();
	}

	public boolean isCache() {
		return cache;
	}

	/** A fresh cached answer is used instead of the network. */
	public LoadConfig setCache(boolean cache) {
		this.cache = cache;
		return this;
	}

	public boolean isCacheResult() {
		return cacheResult;
	}

	/** When the network fails, the cached answer, fresh or not, is delivered. */
	public LoadConfig setCacheResult(boolean cacheResult) {
		this.cacheResult = cacheResult;
		return this;
	}

	public boolean isCheckLogin() {
		return checkLogin;
	}

	public LoadConfig setCheckLogin(boolean checkLogin) {
		this.checkLogin = checkLogin;
		return this;
	}

	public boolean isNewHttpConn() {
		return newHttpConn;
	}

	public LoadConfig setNewHttpConn(boolean newHttpConn) {
		this.newHttpConn = newHttpConn;
		return this;
	}

	public boolean isSaveCache() {
		return saveCache;
	}

	public LoadConfig setSaveCache(boolean saveCache) {
		this.saveCache = saveCache;
		return this;
	}

	public boolean isLocal() {
		return local;
	}

	public LoadConfig setLocal(boolean local) {
		this.local = local;
		return this;
	}

	public boolean isAdd() {
		return add;
	}

	public LoadConfig setAdd(boolean add) {
		this.add = add;
		return this;
	}

	public boolean isShowLog() {
		return showLog;
	}

	public LoadConfig setShowLog(boolean showLog) {
		this.showLog = showLog;
		return this;
	}

	/** In milliseconds, as UrlCache keeps it. */
	public long getCacheTime() {
		return cacheTime;
	}

	/** In seconds, as the callers give it. */
	public LoadConfig setCacheTime(long seconds) {
		this.cacheTime = seconds * 1000;
		return this;
	}

	public String getSaveUrl() {
		return saveUrl;
	}

	public LoadConfig setSaveUrl(String saveUrl) {
		this.saveUrl = saveUrl;
		return this;
	}

	public String getSaveParams() {
		return saveParams;
	}

	public LoadConfig setSaveParams(String saveParams) {
		this.saveParams = saveParams;
		return this;
	}

	public CacheType getType() {
		return type;
	}

	public LoadConfig setType(CacheType type) {
		this.type = type;
		return this;
	}
}
