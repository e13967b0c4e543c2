/*
 * Runs as the app's starter service: it builds the process-wide runtime, sets up billing, ads and
 * the file provider, and keeps the premium flags held in main in step with the store's purchase
 * records. On creation it restores purchases by connecting, querying in-app purchases and
 * re-deriving the premium and expiry state from each verified one. Purchase checks,
 * acknowledgement, removal and consumption run as resumable state machines that pause on billing
 * events and resume with their results. All of them share the static billing client, the product
 * strings and the fields reached through main, so their order of completion decides the final
 * state.
 */
package com.peltavio.gamepoolbaseball;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.reflect.Method;

public class starter extends  Service {
	/**
	 * Restarts the starter service from a broadcast, nesting the received intent under
	 * "b4a_internal_intent" so the start handling can recover it.
	 */
	public static class starter_BR extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			Intent in = new Intent(context, starter.class);
			// A null broadcast intent starts the service with no nested extra.
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}
	}
    /**
     * Set on every onCreate; the static subs reach main's fields through mostCurrent.mainModule,
     * so they need a created service.
     */
    static starter mostCurrent;
	/**
	 * Created once per process and kept across service re-creations; every event raise, hook and
	 * WaitFor below goes through it.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    public Common __c = null;
public static RuntimePermissions _runtimepermissions = null;
public static String _shareddirectory = "";
public static fileprovider _fileprovider = null;
public static BillingClientWrapper _billingclient = null;
/**
 * Set to true by the purchase-status and restore flows and back to false once a subscription is
 * consumed.
 */
public static boolean _gamepoolpurchased = false;
/**
 * The month and year product strings are compared with each purchase's SKU to decide which
 * purchases belong to this app.
 */
public static String _prod_month = "";
public static String _prod_year = "";
public static String _billing_key = "";
public dateutils dateUtils = null;
public main mainModule = null;
public adselector adSelector = null;
public audiorecord audioRecord = null;

