/*
 * Prefixes relative paths with SBClient.BASE_WEB_URL, while strings starting with "http" or "www"
 * pass through unchanged.
 */
package com.solvilix.base.http;

import org.apache.commons.lang.StringUtils;

public abstract class HttpUrlBuilder {
	
	public static String getAbsoluteUrl(String url){
		if(StringUtils.startsWith(url, "http")
				|| StringUtils.startsWith(url, "https")
				|| StringUtils.startsWith(url, "www")){
			return url;
		}
		if(StringUtils.startsWith(url, "/")){
			// Drops exactly one leading slash, e.g. "/a/b" becomes "a/b", before the prefix is
			// added.
			url = url.substring(1, url.length());
			return SBClient.BASE_WEB_URL+url;
		}else{
			return SBClient.BASE_WEB_URL+url;
		}
	}

}
