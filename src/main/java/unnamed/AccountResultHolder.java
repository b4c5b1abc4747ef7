/*
 * Pairs an account action result with a purchase response. The response is wrapped once with
 * Maybe.ofNullable in the constructor, so a null response is kept inside the Maybe rather than
 * stored as a bare null.
 */
package unnamed;

import com.valvaren.examtestingengine.account.AccountActionResult;
import com.valvaren.examtestingengine.account.InAppPurchaseResponse;

public class AccountResultHolder {
	
	private final AccountActionResult result;
	private final Maybe<InAppPurchaseResponse> accountWrapper;
	
	public AccountResultHolder(AccountActionResult result, InAppPurchaseResponse account) {
		this.result = result;
		this.accountWrapper = Maybe.ofNullable(account);
	}
	
	public AccountActionResult getResult() {
		return result;
	}
	
	/**
	 * Returns the same Maybe instance on every call.
	 */
	public Maybe<InAppPurchaseResponse> getAccounts() {
		return accountWrapper;
	}
}
