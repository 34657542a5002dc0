/*
 * Holds one alarm group: its id, its title and the list of child alarm entries that AlarmItemView
 * shows under it.
 */
package com.dallavel.bignotefree.models;

import java.util.List;

public class AlarmItem {

    public long id;
    public String title;
    public List<AlarmItemChild> alarmItemChildList;

    public AlarmItem(long id, String title, List<AlarmItemChild> alarmItemChildList) {
        this.id = id;
        this.title = title;
        this.alarmItemChildList = alarmItemChildList;
    }
}
