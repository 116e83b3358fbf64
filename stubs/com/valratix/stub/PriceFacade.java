package com.valratix.stub;

/**
 * Stand-in: the sample Dubbo service under test, priced by quantity and unit price.
 */
public interface PriceFacade {
    long total(PriceRequest request);
}
