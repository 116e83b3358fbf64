/*
 * Unchecked exception that carries a failed RPC call's remote exception class and message;
 * DubboUtil fills it and AssertUtil reads it back.
 */
package com.valratix.templateproject.test.common.exception;

import org.apache.commons.lang3.builder.ReflectionToStringBuilder;
import org.apache.commons.lang3.builder.ToStringStyle;

/**
 * rpc接口调用异常
 */
public class RpcInvokeException extends RuntimeException {
    private String exceptionClass;
    private String exceptionMsg;

    /**
     * @param exceptionClass Rpc异常类型
     * @param exceptionMsg   Rpc异常信息
     */
    public RpcInvokeException(String exceptionClass, String exceptionMsg) {
        this.exceptionClass = exceptionClass;
        this.exceptionMsg = exceptionMsg;
    }

    public String getExceptionClass() {
        return exceptionClass;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    @Override
    public String toString() {
        return ReflectionToStringBuilder.reflectionToString(this, ToStringStyle.SHORT_PREFIX_STYLE);
    }
}
