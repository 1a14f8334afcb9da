/*
 * Checks marking workdays on the New workday form and the preview of pending shifts. A single date
 * marks one shift. A from..to range goes through the Repeat form, whose rule and inputs pick the
 * days. markRange bundles the range steps and returns the preview rows. The clock-change test
 * switches the default time zone to Berlin and restores UTC in finally, so later tests see UTC
 * again.
 */
package sc;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.ItemStateListener;

import org.junit.Test;

public class WorkdaysTest {
	/** A phone with the templates Early 06-14 and Night 22-06, on the New workday form. */
	static Phone withTemplates() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		p.newTemplate("Early", 6, 14);
		// Restarting opens the New workday form, as the app does once templates exist.
		return Phone.restart();
	}

	@Test
	public void aSingleDateMarksOneShiftAndMovesToTheNextDay() throws Exception {
		Phone p = withTemplates();
		p.date(0, 2027, 3, 1);
		p.press("Ok");
		// Ok with only a start date lists the templates to pick from.
		assertEquals(Arrays.asList("Early", "Night"), p.rows());
		p.choose("Night");
		assertEquals("Workdays marked: Shift Night", p.alert());
		p.dismiss();
		assertEquals("New workday", p.title());
		// After marking, the date field moves on to the next day at noon, so Mar 1 becomes Mar 2
		// plus 12 hours.
		assertEquals(Phone.day(2027, 3, 2).getTime() + 12 * Gs.HOUR, ((DateField) ((Form) p.screen()).get(0)).getDate().getTime());
		// Pausing and resuming keeps the form on screen.
		p.pauseAndResume();
		assertEquals("New workday", p.title());
		p.press("Back");
		p.choose("Preview");
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Night 22:00-06:00"), p.items());
	}

	@Test
	public void thePreviewIsSortedByDateAndItsItemCommandsDropPendingShifts() throws Exception {
		Phone p = withTemplates();
		p.mark("Early", 2027, 3, 3);
		p.mark("Night", 2027, 3, 1);
		p.mark("Early", 2027, 3, 2);
		p.mark("Night", 2027, 3, 4);
		p.press("Back");
		p.choose("Preview");
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Night 22:00-06:00", "Tue, Mar 2 2027 Early 06:00-14:00",
				"Wed, Mar 3 2027 Early 06:00-14:00", "Thu, Mar 4 2027 Night 22:00-06:00"), p.items());
		Form f = (Form) p.screen();
		// Drops Wed, Mar 3 Early.
		p.press(f.get(2), "Delete");
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Night 22:00-06:00", "Tue, Mar 2 2027 Early 06:00-14:00",
				"Thu, Mar 4 2027 Night 22:00-06:00"), p.items());
		// Item 2 is now Thu, Mar 4 Night, and every Night shift goes, both Mar 1 and Mar 4.
		p.press(f.get(2), "Delete all of type");
		assertEquals(Arrays.asList("Tue, Mar 2 2027 Early 06:00-14:00"), p.items());
		p.press("Back");
		p.choose("Preview");
		// The drops still hold after leaving and reopening the preview.
		assertEquals(1, p.items().size());
		p.press(f.get(0), "Delete all");
		assertEquals(Collections.emptyList(), p.items());
	}

	/** Marks the range from..to with Early by the rule that pick sets on the rule form. */
	static java.util.List<String> markRange(int[] from, int[] to, String rule, boolean[] days, String day) throws Exception {
		Phone p = withTemplates();
		p.date(0, from[0], from[1], from[2]);
		p.date(1, to[0], to[1], to[2]);
		p.press("Ok");
		p.choose("Early");
		Form rrf = (Form) p.screen();
		assertEquals("Repeat", rrf.getTitle());
		ChoiceGroup rules = (ChoiceGroup) rrf.get(0);
		int idx = 0;
		while (!rules.getString(idx).equals(rule)) idx++;
		rules.setSelectedIndex(idx, true);
		((ItemStateListener) rrf).itemStateChanged(rules);
		// Daily and Weekly put weekday flags at position 1, while Monthly and Yearly show the "on
		// day:" field instead.
		if (days != null) p.choice(1).setSelectedFlags(days);
		if (day != null) p.type("on day:", day);
		p.press("Ok");
		assertEquals("Workdays marked: Shift Early", p.alert());
		p.dismiss();
		p.press("Back");
		p.choose("Preview");
		return p.items();
	}

	@Test
	public void aDateRangeIsMarkedOnTheWeekdaysOfTheRuleAndBackMarksNothing() throws Exception {
		Phone p = withTemplates();
		p.date(0, 2027, 3, 1);
		p.date(1, 2027, 3, 14);
		p.press("Ok");
		p.choose("Early");
		// Back on the Repeat form returns to the template list without marking anything.
		p.press("Back");
		assertEquals("Select shift:", p.title());
		p.choose("Early");
		Form rrf = (Form) p.screen();
		// The flags are Monday-first, so these select Monday and Wednesday.
		p.choice(1).setSelectedFlags(new boolean[] { true, false, true, false, false, false, false });
		p.press("Ok");
		assertEquals("Workdays marked: Shift Early", p.alert());
		p.dismiss();
		// After a range the date field moves to noon of the day after its end, Mar 15.
		assertEquals(Phone.day(2027, 3, 15).getTime() + 12 * Gs.HOUR, ((DateField) ((Form) p.screen()).get(0)).getDate().getTime());
		p.press("Back");
		p.choose("Preview");
		// Mar 1 2027 is a Monday, so the two weeks give Mar 1, 3, 8 and 10.
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Early 06:00-14:00", "Wed, Mar 3 2027 Early 06:00-14:00",
				"Mon, Mar 8 2027 Early 06:00-14:00", "Wed, Mar 10 2027 Early 06:00-14:00"), p.items());
	}

	@Test
	public void theRuleKeepsTheDaysItNames() throws Exception {
		// Daily with Saturday and Sunday over Mar 1 to 8 keeps only Mar 6 and 7.
		assertEquals(Arrays.asList("Sat, Mar 6 2027 Early 06:00-14:00", "Sun, Mar 7 2027 Early 06:00-14:00"),
				markRange(new int[] { 2027, 3, 1 }, new int[] { 2027, 3, 8 }, "Daily",
						new boolean[] { false, false, false, false, false, true, true }, null));
		// Monthly on day 5 over Mar 1 to Apr 30 keeps Mar 5 and Apr 5.
		assertEquals(Arrays.asList("Fri, Mar 5 2027 Early 06:00-14:00", "Mon, Apr 5 2027 Early 06:00-14:00"),
				markRange(new int[] { 2027, 3, 1 }, new int[] { 2027, 4, 30 }, "Monthly", null, "5"));
		// 2027 is not a leap year, so January's 31 days plus February's 28 put day 60 of the year
		// on Mar 1.
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Early 06:00-14:00"),
				markRange(new int[] { 2027, 2, 25 }, new int[] { 2027, 3, 5 }, "Yearly", null, "60"));
		// Weekly with no weekday builds no rule, so all 3 days of the range are marked.
		assertEquals(3, markRange(new int[] { 2027, 3, 1 }, new int[] { 2027, 3, 3 }, "Weekly", null, null).size());
	}

	@Test
	public void aRangeMarksEachDateFromStartToEndWhateverTheirTimeOfDayOrTheClockChange() throws Exception {
		Phone p = withTemplates();
		((DateField) ((Form) p.screen()).get(0)).setDate(new java.util.Date(Phone.day(2027, 3, 1).getTime() + 14 * Gs.HOUR));
		// The start date carries the time 14:00, yet Mar 1 is still marked, because days count by
		// their date.
		p.date(1, 2027, 3, 3);
		p.press("Ok");
		p.choose("Early");
		p.press("Ok");
		p.dismiss();
		p.press("Back");
		p.choose("Preview");
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Early 06:00-14:00", "Tue, Mar 2 2027 Early 06:00-14:00",
				"Wed, Mar 3 2027 Early 06:00-14:00"), p.items());

		java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("Europe/Berlin"));
		try {
			// Times set as 06:00 UTC on 1 Jan 1970 read as 07:00 Berlin winter time. Early
			// therefore shows 07:00-15:00 and keeps that on each day around the end of summer time
			// on Oct 31.
			assertEquals(Arrays.asList("Sat, Oct 30 2027 Early 07:00-15:00", "Sun, Oct 31 2027 Early 07:00-15:00",
					"Mon, Nov 1 2027 Early 07:00-15:00", "Tue, Nov 2 2027 Early 07:00-15:00"),
					markRange(new int[] { 2027, 10, 30 }, new int[] { 2027, 11, 2 }, "Daily", null, null));
			p = withTemplates();
			p.mark("Early", 2027, 10, 31);
			// The 25-hour day of the change still moves the date on by exactly one day, to Nov 1.
			assertEquals("Mon, Nov 1 2027", G.FormatDateTimeString(((DateField) ((Form) p.screen()).get(0)).getDate(), "date"));
			// A template built directly, without the UI; its shift on the day of the change must
			// last 8 hours from begin to end.
			ShiftDef night = new ShiftDef();
			night.init(new java.util.Date(21 * Gs.HOUR), new java.util.Date(5 * Gs.HOUR), 0, 0, "Night", "", "");
			Shift sh = night.createShift(Phone.day(2027, 10, 31), new Settings());
			assertEquals("the clocks went back at 3:00", 8 * Gs.HOUR, sh.getEnd().getTime() - sh.getStart().getTime());
		} finally {
			java.util.TimeZone.setDefault(java.util.TimeZone.getTimeZone("UTC"));
		}
	}

	@Test
	public void aRangeSkipsTheTemplatesFreeDaysAfterEachWorkday() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Settings");
		// The third Settings choice shows the free-days field used below.
		p.choice(2).setSelectedIndex(0, true);
		p.press("Ok");
		p.choose("Templates");
		p.press("New");
		p.type("Name", "Late");
		p.time("Begin", 14, 0);
		p.time("End", 22, 0);
		// One free day follows each workday.
		p.type("Free days until next occurence", "1");
		p.press("Ok");
		p.dismiss();
		p.press("Back");
		p.choose("New workday");
		p.date(0, 2027, 3, 1);
		p.date(1, 2027, 3, 5);
		p.press("Ok");
		p.choose("Late");
		p.press("Ok");
		p.dismiss();
		p.press("Back");
		// The days run Mar 1 marked, Mar 2 free, Mar 3 marked, Mar 4 free, Mar 5 marked.
		p.choose("Preview");
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Late 14:00-22:00", "Wed, Mar 3 2027 Late 14:00-22:00",
				"Fri, Mar 5 2027 Late 14:00-22:00"), p.items());
	}
}
