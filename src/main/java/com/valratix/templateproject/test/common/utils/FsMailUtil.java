/*
 * Sends report mail over SMTP using the email group of conf.setting, which the static block loads
 * once; send does nothing unless status there is true.
 */
package com.valratix.templateproject.test.common.utils;

import cn.hutool.extra.mail.MailAccount;
import cn.hutool.extra.mail.MailUtil;
import cn.hutool.setting.Setting;

import java.io.File;
import java.util.Arrays;
import java.util.List;

/**
 * 邮件发送MailUtil
 */
public class FsMailUtil {
    private static List<String> toUsers;
    private static MailAccount account;
    private static Boolean isSend;

    static {
        Setting setting = new Setting("conf.setting");
        // The to value is split on commas into the recipient list, and every message goes to all
        // of them.
        toUsers = Arrays.asList(setting.getStrings("to", "email"));
        account = new MailAccount();
        account.setHost(setting.getByGroup("host", "email"));
        account.setPort(setting.getInt("port", "email"));
        account.setAuth(true);
        account.setUser(setting.getByGroup("user", "email"));
        account.setPass(setting.getByGroup("pass", "email"));
        account.setFrom(setting.getByGroup("from", "email"));
        // Authentication and STARTTLS are always enabled, whatever the setting holds.
        account.setStarttlsEnable(true);
        isSend = setting.getBool("status", "email");
    }

    /**
     * @param subject 邮件标题
     * @param content 邮件内容
     * @param isHtml  内容是否为html格式
     * @param files   邮件附件
     */
    public static void send(String subject, String content, boolean isHtml, File... files) {
        // Attachments in files are passed through unchanged; content is sent as HTML only when
        // isHtml is true.
        if (isSend) {
            MailUtil.send(account, toUsers, subject, content, isHtml, files);
        }
    }
}
