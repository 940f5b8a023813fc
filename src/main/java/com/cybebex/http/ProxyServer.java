package com.cybebex.http;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * A wrapper class for retrieving the default proxy server on a resource.
 * 
 */
public class ProxyServer {
	public static Proxy get(URI uri) {
		List<Proxy> proxies = ProxySelector.getDefault().select(uri);
		// The selector returns its choices in order. Only the first is used, and NO_PROXY is
		// returned when the list is empty.
		return proxies.size() > 0 ? proxies.get(0) : Proxy.NO_PROXY;
	}
}
