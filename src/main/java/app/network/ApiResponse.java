/*
 * Generic envelope for JSON replies holding data, message and result fields, which Gson fills
 * while accepting both upper- and lower-case key spellings.
 */
package app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.text.StringsKt;

public final class ApiResponse<T> {
    @Expose
    @SerializedName(alternate = "data", value = "DATA")
    private T data;
    @Expose
    @SerializedName(alternate = {"message", "MESSAGE"}, value = "MSG")
    private String message;
    @Expose
    @SerializedName(alternate = "result", value = "RESULT")
    private String result;
    public static final Companion Companion = new Companion(null);

    public final T getData() {
        return (T) this.data;
    }

    public final String getMessage() {
        String msg = this.message;

        // A missing message becomes an empty string, so callers can show it without a null check.
        return msg == null ? "" : msg;
    }

    public final String getResult() {
        return this.result;
    }

    public final boolean isSuccess() {
        // Case-insensitive: "SUCCESS", "success" and "1" count as success; a null result, "FAIL"
        // or anything else does not.
        return StringsKt.equals(this.result, "SUCCESS", true)
                || StringsKt.equals(this.result, "1", true);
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
         * A failed envelope with no data and no message, so isSuccess is false and getMessage
         * gives an empty string.
         */
        public final <T> ApiResponse<T> failure() {
            ApiResponse<T> response = new ApiResponse<>();
            response.setResult("FAIL");
            return response;
        }
    }
}
