/*
 * Valid only when given at least one condition and every one is valid; checking stops at the first
 * invalid one.
 */
package unnamed;

public class AllCondition extends Matcher {

	private final Matcher[] conditions;

	public AllCondition(Matcher... conditions) {
		this.conditions = conditions;
	}

	@Override
	public boolean isValid() {
		if (conditions.length == 0) {
			return false;
		}
		for (Matcher condition : conditions) {
			if (!condition.isValid()) {
				return false;
			}
		}
		return true;
	}
}
