/*
 * Holds display names for status codes, filled once at class load; index 0 is empty, so codes 1 to
 * 4 index their names directly.
 */
package com.dalnovex.mushroomzone.property.helper;

import java.util.ArrayList;
import java.util.List;

public class StatusLabels {

    public static final List<String> statusNames = new ArrayList<String>();

    static {
        StatusLabels.statusNames.add(0, "");
        StatusLabels.statusNames.add(1, "未受理");
        StatusLabels.statusNames.add(2, "已受理");
        StatusLabels.statusNames.add(3, "已派工");
        StatusLabels.statusNames.add(4, "已完成");
    }
}
