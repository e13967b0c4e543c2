/*
 * Drives the starter service under Robolectric against the stubbed B4A runtime and billing store.
 * Each test clears the static process BA and the store's owned purchases, creates the service,
 * then idles the main looper, because the stub store answers by posting to that looper. Results
 * are read from the log, toasts, main's static fields and the appdata preferences.
 */
package com.peltavio.gamepoolbaseball;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import anywheresoftware.b4a.objects.BillingClientWrapper;
import anywheresoftware.b4a.objects.BillingClientWrapper.BillingResultWrapper;
import anywheresoftware.b4a.objects.collections.List;

import com.android.billingclient.api.Purchase;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StarterTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void reset() {
		// Both are static and would otherwise carry one test's service and purchases into the
		// next.
		starter.processBA = null;
		BillingClientWrapper.ownedPurchases.clear();
	}

	private ServiceController<starter> startStarter(Intent intent) {
		ServiceController<starter> service = Robolectric.buildService(starter.class, intent).create();
		// Runs the billing answers queued during create; without this, no query result reaches the
		// starter.
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	private static boolean logged(String message) {
		return ShadowLog.getLogs().stream().anyMatch(l -> l.msg.equals(message));
	}

	/**
	 * Uses a fixed order id GPA.1 and token token-1, and is never acknowledged. The state is
	 * passed as given, with 1 used for purchased and 2 for pending. The tests expect the fixed
	 * signature to fail verification.
	 */
	private static Purchase purchase(String productId, int state) throws Exception {
		return new Purchase("{\"orderId\":\"GPA.1\",\"productId\":\"" + productId + "\",\"purchaseTime\":1700000000000,"
				+ "\"purchaseState\":" + state + ",\"purchaseToken\":\"token-1\",\"acknowledged\":false}", "c2ln");
	}

	private void storeAnswersPurchasesUpdated(int responseCode, Purchase... purchases) {
		List list = new List();
		list.setObject(new ArrayList<Object>(Arrays.asList((Object[]) purchases)));
		// Raises the event as the store would. Code 0 counts as success in the stub result and any
		// other code as failure. This needs processBA, so call it after startStarter.
		starter.processBA.raiseEvent(null, "billing_purchasesupdated", new BillingResultWrapper(responseCode), list);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void start() {
		// setup() runs onCreate, which starts the starter; the service is then built by hand from
		// that recorded intent.
		Robolectric.buildActivity(main.class).setup();
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), started.getComponent().getClassName());
		startStarter(started);
		assertTrue(logged("Query completed: true"));
		assertTrue(main._emaildisabled);
		assertEquals(0, main._lastlaunchtime);
		File shared = new File(starter._shareddirectory);
		assertTrue(shared.isDirectory());
		assertEquals("shared", shared.getName());
		assertTrue(logged("MobileAds initialized: no ads are served here"));
		assertEquals(starter._shareddirectory, starter._fileprovider._sharedfolder);
	}

	@Test
	public void serviceStart() {
		// The start command comes after create, and the test expects it to hand processBA to
		// main's two helpers.
		startStarter(new Intent(app, starter.class)).startCommand(0, 1);
		assertSame(starter.processBA, main._subcaller.ba);
		assertSame(starter.processBA, main._starthelper.ba);
	}

	@Test
	public void receiverStartsStarterWithTheReceivedIntent() {
		new starter.starter_BR().onReceive(app, new Intent("received"));
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), started.getComponent().getClassName());
		// The received intent rides in the b4a_internal_intent extra, which handleStartIntent
		// unwraps on start.
		assertEquals("received", ((Intent) started.getParcelableExtra("b4a_internal_intent")).getAction());
	}

	@Test
	public void uncaughtErrorGoesThroughApplicationErrorToThePreviousHandler() throws Exception {
		Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
		Throwable[] seen = new Throwable[1];
		Thread.UncaughtExceptionHandler recorder = (thread, error) -> seen[0] = error;
		// Installed before the starter, so ServiceHelper.init chains to it as the previous
		// handler; the finally block restores the original for the other tests.
		Thread.setDefaultUncaughtExceptionHandler(recorder);
		try {
			startStarter(new Intent(app, starter.class));
			assertNotSame(recorder, Thread.getDefaultUncaughtExceptionHandler());
			RuntimeException error = new RuntimeException("uncaught");
			Thread failing = new Thread(() -> { throw error; });
			failing.start();
			failing.join();
			// The error reaches the recorder only when application_error returns true or cannot be
			// raised.
			assertSame(error, seen[0]);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(original);
		}
	}

	@Test
	public void failedPurchaseResultTurnsPremiumOff() {
		startStarter(new Intent(app, starter.class));
		main._emaildisabled = false;
		// Premium is switched on and the launch time made non-zero, so the reset done by the
		// failed result can be seen.
		main._lastlaunchtime = 5;
		storeAnswersPurchasesUpdated(1);
		assertEquals("No Purchase Made", ShadowToast.getTextOfLatestToast());
		assertTrue(main._emaildisabled);
		assertEquals(0, main._lastlaunchtime);
	}

	@Test
	public void purchaseOfAnotherProductIsOnlyLogged() throws Exception {
		startStarter(new Intent(app, starter.class));
		storeAnswersPurchasesUpdated(0, purchase("another.product", 1));
		assertTrue(logged("Unexpected product..."));
		assertEquals(0, ShadowToast.shownToastCount());
	}

	@Test
	public void unverifiedPurchaseOfTheAppsProductIsRefused() throws Exception {
		startStarter(new Intent(app, starter.class));
		storeAnswersPurchasesUpdated(0, purchase(starter._prod_month, 1));
		assertTrue(logged("p.OrderId=GPA.1"));
		// The token is masked in the log, and the next line checks that it appears nowhere.
		assertTrue(logged("p.PurchaseToken=<hidden>"));
		assertFalse(ShadowLog.getLogs().stream().anyMatch(l -> l.msg.contains("token-1")));
		assertEquals("No Purchase Made", ShadowToast.getTextOfLatestToast());
		assertTrue(app.getSharedPreferences("appdata", Context.MODE_PRIVATE).getAll().isEmpty());
		assertTrue(main._emaildisabled);
	}

	@Test
	public void restoreStopsAtAnInvalidPurchase() throws Exception {
		// Added before start so the restore query finds it; its product id comes from
		// main.decodeText.
		BillingClientWrapper.ownedPurchases.add(purchase(main.decodeText(new byte[] {}, 412429), 1));
		startStarter(new Intent(app, starter.class));
		assertTrue(logged("Invalid purchase"));
		assertEquals("GPA.1", main._orderid);
		// The order id and token are copied into main even though the purchase is then rejected.
		assertEquals("token-1", main._purchasetoken);
		assertFalse(starter._gamepoolpurchased);
	}

	@Test
	public void restoreOfAPendingPurchaseIsNotVerified() throws Exception {
		// State 2 is pending: the test expects no verification, yet the order id is still
		// recorded.
		BillingClientWrapper.ownedPurchases.add(purchase(main.decodeText(new byte[] {}, 412429), 2));
		startStarter(new Intent(app, starter.class));
		assertTrue(logged("Query completed: true"));
		assertFalse(logged("Invalid purchase"));
		assertEquals("GPA.1", main._orderid);
	}
}
