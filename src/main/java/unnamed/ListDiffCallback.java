/*
 * Base callback that compares list items for ordering, identity and content, and receives change
 * notifications through UpdateCallback.
 */
package unnamed;

import java.util.Comparator;

public abstract class ListDiffCallback<T2> implements Comparator<T2>, UpdateCallback {
    public abstract boolean areItemsTheSame(T2 item1, T2 item2);

    public abstract boolean areContentsTheSame(T2 item1, T2 item2);

    @Override
    public abstract int compare(T2 o1, T2 o2);

    public abstract void onChanged(int position, int count);

    public Object getChangePayload(T2 item1, T2 item2) {
        return null;
    }

    /**
     * Drops the payload from getChangePayload, so subclasses see only the position and the count.
     */
    @Override
    public void onChanged(int position, int count, Object changePayload) {
        onChanged(position, count);
    }
}
