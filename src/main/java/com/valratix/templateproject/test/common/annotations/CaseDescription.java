/*
 * Runtime-retained case metadata (name, preconditions, steps, expected results) readable by
 * reflection; without @Target it may annotate any declaration.
 */
package com.valratix.templateproject.test.common.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 接口用例描述信息
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface CaseDescription {
    String name();            //单个用例名称

    String[] precondition();    //前置条件

    String[] steps();           //操作步骤

    String[] expected();        //预期结果
}
