/*
 * Typed entry collection for Image items, with no behavior of its own.
 */
package com.welritix.utilsdk.exam.image;

import com.welritix.utilsdk.exam.EntryCollection;

public class ImageCollection extends EntryCollection<Image> {

}
