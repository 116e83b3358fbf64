/*
 * On TestNG execution start, runs ZooKeeper on the port of conf.setting's dubbo address, exports
 * PriceFacadeImpl to it through Dubbo, starts the gateway and a GreenMail SMTPS server, and sets a
 * JVM-wide default SSLContext built on GreenMail's dummy keystore; the finish hook stops them all,
 * Dubbo first.
 */
package com.valratix.stub;

import cn.hutool.http.server.SimpleServer;
import cn.hutool.setting.Setting;

import com.icegreen.greenmail.util.DummySSLServerSocketFactory;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.net.URI;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.curator.test.TestingServer;
import org.apache.dubbo.config.ApplicationConfig;
import org.apache.dubbo.config.ProtocolConfig;
import org.apache.dubbo.config.RegistryConfig;
import org.apache.dubbo.config.ServiceConfig;
import org.apache.dubbo.config.bootstrap.DubboBootstrap;
import org.testng.IExecutionListener;

/**
 * Starts, once per test JVM before any case runs, every server that conf.setting points at: a real ZooKeeper
 * (Curator's TestingServer) with the sample provider registered in it, the API gateway stand-in and a real SMTP
 * server (GreenMail, SMTPS, trusted by this JVM); stops them after the report has been mailed.
 */
public class StubServers implements IExecutionListener {
    public static GreenMail greenMail;
    private TestingServer zooKeeper;
    private SimpleServer gateway;

    @Override
    public void onExecutionStart() {
        Setting setting = new Setting("conf.setting");
        System.setProperty("dubbo.network.interface.ignored", ".*");
        System.setProperty("dubbo.application.qos-enable", "false");
        System.setProperty("dubbo.service.shutdown.wait", "200");
        try {
            String registry = setting.getByGroup("address", "dubbo");
            zooKeeper = new TestingServer(URI.create(registry).getPort(), true);
            ServiceConfig<PriceFacade> service = new ServiceConfig<>();
            service.setInterface(PriceFacade.class);
            service.setRef(new PriceFacadeImpl());
            service.setVersion(setting.getByGroup("version", "dubbo"));
            service.setApplication(new ApplicationConfig(setting.getByGroup("name", "dubbo")));
            service.setRegistry(new RegistryConfig(registry));
            service.setProtocol(new ProtocolConfig("dubbo", -1));
            service.export();

            URI gw = URI.create(setting.getByGroup("address", "gw"));
            gateway = Gateway.start(gw.getHost(), gw.getPort(), gw.getPath(), new PriceFacadeImpl());

            greenMail = new GreenMail(new ServerSetup(setting.getInt("port", "email"), setting.getByGroup("host", "email"), ServerSetup.PROTOCOL_SMTPS));
            greenMail.setUser(setting.getByGroup("from", "email"), setting.getByGroup("user", "email"), setting.getByGroup("pass", "email"));
            greenMail.start();
            TrustManagerFactory trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trust.init(new DummySSLServerSocketFactory().getKeyStore());
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, trust.getTrustManagers(), null);
            SSLContext.setDefault(ssl);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onExecutionFinish() {
        DubboBootstrap.getInstance().destroy();
        gateway.getRawServer().stop(0);
        greenMail.stop();
        try {
            zooKeeper.close();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
