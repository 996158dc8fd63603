/*
 * Reply envelope whose DATA array is kept as raw Gson JsonObjects for callers to map themselves,
 * alongside a RESULT string and an error flag.
 */
package app.network;

import com.google.gson.annotations.SerializedName;

import com.google.gson.JsonObject;

import java.util.ArrayList;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

public final class ListResponse {
    public static final Companion Companion = new Companion(null);
    @SerializedName("DATA")
    private ArrayList<JsonObject> data;
    /**
     * Has no SerializedName, so Gson fills it only from a key named exactly error; failure() sets
     * it true.
     */
    private boolean error;
    @SerializedName("RESULT")
    private String result;

    public final ArrayList<JsonObject> getData() {
        return this.data;
    }

    public final String getResult() {
        return this.result;
    }

    public final boolean isError() {
        return this.error;
    }

    // Kotlin reaches the companion's function through this, as @JvmStatic would give it
    public static final ListResponse failure() {
        return Companion.failure();
    }

    public final boolean isSuccess() {
        // Unlike ApiResponse, only "SUCCESS" in any case counts; "1" and a null result do not.
        return StringsKt.equals(this.result, "SUCCESS", true);
    }

    public final void setError(boolean error) {
        this.error = error;
    }

    public final void setResult(String result) {
        this.result = result;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * getData stays null in this failure object, so the list must not be read without checking
         * isSuccess or isError first.
         */
        public final ListResponse failure() {
            ListResponse response = new ListResponse();
            response.setError(true);
            response.setResult("FAIL");
            return response;

        }
    }

}
