/*
 * Holds one resolved host with its record type, an expiry time in epoch milliseconds and a list of
 * address strings. fromJson builds it from a single answer object, and addIp appends the addresses
 * of later answers.
 */
package com.brirovia.fortune.face.feature.net.dns;

import android.text.format.DateUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class DnsRecord {

	private String host;
	private int type;
	private long expiresAt;
	private List<String> ips;

	public static DnsRecord fromJson(JSONObject json) {
		// The opt getters turn missing keys into empty strings or zero, so a record can hold an
		// empty host or an empty address.
		String host = json.optString("name");
		int type = json.optInt("type");
		long ttl = json.optLong("TTL");
		String data = json.optString("data");
		List<String> ips = new ArrayList<String>();
		ips.add(data);
		// Expiry is fixed at one hour after parsing.
		long expiredTick = System.currentTimeMillis() + DateUtils.HOUR_IN_MILLIS;
		return new DnsRecord(host, type, expiredTick, ips);
	}

	public DnsRecord(String host, int type, long expiresAt, List<String> ips) {
		this.host = host;
		this.type = type;
		this.expiresAt = expiresAt;
		this.ips = ips;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	/**
	 * Creates the list lazily because the constructor accepts a null list.
	 */
	public void addIp(String ip) {
		if (ips == null) {
			ips = new ArrayList<String>();
		}
		ips.add(ip);
	}

	public List<String> getIps() {
		return ips;
	}

	@Override
	public String toString() {
		return "DomainInfo{" +
				"host='" + host + '\'' +
				", type=" + type +
				", mExpiresin=" + expiresAt +
				", ips='" + ips + '\'' +
				'}';
	}



}
