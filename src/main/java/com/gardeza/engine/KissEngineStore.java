/*
 * Links the engine's in-app purchases to BillingService. Availability is answered directly as 1 or
 * 0, while the results of a purchase or a restore return to the engine as native calls queued on
 * the game thread.
 */
package com.gardeza.engine;

import billing.BillingService;

import java.util.List;

//====================================
//
// Store
//
//====================================


public class KissEngineStore {

	private KissEngineActivity activity;
	BillingService billing = new BillingService();

	public KissEngineStore( KissEngineActivity activity_ ) {
		activity = activity_;
	}

	public int available() {
		return billing.canMakePayments() ? 1 : 0;
	}

	public void buy( final String product ) {
		// The billing answer is worked out on the calling thread; only the report, "paid" or
		// "unpaid", runs on the game thread.
		final String info = billing.purchase( product ) ? "paid" : "unpaid";
		Kiss.Log( "Store: buy(%s) %s", product, info );
		activity.runOnGameThread( new Runnable() { public final void run() { KissEngineRenderer.nativeIAPFinished( product, info ); } } );
	}

	public void restore() {
		final List<String> owned = billing.ownedProducts();
		// Reset, one add for each owned product and finish all run in one queued task, so the
		// engine receives the whole list in order.
		activity.runOnGameThread( new Runnable() { public final void run() {
			KissEngineRenderer.nativeIAPResetProducts();
			for( String product : owned ) {
				KissEngineRenderer.nativeIAPAddProduct( product, "paid" );
			}
			KissEngineRenderer.nativeIAPFinishProducts();
		}});
	}
}