public static Class<?> getObject() {
    return starter.class;
}

    @Override
    public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // Process-level setup runs only for the first creation in a process, so main's globals and
        // the sub table are initialised once.
        if (processBA == null) {
            processBA = new BA(this, null, null, "com.peltavio.gamepoolbaseball", "com.peltavio.gamepoolbaseball.starter");
            if (BA.isShellModeRuntimeCheck(processBA)) {
                processBA.raiseEvent2(null, true, "SHELL", false);
            }
            try {
                // Calls main's static initializeProcessGlobals by reflection; any failure is
                // rethrown unchecked, so the service cannot be created without it.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                        .invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            // Registers this class's subs by name; handleStart later looks up "service_start" in
            // this table.
            processBA.loadHtSubs(this.getClass());
            ServiceHelper.init();
        }
        // A new helper is made on every creation, while processBA.service is pointed at this
        // instance.
        _service = new ServiceHelper(this);
        processBA.service = this;
        if (BA.isShellModeRuntimeCheck(processBA)) {
            processBA.raiseEvent2(null, true, "CREATE", true, "com.peltavio.gamepoolbaseball.starter", processBA,
                    _service, Common.Density);
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Raises service_create, which runs _service_create below and starts billing and purchase
        // restoration.
        processBA.raiseEvent(null, "service_create");
        processBA.runHook("oncreate", this, null);
        // Runs any start-up work that was queued by onStartCommand while layouts were still
        // pending.
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

/**
 * Checks one purchase and updates main's premium state. Each call to resume loops over numbered
 * states: a break re-enters the switch at the state just set, a return after WaitFor suspends
 * until the awaited event calls resume again with its arguments in result, and state -1 ends the
 * sub. The order is purchase state, signature check, acknowledgement if needed, then comparison of
 * the current date with main's stored value.
 */
public static class ResumableSub_StatusPurchased extends BA.ResumableSub {
public ResumableSub_StatusPurchased(starter parent, BillingClientWrapper.PurchaseWrapper _p) {
this.parent = parent;
this._p = _p;
}
starter parent;
BillingClientWrapper.PurchaseWrapper _p;
BillingClientWrapper.BillingResultWrapper _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
// The break only leaves the switch; the while loop then jumps to state 1 in the same call.
if (true) break;

case 1:
this.state = 6;
// nothing to do unless the purchase is completed
if (_p.getPurchaseState()!=_p.STATE_PURCHASED) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 6;
return;

case 6:
this.state = 7;
if (true) break;

case 7:
this.state = 10;
// A purchase whose signature does not check against the billing key is logged and stops here with
// no state change.
if (parent._billingclient.VerifyPurchase(_p,parent._billing_key)==Common.False) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
Common.LogImpl("","Invalid purchase",0);
return;

case 10:
this.state = 13;
// Only an unacknowledged purchase is acknowledged; an already acknowledged one goes straight to
// the date check in state 13.
if (_p.getIsAcknowledged()==Common.False) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 13;
// Suspends until billing_acknowledgecompleted fires; state 35 then reads its result, which is only
// logged and does not change the flow.
Common.WaitFor("billing_acknowledgecompleted", processBA, this, parent._billingclient.AcknowledgePurchase(processBA,_p.getPurchaseToken(),""));
this.state = 35;
return;

case 35:
this.state = 13;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
Common.LogImpl("","Acknowledged: "+BA.ObjectToString(_result.getIsSuccess()),0);
if (true) break;

case 13:
this.state = 34;
// With no stored value above zero the sub ends without setting or clearing any premium flag.
if (parent.mostCurrent.mainModule._lastlaunchtime>0) { 
this.state = 15;
}if (true) break;

case 15:
this.state = 16;
DateTime.setDateFormat("");
// The current time is formatted with the date format set just before and parsed as a number, so
// the comparison below is between two values in that same form.
parent.mostCurrent.mainModule._long_slot_8_3 = (long) Double.parseDouble(DateTime.Date(DateTime.getNow()));
if (true) break;

case 16:
this.state = 33;
// the stored expiry date has passed
if (parent.mostCurrent.mainModule._long_slot_8_3>parent.mostCurrent.mainModule._lastlaunchtime) { 
this.state = 18;
}else if (_p.getPurchaseState()==_p.STATE_PURCHASED) { 
this.state = 26;
}if (true) break;

case 18:
this.state = 19;
// Clearing these fields and asking main to recolor its buttons undoes the premium display, and
// removal then starts asynchronously.
parent.mostCurrent.mainModule._debug_slot_8_2 = "";
parent.mostCurrent.mainModule._dateexpirestext = "";
parent.mostCurrent.mainModule._datepurchased = 0L;
parent.mostCurrent.mainModule._lastlaunchtime = 0L;
parent.mostCurrent.mainModule._emaildisabled = Common.True;
Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"ColorPremiumButtons");
_removepremiumactivation();
if (true) break;

case 19:
this.state = 24;
if (parent.mostCurrent.mainModule._lastlaunchtime>0) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 24;
_removepremiumactivation();
if (true) break;

case 24:
this.state = 33;
Common.LogImpl("","GamePool NOT Purchased",0);
if (true) break;

case 26:
this.state = 27;
if (true) break;

case 27:
this.state = 32;
// Only the yearly product copies the stored value into the expiry text; a monthly purchase leaves
// that text as it was.
if (_p.getSku().equals(parent._prod_year)) { 
this.state = 29;
}if (true) break;

case 29:
this.state = 32;
parent.mostCurrent.mainModule._dateexpirestext = BA.NumberToString(parent.mostCurrent.mainModule._lastlaunchtime);
if (true) break;

case 32:
this.state = 33;
// Granting premium disables ads, enables email, sets the shared purchased flag and recolors main's
// premium buttons.
parent.mostCurrent.mainModule._emaildisabled = Common.False;
parent.mostCurrent.mainModule._adsenabled = Common.False;
parent.mostCurrent.mainModule._adsstate = "0";
parent._gamepoolpurchased = Common.True;
Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"ColorPremiumButtons");
Common.LogImpl("","GamePool Purchased",0);
if (true) break;

case 33:
this.state = 34;
if (true) break;

case 34:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Connects if needed, queries in-app purchases and hands the whole list to _consumesubscriptions;
 * a failed connect or query ends the sub without consuming anything.
 */
public static class ResumableSub_RemovePremiumActivation extends BA.ResumableSub {
public ResumableSub_RemovePremiumActivation(starter parent) {
this.parent = parent;
}
starter parent;
BillingClientWrapper.BillingResultWrapper _result = null;
List _purchases = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
// Suspends until billing_connected; state 9 stores the result and state 1 tests it.
Common.WaitFor("billing_connected", processBA, this, parent._billingclient.ConnectIfNeeded(processBA));
this.state = 9;
return;
case 9:
this.state = 1;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 1:
this.state = 8;
if (_result.getIsSuccess()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// Suspends until billing_purchasesquerycompleted, whose arguments are the result and the purchase
// list.
Common.WaitFor("billing_purchasesquerycompleted", processBA, this, parent._billingclient.QueryPurchases(processBA,"inapp"));
this.state = 10;
return;
case 10:
this.state = 4;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (List) result[1];
if (true) break;

case 4:
this.state = 7;
if (_result.getIsSuccess()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// This starts the consume state machine, which returns at its first WaitFor, so the next log line
// is written before any purchase is actually consumed.
parent._consumesubscriptions(_purchases);
Common.LogImpl("","GamePool Purchase Consumed.",0);
if (true) break;

case 7:
this.state = 8;
if (true) break;

case 8:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * The billing handlers are empty; the results of these events are received by the resumable subs
 * that wait on the same event names.
 */
public static void  _billing_acknowledgecompleted(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
/**
 * Returns True for every error, whatever it is.
 */
public static boolean  _application_error(B4AException _error,String _stackTrace) throws Exception{
return Common.True;
}
public static void  _billing_connected(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_consumecompleted(BillingClientWrapper.BillingResultWrapper _result) throws Exception{
}
public static void  _billing_purchasesquerycompleted(BillingClientWrapper.BillingResultWrapper _result,List _purchases) throws Exception{
}
/**
 * Handles purchases reported by the billing client. For a success result each listed purchase with
 * one of the two product SKUs is logged, and if it is purchased and verified its status is applied
 * and main is asked to save it; a failed result turns off email and clears main's stored value.
 */
public static String  _billing_purchasesupdated(BillingClientWrapper.BillingResultWrapper _result,List _purchases) throws Exception{
BillingClientWrapper.PurchaseWrapper _p = null;
if (_result.getIsSuccess()) { 
_p = new BillingClientWrapper.PurchaseWrapper();
{
final int step4 = 1;
// The loop runs from 0 to size minus 1, so a list of 3 visits indexes 0, 1 and 2 and an empty list
// gives a limit of -1 and no passes.
final int limit4 = _purchases.getSize()-1;
for (int i = 0 ; (step4 > 0 && i <= limit4) || (step4 < 0 && i >= limit4); i = i + step4) {
_p = AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), _purchases.Get(i));
if ((_p.getSku().equals(_prod_month) || _p.getSku().equals(_prod_year))) { 
Common.LogImpl("","billing_PurchasesUpdated...",0);
Common.LogImpl("",""+_p.getSku(),0);
Common.LogImpl("","p.PurchaseTime="+BA.NumberToString(_p.getPurchaseTime()),0);
Common.LogImpl("","p.PurchaseState="+BA.NumberToString(_p.getPurchaseState()),0);
Common.LogImpl("","p.IsAcknowledged="+BA.ObjectToString(_p.getIsAcknowledged()),0);
Common.LogImpl("","p.OrderId="+_p.getOrderId(),0);
// the purchase token is a credential and is not written to the log
Common.LogImpl("","p.PurchaseToken=<hidden>",0);
// _statuspurchased runs asynchronously, so the thank-you toast and the SavePurchase request are
// issued before its acknowledgement finishes.
if (_p.getPurchaseState()==_p.STATE_PURCHASED && _billingclient.VerifyPurchase(_p,_billing_key)) { 
_statuspurchased(_p);
Common.ToastMessageShow(BA.ObjectToCharSequence("Thank You"),Common.True);
mostCurrent.mainModule._emaildisabled = Common.False;
// SavePurchase is queued with the third element of main's purchaseargs rather than called at once.
Common.CallSubDelayed2(processBA,mostCurrent.mainModule.getObject(),"SavePurchase",mostCurrent.mainModule._purchaseargs[2]);
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No Purchase Made"),Common.True);
 };
 }else {
Common.LogImpl("","Unexpected product...",0);
 };
 }
};
 }else {
Common.ToastMessageShow(BA.ObjectToCharSequence("No Purchase Made"),Common.True);
mostCurrent.mainModule._emaildisabled = Common.True;
mostCurrent.mainModule._lastlaunchtime = 0L;
 };
return "";
}
public static void  _consumesubscriptions(List _purchases) throws Exception{
// The sub receives a null parent; every member reached through parent is static, so the null
// reference is never used to reach an instance.
ResumableSub_ConsumeSubscriptions rsub = new ResumableSub_ConsumeSubscriptions(null,_purchases);
rsub.resume(processBA, null);
}
/**
 * Walks the purchase list and consumes each one with a matching SKU, one at a time: each consume
 * waits for billing_consumecompleted before the index advances. On each success the premium fields
 * in main are cleared and main's app data is saved.
 */
public static class ResumableSub_ConsumeSubscriptions extends BA.ResumableSub {
public ResumableSub_ConsumeSubscriptions(starter parent,List _purchases) {
this.parent = parent;
this._purchases = _purchases;
}
starter parent;
List _purchases;
BillingClientWrapper.PurchaseWrapper _p = null;
BillingClientWrapper.BillingResultWrapper _result = null;
BA.IterableList purchaseList;
int purchaseCount;
int purchaseIndex;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
if (true) break;

case 1:
this.state = 12;
_p = new BillingClientWrapper.PurchaseWrapper();
// The list, index and count are kept as fields because the loop is spread over states 13 and 14
// across suspensions.
this.purchaseList = _purchases;
this.purchaseIndex = 0;
this.purchaseCount = purchaseList.getSize();
this.state = 13;
if (true) break;

case 13:
this.state = 12;
// When the index reaches the count, state 12 ends the sub; otherwise the next purchase is wrapped
// and checked in state 3.
if (this.purchaseIndex < this.purchaseCount) {
this.state = 3;
_p = AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), purchaseList.Get(purchaseIndex));}
if (true) break;

// State 14 is the loop increment, reached from state 11 after every purchase, whether or not it
// was consumed.
case 14:
this.state = 13;
this.purchaseIndex++;
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
// A non-matching SKU jumps to state 11, which skips the result check so an earlier consume result
// is not tested again.
if (_p.getSku().equals(parent._prod_month) || _p.getSku().equals(parent._prod_year)) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// The purchase token identifies what to consume; the sub resumes in state 15 with the consume
// result.
Common.WaitFor("billing_consumecompleted", processBA, this, parent._billingclient.Consume(processBA,_p.getPurchaseToken(),""));
this.state = 15;
return;
case 15:
this.state = 7;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
if (true) break;

case 7:
this.state = 10;
// A failed consume leaves every premium field unchanged and moves on to the next purchase.
if (_result.getIsSuccess()) { 
this.state = 9;
}if (true) break;

case 9:
this.state = 10;
Common.LogImpl("","consumed",0);
parent._gamepoolpurchased = Common.False;
parent.mostCurrent.mainModule._emaildisabled = Common.True;
parent.mostCurrent.mainModule._debug_slot_8_2 = "";
parent.mostCurrent.mainModule._dateexpirestext = "";
parent.mostCurrent.mainModule._datepurchased = 0L;
parent.mostCurrent.mainModule._lastlaunchtime = 0L;
Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"ColorPremiumButtons");
Common.LogImpl("","DateExpires="+BA.NumberToString(parent.mostCurrent.mainModule._lastlaunchtime),0);
// Each successful consume saves main's app data at once, so it is saved once per consumed
// purchase.
Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"SaveAppData");
 if (true) break;

case 10:
this.state = 11;
 if (true) break;

case 11:
this.state = 14;
 if (true) break;

case 12:
this.state = -1;
if (true) break;
            }
        }
    }
}
/**
 * Runs once per process through main's globals initialisation and creates the shared helpers and
 * billing client before service_create uses them.
 */
