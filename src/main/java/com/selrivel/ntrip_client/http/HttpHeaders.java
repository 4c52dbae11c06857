/*
 * An ordered list of header name/value pairs that allows repeated and null names. Entries are
 * appended by add, replaced by set, and read either by index or grouped into a multimap, which
 * toRequestString renders as request header lines.
 */
package com.selrivel.ntrip_client.http;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class HttpHeaders {
	/**
	 * Parallel lists: index i of each list forms one header, so every mutator must change both
	 * lists together.
	 */
	private final ArrayList<String> headerNames  = new ArrayList<>();
	private final ArrayList<String> headerValues = new ArrayList<>();

	public void add(String name, String value)  {
		this.headerNames.add(name);
		this.headerValues.add(value);
	}

	/**
	 * Drops every entry with this name and appends one at the end, so the header changes position.
	 */
	public void set(String name, String value) {
		remove(name);
		add(name, value);
	}

	public void remove(String name) {
		Iterator<String> nameIt = headerNames.iterator();
		Iterator<String> valueIt = headerValues.iterator();
		while (nameIt.hasNext() && valueIt.hasNext()) {
			String itName = nameIt .next();
			valueIt.next();
			// Names match case-sensitively, and a null name removes only null-named entries.
			if ((name == null && itName == null) || (name != null && name.equals(itName))) {
				nameIt .remove();
				valueIt.remove();
			}
		}
	}

	public String getName(int index) {
		return headerNames.get(index);
	}

	public String getValue(int index) {
		return headerValues.get(index);
	}

	public String getValue(String name) {
		int index = headerNames.indexOf(name);
		return index == -1 ? null : getValue(index);
	}

	public int size() {
		return headerNames.size();
	}

	public Map<String, List<String>> toMultiMap() {
		HashMap<String, List<String>> multiMap = new HashMap<>();
		Iterator<String> valueIt = this.headerValues.iterator();
		for (String name : headerNames) {
			List<String> headerValues;
			if (multiMap.containsKey(name)) {
				headerValues = multiMap.get(name);
			} else {
				headerValues = new ArrayList<>();
				multiMap.put(name, headerValues);
			}
			headerValues.add(valueIt.next());
		}
		return Collections.unmodifiableMap(multiMap);
	}

	/**
	 * Example: entries Accept=a and Accept=b give "Accept: a,b\r\n", and a null-named entry is
	 * written as its value alone. Line order follows HashMap iteration, not insertion order.
	 */
	public String toRequestString() {
		Map<String,List<String>> headers = toMultiMap();
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String,List<String>> entry : headers.entrySet()) {
			String key = entry.getKey();
			if (key != null) {
				sb.append(key).append(": ");
			}
			List<String> values = entry.getValue();
			sb.append(values.get(0));
			for (int i=1; i<values.size(); i++) {
				sb.append(',').append(values.get(i));
			}
			sb.append("\r\n");
		}
		return sb.toString();
	}
}
