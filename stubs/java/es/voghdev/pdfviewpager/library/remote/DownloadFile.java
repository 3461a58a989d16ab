package es.voghdev.pdfviewpager.library.remote;

/**
 * Stand-in for pdfviewpager's DownloadFile (the library is on no registry this build reaches),
 * written from its callers in src/: the callbacks of a file download, all on the main thread.
 */
public interface DownloadFile {

    interface Listener {
        /** The file at url is now at destinationPath. */
        void onSuccess(String url, String destinationPath);

        void onFailure(Exception e);

        /** progress bytes of total so far (total is -1 when the server does not say). */
        void onProgressUpdate(int progress, int total);
    }
}
