/*
 * Checks that the self ad store's clear empties its table. Three rows go straight into self_ad
 * through the shared database helper, clear runs, and a count query must then give zero.
 */
package com.fenreno.mobile.ad.base.platforms.self;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenreno.mobile.ad.base.utils.AdDatabaseHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelfAdStoreTest {

	@Test
	public void clearRemovesEveryRowOfTheStoresTable() {
		Context context = RuntimeEnvironment.getApplication();
		// The store is fetched before the inserts, which need the self_ad table to exist.
		SelfAdStore store = SelfAdStore.getInstance(context);
		SQLiteDatabase db = AdDatabaseHelper.getInstance(context).getWritableDatabase();
		for (int i = 0; i < 3; i++) {
			db.execSQL("insert into self_ad (image_url, image_file, ad_url) values (?, ?, ?)",
					new Object[] {"https://ad.example/" + i + ".png", "/tmp/" + i, "https://ad.example/"});
		}
		store.clear();
		Cursor count = AdDatabaseHelper.getInstance(context).getReadableDatabase().rawQuery("select count(*) from self_ad", null);
		count.moveToFirst();
		assertEquals(0, count.getInt(0));
		count.close();
	}
}
