/*
 * Gson-filled reply carrying localized texts: a title, update and exit texts, a language code and
 * a message, besides RESULT and DATA. Keys mix upper and lower case and must match exactly, except
 * that the message also accepts MESSAGE. There are no setters, so values come only from
 * deserialization, and getMessage, unlike ApiResponse's, may return null.
 */
package app.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public final class LocalizedTextResponse<T> {

    @Expose
    @SerializedName(alternate = {"MESSAGE"}, value = "MSG")
    private String message;

    @Expose
    @SerializedName("RESULT")
    private String result;
    @Expose
    @SerializedName("DATA")
    private T data;
    @Expose
    @SerializedName("title")
    private String title;
    @Expose
    @SerializedName("updatetext")
    private String updateText;
    @Expose
    @SerializedName("exittext")
    private String exitText;
    @Expose
    @SerializedName("LNGCODE")
    private String languageCode;


    public final T getData() {
        return (T) this.data;
    }

    public final String getExitText() {
        return this.exitText;
    }

    public final String getLanguageCode() {
        return this.languageCode;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getResult() {
        return this.result;
    }

    public final String getTitle() {
        return this.title;
    }

    public final String getUpdateText() {
        return this.updateText;
    }
}
