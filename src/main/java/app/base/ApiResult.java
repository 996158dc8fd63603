/*
 * Holds the outcome of a network call as either a Success carrying data or a Failure carrying an
 * exception and a message. Callers tell the two apart by runtime type and read getData, or
 * getException and getMessage.
 */
package app.base;

import java.util.Objects;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class ApiResult<T> {
    private ApiResult() {
    }

    /**
     * The marker argument is ignored; both nested subclasses pass null only to reach the private
     * constructor.
     */
    public ApiResult(DefaultConstructorMarker $constructor_marker) {
        this();
    }

    public static final class Failure<T> extends ApiResult<T> {
        private final Exception exception;
        private final String message;

        public final Exception getException() {
            return this.exception;
        }

        public final String getMessage() {
            return this.message;
        }

        public Failure(Exception exception, String message) {
            super((DefaultConstructorMarker) null);
            this.exception = exception;
            this.message = message;
        }

        public Failure(Exception exception) {
            // Mask 2 selects the default message, so new Failure(new Exception("timeout")) stores
            // "timeout".
            this(exception, null, 2, null);
        }

        // Bit 2 of the mask means the message defaults to the exception's localized message.
        public Failure(Exception exception, String message, int mask, DefaultConstructorMarker $constructor_marker) {
            // requireNonNull throws NullPointerException when the exception has no message, so
            // that case cannot become a Failure through this path.
            this(exception, (mask & 2) != 0 ? Objects.requireNonNull(exception.getLocalizedMessage()) : message);
        }
    }

    public static final class Success<T> extends ApiResult<T> {
        private final T data;

        public final T getData() {
            return this.data;
        }

        public Success(T data) {
            super((DefaultConstructorMarker) null);
            this.data = data;
        }
    }
}
