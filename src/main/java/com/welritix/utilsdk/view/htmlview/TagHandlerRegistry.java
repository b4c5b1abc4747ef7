/*
 * Maps HTML tag names to TagHandler classes and builds handler and renderer instances by
 * reflection, shared through one lazily created process-wide instance. A static table lists each
 * handler class with its tag names. The constructor copies that table into a per-instance map
 * keyed by lowercased, trimmed names, which registerTag can extend or override at runtime.
 * createTagHandler looks up a name and returns null for unknown names.
 */
package com.welritix.utilsdk.view.htmlview;

import android.content.Context;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import unnamed.ItalicTagHandler;
import unnamed.OrderedListTagHandler;
import unnamed.ParagraphTagHandler;
import unnamed.RightAlignTagHandler;
import unnamed.SubscriptTagHandler;
import unnamed.SuperscriptTagHandler;
import unnamed.LinkTagHandler;
import unnamed.CenterTagHandler;
import unnamed.PercentSizeTagHandler;
import unnamed.ImgTagHandler;
import unnamed.IndentTagHandler;
import unnamed.ListItemHandler;
import unnamed.StrikethroughHtmlHandler;
import unnamed.MonospaceTagHandler;
import unnamed.UnderlineTagHandler;
import unnamed.SpanTagHandler;
import unnamed.BoldTagHandler;
import unnamed.NewLineTagHandler;

public final class TagHandlerRegistry {

    /**
     * Default renderer class.
     */
    private static final Class<? extends TextAppender> defaultRendererClass = PlainTextAppender.class;

    /**
     * Each of the 25 names appears under only one class, so HashMap iteration order in
     * registerDefaultTags cannot change which class a name gets.
     */
    private static final Map<Class<? extends TagHandler>, String[]> tagNamesByHandler = new HashMap<>();

    static {
        tagNamesByHandler.put(BoldTagHandler.class, new String[]{"b", "strong"});
        tagNamesByHandler.put(ItalicTagHandler.class, new String[]{"i", "em"});
        tagNamesByHandler.put(StrikethroughHtmlHandler.class, new String[]{"s", "del"});
        tagNamesByHandler.put(NewLineTagHandler.class, new String[]{"br"});
        tagNamesByHandler.put(ParagraphTagHandler.class, new String[]{"p", "div"});
        tagNamesByHandler.put(UnderlineTagHandler.class, new String[]{"u"});
        tagNamesByHandler.put(SuperscriptTagHandler.class, new String[]{"sup"});
        tagNamesByHandler.put(SubscriptTagHandler.class, new String[]{"sub"});
        tagNamesByHandler.put(LinkTagHandler.class, new String[]{"a"});
        tagNamesByHandler.put(ImgTagHandler.class, new String[]{"img"});
        tagNamesByHandler.put(ListItemHandler.class, new String[]{"li"});
        tagNamesByHandler.put(SpanTagHandler.class, new String[]{"ul"});
        tagNamesByHandler.put(OrderedListTagHandler.class, new String[]{"ol"});
        tagNamesByHandler.put(MonospaceTagHandler.class, new String[]{"tt", "code"});
        tagNamesByHandler.put(CenterTagHandler.class, new String[]{"centered", "center"});
        tagNamesByHandler.put(RightAlignTagHandler.class, new String[]{"right-aligned", "right"});
        tagNamesByHandler.put(PercentSizeTagHandler.class, new String[]{"font-size"});
        tagNamesByHandler.put(IndentTagHandler.class, new String[]{"indent"});
    }

    /**
     * Guards handlersByTag and rendererClass. The singleton check in getInstance uses the class
     * monitor instead.
     */
    private final Object lock = new Object();

    private final Map<String, Class<? extends TagHandler>> handlersByTag = new HashMap<>();

    /**
     * Being volatile lets the unsynchronized first read in getInstance see a fully built registry.
     */
    private static volatile TagHandlerRegistry instance = null;

    /**
     * Renderer class used for rendering html.
     * Default renderer implementation is based on the {@link PlainTextAppender} class.
     */
    private Class<? extends TextAppender> rendererClass;

    private TagHandlerRegistry() {
        registerDefaultTags();
    }

    /**
     * Uses double-checked locking. The local copy avoids a second volatile read on the fast path.
     * The recheck inside the block stops two threads that both saw null from each building a
     * registry.
     */
    public static TagHandlerRegistry getInstance() {
        TagHandlerRegistry result = instance;
        if (result == null) {
            synchronized (TagHandlerRegistry.class) {
                result = instance;
                if (result == null) {
                    instance = result = new TagHandlerRegistry();
                }
            }
        }
        return result;
    }

    private void registerDefaultTags() {
        for (Map.Entry<Class<? extends TagHandler>, String[]> entry : tagNamesByHandler.entrySet()) {
            final Class<? extends TagHandler> handler = entry.getKey();
            final String[] tags = entry.getValue();

            for (String tag : tags) {
                registerTag(tag, handler);
            }
        }
    }

    /**
     * Copies the configured class under the lock, then instantiates it outside the lock. With none
     * set, a new PlainTextAppender is returned.
     */
    public TextAppender createRenderer() {
        final Class<? extends TextAppender> rendererClassTemp;

        synchronized (lock) {
            rendererClassTemp = this.rendererClass;
        }

        return instance(rendererClassTemp != null ? rendererClassTemp : defaultRendererClass);
    }

    /**
     * Needs a public no-argument constructor. Every reflective failure is rethrown unchecked,
     * wrapping the cause.
     */
    private static TextAppender instance(final Class<? extends TextAppender> clazz) {
        try {
            return clazz.getConstructor().newInstance();
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e);
        } catch (NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Names are normalized before storing, so " B " and "b" share one slot. A later registration
     * for the same name replaces the earlier class.
     */
    public void registerTag(String tag, Class<? extends TagHandler> handlerImplClass) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        if (handlerImplClass == null) {
            throw new IllegalArgumentException("Tag handler implementation class should be a not null value.");
        }

        synchronized (lock) {
            handlersByTag.put(normalizeTagName(tag), handlerImplClass);
        }
    }

    /**
     * Locale.ROOT keeps the lowercasing independent of the device language.
     */
    private String normalizeTagName(final String tagName) {
        return tagName.toLowerCase(Locale.ROOT).trim();
    }

    public boolean isTagRegistered(String tag) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        synchronized (lock) {
            return handlersByTag.containsKey(normalizeTagName(tag));
        }
    }

    /**
     * getConstructor finds only public constructors, so each handler class must declare a public
     * one with exactly these three parameter types. Any failure, including one thrown inside that
     * constructor, surfaces as a RuntimeException. Each handler gets its own new WeakReference to
     * the cache.
     */
    TagHandler createTagHandler(String tag, Context context, HandlerCache cache, ImageProvider config) {
        if (tag == null) {
            throw new IllegalArgumentException("Tag name should be a not null value.");
        }

        if (!isTagRegistered(tag)) {
            return null;
        }

        final Class<? extends TagHandler> clazz;
        synchronized (lock) {
            clazz = handlersByTag.get(normalizeTagName(tag));
        }

        try {
            return clazz.getConstructor(Context.class, WeakReference.class, ImageProvider.class)
                    .newInstance(context, new WeakReference<>(cache), config);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
