package com.peltavio.gamepoolbaseball;

/** A module that starter declares; nothing of it is called. */
public class adselector {
}