public static String  _process_globals() throws Exception{
_runtimepermissions = new RuntimePermissions();
_shareddirectory = "";
_fileprovider = new fileprovider();
_billingclient = new BillingClientWrapper();
_gamepoolpurchased = false;
// Each product string and the billing key come from main.decodeText; every later SKU comparison
// and signature check depends on these values.
_prod_month = main.decodeText(new byte[] {},412429);
_prod_year = main.decodeText(new byte[] {},544582);
_billing_key = main.decodeText(new byte[] {},191892);
return "";
}
public static void  _removepremiumactivation() throws Exception{
ResumableSub_RemovePremiumActivation rsub = new ResumableSub_RemovePremiumActivation(null);
rsub.resume(processBA, null);
}
/**
 * Like the other wrappers, this creates a fresh state machine and runs it until its first WaitFor,
 * then returns to the caller.
 */
public static void  _restorepurchases() throws Exception{
ResumableSub_RestorePurchases rsub = new ResumableSub_RestorePurchases(null);
rsub.resume(processBA, null);
}
/**
 * Restores premium state from the store. After connecting and a successful query it first turns
 * off email and zeroes main's stored value, then for each purchase applies its status, records its
 * order id and token, and, if purchased and verified, recomputes the yearly expiry and grants
 * premium.
 */
