/*
 * Drives the real app through Phone and checks what ends up in the phone's PIM event list. Shifts
 * pending at exit are written as events, and a preview on exit can hold them back. Find/Delete
 * lists and removes the calendar events that match templates. Each test starts from Phone.fresh or
 * WorkdaysTest.withTemplates and works the screens. It then reads the calendar back with
 * calendar(), which renders each event as one line so whole lists can be compared in the event
 * list's own order.
 */
package sc;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;

import javax.microedition.lcdui.Form;
import javax.microedition.pim.Event;
import javax.microedition.pim.EventList;
import javax.microedition.pim.PIM;

import org.junit.Test;

public class CalendarTest {
	/** The phone calendar's events: summary, start, end and alarm, each in that order. */
	static List<String> calendar() throws Exception {
		List<String> events = new ArrayList<>();
		EventList el = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
		for (Enumeration<?> en = el.items(); en.hasMoreElements();) {
			Event ev = (Event) en.nextElement();
			// The start is formatted with the empty format, giving date and time, and the end with
			// "time" only. So a Night from Mar 1 22:00 to Mar 2 06:00 reads "Night Mon, Mar 1 2027
			// 22:00 - 06:00". The alarm is appended only when the event has one.
			events.add(ev.getString(Event.SUMMARY, 0) + " " + G.FormatDateTimeString(new java.util.Date(ev.getDate(Event.START, 0)), "")
					+ " - " + G.FormatDateTimeString(new java.util.Date(ev.getDate(Event.END, 0)), "time")
					+ (ev.countValues(Event.ALARM) > 0 ? " alarm " + ev.getInt(Event.ALARM, 0) : ""));
		}
		return events;
	}

	@Test
	public void exitWritesEachPendingShiftAsAnEvent() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Settings");
		p.type("Comment", "Ward 3");
		// Row 0 of the third Settings choice turns on the extra template fields that are filled in
		// below.
		p.choice(2).setSelectedIndex(0, true);
		p.press("Ok");
		p.choose("Templates");
		p.newTemplate("Early", 6, 14);
		p.press("New");
		p.type("Name", "Night");
		p.time("Begin", 22, 0);
		p.time("End", 6, 0);
		// An alert of 15 minutes becomes the PIM alarm 900, that is 15 × 60 seconds before the
		// start, as asserted below.
		p.type("Alert", "15");
		// The choice at form position 4; its second row yields the CLASS_PRIVATE asserted below.
		p.choice(4).setSelectedIndex(1, true);
		p.type("Additional description for this event.", "bring keys");
		p.type("Location", "Hospital");
		p.press("Ok");
		p.dismiss();
		p.press("Back");
		p.choose("New workday");
		p.mark("Night", 2027, 3, 1);
		p.mark("Early", 2027, 3, 3);
		p.press("Back");
		p.press("End");

