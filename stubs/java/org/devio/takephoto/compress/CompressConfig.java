package org.devio.takephoto.compress;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto 4.x's CompressConfig (TakePhoto is on no registry this build reaches),
 * written from its callers in src/: how a picture is compressed before it is handed over: its
 * longer side scaled down to at most maxPixel, then JPEG quality lowered until the file is at most
 * maxSize bytes. Without reserveRaw the compressed picture replaces the taken/picked file
 * (a picked picture is always a copy, never the gallery's own file).
 */
public class CompressConfig implements Serializable {

    private int maxSize = 100 * 1024;
    private int maxPixel = 1200;
    private boolean enableReserveRaw = true;

    private CompressConfig() {
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getMaxPixel() {
        return maxPixel;
    }

    public boolean isEnableReserveRaw() {
        return enableReserveRaw;
    }

    public static class Builder {
        private final CompressConfig config = new CompressConfig();

        /** The largest file, in bytes. */
        public Builder setMaxSize(int maxSize) {
            config.maxSize = maxSize;
            return this;
        }

        /** The longest side, in pixels. */
        public Builder setMaxPixel(int maxPixel) {
            config.maxPixel = maxPixel;
            return this;
        }

        /** Whether the uncompressed file is kept beside the compressed one. */
        public Builder enableReserveRaw(boolean enableReserveRaw) {
            config.enableReserveRaw = enableReserveRaw;
            return this;
        }

        public CompressConfig create() {
            return config;
        }
    }
}
