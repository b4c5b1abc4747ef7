/*
 * Returns a cached value for a Context and fills the cache on a miss. On a miss, create uses the
 * fallback factory if one was given, otherwise the loader, and writes the result back through
 * writeCache.
 */
package unnamed;

import android.content.Context;

public abstract class CacheLoader<T> implements ContextFactory<T>
{


    protected abstract T readCache(Context context);
    protected abstract void writeCache(Context context, T value);

    public CacheLoader()
    {
        this(null);
    }

    public CacheLoader(ContextFactory<T> fallback)
    {
        this.fallback = fallback;
    }

    private void cacheValue(Context ctx, T t)
    {
        if(t == null) throw new NullPointerException();
        writeCache(ctx, t);
    }

    /**
     * Synchronized, so two threads sharing one instance cannot both miss and load at the same
     * time.
     */
    @Override
    public final synchronized T create(Context context, Loader<T> loader)
    {
        T result = readCache(context);
        if(result == null)
        {
            result = fallback != null ? fallback.create(context, loader) : loader.load(context);
            // cacheValue throws NullPointerException on a null result, so a miss that produces
            // null fails and nothing is stored.
            cacheValue(context, result);
        }

        return result;
    }

    private final ContextFactory<T> fallback;
}
