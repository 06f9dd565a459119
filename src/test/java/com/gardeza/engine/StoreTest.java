/*
 * Checks that purchases and restores reach the engine, with BillingService answering paid only for
 * products given to markPaid.
 */
package com.gardeza.engine;

import static org.junit.Assert.*;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StoreTest extends EngineTest {

	@Test
	public void buyIsUnpaidUnlessTheTestPaidForIt() throws Exception {
		assertEquals( 1, renderer.storeCanMakePayments() );
		activity.store.billing.markPaid( "gem" );
		renderer.storeBuy( "gold" );
		renderer.storeBuy( "gem" );
		waitForGameThread();
		assertEquals( Arrays.asList( "nativeIAPFinished(gold, unpaid)", "nativeIAPFinished(gem, paid)" ), engine() );
	}

	@Test
	public void restoreReportsTheOwnedProducts() throws Exception {
		activity.store.billing.markPaid( "gem" );
		// The restore runs on the game thread and queues its report behind the first wait's latch,
		// so a second wait is needed before the report has run.
		activity.runOnGameThread( renderer::storeRestore );
		waitForGameThread();
		waitForGameThread();
		assertEquals( Arrays.asList( "nativeIAPResetProducts()", "nativeIAPAddProduct(gem, paid)", "nativeIAPFinishProducts()" ), engine() );
	}
}
