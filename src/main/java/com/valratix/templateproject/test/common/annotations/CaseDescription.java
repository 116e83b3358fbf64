package com.valratix.templateproject.test.common.annotations;

/**
 * 接口用例描述信息
 */
public @interface CaseDescription {
    /**
     * Without a Retention annotation this defaults to CLASS retention, so reflection cannot read
     * it at runtime.
     */
    String name();            //单个用例名称

    String[] precondition();    //前置条件

    String[] steps();           //操作步骤

    String[] expected();        //预期结果
}
