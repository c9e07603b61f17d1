/*
 * Lets script code start the payment flow: purchase copies the dust map into a JsonObject of
 * string properties and hands it, with the title and tid, to the PaymentService found through
 * ServiceRouter, which builds a purchase dialog on the current activity that is shown at once.
 */
package com.solvilix.base.react;

import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.google.gson.JsonObject;
import com.solvilix.bay.lib.router.ServiceRouter;
import com.solvilix.biz.payment.sdk.PaymentService;
import com.solvilix.lib.rn.core.BaseModule;
import com.solvilix.lib.rn.core.ContextProvider;

public class PurchaseModule extends BaseModule {

	public PurchaseModule(ContextProvider contextProvider) {

		super(contextProvider);
	}

	@Override
	public String getName() {

		return "PurchaseModule";
	}

	@ReactMethod
	public void purchase(String tid, String contentTitle, ReadableMap dust) {
		JsonObject jsonObject = new JsonObject();
		ReadableMapKeySetIterator each = dust.keySetIterator();
		while (each.hasNextKey()) {
			String key = each.nextKey();
			// Each value is read with getString, so the map is expected to hold only string
			// values.
			jsonObject.addProperty(key, dust.getString(key));
		}

		ServiceRouter.getInstance().getService(PaymentService.class).createPurchaseDialog(getCurrentActivity(), contentTitle, tid, jsonObject).show();

	}
}
