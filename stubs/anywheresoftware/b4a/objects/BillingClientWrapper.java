// Stand-in for the B4A billing library over Play billing, a service that is not rebuilt here.
// The store answers through the main looper, as the real one does; it owns no purchase (unpaid) unless a test adds one.
package anywheresoftware.b4a.objects;

import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.android.billingclient.api.Purchase;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class BillingClientWrapper {
	private static final int OK = 0, ITEM_NOT_OWNED = 8;
	/** The purchases that the store holds for this user. */
	public static final java.util.List<Purchase> ownedPurchases = new ArrayList<Purchase>();
	private String eventName;

	public void Initialize(BA ba, String eventName) {
		this.eventName = eventName.toLowerCase();
	}

	/**
	 * Answers OK without any connection, while the library connects to Play billing and reports
	 * that result.
	 */
	public Object ConnectIfNeeded(BA ba) {
		return answer(ba, "_connected", OK);
	}

	/**
	 * productType is ignored, so every owned purchase comes back, while the library asks the store
	 * for purchases of that type only.
	 */
	public Object QueryPurchases(BA ba, String productType) {
		List purchases = new List();
		purchases.setObject(new ArrayList<Object>(ownedPurchases));
		return answer(ba, "_purchasesquerycompleted", OK, purchases);
	}

	public Object AcknowledgePurchase(BA ba, String purchaseToken, String developerPayload) throws JSONException {
		int i = indexOf(purchaseToken);
		if (i >= 0) {
			Purchase p = ownedPurchases.get(i);
			String json = new JSONObject(p.getOriginalJson()).put("acknowledged", true).toString();
			ownedPurchases.set(i, new Purchase(json, p.getSignature()));
		}
		return answer(ba, "_acknowledgecompleted", i >= 0 ? OK : ITEM_NOT_OWNED);
	}

	public Object Consume(BA ba, String purchaseToken, String developerPayload) {
		int i = indexOf(purchaseToken);
		if (i >= 0)
			ownedPurchases.remove(i);
		return answer(ba, "_consumecompleted", i >= 0 ? OK : ITEM_NOT_OWNED);
	}

	/** True when the purchase's signature over its JSON is valid for the base64 RSA public key. */
	public boolean VerifyPurchase(PurchaseWrapper p, String base64PublicKey) {
		try {
			KeyFactory factory = KeyFactory.getInstance("RSA");
			Signature verifier = Signature.getInstance("SHA1withRSA");
			verifier.initVerify(factory.generatePublic(new X509EncodedKeySpec(Base64.decode(base64PublicKey, Base64.DEFAULT))));
			verifier.update(p.getObject().getOriginalJson().getBytes(StandardCharsets.UTF_8));
			return verifier.verify(Base64.decode(p.getObject().getSignature(), Base64.DEFAULT));
		} catch (Exception e) {
			return false;
		}
	}

	private static int indexOf(String purchaseToken) {
		for (int i = 0; i < ownedPurchases.size(); i++)
			if (ownedPurchases.get(i).getPurchaseToken().equals(purchaseToken))
				return i;
		return -1;
	}

	private Object answer(final BA ba, final String event, int responseCode, Object... more) {
		final Object sender = new Object();
		final Object[] params = new Object[more.length + 1];
		params[0] = new BillingResultWrapper(responseCode);
		System.arraycopy(more, 0, params, 1, more.length);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				ba.raiseEvent(sender, eventName + event, params);
			}
		});
		return sender;
	}

	public static class BillingResultWrapper {
		private final int responseCode;

		public BillingResultWrapper(int responseCode) {
			this.responseCode = responseCode;
		}

		public boolean getIsSuccess() {
			return responseCode == OK;
		}
	}

	public static class PurchaseWrapper extends AbsObjectWrapper<Purchase> {
		public static final int STATE_PURCHASED = 1;

		public int getPurchaseState() {
			return getObject().getPurchaseState();
		}

		public boolean getIsAcknowledged() {
			return getObject().isAcknowledged();
		}

		public String getPurchaseToken() {
			return getObject().getPurchaseToken();
		}

		public String getSku() {
			return getObject().getProductId();
		}

		public long getPurchaseTime() {
			return getObject().getPurchaseTime();
		}

		public String getOrderId() {
			return getObject().getOrderId();
		}
	}
}
