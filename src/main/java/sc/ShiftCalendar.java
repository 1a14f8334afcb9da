/*
 * Lets the user define shift templates, mark work days with them, review the pending shifts and
 * write them into the device calendar through PIM access, and also search for and delete such
 * calendar events. init builds every screen once and registers this object as the command listener
 * of each screen it builds, so the two commandAction methods act as one router: they branch first
 * on the command and then on the screen shown or passed in. Shared state ties the screens
 * together: the name-to-template table, the list of pending shifts, the found calendar events and
 * the uids chosen for deletion. Pending shifts are written only on exit, optionally after a
 * preview.
 */
package sc;

import java.util.Calendar;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.ItemCommandListener;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.TextBox;
import javax.microedition.midlet.MIDlet;
import javax.microedition.pim.RepeatRule;

public class ShiftCalendar
extends MIDlet
implements CommandListener, ItemCommandListener
{
    /**
     * Set in init; startApp treats a non-null value as a resume, so it must not be assigned
     * anywhere before init runs.
     */
    private Display d;
    
    private List _menu;
    private ShiftTemplates _newShift;
    private ShiftTemplates _editShift;
    private DateForm _newEvent;
    private ShiftNamesList _shDefNames;
    private ShiftNamesList _shDefNamesDelete;
    private ShiftNamesList _shDefNamesInfo;
    private WorkDaysList _wdlPreview;
    private WorkDaysList _wdlDelete;
    private SettingsForm _settings;
    private TextBox _tbSms;
    
    /**
     * Name-to-template table loaded from storage; its keys fill the three name lists, so after
     * each storage change it is reloaded or updated before a list is refilled.
     */
    private Hashtable _shiftDefs;
    /**
     * Uids of calendar events chosen for deletion; each delete command on the search result list
     * rebuilds it and passes it to DeleteEvents.
     */
    private Vector _uids;
    /**
     * Shifts prepared from the date form but not yet written; exit writes them and closes only
     * when the list is empty afterwards.
     */
    private Vector _shifts;
    /**
     * Calendar events found by the last search; the delete commands remove entries here as they
     * delete them, so the list can be shown again without a new search.
     */
    private Vector _calEvents;
    
    private Command cmdExit;
    private Command cmdOk, cmdBack;
    /**
     * cmdDelete and cmdDeleteItem share a label but are separate objects, and the handlers compare
     * commands by identity, so each keeps its own route: one is a screen command, the other an
     * item command on the work day lists.
     */
    private Command cmdNew, cmdEdit, cmdDelete, cmdDeleteAll, cmdDeleteItem, cmdDeleteAllShifts;
    private Command cmdExport, cmdSelect, cmdImport;
    
    private FileBrowser _fb;
    private ShiftDefStorage _st;
    private PimAccess _pa;
    private SettingsStorage _sst;
    private Settings _set;
    /**
     * Confirmation alert for deleting a template; it is recreated per request, and Ok or Back on
     * it is routed by comparing the displayable with this field.
     */
    private Alert _al;
    private HelpForm _hf;
    
    /**
     * True while exit is showing the preview; Ok on the preview then finishes the exit, while Back
     * or opening the preview from the menu clears it.
     */
    private boolean _isExiting = false;
    
    private RepeatRuleForm _rrf;
    
    private void init() {
        d = Display.getDisplay(this);
        _pa = new PimAccess();
        _st = new ShiftDefStorage("shifts");
        _sst = new SettingsStorage("scsettings");
        _shiftDefs = _st.restore();
        _shifts = new Vector();
        _set = _sst.restore();
        _fb = new FileBrowser();
        
        try {
            // If the locale property is missing, startsWith throws on null, the catch prints it,
            // and the platform and version are left unset as well. Any locale not starting with
            // "de" selects language index 1; otherwise the default index is kept.
            Gs.LOCALE = System.getProperty("microedition.locale");
            if (!Gs.LOCALE.startsWith("de")) Gs.Lang = 1;
            G.Lang = Gs.Lang;
            
            Gs.PLATFORM = System.getProperty("microedition.platform");
            Gs.VERSION = this.getAppProperty("MIDlet-Version");
        } catch (Throwable t)
        {
            t.printStackTrace();
        }
        
        // Built after the language is chosen, as are all commands and screens below, so their
        // labels come out in that language.
        _newEvent = new DateForm(Gs.NewDay());
        
        cmdExit = new Command(Gs.End(), Command.EXIT, 1);
        cmdOk = new Command(Gs.Ok(), Command.OK, 1);
        cmdBack = new Command(Gs.Back(), Command.BACK, 1);
        cmdNew = new Command(Gs.New(), Command.OK, 1);
        cmdEdit = new Command(Gs.Edit(), Command.OK, 2);
        cmdDelete = new Command(Gs.Delete(), Command.SCREEN, 1);
        cmdDeleteItem = new Command(Gs.Delete(), Command.SCREEN, 1);
        cmdDeleteAll = new Command(Gs.DeleteAll(), Command.SCREEN, 2);
        cmdDeleteAllShifts = new Command(Gs.DeleteAllShifts(), Command.SCREEN, 3);
        cmdExport = new Command(Gs.Export(), Command.SCREEN, 4);
        cmdImport = new Command(Gs.Import(), Command.SCREEN, 4);
        cmdSelect = new Command(Gs.Select(), Command.OK, 1);
        
        _shDefNames = new ShiftNamesList();
        _shDefNamesDelete = new ShiftNamesList();
        _shDefNamesInfo = new ShiftNamesList();
        _newShift = new ShiftTemplates(Gs.DefineShift(), _set);
        _editShift = new ShiftTemplates(Gs.Edit(), _set);
        _settings = new SettingsForm(_set);
        _settings.addCommand(cmdOk);
        _settings.addCommand(cmdBack);
        _settings.setCommandListener(this);
        
        _menu = new List(Gs.MainMenu(), List.IMPLICIT);
        // Each entry falls back to a text-only item when its icon cannot be loaded; the menu
        // handler matches entries by label, not by index, so the order here only sets the display
        // order.
        try { _menu.append(Gs.NewDay(), Image.createImage("resx/newe24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.NewDay(), null); }
        try { _menu.append(Gs.Templates(), Image.createImage("resx/tmpl24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.Templates(), null); }
        try { _menu.append(Gs.WdlTitle(), Image.createImage("resx/prev24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.WdlTitle(), null); }
        try { _menu.append(Gs.FindEvents(), Image.createImage("resx/find24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.FindEvents(), null); }
        try { _menu.append(Gs.Settings(), Image.createImage("resx/sett24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.Settings(), null); }
        try { _menu.append(Gs.Support(), Image.createImage("resx/help24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.Support(), null); }
        try { _menu.append(Gs.End(), Image.createImage("resx/save24.png")); } catch (java.io.IOException ex) { ex.printStackTrace(); _menu.append(Gs.End(), null); }
        _menu.addCommand(cmdExit);
        // With an implicit list, selecting an entry fires cmdOk, which the handler treats as
        // choosing that entry.
        _menu.setSelectCommand(cmdOk);
        _menu.setCommandListener(this);
        
        // Both work day lists get the same three item commands; which list they act on is decided
        // in commandAction(Command, Item) from the screen currently shown.
        _wdlPreview = new WorkDaysList(this, new Command[] {cmdDeleteItem, cmdDeleteAllShifts, cmdDeleteAll});
        _wdlPreview.addCommand(cmdBack);
        _wdlPreview.addCommand(cmdOk);
        _wdlPreview.setCommandListener(this);
        
        _wdlDelete = new WorkDaysList(this, new Command[] {cmdDeleteItem, cmdDeleteAllShifts, cmdDeleteAll});
        _wdlDelete.setTitle(Gs.FindEvents());
        _wdlDelete.addCommand(cmdBack);
        _wdlDelete.addCommand(cmdOk);
        _wdlDelete.setCommandListener(this);
        
        _newShift.addCommand(cmdBack);
        _newShift.addCommand(cmdOk);
        _newShift.setCommandListener(this);
        
        _editShift.addCommand(cmdBack);
        _editShift.addCommand(cmdOk);
        _editShift.setCommandListener(this);
        
        _newEvent.addCommand(cmdBack);
        _newEvent.addCommand(cmdOk);
        _newEvent.setCommandListener(this);
        
        _shDefNames.addCommand(cmdBack);
        _shDefNames.addCommand(cmdOk);
        _shDefNames.setSelectCommand(cmdOk);
        _shDefNames.setCommandListener(this);
        
        _shDefNamesDelete.addCommand(cmdBack);
        _shDefNamesDelete.setSelectCommand(cmdOk);
        // This list gets no Ok command of its own, only the select command, so Ok here comes only
        // from selecting a name.
        _shDefNamesDelete.setCommandListener(this);
        
        _shDefNamesInfo.addCommand(cmdBack);
        _shDefNamesInfo.addCommand(cmdNew);
        _shDefNamesInfo.addCommand(cmdEdit);
        _shDefNamesInfo.addCommand(cmdDelete);
        _shDefNamesInfo.addCommand(cmdExport);
        _shDefNamesInfo.addCommand(cmdImport);
        // Selecting a template name opens it for editing.
        _shDefNamesInfo.setSelectCommand(cmdEdit);
        _shDefNamesInfo.setCommandListener(this);
        
        _fb.addCommand(cmdOk);
        _fb.addCommand(cmdBack);
        _fb.addCommand(cmdSelect);
        _fb.setSelectCommand(cmdOk);
        _fb.setCommandListener(this);
        
        _hf = new HelpForm();
        _hf.addCommand(cmdOk);
        _hf.addCommand(cmdBack);
        _hf.setCommandListener(this);
        _hf.setSelectCommand(cmdOk);
        
        _rrf = new RepeatRuleForm();
        _rrf.setCommandListener(this);
        _rrf.addCommand(cmdOk);
        _rrf.addCommand(cmdBack);
    }
    
    protected void startApp() {
        // Also called on resume after pauseApp; the app is set up already and keeps its pending
        // shifts and screen.
        if (null != d) return;
        this.init();
        // With no templates defined yet the menu opens first, since marking a day needs a
        // template.
        if (_shiftDefs.isEmpty()) d.setCurrent(_menu);
        else d.setCurrent(_newEvent);
    }
    
    protected void pauseApp() {}
    
    protected void destroyApp(boolean unconditional) {}
    
    /**
     * Handles the item commands of the two work day lists. On the preview they only change the
     * pending list; on the search result list they collect uids, remove the matching entries from
     * the found events, delete those events from the calendar and redraw the list.
     */
    public void commandAction(Command c, Item i) {
        Displayable cda = d.getCurrent();
        
        if (c == cmdDeleteItem) {
            if (cda == _wdlPreview) {
                for(int idx = 0; idx < _wdlPreview.size(); idx++) {
                    ShiftStringItem it = (ShiftStringItem)_wdlPreview.get(idx);
                    if (it.equals(i)) {
                        _wdlPreview.delete(idx);
                        // The item's data is looked up in the pending list by equality and removed
                        // there too, so the list and the screen stay in step.
                        _shifts.removeElement(it.getData());
                        break;
                    }
                }
                
            } else if (cda == _wdlDelete) {
                _uids = new Vector();
                for(int idx = 0; idx < _wdlDelete.size(); idx++) {
                    ShiftStringItem it = (ShiftStringItem)_wdlDelete.get(idx);
                    if (it.equals(i)) {
                        Shift sh = it.getData();
                        _wdlDelete.delete(idx);
                        _uids.addElement(sh.getUid());
                        _calEvents.removeElement(sh);
                    }
                }
                
                _pa.DeleteEvents(d, _uids);
                _wdlDelete.fillAndShow(d, _calEvents);
            }
            
        } else if (c == cmdDeleteAllShifts) {
            if (cda == _wdlPreview) {
                // Every entry whose name matches the chosen item's name, ignoring case, is
                // dropped; choosing an "Early" item also removes "early" entries, and the list is
                // then rebuilt from what remains.
                String name = ((ShiftStringItem)i).getData().getName();
                for(int idx = 0; idx < _wdlPreview.size(); idx++) {
                    ShiftStringItem it = (ShiftStringItem)_wdlPreview.get(idx);
                    if (null != it) {
                        Shift sh = it.getData();
                        if (sh.getName().equalsIgnoreCase(name))
                            _shifts.removeElement(sh);
                    }
                }
                _wdlPreview.fillAndShow(d, _shifts);
                
            } else if (cda == _wdlDelete) {
                _uids = new Vector();
                String name = ((ShiftStringItem)i).getData().getName();
                for(int idx = 0; idx < _wdlDelete.size(); idx++) {
                    ShiftStringItem it = (ShiftStringItem)_wdlDelete.get(idx);
                    if (null != it) {
                        Shift sh = it.getData();
                        if (sh.getName().equalsIgnoreCase(name)) {
                            _uids.addElement(sh.getUid());
                            _calEvents.removeElement(sh);
                        }
                    }
                }
                _pa.DeleteEvents(d, _uids);
                _wdlDelete.fillAndShow(d, _calEvents);
            }
            
        } else if (c == cmdDeleteAll) {
            if (cda == _wdlPreview) {
                _shifts.removeAllElements();
                _wdlPreview.fillAndShow(d, _shifts);
                
            } else if (cda == _wdlDelete) {
                _uids = new Vector();
                // Uids are collected before the list is cleared, since they come from the entries
                // themselves.
                Enumeration en = _calEvents.elements();
                while(en.hasMoreElements()) _uids.addElement(((Shift)en.nextElement()).getUid());
                _calEvents.removeAllElements();
                _pa.DeleteEvents(d, _uids);
                _wdlDelete.fillAndShow(d, _calEvents);
            }
        }
    }
    
    /**
     * Handles every screen command. Back returns to the screen that led here; Ok acts on the
     * content of the screen shown; the remaining commands drive template export, import, deletion,
     * creation and editing from the template list. A command not matched below shows an error
     * naming its label and returns to the menu.
     */
    public void commandAction(Command c, Displayable cda) {
        String key;
        
        if (c == cmdBack) {
            if (cda == _shDefNames) d.setCurrent(_newEvent);
            else if (cda == _rrf) d.setCurrent(_shDefNames);
            else if ((cda == _newShift)
                    || (cda == _editShift)
                    || (cda == _al))
            {
                // Back from either template form or from the delete confirmation refreshes the
                // name list before showing it.
                _shDefNamesInfo.setShifts(_shiftDefs.keys());
                d.setCurrent(_shDefNamesInfo);
                
            } else if (cda == _tbSms) d.setCurrent(_hf);
            else if ((cda == _newEvent)
                    || (cda == _settings)
                    || (cda == _shDefNamesInfo)
                    || (cda == _wdlDelete)
                    || cda == _hf)
                d.setCurrent(_menu);
            
            else if (cda == _shDefNamesDelete) d.setCurrent(_wdlDelete);
            else if (cda == _wdlPreview) {
                // Leaving the preview cancels a pending exit, so a later Ok on the preview only
                // returns to the menu.
                _isExiting = false;
                d.setCurrent(_menu);
            }
            else if (cda == _fb) d.setCurrent(_shDefNamesInfo);
            
        } else if (c == cmdOk) {
            if (cda == _hf) {
                String url = _hf.getURL();
                // The help form's URL doubles as a keyword: "sms" opens the feedback text box,
                // "qhlp" shows quick help, and anything else is handed to the platform.
                if (url.equalsIgnoreCase("sms")) {
                    String smsText = "ShCal " + Gs.VERSION + " " + Gs.PLATFORM + " " + Gs.LOCALE;
                    if (null == _tbSms) {
                        // The text box is created once and reused; its size limit is 160 minus the
                        // prefix length, so a 30-character prefix allows 130 characters. On reuse
                        // the content is reset to the prefix only.
                        _tbSms = new TextBox(Gs.SmsHlp(), smsText + Gs.SmsAppendix(), 160 - smsText.length(), 0);
                        _tbSms.addCommand(cmdOk);
                        _tbSms.setCommandListener(this);
                        _tbSms.addCommand(cmdBack);
                    } else _tbSms.setString(smsText);
                    d.setCurrent(_tbSms);
                    
                } else if (url.equalsIgnoreCase("qhlp")) {
                    Alert al = new Alert(Gs.QuickHlp(), Gs.QuickHlpText(), null, AlertType.CONFIRMATION);
                    al.addCommand(cmdOk);
                    al.setTimeout(30000);
                    // Shows the quick help for up to 30 seconds, then returns to the help form.
                    d.setCurrent(al,_hf);
                    
                } else {
                    try {
                        // Errors from the platform request are only printed; the help form stays
                        // shown.
                        platformRequest(url);
                    } catch(ConnectionNotFoundException ex) {
                        ex.printStackTrace();
                    } catch(SecurityException ex) {
                        ex.printStackTrace();
                    }
                }
                
            } else if (cda == _tbSms) {
                String smsPort = this.getAppProperty("SMS-Port");
                // Without the SMS-Port application property a fixed default port is used.
                if (null == smsPort) smsPort = "50099";
                
                SmsSender sms = new SmsSender(smsPort, _tbSms.getString());
                // The sender runs on its own thread so the command callback returns at once and
                // the menu is shown while the message is sent.
                Thread th = new Thread(sms);
                th.start();
                d.setCurrent(_menu);
                
            } else if (cda == _menu) {
                int idx = _menu.getSelectedIndex();
                // Entries are matched by their label, ignoring case, so each menu label must
                // differ from the others.
                String selMenu = _menu.getString(idx);
                
                if (selMenu.equalsIgnoreCase(Gs.NewDay())) {
                    if (_shiftDefs.isEmpty()) {
                        Alert al = new Alert(Gs.Error(), Gs.DefineShiftBefore(), null, AlertType.ERROR);
                        al.setTimeout(5000);
                        d.setCurrent(al, _menu);
                    } else d.setCurrent(_newEvent);
                    
                } else if (selMenu.equalsIgnoreCase(Gs.Templates())) {
                    _shDefNamesInfo.setShifts(_shiftDefs.keys());
                    d.setCurrent(_shDefNamesInfo);
                    
                } else if (selMenu.equalsIgnoreCase(Gs.WdlTitle())) {
                    _isExiting = false;
                    _wdlPreview.fillAndShow(d, _shifts);
                    
                } else if (selMenu.equalsIgnoreCase(Gs.Settings())) {
                    _pa.getCategories();
                    _settings.setSettings(_set);
                    d.setCurrent(_settings);
                    
                } else if (selMenu.equalsIgnoreCase(Gs.End())) exit(_set.getAskOnExit() && !_shifts.isEmpty());
                else if (selMenu.equalsIgnoreCase(Gs.Support())) d.setCurrent(_hf);
                else if (selMenu.equalsIgnoreCase(Gs.FindEvents())) {
                    if (_shiftDefs.size() == 0) d.setCurrent(new Alert(Gs.Error(), G.ErrSearchNoDefs[G.Lang], null, AlertType.ERROR), _menu);
                    else {
                        // Searching with no templates is refused above, since the search is driven
                        // by the template table.
                        _calEvents = _pa.SearchEvents(d, _shiftDefs);
                        if (_calEvents.size() == 0) d.setCurrent(new Alert(Gs.Info(), G.InfoNoEvs[G.Lang], null, AlertType.INFO), _menu);
                        else _wdlDelete.fillAndShow(d, _calEvents);
                    }
                }
                
            } else if (cda == _newShift) {
                ShiftDef sh = _newShift.getShiftDef();
                // saveShift refuses a null template or an empty name, which keeps the form open
                // behind an error alert.
                if (this.saveShift(sh)) {
                    Alert al = new Alert(Gs.ShNew(), sh.Name, null, AlertType.INFO);
                    _shDefNamesInfo.setShifts(_shiftDefs.keys());
                    d.setCurrent(al, _shDefNamesInfo);
                } else {
                    Alert al = new Alert(Gs.Error(), Gs.ErrShDef(), null, AlertType.ERROR);
                    al.setTimeout(2000);
                    d.setCurrent(al, _newShift);
                }
                
            } else if (cda == _editShift) {
                ShiftDef sh = _editShift.getShiftDef();
                // The record under the old name is removed before saving, so a rename does not
                // leave the old entry in storage; a definition without a name is not saved and the
                // old record stays.
                if (sh.Name.length() > 0) _st.remove(_editShift.getPreviousName());
                if (this.saveShift(sh)) {
                    // saveShift only adds the entry under the new name, so the table is reloaded
                    // from storage to drop the entry under the old name after a rename.
                    _shiftDefs = _st.restore();
                    Alert al = new Alert(Gs.ShChanged(), sh.Name, null, AlertType.INFO);
                    _shDefNamesInfo.setShifts(_shiftDefs.keys());
                    d.setCurrent(al, _shDefNamesInfo);
                } else {
                    Alert al = new Alert(Gs.Error(), Gs.ErrShDef(), null, AlertType.ERROR);
                    al.setTimeout(2000);
                    d.setCurrent(al, _editShift);
                }
                
            } else if (cda == _newEvent) {
                // The name list is refilled each time because templates may have changed since it
                // was last shown.
                _shDefNames.setShifts(_shiftDefs.keys());
                d.setCurrent(_shDefNames);
                
            } else if (cda == _rrf) {
                key = _shDefNames.getName();
                // Uses the name still selected in the name list that opened the repeat rule form.
                this.prepareEvents(key);
                
            } else if (cda == _shDefNames) {
                key = _shDefNames.getName();
                
                // With an end date a range of days is being marked, so the repeat rule form comes
                // first to pick which days of the range get the shift; a single day is prepared at
                // once.
                if (_newEvent.getEndDate() != null) {
                    _rrf.setShift((ShiftDef)_shiftDefs.get(key));
                    _rrf.updateForm(false);
                    d.setCurrent(_rrf);
                } else this.prepareEvents(key);
            } else if (cda == _settings) {
                d.setCurrent(_menu);
                // The menu is set first, then the form's settings are stored and passed to both
                // template forms through updateView.
                _set = _settings.getSettings();
                _sst.store(_set);
                _editShift.updateView(_set);
                _newShift.updateView(_set);
                
            } else if (cda == _al) {
                int idx = _shDefNamesInfo.getSelectedIndex();
                // A negative index means nothing is selected, so nothing is deleted.
                if (0 <= idx) {
                    key = _shDefNamesInfo.getString(idx);
                    if (_st.remove(key)) {
                        // After a successful remove the table is reloaded from storage rather than
                        // edited in place; on failure the unchanged table is shown again with an
                        // error.
                        _shiftDefs = _st.restore();
                        _shDefNamesInfo.setShifts(_shiftDefs.keys());
                        d.setCurrent(new Alert(Gs.ShDeleted(), "" + key, null, AlertType.INFO), _shDefNamesInfo);
                    } else {
                        _shDefNamesInfo.setShifts(_shiftDefs.keys());
                        d.setCurrent(new Alert(Gs.ErrShDeleted(), "" + key, null, AlertType.ERROR), _shDefNamesInfo);
                    }
                }
                
            } else if (cda == _wdlPreview) {
                // Finishes an exit that was started with a preview, calling exit without showing
                // the preview again.
                if (_isExiting)
                    exit(false);
                else d.setCurrent(_menu);
                
            } else if (cda == _wdlDelete) {
                _pa.DeleteEvents(d, _uids);
                d.setCurrent(_menu);
            } else if (cda == _shDefNamesDelete) {
                _pa.DeleteEvents(d, _uids);
                d.setCurrent(_menu);
                
            } else if (cda == _fb) {
                _fb.Browse();
                // Browse is called first; only when the browser then reports file selection and a
                // chosen file is that file read into storage and the table reloaded, otherwise the
                // browser stays shown.
                if (_fb.IsSelectingFile() && _fb.IsFileSelected()) {
                    _st.readFromFile(_fb.currentSelection);
                    _shiftDefs = _st.restore();
                    _shDefNamesInfo.setShifts(_shiftDefs.keys());
                    d.setCurrent(_shDefNamesInfo);
                }
            } else {
                d.setCurrent(_menu);
            }
        } else if (c == cmdExport) {
            // Export opens the browser with false and import with true; cmdSelect then reads a
            // file when the browser reports file selection and otherwise writes the export.
            _fb.Open(false);
            d.setCurrent(_fb);
            
        } else if (c == cmdSelect) {
            String dir = _fb.GetSelection();
            if (_fb.IsSelectingFile()) {
                _st.readFromFile(dir);
                _shiftDefs = _st.restore();
                _shDefNamesInfo.setShifts(_shiftDefs.keys());
            } else {
                // Otherwise the selection is taken as the target path and the export file name is
                // appended unless the path already contains it: "dir/" becomes "dir/ShCal.exp".
                if (dir.indexOf("ShCal.exp") < 0) dir += "ShCal.exp";
                _st.saveToFile(dir);
            }
            d.setCurrent(_shDefNamesInfo);
            
        } else if (c == cmdImport) {
            _fb.Open(true);
            d.setCurrent(_fb);
            
        } else if (c == cmdExit) exit(_set.getAskOnExit() && !_shifts.isEmpty());
        else if (c == cmdDelete) {
            if (cda == _wdlPreview) {
            } else if (cda == _shDefNamesInfo) {
                int idx = _shDefNamesInfo.getSelectedIndex();
                if (0 <= idx) {
                    key = _shDefNamesInfo.getString(idx);
                    // Deletion waits for Ok on this alert; the key is read again from the list
                    // selection at that point.
                    _al = new Alert(Gs.DeleteShift() + "?", "" + key, null, AlertType.CONFIRMATION);
                    _al.addCommand(cmdOk);
                    _al.addCommand(cmdBack);
                    _al.setCommandListener(this);
                    d.setCurrent(_al);
                }
                
            } else if (cda == _wdlDelete) {
                
            }
            
        } else if (c == cmdNew) {
            if (cda == _shDefNamesInfo) d.setCurrent(_newShift);
            
        } else if (c == cmdEdit) {
            if (cda == _shDefNamesInfo) {
                // Editing needs both a selection and a table entry under that name; otherwise the
                // command does nothing.
                int idx = _shDefNamesInfo.getSelectedIndex();
                if (0 <= idx) {
                    key = _shDefNamesInfo.getString(idx);
                    if (_shiftDefs.containsKey(key)) {
                        ShiftDef sh = (ShiftDef)_shiftDefs.get(key);
                        _editShift.setShift(sh);
                        d.setCurrent(_editShift);
                    }
                }
            }
            
        } else d.setCurrent(new Alert(Gs.Error(), Gs.ErrCmdInvalid() + " " + c.getLabel(), null, AlertType.ERROR), _menu);
    }
    
    public void modShList() {
    }
    
    /**
     * Callers pass true when asking on exit is set and shifts are pending. True only shows the
     * preview with the exit marked as pending; Ok on the preview calls back with false, which
     * writes the shifts and closes the app only if none are left.
     */
    private void exit(boolean withPreview) {
        _isExiting = true;
        if (withPreview) {
            _wdlPreview.fillAndShow(d, _shifts);
        } else {
            writeToCalendar();
            // Shifts that could not be written stay pending: the app says so and stays open.
            if (!_shifts.isEmpty()) {
                _isExiting = false;
                d.setCurrent(new Alert(Gs.Error(), G.ErrWriteEvs[G.Lang], null, AlertType.ERROR), _menu);
                return;
            }
            this.destroyApp(true);
            this.notifyDestroyed();
        }
    }
    
    /**
     * Written shifts leave _shifts; those that failed stay in it. An empty list skips PIM access
     * entirely.
     */
    private void writeToCalendar() {
        try {
            if (_shifts.size() > 0) {
                _pa.CreateEvents(d, _shifts, _set);
            }
        } catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Returns whether the template was stored; a null template or an empty name is refused. An
     * existing record of the same name is removed first, so storing replaces it rather than
     * duplicating it, and the table entry under that name is overwritten.
     */
    private boolean saveShift(ShiftDef sh) {
        boolean result = false;
        if (null != sh) {
            String name = sh.Name;
            if (name.length() > 0) {
                if (_shiftDefs.containsKey(name)) _st.remove(name);
                _st.store(sh);
                _shiftDefs.put(name, sh);
                result = true;
            }
        }
        return result;
    }
    
    /**
     * Turns the chosen template and the dates of the date form into pending shifts, one per kept
     * day, then confirms over the date form; a missing template or start date only shows an error
     * there.
     */
    private void prepareEvents(String key) {
        if (_shiftDefs.containsKey(key)) {
            ShiftDef s = (ShiftDef)_shiftDefs.get(key);
            
            Date evDate = _newEvent.getStartDate();
            Date evEndDate = _newEvent.getEndDate();
            RepeatRule rr = _rrf.getRepeatRule();
            
            // A single day unless an end date is set. The days between the two dates are counted
            // from noon to noon and rounded, so neither the times of day nor a day of 23 or 25 hours
            // drop the end date. An end date equal to or before the start gives count 1.
            long count = 1;
            if (null != evEndDate) {
                long diff = G.Noon(evEndDate) - G.Noon(evDate);
                // Adding half a day before dividing rounds to the nearest whole day: a difference
                // of 2.04 day lengths gives 2 and one of 1.6 also gives 2, so count becomes 3.
                long days = (diff + Gs.DAY / 2) / Gs.DAY;
                if (days > 0) count += days;
            }
            int diw = 0;
            int dim = 0;
            int diy = 0;
            // At most one of the three filters is set, chosen by the rule's frequency; a daily
            // rule is filtered by its weekday set as well. Without a rule every visited day is
            // kept.
            if (null != rr) {
                int frq = rr.getInt(RepeatRule.FREQUENCY);
                if (frq == RepeatRule.WEEKLY) {
                    diw = rr.getInt(RepeatRule.DAY_IN_WEEK);
                } else if (frq == RepeatRule.DAILY) {
                    diw = rr.getInt(RepeatRule.DAY_IN_WEEK);
                } else if (frq == RepeatRule.MONTHLY) {
                    dim = rr.getInt(RepeatRule.DAY_IN_MONTH);
                } else if (frq == RepeatRule.YEARLY) {
                    diy = rr.getInt(RepeatRule.DAY_IN_YEAR);
                }
            }
            
            if (null != evDate) {
                long offset = _set.getTimeZoneOffset();
                // Stepping from noon keeps each step on the next date across a clock change.
                long ed = G.Noon(evDate);
                for (long i = 0; i < count; i++) {
                    Date date = new Date();
                    Date start = new Date();
                    Date end = new Date();
                    start.setTime(offset + s.getStart().getTime());
                    end.setTime(offset + s.getEnd().getTime());
                    date.setTime(ed + i * Gs.DAY);
                    boolean insert = true;
                    // Skips MinFreeDaysInterval further days after each day visited: with an
                    // interval of 1 and count 5 the loop visits offsets 0, 2 and 4.
                    i += s.MinFreeDaysInterval;
                    // only keep days that match the repeat rule
                    Calendar rrCal = Calendar.getInstance();
                    rrCal.setTime(date);
                    if (0 != diw) {
                        // The day of the week is tested against the rule's bit set: a set holding
                        // the MONDAY and FRIDAY bits keeps only Mondays and Fridays of the range.
                        int dow = rrCal.get(Calendar.DAY_OF_WEEK);
                        switch(dow) {
                            case Calendar.SUNDAY:
                                insert = (diw & RepeatRule.SUNDAY) == RepeatRule.SUNDAY;
                                break;
                            case Calendar.MONDAY:
                                insert = (diw & RepeatRule.MONDAY) == RepeatRule.MONDAY;
                                break;
                            case Calendar.TUESDAY:
                                insert = (diw & RepeatRule.TUESDAY) == RepeatRule.TUESDAY;
                                break;
                            case Calendar.WEDNESDAY:
                                insert = (diw & RepeatRule.WEDNESDAY) == RepeatRule.WEDNESDAY;
                                break;
                            case Calendar.THURSDAY:
                                insert = (diw & RepeatRule.THURSDAY) == RepeatRule.THURSDAY;
                                break;
                            case Calendar.FRIDAY:
                                insert = (diw & RepeatRule.FRIDAY) == RepeatRule.FRIDAY;
                                break;
                            case Calendar.SATURDAY:
                                insert = (diw & RepeatRule.SATURDAY) == RepeatRule.SATURDAY;
                                break;
                            default:
                                break;
                        }
                    } else if (0 != dim) {
                        // Keeps only dates whose day number matches, so 15 keeps the 15th of each
                        // month in the range.
                        insert = dim == rrCal.get(Calendar.DAY_OF_MONTH);
                    } else if (0 != diy) {
                        insert = diy == rrCal.get(Calendar.DAY_OF_YEAR);
                    }
                    if (insert) {
                        // Each kept day becomes a pending shift; nothing reaches the calendar
                        // until exit.
                        _shifts.addElement(s.createShift(date, _set));
                    }
                }
                // setTomorrow is called on the form before the confirmation naming the template is
                // shown over it, so several days can be marked in a row.
                _newEvent.setTomorrow();
                d.setCurrent(new Alert(Gs.WorkDayMarked(), Gs.Shift() + " " + key, null, AlertType.INFO), _newEvent);
            } else d.setCurrent(new Alert(Gs.Error(), Gs.ErrNoDate(), null, AlertType.ERROR), _newEvent);
        } else d.setCurrent(new Alert(Gs.Error(), Gs.ErrShInvalid() + " " + key, null, AlertType.ERROR), _newEvent);
    }
    
}
