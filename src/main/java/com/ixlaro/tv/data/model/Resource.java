/*
 * Immutable holder for one load state, built only through its three static factories. Each factory
 * fills the fields that fit its status and leaves the others null. The private constructor keeps
 * any other combination from being made.
 */
package com.ixlaro.tv.data.model;

/**
 * A value being loaded: LOADING, then SUCCESS with its data or ERROR with a message.
 */
public class Resource<T> {

    public enum Status {
        LOADING,
        SUCCESS,
        ERROR
    }

    private final Status status;
    private final T data;
    private final String message;

    private Resource(Status status, T data, String message) {
        this.status = status;
        this.data = data;
        this.message = message;
    }

    public static <T> Resource<T> loading() {
        return new Resource<>(Status.LOADING, null, null);
    }

    public static <T> Resource<T> success(T data) {
        return new Resource<>(Status.SUCCESS, data, null);
    }

    public static <T> Resource<T> error(String message) {
        return new Resource<>(Status.ERROR, null, message);
    }

    public Status getStatus() {
        return status;
    }

    public T getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Only ERROR is tested here; callers tell LOADING from SUCCESS through getStatus.
     */
    public boolean isError() {
        return status == Status.ERROR;
    }
}
