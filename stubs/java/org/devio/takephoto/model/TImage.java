package org.devio.takephoto.model;

import java.io.Serializable;

/**
 * Stand-in for TakePhoto 4.x's TImage (TakePhoto is on no registry this build reaches), written
 * from its callers in src/: one picture that was taken or picked. Its compressed path is the file
 * the callers upload; it is set once the picture has been compressed.
 */
public class TImage implements Serializable {

    private final String originalPath;
    private String compressPath;

    private TImage(String originalPath) {
        this.originalPath = originalPath;
    }

    public static TImage of(String originalPath) {
        return new TImage(originalPath);
    }

    /** The picture's file after compression (null if it was not compressed). */
    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
