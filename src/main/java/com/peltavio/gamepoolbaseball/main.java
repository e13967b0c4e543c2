/*
 * Runs the app's one screen and holds its process-wide state. onCreate shows a Premium button,
 * colours it from _emaildisabled through _colorpremiumbuttons, then starts the starter service.
 * The static fields outlive any activity: _process_globals sets their start values, and
 * _saveappdata and _savepurchase write them to the private appdata preferences. mostCurrent lets
 * the static subs reach the live activity's button.
 */
package com.peltavio.gamepoolbaseball;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.util.Arrays;

public class main extends Activity {
    /**
     * Set in onCreate and cleared in onDestroy only when it still points to the activity being
     * destroyed, so a newer activity is never dropped.
     */
    static main mostCurrent;
    public Button _premiumbutton;
public static long _lastlaunchtime = 0L;
public static long _long_slot_8_3 = 0L;
public static String _debug_slot_8_2 = "";
public static String _dateexpirestext = "";
public static long _datepurchased = 0L;
/**
 * True while premium is off; the button then turns grey.
 */
public static boolean _emaildisabled = true;
public static boolean _adsenabled = true;
public static String _adsstate = "";
public static String[] _purchaseargs = null;
public static String _orderid = "";
public static String _purchasetoken = "";
public static subcaller _subcaller = null;
public static starthelper _starthelper = null;

public static Class<?> getObject() {
    return main.class;
}

    public static void initializeProcessGlobals() {
        try {
            main._process_globals();
            starter._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The app's hidden strings are not decoded here: each reads as empty. */
    public static String decodeText(byte[] data, int key) {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
        _premiumbutton = new Button(this);
        _premiumbutton.setText("Premium");
        setContentView(_premiumbutton, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        try {
            // Needs mostCurrent and the button set just above; while mostCurrent is null the sub
            // returns without colouring anything.
            _colorpremiumbuttons();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        startService(new Intent(this, starter.class));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mostCurrent == this)
            mostCurrent = null;
    }

/**
 * Needs BA.applicationContext to be set first, since every save goes through these private appdata
 * preferences.
 */
private static SharedPreferences appData() {
return BA.applicationContext.getSharedPreferences("appdata", Context.MODE_PRIVATE);
}
public static String  _colorpremiumbuttons() throws Exception{
if (mostCurrent == null) return "";
// grey with dark text while premium is off, green with white text while it is on
mostCurrent._premiumbutton.setBackgroundColor(_emaildisabled ? Color.LTGRAY : 0xFF2E7D32);
mostCurrent._premiumbutton.setTextColor(_emaildisabled ? Color.BLACK : Color.WHITE);
return "";
}
public static String  _process_globals() throws Exception{
_lastlaunchtime = 0L;
_long_slot_8_3 = 0L;
_debug_slot_8_2 = "";
_dateexpirestext = "";
_datepurchased = 0L;
_emaildisabled = Common.True;
_adsenabled = Common.True;
_adsstate = "";
// Three empty strings rather than nulls.
_purchaseargs = new String[3];
Arrays.fill(_purchaseargs, "");
_orderid = "";
_purchasetoken = "";
_subcaller = new subcaller();
_starthelper = new starthelper();
return "";
}
public static String  _saveappdata() throws Exception{
// Some keys differ from the field names: _datepurchased is stored under lastratingprompttime and
// _dateexpirestext under debug_slot_8_5, so anything reading them back must use these keys;
// apply() writes in the background.
appData().edit().putLong("lastlaunchtime", _lastlaunchtime).putLong("lastratingprompttime", _datepurchased)
        .putBoolean("emaildisabled", _emaildisabled).putBoolean("adsenabled", _adsenabled).putString("adsstate", _adsstate)
        .putString("debug_slot_8_2", _debug_slot_8_2).putString("debug_slot_8_5", _dateexpirestext).apply();
return "";
}
public static String  _savepurchase(String _arg) throws Exception{
// Two separate apply() edits: first the purchase, order id and token, then all the app data.
appData().edit().putString("purchase", _arg).putString("orderid", _orderid).putString("purchasetoken", _purchasetoken).apply();
_saveappdata();
return "";
}
}
