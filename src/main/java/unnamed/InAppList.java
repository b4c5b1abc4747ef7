package unnamed;

import java.util.ArrayList;

/**
 * The plans the account server offers, as the month counts of the "inapp_list" array, e.g.
 * [1, 3, 6, 12]; read by the login screen through its string form.
 */
public class InAppList extends ArrayList<Integer> {
}
