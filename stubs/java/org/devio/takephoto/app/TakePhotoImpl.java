package org.devio.takephoto.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for TakePhoto 4.x's TakePhotoImpl (TakePhoto is on no registry this build reaches),
 * written from its callers in src/. It is the phone's camera and gallery seen from the app:
 * <ul>
 * <li>onPickFromCapture* starts MediaStore.ACTION_IMAGE_CAPTURE for a result, with EXTRA_OUTPUT a
 * content Uri (the app's FileProvider, authority {@code <package>.fileprovider}) of the file the
 * camera is to write;</li>
 * <li>onPickFromGallery* starts ACTION_PICK for an image (ACTION_GET_CONTENT if nothing picks);</li>
 * <li>onActivityResult takes the picture the camera wrote (or the Uri / thumbnail it returned) or
 * copies the picked Uri into the app's cache, turns it upright if asked (EXIF), cuts the centred
 * piece of the crop ratio into the crop output file if a crop was asked for, compresses it if
 * compression is on, and calls takeSuccess with the picture; a result other than RESULT_OK calls
 * takeCancel, and a picture that cannot be read calls takeFail.</li>
 * </ul>
 * Pictures are handled at once on the calling thread (no progress dialog).
 */
public class TakePhotoImpl implements TakePhoto {

    private static final int RC_PICK_FROM_CAPTURE = 3001;
    private static final int RC_PICK_FROM_GALLERY = 3002;

    private final Activity activity;
    private final TakeResultListener listener;

    private CompressConfig compressConfig;
    private CropOptions cropOptions;
    private TakePhotoOptions takePhotoOptions;
    /** Where the cropped picture goes (crop), or where the camera writes (no crop). */
    private Uri outPutUri;
    /** The file the camera was asked to write. */
    private String capturePath;

    public TakePhotoImpl(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        compressConfig = (CompressConfig) savedInstanceState.getSerializable("takephoto.compressConfig");
        cropOptions = (CropOptions) savedInstanceState.getSerializable("takephoto.cropOptions");
        takePhotoOptions = (TakePhotoOptions) savedInstanceState.getSerializable("takephoto.takePhotoOptions");
        outPutUri = savedInstanceState.getParcelable("takephoto.outPutUri");
        capturePath = savedInstanceState.getString("takephoto.capturePath");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable("takephoto.compressConfig", compressConfig);
        outState.putSerializable("takephoto.cropOptions", cropOptions);
        outState.putSerializable("takephoto.takePhotoOptions", takePhotoOptions);
        outState.putParcelable("takephoto.outPutUri", outPutUri);
        outState.putString("takephoto.capturePath", capturePath);
    }

    @Override
    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        this.compressConfig = config;
    }

    @Override
    public void setTakePhotoOptions(TakePhotoOptions options) {
        this.takePhotoOptions = options;
    }

    @Override
    public void onPickFromCapture(Uri outPutUri) {
        this.cropOptions = null;
        this.outPutUri = outPutUri;
        File target = fileOf(outPutUri);
        capture(target != null ? target : newCacheFile("capture", "jpg"));
    }

    @Override
    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        capture(newCacheFile("capture", "jpg"));
    }

    @Override
    public void onPickFromGallery() {
        this.cropOptions = null;
        this.outPutUri = null;
        pick();
    }

    @Override
    public void onPickFromGalleryWithCrop(Uri outPutUri, CropOptions options) {
        this.cropOptions = options;
        this.outPutUri = outPutUri;
        pick();
    }

    private void capture(File target) {
        File parent = target.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        capturePath = target.getAbsolutePath();
        try {
            Uri shared = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", target);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, shared);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.startActivityForResult(intent, RC_PICK_FROM_CAPTURE);
        } catch (ActivityNotFoundException | IllegalArgumentException e) {
            listener.takeFail(TResult.of(TImage.of(capturePath)), "No camera: " + e.getMessage());
        }
    }

    private void pick() {
        Intent pick = new Intent(Intent.ACTION_PICK);
        pick.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        try {
            activity.startActivityForResult(pick, RC_PICK_FROM_GALLERY);
        } catch (ActivityNotFoundException e) {
            Intent content = new Intent(Intent.ACTION_GET_CONTENT);
            content.setType("image/*");
            content.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                activity.startActivityForResult(content, RC_PICK_FROM_GALLERY);
            } catch (ActivityNotFoundException e2) {
                listener.takeFail(null, "No gallery: " + e2.getMessage());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != RC_PICK_FROM_CAPTURE && requestCode != RC_PICK_FROM_GALLERY) {
            return;
        }
        if (resultCode != Activity.RESULT_OK) {
            listener.takeCancel();
            return;
        }
        File picture = null;
        try {
            if (requestCode == RC_PICK_FROM_CAPTURE) {
                picture = new File(capturePath);
                if (!picture.exists() || picture.length() == 0) {
                    // Some cameras hand the picture back instead of writing EXTRA_OUTPUT.
                    Bitmap thumbnail = data == null ? null : (Bitmap) data.getParcelableExtra("data");
                    if (data != null && data.getData() != null) {
                        copy(data.getData(), picture);
                    } else if (thumbnail != null) {
                        writeJpeg(thumbnail, 100, picture);
                    }
                }
            } else {
                Uri uri = data == null ? null : data.getData();
                if (uri == null) {
                    throw new IOException("No picture was picked");
                }
                // A copy: compression may replace it, and the gallery's own file must stay as it is.
                String type = activity.getContentResolver().getType(uri);
                String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                picture = newCacheFile("pick", extension != null ? extension : "jpg");
                copy(uri, picture);
            }
            if (!picture.exists() || picture.length() == 0) {
                throw new IOException("No picture at " + picture);
            }
            if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
                turnUpright(picture);
            }
            if (cropOptions != null) {
                picture = crop(picture);
            }
            TImage image = TImage.of(picture.getAbsolutePath());
            if (compressConfig != null) {
                image.setCompressPath(compress(picture).getAbsolutePath());
            }
            listener.takeSuccess(TResult.of(image));
        } catch (IOException e) {
            listener.takeFail(TResult.of(TImage.of(picture == null ? null : picture.getAbsolutePath())), e.getMessage());
        }
    }

    /** Rewrites the picture turned as its EXIF orientation says. */
    private void turnUpright(File picture) throws IOException {
        int orientation = new ExifInterface(picture.getAbsolutePath())
                .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return;
        }
        Bitmap bitmap = decode(picture, 4096);
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        Bitmap upright = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        writeJpeg(upright, 100, picture);
    }

    /** Cuts the largest centred piece of the crop ratio into the crop output file. */
    private File crop(File picture) throws IOException {
        File out = fileOf(outPutUri);
        if (out == null) {
            out = newCacheFile("crop", "jpg");
        }
        Bitmap bitmap = decode(picture, 4096);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int aspectX = cropOptions.getAspectX();
        int aspectY = cropOptions.getAspectY();
        int cropWidth = width;
        int cropHeight = height;
        if (aspectX > 0 && aspectY > 0) {
            cropHeight = (int) ((long) width * aspectY / aspectX);
            if (cropHeight > height) {
                cropHeight = height;
                cropWidth = (int) ((long) height * aspectX / aspectY);
            }
        }
        cropWidth = Math.max(1, cropWidth);
        cropHeight = Math.max(1, cropHeight);
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropWidth) / 2, (height - cropHeight) / 2, cropWidth, cropHeight);
        File parent = out.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        writeJpeg(cropped, 100, out);
        return out;
    }

    /**
     * Scales the picture down to maxPixel on its longer side and lowers the JPEG quality until it
     * fits maxSize; writes it over the picture, or beside it when the raw file is to be kept.
     */
    private File compress(File picture) throws IOException {
        int maxPixel = compressConfig.getMaxPixel();
        Bitmap bitmap = decode(picture, maxPixel > 0 ? maxPixel * 2 : 4096);
        int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (maxPixel > 0 && longer > maxPixel) {
            float scale = (float) maxPixel / longer;
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
                    Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
        }
        int quality = 90;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        while (compressConfig.getMaxSize() > 0 && bytes.size() > compressConfig.getMaxSize() && quality > 10) {
            quality -= 10;
            bytes.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
        }
        File out = picture;
        if (compressConfig.isEnableReserveRaw()) {
            String name = picture.getName();
            int dot = name.lastIndexOf('.');
            out = new File(picture.getParentFile(), (dot > 0 ? name.substring(0, dot) : name) + "_compressed.jpg");
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            bytes.writeTo(stream);
        }
        return out;
    }

    /** Decodes the picture, sampled down while its longer side is above twice the limit. */
    private static Bitmap decode(File picture, int limit) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(picture.getAbsolutePath(), bounds);
        int sample = 1;
        int longer = Math.max(bounds.outWidth, bounds.outHeight);
        while (longer / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(picture.getAbsolutePath(), options);
        if (bitmap == null) {
            throw new IOException("Not a picture: " + picture);
        }
        return bitmap;
    }

    private static void writeJpeg(Bitmap bitmap, int quality, File out) throws IOException {
        try (OutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        }
    }

    private void copy(Uri from, File to) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            if (in == null) {
                throw new IOException("Cannot read " + from);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
    }

    private static File fileOf(Uri uri) {
        if (uri != null && "file".equals(uri.getScheme()) && uri.getPath() != null) {
            return new File(uri.getPath());
        }
        return null;
    }

    private File newCacheFile(String prefix, String extension) {
        File dir = new File(activity.getCacheDir(), "takephoto");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, prefix + "_" + System.currentTimeMillis() + "." + extension);
    }
}
