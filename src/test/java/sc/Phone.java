package sc;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.impl.SoftButton;
import org.microemu.device.impl.ui.CommandManager;

/**
 * Runs the real MIDlet in MicroEmulator's headless mode and works it as a user does: the commands
 * of the current screen go through that screen's listener on the emulator's event thread.
 */
class Phone {
	/** The phone's home folder, which the pom also gives the tests as user.home. */
	static final File HOME = new File("target/phone").getAbsoluteFile();
	private static boolean booted;

	/** A new phone: empty record stores, calendar, outbox and memory card, then the app starts. */
	static Phone fresh() throws Exception {
		if (!booted) {
			booted = true;
			Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system", "--impl", "org.microemu.cldc.file.FileSystem",
					"sc.ShiftCalendar", "--propertiesjad", "src/main/jad/ShiftCalendar.jad" });
		}
		String[] stores = RecordStore.listRecordStores();
		for (int i = 0; stores != null && i < stores.length; i++) RecordStore.deleteRecordStore(stores[i]);
		delete(HOME);
		return restart();
	}

	/** Starts a new MIDlet on the same record stores and files. */
	static Phone restart() throws Exception {
		((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
		Phone p = new Phone();
		p.sync();
		return p;
	}

	private static void delete(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++) delete(children[i]);
		f.delete();
	}

	Display display() {
		return Display.getDisplay(MIDletBridge.getCurrentMIDlet());
	}

	/** Waits until the emulator's event thread has handled everything queued so far. */
	void sync() throws Exception {
		run(() -> { });
		run(() -> { });
	}

	private void run(Runnable r) throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		display().callSerially(() -> {
			try {
				r.run();
			} finally {
				done.countDown();
			}
		});
		if (!done.await(20, TimeUnit.SECONDS)) throw new AssertionError("event thread stuck");
	}

	/** Runs r on the event thread, as a key press does; then, unless r ended the MIDlet, waits for what it queued. */
	private void act(Runnable r) throws Exception {
		Object midlet = MIDletBridge.getCurrentMIDlet();
		run(r);
		if (midlet == MIDletBridge.getCurrentMIDlet()) sync();
	}

	/** Pauses the MIDlet and resumes it, as the phone does around a call. */
	void pauseAndResume() throws Exception {
		final org.microemu.MIDletAccess ma = MIDletBridge.getMIDletAccess();
		act(() -> {
			ma.pauseApp();
			try {
				ma.startApp();
			} catch (javax.microedition.midlet.MIDletStateChangeException ex) {
				throw new IllegalStateException(ex);
			}
		});
	}

	Displayable screen() throws Exception {
		sync();
		return display().getCurrent();
	}

	String title() throws Exception {
		return screen().getTitle();
	}

	/** The text of the alert on screen, with its title. */
	String alert() throws Exception {
		Alert al = (Alert) screen();
		return al.getTitle() + ": " + al.getString();
	}

	static Object call(Object target, Class<?> type, String name) throws Exception {
		Method m = type.getDeclaredMethod(name);
		m.setAccessible(true);
		return m.invoke(target);
	}

	static Object field(Object target, Class<?> type, String name) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		return f.get(target);
	}


	/**
	 * Presses the command of that label on the current screen: its soft key, or else MicroEmulator's
	 * Menu and its row there. The Menu is a list of its own, current while the screen's listener runs.
	 */
	void press(String label) throws Exception {
		final Displayable s = screen();
		final Command c = find((Vector<?>) call(s, Displayable.class, "getCommands"), label, s);
		final CommandListener l = (CommandListener) call(s, Displayable.class, "getCommandListener");
		for (Object key : DeviceFactory.getDevice().getSoftButtons())
			if (((SoftButton) key).getCommand() == c) {
				act(() -> l.commandAction(c, s));
				return;
			}
		act(() -> CommandManager.getInstance().commandAction(CommandManager.CMD_MENU));
		choose(label);
	}

	/** Picks the row of that text on the current list, firing the list's select command. */
	void choose(String row) throws Exception {
		final List list = (List) screen();
		int idx = 0;
		while (!list.getString(idx).equals(row)) idx++;
		list.setSelectedIndex(idx, true);
		Command sel = (Command) field(list, List.class, "selCommand");
		final Command c = sel == null ? List.SELECT_COMMAND : sel;
		final CommandListener l = (CommandListener) call(list, Displayable.class, "getCommandListener");
		act(() -> l.commandAction(c, list));
	}

	/** Presses the item command of that label on the item. */
	void press(final Item item, String label) throws Exception {
		final Command c = find((Vector<?>) field(item, Item.class, "commands"), label, item);
		final ItemCommandListener l = (ItemCommandListener) field(item, Item.class, "commandListener");
		act(() -> l.commandAction(c, item));
	}

	private static Command find(Vector<?> commands, String label, Object where) {
		for (Object o : commands)
			if (((Command) o).getLabel().equals(label)) return (Command) o;
		throw new AssertionError("no command " + label + " on " + where + ", only " + commands);
	}

	/** The item of that label on the current form. */
	Item item(String label) throws Exception {
		Form f = (Form) screen();
		for (int i = 0; i < f.size(); i++)
			if (label.equals(labelOf(f.get(i)))) return f.get(i);
		throw new AssertionError("no item " + label);
	}

	/** MicroEmulator's DateField keeps its label apart from other items'. */
	static String labelOf(Item it) throws Exception {
		return it instanceof DateField ? (String) field(it, DateField.class, "label") : it.getLabel();
	}

	/** The choice group at that place on the current form. */
	javax.microedition.lcdui.ChoiceGroup choice(int index) throws Exception {
		return (javax.microedition.lcdui.ChoiceGroup) ((Form) screen()).get(index);
	}

	/** Types a value into the text field of that label on the current form. */
	void type(String label, String text) throws Exception {
		((javax.microedition.lcdui.TextField) item(label)).setString(text);
	}

	/** Sets the time field of that label on the current form to hh:mm. */
	void time(String label, int hour, int minute) throws Exception {
		((DateField) item(label)).setDate(new java.util.Date((hour * 60L + minute) * 60000L));
	}

	/** Templates -> New, fills the form and presses Ok; ends on the templates list. */
	void newTemplate(String name, int startHour, int endHour) throws Exception {
		if (!"Select shift:".equals(title())) {
			press("Back");
			choose("Templates");
		}
		press("New");
		type("Name", name);
		time("Begin", startHour, 0);
		time("End", endHour, 0);
		press("Ok");
		screen();
		dismiss();
	}

	/** Lets the alert on screen time out, as it does by itself. */
	void dismiss() throws Exception {
		final Displayable s = screen();
		if (s instanceof Alert) {
			final CommandListener l = (CommandListener) call(s, Displayable.class, "getCommandListener");
			act(() -> l.commandAction(Alert.DISMISS_COMMAND, s));
		}
	}

	/** Sets the date field at that place on the current form to a day, midnight UTC. */
	void date(int index, int year, int month, int day) throws Exception {
		((DateField) ((Form) screen()).get(index)).setDate(day(year, month, day));
	}

	static java.util.Date day(int year, int month, int day) {
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, day);
		return c.getTime();
	}

	/** Marks one day with a template, from the New workday form, and ends there. */
	void mark(String template, int year, int month, int day) throws Exception {
		date(0, year, month, day);
		press("Ok");
		choose(template);
		dismiss();
	}

	/** The label and text of each item of the current form, e.g. "Mon, Mar 1 2027 Night 22:00-06:00". */
	java.util.List<String> items() throws Exception {
		Form f = (Form) screen();
		java.util.List<String> items = new java.util.ArrayList<>();
		for (int i = 0; i < f.size(); i++)
			items.add((f.get(i).getLabel() + ((javax.microedition.lcdui.StringItem) f.get(i)).getText()).replace("\n ", " "));
		return items;
	}

	/** The rows of the current list. */
	java.util.List<String> rows() throws Exception {
		List list = (List) screen();
		java.util.List<String> rows = new java.util.ArrayList<>();
		for (int i = 0; i < list.size(); i++) rows.add(list.getString(i));
		return rows;
	}
}
