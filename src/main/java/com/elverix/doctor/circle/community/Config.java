/*
 * A process-wide singleton over the "hconfig" SharedPreferences file, which holds first-run, login
 * and register flags, the user name and a password digest. Each setter writes through the one
 * shared editor and commits synchronously. Getters read straight from the preferences with fixed
 * defaults. setUsrPwd reads the stored user name, so setUsrName must run before it.
 */
package com.elverix.doctor.circle.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.elverix.utils.SecurityUtil;

import java.security.NoSuchAlgorithmException;

public class Config {

	/**
	 * The single instance; getInstance creates it on first use.
	 */
	private static Config mConfigPre;
	private SharedPreferences mPreference;
	private SharedPreferences.Editor mEditor;
	private Context mContext;

	public final String FIRST_RUN = "frun";
	public final String LOGIN = "login";
	public final String REGISTER_STATUS = "rstatus";
	public final String UNAME = "usrname";
	public final String UPWD = "usrpwd";

	private final String NAME = "hconfig";

	private Config(Context context) {
		mContext = context.getApplicationContext();
		// Above API 10 the file opens with MODE_MULTI_PROCESS so other processes see its writes;
		// older releases use MODE_PRIVATE.
		if (Build.VERSION.SDK_INT > 10) {
			mPreference = context.getSharedPreferences(NAME,
					Context.MODE_MULTI_PROCESS);
		} else {
			mPreference = context.getSharedPreferences(NAME,
					Context.MODE_PRIVATE);
		}
		mEditor = mPreference.edit();
	}

	/**
	 * Lazily creates the instance; later calls ignore the context they pass.
	 */
	public static Config getInstance(Context context) {
		if (mConfigPre == null) {
			mConfigPre = new Config(context);
		}
		return mConfigPre;
	}

	public void setConfigChangedListener(SharedPreferences.OnSharedPreferenceChangeListener lis) {
		mPreference.registerOnSharedPreferenceChangeListener(lis);
	}

	public void setFirstRun(boolean frun) {
		mEditor.putBoolean(FIRST_RUN, frun);
		mEditor.commit();
	}

	public boolean isRistRun() {
		// Defaults to true, so a fresh install reports a first run until setFirstRun(false) is
		// called.
		return mPreference.getBoolean(FIRST_RUN, true);
	}

	public void setLoadStatus(boolean status) {
		mEditor.putBoolean(LOGIN, status);
		mEditor.commit();
	}

	public boolean isLoadSuccess() {
		return mPreference.getBoolean(LOGIN, false);
	}

	public void setRegister(boolean reg) {
		mEditor.putBoolean(REGISTER_STATUS, reg);
		mEditor.commit();
	}

	public boolean isRegistered() {
		return mPreference.getBoolean(REGISTER_STATUS, false);
	}

	public void setUsrName(String uname) {
		mEditor.putString(UNAME, uname);
		mEditor.commit();
	}

	public String getUsrName() {
		return mPreference.getString(UNAME, "");
	}

	/** Keeps the login digest of the user name set before and pwd (as LoginActivity sends it), never pwd itself. */
	public void setUsrPwd(String pwd) {
		try {
			mEditor.putString(UPWD, SecurityUtil.md5(getUsrName(), pwd));
			mEditor.commit();
		} catch (NoSuchAlgorithmException e) {
			// If the digest algorithm is unavailable, nothing is written and the previous value
			// stays.
			e.printStackTrace();
		}
	}

	public String getUsrPwd() {
		// Returns an empty string when no digest has been stored.
		return mPreference.getString(UPWD, "");
	}

}
