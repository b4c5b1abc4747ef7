/*
 * Static text helpers for display: shortening a path to fit the screen width, formatting dates
 * with month names replaced, and formatting durations in two styles. None of them keep state.
 * formatMinutesSeconds reads its unit labels from the Context's resources.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import com.valvaren.examtestingengine.R;

import java.text.SimpleDateFormat;

public final class FormatUtil
{
    private FormatUtil()
    {
    }

    /**
     * Estimates how many characters fit across the screen. At 1080 px wide with scaled density 3,
     * 1080/21·39/51 truncates to 39, and scrolling cuts that to 39·140/162 = 33. Below API 17 the
     * path is returned unchanged.
     */
    public static String shortenPath( String path, Activity paramActivity, boolean useScrolling )
    {
            if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ) {
                DisplayMetrics dm = new DisplayMetrics();
                paramActivity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);

                boolean shouldExit = false;
                int maxlength = (int) (((1.0F * dm.widthPixels) / (7.0F * dm.scaledDensity)) * 39.0F / 51.0F);
                if (useScrolling)
                    maxlength = maxlength * 140 / 162;

                String natPath = path;
                // Stops when the path is short enough, when the first and last slashes are three
                // or fewer characters apart, or when shouldExit is set.
                while (natPath.length() > maxlength &&
                        natPath.contains("/") &&
                        (natPath.lastIndexOf("/") - natPath.indexOf("/")) > 3 &&
                        !shouldExit) {
                    int firstIndex = natPath.indexOf("/"), secondIndex = natPath.indexOf("/", firstIndex + 1), lastIndex = natPath.lastIndexOf("/");
                    // The first pass replaces the first segment with ..., so /storage/emulated/0/x
                    // becomes /.../emulated/0/x. Later passes drop the segment after the ellipsis,
                    // so a/.../b/c/d becomes a/.../c/d.
                    if (!natPath.substring(firstIndex + 1, secondIndex).equals("..."))
                        natPath = natPath.substring(0, firstIndex) + "/..." + natPath.substring(secondIndex, natPath.length());
                    else
                    {
                        try {
                            // When the next slash after the ellipsis is already the last one, only
                            // the final segment remains and shortening ends.
                            if (lastIndex != natPath.indexOf("/", secondIndex + 1)) {
                                String firstPiece = natPath.substring(0, firstIndex) + natPath.substring(secondIndex, natPath.length());
                                natPath = firstPiece.substring(0, firstIndex) + "/..." + firstPiece.substring(firstPiece.indexOf("/", firstIndex + 1), firstPiece.length());
                            }
                            else
                                shouldExit = true;
                        } catch (Exception e) {
                            // Any failure while cutting the string gives up and returns the path
                            // unshortened.
                            return path;
                        }
                    }
                }
                return natPath;
            }
        return path;
    }
    
    public static String formatRussianDateTime(Context context, long millis){
        String[] months = new String[]{"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
        // Formats in the default locale, then swaps each lowercase genitive month name for the
        // capitalized nominative form. If the locale produces none of these names, nothing matches
        // and the text is unchanged.
        return new SimpleDateFormat("MMMM d, yyyy HH:mm:ss").format(millis)
                .replace("января", months[0])
                .replace("февраля", months[1])
                .replace("марта", months[2])
                .replace("апреля", months[3])
                .replace("мая", months[4])
                .replace("июня", months[5])
                .replace("июля", months[6])
                .replace("августа", months[7])
                .replace("сентября", months[8])
                .replace("октября", months[9])
                .replace("ноября", months[10])
                .replace("декабря", months[11]);
        
    }
    
    /**
     * 3,725,000 ms is 1 h 2 min 5 s, giving 1:02:05. Under an hour minutes are not padded, so
     * 125,000 ms gives 2:05. Under a minute only the seconds and suffix remain.
     */
    public static String formatDuration(long durationMillis, String secondsSuffix){
        long s = (durationMillis / 1000) % 60;
        long m = (durationMillis / (1000*60)) % 60;
        long h = (durationMillis / (1000*60*60));
        if(h==0) {
            if (m==0)
                return s + " " + secondsSuffix;
            if (s<10)
                return m + ":0" + s;
            return m + ":" + s;
        }
        return h + ":" +
                (m<10 ? "0":"") + m + ":" +
                (s<10 ? "0":"") + s;
    }

    /**
     * 3725 seconds gives 1 hour, 2 minutes and 5 seconds, printed with padded 02 and 05 and the
     * resource labels between them. Under a minute the seconds are not padded.
     */
    public static String formatMinutesSeconds(Context context, int seconds)
    {
        long sec = seconds;

        long min = sec / 60;
        sec = sec % 60;

        long hours = min / 60;
        min = min % 60;
        String secStr = "", minStr = "";

        if ( sec > 9 ) {
            secStr = secStr + sec;
        } else {
            secStr = "0" + sec;
        }

        if ( min > 9 ) {
            minStr = minStr + min;
        } else {
            minStr = "0" + min;
        }

        String min_txt = context.getResources()
            .getString(R.string.title_min), hr_txt = context.getResources()
            .getString(R.string.title_hr), sec_txt = context.getResources().getString(R.string.title_sec);

        if ( hours == 0 ) {
            if ( min == 0 ) {
                return sec + sec_txt;
            }

            return min + min_txt + " " + secStr + sec_txt;
        }

        return hours + hr_txt + " " + minStr + min_txt + " " + secStr + sec_txt;
    }
    
    public static String formatRussianDate(Context context, long millis){
        String[] months = new String[]{"Январь", "Февраль", "Март", "Апрель", "Май", "Июнь", "Июль", "Август", "Сентябрь", "Октябрь", "Ноябрь", "Декабрь"};
        return new SimpleDateFormat("MMMM d, yyyy").format(millis)
                .replace("января", months[0])
                .replace("февраля", months[1])
                .replace("марта", months[2])
                .replace("апреля", months[3])
                .replace("мая", months[4])
                .replace("июня", months[5])
                .replace("июля", months[6])
                .replace("августа", months[7])
                .replace("сентября", months[8])
                .replace("октября", months[9])
                .replace("ноября", months[10])
                .replace("декабря", months[11]);

    }
}
