/*
 * Holds the program's German and English interface text. Each text is a private two-entry array
 * behind a static accessor that indexes it with Gs.Lang. The class also holds day and hour lengths
 * in milliseconds and global flags. Because every accessor reads Lang when called, assigning Lang
 * switches all later lookups at once, while strings fetched earlier keep their language. Any Lang
 * other than 0 or 1 makes each accessor throw ArrayIndexOutOfBoundsException.
 */
package sc;

public class Gs 
{
 	public static int Lang = 0; // 0 - german; 1 - english
	/**
	 * Computed in int arithmetic and only then widened to long; 24 * 3600 * 1000 = 86,400,000
	 * stays well below the int limit, so nothing overflows.
	 */
	public static long DAY = 24 * 3600 * 1000;
	/**
	 * One hour: 3600 * 1000 = 3,600,000 ms.
	 */
	public static long HOUR = 3600 * 1000;
	/**
	 * These flags and strings are public and not final, so any code can assign them while running;
	 * nothing in this class reads them.
	 */
	public static boolean NoDayLightTimeRelevance = false; 
	public static boolean NO_DEMO = false; 
	public static boolean DEBUG = false; 
	public static String VERSION = ""; 
    public static String LOCALE = ""; 
    public static String PLATFORM = ""; 
	
	/**
	 * An accessor body may use an array declared after it, because method code runs only after
	 * static initialization. A field initializer may not do that, which is why initializers built
	 * from other arrays depend on declaration order.
	 */
	public static String MainMenu() { return mainMenu[Lang]; }
	private static String [] mainMenu = { "SchichtKalender", "ShiftCalendar" };

	public static String NewDay() { return newDay[Lang]; }
	private static String [] newDay = { "Neuer Arbeitstag", "New workday" };

	/**
	 * Both languages have the same text here, so Lang does not change the result.
	 */
	public static String Ok() { return ok[Lang]; }
	private static String [] ok = { "Ok", "Ok" };

	public static String End() { return end[Lang]; }
	private static String [] end = { "Ende", "End" };
	
	public static String Templates() { return templates[Lang]; }
	private static String [] templates = { "Vorlagen", "Templates" };

	public static String Back() { return back[Lang]; }
	private static String [] back = { "Zurück", "Back" }; 

	public static String New() { return new1[Lang]; }
	private static String [] new1 = { "Neu", "New" }; 

	public static String Edit() { return edit[Lang]; }
	private static String [] edit = { "Bearbeiten", "Edit" }; 

	public static String Export() { return export[Lang]; }
	private static String [] export = { "Export", "Export" }; 

	public static String Import() { return import1[Lang]; }
	private static String [] import1 = { "Import", "Import" }; 

	public static String Select() { return select[Lang]; }
	private static String [] select = { "Auswählen", "Select" }; 

	public static String FindEvents() { return findEvents[Lang]; }
	private static String [] findEvents = { "Suchen/Löschen", "Find/Delete" }; 

	public static String DefineShift() { return defineShift[Lang]; }
	private static String [] defineShift = { "Schicht definieren", "Define shift" }; 
	
	public static String DefineShiftBefore() { return defineShiftBefore[Lang]; }
	/**
	 * Built during static initialization, so the templates array must stay declared above this
	 * one; each language's text names its own menu entry.
	 */
	private static String [] defineShiftBefore = { "Keine Schichten definiert. Bitte in '"+templates[0]+"' eine solche anlegen.",
													"No shifts defined yet. Please do it in '"+templates[1]+"'." }; 

	public static String DeleteShift() { return deleteShift[Lang]; }
	private static String [] deleteShift = { "Schicht löschen", "Delete shift" };
	
	public static String Delete() { return delete[Lang]; }
	private static String [] delete = { "Löschen", "Delete"}; 

	public static String DeleteAll() { return deleteAll[Lang]; }
	private static String [] deleteAll = { "Alle löschen", "Delete all"}; 

