package com.renvirel.intakeforms.utils;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * File uploads through OkHttp.
 */
public class ApiServiceCall {

    /** One upload at a time, so the callbacks, which add to the callers' plain lists, never overlap. */
    private static final Dispatcher oneAtATime = new Dispatcher();

    static {
        oneAtATime.setMaxRequests(1);
    }

    private static final OkHttpClient okHttpClient = new OkHttpClient.Builder()
            .dispatcher(oneAtATime)
            .connectTimeout(Globals.TIME_OUT, TimeUnit.MILLISECONDS)
            .readTimeout(Globals.TIME_OUT, TimeUnit.MILLISECONDS)
            .writeTimeout(Globals.TIME_OUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Posts file as multipart/form-data, in a part named "file" whose filename is fileName. The
     * call is enqueued, so callback runs on an OkHttp thread, not on the main thread, one call
     * after another.
     */
    public void uploadImage(String url, File file, String fileName, Callback callback) {
        // The uploads are the JPEGs written by Globals.saveBitmap.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(file, MediaType.parse("image/jpeg")))
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .build();

        Globals.log(this, "uploadImage() :: url : " + url + " :: fileName : " + fileName);
        okHttpClient.newCall(request).enqueue(callback);
    }
}
