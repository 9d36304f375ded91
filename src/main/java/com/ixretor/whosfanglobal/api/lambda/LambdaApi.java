/*
 * Static entry point that returns service instances from ServiceLocator; the private constructor
 * blocks instantiation.
 */
package com.ixretor.whosfanglobal.api.lambda;

import network.ServiceLocator;

/** The content ("lambda") API services, built on the app's one API base URL. */
public final class LambdaApi {
    private LambdaApi() {}

    public static <T> T create(Class<T> service) {
        return ServiceLocator.getService(service);
    }
}
