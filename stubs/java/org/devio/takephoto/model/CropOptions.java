package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto 4.x's CropOptions (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: the shape of the crop, as an aspect ratio (aspectX:aspectY).
 * This stand-in has no crop screen of its own or the system's: with "own crop" it cuts the
 * largest centred piece of that ratio out of the picture.
 */
public class CropOptions implements Serializable {

    private int aspectX;
    private int aspectY;
    private boolean withOwnCrop;

    private CropOptions() {
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }

    public boolean isWithOwnCrop() {
        return withOwnCrop;
    }

    public static class Builder {
        private final CropOptions options = new CropOptions();

        public Builder setAspectX(int aspectX) {
            options.aspectX = aspectX;
            return this;
        }

        public Builder setAspectY(int aspectY) {
            options.aspectY = aspectY;
            return this;
        }

        public Builder setWithOwnCrop(boolean withOwnCrop) {
            options.withOwnCrop = withOwnCrop;
            return this;
        }

        public CropOptions create() {
            return options;
        }
    }
}
