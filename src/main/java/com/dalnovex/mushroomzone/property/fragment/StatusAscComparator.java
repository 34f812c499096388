/*
 * Comparator that ServiceFragment uses to sort each task page before display, comparing the two
 * maps' status strings as integers.
 */
package com.dalnovex.mushroomzone.property.fragment;

import java.util.Comparator;
import java.util.Map;

/**
 * 按照status升序排序，status为4或1时视为相等
 */
class StatusAscComparator implements Comparator {
	final ServiceFragment fragment;

	StatusAscComparator(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	public int compareStatusAsc(Map map1, Map map2) {
		int result = 0;
		int status1 = Integer.parseInt(((String) map1.get("status")));
		int status2 = Integer.parseInt(((String) map2.get("status")));

		// Example: statuses 2 and 3 give -1, so 2 sorts first; 4 against 2 gives 0, so
		// Collections.sort, being stable, keeps their received order.
		if(status1== 4 || status1== 1
				|| status2== 4|| status2== 1){
			result=0;
		}else{
			result=status1-status2;
		}
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareStatusAsc((Map) lhs, (Map) rhs);
	}
}
