/*
 * Checks export and import of templates through the emulator's file system, whose root c/ lies at
 * CARD. One test exports two templates, deletes one and imports the file back. The other writes a
 * file by hand in the older layout and imports it. times reads a template's begin and end from its
 * edit form to show that the times come through unchanged.
 */
package sc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.microedition.lcdui.DateField;

import org.junit.Test;

public class TransferTest {
	static final File CARD = new File(Phone.HOME, ".microemulator/filesystem/c");

	/** The begin and end times of the template of that name, as its edit form shows them. */
	static String times(Phone p, String name) throws Exception {
		p.choose(name);
		String times = G.FormatDateTimeString(((DateField) p.item("Begin")).getDate(), "time") + "-"
				+ G.FormatDateTimeString(((DateField) p.item("End")).getDate(), "time");
		// Back returns to the templates list, so times can be called for one template after
		// another.
		p.press("Back");
		return times;
	}

	@Test
	public void exportedTemplatesComeBackByImport() throws Exception {
		final List<String> warnings = new java.util.concurrent.CopyOnWriteArrayList<>();
		// Collects the emulator's log so the test can check below that no file connection was left
		// open at exit.
		org.microemu.log.Logger.addAppender(event -> warnings.add(event.getMessage()));
		Phone p = Phone.fresh();
		p.choose("Templates");
		p.newTemplate("Night", 22, 6);
		p.newTemplate("Early", 6, 14);
		p.press("Export");
		assertEquals("Select directory", p.title());
		assertEquals(Arrays.asList("c/", "e/"), p.rows());
		p.choose("c/");
		// The card folder is still empty, so only the entry for going up is listed.
		assertEquals(Arrays.asList(".."), p.rows());
		p.press("Select");
		assertEquals(Arrays.asList("Early", "Night"), p.rows());
		assertEquals(true, new File(CARD, "ShCal.exp").isFile());

		// Choosing Night and going Back leaves it selected, so the Delete that follows removes
		// Night.
		p.choose("Night");
		p.press("Back");
		p.press("Delete");
		p.press("Ok");
		p.dismiss();
		assertEquals(Arrays.asList("Early"), p.rows());
		p.press("Import");
		assertEquals("Select file .exp", p.title());
		p.choose("c/");
		p.choose("ShCal.exp");
		// The import brings Night back, and Early, which is already there, is not listed twice.
		assertEquals(Arrays.asList("Early", "Night"), p.rows());
		assertEquals("22:00-06:00", times(p, "Night"));
		assertEquals("06:00-14:00", times(p, "Early"));
		p.press("Back");
		p.choose("End");
		assertFalse(warnings.toString(), warnings.toString().contains("open file connections"));
		p = Phone.restart();
		p.press("Back");
		p.choose("Templates");
		// The first row, Early, is selected; once it is deleted only Night remains, so the import
		// left no second Early record.
		p.press("Delete");
		p.press("Ok");
		p.dismiss();
		assertEquals("Early, imported over itself, is deleted whole", Arrays.asList("Night"), p.rows());
	}

	@Test
	public void aFileOfShiftsWithoutHeaderImportsThemAsTemplates() throws Exception {
		Phone p = Phone.fresh();
		CARD.mkdirs();
		// The file holds one record, written as an int length followed by the serialized Shift
		// bytes, with no header in front.
		byte[] shift = new Shift("Late", new Date(14 * Gs.HOUR), new Date(22 * Gs.HOUR), 0).serialize().toByteArray();
		try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(CARD, "old.exp")))) {
			out.writeInt(shift.length);
			out.write(shift);
		}
		p.choose("Templates");
		p.press("Import");
		p.choose("c/");
		p.choose("old.exp");
		assertEquals(Arrays.asList("Late"), p.rows());
		assertEquals("14:00-22:00", times(p, "Late"));
	}
}
