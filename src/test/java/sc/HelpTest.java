/*
 * Checks the Help list: its four rows, the quick-instructions alert, the SMS to the author, and
 * the two rows that hand a URL to the device. The emulator writes sent SMS to an outbox file under
 * Phone.HOME and reports URL requests to MicroEmulator's Message listeners. The tests poll both of
 * these for a few seconds.
 */
package sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.microedition.lcdui.TextBox;

import org.junit.Test;
import org.microemu.app.ui.Message;

public class HelpTest {
	@Test
	public void quickInstructionsShowAnAlertThatReturnsToTheHelpList() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Help");
		assertEquals(Arrays.asList("Instructions", "Quick instructions", "E-Mail to author", "SMS to author"), p.rows());
		p.choose("Quick instructions");
		assertEquals("Quick instructions: Define templates for calendar events in 'Templates'. Use these in 'New workday' "
				+ "to create the events. Events are written to calendar on exit app.", p.alert());
		p.press("Ok");
		assertEquals("Help", p.title());
	}

	@Test
	public void anSmsToTheAuthorGoesToTheOutboxWithTheEditedText() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Help");
		p.choose("SMS to author");
		TextBox tb = (TextBox) p.screen();
		// The text box comes prefilled with the app name and version, and ends with the locale and
		// a prompt.
		assertTrue(tb.getString(), tb.getString().startsWith("ShCal 1.0.0 "));
		assertTrue(tb.getString(), tb.getString().endsWith(" en-US <add your message>"));
		p.press("Back");
		assertEquals("Help", p.title());
		p.choose("SMS to author");
		// The second choose shows the same text box again, so its text can be set through tb.
		tb.setString("ShCal 1.0.0 thanks for the app");
		p.press("Ok");
		assertEquals("ShiftCalendar", p.title());
		File outbox = new File(Phone.HOME, "sms-outbox.txt");
		// The SMS can arrive after Ok returns, so the file is polled up to 100 times every 50 ms,
		// 5 s in all.
		for (int i = 0; i < 100 && outbox.length() == 0; i++) Thread.sleep(50);
		// The outbox line holds the address with the port 50099, then the edited text.
		assertEquals(Arrays.asList("sms://" + SmsSender.NUMBER + ":50099 ShCal 1.0.0 thanks for the app"), Files.readAllLines(outbox.toPath()));
	}

	@Test
	public void instructionsAndMailHandTheirUrlToTheDevice() throws Exception {
		final List<String> shown = new CopyOnWriteArrayList<>();
		Message.addListener((level, title, text, t) -> shown.add(text));
		Phone p = Phone.fresh();
		p.choose("Help");
		p.choose("Instructions");
		p.choose("E-Mail to author");
		// Polls until both URL messages have arrived, or for 5 s at most.
		for (int i = 0; i < 100 && shown.size() < 2; i++) Thread.sleep(50);
		assertTrue(shown.toString(), shown.contains("MIDlet requests that the device handle the following URL: " + HelpForm.WWW_URL));
		assertTrue(shown.toString(), shown.contains("MIDlet requests that the device handle the following URL: " + HelpForm.MAIL_URL));
	}
}
