package org.devio.takephoto.model;

/**
 * Stand-in for TakePhoto 4.x's TResult (TakePhoto is on no registry this build reaches), written
 * from its callers in src/: what a take or pick gave, handed to takeSuccess / takeFail.
 */
public class TResult {

    private final TImage image;

    private TResult(TImage image) {
        this.image = image;
    }

    public static TResult of(TImage image) {
        return new TResult(image);
    }

    public TImage getImage() {
        return image;
    }
}