public static class ResumableSub_RestorePurchases extends BA.ResumableSub {
public ResumableSub_RestorePurchases(starter parent) {
this.parent = parent;
}
starter parent;
BillingClientWrapper.BillingResultWrapper _result = null;
List _purchases = null;
BillingClientWrapper.PurchaseWrapper _p = null;
BA.IterableList purchaseList;
int purchaseIndex;
int purchaseCount;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
this.state = 1;
// Suspends until billing_connected; a failed connection ends the sub with main's fields untouched.
Common.WaitFor("billing_connected", processBA, this, parent._billingclient.ConnectIfNeeded(processBA));
this.state = 27;
return;
case 27:
this.state = 1;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
 if (true) break;

case 1:
this.state = 26;
if (_result.getIsSuccess()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
Common.WaitFor("billing_purchasesquerycompleted", processBA, this, parent._billingclient.QueryPurchases(processBA,"inapp"));
this.state = 28;
return;
case 28:
this.state = 4;
_result = (BillingClientWrapper.BillingResultWrapper) result[0];
_purchases = (List) result[1];
// The query result is logged here and tested again in state 4 before any field is reset.
Common.LogImpl("","Query completed: "+BA.ObjectToString(_result.getIsSuccess()),0);
 if (true) break;

case 4:
this.state = 25;
if (_result.getIsSuccess()) { 
this.state = 6;
}if (true) break;

case 6:
this.state = 7;
// Resetting before the loop means only a verified purchase found below can switch premium back on.
parent.mostCurrent.mainModule._emaildisabled = Common.True;
parent.mostCurrent.mainModule._lastlaunchtime = 0L;
if (true) break;

case 7:
this.state = 24;
_p = new BillingClientWrapper.PurchaseWrapper();
this.purchaseList = _purchases;
this.purchaseIndex = 0;
this.purchaseCount = purchaseList.getSize();
this.state = 29;
if (true) break;

case 29:
this.state = 24;
if (this.purchaseIndex < this.purchaseCount) {
this.state = 9;
_p = AbsObjectWrapper.ConvertToWrapper(new BillingClientWrapper.PurchaseWrapper(), purchaseList.Get(purchaseIndex));}
if (true) break;

case 30:
this.state = 29;
this.purchaseIndex++;
if (true) break;

case 9:
this.state = 10;
if (true) break;

case 10:
this.state = 15;
if (_p.getSku().equals(parent._prod_month) || _p.getSku().equals(parent._prod_year)) { 
this.state = 12;
}if (true) break;

case 12:
this.state = 15;
// Runs before the expiry is recomputed below, so unless it has to wait for acknowledgement it sees
// the value left by the reset in state 6 or by an earlier entry.
_statuspurchased(_p);
if (true) break;

case 15:
this.state = 16;
// These are written for every listed purchase, so after the loop they hold the last entry's order
// id and token.
parent.mostCurrent.mainModule._orderid = _p.getOrderId();
parent.mostCurrent.mainModule._purchasetoken = _p.getPurchaseToken();
DateTime.setDateFormat("");
if (true) break;

case 16:
this.state = 23;
// The verification uses the same billing key as _statuspurchased; an entry that fails it leaves
// the fields reset in state 6 as they are.
if (_p.getPurchaseState()==_p.STATE_PURCHASED && parent._billingclient.VerifyPurchase(_p,parent._billing_key)) { 
this.state = 18;
}if (true) break;

case 18:
this.state = 19;
if (true) break;

case 19:
this.state = 22;
if (_p.getSku().equals(parent._prod_year)) { 
this.state = 21;
}if (true) break;

case 21:
this.state = 22;
// a yearly purchase expires one year after the purchase time
parent.mostCurrent.mainModule._lastlaunchtime = (long) Double.parseDouble(DateTime.Date(DateTime.Add(_p.getPurchaseTime(),(int) (1),(int) (0),(int) (0))));
Common.LogImpl("","DateExpires="+BA.NumberToString(parent.mostCurrent.mainModule._lastlaunchtime),0);
parent.mostCurrent.mainModule._dateexpirestext = BA.NumberToString(parent.mostCurrent.mainModule._lastlaunchtime);
// Only the yearly branch records the purchase time; a monthly purchase skips to state 22 with the
// date fields left reset.
parent.mostCurrent.mainModule._datepurchased = _p.getPurchaseTime();
Common.LogImpl("","DatePurchased="+BA.NumberToString(parent.mostCurrent.mainModule._datepurchased),0);
 if (true) break;

case 22:
this.state = 23;
// This grant matches the one in _statuspurchased, so the two flows leave main in the same premium
// state.
parent.mostCurrent.mainModule._emaildisabled = Common.False;
parent.mostCurrent.mainModule._adsenabled = Common.False;
parent.mostCurrent.mainModule._adsstate = "0";
parent._gamepoolpurchased = Common.True;
Common.CallSubNew(processBA,parent.mostCurrent.mainModule.getObject(),"ColorPremiumButtons");
Common.LogImpl("","*GamePool Purchase key values overwritten*",0);
 if (true) break;

case 23:
this.state = 30;
 if (true) break;

case 24:
this.state = 25;
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = -1;
 if (true) break;
            }
        }
    }
}
/**
 * Runs for the first service creation in a process and again when onStartCommand's queued start
 * runs.
 */
