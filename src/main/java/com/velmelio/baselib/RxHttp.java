package com.velmelio.baselib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP layer: Retrofit services with Gson bodies and RxJava2 calls over one OkHttp
 * client.
 * <p>
 * The server comes from one setting, the Java system property {@code wqtaxi.server} (default
 * {@code http://127.0.0.1:18080/}), read each time a service is made, unless
 * {@link #init(String)} fixed another. The main, new-order and position-upload services all
 * resolve against it; the interfaces give absolute paths, so they share the one base.
 * <p>
 * Callers read the server's result code themselves; {@link #handler()} only moves the call to
 * the io threads and the answer to the main thread.
 */
public final class RxHttp {

    public static final String SERVER_PROPERTY = "wqtaxi.server";
    public static final String DEFAULT_SERVER = "http://127.0.0.1:18080/";

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Set by init. Null means the system property decides.
     */
    private static String fixedUrl;
    /**
     * The base URL the cached Retrofit instances were built for; checkServer compares against it.
     */
    private static String builtFor;
    /**
     * One client serves every rebuild, so connections and timeouts stay shared.
     */
    private static OkHttpClient client;
    private static Retrofit retrofit;
    private static Retrofit jsonRetrofit;

    private RxHttp() {
    }

    /**
     * Points the services made from now on at the given server; null or empty goes back to
     * following the {@code wqtaxi.server} property.
     */
    public static synchronized void init(String url) {
        // Whitespace only counts as empty, so "  " goes back to the property.
        fixedUrl = url == null || url.trim().length() == 0 ? null : url.trim();
    }

    public static synchronized String getBaseUrl() {
        String url = fixedUrl != null ? fixedUrl : System.getProperty(SERVER_PROPERTY, DEFAULT_SERVER).trim();
        return url.endsWith("/") ? url : url + "/";
    }

    public static <T> T createApi(Class<T> service) {
        // A service keeps the base it was made with. After a server change, callers need a new
        // one.
        return retrofit().create(service);
    }

    /**
     * Service for placing immediate orders.
     */
    public static <T> T createApiByNewOrderApi(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * Service for the passenger position uploads.
     */
    public static <T> T createApiByUpLocationApi(Class<T> service) {
        return retrofit().create(service);
    }

    /**
     * Service whose calls may answer or send a plain {@link JSONObject} (the raw JSON body);
     * other types still go through Gson.
     */
    public static <T> T createJsonApi(Context context, Class<T> service) {
        return jsonRetrofit().create(service);
    }

    /**
     * Runs the call on the io threads and delivers the answer, or the network error, on the main
     * thread.
     */
    public static <T> ObservableTransformer<T, T> handler() {
        return new ObservableTransformer<T, T>() {
            @Override
            public ObservableSource<T> apply(Observable<T> upstream) {
                // subscribeOn moves the request to io. observeOn brings onNext and onError to the
                // main thread.
                return upstream.subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    private static synchronized Retrofit retrofit() {
        // Runs before the null check, so a changed server drops the cached instance and this
        // rebuilds it.
        checkServer();
        if (retrofit == null) {
            retrofit = builder().addConverterFactory(GsonConverterFactory.create()).build();
        }
        return retrofit;
    }

    private static synchronized Retrofit jsonRetrofit() {
        checkServer();
        if (jsonRetrofit == null) {
            // The JSON converter comes before Gson, which takes every type.
            jsonRetrofit = builder().addConverterFactory(new JsonObjectConverterFactory())
                    .addConverterFactory(GsonConverterFactory.create()).build();
        }
        return jsonRetrofit;
    }

    /**
     * Drops the built services when the server setting has changed since they were made.
     */
    private static void checkServer() {
        // Only called under the class lock, from retrofit() and jsonRetrofit().
        String url = getBaseUrl();
        if (!url.equals(builtFor)) {
            builtFor = url;
            retrofit = null;
            jsonRetrofit = null;
        }
    }

    private static Retrofit.Builder builder() {
        // Built once, under the same lock as its callers.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();
        }
        // checkServer set builtFor just before, so it is never null here.
        return new Retrofit.Builder()
                .baseUrl(builtFor)
                .client(client)
                // Call.enqueue answers on the main thread, as Retrofit's Android platform gives.
                .callbackExecutor(new Executor() {
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        main.post(command);
                    }
                })
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());
    }

    /**
     * Reads and writes {@link JSONObject} bodies as JSON text.
     */
    private static final class JsonObjectConverterFactory extends Converter.Factory {

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            // Returning null passes the type on to the next factory, Gson.
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<ResponseBody, JSONObject>() {
                @Override
                public JSONObject convert(ResponseBody value) throws IOException {
                    try {
                        // JSON that isn't an object becomes an IOException, so it reaches onError
                        // like a network failure. The body closes either way.
                        return new JSONObject(value.string());
                    } catch (JSONException e) {
                        throw new IOException("answer is not a JSON object", e);
                    } finally {
                        value.close();
                    }
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != JSONObject.class) {
                return null;
            }
            return new Converter<JSONObject, RequestBody>() {
                @Override
                public RequestBody convert(JSONObject value) {
                    // Sent as UTF-8 JSON text.
                    return RequestBody.create(JSON, value.toString());
                }
            };
        }
    }
}
