/*
 * Checks template handling through the UI. It covers the start screen before and after the first
 * template, and creating, renaming and deleting templates. It also checks that settings are kept
 * between starts. Most tests end with Phone.restart and look again, so each change is shown to
 * survive in the record stores, not just on screen. The last test also drives SettingsStorage
 * directly.
 */
package sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

import org.junit.Test;

public class TemplatesTest {
	@Test
	public void startShowsTheMenuUntilATemplateExistsThenTheNewWorkdayForm() throws Exception {
		Phone p = Phone.fresh();
		assertEquals(Arrays.asList("New workday", "Templates", "Preview", "Find/Delete", "Settings", "Help", "End"), p.rows());
		p.choose("New workday");
		// Without templates, New workday shows an error and leaves the menu in place.
		assertEquals("Error: No shifts defined yet. Please do it in 'Templates'.", p.alert());
		p.dismiss();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		// Once a template is stored, a restarted app opens on New workday instead of the menu.
		p = Phone.restart();
		assertEquals("New workday", p.title());
	}

	@Test
	public void newTemplatesAreListedSortedAndAnEmptyNameSavesNothing() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		p.newTemplate("Early", 6, 14);
		// Rows are sorted by name, not by the order of creation.
		assertEquals(Arrays.asList("Early", "Night"), p.rows());
		p.press("New");
		p.type("Name", "");
		p.press("Ok");
		// An empty name is rejected with an alert; after dismissing it, the Define shift form is
		// still open.
		assertEquals("Error: Check inputs. Name, begin and end must be set.", p.alert());
		p.dismiss();
		assertEquals("Define shift", p.title());
		// After the restart only the two saved templates are listed, so the rejected form stored
		// nothing.
		p = Phone.restart();
		p.press("Back");
		p.choose("Templates");
		assertEquals(Arrays.asList("Early", "Night"), p.rows());
	}

	@Test
	public void aRenamedTemplateIsListedUnderItsNewNameOnly() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		p.newTemplate("Late", 14, 22);
		p.choose("Night");
		// Choosing a row opens that template for editing.
		assertEquals("Edit", p.title());
		p.type("Name", "Nights");
		p.press("Ok");
		assertEquals("Shift changed: Nights", p.alert());
		p.dismiss();
		// The old name is gone and the renamed template takes its sorted place.
		assertEquals(Arrays.asList("Late", "Nights"), p.rows());
		p.choose("Late");
		// Clearing the name while editing is rejected just as on create, so Late keeps its name.
		p.type("Name", "");
		p.press("Ok");
		assertEquals("Error: Check inputs. Name, begin and end must be set.", p.alert());
		p.dismiss();
		p = Phone.restart();
		p.press("Back");
		p.choose("Templates");
		assertEquals(Arrays.asList("Late", "Nights"), p.rows());
	}

	@Test
	public void deleteAsksThenRemovesTheTemplate() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		p.newTemplate("Late", 14, 22);
		((javax.microedition.lcdui.List) p.screen()).setSelectedIndex(1, true);
		// Rows are sorted, so row 1 is Night; Delete acts on the selected row and asks first.
		p.press("Delete");
		assertEquals("Delete shift?: Night", p.alert());
		// Back on the question cancels the delete.
		p.press("Back");
		assertEquals(Arrays.asList("Late", "Night"), p.rows());
		// Night is still selected, so this Delete asks about it again.
		p.press("Delete");
		p.press("Ok");
		assertEquals("Shift deleted: Night", p.alert());
		p.dismiss();
		assertEquals(Arrays.asList("Late"), p.rows());
		p = Phone.restart();
		p.press("Back");
		p.choose("Templates");
		assertEquals(Arrays.asList("Late"), p.rows());
	}

	@Test
	public void settingsAreKeptForTheNextStartAndShowTheExtraTemplateFields() throws Exception {
		Phone p = Phone.fresh();
		p.choose("Settings");
		p.type("Comment", "Ward 3");
		p.choice(1).setSelectedIndex(0, true);
		// With row 0 of the third choice set, the New template form has 9 items; with it cleared,
		// it has 4.
		p.choice(2).setSelectedIndex(0, true);
		p.press("Ok");
		assertEquals("ShiftCalendar", p.title());
		p.choose("Templates");
		p.press("New");
		assertEquals(9, ((Form) p.screen()).size());

		p = Phone.restart();
		p.choose("Settings");
		Form f = (Form) p.screen();
		assertEquals("Ward 3", ((TextField) f.get(0)).getString());
		assertTrue(p.choice(1).isSelected(0));
		assertTrue(p.choice(2).isSelected(0));
		p.choice(2).setSelectedIndex(0, false);
		p.press("Ok");
		p.choose("Templates");
		p.press("New");
		assertEquals(4, ((Form) p.screen()).size());
		p = Phone.restart();
		p.choose("Settings");
		assertFalse(p.choice(2).isSelected(0));

		// Reads the settings stored under "scsettings", changes two fields, writes them back with
		// run, and reads them once more.
		SettingsStorage st = new SettingsStorage("scsettings");
		Settings set = st.restore();
		set.setUid("ShCal");
		set.setShowEventClass(true);
		st.run();
		assertEquals("ShCal", st.restore().getUid());
		assertTrue(st.restore().getShowEventClass());
	}
}
