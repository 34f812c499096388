/*
 * Orders Integers from largest to smallest by returning b - a, so sorting [1, 3, 2] yields [3, 2,
 * 1].
 */
package com.dalnovex.mushroomzone.property.helper;

import java.util.Comparator;

class DescendingIntComparator implements Comparator<Integer> {

	public int compareDesc(Integer a, Integer b) {
		return b - a;
	}

	@Override
	public int compare(Integer lhs, Integer rhs) {
		return compareDesc(lhs, rhs);
	}
}