public static String  _service_create() throws Exception{
// The "billing" prefix is what links the client's events to the billing_ subs and WaitFor names
// used in this class.
_billingclient.Initialize(processBA,"billing");
// Restoration returns at its first WaitFor, so the setup below runs before any purchase result
// arrives.
_restorepurchases();
_shareddirectory = _runtimepermissions.GetSafeDirDefaultExternal("shared");
AdViewWrapper.MobileAdsWrapper _mobs = new AdViewWrapper.MobileAdsWrapper();
_mobs.Initialize(processBA);
_fileprovider._initialize(processBA);
return "";
}
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Runs on every start and re-initialises main's sub caller and start helper each time.
 */
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
mostCurrent.mainModule._subcaller._initialize(processBA);
mostCurrent.mainModule._starthelper.Initialize(processBA,"");
return "";
}
public static String  _service_taskremoved() throws Exception{
return "";
}
public static void  _statuspurchased(BillingClientWrapper.PurchaseWrapper _p) throws Exception{
ResumableSub_StatusPurchased rsub = new ResumableSub_StatusPurchased(null,_p);
rsub.resume(processBA, null);
}
    /**
     * Forwards the older start callback to onStartCommand with zero flags and start id.
     */
    @Override
	public void onStart(Intent intent, int startId) {
		onStartCommand(intent, 0, 0);
    }
    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
    	// When the helper reports the start can run now, handleStart is passed as a runnable;
    	// otherwise the start is queued until layouts are ready.
    	if (ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
            public void run() {
                handleStart(intent);
            }}))
			;
		else {
			// The queued runnable raises service_create again before handling the start, then
			// clears the wait state.
			ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
				public void run() {
                    processBA.setActivityPaused(false);
                    BA.LogInfo("** Service (starter) Create **");
                    processBA.raiseEvent(null, "service_create");
					handleStart(intent);
                    ServiceHelper.StarterHelper.removeWaitForLayout();
				}
			});
		}
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY tells Android not to recreate the service after it is killed unless
		// another start arrives.
		return Service.START_NOT_STICKY;
    }
    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Forwards task removal to the empty service_taskremoved sub.
        processBA.raiseEvent(null, "service_taskremoved");
        
    }
    private void handleStart(Intent intent) {
    	BA.LogInfo("** Service (starter) Start **");
    	Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		// _service_start takes an IntentWrapper, so with this class the intent is wrapped and
    		// passed in.
    		if (startEvent.getParameterTypes().length > 0) {
    			IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
    @Override
	public void onDestroy() {
        super.onDestroy();
        // Only the superclass runs and a log line is written; service_destroy is not raised here.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind to this service.
        return null;
    }
}
