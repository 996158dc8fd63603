/*
 * Holds one FAQ category as read from JSON by Gson: "category_name" fills the category and "value"
 * fills a list of question and answer pairs held by the nested FAQ class. Every field starts as an
 * empty string or an empty list, so a key absent from the JSON still leaves a usable value. Each
 * setter rejects null through the Kotlin intrinsic check.
 */
package welratec.trakzee.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class FaqItem {
    @Expose
    @SerializedName("category_name")
    private String category = "";
    @Expose
    @SerializedName("value")
    private ArrayList<FAQ> value = new ArrayList<>();

    public final String getCategory() {
        return this.category;
    }

    public final ArrayList<FAQ> getValue() {
        return this.value;
    }

    public final void setCategory(String category) {
        Intrinsics.checkNotNullParameter(category, "<set-?>");
        this.category = category;
    }

    public final void setValue(ArrayList<FAQ> value) {
        Intrinsics.checkNotNullParameter(value, "<set-?>");
        this.value = value;
    }

    /**
     * The outer class's defaults and null checks apply here to question and answer.
     */
    public static final class FAQ {
        @Expose
        @SerializedName("question")
        private String question = "";
        @Expose
        @SerializedName("answer")
        private String answer = "";

        public final String getAnswer() {
            return this.answer;
        }

        public final String getQuestion() {
            return this.question;
        }

        public final void setAnswer(String answer) {
            Intrinsics.checkNotNullParameter(answer, "<set-?>");
            this.answer = answer;
        }

        public final void setQuestion(String question) {
            Intrinsics.checkNotNullParameter(question, "<set-?>");
            this.question = question;
        }
    }
}
