/*
 * Keeps one tag handler per lowercased, trimmed tag name. Each handler is created lazily through
 * the shared TagHandlerRegistry, which receives this cache and the image provider.
 */
package com.welritix.utilsdk.view.htmlview;

import android.content.Context;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public final class HandlerCache {
    private final Map<String, TagHandler> handlerCache = new HashMap<>();
    private final ImageProvider config;

    public HandlerCache(ImageProvider config){
        this.config = config;
    }

    public TagHandler getHandler(Context context, String tag){
        TagHandler handler = handlerCache.get(normalizeTagName(tag));
        // Unregistered tags yield null, which is not stored, so every later call for such a tag
        // asks the registry again.
        if (handler == null){
            handler =
                    TagHandlerRegistry.getInstance().createTagHandler(tag, context, this, config);
            if (handler != null){
                handlerCache.put(normalizeTagName(tag), handler);
            }
        }
        return handler;
    }

    private String normalizeTagName(final String tagName) {
        return tagName.toLowerCase(Locale.getDefault()).trim();
    }
}
