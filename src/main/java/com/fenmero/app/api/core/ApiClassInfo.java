package com.fenmero.app.api.core;

import android.content.Context;

/**
 * An entry of ApiClass: the API class of a namespace and its optional initializer, which
 * ApiManager runs once per process before the first object of the class is made.
 */
final class ApiClassInfo {

    @FunctionalInterface
    interface Initializer {
        void initialize(Context context);
    }

    private final Class<? extends ApiBase> apiClass;
    private final Initializer initializer;

    private ApiClassInfo(Builder builder) {
        this.apiClass = builder.apiClass;
        this.initializer = builder.initializer;
    }

    Class<? extends ApiBase> getApiClass() {
        return apiClass;
    }

    /**
     * Null when the entry has none.
     */
    Initializer getInitializer() {
        return initializer;
    }

    static final class Builder {
        private final Class<? extends ApiBase> apiClass;
        private Initializer initializer;

        Builder(Class<? extends ApiBase> apiClass) {
            this.apiClass = apiClass;
        }

        Builder setInitializer(Initializer initializer) {
            this.initializer = initializer;
            return this;
        }

        ApiClassInfo build() {
            return new ApiClassInfo(this);
        }
    }

}
