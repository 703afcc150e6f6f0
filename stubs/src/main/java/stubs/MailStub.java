/*
 * Stand-in of the SMTP server MailService sends through: GreenMail (a served package) on
 * localhost, port from system property smtp.port (default 3025, as smtpPort in config.properties).
 * It accepts any login and keeps the mails it receives in memory.
 */
package stubs;

import javax.mail.internet.MimeMessage;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

public class MailStub {
	private static GreenMail mail;

	public static synchronized void start() {
		if (mail != null) return;
		int port = Integer.parseInt(System.getProperty("smtp.port", "3025"));
		mail = new GreenMail(new ServerSetup(port, "localhost", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		mail.start();
	}

	/** The mails received so far, oldest first. */
	public static MimeMessage[] received() {
		return mail.getReceivedMessages();
	}
}
