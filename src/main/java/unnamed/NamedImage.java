package unnamed;

import com.welritix.utilsdk.exam.image.Image;

/**
 * An exhibit: an image with the title it is shown under.
 */
public class NamedImage {
    private final String title;
    private final Image image;

    public NamedImage(String title, Image image) {
        this.title = title;
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public Image getImage() {
        return image;
    }
}
