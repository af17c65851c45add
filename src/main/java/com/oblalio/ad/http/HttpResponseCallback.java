package com.oblalio.ad.http;

/**
 * HttpExecutor.aPost calls both methods on the main thread.
 */
public interface HttpResponseCallback {
	/**
	 * HTTP返回的结果
	 * 
	 * @param response
	 */
	public void onResponse(HttpResponse response);

	/**
	 * HTTP访问过程当中出现的异常错误
	 * 
	 * @param e
	 */
	public void onError(Exception e);
}
