/*
 * Caches localized time-zone display names, built from the zone-string tables of
 * DateFormatSymbols. Lookups first find the zone's row in the English table and in the target
 * locale's table. The English short names become keys, and the values are pairs of localized
 * names. Two synchronized lookup methods fill separate three-level caches (locale, zone id, key)
 * on first use. The public getters then pick the short or long name from the returned pair.
 */
package unnamed;

import java.text.DateFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CachedZoneNames implements LocaleFormatter {

    /**
     * Locale to zone id to English short name to {localized short, localized long}, per the
     * standard zone-string column layout (id, long standard, short standard, long daylight, short
     * daylight).
     */
    private HashMap<Locale, Map<String, Map<String, Object>>> nameCache = newCache();
    /**
     * Locale to zone id (without any "Etc/" prefix) to Boolean to a name pair; filled by
     * lookupDstNames.
     */
    private HashMap<Locale, Map<String, Map<Boolean, Object>>> dstNameCache = newCache();


    /**
     * Synchronized because both caches are plain HashMaps shared by every caller of this instance.
     */
    private synchronized String[] lookupZoneNames(
            final Locale locale, final String zoneId, final String nameKey) {
        if (locale == null || zoneId == null || nameKey == null) {
            return null;
        }
        Map<String, Map<String, Object>> localeCache = nameCache.get(locale);
        if (localeCache == null) {
            localeCache = newCache();
            nameCache.put(locale, localeCache);
        }
        Map<String, Object> zoneCache = localeCache.get(zoneId);
        // The zone entry is stored before the tables are scanned, so a zone missing from either
        // table is cached as an empty map and later calls return null without scanning again.
        if (zoneCache == null) {
            zoneCache = newCache();
            localeCache.put(zoneId, zoneCache);

            DateFormatSymbols enDFS = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH);
            String[][] enZoneStrings = enDFS.getZoneStrings();

            String[] enArray = null;

            // Rows shorter than 5 entries are skipped because columns up to index 4 are read
            // below.
            for (final String[] array : enZoneStrings) {
                if (array != null && array.length >= 5 && zoneId.equals(array[0])) {
                    enArray = array;
                    break;
                }
            }

            DateFormatSymbols dfs = DateTimeUtils.getDateFormatSymbols(locale);
            String[][] zoneStrings = dfs.getZoneStrings();

            String[] array = null;

            for (final String[] strings : zoneStrings) {
                if (strings != null && strings.length >= 5 && zoneId.equals(strings[0])) {
                    array = strings;
                    break;
                }
            }

            // Both the English and the localized row are needed: the English row supplies the
            // keys, the localized row supplies the values.
            if (enArray != null && array != null) {
                zoneCache.put(enArray[2], new String[]{array[2], array[1]});
                // When the English short standard and daylight names are equal (both "ABC"), the
                // daylight pair goes under "ABC-Summer" so it does not overwrite the standard pair
                // stored under "ABC".
                if (enArray[2].equals(enArray[4])) {
                    zoneCache.put(enArray[4] + "-Summer", new String[]{array[4], array[3]});
                } else {
                    zoneCache.put(enArray[4], new String[]{array[4], array[3]});
                }
            }
        }
        // Null when nameKey is not one of the English short names stored for this zone.
        return (String[]) zoneCache.get(nameKey);
    }


    @Override
    public String formatPrimary(Locale locale, String id, String type) {
        String[] names = lookupZoneNames(locale, id, type);
        // Index 1 of the pair is the localized long name.
        return names == null ? null : names[1];
    }

    @Override
    public String formatSecondary(Locale locale, String id, String type) {
        String[] names = lookupZoneNames(locale, id, type);
        // Index 0 of the pair is the localized short name.
        return names == null ? null : names[0];
    }


    public String getDstName(Locale locale, String id, String type, boolean daylightSaving) {
        String[] names = lookupDstNames(locale, id, type, daylightSaving);
        return names == null ? null : names[1];
    }

    public String getDstShortName(Locale locale, String id, String type, boolean daylightSaving) {
        String[] names = lookupDstNames(locale, id, type, daylightSaving);
        return names == null ? null : names[0];
    }

    /**
     * Raw map with a small initial capacity, used at every cache level, so entries are read
     * through unchecked casts.
     */
    private HashMap newCache() {
        return new HashMap(7);
    }

    private synchronized String[] lookupDstNames(Locale locale, String id, String type, boolean daylightSaving) {
        if (locale == null || id == null || type == null) {
            return null;
        }
        // "Etc/UTC" becomes "UTC" before both the cache lookup and the table scans.
        // lookupZoneNames does not do this.
        if (id.startsWith("Etc/")) {
            id = id.substring(4);
        }
        Map<String, Map<Boolean, Object>> localeCache = dstNameCache.get(locale);
        if (localeCache == null) {
            localeCache = newCache();
            dstNameCache.put(locale, localeCache);
        }
        Map<Boolean, Object> zoneCache = localeCache.get(id);
        if (zoneCache == null) {
            zoneCache = newCache();
            localeCache.put(id, zoneCache);

            DateFormatSymbols enDFS = DateTimeUtils.getDateFormatSymbols(Locale.ENGLISH);
            String[][] enZoneStrings = enDFS.getZoneStrings();

            String[] enArray = null;

            for (final String[] array : enZoneStrings) {
                if (array != null && array.length >= 5 && id.equals(array[0])) {
                    enArray = array;
                    break;
                }
            }

            DateFormatSymbols dfs = DateTimeUtils.getDateFormatSymbols(locale);
            String[][] zoneStrings = dfs.getZoneStrings();

            String[] array = null;

            for (final String[] strings : zoneStrings) {
                if (strings != null && strings.length >= 5 && id.equals(strings[0])) {
                    array = strings;
                    break;
                }
            }

            // TRUE gets columns 2 and 1, FALSE gets columns 4 and 3, each ordered as {short,
            // long}.
            if (enArray != null && array != null) {
                zoneCache.put(Boolean.TRUE, new String[]{array[2], array[1]});
                zoneCache.put(Boolean.FALSE, new String[]{array[4], array[3]});
            }
        }
        return (String[]) zoneCache.get(daylightSaving);
    }
}
