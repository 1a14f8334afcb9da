package sc;

import javax.microedition.lcdui.List;

/**
 * Help menu; getURL names what the selected row does.
 */
public class HelpForm extends List
{
	/**
	 * The author's pages are not part of this code, so these stand under the reserved example
	 * domain.
	 */
	public static final String WWW_URL = "http://example.org/shiftcalendar/";
	public static final String MAIL_URL = "mailto:author@example.org";
	/**
	 * One entry per row, in the order of the rows: a URL for the device, or "qhlp" and "sms",
	 * which ShiftCalendar handles itself.
	 */
	private String[] _urls = { WWW_URL, "qhlp", MAIL_URL, "sms" };

	public HelpForm()
	{
		super(Gs.Support(), List.IMPLICIT, new String[] { Gs.WwwHlp(), Gs.QuickHlp(), Gs.MailHlp(), Gs.SmsHlp() }, null);
	}

	public String getURL()
	{
		return _urls[getSelectedIndex()];
	}
}
