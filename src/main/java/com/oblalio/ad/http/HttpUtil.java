/*
 * Command codes and the dispatch URL that each command is posted to.
 */
package com.oblalio.ad.http;

public final class HttpUtil {

	public static final int FETCH_VIDEO_AD = 100;

	public static final int REPORT_VIDEO_STATUS = 101;

	public static final int FETCH_EXIT_AD = 103;

	public static final int ACTION = 104;

	public static final boolean isLoginBeforeCmd(int cmd) {
		return cmd == 510;
	}

	public static String makeURL(int vCMD) {
		// The class is the command rounded down to hundreds: 103 gives v_class=100&v_cmd=103.
		return makeURL(vCMD / 100 * 100, vCMD);
	}

	public static String makeURL(int vClass, int vCMD) {
		return "https://ad.example/1.0.0/dispatch.php?v_class=" + vClass
				+ "&v_cmd=" + vCMD;
	}

}