	public static String DeleteAllShifts() { return deleteAllShifts[Lang]; }
	private static String [] deleteAllShifts = { "Alle vom Typ löschen", "Delete all of type"};
	
	public static String Cancel() { return cancel[Lang]; }
	private static String [] cancel = { "Abbr.", "Cancel"}; 

	public static String Comment() { return comment[Lang]; }
	private static String [] comment = { "Kommentar", "Comment"}; 

	public static String Settings() { return settings[Lang]; }
	private static String [] settings = { "Einstellungen", "Settings"}; 
	
	public static String SmsSent() { return smsSent[Lang]; }
	private static String [] smsSent = { "SMS wurde versendet", "SMS sent"}; 

	public static String Error() { return error[Lang]; }
	private static String [] error = { "Fehler", "Error"}; 
	
	public static String Support() { return support[Lang]; }
	private static String [] support = { "Hilfe", "Help"}; 

	public static String DonateZP() { return donateZP[Lang]; }
	private static String [] donateZP = { "Spende/ZayPay", "Donate/ZayPay"}; 

	public static String DonatePP() { return donatePP[Lang]; }
	private static String [] donatePP = { "Spende/PayPal", "Donate/PayPal"}; 
	
	public static String WwwHlp() { return wwwHlp[Lang]; }
	private static String [] wwwHlp = { "Anleitung", "Instructions"}; 

	public static String QuickHlp() { return quickHlp[Lang]; }
	private static String [] quickHlp = { "Kurzanleitung", "Quick instructions"}; 
	
	public static String MailHlp() { return mailHlp[Lang]; }
	private static String [] mailHlp = { "E-Mail an Author", "E-Mail to author"}; 

	public static String SmsHlp() { return smsHlp[Lang]; }
	private static String [] smsHlp = { "SMS an Author", "SMS to author"}; 
	
	/**
	 * Starts with a space, so it can be appended directly after other text without adding a
	 * separator.
	 */
	public static String SmsAppendix() { return smsAppendix[Lang]; }
	private static String [] smsAppendix = { " <eigener Text>", " <add your message>"}; 
	
	public static String ErrShDef() { return errShDef[Lang]; }
	private static String [] errShDef = { "Eingaben prüfen. Name, Beginn und Ende müssen definiert sein.", "Check inputs. Name, begin and end must be set."};

	public static String ShNew() { return shNew[Lang]; }
	private static String [] shNew = { "Neue Schicht übernommen", "Saved new shift"};
	
	public static String ShChanged() { return shChanged[Lang]; }
	private static String [] shChanged = { "Schicht geändert", "Shift changed"};	
	
	public static String ShDeleted() { return shDeleted[Lang]; }
	private static String [] shDeleted = { "Schicht gelöscht", "Shift deleted"};
	
	public static String ErrShDeleted() { return errShDeleted[Lang]; }
	private static String [] errShDeleted = { "Schicht nicht gelöscht", "Shift not deleted"};

	public static String WorkDayMarked() { return workDayMarked[Lang]; }
	private static String [] workDayMarked = { "Arbeitstag(e) übernommen", "Workdays marked"};
	
	public static String ErrNoDate() { return errNoDate[Lang]; }
	private static String [] errNoDate = { "Kein Datum eingegeben", "No date defined"};
	
	public static String ErrShInvalid() { return errShInvalid[Lang]; }
	private static String [] errShInvalid = { "ungültige Schicht", "invalid Shift definition"};
	
	public static String ErrCmdInvalid() { return errCmdInvalid[Lang]; }
	private static String [] errCmdInvalid = { "ungültiges Kommando", "invalid command"};

	public static String Shift() { return shift[Lang]; }
	private static String [] shift = { "Schicht", "Shift" };

	/**
	 * DateForm shows this text alone while the end date is empty, and as a prefix to the weekday
	 * once one is picked.
	 */
	public static String To() { return to[Lang]; }
	private static String [] to = { "bis", "until" };
	
