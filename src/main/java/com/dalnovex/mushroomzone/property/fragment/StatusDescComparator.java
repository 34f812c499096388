/*
 * Comparator that orders task maps by their status strings parsed as integers, highest first.
 */
package com.dalnovex.mushroomzone.property.fragment;

import java.util.Comparator;
import java.util.Map;

/**
 * 按照status降序排序，status为4或1时视为相等
 */
class StatusDescComparator implements Comparator {
	final ServiceFragment fragment;

	StatusDescComparator(ServiceFragment fragment) {
		this.fragment = fragment;
	}

	public int compareStatusDesc(Map map1, Map map2) {
		int result = 0;
		int status1 = Integer.parseInt(((String) map1.get("status")));

		int status2 = Integer.parseInt(((String) map2.get("status")));

		if(status1==4 || status1== 1
				|| status2==4 || status2== 1){
			result=0;
		}else{
			// Example: statuses 2 and 3 give 1, so 3 comes first; any pair containing a 1 or a 4
			// gives 0 and keeps its received order in a stable sort.
			result=status2-status1;
		}
		return result;
	}

	@Override
	public int compare(Object lhs, Object rhs) {
		return compareStatusDesc((Map) lhs, (Map) rhs);
	}
}
