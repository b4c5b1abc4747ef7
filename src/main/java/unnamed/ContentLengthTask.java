package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ContentLengthTask extends android.os.AsyncTask<String, Void, Integer>
{

    private final ResultModels.Callback callback;
    private Context context;
    private String lastUrl = "";

    public ContentLengthTask(ResultModels.Callback callback, Context context)
    {
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(String... params)
    {
        // 0 means the size is unknown. onPostExecute treats it as failure, so a real Content-Length
        // of 0 fails too.
        int result = 0;

        try
        {
            String inputUrl = params[0];

            // Redirects are followed by hand, one HEAD request per hop. The loop ends only on a
            // non-redirect status, a URL seen before, or an exception.
            java.util.Set<String> visited = new java.util.HashSet<String>();
            while (visited.add(inputUrl))
            {
                // Open a connection to that URL.
                HttpURLConnection ucon = (HttpURLConnection) new URL(inputUrl).openConnection();
                ucon.setRequestMethod("HEAD");

                ucon.setDoOutput(false);
                ucon.setInstanceFollowRedirects(false);
                ucon.setUseCaches(false);

                // 10000 ms limit for both connecting and reading, on each hop.
                ucon.setConnectTimeout(10000);
                ucon.setReadTimeout(10000);

                // Send the HEAD request.
                int status = ucon.getResponseCode();
                // 200 and 201 are both read as success.
                if (status == HttpURLConnection.HTTP_OK || status == HttpURLConnection.HTTP_CREATED)
                {
                    try
                    {
                        if (ucon.getHeaderFields().containsKey("Content-Length"))
                        {
                            // A value above Integer.MAX_VALUE fails to parse and leaves result at
                            // 0.
                            result = Integer.parseInt("" + ucon.getHeaderFields().get("Content-Length").get(0));
                        }
                    }
                    catch (Exception e)
                    {
                        // An unreadable Content-Length leaves the size unknown.
                    }
                    break;
                }
                else if (status != HttpURLConnection.HTTP_MOVED_TEMP && status != HttpURLConnection.HTTP_MOVED_PERM)
                {
                    // Not a redirect.
                    break;
                }

                // Handle a redirect.
                String redirectUrl = ucon.getHeaderField("Location");

                // Resolve the location against the current URL.
                URL base = new URL(inputUrl);
                URL next = new URL(base, redirectUrl);
                // lastUrl holds the final target, and stays "" when there was no redirect.
                inputUrl = next.toExternalForm();
                lastUrl = inputUrl;
            } // while
        }
        catch (FileNotFoundException fnfe)
        {
            // A missing resource leaves the size unknown.
        }
        catch (java.net.UnknownHostException uhe)
        {
        }
        catch (java.net.SocketException se)
        {
        }
        catch (java.net.ProtocolException pe)
        {
            pe.printStackTrace();
        }
        catch (IOException e)
        {
            e.printStackTrace();

            result = 0;
        }

        return result;
    }

    @Override
    protected void onPostExecute(Integer result)
    {
        if (result == 0)
        {
            callback.onError();
        }
        else
        {
            ResultModels.ResultItem item = new ResultModels.ResultItem();
            item.setSize(result);

            // Should we add the result URL?
            if (lastUrl.length() > 0)
            {
                item.setUrl(lastUrl);
            }

            callback.onSuccess(item);
        }
    }
}
