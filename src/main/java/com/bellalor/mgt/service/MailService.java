/*
 * Builds and sends a one-part HTML email over authenticated SMTP, taking host and port from
 * ConfigUtils and the sender account from the fields below. send fills a MimeMessage, picks the
 * subject from the type argument, opens an SMTP transport, sends and closes it, and reports the
 * outcome as a boolean instead of throwing.
 */
package com.bellalor.mgt.service;

import com.bellalor.mgt.config.ConfigUtils;
import com.bellalor.mgt.constant.Constants;

import java.util.Properties;

import javax.mail.BodyPart;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * 发送邮件.
 * 
 */
public class MailService {
	private final String host = ConfigUtils.getString("smtpHost");// 设置smtp地址
	private final String user = "support@mailer.example";// 用户名
	private final String pwd = "MAIL_PASSWORD";// 密码
	private final String from = "support@mailer.example";// 设置邮件from地址
	private String to = null;//收件人地址
	private static final String subject = "【微信管理平台】找回密码";// 邮件主题
	private static final String subjectAlarm = "【微信管理平台】MB00184设备告警,设备缺纸(故障编号：251)";// 邮件主题
	public static final String DEFAULT_INOFR = "你好，邮件发送出现异常，请联系我们的售后人员，QQ：10000000，售后电话：0000-0000-0000";

	/**
	 * 发送
	 * 
	 * @param to
	 *            收件人地址
	 * @return 是否已发出
	 */
	public boolean send(String to, String txt, String type, String title) {
		// The recipient is also kept in an instance field, so a shared instance holds only the
		// last address passed in.
		this.to = to;
		Properties props = new Properties();
		props.put("mail.smtp.host", host);
		props.put("mail.smtp.port", ConfigUtils.getString("smtpPort"));
		props.put("mail.smtp.auth", "true");

		// getDefaultInstance builds the shared default session on its first call and returns that
		// same session afterwards, so host and port read on later calls do not replace the first
		// ones.
		Session session = Session.getDefaultInstance(props);
		MimeMessage message = new MimeMessage(session);
		try {
			// 设置邮件的头信息
			message.setFrom(new InternetAddress(from));
			message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
			// Only the alarm type uses the caller's title; any other type, null included, gets the
			// fixed password-recovery subject.
			if (Constants.MAIL_SEND_ALARM.equals(type)) {
				message.setSubject(title);
			} else {
				message.setSubject(subject);
			}
			 // 邮件正文
			Multipart multipart = new MimeMultipart();   
			BodyPart contentPart = new MimeBodyPart(); 
			// The body is a single UTF-8 HTML part, so txt may contain markup.
			contentPart.setContent(txt, "text/html;charset=utf-8");
			multipart.addBodyPart(contentPart); 
			message.setContent(multipart);
			message.saveChanges();
			// 连接邮件服务器
			Transport transport = session.getTransport("smtp");
			try {
				transport.connect(host, user, pwd);
				transport.sendMessage(message, message.getAllRecipients());
			} finally {
				// The transport is closed even when sending fails, and the exception still reaches
				// the outer catch.
				transport.close();
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

}
