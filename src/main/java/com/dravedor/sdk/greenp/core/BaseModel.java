/*
 * Serializable base whose subclasses supply the request body for their call.
 */
package com.dravedor.sdk.greenp.core;

import java.io.Serializable;

public abstract class BaseModel implements Serializable {
    public abstract AdRequestBody getPayload();
}