		assertEquals(Arrays.asList("Night Mon, Mar 1 2027 22:00 - 06:00 alarm 900", "Early Wed, Mar 3 2027 06:00 - 14:00"), calendar());
		EventList el = (EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.READ_ONLY);
		Event night = (Event) el.items().nextElement();
		// The note joins the Settings comment and the template's description with " - ", then adds
		// a line with the app's name and version.
		assertEquals("Ward 3 - bring keys\nShCal 1.0.0", night.getString(Event.NOTE, 0));
		assertEquals("Hospital", night.getString(Event.LOCATION, 0));
		assertEquals(Event.CLASS_PRIVATE, night.getInt(Event.CLASS, 0));
		// The last argument 15 puts the alarm time 15 × 60000 = 900000 ms before the start.
		Shift early = new Shift("Early", Phone.day(2027, 3, 3), null, 15);
		assertEquals(Phone.day(2027, 3, 3).getTime() - 15 * 60000, early.getAlarmTime().getTime());
	}

	@Test
	public void withPreviewOnExitOkWritesAndBackWritesNothing() throws Exception {
		Phone p = WorkdaysTest.withTemplates();
		p.press("Back");
		p.choose("Settings");
		// Row 0 of the second Settings choice makes End show the pending shifts before anything is
		// written.
		p.choice(1).setSelectedIndex(0, true);
		p.press("Ok");
		// Nothing is pending yet, so End writes no event.
		p.choose("End");
		assertEquals(Collections.emptyList(), calendar());

		// End stopped the MIDlet, so a new one starts on the same stores and opens the New workday
		// form, since templates exist.
		p = Phone.restart();
		p.mark("Early", 2027, 3, 2);
		p.press("Back");
		p.choose("End");
		assertEquals(Arrays.asList("Tue, Mar 2 2027 Early 06:00-14:00"), p.items());
		// Back from the preview returns to the main menu without writing; End followed by Ok then
		// writes the pending shift.
		p.press("Back");
		assertEquals("ShiftCalendar", p.title());
		assertEquals(Collections.emptyList(), calendar());
		p.press("End");
		p.press("Ok");
		assertEquals(Arrays.asList("Early Tue, Mar 2 2027 06:00 - 14:00"), calendar());
	}

	@Test
	public void findListsTheTemplatesEventsAndDeletesThemFromTheCalendar() throws Exception {
		Phone p = WorkdaysTest.withTemplates();
		p.mark("Early", 2027, 3, 3);
		p.mark("Night", 2027, 3, 2);
		p.mark("Early", 2027, 3, 1);
		p.mark("Night", 2027, 3, 4);
		p.press("Back");
		p.press("End");
		// An event made straight through PIM matches no template, so Find/Delete never lists it
		// and none of the deletes below touch it.
		Event other = ((EventList) PIM.getInstance().openPIMList(PIM.EVENT_LIST, PIM.WRITE_ONLY)).createEvent();
		other.addString(Event.SUMMARY, Event.ATTR_NONE, "Dentist");
		other.addDate(Event.START, 0, Phone.day(2027, 3, 1).getTime());
		other.addDate(Event.END, 0, Phone.day(2027, 3, 1).getTime());
		other.commit();

		p = Phone.restart();
		p.press("Back");
		p.choose("Find/Delete");
		assertEquals("Find/Delete", p.title());
		// Found events are listed by date, not in the order they were marked.
		assertEquals(Arrays.asList("Mon, Mar 1 2027 Early 06:00-14:00", "Tue, Mar 2 2027 Night 22:00-06:00",
				"Wed, Mar 3 2027 Early 06:00-14:00", "Thu, Mar 4 2027 Night 22:00-06:00"), p.items());
		Form f = (Form) p.screen();
		// Removes only Wed, Mar 3 Early, leaving three shifts and Dentist.
		p.press(f.get(2), "Delete");
		assertEquals(4, calendar().size());
		// Removes every remaining Early event, here Mon, Mar 1.
		p.press(f.get(0), "Delete all of type");
		assertEquals(Arrays.asList("Night Tue, Mar 2 2027 22:00 - 06:00", "Night Thu, Mar 4 2027 22:00 - 06:00", "Dentist Mon, Mar 1 2027 00:00 - 00:00"),
				calendar());
		p.press("Back");
		p.choose("Find/Delete");
		assertEquals(Arrays.asList("Tue, Mar 2 2027 Night 22:00-06:00", "Thu, Mar 4 2027 Night 22:00-06:00"), p.items());
		p.press(f.get(0), "Delete all");
		assertEquals(Arrays.asList("Dentist Mon, Mar 1 2027 00:00 - 00:00"), calendar());
		p.press("Back");
		p.choose("Find/Delete");
		// With only Dentist left nothing matches, so an info alert is shown instead of the list.
		assertEquals("Info: No matching events found.", p.alert());
	}

	@Test
	public void findWithoutTemplatesIsAnError() throws Exception {
		// A fresh phone has no templates, so Find/Delete has nothing to search for.
		Phone p = Phone.fresh();
		p.choose("Find/Delete");
		assertEquals("Error: No temlates defined, can not perform search.", p.alert());
	}
}
