package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto 4.x's TakePhotoOptions (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: correctImage turns a picture upright according to the
 * orientation its camera wrote into it (EXIF).
 */
public class TakePhotoOptions implements Serializable {

    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
