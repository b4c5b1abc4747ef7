/*
 * Turns an html string into a Spannable by running it through a TagSoup SAX parser set to the HTML
 * schema, which accepts loose markup. Character data goes to the registry's TextAppender. Each
 * start and end tag goes to a TagHandler looked up by local name. Each parse call creates a new
 * HandlerCache bound to the ImageProvider it is given.
 */
package com.welritix.utilsdk.view.htmlview;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.io.IOException;
import java.io.StringReader;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXNotRecognizedException;
import org.xml.sax.SAXNotSupportedException;

public class HtmlSpanParser implements ContentHandler {
    private final Context context;
    private final Parser reader;
    private final String html;
    private final TextAppender textAppender;
    private final SpannableStringBuilder output;
    private HandlerCache tagHandlers;

    public HtmlSpanParser(Context context, String html) {
        textAppender = TagHandlerRegistry.getInstance().createRenderer();
        output = new SpannableStringBuilder();

        if (html == null) throw new IllegalArgumentException("Source html should be a not null value.");
        this.context = context;
        this.html = html;

        reader = new Parser();
        try {
            // The schema property makes TagSoup parse as HTML; failing to set it becomes an
            // unchecked exception.
            reader.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", new HTMLSchema());
        } catch (SAXNotRecognizedException | SAXNotSupportedException e) {
            throw new RuntimeException(e);
        }
    }

    public Spannable parse(ImageProvider imageProvider) {
        // The same builder is cleared and returned each time, so a second parse empties the
        // Spannable returned by the previous one.
        output.clear();
        output.clearSpans();
        // A new cache per call ties the handlers to this call's image provider.
        tagHandlers = new HandlerCache(imageProvider);

        reader.setContentHandler(this);
        try {
            reader.parse(new InputSource(new StringReader(html)));
        } catch (IOException | SAXException e) {
            throw new RuntimeException(e);
        }
        return output;
    }

    @Override public void characters(char[] ch, int start, int length) {
        textAppender.append(output, ch, start, length);
    }

    @Override public void endElement(String uri, String localName, String name) {
        // Tags without a handler are dropped, but the text inside them is still appended through
        // characters.
        final TagHandler elementHandler = tagHandlers.getHandler(context, localName);
        if (elementHandler != null) elementHandler.handleTag(output, localName);
    }

    @Override public void startElement(String uri, String localName, String name, Attributes attributes) {
        final TagHandler elementHandler = tagHandlers.getHandler(context, localName);
        if (elementHandler != null) elementHandler.handleTagWithAttributes(output, localName, attributes);
    }

    /**
     * The remaining SAX events need no output and are ignored.
     */
    @Override public void endDocument() {}
    @Override public void endPrefixMapping(String prefix) {}
    @Override public void ignorableWhitespace(char[] ch, int start, int length) {}
    @Override public void processingInstruction(String target, String data) {}
    @Override public void setDocumentLocator(Locator locator) {}
    @Override public void skippedEntity(String name) {}
    @Override public void startDocument() {}
    @Override public void startPrefixMapping(String prefix, String uri) {}
}
