/*
 * Orders ranges by start, then by end. For example, [2,5] comes before [2,7], which comes before
 * [3,4].
 */
package unnamed;

import java.util.Comparator;

final class RangeComparator implements Comparator<RangeTable.Range>
{
    @Override
    public int compare(RangeTable.Range a, RangeTable.Range b)
    {
        final int result = a.start - b.start;
        return result == 0 ? a.end - b.end : result;
    }
}
