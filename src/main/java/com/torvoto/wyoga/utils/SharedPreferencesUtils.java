/*
 * Stores app state in two private SharedPreferences files and in private internal files. Single
 * profile values (user info, avatar, ids, a free-time count) are plain string or int keys in
 * "profile", each read back with a fixed default. Watch history is a ring buffer of up to 500 JSON
 * strings in a separate "save" file. writeHistory appends at a slot cursor, and readHistory walks
 * the buffer backwards into listWatchHistory, newest first. The put and delete methods reload that
 * list, match entries by VideoModel title and rewrite the buffer. saveObject and readObject keep
 * one serialized String per internal file.
 */
package com.torvoto.wyoga.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.torvoto.wyoga.base.GlobalApplication;
import com.google.gson.Gson;
import com.ixdatia.datasdk.model.VideoModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Class: SharedPreferencesUtils 此类主要是提供用户缓存存取的工具类：支持基本类型和对象类型存取
 */
public class SharedPreferencesUtils {

    /**
     * Preferences file for every single-value setting below; the watch history lives in the
     * separate "save" file instead.
     */
    private static final String FILE_COMMON = "profile";
	private final static String KEY_USER_INFO = "KEY_USER_INFO";
	private final static String KEY_USER_AVATOR = "KEY_USER_AVATOR";
	private final static String KEY_FREE_TIME = "KEY_FREE_TIME";
	private final static String KEY_ADID_KP = "KEY_ADID_KP";
	private final static String KEY_ADID_TP = "KEY_ADID_TP";
	private final static String KEY_UID = "KEY_UID";
	private final static String KEY_WX_USER_INFO = "wx_user_info";
	private final static String KEY_DEVICE_UUID= "KEY_DEVICE_UUID";
	private final static String KEY_DEVICE_ID= "KEY_DEVICE_ID";

