package com.valratix.stub;

import java.io.Serializable;

/**
 * Stand-in: the request type of the sample service.
 */
public class PriceRequest implements Serializable {
    public int quantity;
    public long unitPrice;
}
