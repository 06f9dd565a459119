// Stand-in for the app store's billing service, which can't be reached here. It takes payment
// requests but answers unpaid: nothing is paid or owned unless a test's own call to markPaid says so.
package billing;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class BillingService {
	private final Set<String> paid = new LinkedHashSet<String>();

	public boolean canMakePayments() { return true; }

	// Whether the product was paid for.
	public boolean purchase( String product ) { return paid.contains( product ); }

	public List<String> ownedProducts() { return new ArrayList<String>( paid ); }

	// For tests only.
	public void markPaid( String product ) { paid.add( product ); }
}