	/**
	 * Becomes the title of the weekday ChoiceGroup that DateForm builds.
	 */
	public static String SelectWeekDays() { return selectWeekDays[Lang]; }
	private static String [] selectWeekDays = { "an Wochentagen", "on days of week"};
	
	public static String Name() { return name[Lang]; }
	private static String [] name = { "Name", "Name" };

	public static String Note() { return note[Lang]; }
	private static String [] note = { "Zusätzliche Beschreibung", "Additional description for this event." };
	
	public static String Location() { return location[Lang]; }
	private static String [] location = { "Ort", "Location" }; 

	public static String Begin() { return begin[Lang]; }
	private static String [] begin = { "Beginn", "Begin" }; 	
		
	public static String Alert() { return alert[Lang]; }
	private static String [] alert = { "Alarm", "Alert" }; 	
	
	public static String Info() { return info[Lang]; }
	private static String [] info = { "Hinweis", "Info" }; 
	
	public static String EventClass() { return eventClass[Lang]; }
	private static String [] eventClass = { "Kategorie, wird evtl. nicht von allen Geräten unterstützt" , "Class, may be not supported by specific devices." }; 

	public static String MinFreeDays() { return minFreeDays[Lang]; }
	private static String [] minFreeDays = { "Freie Tage bis zum nächsten Auftreten" , "Free days until next occurence" }; 
	
	public static String SelectSh() { return selectSh[Lang]; }
	private static String [] selectSh = { "Schicht auswählen" , "Select shift" }; 

	public static String SfAskOnExit() { return sfAskOnExit[Lang]; }
	private static String [] sfAskOnExit = { "Vor dem Eintragen der Termine eine Vorschau anzeigen." , 
												"Show preview before saving events." }; 
	
	public static String SfShowEventClass() { return sfShowEventClass[Lang]; }
	private static String [] sfShowEventClass = { "Erweiterte Schichtparameter anzeigen." , 
												"Show additional shift parameters." }; 

	public static String WritingEvents() { return writingEvents[Lang]; }
	private static String [] writingEvents = { "Erzeuge Termine..." , "Creating events..." }; 

	public static String CreatingPreview() { return creatingPreview[Lang]; }
	private static String [] creatingPreview = { "Erzeuge Vorschau..." , "Creating preview..." }; 

	public static String DeletingEvents() { return deletingEvents[Lang]; }
	private static String [] deletingEvents = { "Lösche Termine..." , "Deleting events..." }; 

	public static String SearchingEvents() { return searchingEvents[Lang]; }
	private static String [] searchingEvents = { "Suche Termine..." , "Searching events..." }; 

	
	public static String WdlTitle() { return wdlTitle[Lang]; }
	private static String [] wdlTitle = { "Vorschau" , "Preview" }; 


	/**
	 * FileBrowser.Open uses this title in directory mode and FbSelfile in file mode.
	 */
	public static String FbSelDir() { return fbSelDir[Lang]; }
	private static String [] fbSelDir = { "Ordner wählen", "Select directory" }; 
	
	public static String FbSelfile() { return fbSelfile[Lang]; }
	private static String [] fbSelfile = { "Datei .exp wählen", "Select file .exp" }; 

	
	public static String QuickHlpText() { return quickHlpText[Lang]; }
	/**
	 * Relies on templates and newDay being declared above it. Indexing both arrays directly lets
	 * each language's text name its own menu entries.
	 */
	private static String [] quickHlpText = { "Definiere Vorlagen für Termine in '" + templates[0] + "'. Benutze diese um in '"+Gs.newDay[0]+"' Termine zu erstellen. "+
			"Die Termine werden beim Beenden des Programms in den Kalender eingetragen.", 
			"Define templates for calendar events in '" + templates[1] + "'. Use these in '"+Gs.newDay[1]+"' to create the events. Events are written to calendar on exit app." }; 
	
}
