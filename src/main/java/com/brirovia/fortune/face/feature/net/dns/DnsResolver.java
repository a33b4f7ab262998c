/*
 * Resolves host names to IPv4 addresses through the Google DNS-over-HTTPS JSON endpoint, and
 * rewrites URLs of registered hosts to use one of the returned addresses. Results are kept in a
 * shared static cache until each record's own expiry. A second map throttles network queries to
 * one per host every five minutes. Registering hosts can queue a background refresh of every
 * registered host on the single-thread executor, and clearHost drops both entries for a host so
 * the next resolve queries again.
 */
package com.brirovia.fortune.face.feature.net.dns;

import android.text.TextUtils;

import com.brirovia.fortune.face.feature.http.Logger;
import com.brirovia.fortune.face.feature.http.Requests;
import com.brirovia.fortune.face.feature.net.http.HttpResponse;

import java.net.URL;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DnsResolver {

	private static List<String> trustedHosts = new CopyOnWriteArrayList<String>();
	private static Map<String, DnsRecord> cache = Collections.synchronizedMap(new HashMap<String, DnsRecord>());
	private static Map<String, Long> expiresAt = Collections.synchronizedMap(new HashMap<String, Long>());

	public static DnsRecord resolve(String host) {
		// Returns null for any host that is a substring of the endpoint URL, such as
		// dns.google.com itself or an empty string.
		if("https://dns.google.com".contains(host)) return null;
		DnsRecord record = cache.get(host);
		if (record != null) {
			// 获取缓存但未过期，走缓存
			if (record.getExpiresAt() > System.currentTimeMillis())
				return record;

		}
		// An expired record falls through to here, but a pending throttle mark still returns null
		// even when a stale record exists.
		Long expiredTick = expiresAt.get(host);
		if (expiredTick != null) {
			// 最近已查询过，暂不重复查询
			if (expiredTick > System.currentTimeMillis()) {
				return null;
			}
		}

		// Marks the host before the request, so calls within the next 300000 ms skip the network
		// even if this lookup fails.
		expiresAt.put(host, System.currentTimeMillis() + 300000);

		try {
			HttpResponse response = Requests.newGet()
					.setUrl("https://dns.google.com")
					.setPath("/resolve")
					.setRetryCount(0)
					.setConnectTimeout(5000)
					.setReadTimeout(5000)
					.addQueryParam("name",host)
					.build().execute();
			// On failure, the cached record (possibly expired) or null is returned and the cache
			// is left unchanged.
			if (!response.isSuccessful()) {
				return record;
			}
			record = parseAnswer(response.getBody());
			if (record == null) {
				return record;
			}
			cache.put(host, record);

			return record;
		} catch (Exception e) {
			return record;
		}
	}

	public static String rewriteUrl(URL url) {
		String host = url.getHost();
		String protocol = url.getProtocol();
		if (!trustedHosts.contains(host)) {
			return url.toString();
		}

		Logger.debugWithTag("base_dns", "host = " + host);

		DnsRecord record = resolve(host);
		if (record == null) {
			return url.toString();
		}
		String path = url.getPath();
		String query = url.getQuery();

		StringBuffer buf = new StringBuffer();
		List<String> ips = record.getIps();
		if(ips.size() > 0){
			buf.append(protocol).append("://");
		}else{
			return url.toString();
		}
		Random random = new Random();
		// Picks an address uniformly at random on each call, spreading requests across all
		// returned addresses.
		int index = random.nextInt(ips.size());
		String ip = ips.get(index);
		buf.append(ip).append(path);
		if (!TextUtils.isEmpty(query)) {
			buf.append("?").append(query);
		}
		return buf.toString();
	}

	public static List<String> getTrustedHosts() {
		return trustedHosts;
	}

	/**
	 * Synchronized so the check-then-add stays atomic and duplicates are skipped. With auto
	 * refresh, every trusted host is re-resolved in the background, not only the new ones.
	 */
	public static synchronized void addTrustedHosts(boolean enableAutoRefresh, String... hosts) {
		for (String host : hosts) {
			if (!trustedHosts.contains(host)) {
				trustedHosts.add(host);
			}
		}

		if (enableAutoRefresh) {
			refreshAll();
		}
	}

	public static void clearHost(String host){
		cache.remove(host);
		expiresAt.remove(host);
	}

	/**
	 * Keeps only type 1 (A) answers. The first becomes the record and sets its name and type, and
	 * later ones add their data as extra addresses. A malformed entry stops the loop and returns
	 * what was collected so far. Unparsable JSON, or a response with no A answers, gives null.
	 */
	private static DnsRecord parseAnswer(String response) {
		DnsRecord record = null;
		try {
			JSONObject json = new JSONObject(response);
			JSONArray answer = json.optJSONArray("Answer");
			if (answer != null) {
				int len = answer.length();
				for (int i = 0; i < len; i++) {
					try {
						JSONObject j = answer.getJSONObject(i);
						int type = j.optInt("type");
						if (type == 1) {
							if (record == null) {
								record = DnsRecord.fromJson(j);
							} else {
								record.addIp(j.optString("data"));
							}
						}
					} catch (JSONException e) {
						Logger.debugWithTag("base_dns", "host解析失败：" + e);
						return record;
					}

				}
			}
		} catch (JSONException e) {
			Logger.debugWithTag("base_dns", "host解析失败：" + e);
			return null;
		}
		if (record != null) {
			Logger.debugWithTag("base_dns", record.toString());
		}
		return record;
	}

	private static void refreshAll() {
		DnsExecutor.INSTANCE.execute(new RefreshTask());
	}

	static class RefreshTask implements Runnable {

		@Override
		public void run() {
			// Resolve applies the same cache and throttle checks, so hosts that are still cached
			// or were recently queried make no request.
			for (int i=0; i<trustedHosts.size(); i++) {
				resolve(trustedHosts.get(i));
			}
		}
	}


}
