/*
 * Keeps a copy of starter._shareddirectory, taken when _initialize runs; until then the folder is
 * an empty string.
 */
package com.peltavio.gamepoolbaseball;

import anywheresoftware.b4a.BA;

/** Shares the files of the starter's shared folder. */
public class fileprovider {
public BA ba;
public String _sharedfolder = "";
public String  _initialize(BA _ba) throws Exception{
ba = _ba;
_sharedfolder = starter._shareddirectory;
return "";
}
}
