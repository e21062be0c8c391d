package com.vellaria.transflodocscan.zrefactor.c_model;

public final class MVPModel {

    private MVPModel() {
    }

    /**
     * A server answer: its value, or the error that took its place.
     */
    public static class Response<T> {

        private final T value;
        private final Exception error;

        public Response(T value, Exception error) {
            this.value = value;
            this.error = error;
        }

        public T getValue() {
            return value;
        }

        public Exception getError() {
            return error;
        }
    }
}
