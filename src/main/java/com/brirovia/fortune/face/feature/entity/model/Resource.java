/*
 * Pairs a value with a load state. The success, failure and loading factories set the status to
 * SUCCESS, ERROR or LOADING, and only failure records a message and an ErrorType. Every field is
 * final except error, which can be reassigned after construction. hashCode also leaves error out,
 * so it stays consistent with equals.
 */
package com.brirovia.fortune.face.feature.entity.model;

/**
 * A generic class that contains data and status about loading this data.
 */
public class Resource<T> {
    public final Status status;

    public final T data;

    public final String message;

    public ErrorType error;

    /**
     * Used by success and loading, which leave both message and error null.
     */
    private Resource(Status status, T data,
                     String message) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    private Resource(Status status, T data,
                     String message, ErrorType error) {
        this.status = status;
        this.message = message;
        this.data = data;
        this.error = error;
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> failure(String message, T data, ErrorType error) {
        return new Resource<T>(Status.ERROR, data, message, error);
    }

    public static <T> Resource<T> loading(T data) {
        return new Resource<>(Status.LOADING, data, null);
    }

    /**
     * Equality compares status, data and message; error is ignored.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        Resource<?> other = (Resource<?>) obj;
        // A null data or message equals only null on the other side.
        return (status == other.status)
                && (data != null ? data.equals(other.data) : other.data == null)
                && (message != null ? message.equals(other.message) : other.message == null);
    }

    @Override
    public int hashCode() {
        // For example, SUCCESS with null data and null message hashes to 961 times
        // status.hashCode(). The enum hash is identity-based, so the value can differ between
        // runs.
        int result = status.hashCode();
        result = 31 * result + (data != null ? data.hashCode() : 0);
        result = 31 * result + (this.message != null ? this.message.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // The error field is left out of the string.
        return "Resource{" +
                "status=" + status +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}
