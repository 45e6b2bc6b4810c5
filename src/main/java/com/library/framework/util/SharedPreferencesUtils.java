package com.library.framework.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Process-wide singleton. initConfig must run first: until then getters return the default and
 * puts, remove and commit return false, but clearPreference has no such guard.
 */
public class SharedPreferencesUtils {
	
	public static class SharedConfig{
		private Context _mContext;
		private String _mSharedName;
		private int _mMode;
		public SharedConfig setContext(Context _mContext) {
			this._mContext = _mContext;
			return this;
		}
		public SharedConfig setSharedName(String _mSharedName) {
			this._mSharedName = _mSharedName;
			return this;
		}
		public SharedConfig setMode(int _mMode) {
			this._mMode = _mMode;
			return this;
		}

	}
	
	private static class Hondler{
		private static SharedPreferencesUtils instance = new SharedPreferencesUtils();
	}
	
	public static SharedPreferencesUtils getInstance(){
		return Hondler.instance;
	}
	
	/**
	 * The Shared settings.
	 */
	private SharedPreferences mSettings;
    /** The Shared settings editor. */
    private SharedPreferences.Editor mSettingsEditor;
    /** 配置信息. */
    private SharedConfig _mConfig;
	
    public void initConfig(SharedConfig mSharedConfig){
    	_mConfig = mSharedConfig;
    	// Context and name must be set in SharedConfig. An unset mode stays 0, which is
    	// Context.MODE_PRIVATE.
    	mSettings = _mConfig._mContext.getSharedPreferences(_mConfig._mSharedName,_mConfig._mMode);
		// One editor is reused for all writes, and uncommitted changes pile up in it. Calling
		// initConfig again replaces it, and edits not yet committed on the old editor are never
		// applied.
		mSettingsEditor = mSettings.edit();
    }
    /**
     * 构造函数
     */
    private SharedPreferencesUtils() {
	}
	/**
	 * 清除Perferences所有的信息.
	 */
	public void clearPreference() {
		// Editor.clear() is applied before the other pending edits in the same commit, so puts
		// still waiting in the shared editor survive this clear.
		mSettingsEditor.clear();
		mSettingsEditor.commit();
	}
	   /**
     * 非特殊情况提交操作可以用此方法
     * 
     * @return true, if successful
     */
    public boolean commit() {
        return mSettingsEditor == null ? false : mSettingsEditor.commit();
    }
	/**
	 * Gets the boolean.
	 *
	 * @param entry
	 *            the entry
	 * @param _def
	 *            the _def
	 * @return the boolean
	 */
	public boolean getBoolean(String entry, boolean _def) {
		// The guard checks the editor, but mSettings is set in the same initConfig call, so both
		// are present together.
		if (mSettingsEditor != null) {
			try {
				// A key stored with another type makes SharedPreferences throw ClassCastException.
				// It is caught here and the default is returned.
				_def = mSettings.getBoolean(entry, _def);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _def;
	}

	/**
	 * Gets the float.
	 *
	 * @param entry
	 *            the entry
	 * @param _def
	 *            the _def
	 * @return the float
	 */
	public float getFloat(String entry, float _def) {
		if (mSettingsEditor != null) {
			try {
				_def = mSettings.getFloat(entry, _def);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _def;
	}

	/**
	 * Gets the int.
	 *
	 * @param entry
	 *            the entry
	 * @param _def
	 *            the _def
	 * @return the int
	 */
	public int getInt(String entry, int _def) {
		if (mSettingsEditor != null) {
			try {
				_def = mSettings.getInt(entry, _def);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _def;
	}

	public SharedPreferences getSharedPreferences() {
		return mSettings;
	}

	/**
	 * Gets the string.
	 *
	 * @param entry
	 *            the entry
	 * @param _def
	 *            the _def
	 * @return the string
	 */
	public String getString(String entry, String _def) {
		if (mSettingsEditor != null) {
			try {
				_def = mSettings.getString(entry, _def);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return _def;

	}

	/**
	 * Put Boolean.
	 *
	 * @param entry
	 *            the entry
	 * @param Value
	 *            the boolean
	 * @return true, if successful
	 */
	public boolean putBoolean(String entry, boolean Value) {
		// Two-argument puts do not commit: they return true and the value stays pending until
		// commit() or a later call with commit set to true. Reads do not see it until then.
		return putBoolean(entry, Value, false);
	}
	
	/**
     * Puts the boolean.
     * 
     * @param entry
     *            the entry
     * @param Value
     *            the value
     * @param commit
     *            the commit
     * @return true, if successful
     */
    public boolean putBoolean(String entry, boolean Value, boolean commit) {
        // Without commit this reports true even though nothing has been written yet.
        boolean ret = true;
        if (mSettingsEditor == null) {
            ret = false;
        } else {
            mSettingsEditor
                    .putBoolean(entry, Value);
            if (commit) {
                ret = mSettingsEditor.commit();
            }
        }
        return ret;
    }
	/**
	 * 保存基础数据
	 * 
	 * @param entry
	 *            键名
	 * @param value
	 *            保存的value
	 * @return true 表示保存成功
	 */
	public boolean putFloat(String entry, float Value) {
		return putFloat(entry,Value,false);
	}
	
	 /**
     * Type of Put operation <Float>
     * 
     * @param entry
     *            the entry
     * @param value
     *            the value
     * @param commit
     *            If set to true the change will be commited, otherwise will
     *            return true and wait for a commit action
     * @return true, if successful
     */
    public boolean putFloat(String entry, float Value, boolean commit) {
        boolean ret = true;

        if (mSettingsEditor == null) {
            ret = false;
        } else {
            mSettingsEditor
                    .putFloat(entry, Value);
            if (commit) {
                ret = mSettingsEditor.commit();
            }
        }

        return ret;
    }
    /**
     * Type of Put operation <Int>
     * 
     * @param entry
     *            the entry
     * @param Value
     *            the value
     * @return true, if successful
     */
    public boolean putInt(String entry, int Value) {
        return putInt(entry, Value, false);
    }

	/**
     * Type of Put operation <Int>
     * 
     * @param entry
     *            the entry
     * @param value
     *            the value
     * @param commit
     *            If set to true the change will be commited, otherwise will
     *            return true and wait for a commit action
     * @return true, if successful
     */
	public boolean putInt(String entry, int Value,boolean commit){
		boolean ret = true;
		if (mSettingsEditor == null) {
			ret = false;
		} else {
			mSettingsEditor.putInt(entry, Value);
			if (commit) {
				ret = mSettingsEditor.commit();
			}
		}

		return ret;
	}
    /**
     * Type of Put operation <String>
     * 
     * @param entry
     *            the entry
     * @param value
     *            the value
     * @return true, if successful
     */
    public boolean putString(String entry, String value) {
        return putString(entry, value, false);
    }
    
    /**
     * Type of Put operation <String>
     * 
     * @param entry
     *            the entry
     * @param value
     *            the value
     * @param commit
     *            If set to true the change will be commited, otherwise will
     *            return true and wait for a commit action
     * @return true, if successful
     */
    public boolean putString(String entry, String value, boolean commit) {
        boolean ret = true;

        if (mSettingsEditor == null) {
            ret = false;
        } else {
            // A null value here is treated by the editor as removing the key.
            mSettingsEditor.putString(entry, value);

            if (commit) {
                ret = mSettingsEditor.commit();
            }
        }

        return ret;
    }
    
    
    /**
     * 清除 某个key
     * 
     * @param key
     *            the key
     * @param commit
     *            If set to true the change will be commited, otherwise will
     *            return true and wait for a commit action
     * @return true, if successful
     */
    public boolean remove(String key, boolean commit) {
        boolean ret = true;
        if (mSettingsEditor == null) {
            ret = false;
        } else {
            // Same pending rules as the puts: without commit, the removal waits in the shared
            // editor.
            mSettingsEditor.remove(key);
            if (commit) {
                ret = mSettingsEditor.commit();
            }
        }
        return ret;
    }
    
    
	
}