	public static String loadUserInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_USER_INFO, "");
	}

	public static void saveUserInfo(Context context, String content) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_USER_INFO, content);
		// apply() updates the in-memory preferences at once and writes to disk in the background,
		// so a later load in this process already sees the value; every save here works this way.
		editor.apply();
	}

    public static void saveUserAvator(Context context, String content) {
        SharedPreferences settings = context.getSharedPreferences(
                FILE_COMMON, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString(KEY_USER_AVATOR, content);
        editor.apply();
    }

	public static String getUserAvator(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_USER_AVATOR, "");
	}

	public static int loadFreeTime(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		// 45 is returned until saveFreeTime has stored a value.
		return settings.getInt(KEY_FREE_TIME, 45);
	}

	public static void saveFreeTime(Context context, int time) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(KEY_FREE_TIME, time);
		editor.apply();
	}

	public static String loadAdidKP(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_ADID_KP, "");
	}

	public static void saveAdidKP(Context context, String adid) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_ADID_KP, adid);
		editor.apply();
	}

	public static String loadAdidTP(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_ADID_TP, "");
	}

	public static void saveAdidTP(Context context, String adid) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_ADID_TP, adid);
		editor.apply();
	}

	public static String loadUID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_UID, "");
	}

	public static void saveUID(Context context, String uid) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_UID, uid);
		editor.apply();
	}

	public static String loadWXUserInfo(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_WX_USER_INFO, "");
	}

	public static void saveWXUserInfo(Context context, String content) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_WX_USER_INFO, content);
		editor.apply();
	}

	public static String loadDeviceUUID(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_DEVICE_UUID, "");
	}

	public static void saveDeviceUUID(Context context, String uuid) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_DEVICE_UUID, uuid);
		editor.apply();
	}

	public static String loadDeviceId(Context context) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		return settings.getString(KEY_DEVICE_ID, "");
	}

	public static void saveDeviceId(Context context, String deviceid) {
		SharedPreferences settings = context.getSharedPreferences(
				FILE_COMMON, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(KEY_DEVICE_ID, deviceid);
		editor.apply();
	}

	/**
	 * Shared static cache of the history, newest entry first; the put and delete methods refresh
	 * it from storage before using it.
	 */
	public static List<String> listWatchHistory;
	/**
	 * Capacity of the history ring: slots path0 to path499, with the cursor wrapping modulo this
	 * value.
	 */
	public static final int WATCH_HISTORY_NUM = 500;

	public static void loadWatchHistory(Context context) {
		listWatchHistory = readHistory(context);
		if (listWatchHistory == null)
			listWatchHistory = new ArrayList<String>();
	}

	/**
	 * Appends one entry to storage through writeHistory; listWatchHistory keeps its old contents
	 * until the next loadWatchHistory.
	 */
	private static void saveWatchHistory(Context context, String key) {
		if (listWatchHistory == null)
			listWatchHistory = new ArrayList<String>();
		writeHistory(key, context);
	}


	/**
	 * Records a video as the newest entry and moves an entry with the same title to the top
	 * instead of keeping both. Example: written order A, B, C reads as [C, B, A]; putting B again
	 * rewrites the buffer as A, C and then appends B, so the list becomes [B, C, A].
	 */
	public static void putWatchHistory(String key) {
		Context context = GlobalApplication.getAppContext();
		loadWatchHistory(context);
		if (listWatchHistory.size() > 0) {
			Map<String, String> maps = new HashMap();
			for (String cacheStr : listWatchHistory) {
				if(!TextUtils.isEmpty(cacheStr)){
					VideoModel videoModel = new Gson().fromJson(cacheStr, VideoModel.class);
					if (videoModel!=null) {
						// A null title is keyed as two spaces, so a new item whose title is null
						// never matches it in containsKey.
						if (videoModel.title == null) {
							videoModel.title = "  ";
						}
						maps.put(videoModel.title, cacheStr);
					}
				}
			}
			if (!TextUtils.isEmpty(key)) {
				VideoModel videoModelNew = new Gson().fromJson(key, VideoModel.class);
				// The map only answers whether the title is present; deleteWatchHistory reloads
				// the history itself and does the removal.
				if (maps.size() > 0 && maps.containsKey(videoModelNew.title)) {
					deleteWatchHistory(key);
				}
			}
		}
		// Called whether or not a match was found, so the entry lands at the cursor as the newest
		// one.
		saveWatchHistory(context, key);
	}

    /**
     * Same work as deleteWatchHistory: drops the entry whose title matches moudelStr and rewrites
     * the rest in their old order.
     */
    public static void delectbyCont(String moudelStr) {
        if (TextUtils.isEmpty(moudelStr)) {
            return;
        }
	    Context context = GlobalApplication.getAppContext();
	    loadWatchHistory(context);
        if (listWatchHistory.size() > 0) {
            Map<String, String> maps = new LinkedHashMap();
            // Walking from the end visits the oldest entry first, so the LinkedHashMap holds
            // oldest-to-newest order for the rewrite; a repeated title keeps its first position
            // but takes the newer JSON.
            for (int i = listWatchHistory.size() - 1; i >= 0; i--) {
                String  cacheStr = listWatchHistory.get(i);
                VideoModel videoModel = new Gson().fromJson(cacheStr, VideoModel.class);
                // As in putWatchHistory, a stored entry that parses to null is skipped.
                if (videoModel == null) {
                    continue;
                }
                maps.put(videoModel.title, cacheStr);
            }
            VideoModel videoModelNew = new Gson().fromJson(moudelStr, VideoModel.class);
            if (maps.size() > 0 && maps.containsKey(videoModelNew.title)) {
                maps.remove(videoModelNew.title);
                // Clearing the whole "save" file also removes the cursor, so the rewrite starts
                // again at slot 0.
                SharedPreferencesUtils.clearHistory(context);
                Set<String> key = maps.keySet();
                for (Iterator it = key.iterator(); it.hasNext();) {
                    String s = (String) it.next();
                    String i =   maps.get(s);
                    SharedPreferencesUtils.saveWatchHistory(context, i);
                }
            }
        }
    }


    /**
     * Removes the entry whose title matches the one parsed from moudelStr. Example: [C, B, A] with
     * B removed gives map A, C; after the clear, A goes to path0 and C to path1 with the cursor at
     * 2, so the next read gives [C, A]. Other entries sharing a title collapse to one, and nothing
     * is written when no title matches.
     */
    public static void deleteWatchHistory(String moudelStr) {

        if (TextUtils.isEmpty(moudelStr)) {
            return;
        }
        Context context = GlobalApplication.getAppContext();
        loadWatchHistory(context);
        if (listWatchHistory.size() > 0) {
            Map<String, String> maps = new LinkedHashMap();
            for (int i = listWatchHistory.size() - 1; i >= 0; i--) {
                String  cacheStr = listWatchHistory.get(i);
                VideoModel videoModel = new Gson().fromJson(cacheStr, VideoModel.class);
                if (videoModel == null) {
                    continue;
                }
                maps.put(videoModel.title, cacheStr);
            }
            VideoModel videoModelNew = new Gson().fromJson(moudelStr, VideoModel.class);
            if (maps.size() > 0 && maps.containsKey(videoModelNew.title)) {
                maps.remove(videoModelNew.title);
                SharedPreferencesUtils.clearHistory(context);
                Set<String> key = maps.keySet();
                for (Iterator it = key.iterator(); it.hasNext();) {
                    String s = (String) it.next();
                    String i =   maps.get(s);
                    SharedPreferencesUtils.saveWatchHistory(context, i);
                }
            }
        }




    }

	/**
	 * Reads backwards from the cursor, which points at the slot the next write fills, so entries
	 * come out newest first. The loop runs 501 times; when the ring is full, the cursor slot (the
	 * oldest entry) is read both first and last. Example: after three writes the cursor is 3, so
	 * path3 is empty, then path2, path1 and path0 are added, and the cursor wraps to 499.
	 */
	private static List<String> readHistory(Context context) {
		List<String> paths = new ArrayList<String>();
		int maxPoint = WATCH_HISTORY_NUM;
		SharedPreferences sp = context.getSharedPreferences("save", 0);
		int point = sp.getInt("point", 0);
		for (int i = 0; i <= maxPoint; i++) {
			String path = sp.getString("path" + point, null);
			if (path != null) {
				paths.add(path);
			}
			if (point > 0) {
				point--;
			} else {
				point = (point - 1 + maxPoint) % maxPoint;
			}
		}

		// Only a full ring yields 501 entries, and the extra one is the duplicate of the oldest at
		// the front.
		if (paths.size() > maxPoint) {
			paths.remove(0);
		}

		return paths;
	}

	/**
	 * Once all 500 slots are used this overwrites the oldest entry; with the cursor at 499 the
	 * entry goes to path499 and the cursor wraps to 0.
	 */
	private static void writeHistory(String path, Context context) {
		int maxPoint = WATCH_HISTORY_NUM;
		SharedPreferences sp = context.getSharedPreferences("save", 0);
		int point = sp.getInt("point", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.putString("path" + point, path);
		ed.putInt("point", (point + 1) % maxPoint);
		ed.apply();
	}

	/**
	 * Clears every key in "save", the cursor included, so the history reads as empty until it is
	 * rewritten.
	 */
	private static void clearHistory(Context context) {
		SharedPreferences sp = context.getSharedPreferences("save", 0);
		SharedPreferences.Editor ed = sp.edit();
		ed.clear();
		ed.apply();
	}

    /**
     * 保存Object数据
     */
    public static boolean saveObject(String ser, String file) {
        // The String is written by Java serialization into a private internal file, replacing
        // earlier contents; true means the write and flush finished, and false means an exception
        // occurred.
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        try {
            fos = GlobalApplication.getAppContext().openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            // Each close has its own try, so a stream that was never opened (still null) or a
            // failing close doesn't skip the other close or change the returned value.
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
    }

    /**
     * 读取Object数据
     */
    public static String readObject(String file) {
        if (!isExistDataCache(file))
            return null;
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        try {
            fis = GlobalApplication.getAppContext().openFileInput(file);
            ois = new ObjectInputStream(fis);
            // A stored object that isn't a String fails this cast and lands in the generic catch,
            // which returns null and keeps the file.
            return (String) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 反序列化失败 - 删除缓存文件
            if (e instanceof InvalidClassException) {
                File data = GlobalApplication.getAppContext().getFileStreamPath(file);
                data.delete();
            }
        } finally {
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        // Reached for every failure path, including the empty catch for a file that disappeared
        // after the existence check.
        return null;
    }


    /**
     * getFileStreamPath resolves the name in the same internal files directory that openFileOutput
     * and openFileInput use.
     */
    public static boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data = GlobalApplication.getAppContext().getFileStreamPath(cachefile);
        if (data.exists())
            exist = true;
        return exist; 
    }    
   
    public static void deleteDataCache(String cachefile) {
        File data = GlobalApplication.getAppContext().getFileStreamPath(cachefile);
        if (data.exists())
        	data.delete();
    }
}
