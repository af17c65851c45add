/*
 * Compile-time constants for debug output, packet encryption, version name, channel and the server
 * base address.
 */
package com.oblalio.ad;

public class AppDefine {

	// 输出调试信息开关
	public static final boolean APP_DEBUG_SWITCH = false;

	// 数据包加密开关
	public static final boolean APP_ENCRYPT_SWITCH = true;

	// 当前apk版本
	public static final String APP_VERSION_NAME = "1.0.0";

	// 当前apk渠道
	public static final String CHANNEL = "88888888";

	// 服务器地址
	public final static String HTTP_URL_DNS = "https://ad.sdk-host.example/";

}
