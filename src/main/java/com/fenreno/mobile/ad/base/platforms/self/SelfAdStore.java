/*
 * Keeps a single store per process that owns one SQLite table for self-served ads, named after the
 * description of SelfAd's type. The table is created on first access through the shared
 * AdDatabaseHelper, and clear empties it.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.fenreno.mobile.ad.base.utils.AdDatabaseHelper;
import com.fenreno.mobile.ad.base.utils.Logger;

public class SelfAdStore {
	private static final String TAG = SelfAdStore.class.getSimpleName();
	private Context context;
	private static SelfAdStore instance;
	private final String tableName;
	private final String createTableSql;

	/**
	 * Only the context of the first call is kept; later calls return the same store whatever
	 * context they pass.
	 */
	public static SelfAdStore getInstance(Context context) {
		if (instance == null) {
			synchronized (SelfAdStore.class) {
				if (instance == null)
					instance = new SelfAdStore(context);
			}
		}
		return instance;
	}

	private SelfAdStore(Context context) {
		this.context = context;
		tableName = SelfAd.getInstance(context).getType().getDescription();
		createTableSql = "create table if not exists " + tableName
				+ "(id integer primary key,"
				+ "image_url varchar(512) not null,"
				+ "image_file varchar(256) not null,"
				+ "ad_url varchar(512) not null);";
		AdDatabaseHelper.getInstance(context).execSQL(createTableSql);
	}

	public void clear() {
		SQLiteDatabase db = AdDatabaseHelper.getInstance(context).getWritableDatabase();
		if (db == null) {
			return;
		}
		try {
			// The where clause "1" is always true in SQLite, so every row is removed while the
			// table itself stays.
			db.delete(tableName, "1", null);
		} catch (SQLException e) {
			Logger.e("%s->clear->exception:%s", TAG, e.getMessage());
		} finally {
			// The database is closed after every clear, whether or not the delete failed.
			if (db != null && db.isOpen()) {
				db.close();
			}
		}
	}
}
