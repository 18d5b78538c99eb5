package com.mivaria.operate.support;

/**
 * Outcome of an asynchronous call: success flag, data (null on failure) and a message.
 */
public class AlResult<T> {
    /**
     * A shared instance whose data is always null.
     */
    public static final AlResult<Void> OK = new AlResult<>(true, null, "");

    public final boolean success;
    public final T data;
    public final String message;

    public AlResult(boolean success, T data, String message) {
        this.success = success;
        this.data = data;
        this.message = message;
    }

    /**
     * Keeps the outcome and message of another result, without its data.
     */
    public AlResult(AlResult<?> result) {
        // The data is dropped so that the type can change, e.g. a failed AlResult<ConfigModel>
        // becomes an AlResult<Void>.
        this(result.success, null, result.message);
    }

    public boolean success() {
        return success;
    }

    public T data() {
        return data;
    }

    public String message() {
        return message;
    }
}
