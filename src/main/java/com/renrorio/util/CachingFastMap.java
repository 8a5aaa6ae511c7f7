package com.renrorio.util;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Map that keeps its entries in insertion order and hands out a reusable iterator, so that looking
 * up and walking the entries allocates nothing. Keys compare with equals.
 */
public class CachingFastMap<K, V> {

	private final HashMap<K, Entry<K, V>> mIndex;
	private final ArrayList<Entry<K, V>> mEntries;

	public CachingFastMap() {
		this(16);
	}

	public CachingFastMap(int initialCapacity) {
		mIndex = new HashMap<K, Entry<K, V>>(initialCapacity);
		mEntries = new ArrayList<Entry<K, V>>(initialCapacity);
	}

	/**
	 * @return the value of the key, or null when the key is absent.
	 */
	public V get(Object key) {
		Entry<K, V> entry = mIndex.get(key);
		return entry == null ? null : entry.mValue;
	}

	/**
	 * Replaces the value of an existing key, which keeps its place in the order.
	 */
	public V put(K key, V value) {
		Entry<K, V> entry = mIndex.get(key);
		if (entry != null) {
			V old = entry.mValue;
			entry.mValue = value;
			return old;
		}
		entry = new Entry<K, V>(key, value);
		mIndex.put(key, entry);
		mEntries.add(entry);
		return null;
	}

	public boolean containsKey(Object key) {
		return mIndex.containsKey(key);
	}

	public void clear() {
		mIndex.clear();
		mEntries.clear();
	}

	/**
	 * The iterator works on the live map: it sees entries put after it was made and stays usable
	 * after clear; reset starts it over.
	 */
	public EntryIterator iterator() {
		return new EntryIterator();
	}

	public static class Entry<K, V> {
		private final K mKey;
		private V mValue;

		Entry(K key, V value) {
			mKey = key;
			mValue = value;
		}

		public K getKey() {
			return mKey;
		}

		public V getValue() {
			return mValue;
		}
	}

	public class EntryIterator {
		private int mNext = 0;

		public void reset() {
			mNext = 0;
		}

		public boolean hasNext() {
			return mNext < mEntries.size();
		}

		public Entry<K, V> next() {
			return mEntries.get(mNext++);
		}
	}
}
