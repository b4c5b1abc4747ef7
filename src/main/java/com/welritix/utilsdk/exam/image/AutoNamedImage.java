/*
 * An image named "image-" followed by a fresh random UUID string.
 */
package com.welritix.utilsdk.exam.image;

import java.util.UUID;

public class AutoNamedImage extends Image {

    public AutoNamedImage(byte[] content) {
        super(String.format("image-%s", UUID.randomUUID().toString()), content);
    }

}
