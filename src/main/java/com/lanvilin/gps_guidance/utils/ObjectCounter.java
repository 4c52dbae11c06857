package com.lanvilin.gps_guidance.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Counts how often each value was seen (for example the location provider of every fix).
 * count() returns the values with their counts, the most frequent first; values seen equally
 * often keep the order in which they were first seen.
 */
public class ObjectCounter<T> {

    private final Map<T, Integer> counts = new LinkedHashMap<>();

    public synchronized void put(T obj) {
        Integer count = counts.get(obj);
        counts.put(obj, count == null ? 1 : count + 1);
    }

    public synchronized Set<ObjectCounterResult> count() {
        Set<ObjectCounterResult> result = new TreeSet<>();
        int order = 0;
        for (Map.Entry<T, Integer> entry : counts.entrySet()) {
            result.add(new ObjectCounterResult(entry.getKey(), entry.getValue(), order++));
        }
        return result;
    }

    public class ObjectCounterResult implements Comparable<ObjectCounterResult> {
        public final T obj;
        public final int count;
        private final int order;

        ObjectCounterResult(T obj, int count, int order) {
            this.obj = obj;
            this.count = count;
            this.order = order;
        }

        @Override
        public int compareTo(ObjectCounterResult other) {
            if (count != other.count) {
                return Integer.compare(other.count, count);
            }
            return Integer.compare(order, other.order);
        }
    }
}
