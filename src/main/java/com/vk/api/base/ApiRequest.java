/*
 * Builds an API call from a method name and an ordered parameter map. It runs either on the
 * calling thread through ApiConfig's manager or as an Observable on a chosen scheduler. Every
 * typed setter funnels into param(String, String). call turns the name, version, forced flag and
 * parameters into a MethodCall and gives the manager a parser that calls back into parseResponse.
 * The string form parses JSON, and the JSONObject form defers to parse, so a subclass overrides
 * whichever level it needs.
 */
package com.vk.api.base;

import com.vk.api.base.persistent.PersistentRequest;
import com.vk.api.internal.ApiManager;
import com.vk.api.internal.InternalApiCommand;
import com.vk.api.internal.MethodCall;
import com.vk.api.sdk.VKApiResponseParser;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * One API method with its parameters. It runs through the ApiManager that ApiConfig holds, and
 * its answer comes back through parseResponse, transformResponse and parse, each of which a
 * request may override; by default the answer's JSON object is the result.
 */
public class ApiRequest<T> extends InternalApiCommand<T> {
    private final String method;
    /**
     * Insertion order is kept, so parameters are sent and persisted in the order set. A repeated
     * key replaces its value but keeps its first position.
     */
    private final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    private int flags;
    /**
     * Passed to the MethodCall as its await-network setting.
     */
    private boolean forced;

    public ApiRequest(String method) {
        this.method = method;
    }

    public String getMethodName() {
        return method;
    }

    /** The name that logs and the persistent queue show for this request. */
    public String getDisplayedName() {
        return method;
    }

    /** The parameters as they will be sent; callers may change them before the request runs. */
    public Map<String, String> getParams() {
        // This is the live map, so changes made through it go straight into the request.
        return params;
    }

    /** The API version this request is written for; null means the manager's version. */
    public String getApiVersion() {
        return null;
    }

    public String getRequestTag() {
        // The identity hash tells apart two requests for the same method, e.g. "users.get#"
        // followed by a hex number.
        return method + "#" + Integer.toHexString(System.identityHashCode(this));
    }

    public int getFlags() {
        return flags;
    }

    /** The API error codes that this request's caller handles itself; none by default. */
    public int[] getErrorCodes() {
        // A new array on each call, so a caller may change it freely.
        return new int[0];
    }

    public ApiRequest<T> setFlags(int flags) {
        this.flags = flags;
        return this;
    }

    /** The flag as setFlags(1) sets it, or cleared. */
    public ApiRequest<T> setFlag(boolean flag) {
        // This overwrites the whole flags value, e.g. setFlags(6) then setFlag(true) leaves 1.
        return setFlags(flag ? 1 : 0);
    }

    /** A forced request is not given up for want of a network: it waits for one and is sent then. */
    public ApiRequest<T> setForced(boolean forced) {
        this.forced = forced;
        return this;
    }

    // The parameter setters: a null value leaves the parameter out, a boolean is sent as 1 or 0.

    public ApiRequest<T> param(String key, String value) {
        // A null value also leaves any earlier value for the key in place.
        if (value != null) {
            params.put(key, value);
        }
        return this;
    }

    public ApiRequest<T> param(String key, int value) {
        return param(key, String.valueOf(value));
    }

    public ApiRequest<T> param(String key, long value) {
        return param(key, String.valueOf(value));
    }

    public ApiRequest<T> param(String key, boolean value) {
        return param(key, value ? "1" : "0");
    }

    public ApiRequest<T> paramInt(String key, int value) {
        return param(key, value);
    }

    public ApiRequest<T> paramString(String key, String value) {
        return param(key, value);
    }

    public ApiRequest<T> addParam(String key, String value) {
        return param(key, value);
    }

    public ApiRequest<T> addParam(String key, int value) {
        return param(key, value);
    }

    public ApiRequest<T> addParam(String key, long value) {
        return param(key, value);
    }

    public ApiRequest<T> addParam(String key, boolean value) {
        return param(key, value);
    }

    public ApiRequest<T> addIntParam(String key, int value) {
        return param(key, value);
    }

    public ApiRequest<T> addStringParam(String key, String value) {
        return param(key, value);
    }

    public ApiRequest<T> addBooleanParam(String key, boolean value) {
        return param(key, value);
    }

    public ApiRequest<T> putInt(String key, int value) {
        return param(key, value);
    }

    public ApiRequest<T> putLong(String key, long value) {
        return param(key, value);
    }

