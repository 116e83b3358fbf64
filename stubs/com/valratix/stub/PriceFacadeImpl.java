package com.valratix.stub;

/**
 * Stand-in: the sample service's provider; it rejects a quantity that is not positive.
 */
public class PriceFacadeImpl implements PriceFacade {
    @Override
    public long total(PriceRequest request) {
        if (request.quantity <= 0) {
            throw new IllegalArgumentException("quantity must be positive: " + request.quantity);
        }
        return request.quantity * request.unitPrice;
    }
}
