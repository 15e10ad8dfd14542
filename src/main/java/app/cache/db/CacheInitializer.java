/*
 * Constructing the cache database helper opens or copies the file, then closes it.
 */
package app.cache.db;

import android.content.Context;

public class CacheInitializer {
	public CacheInitializer(Context con) {
		VideoAppsDatabase dao = new VideoAppsDatabase(con);
		dao.close();
	}
}
