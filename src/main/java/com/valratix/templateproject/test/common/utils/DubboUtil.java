/*
 * Calls Dubbo services generically from configuration and turns test-case JSON into TestNG
 * parameter rows. The static block builds the shared application and registry configs once from
 * the dubbo group of conf.setting. invoke combines those configs with per-call interface, version
 * and timeout, fetches a GenericService through Dubbo's reference cache and converts provider
 * failures to RpcInvokeException. getConf is independent of the RPC setup and only reads a
 * classpath JSON file.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.core.io.resource.ClassPathResource;
import cn.hutool.core.util.StrUtil;
import cn.hutool.json.JSONArray;
import cn.hutool.json.JSONObject;
import cn.hutool.json.JSONUtil;
import cn.hutool.setting.Setting;
import cn.hutool.system.SystemUtil;

import com.valratix.templateproject.test.common.exception.RpcInvokeException;

import java.nio.charset.Charset;
import java.util.Map;

import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ReferenceConfig;
import org.apache.dubbo.config.RegistryConfig;
import org.apache.dubbo.config.utils.SimpleReferenceCache;
import org.apache.dubbo.rpc.service.GenericException;
import org.apache.dubbo.rpc.service.GenericService;

/**
 * dubbo泛化接口调用
 **/
public class DubboUtil {
    private static final String DUBBO_SETTING_GROUP="dubbo";
    private static ApplicationConfig applicationConfig;
    private static RegistryConfig registryConfig;
    private static Setting setting = new Setting("conf.setting");

    static {
        String name = setting.getByGroup("name", DUBBO_SETTING_GROUP);
        // An address from SystemUtil wins over the file, so a run can target another registry
        // without editing conf.setting.
        String address = SystemUtil.get("address");
        if(StrUtil.isBlank(address)) {
            address = setting.getByGroup("address", DUBBO_SETTING_GROUP);
        }
        applicationConfig = new ApplicationConfig();
        applicationConfig.setName(name);
        registryConfig = new RegistryConfig();
        registryConfig.setAddress(address);
    }

    /**
     * 服务调用类
     *
     * @param method       接口方法名
     * @param facade       接口服务名,完整接口名
     * @param requestClass 接口参数类型
     * @param params       接口参数数据
     * @return 服务调用返回数据
     */
    public static Object invoke(String method, String facade, String requestClass, Map<String, Object> params) {
        //泛化接口调用
        ReferenceConfig<GenericService> reference = new ReferenceConfig<>();
        // The cache keeps the first reference per interface and version, so the provider is resolved
        // through the registry once and later calls reuse its proxy.
        reference.setRegistry(registryConfig);
        reference.setApplication(applicationConfig);
        reference.setProtocol("dubbo");
        reference.setInterface(facade);
        // Version and timeout are re-read from the setting on every call rather than cached in the
        // static block.
        reference.setVersion(setting.getByGroup("version", DUBBO_SETTING_GROUP));
        reference.setTimeout(setting.getInt("timeout", DUBBO_SETTING_GROUP));
        //声明为泛化接口
        reference.setGeneric(true);

        //用reference获取GenericService
        GenericService genericService = SimpleReferenceCache.getCache().get(reference);
        Object rst;
        //调用RPC接口
        try {
            // The params map is sent as the single argument, declared as type requestClass; in a
            // generic call the provider maps the map's keys onto that class's fields.
            rst = genericService.$invoke(method, new String[]{requestClass}, new Object[]{params});
        } catch (GenericException e) {
            // Keeps the provider's exception class and message so AssertUtil can compare them.
            throw new RpcInvokeException(e.getExceptionClass(), e.getExceptionMessage());
        }
        return rst;
    }

    /**
     * 获取测试用例配置
     *
     * @param facadeConfPath 验证用例地址
     * @return testng参数组
     */
    public static Object[][] getConf(String facadeConfPath) {
        // The file is resolved on the classpath and decoded with the platform's default charset.
        JSONObject jsonConf = JSONUtil.readJSONObject(new ClassPathResource(facadeConfPath).getFile(), Charset.defaultCharset());
        String facade = jsonConf.getStr("facade");
        JSONArray methods = jsonConf.getJSONArray("method");
        // One row per entry in the method array, with six columns each; two entries give a 2x6
        // array.
        Object[][] conf = new Object[methods.size()][6];
        for (int i = 0; i < methods.size(); i++) {
            JSONObject method = (JSONObject) methods.get(i);
            String name = method.getStr("name");
            String request = method.getStr("request");
            String description = method.getStr("description");
            String assertions = method.getStr("assertions");
            JSONObject param = method.getJSONObject("param");
            // Column order is fixed as description, name, facade, request, param, assertions; a
            // test method consuming these rows must declare its parameters in that order.
            Object[] item = {description, name, facade, request, param, assertions};
            conf[i] = item;
        }
        return conf;
    }
}