    public ApiRequest<T> putString(String key, String value) {
        return param(key, value);
    }

    public ApiRequest<T> putBoolean(String key, boolean value) {
        return param(key, value);
    }

    /** Sends the numbers comma-joined, e.g. {1, 2} as "1,2". */
    public ApiRequest<T> putIntArray(String key, int[] values) {
        // An empty array is not skipped: the loop adds nothing and the parameter is sent as an
        // empty string.
        if (values == null) {
            return this;
        }
        StringBuilder joined = new StringBuilder();
        for (int value : values) {
            // A comma goes before every number but the first, e.g. {1, 2, 3} gives "1,2,3".
            if (joined.length() > 0) {
                joined.append(',');
            }
            joined.append(value);
        }
        return param(key, joined.toString());
    }

    /** Sends the strings comma-joined; a null array leaves the parameter out. */
    public ApiRequest<T> addArrayParam(String key, String[] values) {
        // An empty array sends an empty string, and a null element is joined as the text "null".
        return values == null ? this : param(key, String.join(",", values));
    }

    public ApiRequest<T> paramLong(String key, long value) {
        return param(key, value);
    }

    /** Called by a request once its parameters are set; a plain request needs nothing more. */
    protected void configure() {
    }

    public ApiRequest<T> stringParam(String key, String value) {
        return param(key, value);
    }

    public ApiRequest<T> intParam(String key, int value) {
        return param(key, value);
    }

    public ApiRequest<T> booleanParam(String key, boolean value) {
        return param(key, value);
    }

    public ApiRequest<T> setParam(String key, String value) {
        return param(key, value);
    }

    /** A parameter that is present or absent, sent as 1. */
    public ApiRequest<T> flagParam(String key) {
        return param(key, "1");
    }

    // The answer.

    public T parseResponse(String response) throws Exception {
        // A body that is not a JSON object throws JSONException here, which call passes on
        // unchecked.
        return parseResponse(new JSONObject(response));
    }

    public T parseResponse(JSONObject response) throws Exception {
        return parse(response);
    }

    @SuppressWarnings("unchecked")
    public T parse(JSONObject response) throws Exception {
        // The unchecked cast holds only when T is JSONObject. Another T must override parse or
        // parseResponse, or a ClassCastException surfaces where the caller uses the result.
        return (T) response;
    }

    // Running it.

    /** The request as the persistent queue keeps it until it can be sent. */
    public PersistentRequest toPersistentRequest() {
        // The map is copied, so later changes to this request do not alter the queued one.
        return new PersistentRequest(method, new LinkedHashMap<>(params), null);
    }

    @Override
    protected T call(ApiManager manager) {
        // A null version leaves the choice to the manager, and forced maps to waiting for a
        // network.
        MethodCall.Builder call = new MethodCall.Builder().setMethodName(method).setVersion(getApiVersion()).setAwaitNetwork(forced);
        for (Map.Entry<String, String> param : params.entrySet()) {
            call.addParam(param.getKey(), param.getValue());
        }
        return manager.execute(call.build(), new VKApiResponseParser<T>() {
            @Override
            public T parse(String response) {
                try {
                    return parseResponse(response);
                } catch (Exception e) {
                    // The parser interface declares no checked exceptions, so rethrow lets one
                    // such as JSONException escape unwrapped. rethrow never returns, and the throw
                    // keyword only satisfies the compiler.
                    throw ApiRequest.<RuntimeException>rethrow(e);
                }
            }
        });
    }

    /** Runs the request on the calling thread and returns its parsed answer. */
    public T execute() {
        return ApiConfig.getManager().execute(this);
    }

    public Observable<T> toObservable() {
        return observable(ApiThreadHolder.IO);
    }

    public Observable<T> toBgObservable(ApiThreadHolder threads) {
        return observable(threads);
    }

    /** Sent on the holder's thread, answered on the main thread. */
    public Observable<T> toUiObservable(ApiThreadHolder threads) {
        return observable(threads).observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<T> toUiObservable() {
        return toUiObservable(ApiThreadHolder.IO);
    }

    private Observable<T> observable(ApiThreadHolder threads) {
        // fromCallable defers the request until subscription. Each subscription sends it again,
        // and its exceptions arrive as onError.
        return Observable.fromCallable(this::execute).subscribeOn(threads.getScheduler());
    }

    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E rethrow(Throwable e) throws E {
        // The cast is erased at run time, so any Throwable, checked or not, is thrown as it is.
        throw (E) e;
    }
}
