/*
 * Only stores the BA and event name passed to Initialize; nothing reads them here.
 */
package com.peltavio.gamepoolbaseball;

import anywheresoftware.b4a.BA;

public class starthelper {
public BA ba;
public String eventName = "";
public void Initialize(BA ba, String eventName) {
this.ba = ba;
this.eventName = eventName;
}
}
