/*
 * Class-level runtime annotation that tells the test base classes which service to call:
 * TestDubboBase reads name, method and request, and TestGwBase reads api.
 */
package com.valratix.templateproject.test.common.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 接口Mate信息
 */
@Target({ElementType.TYPE})  //注解用于类型和接口
@Retention(RetentionPolicy.RUNTIME)  //只能运行时注解才有效
@Documented
public @interface Facade {
    String name() ;//接口名称
    String method(); //接口方法名称
    String request();//接口参数类型
    String api() default "";
}
