package com.ixretor.whosfanglobal.api.lambda;

/**
 * Thrown when there was an error connecting to the network.
 */
public class NetworkError extends Throwable {
}
