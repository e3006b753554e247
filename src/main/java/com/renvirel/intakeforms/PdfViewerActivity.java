/*
 * Activity that downloads a PDF from the "URL" extra on a background task, shows it in a PDFView,
 * and saves a copy in the app's internal files directory under the last path segment of the URL.
 * navigate starts it with the title and URL packed into the intent. DownloadTask shows a progress
 * dialog first and reads the whole response into memory off the UI thread. Back on the UI thread
 * it dismisses the dialog, then either stops on failure or shows and saves the bytes.
 */
package com.renvirel.intakeforms;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.github.barteksc.pdfviewer.PDFView;
import com.renvirel.intakeforms.utils.Globals;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewerActivity extends Activity {

    PDFView pdfView;
    String url;

    public static void navigate(Context context, String title, String uri) {
        Intent intent = new Intent(context, PdfViewerActivity.class);
        intent.putExtra("title", title);
        // The key has to match the "URL" extra that onCreate reads.
        intent.putExtra("URL", uri);
        context.startActivity(intent);
    }

    /**
     * Assigned only after a successful download; it points at the saved copy.
     */
    private File downloadedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pdf_viewer);
        pdfView = (PDFView) findViewById(R.id.pdfView);
        url = getIntent().getStringExtra("URL");

        new DownloadTask(this).execute(Globals.stringToURL(url));


    }

    // async task to download file
    private class DownloadTask extends AsyncTask<URL, Void, byte[]> {
        private final Context context;

        public ProgressDialog customProgressDialog;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // The dialog exists only when there is a context, which is why onPostExecute checks it
            // for null before dismissing.
            if (context != null) {
                customProgressDialog = new ProgressDialog(context);
                customProgressDialog.show();
            }
        }

        @Override
        protected byte[] doInBackground(URL... params) {

            // Only the first argument is used; onCreate passes exactly one URL.
            URL u = params[0];

            HttpURLConnection connection = null;

            try {
                connection = (HttpURLConnection) u.openConnection();
                connection.connect();

                InputStream in = connection.getInputStream();

                ByteArrayOutputStream baos = new ByteArrayOutputStream();

                // Reads in 500-byte chunks until read returns -1. A 1200-byte file takes three
                // reads of 500, 500 and 200 bytes, all kept in memory.
                int size = 500;
                byte[] buffer = new byte[size];

                int len = 0;
                while ((len = in.read(buffer, 0, size)) != -1) {
                    baos.write(buffer, 0, len);
                }

                return baos.toByteArray();

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs whether the download returned or threw, so the connection is always
                // released.
                if (connection != null) {
                    connection.disconnect();
                }
            }

            // Reached only after an IOException, which onPostExecute treats as having nothing to
            // show.
            return null;

        }

        @Override
        protected void onPostExecute(byte[] pdf) {

            if (customProgressDialog != null) {
                customProgressDialog.dismiss();
            }

            // Download failed, nothing to show or save
            if (pdf == null) {
                return;
            }

            // The PDF is shown before it is saved, so a failed write still leaves it on screen.
            pdfView.fromBytes(pdf).load();
            // A URL ending in /docs/form.pdf gives form.pdf, and a URL with no slash keeps the
            // whole string. Saving the same name again overwrites the earlier copy.
            String fileName = url.substring(url.lastIndexOf('/') + 1);
            downloadedFile = new File(getFilesDir().getAbsolutePath() + "/" + fileName);
            try {
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(downloadedFile));
                bos.write(pdf);
                bos.flush();
                bos.close();
            } catch (FileNotFoundException fnf) {
                fnf.printStackTrace();
            } catch (IOException io) {
                io.printStackTrace();
            }
        }
    }
}
