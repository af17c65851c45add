/*
 * Process-wide SQLite helper for fenreno_ad.db, with no schema of its own. onCreate and onUpgrade
 * do nothing, and statements that fail are only logged, never thrown.
 */
package com.fenreno.mobile.ad.base.utils;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The ad database. Each store creates its own table through execSQL.
 */
public class AdDatabaseHelper extends SQLiteOpenHelper {
	private static final String TAG = AdDatabaseHelper.class.getSimpleName();
	private static final String DATABASE_NAME = "fenreno_ad.db";
	private static final int DATABASE_VERSION = 1;
	private static AdDatabaseHelper instance;

	public static synchronized AdDatabaseHelper getInstance(Context context) {
		if (instance == null) {
			// Keeps the application context, so the singleton does not hold whichever activity
			// asked first.
			instance = new AdDatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}

	private AdDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * getWritableDatabase opens the file on first use. A failure there, or in the statement, is
	 * caught, since SQLiteException extends SQLException, so the caller is never told.
	 */
	public void execSQL(String sql) {
		try {
			getWritableDatabase().execSQL(sql);
		} catch (SQLException e) {
			Logger.e("%s->execSQL->exception:%s", TAG, e.getMessage());
		}
	}
}
