/*
 * Assertion helpers that run an RPC call inside a Supplier and check the RpcInvokeException it
 * throws; extending TestNG Assert keeps its other assertions available.
 */
package com.valratix.templateproject.test.common.utils;

import com.valratix.templateproject.test.common.exception.RpcInvokeException;

import java.util.function.Supplier;

import org.testng.Assert;

/**
 * 断言util
 */
public class AssertUtil extends Assert {
    /**
     * 校验rpc接口异常返回
     *
     * @param exceptionClass 预期异常名称
     * @param function       调用rpc方法的function
     */
    public static void assertExceptionClass(String exceptionClass, Supplier<Object> function) {
        // Stays empty when the call returns normally, so the check then fails for any non-empty
        // expected name; other exception types propagate unchanged.
        String realExceptionClass = "";
        try {
            function.get();
        } catch (RpcInvokeException e) {
            realExceptionClass = e.getExceptionClass();
        }
        assertEquals(exceptionClass, realExceptionClass);
    }

    /**
     * 校验rpc接口异常信息
     *
     * @param exceptionMsg 预期异常消息
     * @param function     调用rpc方法的function
     */
    public static void assertExceptionMsg(String exceptionMsg, Supplier<Object> function) {
        String realExceptionMsg = "";
        try {
            function.get();
        } catch (RpcInvokeException e) {
            realExceptionMsg = e.getExceptionMsg();
        }
        // Substring match: expected "timeout" passes for an actual message "call timeout after
        // 3000ms".
        assertTrue(realExceptionMsg.contains(exceptionMsg));
    }

}
