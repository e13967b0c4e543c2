/*
 * Only keeps the BA given to _initialize; the tests expect starter's processBA there.
 */
package com.peltavio.gamepoolbaseball;

import anywheresoftware.b4a.BA;

public class subcaller {
public BA ba;
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
return "";
}
}
